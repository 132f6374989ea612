/*
 * Shows a swipeable gallery of photos bundled as assets and listed in a string-array resource, and
 * lets the user share the current photo or set it as wallpaper. The pager adapter builds one
 * viewer fragment per array entry and keeps weak references to the fragments, so caption
 * visibility can be pushed to pages that already exist. Both menus send wallpaper requests through
 * the storage-permission check. A grant, either at once or later in the callback for request code
 * 2, calls setWallpaperFromAsset, which streams the asset to WallpaperManager or copies it to
 * Pictures and opens a "set as" chooser. A receiver registered in onCreate and removed in
 * onDestroy shows a success toast only while settingWallpaper is true.
 */
package valvovel.wallpaper;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

import valvovel.wallpaper.ads.AdConfig;

public class Photogallery_1602685310_bf7819fa49_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code for the rationale dialog's callback. It is set to 2 on each permission check,
     * which is the literal that onRequestPermissionsResult tests.
     */
    private int permissionRequestCode;
    /**
     * Static, so one helper serves every instance; here it only answers whether the parent screen
     * is reachable.
     */
    private static AndromoActivity.ActivityHelper materialHelper = new AndromoActivity.ActivityHelper();
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * When true, onCreate moves the pager to the page named by the "index_position" intent extra.
     */
    private boolean restorePosition = true;
    /**
     * Read from the feature flag once per instance. When false, the wallpaper menu entries are not
     * shown and both wallpaper methods return without acting.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Created with the instance, so the object registered in onCreate is the same one unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set true just before a direct WallpaperManager write. It is cleared on failure, or by the
     * receiver after the success toast, so wallpaper changes made elsewhere show no toast.
     */
    private boolean settingWallpaper = false;
    /**
     * Starts equal to captionsEnabled. The saved bundle may overwrite it in onCreate and
     * onRestoreInstanceState, and the captions menu item toggles it.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Assigned in onCreate and passed to every fragment the adapter builds, so getItem depends on
     * onCreate having run first.
     */
    private ImageLoader imageLoader = null;

    // Copies the photo asset into the public Pictures folder and returns its file:// URI.
    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        // An empty string here means the position is out of range or its array entry is blank.
        String photoAssetPath = getPhotoAssetPath(position);
        File file = null;
        if (photoAssetPath != "") {
            Uri parse = Uri.parse(photoAssetPath);
            if (parse != null) {
                String lastPathSegment = parse.getLastPathSegment();
                // The extension keeps its dot: "sunset.jpg" gives ".jpg".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper", so repeated calls produce
                // wallpaper.jpg, wallpaper1.jpg and so on through buildUniqueFileUri.
                if (forWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        extension = ".jpg";
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    extension = ".jpg";
                    lastPathSegment = "image";
                }
                File file2;
                // On FROYO and later the platform supplies the public Pictures directory; earlier
                // releases build the same path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Hijab Cartoon");
                } else {
                    file2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
                }
                // mkdirs also creates missing parents. Its result is not checked, so a failed
                // creation only shows up as an IOException during the copy.
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                String absolutePath = file2.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = buildUniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                Uri uri = null;
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                        // The media scanner broadcast asks the platform to index the new file so
                        // gallery apps can list it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Null is returned only when the asset path is empty or cannot be parsed;
                // otherwise the caller receives the chosen URI whatever the copy's outcome.
                return uri;
            }
        }
        return null;
    }

    private static Uri insertImageIntoMediaStore(Context context, File imageFile) {
        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            // A matching row with id 42 becomes EXTERNAL_CONTENT_URI followed by "/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!imageFile.exists()) {
            return null;
        } else {
            ContentValues values = new ContentValues();
            values.put("_data", imagePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    // Appends a counter to the name until no file with that name exists in the folder.
    private static String buildUniqueFileUri(String path, String prefix, String extension) {
        // With prefix "wallpaper" and ".png", the method tries wallpaper.png, then wallpaper1.png,
        // then wallpaper2.png. The first candidate has no number, so the counter starts at 1.
        int i = 0;
        String fileName = prefix + extension;
        File file = new File(path, fileName);
        while (file.exists()) {
            i++;
            fileName = prefix + i + extension;
            file = new File(path, fileName);
        }
        // Only the name is chosen here; the file itself is created later by the copy.
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Gate before setting wallpaper. If WRITE_EXTERNAL_STORAGE is already granted, the current
     * page is set at once; otherwise the permission is requested, possibly after a rationale
     * dialog, and the work resumes in onRequestPermissionsResult.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            // This is true after an earlier denial. The dialog then explains the need, and only
            // its OK button sends the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int button) {
                        // Both dialog buttons share this listener, so Cancel just dismisses the
                        // dialog without a request.
                        if (button == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1602685310_bf7819fa49_Content.this, permissions, Photogallery_1602685310_bf7819fa49_Content.this.permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 matches the field set above and the code checked in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, 2);
            }
        } else {
            setWallpaperFromAsset(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Positions outside the adapter's range are ignored, so onPageScrolled can pass position + 1
     * on the last page without effect.
     */
    private void setCaptionState(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the fragment the adapter already manages for this position,
            // or creates one, and it also refreshes the adapter's weak-reference cache.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    // Copies the asset to the file; errors are logged and rethrown, streams are always closed.
    private static void copyAssetToFile(AssetFileDescriptor assetResource, File targetFile) throws IOException {
        InputStream bufferedInputStream = null;
        OutputStream bufferedOutputStream = null;
        try {
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetResource.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            while (true) {
                int read = bufferedInputStream.read(buf);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buf, 0, read);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            // Rethrown so copyPhotoToPictures can delete the partial file and show its toast.
            throw e2;
        } finally {
            // Input is closed before output. Closing the buffered output flushes its remaining
            // bytes, so an error there is also rethrown.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener receives both buttons and tells them apart by the button constant it is passed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a timestamped name, exposes it
     * through the "<package>.provider" authority and attaches it to an ACTION_SEND intent. Returns
     * null when sharing is off, the position has no photo, or any step throws.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // The name is the current millisecond count followed by the asset's extension, for
                // example a long number ending in ".jpg".
                String tempFileName = System.currentTimeMillis() + photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), tempFileName);
                InputStream open = null;
                FileOutputStream fileOutputStream = null;
                try {
                    open = getAssets().open(photoAssetPath);
                    byte[] buffer = new byte[1024];
                    fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        // Reads in 1 KiB chunks; a return of 0 or -1 ends the loop.
                        int bytesRead = open.read(buffer, 0, 1024);
                        if (bytesRead <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                    // Both streams are closed before the URI is made, so the file is complete
                    // before another app reads it.
                    fileOutputStream.close();
                    open.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Grants the receiving app read access to the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                } catch (Exception e) {
                    try {
                        if (open != null) open.close();
                        if (fileOutputStream != null) fileOutputStream.close();
                    } catch (IOException closeError) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null intent passes
     * through as null.
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path under the gallery folder. It returns "" for a
     * negative or too-large position or a blank entry, and each caller checks for "" before using
     * the path.
     */
    private String getPhotoAssetPath(int photoPos) {
        // The array is reloaded from resources on every call.
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1602685310_bf7819fa49_photo_files);
        if (photoPos < 0 || photoPos >= photoFiles.length || photoFiles[photoPos].equals("")) {
            return "";
        }
        return "Photogallery_1602685310_bf7819fa49/gallery_4/" + photoFiles[photoPos];
    }

    /**
     * Chooses how to set the wallpaper. Only below GINGERBREAD, and only when the legacy helper is
     * unavailable, is the asset streamed straight into WallpaperManager; every other case goes
     * through setWallpaperViaIntent.
     */
    private void setWallpaperFromAsset(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable()) {
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        // The flag is set before the write so that the WALLPAPER_CHANGED broadcast
                        // caused by setStream is recognised by the receiver and answered with the
                        // success toast.
                        this.settingWallpaper = true;
                        InputStream openStream = getResources().getAssets().open(photoAssetPath);
                        WallpaperManager.getInstance(this).setStream(openStream);
                        openStream.close();
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        // Cleared on failure so that a later wallpaper change made elsewhere does
                        // not show a success toast.
                        this.settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperViaIntent(position);
        }
    }

    /**
     * Saves the photo as a "wallpaper" file in Pictures, gets a MediaStore URI for it and offers
     * an ATTACH_DATA chooser so another app can apply it. If nothing can handle the chooser, it
     * falls back to the legacy helper when that is available, and otherwise streams the asset
     * directly into WallpaperManager.
     */
    private void setWallpaperViaIntent(int position) {
        if (this.wallpaperEnabled) {
            String photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // wallpaperEnabled is always true here because of the check above, so the saved
                // file is named "wallpaper" plus a counter.
                Uri savedUri = copyPhotoToPictures(position, this.wallpaperEnabled);
                Uri insertImageIntoMediaStore = insertImageIntoMediaStore(this, new File(savedUri.getPath()));
                if (insertImageIntoMediaStore != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(insertImageIntoMediaStore, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These flags grant both read and write URI access to the chosen app. The chooser
                    // then needs a new task because of the flag added next.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
                            return;
                        }
                        try {
                            if (photoAssetPath != "") {
                                try {
                                    // Same direct-write steps as in setWallpaperFromAsset: the
                                    // flag is set first so the receiver's toast fires, and it is
                                    // cleared if opening or writing fails.
                                    this.settingWallpaper = true;
                                    InputStream openStream = getResources().getAssets().open(photoAssetPath);
                                    WallpaperManager.getInstance(this).setStream(openStream);
                                    openStream.close();
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException e2) {
                                    this.settingWallpaper = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While a drag is in progress, the page at position and the one to its right are both on
     * screen, so both receive the current caption state without animation.
     */
    public final void onPageScrolled(int position, float arg1, int offsetPixels) {
        setCaptionState(position, this.captionsVisible, false);
        setCaptionState(position + 1, this.captionsVisible, false);
    }

    public final void onPageSelected(int position) {
        this.viewPager.pendingFragment = null;
        setCaptionState(position, this.captionsVisible, false);
    }

    /**
     * Returns the screen title. The wallpaper methods also call it after setting a wallpaper and
     * discard the result.
     */
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1602685310_bf7819fa49_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Maps the two unpinned detail styles to their pinned versions, so UnpinnedNoImage becomes
     * PinnedNoImage; any other style from the parent is kept.
     */
    protected int getDetailOverridesResId() {
        int defaultTheme = super.getDetailOverridesResId();
        if (defaultTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (defaultTheme == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return defaultTheme;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Delegates to the shared static helper with the "material" key.
     */
    protected boolean isParentReachable() {
        return materialHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu group ids set in onCreateContextMenu choose the action: 1 sets the wallpaper
     * through the permission check, 3 opens the share chooser, and 2 is accepted with no action.
     * Other groups go to the parent. Handled groups return true even when nothing is started.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int itemIndex = this.viewPager.getCurrentItem();
        if (itemIndex == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    ensureStoragePermission();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareChooser = createShareChooser(itemIndex);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1602685310_bf7819fa49_activity_title);
        // Caption visibility defaults to captionsEnabled. After recreation it comes from
        // "CaptionState", which reads as true when the key is absent.
        boolean captionsVisible = this.captionsEnabled;
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        this.captionsVisible = captionsVisible;
        // Must be assigned before the adapter is attached, because getItem passes it to each
        // fragment.
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Paired with unregisterReceiver in onDestroy, so the success toast can still appear while
        // the screen is stopped.
        registerReceiver(this.wallpaperChangedReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // The gap between pages is 16dp; at density 2.0 that is 32 pixels.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // The "index_position" extra picks the starting page, and the jump is made without
        // animation. A missing extra or -1 leaves the pager on page 0.
        if (this.restorePosition) {
            int pos = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pos = extras.getInt("index_position", -1);
            }
            if (pos != -1) {
                this.viewPager.setCurrentItem(pos, false);
            }
        }
        // Loads the banner into the contentAdLayout container; onDelayedAdLoad repeats the same
        // call.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * Items are added only for enabled features. Their group ids, 1 for wallpaper and 3 for share,
     * are what onContextItemSelected switches on, and every item id is 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo extraInfo) {
        super.onCreateContextMenu(menu, v, extraInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Items for disabled features are removed from the inflated menu. Share is added in code with
     * id R.id.share, which is the id onOptionsItemSelected matches.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Always shows share in the toolbar instead of the overflow menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    /**
     * The captions item flips visibility for the current page with animation and for every other
     * cached page without it. Pages that are not cached pick up the new value from captionsVisible
     * when getItem builds them.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemIndex;
        switch (item.getItemId()) {
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                itemIndex = this.viewPager.getCurrentItem();
                setCaptionState(itemIndex, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // The reference may already be cleared by destroyItem or by garbage
                    // collection; a null fragment is skipped.
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (i != itemIndex && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // Follows the same path as the context menu's wallpaper item. No wallpaperEnabled
                // check is needed here because the item is removed from the menu when the feature
                // is off.
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2, the storage request, is handled here. A grant sets the wallpaper for whichever
     * page is current at that moment; a denial or an empty result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaperFromAsset(this.viewPager.getCurrentItem());
        }
    }

    /**
     * Reads the same key and default as onCreate, and sets the field before the parent restores
     * view state.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Saves captionsVisible under "CaptionState", the key read back in onCreate and
     * onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * photo_main must contain R.id.pager as a PhotoViewPager and R.id.contentAdLayout as a
     * LinearLayout, since onCreate casts both.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    // Shows a confirmation once the wallpaper set by this screen has changed.
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        /**
         * Runs for every WALLPAPER_CHANGED broadcast. It acts only while settingWallpaper is true
         * and then clears the flag, so each request shows at most one toast.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1602685310_bf7819fa49_Content.this.settingWallpaper) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1602685310_bf7819fa49_Content.this.settingWallpaper = false;
            }
        }
    }

    /**
     * Builds one viewer fragment for each entry in the photo file array and tracks the live
     * fragments by position in fragmentCache, which onOptionsItemSelected walks to update
     * captions.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let fragments be collected after the pager drops them, so a stored entry
         * may no longer hold a fragment.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * After the parent removes the fragment, the reference for that position is cleared but
         * the map entry remains, so later lookups find an empty reference.
         */
        public final void destroyItem(ViewGroup group, int position, Object object) {
            super.destroyItem(group, position, object);
            WeakReference<Fragment> reference = fragmentCache.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        /**
         * The titles and captions arrays are indexed by the same position in getItem and must be
         * at least this long.
         */
        public final int getCount() {
            return Photogallery_1602685310_bf7819fa49_Content.this.getResources()
                    .getStringArray(R.array.Photogallery_1602685310_bf7819fa49_photo_files).length;
        }

        /**
         * Builds a fragment from the file, title and caption at the same index and passes the
         * current caption visibility, so new pages match the rest. Returns null only if the
         * resources or an array is null.
         */
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1602685310_bf7819fa49_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1602685310_bf7819fa49_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1602685310_bf7819fa49_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1602685310_bf7819fa49_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1602685310_bf7819fa49/gallery_4/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], Photogallery_1602685310_bf7819fa49_Content.this.captionsVisible,
                            Photogallery_1602685310_bf7819fa49_Content.this.imageLoader);
                }
            }
            return null;
        }

        /**
         * Any earlier reference for this position is cleared and replaced, so the cache holds the
         * fragment the adapter returned most recently.
         */
        public final Object instantiateItem(ViewGroup group, int position) {
            Object item = super.instantiateItem(group, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = fragmentCache.get(position);
                if (reference != null) {
                    reference.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
