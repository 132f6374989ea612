/*
 * Shows a grid of bundled photo assets listed in string-array resources, loads each thumbnail
 * through ImageLoader, and opens a content activity when a cell is tapped. A long-press context
 * menu offers setting the photo as wallpaper or sharing it. The wallpaper option needs
 * WRITE_EXTERNAL_STORAGE, so the chosen position waits in pendingPosition until the permission
 * result arrives. Setting a wallpaper copies the asset to a uniquely named file under the public
 * Pictures directory, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser;
 * WallpaperManager.setStream on the asset serves as a fallback. A receiver that lives from
 * onCreate to onDestroy shows a success toast for a wallpaper change only while wallpaperPending
 * is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter's holders can report taps back to this activity
 * through onPhotoSelected.
 */
public class Photogallery_1602687544_f99f9fa38e extends AndromoActivity implements ItemClickListener {

    /**
     * Static because the static nested ThumbnailHolder reads it; it is computed once, when the
     * class loads, from the feature flag.
     */
    private static boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true as shown, so the share menu entry and getShareIntent are both active.
     */
    private static boolean shareSupported = true;
    private static AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

    /**
     * -1 marks the theme as not yet resolved; onCreate resolves it only in that case.
     */
    int styleId = -1;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    private int lastPosition = -1;
    /**
     * Set true just before a WallpaperManager.setStream call and reset when that call fails or
     * when the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * itemWidth and columnCount are derived from the display size in onCreate; itemWidth becomes
     * the square thumbnail edge passed to the adapter.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing; 0 or any other value selects a single-column
     * LinearLayoutManager.
     */
    private int layoutMode = 1;
    /**
     * Holds the adapter position taken from the context menu item id while the storage permission
     * request is in flight.
     */
    private int pendingPosition;
    /**
     * Set to 2 before the rationale dialog so the deferred request uses the code that
     * onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

    /**
     * Binds one square thumbnail per entry of the thumbnail name array; the item count stays fixed
     * after construction.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        /**
         * A position from this array is also used to index the photo_files array in getPhotoPath,
         * so the two arrays must match in order and length.
         */
        int photoIndexArrayId = R.array.Photogallery_1602687544_f99f9fa38e_photo_index_files;
        String[] photoFiles;
        private ImageLoader imageLoader = null;
        Resources resources;
        private final LayoutInflater inflater;
        /**
         * Edge length in pixels for each square thumbnail, supplied from the activity's itemWidth.
         */
        private int thumbnailSize;

        private ItemClickListener clickListener;

