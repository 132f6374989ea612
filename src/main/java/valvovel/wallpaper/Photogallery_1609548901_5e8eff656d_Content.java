/*
 * Pages through images bundled in the app's assets, one fragment per image, and lets the user
 * toggle captions, share the current image or set it as wallpaper. The pager adapter builds each
 * page from three parallel string-array resources (files, titles, captions) indexed by position,
 * and keeps weak references to the pages it hands out so the options menu can push caption changes
 * to pages that already exist. Setting a wallpaper goes checkStoragePermission, then setWallpaper,
 * then either streams the asset straight into WallpaperManager or copies it into the public
 * Pictures folder, looks up its MediaStore URI and offers an attach-data chooser. A flag set
 * before a direct wallpaper change is read by a broadcast receiver, which is registered in
 * onCreate and unregistered in onDestroy, to show a success toast. Caption visibility survives
 * recreation under the "CaptionState" key.
 */
package valvovel.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1609548901_5e8eff656d_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Shared by every instance of this activity; in this class it is only used to answer
   * isParentReachable.
   */
  private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

  int selectedIndex = -1;

  // Whether the index in the main activity's intent extra should be honoured.
  private boolean useIntentIndex = true;

  // Whether the user should see "set as wallpaper" as an option.
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

  // Whether the user should see "share" as an option.
  private boolean shareEnabled = true;

  // Whether the user should see the option to show/hide captions
  private boolean captionsEnabled = true;

  /**
   * Kept as a field so that the same receiver object registered in onCreate is the one
   * unregistered in onDestroy.
   */
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  /**
   * Set to 2 in checkStoragePermission; onRequestPermissionsResult matches that same value in its
   * case 2 to resume the wallpaper flow.
   */
  private int permissionRequestCode;
  /**
   * Set to true just before WallpaperManager.setStream is called and cleared on failure or by the
   * receiver. The success toast therefore appears only for wallpaper changes this activity
   * started.
   */
  private boolean wallpaperSetPending = false;

  // Track whether captions are visible or not.
  private boolean captionsVisible = captionsEnabled;
  /**
   * Both are created in onCreate, and most handlers below dereference them, so no handler may run
   * before onCreate.
   */
  PhotoViewPager pager;
  PhotoPagerAdapter pagerAdapter;

  /**
   * Obtained in onCreate and passed to every page fragment that getItem creates.
   */
  private ImageLoader imageLoader = null;

  /** An adapter used to power the ViewPager instance below.. */

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /*
     * Keep a non-leaky cache of the fragments that are created so we can tell them
     * to update the state of their captions. This is done because the reference in
     * FragmentStatePagerAdapter is private with no accessor, so this is the only way
     * to keep a handle on the fragments so we can command them.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

    /**
     * Pages are added to and removed from the given manager; onCreate passes the activity's
     * support fragment manager.
     */
    public PhotoPagerAdapter(FragmentManager fm)
    {
      super(fm);
    }

    // Create the content object for any page we're asked to.
    @Override
    public Fragment getItem(int position)
    {
      // Called by FragmentStatePagerAdapter only when no fragment exists yet for the position, so
      // this is where a page's file, title, caption and current caption state are fixed.
      Resources resources = getResources();

      // Ensure we have resources and if we don't just create an empty page.
      if (resources != null) {
        // The arrays are parallel: entry i of each describes the same photo. getCount uses only
        // the files array, so titles and captions need at least as many entries or indexing them
        // below throws.
        String files[] = resources.getStringArray(R.array.Photogallery_1609548901_5e8eff656d_photo_files);
        String titles[] = resources.getStringArray(R.array.Photogallery_1609548901_5e8eff656d_photo_titles);
        String captions[] = resources.getStringArray(R.array.Photogallery_1609548901_5e8eff656d_photo_captions);

        if ((files != null) && (titles != null) && (captions != null)) {
          // Images are stored in a subfolder of /assets specific to the current gallery.
          String filepath = "Photogallery_1609548901_5e8eff656d/gallery_9" + "/" + files[position];
          // The path is relative to the assets root. For example, files[2] = "x.jpg" gives
          // "Photogallery_1609548901_5e8eff656d/gallery_9/x.jpg", the same form getAssetPath
          // builds. Passing captionsVisible makes a newly created page match the current toggle
          // state.
          return PhotoViewerFragment.newInstance(filepath, titles[position], captions[position], captionsVisible, imageLoader);
        }
      }
      // Reached only when resources or one of the arrays is unavailable; the pager then gets no
      // fragment for this position.
      return null;
    }

    // Return the count of how many items we're paging across.
    @Override
    public int getCount()
    {
      // Get the resources and return the number of items.
      return getResources().getStringArray(R.array.Photogallery_1609548901_5e8eff656d_photo_files).length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      // The superclass returns the fragment already held for this position, or calls getItem to
      // make one. That lets setCaptionVisible use this method as a lookup.
      Object object = super.instantiateItem(container, position);
      if (object != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment) object;
        // Any older reference for the position is cleared and replaced, so the cache holds at most
        // one live entry per position.
        WeakReference<Fragment> wr = fragmentCache.get(position);
        if (wr != null) {
          wr.clear();
        }
        fragmentCache.put(position, new WeakReference<Fragment>(fragment));
      }
      return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      // The map key stays, but its reference is cleared. wr.get() then returns null, and the
      // caption loop in onOptionsItemSelected skips that position.
      super.destroyItem(container, position, object);
      // Remove fragment from cache.
      WeakReference<Fragment> wr = fragmentCache.get(position);
      if (wr != null) {
        wr.clear();
      }
    }

  } // class PhotoPagerAdapter

  private Uri copyAssetToPictures(int index, boolean forWallpaper)
  {
    Uri newfileuri = null;

    String pathfile = getAssetPath(index);

    if (pathfile != "") {

        String outfilename;
        String ext;
        File outfile = null;
        Uri curUri = Uri.parse(pathfile);
        if (curUri != null)
        {
            outfilename = curUri.getLastPathSegment();
            // The extension is taken from the last '.' onward; for example, "pic.png" gives
            // ".png".
            ext = outfilename.substring(outfilename.lastIndexOf("."));
            // For a wallpaper copy, only the base name is replaced: "pic.png" becomes
            // "wallpaper.png". Other copies keep the asset's own file name.
            if(forWallpaper) { //if file used for set as wallpaper, copy and rename to wallpaper.*
                if(outfilename==null|| "".equals(outfilename)) {outfilename="wallpaper"; ext=".jpg";}else {ext=outfilename.substring(outfilename.lastIndexOf(".")); outfilename="wallpaper";}
            } else { //if file used for set as from, copy and rename to image.*
                if(outfilename==null || "".equals(outfilename)) {outfilename="image"; ext=".jpg";}
            }
            File outdir;
            // From API 8 the public Pictures directory comes from the platform; older devices
            // build the same path under external storage by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                outdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Wallpaper HD Hijab Cartoon");
            } else {
              outdir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
            }
            // mkdirs creates every missing parent directory as well.
            if (!outdir.exists()) { outdir.mkdirs(); }
            String outdirpath = outdir.getAbsolutePath();
            if (outdirpath != null) {
                outdirpath = uniqueFileUri(outdirpath, outfilename, ext);
            }
            if (outdirpath != null)
            {
                newfileuri = Uri.parse(outdirpath);
                if (newfileuri != null) { outfile = new File(newfileuri.getPath());}
            }
            if (outfile != null)
            { try {
                // AssetManager.openFd throws for assets stored compressed in the package; that
                // lands in the catch below like any other copy failure.
                AssetFileDescriptor afd = getResources().getAssets().openFd(pathfile);
                copyStream(afd, outfile);
                // Asks the media scanner to index the new file so gallery apps and MediaStore
                // queries can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newfileuri));
            } catch (IOException e1) {
                e1.printStackTrace();
                outfile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            } }
        }
    }

    return newfileuri;
}

