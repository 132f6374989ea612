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

/**
 * Simple photo viewer activity
 */
public class Photogallery_1602687544_f99f9fa38e_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // Helper used to decide whether the parent activity can be reached.
    private static ActivityHelper navigationHelper = new ActivityHelper();

    int pendingIndex = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; later changes to the flag do not affect this
     * instance.
     */
    private boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false;
    /**
     * Overwritten in onCreate() from the saved state or from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageLoader imageLoader = null;

    /**
     * Saves the selected photo to the device's picture folder for use with the 'Set As' 
     * action.
     * 
     * @param position the ViewPager position for the selected photo
     * @param isWallpaper true to save the file under the base name "wallpaper"
     * @return the Uri of the wallpaper image file
     */
    private Uri saveWallpaperFile(int position, boolean isWallpaper) {
        
        String assetPath = getPhotoPath(position);
        if (assetPath == "") return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) return null;

        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its leading dot, for example "beach.png" gives ".png", because
        // uniqueFilePath appends it directly.
        String fileExt = fileName.substring(fileName.lastIndexOf("."));

        if (isWallpaper) {
            if ((fileName == null) || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExt = ".jpg"; // best guess
            }
            else {
                fileExt = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the source base name is dropped but its extension is kept. Saving
                // "beach.png" twice therefore gives "wallpaper.png" and then "wallpaper1.png".
                fileName = "wallpaper";
            }
        }
        else {
            if ((fileName == null) || "".equals(fileName)) {
                fileName = "image";
                fileExt = ".jpg";
            }
        }

        File saveDir;
        // From API 8 on, the public Pictures directory is used. Older builds assemble the same
        // path by hand, so both branches end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
                    File.separator + "Wallpaper HD Hijab Cartoon");
        }
        else {
            saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
        }

        if (! saveDir.exists()) {
            saveDir.mkdirs();
        }

        String destFileName = saveDir.getAbsolutePath();

        if (destFileName != null) {
            destFileName = uniqueFilePath(destFileName, fileName, fileExt);
        }

        File destFile = null;
        Uri destUri = null;

        if (destFileName != null) {

            destUri = Uri.parse(destFileName);
            if (destUri != null) {
                destFile = new File(destUri.getPath());
            }
        }

        if (destFile != null) {
            AssetFileDescriptor afd;
            try {
                afd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(afd, destFile);
                // Asks the media scanner to index the new file so it appears in gallery apps and
                // can get a MediaStore row.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            }
            catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return destUri;
    }

    /**
     * Searches for the media store URI for the specified file.
     *
     * @param context context of calling activity
     * @param imageFile file whose Uri is of interest
     * @return Uri of media store content for the file, or null if not found
     */
    private static Uri getMediaUri(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();

        // The lookup matches on the absolute file path stored in the DATA column, and only the
        // first matching row is used.
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media._ID
        }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                filePath
        }, null);

        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The row id is appended to the images collection Uri, for example id 42 gives
            // EXTERNAL_CONTENT_URI + "/42".
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (c != null) {
                c.close();
            }
            // not yet in the media store; adds it if the file exists
            if (imageFile.exists()) {
                // The scan broadcast is asynchronous, so the row may not exist yet. Inserting a
                // row with only the DATA path gives the chooser a content Uri straight away.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Generates a unique file name in the specified directory by appending
     * numbers to the base name of a pre-existing file.
     *
     * @param path directory where the file will be saved
     * @param desiredBaseName desired base file name (before the numeral
     *                        attached and the file extension)
     * @param desiredExtension desired file extension, including the dot
     * @return output path that results in a unique file in the directory
     */
    private static String uniqueFilePath(String path, String desiredBaseName,
            String desiredExtension) {

        String fileName = desiredBaseName + desiredExtension;

        File testFile = new File(path, fileName);
        int n = 0;

        while (testFile.exists()) {

            ++n;
            fileName = desiredBaseName + n + desiredExtension;
            testFile = new File(path, fileName);
        }

        return ("file://" + path + File.separator + fileName);
    }

    private int permissionRequestCode;

    /**
     * Requests permission to write the photo file and then sets it as
     * wallpaper.
     */
    private void requestStoragePermissionAndSet() {

        // The request code must stay 2 to match the case in onRequestPermissionsResult. It is
        // stored in a field because the dialog callback reads it later.
        permissionRequestCode = 2;
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale( this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                final String message = getString(R.string.file_save_permission_request);

                // Only the positive button requests the permission; any other button leaves it
                // ungranted and does nothing.
                showPermissionRationale(message, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {

                            ActivityCompat.requestPermissions(Photogallery_1602687544_f99f9fa38e_Content.this,
                                    new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, permissionRequestCode);
                        }
                    }
                });
            } else {

                // Uses the same request code 2 as the rationale path.
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 2);
            }
        } else {

            // When the permission is already held, the current page's photo is set straight away
            // with no prompt.
            setWallpaperAt(pager.getCurrentItem());
        }
    }

    /**
     * Updates (or re-creates) a fragment in the pager adapter.
     *
     * @param position index of fragment to refresh
     * @param showCaptions true to show captions, false to hide
     * @param withAnimation true to animate visibility change, false
     *                      otherwise
     */
    private void refreshFragment(int position, boolean showCaptions, boolean withAnimation) {

        // This guard is needed because callers pass page + 1, which equals getCount() on the last
        // page.
        if (position < 0 || position >= pagerAdapter.getCount()) {
            return;
        }

        // Returns the adapter's existing fragment for this position or creates one. It also
        // records a weak reference through the override below.
        PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager,
                position);
        if (fragment != null) {

            fragment.setCaptionsVisible(showCaptions, withAnimation);
        }
    }

    /**
     * Copies a resource asset to the specified file.
     *
     * @param afd file descriptor for the resource asset
     * @param destFile destination file object
     * @throws IOException if there is any sort of I/O error
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile)
            throws IOException {

        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];

            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));

            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // Logs the error and rethrows it, so the caller's catch decides what to do.
            throw e;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    // Closing the buffered output stream flushes its last partial buffer to the
                    // file.
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows an AlertDialog to ask if the user wishes to grant a permission.
     *
     * @param message the message to display
     * @param buttonListener OnClickListener for pressed buttons
     */
    private void showPermissionRationale(String message,
            DialogInterface.OnClickListener buttonListener) {

        android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertBuilder.setMessage(message)
                .setPositiveButton(android.R.string.ok, buttonListener)
                .setNegativeButton(android.R.string.cancel, buttonListener);

        alertBuilder.create().show();
    }

    /**
     * Prepares an Intent to share the photo at the specified
     * pager position.
     *
     * @param position the ViewPager position for the photo that is to be
     *                 shared
     * @return Intent to be passed into createChooser()
     */
    private Intent buildShareIntent(int position) {

        // Returns null when sharing is off or the position has no photo, so callers must check the
        // result.
        if (shareEnabled == false) return null;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        
        String photoPath = getPhotoPath(position);
        if (photoPath == "") return null;

        // The new name keeps the source extension behind a millisecond timestamp, for example
        // "a.jpg" at 1234 ms gives "1234.jpg". Repeated shares therefore get distinct files.
        String fileName = photoPath.substring(photoPath.lastIndexOf("."));
        fileName = (System.currentTimeMillis()) + fileName;

        // The copy goes into internal storage, and each share writes a new file. The provider
        // authority is the package name followed by ".provider".
        File cacheFile = new File(getFilesDir(), fileName);
        InputStream stream = null;
        FileOutputStream output = null;
        try {
            stream = getAssets().open(photoPath);
            int size = 1024;
            byte[] buffer = new byte[size];
            int bytesRead;

            output = new FileOutputStream(cacheFile);
            while ((bytesRead = stream.read(buffer, 0, size)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
            output.close();
            stream.close();

            Context context = getApplicationContext();
            String applicationId = getPackageName();
            Uri fileUri = FileProviderWrapper.getUriForFile(context, applicationId + ".provider", cacheFile);

            // Lets the receiving app read the shared file
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

            return sendIntent;
        }
        catch (Exception e) {
            // Any failure in copying or in building the Uri yields null, so no chooser is opened.
            try {
                if (stream != null) stream.close();
                if (output != null) output.close();
            } catch (IOException closeError) {
            }
            return null;
        }
    }

    /**
     * Creates an intent chooser to share the photo file at the
     * specified pager position.
     *
     * @return Intent calling a chooser dialog
     */
    private Intent createShareChooser(int position) {

        if (shareEnabled == false) return null;

        Intent sendIntent = buildShareIntent(position);
        if (sendIntent == null) return null;

        return Intent.createChooser(sendIntent, getString(R.string.share_using));
    }

    /**
     * Gets the asset URI for the photo at the specified pager
     * position.
     *
     * @param position the ViewPager position for the selected photo
     * @return path to the photo file
     */
    private String getPhotoPath(int position) {

        Resources res = getResources();
        String activityId = "Photogallery_1602687544_f99f9fa38e";
        // The path is relative to the assets root and must match the prefix built in
        // PhotoPagerAdapter.getItem(). An out-of-range position yields an empty path, which
        // callers treat as "no photo".
        String imageFolder = activityId + "/gallery_7/";
        String [] photoFiles =
                res.getStringArray(R.array.Photogallery_1602687544_f99f9fa38e_photo_files);

        String photoPath = "";
        if (position >= 0 && position < photoFiles.length) {

            if (!photoFiles[position].equals("")) {
                photoPath = imageFolder + photoFiles[position];
            }
        }
        return photoPath;
    }

    /**
     * Sets the photo at the specified pager position as the
     * device desktop wallpaper.
     *
     * @param position the ViewPager position for the selected photo
     */
    private void setWallpaperAt(int position) {

        if (wallpaperEnabled == false) return;

        // Below API 9, when attaching data is not supported, the asset stream goes straight to
        // WallpaperManager. Otherwise the user picks and adjusts the wallpaper through a chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable()) {

            // Sets the wallpaper directly from the asset stream
            String photoPath = getPhotoPath(position);
            if (photoPath == "") return;

            try {
                // Set before setStream() so the wallpaper-changed broadcast it triggers shows the
                // success toast. It is cleared again if opening the asset fails.
                wallpaperPending = true;
                InputStream is = getResources().getAssets().open(photoPath);
                WallpaperManager manager = WallpaperManager.getInstance(this);
                manager.setStream(is);
                is.close();
                getActivityTitleForAnalytics();
            }
            catch (IOException e) {
                wallpaperPending = false;
                final String message =
                        getString(R.string.failed_to_set_wallpaper);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        else {
            
            attachAsWallpaper(position);
        }
    }

    /**
     * Sets the photo at the specified pager position as the
     * device desktop wallpaper. This saves the wallpaper
     * file to the device picture gallery and invokes an
     * {@link Intent#ACTION_ATTACH_DATA} chooser to let the
     * user select and adjust the wallpaper.
     * 
     * @param position the ViewPager position for the selected photo
     */
    private void attachAsWallpaper(int position) {

        if (wallpaperEnabled == false) return;

        String photoPath = getPhotoPath(position);
        if (photoPath == "") return;

        // wallpaperEnabled is always true at this point because of the guard above, so the file is
        // always saved under the base name "wallpaper".
        Uri pictureUri = saveWallpaperFile(position, wallpaperEnabled);
        Uri mediaUri = getMediaUri(this, new File(pictureUri.getPath()));
        
        if (mediaUri != null) {

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent,
                    getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
                
            try {
                // On success the method returns here. Only ActivityNotFoundException leads to the
                // fallbacks below.
                startActivity(chooser);
                
                return;
            }
            catch (ActivityNotFoundException ex) {
                
                // No activity can handle the chooser; falls back to the
                // workaround or to setting the wallpaper directly.
                
                if (LegacyWallpaperHelper.isAvailable()) {
                    
                    LegacyWallpaperHelper.launch(this);
                }
                else {
                    
                    try {
                        if (photoPath == "") return;

                        try {
                            // Same flag handshake as in setWallpaperAt: WallpaperChangeReceiver
                            // shows its toast only while this is true.
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(photoPath);
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(is);
                            is.close();
                            getActivityTitleForAnalytics();
                        }
                        catch (IOException e) {
                            wallpaperPending = false;
                            final String message =
                                    getString(R.string.failed_to_set_wallpaper);
                            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (NullPointerException npe) {
                        
                    }
                }
            }
        }
    }

    /**
     * An adapter class for the activity's ViewPager
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by position let the caption toggle reach live fragments without
         * keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {

            Resources res = getResources();
            if (res != null) {

                String activityId = "Photogallery_1602687544_f99f9fa38e";

                String [] photoFiles =
                        res.getStringArray(R.array.Photogallery_1602687544_f99f9fa38e_photo_files);
                String [] photoTitles =
                        res.getStringArray(R.array.Photogallery_1602687544_f99f9fa38e_photo_titles);
                String [] imageCaptions =
                        res.getStringArray(R.array.Photogallery_1602687544_f99f9fa38e_photo_captions);

                if (photoFiles == null || photoTitles == null || imageCaptions == null) {

                    return null;
                }

                // The titles and captions arrays are indexed by the same position as photo_files.
                // getCount() reads only photo_files, so all three arrays must be the same length.
                String photoPath = activityId + "/gallery_7/" + photoFiles[position];
                String photoTitle = photoTitles[position];
                String photoCaption = imageCaptions[position];

                // New fragments start with the current caption state, so pages created after a
                // toggle match the pages already shown.
                return PhotoViewerFragment.newInstance(photoPath, photoTitle,
                        photoCaption, captionsShown, imageLoader);
            }

            return null;
        }

        @Override
        public final int getCount() {

            Resources res = getResources();
            String [] photoFiles =
                    res.getStringArray(R.array.Photogallery_1602687544_f99f9fa38e_photo_files);

            return photoFiles.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            Object obj = super.instantiateItem(container, position);
            if (obj != null) {

                PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {

                    // A fragment re-created at the same position replaces the older reference,
                    // which is cleared first.
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The entry stays in the map after clearing, so later lookups get null from ref.get()
            // and skip the position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * Shows a confirmation whenever the desktop wallpaper is changed
     * after this activity requested it.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Reacts only to wallpaper changes this activity started; changes made elsewhere are
            // ignored. Resetting the flag limits the toast to one per request.
            if (wallpaperPending == true) {

                final String message =
                        getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Gets the context menu position, which is the index of the
        // photo
        int position = pager.getCurrentItem();

        // Ensures that the context menu derived from an image
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {

            // Group ids 1 (wallpaper) and 3 (share) must match the groups added in
            // onCreateContextMenu.
            case 3: {// Share

                Intent shareIntent = createShareChooser(position);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            }

            case 1: { // Wallpaper (default)
                
                if (wallpaperEnabled) {
                    requestStoragePermissionAndSet();
                }

                return true;
            }
            
            case 2: {
                
                // No action for this group
                return true;
            }
            
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1602687544_f99f9fa38e_activity_title);

        // Sets the state of the caption visibility
        if (savedInstanceState != null) {
            // Restores the caption toggle saved under "CaptionState", defaulting to shown. The
            // same key is used in onSaveInstanceState and onRestoreInstanceState.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsShown = captionsEnabled;
        }

        // Must be assigned before setAdapter(), because getItem() hands this loader to every
        // fragment it creates.
        imageLoader = ImageLoader.getInstance(this);

        // Broadcast receiver to intercept message that desktop
        // wallpaper has been changed
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate() and unregistered in onDestroy(); the two calls must stay
        // paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);

        // Sets a margin between image panes
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        // The 16 dp gap is converted to pixels for the screen density, for example 32 px at a
        // density of 2.0.
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            // Acquires index position from Intent if specified
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // An "index_position" extra of -1, or none at all, means no starting page was
                // requested.
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        // Loads the banner ad into the content ad layout
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        // The banner is loaded on creation and again in onDelayedAdLoad(), into the same layout.
        AdBannerLoader.load(this, adLayout, AdConfig.CONTENT);
    }

    // Defines and responds to the controls for the ContextMenu which
    // appears when the user presses and holds the finger on the
    // screen.
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {

            // Group 1 is handled as "set wallpaper" in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {

            // Group 3 is handled as "share" in onContextItemSelected.
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {

            // Removes menu entries for features switched off in this activity's fields.
            if (captionsEnabled == false) {

                menu.removeItem(R.id.captions);
            }

            if (wallpaperEnabled == false) {

                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Adds the share action if enabled
        if (shareEnabled) {

            // The share item is added in code rather than from the menu XML. Its id R.id.share is
            // handled in onOptionsItemSelected.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {

                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        
        super.onDelayedAdLoad();
        
        // Loads the banner ad into the content ad layout
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, adLayout, AdConfig.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.share: { // Share menu item
                int position = pager.getCurrentItem();
                Intent shareIntent = createShareChooser(position);
                if (shareIntent != null) {
                    this.startActivity(shareIntent);
                }
                return true;
            }

            case R.id.set_as_wallpaper: { // Set as wallpaper menu item

                requestStoragePermissionAndSet();
                return true;
            }

            case R.id.captions: { // Toggle captions item

                // Toggles the current setting for state of visibility
                // of the captions
                captionsShown = ! captionsShown;

                // Refreshes captions in all fragments
                int currentPosition = pager.getCurrentItem();
                // Only the current page animates its caption change; other live pages switch at
                // once.
                refreshFragment(currentPosition, captionsShown, true);
                // Only fragments still weakly referenced are updated here. Pages created later
                // read captionsShown in getItem().
                for (int i=0; i<pagerAdapter.getCount(); ++i) {

                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = (PhotoViewerFragment)ref.get();
                    }
                    if (i != currentPosition && fragment != null) {

                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int [] grantResults) {

        switch (requestCode) {
            // Matches the request code used in requestStoragePermissionAndSet. On a grant, the
            // photo on the current page is used, not the one shown when the request started.
            case 2: { // Request wallpaper permission

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaperAt(pager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    // User Interface State
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {

        if (savedState != null) {
            captionsShown = savedState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        if (outState != null) {

            outState.putBoolean("CaptionState", captionsShown);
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

        setContentView(R.layout.photo_main);
    }

    /*
     * Pager events
     */

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels) {

        // Refreshes the given page and the next one, so both panes visible during a swipe show the
        // current caption state.
        refreshFragment(page, captionsShown, false);
        refreshFragment(page + 1, captionsShown, false);

    }

    @Override
    public final void onPageSelected(int page) {

        pager.pendingFragment = null;
        refreshFragment(page, captionsShown, false);
    }

    /*
     * Activity preference overrides
     */

    @Override
    protected String getActivityTitleForAnalytics() {

        // Activity title string for analytics tracking
        return getString(R.string.Photogallery_1602687544_f99f9fa38e_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        // Activity group string for analytics tracking
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        
        int resId = super.getDetailOverridesResId();
        
        // Overrides for Photo Gallery activity here
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            // Unpinned detail styles are mapped to their pinned counterparts; any other style
            // passes through unchanged.
            resId = 
                    R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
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

        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }
}
