/*
 * Shows a swipeable pager of photos bundled as app assets, with one fragment per entry in a
 * string-array resource, and offers caption toggling, sharing and setting the current photo as
 * wallpaper from the options menu and a context menu. Caption visibility is one activity-wide
 * flag. It is saved under "CaptionState", pushed to live fragments through updateFragmentCaptions
 * and the adapter's weak-reference cache, and passed into each new fragment by getItem. Wallpaper
 * requests first pass a write-storage permission check, then either copy the asset into a public
 * Pictures folder and offer an attach-data chooser, or stream it into WallpaperManager. Sharing
 * copies the asset into app-private files and sends it through a provider URI.
 */
package valvovel.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1602686637_6cac253017_Content extends AndromoActivity
  implements ViewPager.OnPageChangeListener {

/**
 * Static, so one helper serves every instance of this activity; here it only answers
 * isParentReachable.
 */
private static AndromoActivity.ActivityHelper navigationHelper =
  new AndromoActivity.ActivityHelper();


/**
 * Set to 2 in requestStoragePermission; onRequestPermissionsResult matches the literal 2, so both
 * must stay equal.
 */
private int storageRequestCode;
int selectedPosition = -1;
/**
 * When true, onCreate opens the pager at the "index_position" extra instead of page 0.
 */
private boolean useIndexExtra = true;
/**
 * Read once per instance; it gates the wallpaper menu item, the context item, applyWallpaper and
 * launchSetAsChooser.
 */
private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
private boolean shareEnabled = true;
/**
 * When false, onCreateOptionsMenu removes the captions toggle; it is also the starting value of
 * captionsVisible.
 */
private boolean captionsEnabled = true;


/**
 * Both are assigned in onCreate; page callbacks, menu handlers and updateFragmentCaptions use them
 * without null checks.
 */
PhotoPagerAdapter adapter;
PhotoViewPager pager;

@Override
protected int getDetailOverridesResId() {
  // Unpinned detail styles are swapped for their pinned counterparts; any other style id is
  // returned unchanged.
  int overridesResId = super.getDetailOverridesResId();

  switch (overridesResId) {
    case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
      overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
      break;

    case R.style.DetailOverrides_UnpinnedNoImage:
      overridesResId = R.style.DetailOverrides_PinnedNoImage;
      break;
  }

  return overridesResId;
}

private final BroadcastReceiver wallpaperChangedReceiver =
  new WallpaperChangedReceiver();

/**
 * ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the pending flag limits the toast
 * to a set started here, and clearing it gives one toast per set.
 */
final class WallpaperChangedReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (wallpaperSetPending) {
      Toast.makeText(
        context,
        R.string.wallpaper_set_successfully,
        Toast.LENGTH_LONG).show();
      wallpaperSetPending = false;
    }
  }
}


@Override
protected boolean getHandleCustomWindowColor() {
  return false;
}

@Override
protected boolean isDetailActivity() {
  return true;
}

@Override
protected boolean isParentReachable() {
  return (navigationHelper.isParentReachable(this, "material"));
}

@Override
public String[] getParentClassNamesArray() {
  return getResources().getStringArray(
    R.array.activity_000_classes);
}

private boolean wallpaperSetPending = false;
/**
 * Java runs field initializers in textual order, so captionsEnabled already holds true when this
 * copies it.
 */
private boolean captionsVisible = captionsEnabled;
private ImageLoader imageLoader = null;

@Override
protected String getActivityTitleForAnalytics() {
  return getString(R.string.Photogallery_1602686637_6cac253017_activity_title);
}

@Override
protected String getActivityTypeForAnalytics() {
  return "Photo";
}

@Override
protected boolean isToolbarEnabled() {
  return true;
}

@Override
public void onPageScrollStateChanged(int state) {
}

@Override
public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
  // The current page and the next page both follow the caption setting, with animate=false.
  updateFragmentCaptions(position, captionsVisible, false);
  updateFragmentCaptions(position + 1, captionsVisible, false);
}