/**
 * Finds the MediaStore images row whose DATA column equals the file's absolute path and returns
 * its content URI, for example ".../images/media/42" for _ID 42. If there is no row but the file
 * exists, it inserts one with just DATA and returns the insert result. Otherwise it returns null.
 */
private static Uri getMediaStoreUri(final Context context, final File file) {
    final String absolutePath = file.getAbsolutePath();
    final Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{absolutePath}, null);
    if (cursor != null && cursor.moveToFirst()) {
        final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        // The cursor is closed on both the found and not-found paths before anything else happens.
        cursor.close();
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
    }
    if (cursor != null) {
        cursor.close();
    }
    if (file.exists()) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, absolutePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
}

    private static String uniqueFileUri(String basedir, String baseName, String keepext)
    {
        String uniquefile = baseName + keepext;

        File temp = new File(basedir, uniquefile);
        int num = 0;
        while (temp.exists())
        {
           num += 1;
           uniquefile = baseName + num + keepext;
           temp = new File(basedir, uniquefile);
        }

        return "file://" + basedir + File.separator + uniquefile;
    }

    /**
     * This is the entry point for both wallpaper menu items. If storage permission is already
     * granted, it sets the current page as wallpaper at once. Otherwise it requests the
     * permission, first showing a rationale dialog when the system asks for one, and
     * onRequestPermissionsResult continues the flow on grant. Cancelling the rationale dialog ends
     * the flow.
     */
    private void checkStoragePermission() {

        permissionRequestCode = 2;
        if(android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showConfirmDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same listener is attached to both dialog buttons, so only
                                // the OK button may trigger the request.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat
                                            .requestPermissions(Photogallery_1609548901_5e8eff656d_Content.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                }
                            }
                        }
                );

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

  // Show or hide captions in the view of the specified page.
  private void setCaptionVisible(int position, boolean visible, boolean animate)
  {
    // Some threads arrive here before the view is created, so don't try to call
    // a function on a fragment that's not there yet.
    if ((position >= 0) && (position < pagerAdapter.getCount())) {
      // The bounds check above keeps getItem from indexing past the arrays. For example,
      // onPageScrolled on the last page passes position + 1 == getCount(), which is dropped.
      PhotoViewerFragment fragmentToBeUpdated = (PhotoViewerFragment)
          pagerAdapter.instantiateItem(pager, position);
      if (fragmentToBeUpdated != null) {
        fragmentToBeUpdated.setCaptionsVisible(visible, animate);
      }
    }
  }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, then closes both streams in finally.
     * IOExceptions are logged and rethrown, so copyAssetToPictures can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
      InputStream input = null;
      OutputStream output = null;
      try {
          input = new BufferedInputStream(afd.createInputStream());
          output =   new BufferedOutputStream(new FileOutputStream(file));
          byte[] buffer = new byte[8192];
          while (true) {
              int byteCount = input.read(buffer);
              if (byteCount == -1) break;
              output.write(buffer, 0, byteCount);
          }
      } catch (IOException e) {
          e.printStackTrace();
          throw e;
      } finally {
          try {
              if(input!=null) {input.close();}if(output!=null){output.close();}
          } catch (IOException e) {
              e.printStackTrace();
              throw e;
          }
      }
    }

    /**
     * One listener is used for OK and Cancel; it tells them apart by the button constant it
     * receives.
     */
    private void showConfirmDialog(String msg, DialogInterface.OnClickListener listener) {

        new android.support.v7.app.AlertDialog.Builder(Photogallery_1609548901_5e8eff656d_Content.this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }


/**
 * Copies the asset into the app's private files directory as "<current millis><ext>", then exposes
 * it through a content URI with read permission granted to the receiver. It returns null when
 * sharing is off, the index has no asset, or any step throws.
 */
private Intent buildShareIntent(int index) {

    if (shareEnabled) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String pathfile=getAssetPath(index);
        if(pathfile!="") {
          String outfileext = pathfile.substring(pathfile.lastIndexOf("."));
          File file = new File(getFilesDir(), System.currentTimeMillis() + outfileext);
          InputStream inputStream = null;
          OutputStream outputStream = null;
          try {
            inputStream = getAssets().open(pathfile);

            int read = 0;
            byte[] bytes = new byte[1024];
            outputStream = new FileOutputStream(file);
            // The loop ends when read returns 0 or -1.
            while ((read = inputStream.read(bytes, 0, 1024)) > 0) {
              outputStream.write(bytes, 0, read);
            }
            outputStream.close();
            inputStream.close();

            // The authority passed is the package name followed by ".provider".
            Uri fileUri = FileProviderWrapper.getUriForFile(
                getApplicationContext(),
                getPackageName() + ".provider",
                file);
            // Allow the receiving activity to read the file we've created.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            return shareIntent;
          } catch (Exception e) {
            // Any failure closes whichever streams were opened and returns null, so callers start
            // nothing.
            try {
              if (inputStream != null) inputStream.close();
              if (outputStream != null) outputStream.close();
            } catch (IOException closeError) {
            }
            return null;
          }

        }
    }

    return null;
}

    /**
     * Wraps the share intent in a chooser titled with share_using; a null intent from
     * buildShareIntent gives null here as well.
     */
    private Intent buildShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns the asset-relative path for index, or "" when the index is out of range or its entry
     * is empty. For example, index 5 with three files gives "". Callers test for "" before using
     * the result.
     */
    private String getAssetPath(int index) {
        String pathfile = "";
        String[] files = getResources().getStringArray(R.array.Photogallery_1609548901_5e8eff656d_photo_files);
        if ((index >= 0) && (index <files.length) && !files[index].equals("")) {
            pathfile = "Photogallery_1609548901_5e8eff656d/gallery_9" + "/" + files[index];
        }
        return pathfile;
    }

    /**
   * Method to set the current gallery photo as wallpaper.
   */
  private void setWallpaper(int index)
  {
    // The direct WallpaperManager path is taken only below Gingerbread when LegacyWallpaperHelper
    // is unavailable; every other case goes through attachAsWallpaper.
    if (!wallpaperEnabled) return;

    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable())) {
      // Older devices: set the wallpaper straight from the asset stream.
      String pathfile = getAssetPath(index);
        if (pathfile != "") {
          try {
              // Set before the stream is applied so the wallpaper-changed broadcast that follows
              // shows the success toast.
              wallpaperSetPending = true;
              InputStream wallpaperStream;
              wallpaperStream = getResources().getAssets().open(pathfile);
              WallpaperManager.getInstance(this).setStream(wallpaperStream);
              wallpaperStream.close();
              getActivityTitleForAnalytics();
            } catch (IOException e) {
              wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
          }
        }
      } else {
      attachAsWallpaper(index);
    }
  }

