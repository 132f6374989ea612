/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one, set it as
 * wallpaper or share it from a long-press context menu. onCreate sizes the thumbnails from the
 * display and connects a RecyclerView to PhotoIndexAdapter, whose view holders report taps to
 * onPhotoSelected and build the context menu. Menu choices arrive in onContextItemSelected; the
 * wallpaper action first secures storage write permission, then setWallpaper either streams the
 * asset to WallpaperManager or copies it into the public Pictures folder and offers it through an
 * ATTACH_DATA chooser. The wallpaperPending flag is shared with WallpaperChangedReceiver, so the
 * success toast appears only after a direct stream set the flag.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Photogallery_1602654636_5a200487f2 extends AndromoActivity implements ItemClickListener {
    /**
     * -1 means no theme resolved yet; onCreate fills it from ThemeResolver on first creation.
     */
    int themeId = -1;
    /**
     * Static so the nested view holder can read it when deciding whether to attach a context menu
     * and which entries to add.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    private int lastIndex = -1;
    /**
     * Set to true just before streaming an asset to WallpaperManager and cleared on failure or
     * when WallpaperChangedReceiver sees the change broadcast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangedReceiver();
    /**
     * Computed in onCreate from the display width, then handed to the adapter as the square edge
     * of each thumbnail.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    Photogallery_1602654636_5a200487f2.PhotoIndexAdapter adapter;
    /**
     * Holds the photo position across a permission request so onRequestPermissionsResult can
     * resume with the same photo.
     */
    private int selectedPosition;
    /**
     * Request code passed by the rationale dialog; it is set to 2, the same code
     * onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    
    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        String path = this.getPhotoPath(index);
        File targetFile = null;
        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension is everything from the last dot on, so "sunset.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // For wallpaper use, the base name becomes "wallpaper" and the original extension
                // is kept, so repeated saves produce wallpaper.png, wallpaper1.png and so on.
                if (forWallpaper) {
                    if (name != null && !"".equals(name)) {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (name == null || "".equals(name)) {
                    name = "image";
                    extension = ".jpg";
                }
    
                File directory;
                // API 8 and later provide the public pictures directory; older releases build the
                // same location by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Hijab Cartoon");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
                }
    
                // Creates the folder tree on first save so the copy has a directory to write into.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
    
                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileName(targetPath, name, extension);
                }
    
                Uri savedUri;
                if (targetPath != null) {
                    savedUri = Uri.parse(targetPath);
                    if (savedUri != null) {
                        targetFile = new File(savedUri.getPath());
                    }
                } else {
                    savedUri = null;
                }
    
                if (targetFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; for
                        // others it throws, which takes the IOException branch.
                        copyAssetToFile(this.getResources().getAssets().openFd(path), targetFile);
                        // The scan broadcast makes the new file visible to gallery apps and lets
                        // MediaStore pick it up.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
    
                return savedUri;
            }
        }
    
        return null;
    }
    
    /**
     * Looks up the MediaStore row whose _data column equals the file's absolute path and builds a
     * content Uri from its _id. If no row exists but the file does, it inserts a row holding just
     * the path and returns the new Uri; otherwise it returns null. The content Uri is what the
     * ATTACH_DATA intent hands to other apps together with the read and write grants.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        String[] projection = new String[]{"_id"};
        String[] selectionArgs = new String[]{absolutePath};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", selectionArgs, null);
        // The cursor is closed on both the found and not-found branches before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
    
        if (cursor != null) {
            cursor.close();
        }
        // sendBroadcast is asynchronous, so the scanner may not have indexed the file yet;
        // inserting the row directly gives a usable Uri at once.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    
        return null;
    }
    
    private static String uniqueFileName(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        // Append an increasing number until the name is free
        for (; file.exists(); file = new File(directory, fileName)) {
            counter++;
            fileName = baseName + counter + extension;
        }
    
        return "file://" + directory + File.separator + fileName;
    }
    
    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Any IOException is
     * logged and rethrown so the caller can delete the partial file and report the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last partial buffer, so the file is complete
            // only once this close succeeds.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps a gallery position to an asset path by prefixing the entry from the photo-files array
     * with the gallery folder; for example, an entry "a.jpg" becomes
     * "Photogallery_1602654636_5a200487f2/gallery_0/a.jpg". An empty entry yields an empty string,
     * which callers treat as no photo, and the index must lie within the array.
     */
    private String getPhotoPath(int index) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1602654636_5a200487f2_photo_files);
        String empty = "";
        if (!photoFiles[index].equals(empty)) {
            StringBuilder builder = new StringBuilder("Photogallery_1602654636_5a200487f2/gallery_0").append("/");
            return builder.append(photoFiles[index]).toString();
        } else {
            return empty;
        }
    }
    
    /**
     * Does nothing when wallpaper is disabled. Only on releases before Gingerbread without the
     * legacy helper does it stream the asset straight to WallpaperManager; every other case goes
     * through the gallery copy and chooser.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable()) {
                String path = this.getPhotoPath(index);
                if (path != "") {
    
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // this call triggers is recognised by the receiver.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(stream);
                        stream.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
    
                }
            } else {
                this.setAsWallpaperViaChooser(index);
            }
        }
    }
    
    /**
     * Saves a copy named "wallpaper" (wallpaperEnabled is true on this path), resolves its
     * MediaStore Uri and offers it to apps handling ATTACH_DATA. If no activity can take the
     * chooser, it falls back to the legacy helper when present, or else streams the asset to
     * WallpaperManager directly.
     */
    private void setAsWallpaperViaChooser(int index) {
        if (wallpaperEnabled) {
            String path = this.getPhotoPath(index);
            if (path != "") {
                Uri savedUri = this.saveImageToGallery(index, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(savedUri.getPath()));
                if (mediaUri != null) {
                    Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Receivers reach the image through the content Uri, so they need these grants
                    // to read it.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser run in its own task rather than on top of this
                    // activity's stack.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
                            return;
                        }
    
                        // No chooser target: set the wallpaper directly from the asset
                        try {
                            if (path != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream stream = this.getResources().getAssets().open(path);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(stream);
                                    stream.close();
                                    this.getActivityTitleForAnalytics();
                                } catch (IOException ioException) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException nullPointerException) {
                            return;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Opens the detail activity, looked up by class name, with the tapped position as
     * "index_position". CLEAR_TOP brings back an existing instance instead of stacking another; if
     * the class can't be found, the tap is ignored.
     */
    @Override
    public final void onPhotoSelected(int position) {
        try {
            Class contentClass = Class.forName("valvovel.wallpaper.Photogallery_1602654636_5a200487f2_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
    
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1602654636_5a200487f2_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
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
     * The group id selects the action (1 for wallpaper, 3 for share, 2 consumed without action)
     * and the item id carries the adapter position, as set in PhotoViewHolder.onCreateContextMenu.
     * An item id of -1, which getAdapterPosition returns when a holder has no position, is passed
     * to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        this.selectedPosition = itemId;
                        // Write access to external storage is needed because the wallpaper path
                        // copies the asset into the public Pictures folder.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When the user denied earlier, a dialog explains the request first;
                            // both buttons share one listener and only the positive button
                            // actually asks.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1602654636_5a200487f2.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1602654636_5a200487f2.this.permissionRequestCode);
                                        }
    
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                            } else {
                                // The literal 2 equals permissionRequestCode, so both request
                                // paths end in the same branch of onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once for the
                            // remembered position.
                            this.setWallpaper(this.selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent("android.intent.action.SEND");
                            sendIntent.setType("image/jpeg");
                            String path = this.getPhotoPath(itemId);
                            if (path != "") {
                                // The share points at the content provider with the asset path
                                // appended instead of saving a copy to storage first.
                                sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/" + path));
                                shareChooser = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            } else {
                                // An empty photo path leaves the chooser null, so nothing is
                                // launched but the item still counts as handled.
                                shareChooser = null;
                            }
                        } else {
                            shareChooser = null;
                        }
    
                        if (shareChooser != null) {
                            this.startActivity(shareChooser);
                        }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        this.registerReceiver(this.wallpaperChangeReceiver, filter);
        if (this.themeId == -1) {
            this.themeId = ThemeResolver.resolveThemeId(this);
        }
    
        this.setToolbarTitle(R.string.Photogallery_1602654636_5a200487f2_activity_title);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
            // Starts from a third of the shorter display side, then rounds the column count up and
            // splits the width evenly. On 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns
            // with no remainder, size 360. On 1000x1800: 333, 1000/333 = 3 but 3.003 > 3, so 4
            // columns and size 250, filling the full width.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.thumbnailSize;
            if ((double)this.spanCount < (double)display.getWidth() / (double)this.thumbnailSize) {
                this.spanCount++;
            }
    
            this.thumbnailSize = display.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            // Declared as LinearLayoutManager because GridLayoutManager extends it, so both
            // branches fit one variable.
            LinearLayoutManager manager;
            switch(this.layoutType) {
                case 0:
                    manager = new LinearLayoutManager(this);
                    break;
                case 1:
                    manager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    manager = new LinearLayoutManager(this);
            }
    
            this.layoutManager = manager;
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new Photogallery_1602654636_5a200487f2.PhotoIndexAdapter(this, this.thumbnailSize, this);
            // Spacing is added only in the grid layout; the list layout gets none.
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
    
            this.recyclerView.setAdapter(this.adapter);
        }
    
        // Fills the banner container now; onDelayedAdLoad repeats the same call when the base
        // activity defers ads.
        AdBannerLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangeReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Only request code 2 is handled here: if the first result is granted, the wallpaper action
     * resumes for selectedPosition, while a denial or an empty result does nothing. Other codes go
     * to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.selectedPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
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
        this.setContentView(R.layout.photo_index_main);
    }
    
    /**
     * Binds one cell per entry of the photo-index array, which holds the thumbnail assets. Taps
     * report the same position that getPhotoPath uses on the full photo-files array, so the two
     * arrays must list photos in the same order.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        private ItemClickListener itemListener;
        private int thumbSize;
        int photoArrayResId = R.array.Photogallery_1602654636_5a200487f2_photo_index_files;
    
        public PhotoIndexAdapter(Context context, int thumbSize, ItemClickListener itemListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoArrayResId);
            this.thumbSize = thumbSize;
            this.itemListener = itemListener;
        }
    
        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }
    
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Photogallery_1602654636_5a200487f2.PhotoIndexAdapter.PhotoViewHolder photoHolder = (Photogallery_1602654636_5a200487f2.PhotoIndexAdapter.PhotoViewHolder)holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                StringBuilder builder = (new StringBuilder("Photogallery_1602654636_5a200487f2/gallery_0")).append("/");
                String fileName = this.photoFiles[position];
                String path = builder.append(fileName).toString();
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(photoHolder.thumbnail, path);
                // The tag records the path this view is waiting for; it is cleared when the loader
                // returns a drawable at once and that drawable is shown immediately.
                photoHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = this.imageLoader.load(path, callback);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
    
            }
        }
    
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates a fresh cell and passes on the thumbnail size and click listener the
            // adapter got from the activity.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new Photogallery_1602654636_5a200487f2.PhotoIndexAdapter.PhotoViewHolder(view, this.thumbSize, this.itemListener);
        }
    
        /**
         * Forwards taps to the listener and, when wallpaper or share is enabled, builds the
         * long-press menu. Its constructor forces the thumbnail to a square of the size computed
         * in onCreate.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;
    
            public PhotoViewHolder(View view, int size, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                if (Photogallery_1602654636_5a200487f2.wallpaperEnabled || Photogallery_1602654636_5a200487f2.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
    
                this.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(params);
                }
            }
    
            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can be -1 while the holder has no position, and that
                    // value is passed on to the listener as is.
                    int position = this.getAdapterPosition();
                    this.clickListener.onPhotoSelected(position);
                }
            }
    
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry uses the adapter position as item id and an action code as group id,
                // which onContextItemSelected decodes.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Photogallery_1602654636_5a200487f2.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
    
                if (Photogallery_1602654636_5a200487f2.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
    
            }
        }
    }
    
    /**
     * Shows the success toast only when wallpaperPending is set, then clears the flag so later
     * wallpaper changes made elsewhere show no toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }
    
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1602654636_5a200487f2.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1602654636_5a200487f2.this.wallpaperPending = false;
            }
    
        }
    }
}