@Override
public void onPageSelected(int position) {
  // Clears the pager's pendingFragment before the newly selected page is brought in line with the
  // caption flag.
  pager.pendingFragment = null;
  updateFragmentCaptions(position, captionsVisible, false);
}

@Override
public void onBackPressed() {
  super.onBackPressed();
}

@Override
public boolean onContextItemSelected(MenuItem item) {
  int pos = pager.getCurrentItem();
  if (pos != -1) {

    // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share; group 2
    // is consumed with no action.
    switch (item.getGroupId()) {
      case 1: {
        if (wallpaperEnabled) {
          requestStoragePermission();
        }
      }
      return true;

      case 2: return true;

      case 3: {
        if (shareEnabled) {
          final Intent intent = createShareChooser(pos);
          if (intent != null) {
            startActivity(intent);
          } 
        }
      }
      return true;

      default: {
        return super.onContextItemSelected(item);
      }
    }

  }

  return super.onContextItemSelected(item);
}

@Override
public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

setToolbarTitle(R.string.Photogallery_1602686637_6cac253017_activity_title);

  // A saved flag wins over captionsEnabled; a bundle lacking the key gives true.
  if (savedInstanceState != null) {
captionsVisible = savedInstanceState.getBoolean(
  "CaptionState", true);
  } else {
captionsVisible = captionsEnabled;
  }

  // Must be set before any fragment is built, since getItem passes it to every
  // PhotoViewerFragment.
  imageLoader = ImageLoader.getInstance(this);

  final IntentFilter filter = new IntentFilter(
    Intent.ACTION_WALLPAPER_CHANGED);
  // Registered here and unregistered in onDestroy; the two calls have to stay paired.
  registerReceiver(wallpaperChangedReceiver, filter);

//** supply assets to the view pager

  adapter = new PhotoPagerAdapter(getSupportFragmentManager());
  pager = (PhotoViewPager)findViewById(R.id.pager);
  // Converts 16 dp into pixels for the gap between pages, e.g. 32 px on a screen with density 2.
  pager.setPageMargin((int)TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    (int)16,
    getResources().getDisplayMetrics()));
  pager.setAdapter(adapter);
  // Routes scroll and selection events to this activity so captions of the visible pages follow
  // captionsVisible.
  pager.setOnPageChangeListener(this);

  // **set the selected item, if it was used
  if (useIndexExtra) {
    final Bundle extras = getIntent().getExtras();
    // -1 means no index was supplied; a valid one is shown without a scroll animation.
    final int position = (extras != null) ?
    extras.getInt("index_position", -1) : -1;

    if (position != -1) {
pager.setCurrentItem(position, false);
    }
  }


// onDelayedAdLoad loads into the same layout with the same config.
AdBannerLoader.load(this, (android.widget.LinearLayout)findViewById(R.id.contentAdLayout), valvovel.wallpaper.ads.AdConfig.CONTENT);

}

//** create context menu popup

@Override
public void onCreateContextMenu(
  android.view.ContextMenu menu,
  View v,
  ContextMenu.ContextMenuInfo menuInfo) {

  super.onCreateContextMenu(menu, v, menuInfo);

  menu.setHeaderTitle(R.string.photo_context_menu_title);

  if (wallpaperEnabled) {
    // These group ids are the values onContextItemSelected switches on.
    menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
  }

  if (shareEnabled) {
    menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }
}