        /*
         * ThumbnailHolder contains the thumbnail ImageView of a grid entry.
         */
        public static final class ThumbnailHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            /**
             * The context menu listener is attached only when at least one menu option is enabled,
             * so no menu with just a header appears.
             */
            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperSupported || shareSupported) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The same value is used for width and height, which makes every cell square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position may be RecyclerView.NO_POSITION (-1) while the holder is being
                    // removed; it is passed on unchanged.
                    int adapterPosition = this.getAdapterPosition();
                    listener.onPhotoSelected(adapterPosition);
                }
            }
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id tells the actions
                // apart (1 = wallpaper, 3 = share); onContextItemSelected reads both back.
                int pos = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperSupported) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareSupported) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
        /*
         * Loads the list of thumbnail files.
         */
        public GalleryAdapter(Context ctx, int thumbnailSize, ItemClickListener listener) {
            super();
            inflater = LayoutInflater.from(ctx);
            imageLoader = ImageLoader.getInstance(ctx);
            resources = ctx.getResources();
            // The file list is read only once, here, so the item count does not change while the
            // adapter exists.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }
        @Override
        public int getItemCount() {
            return photoFiles.length;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = R.layout.index_grid_entry;

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);

            ThumbnailHolder extendedHolder = new ThumbnailHolder(view, thumbnailSize, clickListener);

            return extendedHolder;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            ThumbnailHolder extendedHolder = (ThumbnailHolder) holder;

            if (extendedHolder != null) {
                if (extendedHolder.thumbnail != null) {
                    // Prefixes the asset folder to the file name; for example, an entry "a.jpg"
                    // gives ".../gallery_7/a.jpg".
                    String imageAssetPath = "Photogallery_1602687544_f99f9fa38e/gallery_7/" + photoFiles[pos];

                    ThumbnailLoadCallback itemCallback = new ThumbnailLoadCallback(extendedHolder.thumbnail, imageAssetPath);

                    // The tag is set before loading. When load returns a drawable at once, the
                    // drawable is shown and the tag is cleared. A null return leaves the tag in
                    // place and leaves the image to itemCallback.
                    extendedHolder.thumbnail.setTag(imageAssetPath);

                    BitmapDrawable image = imageLoader.load(imageAssetPath, itemCallback);
                    if (image != null) {
                        extendedHolder.thumbnail.setImageDrawable(image);
                        extendedHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
    }

    /**
     * Any ACTION_WALLPAPER_CHANGED broadcast that arrives while wallpaperPending is true produces
     * one toast. The flag is then reset, so later changes show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    private Uri saveWallpaperFile(int index, boolean saveAsWallpaper) {
        String assetPath = getPhotoPath(index);
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // Takes the extension from the last dot, dot included; for example, "a.b.jpg"
                // gives ".jpg".
                String suffix = fileName.substring(fileName.lastIndexOf("."));

                if (saveAsWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        suffix = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        suffix = ".jpg";
                    }
                }
                /*
                 * This compatibility layer will allow us to use getExternalStoragePublicDirectory on
                 * most Android versions.
                 */
                File imageDir;
                // FROYO is API level 8, the first level that offers
                // getExternalStoragePublicDirectory.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    imageDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper HD Hijab Cartoon");
                }
                else {
                    imageDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator +
                            "Wallpaper HD Hijab Cartoon");
                }

                // Creates the folder and any missing parent folders on the first save.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
                String imagePath = imageDir.getAbsolutePath();
                if (imagePath != null) {
                    imagePath = uniqueFileUrl(imagePath, fileName, suffix);
                }

                Uri externalUri = imagePath != null ? Uri.parse(imagePath) : null;
                if (externalUri != null) {
                    destFile = new File(externalUri.getPath());
                }

                if (destFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);

                        // Let the media scanner pick up the new file
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", externalUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so that no broken image stays in
                        // Pictures.
                        destFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return externalUri;
            }
        }
        return null;
    }
    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns a
     * content Uri made from its _ID. If there is no row and the file exists, it inserts a row
     * holding only DATA and returns the insert's Uri. Otherwise it returns null.
     * launchSetWallpaperChooser hands this content Uri, not the file path, to other apps.
     */
    private static Uri insertImageIntoMediaStore(Context ctx, File file) {
        String filePath = file.getAbsolutePath();

        String[] projArguments = new String[] { MediaStore.Images.ImageColumns._ID };
        Cursor c = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projArguments,
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {filePath}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            // The cursor is closed on both branches before returning, including when the query
            // matched nothing.
            c.close();

            Uri contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            return contentUri;
        }
        else {
            if (c != null) {
                c.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                return ctx.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        }
    }
    private static String uniqueFileUrl(String dir, String base, String ext) {
        String fileName = base;
        String suffix = "";
        fileName += suffix;
        fileName += ext;
        File file = new File(dir, fileName);
        int index = 0;
        while (file.exists()) {
            ++index;
            suffix = Integer.toString(index);
            fileName = base + suffix + ext;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }
    /**
     * Streams the asset into destFile in 8192-byte chunks; any IOException is logged and rethrown
     * so the caller can delete the file. Closing the BufferedOutputStream flushes the bytes still
     * in its buffer.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFile, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(srcFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int readLen;
            while ((readLen = is.read(buf)) != -1) {
                os.write(buf, 0, readLen);
            }
        }
        catch (IOException ie) {
            ie.printStackTrace();
            throw ie;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            catch (IOException ie) {
                ie.printStackTrace();
                throw ie;
            }
        }
    }

    /**
     * Maps a list position to the full asset path taken from photo_files. An empty entry returns
     * "", which every caller treats as "no photo". An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        int photoArrayId = R.array.Photogallery_1602687544_f99f9fa38e_photo_files;
        String dir = "Photogallery_1602687544_f99f9fa38e/gallery_7/";
        String[] photoFiles = getResources().getStringArray(photoArrayId);
        String path = photoFiles[index];
        if (!path.equals("")) {
            String fullPath = dir + path;
            return fullPath;
        }
        else {
            return "";
        }
    }

    private void setWallpaperFromAsset(int index) {
        if (wallpaperSupported) {
            // On API 9 (GINGERBREAD) and above, or when the legacy helper is available, the
            // chooser path is used. Only older devices without the helper stream the asset
            // straight to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.isAvailable()) {
                launchSetWallpaperChooser(index);
            }
            else {
                String name = getPhotoPath(index);
                if (name != "") {
                    try {
                        // The flag is set before setStream so that the wallpaper-changed broadcast
                        // finds it set and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open(name);
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ie) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    /**
     * Saves the asset as a "wallpaper" file, resolves a MediaStore content Uri for it and offers
     * apps that accept ACTION_ATTACH_DATA for images. If no activity can take the chooser, it
     * falls back to the legacy helper or to a direct setStream.
     */
    private void launchSetWallpaperChooser(int index) {
        if (wallpaperSupported) {
            String name = getPhotoPath(index);
            if (name != "") {
                // wallpaperSupported is true inside this block, so the file is always saved under
                // the "wallpaper" base name.
                Uri savedUri = saveWallpaperFile(index, wallpaperSupported);
                Uri imageUri = insertImageIntoMediaStore(this, new File(savedUri.getPath()));
                if (imageUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(imageUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks read the content Uri.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent chooserIntent =
                            Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // Reached when no activity can handle the chooser intent; the legacy
                        // helper is tried first, then a direct setStream from the asset as in
                        // setWallpaperFromAsset.
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
                        }
                        else {
                            try {
                                String photoPath = getPhotoPath(index);
                                if (photoPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        wallpaperStream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ie) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e) {
                                /*
                                 * Ignore null pointer exception.
                                 */
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        String[] arrayItems = getResources().getStringArray(R.array.activity_000_classes);
        return arrayItems;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() { return false; }

    @Override
    public void onPhotoSelected(int position) {
        try {
            // The target activity is looked up by name, so if that class is absent a tap does
            // nothing. The position travels as the "index_position" extra, and CLEAR_TOP reuses an
            // instance already in the back stack.
            Class<?> clazz = Class.forName("valvovel.wallpaper.Photogallery_1602687544_f99f9fa38e_Content");
            Intent openPageIntent = new Intent(this, clazz);
            openPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openPageIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, openPageIntent);
        } catch (ClassNotFoundException cnfe) {
            /*
             * Ignore if the target activity has not been defined.
             */
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id carries the adapter position set in ThumbnailHolder.onCreateContextMenu; -1
        // is passed to the superclass unhandled.
        int id = item.getItemId();
        if (id != -1) {
            int group = item.getGroupId();
            // Group 3 shares, group 1 sets the wallpaper, and group 2 is consumed with no action;
            // other groups fall through to the superclass.
            switch (group) {
                case 3:
                    if (shareSupported) {
                        Intent shareIntent = getShareIntent(id);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                case 1:
                    if (wallpaperSupported) {
                        permissionRequestCode = 2;
                        pendingPosition = id;

                        // If the permission is already granted, the wallpaper is set at once.
                        // Otherwise, when the system says a rationale should be shown, a dialog
                        // explains the request first and asks only after OK; when no rationale is
                        // needed, the request is made directly.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                        {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1602687544_f99f9fa38e.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            }
                            else {
                                // The literal 2 matches the case handled in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else {
                            setWallpaperFromAsset(pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    return true;
            }
            return super.onContextItemSelected(item);
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    Intent getShareIntent(int id)
    {
        Intent intent = null;

        if (shareSupported) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String imagePath = getPhotoPath(id);
            if (imagePath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/" + imagePath));
                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1602687544_f99f9fa38e_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, including while it is in the background.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (this.styleId == -1) {
            this.styleId = ThemeResolver.resolveThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1602687544_f99f9fa38e_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Cells start at most a third of the shorter side. For a 1000x1920 display: min(333,
            // 640) = 333; 1000/333 = 3, and since 3 < 3.003 the count rounds up to 4, so itemWidth
            // becomes 1000/4 = 250. For 1080x1920: 360 wide, exactly 3 columns, so itemWidth stays
            // 360.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemWidth;
            if (columnCount < display.getWidth() / (double)itemWidth) {
                ++columnCount;
            }

            /*
             * Scale the item width.
             */
            itemWidth = display.getWidth() / columnCount;

            // The item count and cell size do not change, which lets RecyclerView skip relayout of
            // the list itself when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            this.adapter = new GalleryAdapter(this, itemWidth, this);

            // Spacing is added only in grid mode; the value 4.0F is passed to
            // GridSpacingDecoration unchanged.
            if (layoutMode == 1) {
                float spacing = 4.0F;

                recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adParent = (LinearLayout)findViewById(R.id.contentAdLayout);
        // Loads the banner into contentAdLayout; onDelayedAdLoad loads it again when the base
        // class signals a delayed load.
        AdBannerLoader.load(this, adParent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the registered receiver
        // would outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        // Only request code 2 is handled here. On denial nothing happens, and pendingPosition
        // keeps its value until the next menu choice.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adParent = (LinearLayout)findViewById(R.id.contentAdLayout);

        AdBannerLoader.load(this, adParent);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
