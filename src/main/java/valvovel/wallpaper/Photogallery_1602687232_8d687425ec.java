/*
 * Shows the bundled asset photos as a grid (or list) of square thumbnails. A tap opens a detail
 * activity, and a long-press menu can set a photo as wallpaper or share it. The menu item built by
 * ThumbnailHolder carries the adapter position as its id and the action as its group id, and
 * onContextItemSelected dispatches on them. A wallpaper request first checks the external-storage
 * write permission, parking the position in pendingPosition so onRequestPermissionsResult can
 * resume it. The wallpaperPending flag, raised before a direct WallpaperManager set, is read by
 * the receiver registered in onCreate to toast success on the next wallpaper-change broadcast.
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
import android.content.res.AssetManager;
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
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1602687232_8d687425ec extends AndromoActivity implements ItemClickListener {
    /**
     * Static so the nested static ThumbnailHolder can read it when deciding which context-menu
     * entries to offer; every wallpaper path also checks it first.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static ActivityHelper activityHelper = new ActivityHelper();

    GalleryAdapter adapter;
    /**
     * -1 means not yet resolved; onCreate fills it once from the theme.
     */
    int bannerId = -1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Holds 2 before any permission request so the rationale dialog's listener asks with the same
     * code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    /**
     * Adapter position of the photo awaiting wallpaper, kept across the asynchronous permission
     * request.
     */
    private int pendingPosition;

    private int selectedIndex = -1;

    /**
     * True from the start of a direct WallpaperManager set until the next wallpaper-change
     * broadcast or a failure; only then does the receiver toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * created activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Both stay 0 until onCreate measures the display; itemWidth becomes the square thumbnail side
     * in pixels.
     */
    private int itemWidth = 0;
    private int spanCount = 0;

    // 0 = list, 1 = grid
    private int layoutMode = 1;


    private Uri exportPhoto(int position, boolean forWallpaper) {
        String assetName = getPhotoPath(position);
        if (assetName != "") {
            Uri sourceUri = Uri.parse(assetName);
            if (sourceUri != null) {
                // The asset file name, for example "beach.jpg" for ".../gallery_6/beach.jpg".
                String suggestedFileName = sourceUri.getLastPathSegment();

                String uriString;
                // Determine target path
                String targetDir = null;
                File targetFile = null;
                String baseName = suggestedFileName;
                // The extension keeps its dot, taken from the last ".", so "beach.jpg" gives
                // ".jpg".
                String extension = suggestedFileName.substring(suggestedFileName.lastIndexOf("."));
                // Wallpaper exports always use the base "wallpaper", so repeated sets produce
                // wallpaper.jpg, wallpaper1.jpg and so on instead of overwriting.
                if (forWallpaper) {
                    if (suggestedFileName != null && !"".equals(suggestedFileName)) {
                        baseName = "wallpaper";
                        extension = suggestedFileName.substring(suggestedFileName.lastIndexOf("."));
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (suggestedFileName == null || "".equals(suggestedFileName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                final File targetFilePath;
                // getExternalStoragePublicDirectory exists from API 8; older devices build the
                // same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpaper HD Hijab Cartoon");
                } else {
                    targetFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
                }
                // Creates the folder and any missing parents on the first export.
                if (!targetFilePath.exists()) {
                    targetFilePath.mkdirs();
                }

                targetDir = targetFilePath.getAbsolutePath();
                if (targetDir != null) {
                    // Picks the first file name not already on disk in the target folder.
                    uriString = buildUniqueFileUri(targetDir, baseName, extension);
                } else {
                    uriString = null;
                }

                Uri targetUri = null;
                if (uriString != null) {
                    targetUri = Uri.parse(uriString);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        AssetManager assets = getResources().getAssets();
                        // openFd throws IOException when the asset can't be opened as a file
                        // descriptor; that case lands in the catch below.
                        AssetFileDescriptor afd = assets.openFd(assetName);
                        copyAssetToFile(afd, targetFile);
                        // Asks the media scanner to index the new file so it shows up in galleries
                        // and in MediaStore queries.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;
            }
        }
        return null;
    }

    /**
     * Returns a MediaStore content URI for the file: first by finding the row whose DATA column
     * equals the file's absolute path, otherwise by inserting a row with only that path. For
     * example, a matching row with id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. Returns
     * null when no row matches and the file does not exist.
     */
    private static Uri findOrInsertMediaUri(Context ctx, File file) {
        String path = file.getAbsolutePath();
        ContentResolver cr = ctx.getContentResolver();
        String selection = MediaStore.MediaColumns.DATA + "=? ";
        String[] projection = new String[] {
                MediaStore.MediaColumns._ID
        };
        String order = null;
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[] {
                path
        }, order);
        if (c != null) {
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex(MediaStore.MediaColumns._ID);
                // Only the first matching row is used if several share the path.
                int id = c.getInt(idIndex);
                c.close();
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            // The cursor is closed on both the found and not-found paths.
            c.close();
        }
        // Inserting covers a file the scanner has not indexed yet, which can happen right after
        // exportPhoto's broadcast.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String buildUniqueFileUri(String folder, String fileNameBase, String fileExt) {
        String fileName = fileNameBase + fileExt;
        File file = new File(folder, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = fileNameBase + counter + fileExt;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Streams the asset descriptor into outFile in 8 KB chunks. Failures are printed and rethrown
     * so exportPhoto can delete the partial file and tell the user.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int n;
            // read returns -1 at the end; the last chunk may be shorter than the buffer, so only n
            // bytes are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to "Photogallery_1602687232_8d687425ec/gallery_6/<name>" using the
     * photo_files array, or "" when that entry is empty; callers treat "" as no photo. The adapter
     * counts and shows the photo_index_files array, so both arrays must line up entry for entry,
     * and the index must be within bounds.
     */
    private String getPhotoPath(int index) {
        String assetPath = "Photogallery_1602687232_8d687425ec/gallery_6";
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1602687232_8d687425ec_photo_files);
        if (!fileNames[index].equals("")) {
            return assetPath + "/" + fileNames[index];
        }
        return "";
    }

    /**
     * Either hands off to the "set as" chooser or, on the legacy path, streams the asset straight
     * into WallpaperManager without exporting a copy.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // The chooser path is used on API 9 and above, and below that whenever
            // LegacyWallpaperHelper.isAvailable() is true.
            boolean useLegacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyWallpaperHelper.isAvailable();
            if (!useLegacyApi) {
                startSetAsChooser(position);
                return;
            }
            String assetName = getPhotoPath(position);
            if (assetName != "") {
                try {
                    // Raised before the stream is applied so the receiver sees it when the change
                    // broadcast arrives. It is lowered on failure so a later, unrelated wallpaper
                    // change does not toast success.
                    wallpaperPending = true;
                    AssetManager assets = getResources().getAssets();
                    InputStream inputStream = assets.open(assetName);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(inputStream);
                    inputStream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e1) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports a copy of the photo, resolves a MediaStore content URI for it, and offers an
     * ATTACH_DATA chooser so another app can apply it. When no activity can take the intent, it
     * falls back to LegacyWallpaperHelper if available, else to a direct WallpaperManager set.
     */
    private void startSetAsChooser(int position) {
        if (wallpaperEnabled) {
            String assetName = getPhotoPath(position);
            if (assetName != "") {
                // wallpaperEnabled is always true inside this branch, so the export uses the
                // "wallpaper" naming.
                Uri wallpaperUri = exportPhoto(position, wallpaperEnabled);
                Uri contentUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
                // Null when the exported file is absent and no MediaStore row matches its path;
                // then nothing is started.
                if (contentUri != null) {
                    Intent setAsIntent = new Intent("android.intent.action.ATTACH_DATA");
                    setAsIntent.setDataAndType(contentUri, "image/*");
                    // The "mimeType" extra repeats the type given to setDataAndType.
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the content URI.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent =
                        Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException ex) {
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
                            return;
                        }
                        // No chooser available, set the wallpaper directly
                        try {
                            if (assetName != "") {
                                try {
                                    // Same direct path as in setWallpaper, including raising
                                    // wallpaperPending for the receiver's toast.
                                    wallpaperPending = true;
                                    AssetManager assets = getResources().getAssets();
                                    InputStream inputStream = assets.open(assetName);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(inputStream);
                                    inputStream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ex2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the detail activity class by name at run time and passes the tapped position as
     * "index_position". If the class can't be found, the tap does nothing.
     */
    @Override
    public final void onPhotoSelected(final int position) {

        Class<?> contentClass;
        try {
            contentClass = Class.forName("valvovel.wallpaper.Photogallery_1602687232_8d687425ec_Content");
            Intent intent = new Intent(this, contentClass);
            // An existing detail instance on the stack is reused rather than stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }

    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1602687232_8d687425ec_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The parent activity class names come from the activity_000_classes string array.
     */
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

    /**
     * The item id is the adapter position stored by onCreateContextMenu, and the group id picks
     * the action: 1 sets wallpaper, 3 shares, and 2 does nothing. An id of -1
     * (RecyclerView.NO_POSITION, an unbound holder) is handed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int selectedIndex = item.getItemId();
        if (selectedIndex == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // check whether we have permission to write to disk
                    permissionRequestCode = 2;
                    // Stored before any permission request so the result callback knows which
                    // photo to use.
                    pendingPosition = selectedIndex;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before without blocking
                        // further prompts, so a reason is shown first.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Any other button leaves the permission unrequested and
                                    // the action dropped.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                            Photogallery_1602687232_8d687425ec.this, new String[] {
                                                "android.permission.WRITE_EXTERNAL_STORAGE"
                                            }, permissionRequestCode);
                                    }
                                }
                            };

                            // Explain the request before asking for the permission
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message);
                            builder.setPositiveButton(android.R.string.ok, listener);
                            builder.setNegativeButton(android.R.string.cancel, listener);
                            builder.create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, 2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingPosition);
                    }
                }
                break;
            case 2:
                break;
            // Sharing copies nothing. The stream is a content URI on the app's FileAssetProvider
            // authority with the asset path appended, for example
            // ".../FileAssetProvider/Photogallery_1602687232_8d687425ec/gallery_6/beach.jpg". The
            // MIME type is declared as image/jpeg.
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetName = getPhotoPath(selectedIndex);
                        if (assetName != "") {
                            Uri imageFileUri =
                                Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/"
                                    + assetName);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageFileUri);
                            shareIntent = Intent.createChooser(shareIntent,
                                getString(R.string.share_using));
                        } else {
                            // An empty photo entry leaves nothing to share, so no activity is
                            // started.
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the menu item as handled.
        return true;
    }

    /**
     * Registers the wallpaper receiver, then sizes the thumbnails so whole columns fill the screen
     * width, builds the grid or list, and loads the banner ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangeReceiver, wallpaperFilter);

        // The theme lookup runs only while the id is still unresolved.
        if (bannerId == -1) {
            bannerId = ThemeResolver.resolveThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1602687232_8d687425ec_activity_title);

        // Null if the layout has no recycler; the list is then skipped, but the ad still loads.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService("window");
            Display display = wm.getDefaultDisplay();

            // The starting side is a third of the shorter screen dimension; spanCount is then
            // rounded up. At 1920x1080 the side is min(640, 360) = 360 and 1920/360 = 5. Since 5 <
            // 5.33 the count becomes 6, and the side is recomputed as 1920/6 = 320. At 1080x1920
            // it stays 3 columns of 360.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < ((double) display.getWidth()) / ((double) itemWidth)) {
                spanCount++;
            }

            itemWidth = display.getWidth() / spanCount;

            // Item sizes are fixed by itemWidth, so adapter changes don't resize the RecyclerView
            // itself.
            recyclerView.setHasFixedSize(true);

            RecyclerView.LayoutManager lm;
            switch (layoutMode) {
                case 0:
                    lm = new LinearLayoutManager(this);
                    break;
                case 1:
                    lm = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    lm = new LinearLayoutManager(this);
                    break;
            }

            layoutManager = lm;
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, itemWidth, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the banner again for the delayed ad path, into the same container that onCreate uses.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Pairs with the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action held since onContextItemSelected. A denial
                    // drops it silently.
                    setWallpaper(pendingPosition);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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

    /**
     * Sets the layout containing the recycler and contentAdLayout views that onCreate looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail per entry of photo_index_files; the item count is that array's
     * length. Images come from ImageLoader, which either returns a drawable at once or is given a
     * callback for later.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        String[] photoFiles;
        Resources resources;
        /**
         * This array feeds the thumbnails, while the wallpaper and share actions read photo_files
         * at the same position.
         */
        int photoIndexArrayId = R.array.Photogallery_1602687232_8d687425ec_photo_index_files;

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private ItemClickListener clickListener;
        private int thumbnailSize;

        public GalleryAdapter(Context context, int size, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            thumbnailSize = size;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            // The cast always holds, because onCreateViewHolder only creates ThumbnailHolder
            // instances.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    String assetName = "Photogallery_1602687232_8d687425ec" + "/"
                        + "gallery_6" + "/" + photoFiles[position];
                    ThumbnailLoadCallback callback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, assetName);
                    // The tag records which asset the view is waiting for; it is cleared when a
                    // drawable comes back at once.
                    thumbnailHolder.thumbnail.setTag(assetName);
                    BitmapDrawable drawable = imageLoader.load(assetName, callback);
                    if (drawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(drawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
                parent, false);

            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Sizes its thumbnail to a thumbnailSize square, for example 320x320 in the landscape
         * case. A tap reports the adapter position to the listener, and a long press builds the
         * action menu.
         */
        public static final class ThumbnailHolder extends android.support.v7.widget.RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
                super(itemView);
                this.listener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    // The context menu is registered only when at least one action is enabled.
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }

            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be -1 while an item is being removed or laid out; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as the menu item id, and onContextItemSelected reads it
                // back; group ids 1 and 3 select wallpaper and share.
                final int selectedIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, selectedIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, selectedIndex, 0, R.string.photo_context_menu_share);
                }
            }

        } // viewholder
    }

    /**
     * Declared as an inner class so it can read and clear the activity's wallpaperPending flag.
     * Any WALLPAPER_CHANGED broadcast that arrives while the flag is raised counts as success.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    } // receiver

}