private void requestStoragePermission() {
  storageRequestCode = 2;
int hasWriteStoragePermission =
  ContextCompat.checkSelfPermission(this,
    Manifest.permission.WRITE_EXTERNAL_STORAGE);

// When already granted, the wallpaper is applied at once; otherwise the answer comes back through
// onRequestPermissionsResult with request code 2.
if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
  // When the system asks for a rationale, the request is made only after the user presses OK in
  // the dialog.
  if (ActivityCompat.shouldShowRequestPermissionRationale(this,
    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

    showPermissionRationale(
      getString(R.string.file_save_permission_request),
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
            // Any other button leaves the permission
            // unrequested.
            case DialogInterface.BUTTON_POSITIVE:
            ActivityCompat.requestPermissions(
              Photogallery_1602686637_6cac253017_Content.this,
              new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE 
              },
              storageRequestCode);
            break;
          }

        }
      });
  } else {
    // Same request code as storageRequestCode, which was set to 2 above.
    ActivityCompat.requestPermissions(this,
      new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE 
      },
      2 /* storageRequestCode */);
  }
} else {

  applyWallpaper(pager.getCurrentItem());
}
}

@Override
protected void setContentView() {
  setContentView(R.layout.photo_main);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
  final MenuInflater inflater = getMenuInflater();
  inflater.inflate(R.menu.photo_viewer_options_menu, menu);

  if (menu != null) {
    if (!captionsEnabled) {
      menu.removeItem(R.id.captions);
    }

    if (!wallpaperEnabled) {
      menu.removeItem(R.id.set_as_wallpaper);
    }
  }

  // add a share button to the toolbar
  if (shareEnabled) {
    // Handled by the R.id.share case in onOptionsItemSelected and always shown as a toolbar icon.
    MenuItem menuItem = menu.add(
      0,
      R.id.share,
      0,
      R.string.options_menu_share);

    if (menuItem != null) {
      menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      if (menuItem != null) {
menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
menuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
  }

  return super.onCreateOptionsMenu(menu);
}

@Override
public void onDelayedAdLoad() {
  super.onDelayedAdLoad();
  
  AdBannerLoader.load(this, (android.widget.LinearLayout)findViewById(R.id.contentAdLayout), valvovel.wallpaper.ads.AdConfig.CONTENT);
  
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
  switch (item.getItemId()) {
    case R.id.captions: {
      // The current page gets animate=true. Other pages still in the cache get false. Pages no
      // longer cached pick up captionsVisible when getItem or updateFragmentCaptions rebuilds
      // them.
      captionsVisible = !captionsVisible;

      final int pos = pager.getCurrentItem();
      updateFragmentCaptions(pos, captionsVisible, true);

      for (int i = 0; i < adapter.getCount(); ++i) {
        // fade captions only for secondary fragments
        Fragment cachedFragment = null;
        WeakReference<Fragment> cachedRef = adapter.fragmentCache.get(i);
        if (cachedRef != null) {
          cachedFragment = cachedRef.get();
        }
        // The cast holds because getItem only ever builds PhotoViewerFragment pages.
        PhotoViewerFragment secondaryFragment =
          (PhotoViewerFragment)cachedFragment;

        // The current page was already updated with animation, and a null entry means the fragment
        // was destroyed or collected.
        if ((i == pos) || (secondaryFragment == null)) { continue; }
        secondaryFragment.setCaptionsVisible(captionsVisible, false);
      }
      return true;
    }

    case R.id.set_as_wallpaper: {
      requestStoragePermission();
      return true;
    }

    case R.id.share: {
      final Intent intent = createShareChooser(pager.getCurrentItem());
      if (intent != null) {
        startActivity(intent);
      }
      return true;
    }
  }

  return super.onOptionsItemSelected(item);
}


@Override
public void onPause() {
  super.onPause();
}

@Override
public void onRequestPermissionsResult(int requestCode,
  String[] permissions,
  int[] grantResults) {

  switch (requestCode) {
    case 2: {
      // An empty result array (an interrupted request) or a denial leaves the wallpaper unchanged
      // with no message.
      if ((grantResults.length > 0) &&
      (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

        // permission granted!
        applyWallpaper(pager.getCurrentItem());
      }

      return;
    }
  }

  // Other 'case' lines to check for other permissions this app might request.
  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
}

//** read the saved state for fragment properties

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) {
  if (savedInstanceState != null) {
// Reads the same key, with the same default, as onCreate.
captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
  }

  super.onRestoreInstanceState(savedInstanceState);
}

@Override
public void onResume() {
  super.onResume();
}

//** save minimal state for fragment properties

@Override
public void onSaveInstanceState(Bundle outState) {
  super.onSaveInstanceState(outState);

  if (outState != null) {
// Read back by onCreate and onRestoreInstanceState when the activity is recreated.
outState.putBoolean("CaptionState", captionsVisible);
  }
}

@Override
public void onStart() {
  super.onStart();
}

@Override
public void onStop() {
  super.onStop();
}

@Override
public void onDestroy() {
  super.onDestroy();
  unregisterReceiver(wallpaperChangedReceiver);
}

/**
 * Pager adapter for the activity.
 */
public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * Maps page position to its live fragment; weak references never keep a fragment alive.
   * instantiateItem fills it, and destroyItem clears the reference but keeps the key, so get()
   * then yields null.
   */
  Map<Integer, WeakReference<Fragment>> fragmentCache =
    new HashMap<Integer, WeakReference<Fragment>>();

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);

    WeakReference<Fragment> cachedRef = fragmentCache.get(position);
    if (cachedRef != null) {
      cachedRef.clear();
    }
  }

  public PhotoPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    // The count comes from the file array alone; getItem indexes titles and captions by the same
    // position, so those arrays need at least as many entries.
    return getResources().getStringArray(
      R.array.Photogallery_1602686637_6cac253017_photo_files).length;
  }

  /**
   * Builds the asset path the same way getPhotoPath does: an entry "a.jpg" gives
   * "Photogallery_1602686637_6cac253017/gallery_5/a.jpg". Returns null when resources or an array
   * are missing.
   */
  public Fragment getItem(int position) {
    final Resources resources = getResources();

    Fragment retFrag = null;
    if (resources == null) { return retFrag; }

    final String[] photoFiles =
      resources.getStringArray(
        R.array.Photogallery_1602686637_6cac253017_photo_files);

    final String[] titles =
      resources.getStringArray(
        R.array.Photogallery_1602686637_6cac253017_photo_titles);

    final String[] captions =
      resources.getStringArray(
        R.array.Photogallery_1602686637_6cac253017_photo_captions);

    if ((photoFiles == null) || (titles == null) || (captions == null)) {
      return retFrag;
    }

    //** create a new PhotoViewerFragment for each position

    return PhotoViewerFragment.newInstance(
      "Photogallery_1602686637_6cac253017" + "/" +
      "gallery_5" + "/" + photoFiles[position],
      titles[position],
      captions[position],
      captionsVisible,
      imageLoader);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // The base class returns the fragment already attached for this position when there is one,
    // and only otherwise calls getItem; updateFragmentCaptions relies on this.
    final Object obj = super.instantiateItem(container, position);
    if (obj != null) {
PhotoViewerFragment fragment = (PhotoViewerFragment)obj;

// update cache
WeakReference<Fragment> cachedRef = fragmentCache.get(position);
if (cachedRef != null) {
  cachedRef.clear();
}

cachedRef = new WeakReference<Fragment>(fragment);
fragmentCache.put(position, cachedRef);
    }

    return obj;
  }

}

