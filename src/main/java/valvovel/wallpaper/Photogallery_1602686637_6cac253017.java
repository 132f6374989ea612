/*
 * Shows the bundled asset photos as a grid of thumbnails. A tap opens the photo's content screen,
 * and a long press offers set-as-wallpaper and share. The wallpaper path runs from the context
 * menu through a storage-permission check to setWallpaper and openSetAsIntent. openSetAsIntent
 * copies the asset into the public Pictures folder, resolves a MediaStore URI and offers an
 * ATTACH_DATA chooser, with a direct WallpaperManager stream as fallback. wallpaperPending is
 * shared with the inner receiver, which toasts on the next wallpaper-changed broadcast.
 * selectedPosition carries the chosen photo across the asynchronous permission request.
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
 * Implements ItemClickListener so each IndexViewHolder can report taps back through
 * onPhotoSelected; the lifecycle overrides further down that only call super keep the parent's
 * behaviour unchanged.
 */
public class Photogallery_1602686637_6cac253017 extends AndromoActivity implements ItemClickListener
{

    /** WRITE_EXTERNAL_STORAGE permission request code. */
    private static final int WRITE_STORAGE_PERM_REQUEST_CODE = 2;

    /** Whether wallpaper setting is enabled. */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /** Whether share is enabled. */
    private static boolean shareEnabled = true;

    /**
     * Shared by every instance; only isParentReachable uses it.
     */
    private static ActivityHelper navigationHelper = new ActivityHelper();

    IndexAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Assigned just before a rationale dialog can show, so the dialog's OK handler requests with
     * the same code that onRequestPermissionsResult checks.
     */
    int permissionRequestCode;
    /**
     * Holds the adapter position from the context menu so onRequestPermissionsResult can set that
     * photo once the permission arrives.
     */
    private int selectedPosition;

