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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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
  private static AndromoActivity.ActivityHelper navHelper = new AndromoActivity.ActivityHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  private int permissionRequestCode;
  int selectedIndex = -1;
  private boolean scrollToIndexEnabled = true;
  private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
  private boolean wallpaperSetPending = false;
  private boolean captionsVisible = this.captionsEnabled;
  private ImageLoader imageLoader = null;

  // Copies the photo asset into the public Pictures folder and returns the file URI of the copy.
  private Uri copyAssetToPictures(int paramInt, boolean paramBoolean)
  {
    String str1 = getPhotoPath(paramInt);
    File localFile1 = null;
    if (str1 != "")
    {
      Uri localUri1 = Uri.parse(str1);
      if (localUri1 != null)
      {
        String str2 = localUri1.getLastPathSegment();
        // The extension includes the dot, e.g. "sunset.png" gives ".png".
        String str3 = str2.substring(str2.lastIndexOf("."));
        // When saving for a wallpaper, the base name becomes "wallpaper" and the asset's extension
        // is kept, so "sunset.png" is saved as "wallpaper.png", or as a numbered variant if that
        // name is taken.
        if (paramBoolean)
        {
          if ((str2 != null) && (!"".equals(str2)))
          {
            str3 = str2.substring(str2.lastIndexOf("."));
            str2 = "wallpaper";
          }
          else
          {
            str2 = "wallpaper";
            str3 = ".jpg";
          }
        }
        else if ((str2 == null) || ("".equals(str2)))
        {
          str2 = "image";
          str3 = ".jpg";
        }
        File localFile2;
        // getExternalStoragePublicDirectory exists from API 8. Older versions build the Pictures
        // path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
          localFile2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
              File.separator + "Wallpaper HD Hijab Cartoon");
        }
        else
        {
          localFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
              + File.separator + "Wallpaper HD Hijab Cartoon");
        }
        if (!localFile2.exists())
          localFile2.mkdirs();
        String str4 = localFile2.getAbsolutePath();
        if (str4 != null)
          str4 = uniqueFileUri(str4, str2, str3);
        Uri localUri2;
        if (str4 != null)
        {
          localUri2 = Uri.parse(str4);
          if (localUri2 != null)
            localFile1 = new File(localUri2.getPath());
        }
        else
        {
          localUri2 = null;
        }
        if (localFile1 != null)
        {
          try
          {
            copyAsset(getResources().getAssets().openFd(str1), localFile1);
            // The scan request makes the new file visible to gallery apps. It is not sent if the
            // copy threw.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri2));
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            localFile1.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return localUri2;
      }
    }
    return null;
  }

  // Looks up the media store entry of the file, inserting one if it does not exist yet.
  private static Uri insertMediaUri(Context paramContext, File paramFile)
  {
    String str = paramFile.getAbsolutePath();
    ContentResolver localContentResolver = paramContext.getContentResolver();
    String[] arrayOfString1 = new String[1];
    arrayOfString1[0] = "_id";
    String[] arrayOfString2 = new String[1];
    arrayOfString2[0] = str;
    // The file is matched by its absolute path in the "_data" column. An existing row gives a
    // content URI ending in its id, e.g. ".../media/42".
    Cursor localCursor = localContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOfString1, "_data=? ", arrayOfString2, null);
    if ((localCursor != null) && (localCursor.moveToFirst()))
    {
      int i = localCursor.getInt(localCursor.getColumnIndex("_id"));
      localCursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
    }
    if (localCursor != null)
      localCursor.close();
    // A new row is inserted only for a file that exists on disk. Otherwise the result is null and
    // the caller starts no chooser.
    if (paramFile.exists())
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("_data", str);
      return paramContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
    }
    return null;
  }

  // Returns a file:// URI for a file name that is not yet taken in the directory.
  private static String uniqueFileUri(String paramString1, String paramString2, String paramString3)
  {
    String str = paramString2 + paramString3;
    File localFile = new File(paramString1, str);
    int i = 0;
    for (; localFile.exists(); localFile = new File(paramString1, str))
    {
      i++;
      str = paramString2 + i + paramString3;
    }
    return "file://" + paramString1 + File.separator + str;
  }

  private void requestStoragePermissionAndSet()
  {
    // 2 is the request code that onRequestPermissionsResult checks. The dialog listener reads it
    // from this field.
    this.permissionRequestCode = 2;
    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
    {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
      {
        showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
        {
          @Override
          public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
          {
            // Only the positive button asks for the permission; any other button does not.
            if (paramAnonymousInt == DialogInterface.BUTTON_POSITIVE)
            {
              ActivityCompat.requestPermissions(Photogallery_1602684734_feba958b6e_Content.this,
                  new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                  Photogallery_1602684734_feba958b6e_Content.this.permissionRequestCode);
            }
          }
        });
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
      return;
    }
    // Permission is already granted, so act on the page shown now.
    setWallpaperAt(this.viewPager.getCurrentItem());
  }

  /**
   * The index is bounds-checked because callers pass neighbour positions such as the last page
   * plus one. instantiateItem returns the live fragment or creates one, and it also refreshes
   * fragmentCache.
   */
  private void refreshFragmentAt(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    if ((paramInt >= 0) && (paramInt < this.pagerAdapter.getCount()))
    {
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, paramInt);
      if (localPhotoViewerFragment != null)
        localPhotoViewerFragment.setCaptionsVisible(paramBoolean1, paramBoolean2);
    }
  }

  /**
   * Copies in 8 KB chunks until read returns -1. IO errors are printed and rethrown to the caller.
   * Streams are closed in finally, input before output.
   */
  private static void copyAsset(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
    throws IOException
  {
    InputStream localInputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      byte[] arrayOfByte = new byte[8192];
      localInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
      localOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
      while (true)
      {
        int i = localInputStream.read(arrayOfByte);
        if (i == -1)
          break;
        localOutputStream.write(arrayOfByte, 0, i);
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
        if (localInputStream != null)
          localInputStream.close();
        if (localOutputStream != null)
          localOutputStream.close();
      }
      catch (IOException localIOException1)
      {
        localIOException1.printStackTrace();
        throw localIOException1;
      }
    }
  }

  private void showPermissionRationale(String paramString, DialogInterface.OnClickListener paramOnClickListener)
  {
    android.support.v7.app.AlertDialog.Builder localBuilder = new android.support.v7.app.AlertDialog.Builder(this).setMessage(paramString).setPositiveButton(android.R.string.ok, paramOnClickListener).setNegativeButton(android.R.string.cancel, paramOnClickListener);
    android.support.v7.app.AlertDialog localDialog = localBuilder.create();
    localDialog.show();
  }

  // Copies the photo to the app's files dir and builds a send intent for it through the file provider.
  private Intent buildShareIntent(int paramInt)
  {
    // The asset is copied into private storage under "<current millis><ext>" so the FileProvider
    // can serve it. Any failure returns null, and no share chooser is shown.
    if (this.shareEnabled)
    {
      Intent localIntent = new Intent("android.intent.action.SEND");
      localIntent.setType("image/*");
      String str1 = getPhotoPath(paramInt);
      if (str1 != "")
      {
        String str2 = str1.substring(str1.lastIndexOf("."));
        String str3 = System.currentTimeMillis() + str2;
        File localFile = new File(getFilesDir(), str3);
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try
        {
          localInputStream = getAssets().open(str1);
          byte[] arrayOfByte = new byte[1024];
          localFileOutputStream = new FileOutputStream(localFile);
          while (true)
          {
            int i = localInputStream.read(arrayOfByte, 0, 1024);
            if (i <= 0)
              break;
            localFileOutputStream.write(arrayOfByte, 0, i);
          }
          localFileOutputStream.close();
          localInputStream.close();
          // The authority is the package name plus ".provider". It must equal the provider's
          // declared authority.
          Uri localUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", localFile);
          // Grants the receiving app read access to the content URI.
          localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          localIntent.putExtra("android.intent.extra.STREAM", localUri);
          return localIntent;
        }
        catch (Exception localException)
        {
          try
          {
            if (localInputStream != null)
              localInputStream.close();
            if (localFileOutputStream != null)
              localFileOutputStream.close();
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

  private Intent createShareChooser(int paramInt)
  {
    if (this.shareEnabled)
    {
      Intent localIntent = buildShareIntent(paramInt);
      if (localIntent != null)
        return Intent.createChooser(localIntent, getString(R.string.share_using));
    }
    return null;
  }

  /**
   * Returns "assetFolder/gallery_2/file", or "" for an index out of range or an empty entry.
   * Callers test for "" before opening the asset.
   */
  private String getPhotoPath(int paramInt)
  {
    String[] arrayOfString1 = getResources().getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files);
    if ((paramInt >= 0) && (paramInt < arrayOfString1.length) && (!arrayOfString1[paramInt].equals("")))
      return "Photogallery_1602684734_feba958b6e" + "/gallery_2/" + arrayOfString1[paramInt];
    return "";
  }

  private void setWallpaperAt(int paramInt)
  {
    if (this.wallpaperEnabled)
    {
      // Below API 9, unless the legacy helper is enabled, the wallpaper is set directly from the
      // asset stream. Every other case goes through the "set as" chooser.
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!LegacyWallpaperHelper.isAvailable()))
      {
        String str1 = getPhotoPath(paramInt);
        if (str1 != "")
        {
          try
          {
            // Raised before setStream so the receiver can confirm success. It is cleared again if
            // the asset cannot be opened.
            this.wallpaperSetPending = true;
            InputStream localInputStream = getResources().getAssets().open(str1);
            WallpaperManager.getInstance(this).setStream(localInputStream);
            localInputStream.close();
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
      launchSetAsIntent(paramInt);
    }
  }

  private void launchSetAsIntent(int paramInt)
  {
    if (this.wallpaperEnabled)
    {
      String str1 = getPhotoPath(paramInt);
      if (str1 != "")
      {
        // The chooser needs a media store content URI, so the asset is first copied to a real file
        // and then registered.
        Uri localUri1 = copyAssetToPictures(paramInt, this.wallpaperEnabled);
        Uri localUri2 = insertMediaUri(this, new File(localUri1.getPath()));
        if (localUri2 != null)
        {
          Intent localIntent1 = new Intent("android.intent.action.ATTACH_DATA");
          localIntent1.setDataAndType(localUri2, "image/*");
          localIntent1.putExtra("mimeType", "image/*");
          // Grants both read and write access to the URI. The chooser then starts in a new task.
          localIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent localIntent4 = Intent.createChooser(localIntent1, getString(R.string.set_as_chooser_title));
          localIntent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();
          try
          {
            startActivity(localIntent4);
            return;
          }
          catch (ActivityNotFoundException localActivityNotFoundException)
          {
            // Fallback order: the legacy helper first, then a direct WallpaperManager stream.
            if (LegacyWallpaperHelper.isAvailable())
            {
              LegacyWallpaperHelper.launch(this);
              return;
            }
            // No app can take the image: set it directly as wallpaper instead.
            try
            {
              if (str1 != "")
              {
                try
                {
                  this.wallpaperSetPending = true;
                  InputStream localInputStream = getResources().getAssets().open(str1);
                  WallpaperManager.getInstance(this).setStream(localInputStream);
                  localInputStream.close();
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
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  // Keeps the captions of the current and the next page in sync while scrolling.
  @Override
  public final void onPageScrolled(int paramInt, float paramFloat, int offsetPixels)
  {
    refreshFragmentAt(paramInt, this.captionsVisible, false);
    // On the last page this index equals the page count and is ignored by refreshFragmentAt.
    refreshFragmentAt(paramInt + 1, this.captionsVisible, false);
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // Clears the pager's pending action before refreshing the caption of the given page.
    this.viewPager.pendingFragment = null;
    refreshFragmentAt(paramInt, this.captionsVisible, false);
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
    int i = super.getDetailOverridesResId();
    // Unpinned detail styles are swapped for their pinned counterparts. Any other style is
    // returned unchanged.
    if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
      i = R.style.DetailOverrides_PinnedWithBackgroundImage;
    else if (i == R.style.DetailOverrides_UnpinnedNoImage)
      i = R.style.DetailOverrides_PinnedNoImage;
    return i;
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
    AndromoActivity.ActivityHelper localActivityHelper = navHelper;
    boolean bool = localActivityHelper.isParentReachable(this, "material");
    return bool;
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
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    int i = this.viewPager.getCurrentItem();
    if (i != -1)
    {
      switch (paramMenuItem.getGroupId())
      {
      // The group ids must match those used in onCreateContextMenu: 1 for wallpaper, 3 for share.
      // Group 2 is consumed with no action.
      case 1:
        if (this.wallpaperEnabled)
          requestStoragePermissionAndSet();
        break;
      case 2:
        break;
      case 3:
        if (this.shareEnabled)
        {
          Intent localIntent = createShareChooser(i);
          if (localIntent != null)
            startActivity(localIntent);
        }
        break;
      default:
        return super.onContextItemSelected(paramMenuItem);
      }
      return true;
    }
    return super.onContextItemSelected(paramMenuItem);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    int i = R.string.Photogallery_1602684734_feba958b6e_activity_title;
    setToolbarTitle(i);
    // With saved state the key defaults to true. A fresh start uses captionsEnabled.
    this.captionsVisible = paramBundle != null ? paramBundle.getBoolean("CaptionState", true) : this.captionsEnabled;
    this.imageLoader = ImageLoader.getInstance(this);
    String str1 = "android.intent.action.WALLPAPER_CHANGED";
    IntentFilter localIntentFilter = new IntentFilter(str1);
    BroadcastReceiver localBroadcastReceiver = this.wallpaperChangedReceiver;
    // Registered here and unregistered in onDestroy. The two calls must stay paired, or
    // unregisterReceiver throws.
    registerReceiver(localBroadcastReceiver, localIntentFilter);
    FragmentManager localFragmentManager = getSupportFragmentManager();
    this.pagerAdapter = new PhotoPagerAdapter(localFragmentManager);
    this.viewPager = (PhotoViewPager)findViewById(R.id.pager);
    float f = 16.0F;
    Resources localResources = getResources();
    DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
    // 16 dp becomes 32 px at density 2.0.
    int j = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, localDisplayMetrics);
    this.viewPager.setPageMargin(j);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    if (this.scrollToIndexEnabled)
    {
      Bundle localBundle = getIntent().getExtras();
      int k;
      // -1 means no start index was passed, and the pager stays on its first page.
      if (localBundle != null)
        k = localBundle.getInt("index_position", -1);
      else
        k = -1;
      if (k != -1)
        this.viewPager.setCurrentItem(k, false);
    }
    AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
  }

  @Override
  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
    paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
    if (this.wallpaperEnabled)
      paramContextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    if (this.shareEnabled)
      paramContextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    MenuInflater localMenuInflater = getMenuInflater();
    int i = R.menu.photo_viewer_options_menu;
    localMenuInflater.inflate(i, paramMenu);
    if (paramMenu != null)
    {
      if (!this.captionsEnabled)
        paramMenu.removeItem(R.id.captions);
      if (!this.wallpaperEnabled)
        paramMenu.removeItem(R.id.set_as_wallpaper);
    }
    // Share is added in code rather than from the menu resource, and is always shown as an
    // action.
    if (this.shareEnabled)
    {
      MenuItem localMenuItem2 = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (localMenuItem2 != null)
      {
        localMenuItem2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (localMenuItem2 != null)
        {
          localMenuItem2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          localMenuItem2.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    boolean bool = super.onCreateOptionsMenu(paramMenu);
    return bool;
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
    BroadcastReceiver localBroadcastReceiver = this.wallpaperChangedReceiver;
    unregisterReceiver(localBroadcastReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    int i = paramMenuItem.getItemId();
    if (i != R.id.captions)
    {
      switch (i)
      {
      case R.id.set_as_wallpaper:
        requestStoragePermissionAndSet();
        return true;
      case R.id.share:
        Intent localIntent = createShareChooser(this.viewPager.getCurrentItem());
        if (localIntent != null)
          startActivity(localIntent);
        return true;
      default:
        return super.onOptionsItemSelected(paramMenuItem);
      }
    }
    // Toggle the captions and apply the new state to every cached page.
    this.captionsVisible ^= true;
    // Only the current page goes through instantiateItem with the second flag true. The others
    // come from the weak cache, so destroyed pages are skipped. Pages created later take
    // captionsVisible from getItem.
    int j = this.viewPager.getCurrentItem();
    refreshFragmentAt(j, this.captionsVisible, true);
    for (int l = 0; l < this.pagerAdapter.getCount(); l++)
    {
      PhotoPagerAdapter localPhotoPagerAdapter = this.pagerAdapter;
      Fragment localFragment = null;
      WeakReference<Fragment> localWeakReference = localPhotoPagerAdapter.fragmentCache.get(l);
      if (localWeakReference != null)
        localFragment = localWeakReference.get();
      PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localFragment;
      if ((l != j) && (localPhotoViewerFragment != null))
        localPhotoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
    }
    return true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    if (paramInt != 2)
    {
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
      return;
    }
    // The results array is empty when the request was interrupted.
    if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED))
      setWallpaperAt(this.viewPager.getCurrentItem());
  }

  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    // Runs after onCreate and uses the same key and default.
    if (paramBundle != null)
    {
      String str = "CaptionState";
      boolean bool = paramBundle.getBoolean(str, true);
      this.captionsVisible = bool;
    }
    super.onRestoreInstanceState(paramBundle);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // "CaptionState" must match the key read in onCreate and onRestoreInstanceState.
    if (paramBundle != null)
    {
      String str = "CaptionState";
      boolean bool = this.captionsVisible;
      paramBundle.putBoolean(str, bool);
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

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
  {
    /**
     * Keyed by page position. Weak references let destroyed fragments be collected. An entry may
     * remain holding a cleared reference.
     */
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager paramFragmentManager)
    {
      super(paramFragmentManager);
    }

    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
      super.destroyItem(paramViewGroup, paramInt, paramObject);
      // Clears the reference but keeps the key, so lookups must still check get() for null.
      WeakReference<Fragment> localWeakReference = this.fragmentCache.get(paramInt);
      if (localWeakReference != null)
        localWeakReference.clear();
    }

    @Override
    public final int getCount()
    {
      // The array is read again on every call, so the count always follows the resource.
      return Photogallery_1602684734_feba958b6e_Content.this.getResources().getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files).length;
    }

    @Override
    public final Fragment getItem(int paramInt)
    {
      Resources localResources = Photogallery_1602684734_feba958b6e_Content.this.getResources();
      if (localResources != null)
      {
        String[] arrayOfString1 = localResources.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files);
        String[] arrayOfString3 = localResources.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_titles);
        String[] arrayOfString2 = localResources.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_captions);
        // Files, titles and captions are read by the same index, so the three arrays must be
        // parallel and of equal length.
        if ((arrayOfString1 != null) && (arrayOfString3 != null) && (arrayOfString2 != null))
          return PhotoViewerFragment.newInstance("Photogallery_1602684734_feba958b6e" + "/gallery_2/" + arrayOfString1[paramInt], arrayOfString3[paramInt], arrayOfString2[paramInt], captionsVisible, imageLoader);
      }
      return null;
    }

    @Override
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
      Object localObject = super.instantiateItem(paramViewGroup, paramInt);
      if (localObject != null)
      {
        PhotoViewerFragment localFragment = (PhotoViewerFragment)localObject;
        // Any older reference for this position is cleared before it is replaced.
        WeakReference<Fragment> localWeakReference = this.fragmentCache.get(paramInt);
        if (localWeakReference != null)
          localWeakReference.clear();
        this.fragmentCache.put(paramInt, new WeakReference<Fragment>(localFragment));
      }
      return localObject;
    }
  }

  final class WallpaperChangeReceiver extends BroadcastReceiver
  {
    private WallpaperChangeReceiver()
    {
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      // Any WALLPAPER_CHANGED broadcast counts while the flag is set, so the toast appears only
      // for a change this screen started, and only once, since the flag is cleared here.
      if (Photogallery_1602684734_feba958b6e_Content.this.wallpaperSetPending)
      {
        Toast toast = Toast.makeText(paramContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
        toast.show();
        Photogallery_1602684734_feba958b6e_Content.this.wallpaperSetPending = false;
      }
    }
  }
}