/**
 * Copies the photo asset into a public Pictures subfolder under a name no existing file uses, and
 * returns its file URI, or null when there is no photo path.
 */
private Uri copyToGallery(int pos, boolean forWallpaper) {
  final String photo = getPhotoPath(pos);
  if (photo == "") {
    return null;
  }

  Uri photoUri = Uri.parse(photo);
  if (photoUri != null) {

    //** discover the paths relevant to the sd card photos dir

    String uriPath = null;

    String fileName = photoUri.getLastPathSegment();

    // The extension keeps its dot: "a.jpg" gives ".jpg".
    String ext = fileName.substring(fileName.lastIndexOf("."));

    // For wallpaper the base name becomes "wallpaper" and the extension is kept, so repeated
    // copies become wallpaper.jpg, wallpaper1.jpg and so on.
    if (forWallpaper) {

      //** keep the extension, name the output file "wallpaper"

      if ((fileName != null) && !"".equals(fileName)) {
ext = fileName.substring(fileName.lastIndexOf("."));

fileName = "wallpaper";
      } else {
fileName = "wallpaper";
ext = ".jpg";
      }
    } else {

      //** fall back to "image" when there is no file name

      if ((fileName == null) || "".equals(fileName)) {
fileName = "image";
ext = ".jpg";
      }
    }

    String filePath = null;

    File sdDir;
    // From FROYO on, the public Pictures directory comes from the platform; older devices get the
    // same folder built by hand from the storage root.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
sdDir = new File(Environment.getExternalStoragePublicDirectory(
    Environment.DIRECTORY_PICTURES), File.separator +
    "Wallpaper HD Hijab Cartoon");
    } else {
sdDir = new File(Environment.getExternalStorageDirectory() +
    File.separator + "Pictures" +
    File.separator + "Wallpaper HD Hijab Cartoon");
    }

    // Creates the folder, with any missing parents, on first use.
    if (!sdDir.exists()) {
sdDir.mkdirs();
    }

    filePath = sdDir.getAbsolutePath();

    Uri outUri = null;
    File outFile = null;

    //** if the output dir exists, continue
    if (filePath != null) {

      //** find a unique file name

      uriPath = uniqueFileUri(filePath, fileName, ext);

      if (uriPath != null) {
outUri = Uri.parse(uriPath);

if (outUri != null) {
  outFile = new File(outUri.getPath());
}
      }
    }

    //** copy the asset and tell the media scanner about it

    if (outFile != null) {
      try {
AssetManager assetManager = getResources().getAssets();
// openFd reads the asset at the same relative path getPhotoPath built.
copyAssetToFile(assetManager.openFd(photo), outFile);

// Asks the media scanner to index the new file so gallery apps can see it.
Intent intent = new Intent(
  Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
sendBroadcast(intent);
      } catch (IOException ex) {
ex.printStackTrace();
// On failure the partial file is deleted and a toast shown, but the URI is still returned to the
// caller.
outFile.delete();
Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
      }
    }

    return outUri;
  }
  return null;
}