    /**
     * -1 means not yet resolved; onCreate resolves it once through ThemeResolver.
     */
    int themeId = -1;
    private int savedIndex = -1;
    /**
     * Set to true only just before a direct WallpaperManager.setStream and cleared on IOException
     * or by the receiver, so only wallpapers set that way produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * An inner-class instance, so its onReceive reads and clears this activity's wallpaperPending
     * field; it is registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();

    /**
     * Both are computed in onCreate from the display size; columnWidth doubles as the square
     * thumbnail size handed to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private static final int GRID_TYPE = 1;
    private static final int LIST_TYPE = 0;

    /**
     * Nothing shown changes this, so onCreate always builds the grid branch.
     */
    private int layoutType = GRID_TYPE;

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        Uri imageFileUri = null;
        File externalImageFile = null;
        String assetFilePath = getPhotoPath(position);
        if (assetFilePath != "") {
            Uri srcUri = Uri.parse(assetFilePath);
            if (srcUri != null) {
                String fileName = srcUri.getLastPathSegment();
                // The extension is taken from the last dot onwards and includes the dot, so
                // "beach.png" yields ".png".
                String fileExtention = fileName.substring(fileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtention = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtention = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtention = ".jpg";
                    }
                }
                File picturesDir;
                // getExternalStoragePublicDirectory exists only from Froyo on; older systems get
                // the same Pictures subfolder built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper HD Hijab Cartoon");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
                }
                // Creates the folder tree on first use so the copy below has a destination.
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                String filePath = picturesDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, fileName, fileExtention);
                }
                if (filePath != null) {
                    imageFileUri = Uri.parse(filePath);
                    if (imageFileUri != null) {
                        externalImageFile = new File(imageFileUri.getPath());
                    }
                }

                if (externalImageFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws IOException, which lands in the catch
                        // below.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetFilePath);
                        copyStream(fd, externalImageFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file and tells the user the wallpaper could
                        // not be set.
                        externalImageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return imageFileUri;
    }



    /**
     * Returns a MediaStore content URI for the file. It first looks for an existing row whose
     * _data equals the absolute path, for example id 57 gives EXTERNAL_CONTENT_URI/57. Otherwise
     * it inserts a new row when the file exists and returns null when it does not. The cursor is
     * closed on both the found and the not-found branch.
     */
    private static Uri insertImageIntoMediaStore(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID
                },
                "_data=? ",
                new String[]{
                        path
                },
                null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A row is inserted only for a file that is really on disk, so a missing copy yields null
        // and openSetAsIntent then starts nothing.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFilePath(String filePath, String fileName, String fileExtention) {
        String candidateName = fileName + fileExtention;
        File file = new File(filePath, candidateName);
        int i = 0;
        while (file.exists()) {
            i++;
            candidateName = fileName + Integer.toString(i) + fileExtention;
            file = new File(filePath, candidateName);
        }
        return("file://" + filePath + File.separator + candidateName);
    }


    /**
     * Copies the asset's bytes into file through buffered streams in 8192-byte chunks until read
     * returns -1. Any IOException is printed and rethrown so copyAssetToPictures can delete the
     * file and show its toast; both streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor fd, File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int len = is.read(buf);
                if (len == -1) break;
                os.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }



    /**
     * Returns the asset path of the photo at the given position, or an empty string.
     */
    private String getPhotoPath(int position) {
        // The array is read on every call; position must lie within it or the lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1602686637_6cac253017_photo_files);
        String photoPath = "";
        // Blank entries leave the empty string, which every caller treats as "no photo" and skips.
        if (!photoFiles[position].equals(""))
            photoPath = "Photogallery_1602686637_6cac253017/gallery_5/" + photoFiles[position];
        return photoPath;
    }

    /**
     * Set photo as wallpaper.
     */
    private void setWallpaper(int position) {
        // From Gingerbread on, or when the legacy helper is available, the photo goes through the
        // Set-as chooser. Otherwise the asset is streamed straight into WallpaperManager and the
        // success toast is left to the wallpaper-changed broadcast.
        if (wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.isAvailable())
            {
                openSetAsIntent(position);

            }
            else
            {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the broadcast caused by the change finds the
                        // flag set.
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(ims);
                        ims.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset to public storage, resolves its MediaStore URI and offers an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take the intent,
     * it falls back to the legacy helper or, failing that, streams the asset straight into
     * WallpaperManager.
     */
    private void openSetAsIntent(int position)
    {
        if (wallpaperEnabled) {
            Intent intent;
            String photoPath = getPhotoPath(position);
            if (photoPath != "")
            {
                // wallpaperEnabled is true inside this guard, so the copy is always named
                // "wallpaper" plus the asset's extension.
                Uri imageUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri attachUri = insertImageIntoMediaStore(this, new File(imageUri.getPath()));
                // Without a MediaStore URI nothing is launched and the user gets no message.
                if (attachUri != null) {
                    intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(attachUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Always show chooser
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent itself, after wrapping, so it
                    // applies to the chooser activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        if (LegacyWallpaperHelper.isAvailable())
                        {
                            LegacyWallpaperHelper.launch(this);
                        }
                        else
                        {
                            // No chooser available: set the wallpaper directly from the asset.
                            try {
                                try {
                                    wallpaperPending = true;
                                    InputStream ims = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(ims);
                                    ims.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    /*
       Listener for content click
     */
    @Override
    public final void onPhotoSelected(int position) {
        // Looks up the content activity class by name and starts it with the tapped position in
        // the "index_position" extra. CLEAR_TOP brings back an existing instance in the task
        // instead of stacking another one; if the class is not found the tap does nothing.
        Intent intent;
        try {
            Class destClass = Class.forName("valvovel.wallpaper.Photogallery_1602686637_6cac253017_Content");
            intent = new Intent(this, destClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }

    }

    /**
     * Activity title used for analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1602686637_6cac253017_activity_title);
    }
    /**
     * Activity type used for analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    /**
     * Get a list of string values of possible parent activity inside a string-array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    /**
     * This activity is never used as a detail activity, so always return false.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    /**
     * Whether the parent activity can be reached, checked against the 'material' module.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED, whatever set the wallpaper, but shows the toast
     * only while wallpaperPending is set. It then clears the flag, so each direct request gives at
     * most one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 sets the wallpaper, 3 shares, 2 does nothing, and any other group goes to
     * super. An id of -1 (RecyclerView.NO_POSITION) also goes to super. For example, choosing
     * Share on the fourth thumbnail arrives as group 3, id 3.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        boolean retVal = true;
        int position = item.getItemId();
        if (position == -1)
            retVal = super.onContextItemSelected(item);
        else {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = WRITE_STORAGE_PERM_REQUEST_CODE;
                    // Both values are stored before the permission request because its result
                    // arrives later in onRequestPermissionsResult.
                    selectedPosition = position;
                    // Check for permission to write to external storage & ask if needed.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system wants a rationale, a dialog explains it first. Only OK
                        // triggers the request, so Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1602686637_6cac253017.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(Photogallery_1602686637_6cac253017.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WRITE_STORAGE_PERM_REQUEST_CODE);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set at once.
                        setWallpaper(position);
                    }
                }
                break;

            case 2:
                break;

            case 3:
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/".concat(String.valueOf(photoPath))));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        // An empty photo path clears the intent, so no chooser is started.
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;

            default:
                retVal = super.onContextItemSelected(item);
            }
        }
        return (retVal);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResult)
    {
        // Only the storage request is handled here; other codes keep the parent's handling.
        if (requestCode != WRITE_STORAGE_PERM_REQUEST_CODE)
        {
            // Default behaviour
            super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        }
        else
        {
            // One permission was requested, so only the first result is checked. An empty result
            // array, as when the request is interrupted, or a denial leaves the wallpaper unset.
            if ((grantResult.length > 0) && (grantResult[0] == PackageManager.PERMISSION_GRANTED))
            {
                setWallpaper(selectedPosition);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything can raise wallpaperPending; onDestroy unregisters it.
        registerReceiver(wallpaperChangedReceiver, filter);
        if (themeId == -1)
            themeId = ThemeResolver.resolveThemeId(this);
        setToolbarTitle(R.string.Photogallery_1602686637_6cac253017_activity_title);

        // Set up the recycler view
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {

            // Size thumbnails so that whole columns fill the display width.
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Column width starts as a third of the shorter side and is then shrunk so whole
            // columns fill the width. Portrait 1080×1920 gives min(360, 640) = 360 and 3 columns
            // of 360. Landscape 1920×1080 gives 360, then 1920/360 = 5 with a remainder, so 6
            // columns and a width of 1920/6 = 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // The floating-point comparison catches the remainder lost in integer division and
            // adds a column for it.
            if (columnCount < (double) display.getWidth() / (double) columnWidth)
                columnCount++;
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LIST_TYPE:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case GRID_TYPE:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, and the column width becomes the square
            // thumbnail size.
            adapter = new IndexAdapter(this, columnWidth, this);
            if (layoutType == GRID_TYPE)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);


        }

        // Fills contentAdLayout from the layout; onDelayedAdLoad repeats the same call.
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void setContentView() {
        // The layout has to provide R.id.recycler and R.id.contentAdLayout, which onCreate looks
        // up; without the recycler the grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Adapter definition.
     */
    public static final class IndexAdapter extends RecyclerView.Adapter
    {
        /**
         * Static, so it holds no reference to the activity. It lists the photo_index_files array,
         * while the activity's actions read photo_files at the same position, so the two arrays
         * need the same order. The item count is this array's length.
         */
        private ImageLoader imageLoader = null;
        int photoArrayId = R.array.Photogallery_1602686637_6cac253017_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public IndexAdapter(Context context, int thumbSize, ItemClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Bind thumbnail to view.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            IndexViewHolder holder = (IndexViewHolder) viewHolder;
            if (holder != null)
                if (holder.thumbnail != null) {
                    String path = "Photogallery_1602686637_6cac253017/gallery_5/" + photoFiles[position];
                    ThumbnailLoadCallback callback = new ThumbnailLoadCallback(holder.thumbnail, path);
                    // The path goes on the view's tag before loading. A drawable returned at once
                    // is shown and the tag cleared; otherwise ThumbnailLoadCallback gets the view
                    // and path for a later result.
                    holder.thumbnail.setTag(path);
                    BitmapDrawable drawable = imageLoader.load(path, callback);

                    if (drawable != null) {
                        holder.thumbnail.setImageDrawable(drawable);
                        holder.thumbnail.setTag(null);
                    }
                }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {
            // The parent is passed so the entry's layout params resolve against it, and
            // attachToRoot is false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new IndexViewHolder(view, this.thumbnailSize, this.clickListener);
        }

        /**
         * View holder definition.
         */
        public static final class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Every entry forwards taps. A context menu is attached only when wallpaper or share
             * is enabled, and the thumbnail is sized as a thumbnailSize square.
             */
            public IndexViewHolder(View container, int thumbnailSize, ItemClickListener listener) {
                super(container);

                clickListener = listener;
                container.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                    container.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) container.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                            thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the adapter is updating; that value is
                    // passed on as it is.
                    int position = getAdapterPosition();

                    clickListener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, with group 1 for wallpaper and 3 for
                // share, matching the switch in onContextItemSelected.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

    }
}
