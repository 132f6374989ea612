/*
 * Shows a swipeable gallery of photos packaged as assets, one fragment per photo, built from three
 * parallel string arrays of file names, titles and captions. From the options menu or the context
 * menu the user can toggle captions, share the current photo or set it as wallpaper. Setting a
 * wallpaper first checks storage permission. It then either streams the asset straight into
 * WallpaperManager, or copies it into the public Pictures folder, registers the copy in the media
 * store and opens a "set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast for a wallpaper change that arrives while wallpaperSetPending is
 * true. Caption visibility lives in captionsVisible, survives recreation under "CaptionState" and
 * reaches the fragments through the adapter's weak-reference cache.
 */
package valvovel.wallpaper;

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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import valvovel.wallpaper.ads.AdConfig;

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

public class Photogallery_1602684734_feba958b6e_Content
  extends AndromoActivity
  implements ViewPager.OnPageChangeListener
{
  /**
   * Static, so it is shared by every instance of this activity; the shown code uses it only in
   * isParentReachable.
   */
  private static AndromoActivity.ActivityHelper navHelper = new AndromoActivity.ActivityHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  /**
   * Set to 2 in requestStoragePermissionAndSet and read by the rationale dialog's listener, so
   * that request uses the same code 2 that onRequestPermissionsResult checks.
   */
  private int permissionRequestCode;
  int selectedIndex = -1;
  /**
   * When true, onCreate jumps to the page given by the "index_position" intent extra.
   */
  private boolean scrollToIndexEnabled = true;
  /**
   * Read once when the activity is constructed; it gates the wallpaper menu items and both
   * wallpaper paths.
   */
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
  /**
   * Set to true just before a direct setStream and set back to false on failure or once the
   * receiver reacts, so the success toast follows only a change this activity started.
   */
  private boolean wallpaperSetPending = false;
  /**
   * Starts from captionsEnabled; onCreate overrides it from saved state when there is any.
   */
  private boolean captionsVisible = this.captionsEnabled;
  /**
   * Obtained in onCreate and passed to every fragment the adapter creates.
   */
  private ImageLoader imageLoader = null;

  // Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
  private Uri copyAssetToPictures(int index, boolean forWallpaper)
  {
    // getPhotoPath returns "" for an index out of range or a blank entry, and that case falls
    // through to the null return at the end.
    String assetPath = getPhotoPath(index);
    File targetFile = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot: a last segment of "photo.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // For a wallpaper the base name becomes "wallpaper" and the original extension is kept, so
        // copies are named wallpaper.png, wallpaper1.png and so on; otherwise the asset's own name
        // is kept.
        if (forWallpaper)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          extension = ".jpg";
        }
        File picturesDir;
        // FROYO and newer ask the platform for the public Pictures directory; older builds put
        // together the same Pictures path under the external storage root. Both add the same
        // subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Wallpaper HD Hijab Cartoon");
        }
        else
        {
          picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
              + File.separator + "Wallpaper HD Hijab Cartoon");
        }
        // If the folder cannot be made, opening the output file throws FileNotFoundException,
        // which the catch below handles.
        if (!picturesDir.exists())
          picturesDir.mkdirs();
        String savedPath = picturesDir.getAbsolutePath();
        if (savedPath != null)
          savedPath = uniqueFileUri(savedPath, fileName, extension);
        Uri savedUri;
        if (savedPath != null)
        {
          savedUri = Uri.parse(savedPath);
          if (savedUri != null)
            targetFile = new File(savedUri.getPath());
        }
        else
        {
          savedUri = null;
        }
        if (targetFile != null)
        {
          try
          {
            copyAsset(getResources().getAssets().openFd(assetPath), targetFile);
            // Asks the media scanner to index the new file; this runs only when the copy did not
            // throw.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri));
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            // Deletes the partial copy; savedUri is still returned below after a failure.
            targetFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return savedUri;
      }
    }
    return null;
  }

  // Looks up the media store entry of the file, inserting one if it does not exist yet.
  private static Uri insertMediaUri(Context context, File file)
  {
    String filePath = file.getAbsolutePath();
    ContentResolver resolver = context.getContentResolver();
    String[] projection = new String[1];
    projection[0] = "_id";
    String[] selectionArgs = new String[1];
    selectionArgs[0] = filePath;
    // Finds the images row whose _data column equals the absolute path, asking only for its _id.
    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", selectionArgs, null);
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
      cursor.close();
      // An existing row yields the images content URI with the id appended; id 42 gives
      // ".../images/media/42".
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
    }
    if (cursor != null)
      cursor.close();
    // A new row is inserted only when the file is really on disk, and insert returns the new row's
    // content URI.
    if (file.exists())
    {
      ContentValues values = new ContentValues();
      values.put("_data", filePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  // Returns a file:// URI for a file name that is not yet taken in the directory.
  private static String uniqueFileUri(String dirPath, String fileName, String extension)
  {
    String destFileName = fileName + extension;
    File file = new File(dirPath, destFileName);
    int number = 0;
    for (; file.exists(); file = new File(dirPath, destFileName))
    {
      number++;
      destFileName = fileName + number + extension;
    }
    return "file://" + dirPath + File.separator + destFileName;
  }

  /**
   * Gates wallpaper setting on WRITE_EXTERNAL_STORAGE. With the permission already granted, it
   * sets the current page at once. Otherwise it asks for the permission, showing a rationale
   * dialog first when the system suggests one. The answer reaches onRequestPermissionsResult under
   * code 2, which retries setWallpaperAt for the page current at that time.
   */
  private void requestStoragePermissionAndSet()
  {
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
            // Only the positive button asks for the permission; any other button does not.
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
              ActivityCompat.requestPermissions(Photogallery_1602684734_feba958b6e_Content.this,
                  new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                  Photogallery_1602684734_feba958b6e_Content.this.permissionRequestCode);
            }
          }
        });
        return;
      }
      // Uses the literal 2 to match the check in onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
      return;
    }
    setWallpaperAt(this.viewPager.getCurrentItem());
  }

  /**
   * The bounds check lets onPageScrolled pass position + 1 on the last page without reaching the
   * adapter. instantiateItem returns the fragment already attached at that position or creates
   * one, and the adapter's override also updates its weak-reference cache.
   */
  private void refreshFragmentAt(int position, boolean visible, boolean animate)
  {
    if ((position >= 0) && (position < this.pagerAdapter.getCount()))
    {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
      if (fragment != null)
        fragment.setCaptionsVisible(visible, animate);
    }
  }

  /**
   * Streams the asset into the target file in 8 KB chunks until read returns -1. Errors are logged
   * and rethrown so that copyAssetToPictures can delete the partial file and show its toast.
   */
  private static void copyAsset(AssetFileDescriptor asset, File targetFile)
    throws IOException
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(asset.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(targetFile));
      while (true)
      {
        int count = in.read(buffer);
        if (count == -1)
          break;
        out.write(buffer, 0, count);
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      throw localIOException;
    }
    finally
    {
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
        throw localIOException1;
      }
    }
  }

  /**
   * One listener serves both OK and Cancel and tells them apart by the button id it receives.
   */
  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
  {
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  // Copies the photo to the app's files dir and builds a send intent for it through the file provider.
  private Intent buildShareIntent(int index)
  {
    // Returns null when sharing is off, the path is empty or the copy fails; both callers check
    // for null before starting anything.
    if (this.shareEnabled)
    {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setType("image/*");
      String assetPath = getPhotoPath(index);
      if (assetPath != "")
      {
        String extension = assetPath.substring(assetPath.lastIndexOf("."));
        // Names the copy after the current time in milliseconds plus the asset's extension, so a
        // .png photo becomes that number followed by ".png" and repeated shares get different
        // names.
        String fileName = System.currentTimeMillis() + extension;
        File file = new File(getFilesDir(), fileName);
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
          in = getAssets().open(assetPath);
          // Copies in 1 KB chunks and stops when read returns 0 or less.
          byte[] buffer = new byte[1024];
          out = new FileOutputStream(file);
          while (true)
          {
            int count = in.read(buffer, 0, 1024);
            if (count <= 0)
              break;
            out.write(buffer, 0, count);
          }
          out.close();
          in.close();
          // Exposes the private file as a content URI under the authority package name +
          // ".provider", so the receiving app needs no storage access.
          Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
          // Grants the receiving app read access to the content URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra("android.intent.extra.STREAM", uri);
          return intent;
        }
        catch (Exception localException)
        {
          // Any failure while copying closes whatever streams were opened, ignores close errors
          // and returns null, so the share does nothing.
          try
          {
            if (in != null)
              in.close();
            if (out != null)
              out.close();
          }
          catch (IOException localIOException)
          {
          }
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Wraps the send intent in a chooser titled share_using; a null from buildShareIntent passes
   * through as null.
   */
  private Intent createShareChooser(int index)
  {
    if (this.shareEnabled)
    {
      Intent intent = buildShareIntent(index);
      if (intent != null)
        return Intent.createChooser(intent, getString(R.string.share_using));
    }
    return null;
  }

  /**
   * Builds an asset path from the gallery folder and the file name at that index: entry "a.jpg"
   * gives "Photogallery_1602684734_feba958b6e/gallery_2/a.jpg". It returns "" for an index out of
   * range or a blank entry, and callers test for that value.
   */
  private String getPhotoPath(int index)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files);
    if ((index >= 0) && (index < photoFiles.length) && (!photoFiles[index].equals("")))
      return "Photogallery_1602684734_feba958b6e" + "/gallery_2/" + photoFiles[index];
    return "";
  }

  /**
   * Only below GINGERBREAD, and only when the legacy helper is unavailable, is the asset streamed
   * straight into WallpaperManager; every other case goes through launchSetAsIntent.
   */
  private void setWallpaperAt(int index)
  {
    if (this.wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!LegacyWallpaperHelper.isAvailable()))
      {
        String assetPath = getPhotoPath(index);
        if (assetPath != "")
        {
          try
          {
            // Set before setStream so the WALLPAPER_CHANGED broadcast it causes finds the flag
            // true.
            this.wallpaperSetPending = true;
            InputStream in = getResources().getAssets().open(assetPath);
            WallpaperManager.getInstance(this).setStream(in);
            in.close();
            getActivityTitleForAnalytics();
            return;
          }
          catch (IOException localIOException)
          {
            this.wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      launchSetAsIntent(index);
    }
  }

  private void launchSetAsIntent(int index)
  {
    if (this.wallpaperEnabled)
    {
      String assetPath = getPhotoPath(index);
      if (assetPath != "")
      {
        // wallpaperEnabled is true here, so the copy is named "wallpaper" plus a number.
        Uri savedUri = copyAssetToPictures(index, this.wallpaperEnabled);
        // The file copy is turned into a media store content URI, which is what the "set as"
        // intent carries.
        Uri mediaUri = insertMediaUri(this, new File(savedUri.getPath()));
        if (mediaUri != null)
        {
          // ATTACH_DATA with an image type is the system's "set as" action; the extra "mimeType"
          // repeats the type.
          Intent intent = new Intent("android.intent.action.ATTACH_DATA");
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // Grants both read and write access to the URI. The chooser then starts in a new task.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // The chooser starts in a new task rather than on this activity's task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try
          {
            startActivity(chooser);
            return;
          }
          catch (ActivityNotFoundException localActivityNotFoundException)
          {
            // When no activity can take the chooser, the legacy helper is tried first. If it is
            // unavailable, the code falls back to the same direct setStream path as
            // setWallpaperAt.
            if (LegacyWallpaperHelper.isAvailable())
            {
              LegacyWallpaperHelper.launch(this);
              return;
            }
            // No app can take the image: set it directly as wallpaper instead.
            try
            {
              if (assetPath != "")
              {
                try
                {
                  this.wallpaperSetPending = true;
                  InputStream in = getResources().getAssets().open(assetPath);
                  WallpaperManager.getInstance(this).setStream(in);
                  in.close();
                  getActivityTitleForAnalytics();
                  return;
                }
                catch (IOException localIOException)
                {
                  this.wallpaperSetPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
                }
              }
              return;
            }
            catch (NullPointerException localNullPointerException)
            {
              return;
            }
          }
        }
      }
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  // Keeps the captions of the current and the next page in sync while scrolling.
  @Override
  public final void onPageScrolled(int position, float positionOffset, int offsetPixels)
  {
    // During a swipe both this page and the next can be on screen, so both get the current caption
    // state, without animation.
    refreshFragmentAt(position, this.captionsVisible, false);
    refreshFragmentAt(position + 1, this.captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int position)
  {
    this.viewPager.pendingFragment = null;
    // Applies the caption state to the newly selected page without animation.
    refreshFragmentAt(position, this.captionsVisible, false);
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Photogallery_1602684734_feba958b6e_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo";
  }

  @Override
  protected int getDetailOverridesResId()
  {
    // Switches the two unpinned detail styles to their pinned versions and leaves any other style
    // unchanged.
    int styleResId = super.getDetailOverridesResId();
    if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
    else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage)
      styleResId = R.style.DetailOverrides_PinnedNoImage;
    return styleResId;
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray()
  {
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
    // Asks the shared helper whether the parent screen can be reached, passing "material".
    return navHelper.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled()
  {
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
    // Group ids 1 and 3 match the groups added in onCreateContextMenu; group 2 is consumed with no
    // action.
    int index = this.viewPager.getCurrentItem();
    if (index != -1)
    {
      switch (item.getGroupId())
      {
      case 1:
        // Like the options menu, this goes through the permission check, and it sets the wallpaper
        // for the current page.
        if (this.wallpaperEnabled)
          requestStoragePermissionAndSet();
        break;
      case 2:
        break;
      case 3:
        if (this.shareEnabled)
        {
          Intent chooser = createShareChooser(index);
          if (chooser != null)
            startActivity(chooser);
        }
        break;
      default:
        return super.onContextItemSelected(item);
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1602684734_feba958b6e_activity_title);
    // Saved state wins, and true is used if the key is missing; a fresh start uses
    // captionsEnabled.
    this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
    this.imageLoader = ImageLoader.getInstance(this);
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    // Registered here and unregistered in onDestroy, one pair for each activity instance.
    registerReceiver(this.wallpaperChangedReceiver, filter);
    this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    this.viewPager = (PhotoViewPager)findViewById(R.id.pager);
    // The gap between pages is 16 dp, which is 32 px at density 2.0.
    int pageMarginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics());
    this.viewPager.setPageMargin(pageMarginPx);
    // The adapter is attached before setCurrentItem so the page jump below has pages to land on.
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.scrollToIndexEnabled)
    {
      Bundle extras = getIntent().getExtras();
      int startIndex;
      if (extras != null)
        startIndex = extras.getInt("index_position", -1);
      else
        startIndex = -1;
      // -1, either from a missing extra or no extras at all, leaves the pager on its first page.
      if (startIndex != -1)
        this.viewPager.setCurrentItem(startIndex, false);
    }
    // Loads the banner into contentAdLayout; onDelayedAdLoad repeats the same call.
    AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, view, menuInfo);
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled)
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (this.shareEnabled)
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if (menu != null)
    {
      // Removes items inflated from the menu resource when their feature is off.
      if (!this.captionsEnabled)
        menu.removeItem(R.id.captions);
      if (!this.wallpaperEnabled)
        menu.removeItem(R.id.set_as_wallpaper);
    }
    // Share is added in code rather than from the menu resource, and is always shown as an
    // action.
    if (this.shareEnabled)
    {
      // Uses the id R.id.share so onOptionsItemSelected handles it like the menu-resource items.
      MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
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
    AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperChangedReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    // The captions item skips the switch and is handled after it.
    if (itemId != R.id.captions)
    {
      switch (itemId)
      {
      case R.id.set_as_wallpaper:
        // The item exists only when wallpaper is enabled, because onCreateOptionsMenu removes it
        // otherwise.
        requestStoragePermissionAndSet();
        return true;
      case R.id.share:
        Intent chooser = createShareChooser(this.viewPager.getCurrentItem());
        if (chooser != null)
          startActivity(chooser);
        return true;
      default:
        return super.onOptionsItemSelected(item);
      }
    }
    // Toggle the captions and apply the new state to every cached page.
    this.captionsVisible ^= true;
    // The current page animates its change, and every other cached page switches without
    // animation.
    int currentIndex = this.viewPager.getCurrentItem();
    refreshFragmentAt(currentIndex, this.captionsVisible, true);
    // Only positions with a live cached fragment are updated; cleared references are skipped, and
    // pages created later read captionsVisible in getItem.
    for (int l = 0; l < this.pagerAdapter.getCount(); l++)
    {
      Fragment fragment = null;
      WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(l);
      if (reference != null)
        fragment = reference.get();
      PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
      if ((l != currentIndex) && (photoFragment != null))
        photoFragment.setCaptionsVisible(this.captionsVisible, false);
    }
    return true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Codes other than 2 belong to the base activity.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // The results array is empty when the request was interrupted.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      setWallpaperAt(this.viewPager.getCurrentItem());
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
    {
      // Reads the same key written by onSaveInstanceState, with true when it is missing.
      this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (outState != null)
    {
      // Stores the caption state so onCreate and onRestoreInstanceState can restore it.
      outState.putBoolean("CaptionState", this.captionsVisible);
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
    setContentView(R.layout.photo_main);
  }

  /**
   * A state-saving fragment adapter that also keeps position-to-fragment weak references, so the
   * activity can reach live pages without keeping them alive.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Entries are replaced in instantiateItem and cleared in destroyItem; a cleared entry stays in
     * the map with a null referent.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager manager)
    {
      super(manager);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> reference = this.fragmentCache.get(position);
      if (reference != null)
        reference.clear();
    }

    @Override
    public final int getCount()
    {
      // The count comes from the file-name array alone, while getItem reads titles and captions at
      // the same index, so those arrays need at least as many entries.
      return Photogallery_1602684734_feba958b6e_Content.this.getResources().getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position)
    {
      Resources resources = Photogallery_1602684734_feba958b6e_Content.this.getResources();
      if (resources != null)
      {
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_titles);
        String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_captions);
        // Each new page starts with the activity's current caption state and shares its image
        // loader.
        if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
          return PhotoViewerFragment.newInstance("Photogallery_1602684734_feba958b6e" + "/gallery_2/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
      }
      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (item != null)
      {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        WeakReference<Fragment> reference = this.fragmentCache.get(position);
        // Clears any earlier reference for this position before storing the fragment now in use.
        if (reference != null)
          reference.clear();
        this.fragmentCache.put(position, new WeakReference<Fragment>(fragment));
      }
      return item;
    }
  }

  /**
   * An inner class, so it can read and reset the activity's wallpaperSetPending flag.
   */
  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Changes that arrive while the flag is false are ignored; after one toast the flag is
      // reset, so later changes are ignored too.
      if (Photogallery_1602684734_feba958b6e_Content.this.wallpaperSetPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Photogallery_1602684734_feba958b6e_Content.this.wallpaperSetPending = false;
      }
    }
  }
}