/**
 * Builds a file uri in the given directory whose file does not exist yet,
 * appending a counter to the name when needed.
 */
private static String uniqueFileUri(String dir, String name, String ext) {
  String outName = name + ext;
  File file = new File(dir, outName);
  int counter = 0;
  // Starts with the bare name and counts up: if wallpaper.jpg exists it tries wallpaper1.jpg, then
  // wallpaper2.jpg, until a name is free.
  while (file.exists()) {
    counter++;
    outName = name + counter + ext;
    file = new File(dir, outName);
  }
  return "file://" + dir + File.separator + outName;
}

/**
 * Copies data from an {@link AssetFileDescriptor} to a {@link File}.
 * @param input the {@link AssetFileDescriptor} from which to read.
 * @param outFile the {@link File} to write to.
 * @throws IOException
 */
private static void copyAssetToFile(AssetFileDescriptor input, File outFile)
        throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
        inputStream = new BufferedInputStream(input.createInputStream());
        outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

        byte[] buffer = new byte[8192];
        int length;

        // Copies in 8192-byte chunks until read returns -1 at end of stream.
        while ((length = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
    } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
    } finally {
        // Input is closed before output; an error while closing is printed and rethrown to the
        // caller.
        try {
            if (null != inputStream) {
                inputStream.close();
            }
            if (null != outputStream) {
                outputStream.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}

/**
 * Finds the MediaStore image row whose DATA column equals the file's path and returns its content
 * URI, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. With no row it inserts one if the file exists,
 * else returns null.
 */
private static Uri getMediaUri(Context context, final File file) {
  final String path = file.getAbsolutePath();
  Cursor cursor = null;
  final String idStr =
    android.provider.MediaStore.Images.ImageColumns._ID;
  final String[] projection =
  {  idStr };
  final String selection =
    android.provider.MediaStore.Images.ImageColumns.DATA + "=? ";
  final String[] selectionArgs =
  {  path };
  ContentResolver contentResolver = context.getContentResolver();
  cursor =
    contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      projection,
      selection,
      selectionArgs,
      null);
  // moveToFirst is false on an empty result, and only the first matching row is used.
  if ((cursor != null) && cursor.moveToFirst()) {

    final int idIndex = cursor.getColumnIndex(idStr);
    final int id = cursor.getInt(idIndex);
    cursor.close();
    return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
      String.valueOf(id));
  }
  if (cursor != null) {
    cursor.close();
  }
  if (file.exists()) {
    final ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, path);
    return context.getContentResolver()
      .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  } else {
    return null;
  }
}

