/*
 * Shows a swipeable gallery of bundled asset images, one PhotoViewerFragment per page, and lets
 * the user toggle captions, share the current image or set it as wallpaper. The pager adapter
 * builds each page from three parallel string-array resources (files, titles, captions) and keeps
 * weak references to live fragments, so a caption toggle can reach pages already created. A
 * wallpaper request first passes a storage-permission check. It then either streams the asset
 * straight into WallpaperManager, or exports it to the public Pictures folder, registers it with
 * MediaStore and offers an ACTION_ATTACH_DATA chooser. Sharing copies the asset into app-private
 * storage and exposes it through a file provider URI, while the wallpaperPending flag links the
 * direct-set paths to a receiver for ACTION_WALLPAPER_CHANGED that shows a success toast.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnPageChangeListener so that scrolling and selection can push the current caption
 * visibility onto the pages coming into view.
 */
public class Photogallery_1602682345_828c2e918d_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Supplies pages lazily; the state pager adapter may destroy and recreate fragments, so
     * fragmentCache holds only weak references keyed by position and is refreshed on every
     * instantiateItem call.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Maps a position to the most recently instantiated fragment; after destroyItem an entry
         * can remain with a cleared reference, so readers must check get() for null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap();

        @Override
        public Fragment getItem(int position)
        {
            Resources res = getResources();
            if (res != null)
            {
                // The three arrays are read by the same position, so titles and captions need at
                // least as many entries as files, whose length getCount reports; a shorter array
                // throws ArrayIndexOutOfBoundsException here.
                String[] files = res.getStringArray(valvovel.wallpaper.R.array.Photogallery_1602682345_828c2e918d_photo_files);
                String[] titles = res.getStringArray(valvovel.wallpaper.R.array.Photogallery_1602682345_828c2e918d_photo_titles);
                String[] captions = res.getStringArray(valvovel.wallpaper.R.array.Photogallery_1602682345_828c2e918d_photo_captions);
                if (files != null && titles != null && captions != null)
                {
                    // Builds the same asset path as getAssetPath, e.g. a files entry "a.jpg"
                    // becomes the gallery_1 folder path ending in "/a.jpg"; the current
                    // captionsVisible value and the shared loader are fixed into the fragment when
                    // it is created.
                    return PhotoViewerFragment.newInstance("Photogallery_1602682345_828c2e918d/gallery_1/" + files[position],
                           titles[position], captions[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // super returns the fragment the manager still holds for this position or else calls
            // getItem; either way the cache entry is replaced, so refreshItem and the caption loop
            // in onOptionsItemSelected see the live instance.
            Object item = super.instantiateItem(container, position);

            if (item != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weak = fragmentCache.get(position);
                if (weak != null)
                {
                    // Clearing the old reference means any holder of that WeakReference can no
                    // longer reach the replaced fragment.
                    weak.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // The map entry is kept but cleared, so after destruction a lookup yields a reference
            // whose get() returns null rather than no entry at all.
            WeakReference<Fragment> weak = fragmentCache.get(position);
            if (weak != null)
            {
                weak.clear();
            }
        }

        @Override
        public int getCount()
        {
            // The page count comes from the files array alone.
            return getResources().getStringArray(valvovel.wallpaper.R.array.Photogallery_1602682345_828c2e918d_photo_files).length;
        }
    }

    PhotoViewPager pager;
    PhotoPagerAdapter adapter;

    int pendingIndex = -1;


    /**
     * When true, onCreate moves the pager to the page given by the "index_position" intent extra,
     * if one is present.
     */
    private boolean restoreIndex = true;
    /**
     * Read once when the activity is constructed; when false the wallpaper menu entries are
     * removed and setWallpaper and attachAsWallpaper return without doing anything.
     */
    private boolean wallpaperEnabled                        = ! FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled                            = true ;
    private boolean captionsEnabled                         = true ;

    /**
     * Request code for the permission request made from the rationale dialog; it is set to 2 so
     * that it matches the code onRequestPermissionsResult checks.
     */
    private int permissionRequestCode;
    private static ActivityHelper activityHelper = new ActivityHelper();

    private Uri exportImage(int index, boolean asWallpaper)
    {
        final String assetPath = getAssetPath(index);
        if(assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null)
            {
                String assetName;
                String extension;
                assetName = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "beach.png" gives ".png".
                extension = assetName.substring(assetName.lastIndexOf("."));

                if(asWallpaper)
                {
                    if (assetName == null || "".equals(assetName)) {
                        assetName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = assetName.substring(assetName.lastIndexOf("."));
                        assetName = "wallpaper";
                    }
                }
                else if (assetName == null || "".equals(assetName))
                {
                    assetName = "image";
                    extension = ".jpg";
                }


                File savedPicsDir;
                // Froyo and later use the platform's public Pictures directory; older releases
                // build a Pictures folder under the external storage root, and both cases use the
                // same subfolder name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    final File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    savedPicsDir = new File(picturesDir, File.separator + "Wallpaper HD Hijab Cartoon");}
                else
                {
                    final File appDir = Environment.getExternalStorageDirectory();
                    final File picturesDir = new File(appDir, "Pictures");
                    savedPicsDir = new File(picturesDir, File.separator + "Wallpaper HD Hijab Cartoon");
                }

                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // output file below throws an IOException, which the catch block handles.
                if (!savedPicsDir.exists())
                {
                    savedPicsDir.mkdirs();
                }

                String picPath = null;
                Uri savedUri = null;
                File savedFilePath = null;
                picPath = savedPicsDir.getAbsolutePath();
                if(picPath != null)
                {
                    picPath = uniqueFileName(picPath, assetName, extension);
                }

                if(picPath != null)
                {
                    savedUri = Uri.parse(picPath);
                    if(savedUri != null)
                    {
                        savedFilePath = new File(savedUri.getPath());
                    }
                }

                if(savedFilePath != null)
                {
                    try
                    {
                        AssetManager am = getResources().getAssets();
                        // openFd can only open assets stored uncompressed in the APK; a compressed
                        // asset makes it throw, which leads to the delete-and-toast path.
                        AssetFileDescriptor afd = am.openFd(assetPath);
                        copyAssetToFile(afd, savedFilePath);

                        // The scan broadcast makes the new file known to MediaStore, where
                        // findOrInsertMediaUri later looks it up by path.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
                        sendBroadcast(scanFileIntent);
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                        savedFilePath.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return savedUri;
            }
        }

        return null;
    }


    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri mediaUri = null;
        // If several rows share the path, only the first one is used.
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        // The cursor is closed on both branches before the method returns.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * Returns a file name which is unique in the specified directory. This is done by
     * adding/incrementing integers between the file name/extension.
     */
    private static String uniqueFileName(String dir, String fileName, String extension) {
        String filePath = fileName + extension;
        File file = new File(dir, filePath);

        // The unnumbered name is tried first and the counter starts at 1, so if "wallpaper.jpg"
        // and "wallpaper1.jpg" both exist, the loop stops at "wallpaper2.jpg".
        for (int c = 1; file.exists(); c++) {
            filePath = fileName + c + extension;
            file = new File(dir, filePath);
        }

        return "file://" + dir + File.separator + filePath;
    }

    /**
     * Both wallpaper menus start here. When storage write permission is already granted, the
     * current page is set as wallpaper at once. Otherwise permission is requested, with a
     * rationale dialog first when the system says one is due, and onRequestPermissionsResult picks
     * up under request code 2.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showRationaleDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Only the positive button requests the permission; any
                                // other button dismisses without asking.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                    ActivityCompat.requestPermissions(Photogallery_1602682345_828c2e918d_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Uses whichever page is showing at the time of the call.
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Starts from captionsEnabled at construction and is then overwritten in onCreate from saved
     * state when there is one.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Assigned in onCreate before the adapter is attached, so fragments built by getItem receive
     * this instance.
     */
    private ImageLoader imageLoader = null;

    /**
     * Applies caption visibility to the page at index and ignores indices out of range, such as
     * position + 1 on the last page. It goes through instantiateItem, which returns the existing
     * fragment or creates one and also refreshes fragmentCache.
     */
    private void refreshItem(int index, boolean captionsVisible, boolean animate)
    {
        if(index >= 0 && index < adapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, index);
            if (fragment != null)
                fragment.setCaptionsVisible(captionsVisible, animate);
        }
    }


    /**
     * Streams the asset descriptor into destFile in 8 KB chunks, overwriting any file already
     * there. Errors are logged and rethrown so that exportImage can delete the partial file; the
     * finally block closes both streams and rethrows any error from closing as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            final byte buffer[] = new byte[8192];
            int count;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();

                if(out != null)
                    out.close();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }


    /**
     * OK and Cancel share one listener, which tells them apart by its which argument.
     */
    private void showRationaleDialog(String rationale, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener)
                .create()
                .show();
    }

    /**
     * Copies the asset into app-private files under a name made of the current time in
     * milliseconds plus the asset's extension, so a .png asset becomes "<millis>.png". It then
     * wraps the copy in a file provider URI under the authority "<package>.provider" and returns
     * an ACTION_SEND intent that grants read access. Returns null when sharing is off, when the
     * index has no asset, or when any step throws; in that last case both streams are closed and
     * errors from closing are ignored.
     */
    private Intent createShareIntent(int index)
    {
        Intent result = null;
        if (shareEnabled) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String assetPath = getAssetPath(index);
            if (assetPath != "") {
                final String extension = assetPath.substring(assetPath.lastIndexOf("."));
                final String fileName = System.currentTimeMillis() + extension;
                final File workingFile = new File(getFilesDir(), fileName);
                InputStream istr = null;
                FileOutputStream fout = null;
                byte[] buf;
                try {
                    istr = getAssets().open(assetPath);
                    buf = new byte[1024];
                    fout = new FileOutputStream(workingFile);
                    int byteCount;
                    // The copy stops when read returns 0 or -1.
                    while ((byteCount = istr.read(buf, 0, 1024)) > 0) {
                        fout.write(buf, 0, byteCount);
                    }
                    fout.close();
                    istr.close();
                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider",
                            workingFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    result = intent;
                } catch (Exception ex) {
                    try {
                        if (istr != null) istr.close();
                        if (fout != null) fout.close();
                    } catch (IOException closeError) {
                    }
                    result = null;
                }
            }
        }
        return result;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null when no share
     * intent could be built, and both callers check for that before starting it.
     */
    private Intent createShareChooser(int index) {
        Intent result = null;
        if (shareEnabled) {
            final Intent intent = createShareIntent(index);
            if (intent != null) {
                final String title = getString(R.string.share_using);
                result = Intent.createChooser(intent, title);
            }
        }
        return result;
    }

    /**
     * Returns the asset-relative path for index, or an empty string when index is outside the
     * files array or its entry is blank; callers test for that empty result before opening the
     * asset.
     */
    private String getAssetPath(int index)
    {
        Resources resources = getResources();
        String photoFiles[] = resources.getStringArray(valvovel.wallpaper.R.array.Photogallery_1602682345_828c2e918d_photo_files);

        if(index >= 0 && index < photoFiles.length)
        {
            if(!photoFiles[index].equals(""))
            {
                return "Photogallery_1602682345_828c2e918d/gallery_1/" + photoFiles[index];
            }
        }
        return "";
    }

    /**
     * Set just before a direct WallpaperManager write and cleared when that write fails or when
     * WallpaperSetReceiver handles the next wallpaper-changed broadcast.
     */
    private boolean wallpaperPending;

    /**
     * Below Gingerbread, when the legacy helper is not available, this writes the asset straight
     * into WallpaperManager; on every other device it passes the work to attachAsWallpaper, which
     * lets the user pick a target app from a chooser. It does nothing when wallpaperEnabled is
     * false.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable()) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    InputStream is;
                    try {
                        wallpaperPending = true;
                        is = getResources().getAssets().open(assetPath);
                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                        // setStream replaces the system wallpaper; the success toast comes later,
                        // from the ACTION_WALLPAPER_CHANGED broadcast.
                        manager.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachAsWallpaper(index);
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; because the field is final, both calls
     * use the same instance, which unregisterReceiver needs.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Exports the image to public storage, resolves it to a MediaStore URI and starts an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take the chooser,
     * it falls back to the legacy helper when that is available, or else writes the stream
     * directly as setWallpaper does. Nothing is launched when no media URI can be obtained.
     */
    private void attachAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(index);
            if(assetPath != "")
            {
                Uri uri = exportImage(index, wallpaperEnabled);
                File file = new File(uri.getPath());
                final Uri mediaUri = findOrInsertMediaUri(this, file);
                if (mediaUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooserIntent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
                        } else
                        {
                            try
                            {
                                if (assetPath != "") {
                                    InputStream is;
                                    try {
                                        wallpaperPending = true;
                                        is = getResources().getAssets().open(assetPath);
                                        final WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(is);
                                        is.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex2)
                            {

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1602682345_828c2e918d_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Replaces each unpinned detail style with its pinned counterpart, e.g. UnpinnedNoImage
     * becomes PinnedNoImage; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == valvovel.wallpaper.R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = valvovel.wallpaper.R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == valvovel.wallpaper.R.style.DetailOverrides_UnpinnedNoImage) {
            result = valvovel.wallpaper.R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(valvovel.wallpaper.R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id that onCreateContextMenu assigns from the CONTEXT_MENU_ID
     * constants. Group 2 is consumed without any action, and unknown groups go to the superclass.
     * The wallpaper case does not use index, because setWallpaperWithPermission reads the current
     * page itself.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        final int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case CONTEXT_MENU_ID_SET_AS_WALLPAPER:
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    break;
                case 2:
                    break;
                case CONTEXT_MENU_ID_SHARE:
                    if (shareEnabled) {
                        final Intent intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            result = true;
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }



    /**
     * Caption state and the image loader are set before the adapter is attached, because fragments
     * built from the adapter copy both values when they are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1602682345_828c2e918d_activity_title);

        // Saved state that lacks the key falls back to visible captions.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true)
                : captionsEnabled;
        imageLoader = ImageLoader.getInstance(this);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(valvovel.wallpaper.R.id.pager);

        // Converts the 16 dp page gap to pixels for the screen density, e.g. 32 px at a density of
        // 2.0.
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(marginPx);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        if (restoreIndex)
        {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            // Carry over the initial page
            if(bundle != null)
            {
                index = bundle.getInt("index_position", -1);
            }
            // -1 means no starting page was passed, so the pager stays at page 0; the jump below
            // is not animated.
            if(index != -1)
            {

                pager.setCurrentItem(index, false);

            }
        }
        AdBannerLoader.load(Photogallery_1602682345_828c2e918d_Content.this,
                (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // groupId must match the corresponding case label in the switch statement in onContextItemSelected.
        if (wallpaperEnabled) {
            menu.add(CONTEXT_MENU_ID_SET_AS_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(CONTEXT_MENU_ID_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the fixed menu, removes the caption and wallpaper items whose features are off,
     * then adds the share action in code, always shown on the toolbar with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(valvovel.wallpaper.R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Build own share menu
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(Photogallery_1602682345_828c2e918d_Content.this,
                (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);
    }

    /**
     * Releases the receiver registered in onCreate, so registration and unregistration stay paired
     * over the activity's life.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag; the current page animates the change, while the other
                // cached pages switch without animation in the loop below.
                captionsVisible = !captionsVisible;
                int index = pager.getCurrentItem();
                refreshItem(index, captionsVisible, true);
                for(int i = 0; i < adapter.getCount(); i++)
                {
                    // Only fragments that are already cached are updated
                    Fragment cached = null;
                    WeakReference<Fragment> weak = adapter.fragmentCache.get(i);
                    if (weak != null)
                    {
                        cached = weak.get();
                    }
                    PhotoViewerFragment fragment= (PhotoViewerFragment) cached;
                    // The current page is skipped because refreshItem has already updated it with
                    // animation.
                    if(i != index && fragment != null)
                    {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                result = true;
                break;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                result = true;
                break;
            case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {

    }



    /**
     * While the user drags, both the page at position and the page to its right can be visible, so
     * both get the current caption state; refreshItem ignores position + 1 past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int offsetPixels)
    {
        refreshItem(position, captionsVisible, false);
        refreshItem(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        pager.pendingFragment = null;
        refreshItem(position, captionsVisible, false);
    }

    /**
     * Only request code 2, used by setWallpaperWithPermission, is handled here. A grant goes on
     * with the page that is current when the result arrives, while a denial, or the empty result
     * array of an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;

        if (requestCode == 2) {
            handled = true;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pager.getCurrentItem());
            }
        }
        if (!handled) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, so both agree on the restored caption state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read.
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
    protected void setContentView() {
        // The layout must contain the pager and contentAdLayout views that onCreate looks up by
        // id.
        setContentView(valvovel.wallpaper.R.layout.photo_main);
    }

    /**
     * Shows the success toast only while a direct wallpaper write is pending, then clears the flag
     * so that later broadcasts stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Group ids shared by onCreateContextMenu and onContextItemSelected; no item added in
     * onCreateContextMenu uses group 2, which onContextItemSelected handles separately.
     */
    private static final int CONTEXT_MENU_ID_SET_AS_WALLPAPER = 1;
    private static final int CONTEXT_MENU_ID_SHARE = 3;

}
