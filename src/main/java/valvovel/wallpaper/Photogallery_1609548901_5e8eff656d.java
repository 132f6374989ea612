/*
 * Shows a grid or a list of photo thumbnails taken from bundled assets, opens a detail screen when
 * a photo is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * PhotoIndexAdapter reads file names from a string-array resource, adds the asset folder prefix
 * and fills each square cell through ImageLoader. Menu items carry the adapter position as their
 * item id and the action as their group id; onContextItemSelected decodes them. The wallpaper
 * action may first ask for the storage permission, keeping the position in selectedPosition until
 * onRequestPermissionsResult. The wallpaperPending flag is shared with WallpaperChangedReceiver so
 * that a success toast follows only a wallpaper set directly through WallpaperManager.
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
 * Implements ItemClickListener itself, so the activity is handed to the adapter and receives taps
 * through onPhotoSelected.
 */
public class Photogallery_1609548901_5e8eff656d extends AndromoActivity implements
        ItemClickListener {

    /**
     * Evaluated once when the class loads; it decides whether the wallpaper menu entry is added
     * and whether setWallpaper and openSetWallpaperChooser do anything at all.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Not reassigned anywhere in this class, so the share entry is added to every photo's context
     * menu.
     */
    private static boolean canShare = true;

    PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 just before a wallpaper permission request; the rationale dialog reads it later,
     * and it must match case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Holds the long-pressed position across the asynchronous permission request, because the
     * permission result callback does not carry it.
     */
    private int selectedPosition;

    int themeId = -1;

    private int unusedIndex = -1;

    /**
     * One helper shared by all instances; used only to decide whether the parent screen can be
     * reached.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    /**
     * Supplies one square thumbnail cell per entry of the photo index array; the cell size is
     * fixed when the adapter is built.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Cells are made square at itemSize pixels. The context menu listener is attached only
             * when at least one menu action is enabled, so with both disabled a long press opens
             * no menu.
             */
            public PhotoViewHolder(View photoView, int itemSize,
                    ItemClickListener clickListener) {
                super(photoView);
                this.clickListener = clickListener;
                photoView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    photoView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) photoView
                        .findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
                    // change is pending; the value is passed on as it is.
                    int position = getAdapterPosition();
                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id names the action (1
                // wallpaper, 3 share); onContextItemSelected reads both back. A position of -1
                // makes that method defer to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        private int itemSize;

        private ItemClickListener listener;

        private ImageLoader imageCache = null;

        Resources resources;

        /**
         * The array listing thumbnail file names; getPhotoAssetPath reads a different array,
         * photo_files, for the full-size paths.
         */
        int photoArrayResId = R.array.Photogallery_1609548901_5e8eff656d_photo_index_files;

        String[] photoFiles;

        /**
         * File names are read once here, so getItemCount and onBindViewHolder work from this
         * snapshot. itemSize is the column width worked out in onCreate.
         */
        public PhotoIndexAdapter(Context context, int itemSize,
                ItemClickListener listener) {
            super();
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                final int position) {
            // Stays empty and null when the holder has no thumbnail view, in which case the cell
            // is left unchanged.
            String fileAssetPath = "";
            BitmapDrawable image = null;

            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Position indexes straight into photoFiles, so it must lie within the array;
                    // a name such as "a.jpg" gives the path
                    // "Photogallery_1609548901_5e8eff656d/gallery_9/a.jpg".
                    fileAssetPath = "Photogallery_1609548901_5e8eff656d/gallery_9/"
                            + photoFiles[position];
                    // set up callback to configure view later
                    ThumbnailLoadCallback callback = new ThumbnailLoadCallback(
                            holder.thumbnail, fileAssetPath);

                    // The tag marks which asset path this recycled view is waiting for, and the
                    // callback is built with the same path.
                    holder.thumbnail.setTag(fileAssetPath);
                    // A non-null result means the image was available at once, so it is shown now
                    // and the tag is cleared. A null result leaves the tag and the callback in
                    // place for a later load.
                    image = imageCache.load(fileAssetPath, callback);
                    if (image != null) {
                        holder.thumbnail.setImageDrawable(image);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                int viewType) {
            // Inflated against the parent for its layout parameters, but attachToRoot is false
            // because RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView, itemSize, listener);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * instance exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * Both are zero until onCreate computes them from the display size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper-change broadcasts arrive for any change, including those made through the
            // chooser or by other apps; only a set started directly by this activity raises the
            // flag. Clearing it afterwards gives one toast per set.
            if (wallpaperPending) {
                Toast
                        .makeText(context,
                                R.string.wallpaper_set_successfully,
                                Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * 1 selects a grid with spacing, 0 or any other value a single-column list; it is read only in
     * onCreate.
     */
    private int layoutMode = 1;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1609548901_5e8eff656d_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu; -1 means no usable
        // position, so the superclass handles it.
        int index = item.getItemId();
        if (index == -1)
            return super.onContextItemSelected(item);
        String fileAssetPath = "";
        // Group ids match those used in onCreateContextMenu: 1 is wallpaper and 3 is share; group
        // 2 is consumed without any action.
        switch (item.getGroupId()) {
        case 1:
            if (canSetWallpaper) {
                permissionRequestCode = 2;
                selectedPosition = index;
                // Saving the wallpaper copy writes to shared Pictures storage, so the write
                // permission is checked first and setWallpaper runs at once only when it is
                // already granted.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                    this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Both dialog buttons share one listener, and only the positive button
                        // goes on to request the permission; cancel ends the flow with nothing
                        // set.
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(
                                    DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat
                                            .requestPermissions(
                                                    Photogallery_1609548901_5e8eff656d.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        // Uses the literal 2, the same value as permissionRequestCode, so the
                        // result also reaches case 2 of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(
                                this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
                    }
                } else {
                    setWallpaper(index);
                }
            }
            return true;
        case 2:
            return true;
        case 3:
            if (!canShare)
                return true;
            // The share target gets a content URI under the app's FileAssetProvider authority with
            // the asset path appended, wrapped in a chooser. The MIME type is always image/jpeg
            // whatever the file extension.
            Intent shareIntent = null;
            if (canShare) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                // Set the MIME type
                shareIntent.setType("image/jpeg");
                // Create the URI from the media
                fileAssetPath = getPhotoAssetPath(index);
                // An empty photo_files entry yields an empty path, so shareIntent is nulled and
                // nothing is started.
                if (fileAssetPath != "") {
                    Uri uri = Uri
                            .parse("content://valvovel.wallpaper.provider.FileAssetProvider/"
                                    + fileAssetPath);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent = Intent.createChooser(shareIntent,
                            getString(R.string.share_using));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                startActivity(shareIntent);
            }
            return true;
        default:
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Paired with the unregisterReceiver call in onDestroy; each onCreate registers exactly
        // one receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        // themeId starts at -1 and is resolved only once per instance.
        if (themeId == -1) {
            // Resolved once per instance; the value is stored but not read anywhere else in this
            // class.
            themeId = ThemeResolver.resolveThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1609548901_5e8eff656d_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Column width is a third of the shorter screen side, and the column count is rounded
            // up so the cells fill the width exactly. For 1000x1600: min(333, 533) = 333; 1000 /
            // 333 = 3; 3 < 3.003, so count = 4 and width = 1000 / 4 = 250.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();

            // calculate column layout for grid mode
            // (list mode will be 1 column of fill_parent)
            columnWidth = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // avoid oversized pictures in last column
            if (columnCount < (double) display.getWidth()
                    / (double) columnWidth) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;

            // improve performance if you know that changes in content
            // do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutMode is fixed at 1 in this class, so the grid branch is the one taken.
            switch (layoutMode) {
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets columnWidth as the square cell size in both modes, so list rows are
            // also columnWidth pixels on each side.
            adapter = new PhotoIndexAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode, with a spacing value of 4.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this,
                        4f));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Also runs from onDelayedAdLoad, so the ad area can be filled again after a delayed load.
        AdBannerLoader.load(this, contentAdLayout);
        return;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBannerLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onPhotoSelected(int index) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be found
            // the exception is swallowed and the tap does nothing.
            Class imageActivity = Class
                    .forName("valvovel.wallpaper.Photogallery_1609548901_5e8eff656d_Content");
            Intent imagePage = new Intent(this, imageActivity);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking
            // another, and index_position tells it which photo to show.
            imagePage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            imagePage.putExtra("index_position", index);
            ActivityLauncher.launch(this, imagePage);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        // Both request sites use code 2. A denial, or an empty grantResults array from an
        // interrupted request, leaves the wallpaper unset without any message.
        switch (requestCode) {
        case 2: {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(selectedPosition);
            }
            return;
        }
        default:
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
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
        setContentView(R.layout.photo_index_main);
    }

    private Uri saveWallpaperImage(int position, boolean forWallpaper) {
        String fileAssetPath = getPhotoAssetPath(position);
        if (fileAssetPath != "") {
            Uri assetPathURI = Uri.parse(fileAssetPath);
            if (assetPathURI != null) {
                Uri uri = null;
                File imageFile = null;
                // The extension is taken from the last dot of the final segment:
                // ".../gallery_9/sunset.jpg" gives ".jpg".
                String fileBaseName = assetPathURI.getLastPathSegment();
                String fileExtension = fileBaseName.substring(fileBaseName
                        .lastIndexOf("."));

                // For wallpaper use the base name becomes "wallpaper" while the extension is kept,
                // so "sunset.jpg" is saved as "wallpaper.jpg", or "wallpaper1.jpg" if that name is
                // taken.
                if (forWallpaper) {
                    if ((fileBaseName == null) || "".equals(fileBaseName)) {
                        fileBaseName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileBaseName.substring(fileBaseName
                                .lastIndexOf("."));
                        fileBaseName = "wallpaper";
                    }
                } else {
                    if ((fileBaseName == null) || "".equals(fileBaseName)) {
                        fileBaseName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File storageDir = null;
                // From API 8 the public Pictures directory comes from the platform call; older
                // versions build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper HD Hijab Cartoon");
                } else {
                    storageDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + Environment.DIRECTORY_PICTURES
                                    + File.separator
                                    + "Wallpaper HD Hijab Cartoon");
                }

                // The folder is created on first use so that the existence checks in
                // buildUniqueFileUri and the later write have a directory to work in.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                String storagePath = storageDir.getAbsolutePath();

                if (storagePath != null) {
                    String file_uri = buildUniqueFileUri(storagePath,
                            fileBaseName, fileExtension);
                    if (file_uri != null) {
                        uri = Uri.parse(file_uri);
                        if (uri != null) {
                            imageFile = new File(uri.getPath());
                        }
                    }
                }

                if (imageFile != null) {
                    try {
                        // openFd requires the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException, which goes to the handler below like
                        // any copy failure.
                        AssetFileDescriptor assetFileDesc = getResources()
                                .getAssets().openFd(fileAssetPath);
                        copyAssetToFile(assetFileDesc, imageFile);
                        // Tell the media scanner about the new file so that it
                        // is immediately available to the user.
                        Intent mediaScanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // Scanning the new file makes it visible to gallery apps and lets
                        // findOrInsertMediaUri find its MediaStore row.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. If no row exists it inserts one for a file that exists, and returns
     * null for a missing file. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File mediaFile) {

        String filePath = mediaFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (mediaFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String buildUniqueFileUri(String path, String name,
            String extension) {
        String file_uri = null;
        /* create the file object and check if file already exists */
        String fileName = name + extension;
        File file = new File(path, fileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = name + count + extension;
            file = new File(path, fileName);
        }
        file_uri = path + File.separator + fileName;
        file_uri = "file://" + file_uri;
        return file_uri;
    }

    /**
     * Streams the asset through 8 KB reads until read returns -1. Both streams are closed in the
     * finally block, and any IOException is printed and rethrown so the caller can delete the
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fileAssetDesc,
            File imageFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fileAssetDesc.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(imageFile));

            int bytesRead = 0;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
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
     * The index must lie within the photo_files array. An empty entry yields "", which every
     * caller treats as "no file" and skips.
     */
    private String getPhotoAssetPath(int index) {
        String assetPath = "";
        String[] files = getResources().getStringArray(
                R.array.Photogallery_1609548901_5e8eff656d_photo_files);
        if (!files[index].equals("")) {
            assetPath = "Photogallery_1609548901_5e8eff656d/gallery_9/" + files[index];
        }
        return assetPath;
    }

    /**
     * Set just before WallpaperManager.setStream so the change broadcast caused by that call finds
     * it true; reset on failure so a later unrelated change shows no toast.
     */
    private boolean wallpaperPending = false;

    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // Only below API 9, and only when LegacyWallpaperHelper reports it is unavailable, is
            // the asset streamed straight into WallpaperManager; every other case goes through the
            // chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable()) {
                InputStream stream = null;
                String fileAssetPath = getPhotoAssetPath(index);
                if (fileAssetPath != "") {
                    try {
                        wallpaperPending = true;
                        stream = getResources().getAssets()
                                .open(fileAssetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                openSetWallpaperChooser(index);
            }
        }
    }

    /**
     * Saves a copy to shared storage, resolves a MediaStore content URI for it and offers
     * ACTION_ATTACH_DATA so the user picks the app that applies it. If no app handles the chooser,
     * it falls back to LegacyWallpaperHelper when available, or else to setting the wallpaper
     * directly from the asset.
     */
    private void openSetWallpaperChooser(int index) {
        if (canSetWallpaper) {
            String fileAssetPath = getPhotoAssetPath(index);
            if (fileAssetPath != "") {
                // canSetWallpaper is true inside this guard, so the copy is always saved under the
                // "wallpaper" base name.
                Uri uri = saveWallpaperImage(index, canSetWallpaper);
                File imageFile = new File(uri.getPath());
                Uri imageUri = findOrInsertMediaUri(this, imageFile);
                if (imageUri != null) {
                    // Next create the associated intent to set the image
                    Intent setWallpaperIntent = new Intent(
                            Intent.ACTION_ATTACH_DATA);
                    setWallpaperIntent.setDataAndType(imageUri, "image/*");
                    setWallpaperIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the MediaStore URI without its
                    // own storage permission.
                    setWallpaperIntent
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Launch the Intent chooser
                    Intent chooser = Intent.createChooser(setWallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent before it is started from this
                    // activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
                        } else {
                            String wallpaperFileAssetPath = "";
                            InputStream stream = null;
                            wallpaperFileAssetPath = fileAssetPath;
                            try {
                                if (wallpaperFileAssetPath != "") {
                                    wallpaperPending = true;
                                    stream = getResources().getAssets()
                                            .open(wallpaperFileAssetPath);
                                    WallpaperManager
                                            .getInstance(this).setStream(stream);
                                    stream.close();
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ex) {
                                wallpaperPending = false;
                                Toast
                                        .makeText(
                                                this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }
}