/**
 * Positions outside the array and empty entries both give "", which callers test for before using
 * the path.
 */
private String getPhotoPath(int pos) {
  final Resources resources = getResources();

  final String[] photoFiles =
    resources.getStringArray(
      R.array.Photogallery_1602686637_6cac253017_photo_files);

  String photoPath = "";

  if ((pos >= 0) && (pos < photoFiles.length)) {
    if (!photoFiles[pos].equals("")) {
photoPath = "Photogallery_1602686637_6cac253017" + "/" +
  "gallery_5" + "/" + photoFiles[pos];
    }
  }

  return photoPath;
}

/**
 * One listener is attached to both buttons; it tells them apart by the which argument.
 */
private void showPermissionRationale(String message,
  DialogInterface.OnClickListener listener) {
  AlertDialog.Builder builder =
    new AlertDialog.Builder(this);

  builder.setMessage(message);
  builder.setPositiveButton(android.R.string.ok, listener);
  builder.setNegativeButton(android.R.string.cancel, listener);
  AlertDialog dialog = builder.create();

  dialog.show();
}

/**
 * Copies the asset into the app files dir under the current time in milliseconds plus the original
 * extension, then shares it through a content URI. Returns null when sharing is off, the path is
 * empty or any step throws.
 */
private Intent createShareIntent(int pos) {
  Intent shareIntent = null;

  if (shareEnabled) {
    shareIntent = new Intent(Intent.ACTION_SEND);

    shareIntent.setType("image/*");

    final String photoPath = getPhotoPath(pos);
    if (photoPath != "") {
      String extension =
        photoPath.substring(photoPath.lastIndexOf("."));

      File tmp = new File(getFilesDir(),
                  System.currentTimeMillis() + extension);
      InputStream in = null;
      FileOutputStream out = null;
      try {
in = getAssets().open(photoPath);
byte[] buf = new byte[1024];
int len;

out = new FileOutputStream(tmp);
// read returns -1 at end of stream, which also ends this loop since it stops at any value not
// above 0.
while ((len = in.read(buf, 0, buf.length)) > 0) {
  out.write(buf, 0, len);
}

out.close();
in.close();

// The authority is the package name plus ".provider".
Uri photoUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
    getPackageName() + ".provider", tmp);

// Grant temporary read permission to the shared content
shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

      } catch (Exception ex) {
// Streams are closed quietly and null returned, so callers start no activity.
try {
  if (in != null) in.close();
  if (out != null) out.close();
} catch (IOException closeError) {
}
return null;
      }
    } else {
shareIntent = null;
    }
  }

  return shareIntent;
}

/**
 * Wraps the share intent in a titled chooser; callers start nothing when this returns null.
 */
private Intent createShareChooser(int pos) {
  if (shareEnabled) {
    final Intent intent = createShareIntent(pos);
    if (intent != null) {
return Intent.createChooser(intent,
    getString(R.string.share_using));
    }
  }
  return null;
}