/**
 * Copies the image into Pictures, resolves its MediaStore URI and offers an ACTION_ATTACH_DATA
 * chooser for it. If no activity can handle the chooser, it uses LegacyWallpaperHelper when that
 * is available, and otherwise streams the asset into WallpaperManager itself.
 */
private void attachAsWallpaper(int index){
    if (!wallpaperEnabled) return;
    String pathfile = getAssetPath(index);
    if (pathfile != "") {
        // wallpaperEnabled is known to be true here because of the early return, so the copy is
        // named wallpaper.*.
        Uri newfileuri = copyAssetToPictures(index, wallpaperEnabled);
        File imageFile = new File(newfileuri.getPath());
        Uri imageUri = getMediaStoreUri(this, imageFile);
        if (imageUri != null){
            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              wallpaperIntent.setDataAndType(imageUri, "image/*");
              wallpaperIntent.putExtra("mimeType", "image/*");
              // The grant flags let the app the user picks open the MediaStore URI.
              wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                getString(R.string.set_as_chooser_title));
            // The chooser is started in a new task.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                if (LegacyWallpaperHelper.isAvailable()) {
                    // Need to use the legacy wallpaper helper to apply the wallpaper ourselves.
                    LegacyWallpaperHelper.launch(this);
                    return;
                }
                try {
                    if (pathfile != "") {
                        // No app can take the image, so set the wallpaper straight from the asset stream.
                        try {
                            wallpaperSetPending = true;
                            InputStream wallpaperStream = getResources().getAssets().open(pathfile);
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                            wallpaperStream.close();
                            getActivityTitleForAnalytics();
                        } catch (IOException ioe) {
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (java.lang.NullPointerException npe){
                    return;
                }
            }
        }

    }

}

  /**
   * A receiver for handling broadcasts for changes to the wallpaper.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    /**
     * Runs for every wallpaper-changed broadcast while registered, including changes made
     * elsewhere. The toast appears only when this activity set the pending flag, and clearing the
     * flag limits it to one toast per set.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if (wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully,
            Toast.LENGTH_LONG).show();
        wallpaperSetPending = false;
      }
    }
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Photogallery_1609548901_5e8eff656d_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  @Override
  protected int getDetailOverridesResId()
  {
    // Maps each unpinned detail style to its pinned counterpart; any other style is returned
    // unchanged.
    int resId = super.getDetailOverridesResId();
    if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
      resId = R.style.DetailOverrides_PinnedNoImage;
    }

    return resId;
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
    // The parent activity class names come from a string-array resource.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity()
  {
    return true;
  }

  @Override
  protected boolean isParentReachable()
  {
    // Uses the shared static helper with the "material" theme name.
    return activityHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    int index = pager.getCurrentItem();
    if (index != -1)
    {
      // These group ids match the ones added in onCreateContextMenu: 1 is wallpaper and 3 is
      // share. Group 2 is consumed without any action.
      switch (item.getGroupId()) {
        case 1: // Wallpaper set.
        if (wallpaperEnabled) {
          checkStoragePermission();
        }
          return true;
        case 2:
          return true;
        case 3: // Share.
          if (shareEnabled) {
            Intent shareChooser = buildShareChooser(index);
            if (shareChooser != null) {
              startActivity(shareChooser);
            }
          }
          return true;
        default:
          return super.onContextItemSelected(item);
      }
    }

    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1609548901_5e8eff656d_activity_title);

      // Read previous state, if any
      captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

    imageLoader = ImageLoader.getInstance(this);

    // Must stay balanced with the unregisterReceiver call in onDestroy.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperChangeReceiver, filter);
    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    pager = (PhotoViewPager) findViewById(R.id.pager);

    // Converts 16 dp to pixels for the gap between pages; for example, a display density of 2.0
    // gives 32 px.
    int pixelMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
        getResources().getDisplayMetrics());
    pager.setPageMargin(pixelMargin);

    pager.setAdapter(pagerAdapter);
    // The activity listens to page changes so it can keep caption state in step while the user
    // scrolls.
    pager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      int index;
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
        // The launching screen passes the page to open as "index_position". If it is absent or -1,
        // the pager stays on page 0; otherwise the pager jumps there without animation.
        index = extras.getInt("index_position", -1);
      } else {
        index = -1;
      }

      if (index != -1) pager.setCurrentItem(index, false);
    }

    // The same banner load is repeated in onDelayedAdLoad.
    AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
        valvovel.wallpaper.ads.AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    // Wallpaper item. Group = 1, Item = 0, Order = 0
    if (wallpaperEnabled) {
      // The group ids are what onContextItemSelected switches on.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }

    // Share item. Group = 3, Item = 0, Order = 0
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null)
    {
      // Items in the inflated menu are removed when their feature is off. Share is added in code
      // under R.id.share, which onOptionsItemSelected handles.
      if (!captionsEnabled) {
        menu.removeItem(R.id.captions);
      }

      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if (shareEnabled)
    {
      MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (shareItem != null)
      {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          if (shareItem != null)
          {
              shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
              shareItem.setIcon(R.drawable.ic_share_black_24dp);
          }

      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();

    AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout),
        valvovel.wallpaper.ads.AdConfig.CONTENT);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregisters the receiver that onCreate registered.
    unregisterReceiver(wallpaperChangeReceiver);
  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.share:
        Intent shareChooser = buildShareChooser(pager.getCurrentItem());
        if (shareChooser != null) {
          startActivity(shareChooser);
        }
        return true;

      case R.id.set_as_wallpaper:
          checkStoragePermission();
        return true;

      case R.id.captions:
        {
          // Toggle the visibility of the captions in all open views.
          captionsVisible = !captionsVisible;
          // The current page animates its change, and other live pages from the weak cache update
          // without animation. Pages created later get the new state through getItem.
          int currentPage = pager.getCurrentItem();
          setCaptionVisible(currentPage, captionsVisible, true);
          // If we have active views, iterate through them and change their caption visibility.
          for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment cachedFragment = null;
            WeakReference<Fragment> wr = pagerAdapter.fragmentCache.get(i);
            if (wr != null) {
              cachedFragment = wr.get();
            }
            PhotoViewerFragment fragmentToBeUpdated = (PhotoViewerFragment) cachedFragment;
            if ((i != currentPage) && (fragmentToBeUpdated != null)) {
              fragmentToBeUpdated.setCaptionsVisible(captionsVisible, false);
            }
          }
          return true;
        }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int offsetPixels)
  {
    // Turn on the captions of both pages to give us the overlapping effect.
    setCaptionVisible(position, captionsVisible, false);
    // On the last page this position equals getCount() and is ignored by setCaptionVisible.
    setCaptionVisible(position + 1, captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position)
  {
    // Reset on every page selection before the selected page's captions are updated.
    pager.pendingFragment = null;

    // The one you've selected... here it comes!
    setCaptionVisible(position, captionsVisible, false);
  }

  @Override
  public void onPause()
  {
    super.onPause();

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      // Case 2 is the code that checkStoragePermission uses.
      switch (requestCode) {
          case 2: {
              // If request is cancelled, the result arrays are empty.
              if (grantResults.length > 0
                      && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  setWallpaper(pager.getCurrentItem());
              }
              return;
          }
          default:
              super.onRequestPermissionsResult(requestCode,permissions,grantResults);
      }
  }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Read previous state, if any
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsVisible;
        // Restores the caption state before the superclass restores the rest; a missing key gives
        // true.
        super.onRestoreInstanceState(savedInstanceState);
    }

  @Override
  public void onResume()
  {
    super.onResume();
  }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Store user preference for screen captions
        if (savedInstanceState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected void setContentView()
  {
    // The layout must provide the pager and contentAdLayout views that onCreate looks up.
    setContentView(R.layout.photo_main);
  }

} // class Photogallery