private void updateFragmentCaptions(int pos, boolean showCaption, boolean animate) {
  // The guard is needed because onPageScrolled passes position + 1, which is past the end on the
  // last page.
  if ((pos >= 0) && (pos < adapter.getCount())) {
    // instantiateItem returns the attached fragment or builds one, and also refreshes the
    // adapter's cache entry.
    PhotoViewerFragment fragment =
      (PhotoViewerFragment)adapter.instantiateItem(pager, pos);

    if (fragment != null) {
      fragment.setCaptionsVisible(showCaption, animate);
    }
  }
}

private void applyWallpaper(int pos) {
  if (wallpaperEnabled) {
    //** only old devices without the legacy mode set the wallpaper directly
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || LegacyWallpaperHelper.isAvailable()) {
      launchSetAsChooser(pos);
    } else {
      final String photoPath = getPhotoPath(pos);
      if (photoPath != "") {
        final Resources resources = getResources();
        final AssetManager assetManager = resources.getAssets();

        InputStream in;
        try {
          // Raised before setStream so the wallpaper-changed receiver shows its success toast;
          // lowered again if opening or setting fails.
          wallpaperSetPending = true;

          in = assetManager.open(photoPath);
          WallpaperManager wallpaperManager =
            WallpaperManager.getInstance(this);
          wallpaperManager.setStream(in);
          in.close();
          getActivityTitleForAnalytics();
        } catch (IOException ex) {
          wallpaperSetPending = false;
          Toast.makeText(this,
            R.string.failed_to_set_wallpaper,
            Toast.LENGTH_LONG).show();
        }
      }
    }
  }
}

/**
 * Copies the photo into the public gallery, looks up or creates its MediaStore URI and offers an
 * ACTION_ATTACH_DATA chooser with read and write grants on that URI.
 */
private void launchSetAsChooser(int pos) {
  if (wallpaperEnabled) {
    try {
      final String photoPath = getPhotoPath(pos);
      if (photoPath != "") {
        //** copy the file to the gallery

        Uri photoUri = copyToGallery(pos, wallpaperEnabled);

        Uri galleryUri = null;

        // copyToGallery returned a file URI; its path is what the MediaStore DATA lookup matches.
        File photoFile = new File(photoUri.getPath());
        galleryUri = getMediaUri(this, photoFile);

        // With no MediaStore URI, no chooser is started and no message is shown.
        if (galleryUri != null) {
          final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(galleryUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

          final Intent chooserIntent = Intent.createChooser(intent,
            getString(R.string.set_as_chooser_title));

          // NEW_TASK launches the chooser in a new task.
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();

          startActivity(chooserIntent);
        }
      }
    } catch (ActivityNotFoundException noAttachError) {
      /** No activity handles ACTION_ATTACH_DATA: try the legacy wallpaper
       * helper, otherwise set the wallpaper directly.
       */

      if (LegacyWallpaperHelper.isAvailable()) {
// Without ACTION_ATTACH_DATA handlers, the legacy helper takes over when it is present; otherwise
// the asset is streamed straight into WallpaperManager.
LegacyWallpaperHelper.launch(this);
      } else {
try {
  final String photoPath = getPhotoPath(pos);
  if (photoPath != "") {
    final Resources resources = getResources();
    final AssetManager assetManager = resources.getAssets();

    InputStream in;
    try {
// Same pending-flag handling as the direct path in applyWallpaper, so the receiver's toast appears
// once the set succeeds.
wallpaperSetPending = true;

in = assetManager.open(photoPath);
WallpaperManager wallpaperManager =
  WallpaperManager.getInstance(this);
wallpaperManager.setStream(in);
in.close();
getActivityTitleForAnalytics();
    } catch (IOException ex) {
wallpaperSetPending = false;
Toast.makeText(this,
  R.string.failed_to_set_wallpaper,
  Toast.LENGTH_LONG).show();
    }
  }
} catch (NullPointerException npe) {
  // ignored
}
      }
    }
  }
}
}
