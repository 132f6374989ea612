/*
 * Shows a grid of photo thumbnails stored in the app's assets and acts on each photo: a tap opens
 * a detail activity, and a long press opens a context menu for setting the photo as wallpaper or
 * sharing it. The wallpaper path first makes sure external-storage write permission is held. It
 * then copies the asset into a subfolder of the public Pictures directory and registers the copy
 * with MediaStore. Next it offers a "set as" chooser, and falls back to a legacy helper or to
 * WallpaperManager.setStream. m_PendingPosition carries the chosen photo across the asynchronous
 * permission request. m_WaitingForWallpaperSet tells the wallpaper-changed receiver, which is
 * registered in onCreate and removed in onDestroy, to show a success toast.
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

public class Photogallery_1609548381_4a883b8b8d extends AndromoActivity implements ItemClickListener  {
    /**
     * Evaluated once when the class loads. It gates the wallpaper menu entry, both wallpaper
     * methods and whether thumbnails get a context menu at all.
     */
    private static boolean s_UseWallpapers = !FeatureFlags.isWallpaperDisabled();
    private static boolean s_UseShare = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Both are computed in onCreate from the display size; columnWidth also becomes the square
     * thumbnail size passed to the adapter.
     */
    private int columnWidth = 0, columnCount = 0;
    private int layoutMode = 1; // 0 = list mode, 1 = icon grid
    /**
     * permissionRequestCode is set to 2 by the wallpaper menu action and read later by the
     * rationale dialog's listener; onRequestPermissionsResult only acts on code 2.
     */
    int themeId = -1, permissionRequestCode;
    private int primaryColorId = -1;
    private static AndromoActivity.ActivityHelper m_NavigationHelper = new AndromoActivity.ActivityHelper();
    /**
     * Adapter position of the photo chosen for wallpaper, kept so onRequestPermissionsResult can
     * finish the job after the permission dialog returns.
     */
    private int m_PendingPosition;
    /**
     * Set just before this activity calls WallpaperManager.setStream, and cleared by the receiver
     * or on failure, so only wallpaper changes made here produce a toast.
     */
    private boolean m_WaitingForWallpaperSet = false;
    private final BroadcastReceiver m_WallpaperBroadcastReceiver = new WallpaperChangeReceiver();

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper-changed broadcasts from any other source arrive here too and are ignored
            // while the flag is false.
            if (m_WaitingForWallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                m_WaitingForWallpaperSet = false;
            }
        }
    }

    private Uri prepareWallpaperFile(int index, boolean forWallpaper) {
		String fileName = null, fileExt = null;
        String assetPath = getPhotoAssetPath(index);
        File targetFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                fileName = assetUri.getLastPathSegment();
                fileExt = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" and the original extension is
                // kept, so "beach.png" is saved as wallpaper.png (or wallpaper1.png and so on if
                // that name is taken).
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileExt = ".jpg";
                    } else {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                    }
                    fileName = "wallpaper";
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }
                File mediaStorageDir;
                // Both branches resolve to the same app-named subfolder under Pictures; the older
                // branch builds the path by hand because getExternalStoragePublicDirectory needs
                // API 8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator+"Wallpaper HD Hijab Cartoon");
                }
                else
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "Wallpaper HD Hijab Cartoon");
                // Create the storage directory if it does not exist
                if (! mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }
                String wallpaperPath = mediaStorageDir.getAbsolutePath();
                if (wallpaperPath != null) {
                    wallpaperPath = uniqueFilePath(wallpaperPath, fileName, fileExt);
                }
                Uri wallpaperUri;
                if (wallpaperPath != null) {
                    wallpaperUri = Uri.parse(wallpaperPath);
                    if (wallpaperUri != null) {
                        targetFile = new File(wallpaperUri.getPath());
                    }
                } else {
                    wallpaperUri = null;
                }
                if (targetFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; a compressed asset makes it throw, which lands in the catch
                        // below.
                        copyStream(this.getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return wallpaperUri;
            }
        }
		return null;
    }

    private static Uri insertImageIntoMediaStore(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        String[] cols = new String[] {MediaStore.Images.Media._ID};
        StringBuilder buf = new StringBuilder();
        buf.append(MediaStore.Images.Media.DATA).append("=? ");
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, buf.toString(), new String[] {absolutePath}, null);
        int imageId;
        Uri result = null;
        if (cursor != null && cursor.moveToFirst()) {
            imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The row id is appended to the images collection Uri; for example id 42 gives the
            // EXTERNAL_CONTENT_URI path followed by /42.
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both the found and the not-found paths.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

	private static String uniqueFilePath(String filePath, String fileName, String fileExt) {
		File wallpaperFile;
        String uniqueName = fileName + String.valueOf(fileExt);
		wallpaperFile = new File(filePath, uniqueName);
        int counter = 0;
		while (wallpaperFile.exists()) {
			++counter;
			uniqueName = fileName + counter + String.valueOf(fileExt);
			wallpaperFile = new File(filePath, uniqueName);
		}
		return "file://" + filePath + File.separator + uniqueName;
	}

    /**
     * Streams the asset into the file through an 8 KB buffer, closing both streams in the finally
     * block. IOExceptions from copying or closing are printed and rethrown so the caller can clean
     * up.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File outputFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
        try {
			byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path using the photo_files array, while thumbnails come
     * from the separate photo_index_files array, so positions are shared between the two. An empty
     * entry yields "", which callers treat as "no photo".
     */
    private String getPhotoAssetPath(int photoIndex) {
        String path = "";
        String[] fileArray = getResources().getStringArray(R.array.Photogallery_1609548381_4a883b8b8d_photo_files);
        if (!fileArray[photoIndex].equals("")) {
            path = "Photogallery_1609548381_4a883b8b8d/gallery_8/" + fileArray[photoIndex];
        }
        return path;
    }

    /**
     * Before Gingerbread, when no legacy helper is available, the asset is streamed straight into
     * WallpaperManager. Every other case goes through the copy-and-chooser route in
     * setAsWallpaper.
     */
    private void setWallpaperFromAsset(int position) {
        if (s_UseWallpapers) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !LegacyWallpaperHelper.isAvailable()) {

                String assetFile = getPhotoAssetPath(position);
                if (assetFile != "") {
                    try {
                        // The flag must be set before setStream, because setting the wallpaper
                        // triggers the broadcast that the receiver checks; it is reset if opening
                        // or setting fails.
                        m_WaitingForWallpaperSet = true;
                        InputStream wallpaperStream = getResources().getAssets().open(assetFile);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(wallpaperStream);
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        m_WaitingForWallpaperSet = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
                setAsWallpaper(position);
        }
    }

    /**
     * Copies the photo to storage, gets a MediaStore Uri for it and launches a "set as" chooser.
     * If no activity handles the chooser, it tries the legacy helper, then a direct
     * WallpaperManager.setStream from the asset.
     */
    private void setAsWallpaper(int position) {
        if (s_UseWallpapers) {
		String assetFile = getPhotoAssetPath(position);
        if (assetFile != "") {
		Uri wallpaperUri = null;
                // The guard above makes s_UseWallpapers true here, so the copy is always named
                // after "wallpaper".
                wallpaperUri = prepareWallpaperFile(position, s_UseWallpapers);
                Uri imageUri = insertImageIntoMediaStore(this, new File(wallpaperUri.getPath()));
                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    // Some receiving apps read the MIME type from this extra in addition to the
                    // Intent type.
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
			// Returning here skips the fallbacks once the chooser has launched.
			return;
                    } catch (ActivityNotFoundException e) {
                        // The first fallback is the legacy helper; the direct setStream below runs
                        // only if that helper is unavailable.
                        if (LegacyWallpaperHelper.isAvailable()) {
                            LegacyWallpaperHelper.launch(this);
			    return;
                        }
                        try {
                            if (assetFile != "") {
                                try {
                                    m_WaitingForWallpaperSet = true;
                                    InputStream wallpaperStream = getResources().getAssets().open(assetFile);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(wallpaperStream);
                                    wallpaperStream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    m_WaitingForWallpaperSet = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // No action required
                        }
                    }
                }
            }
    }
    }

    @Override
    public final void onPhotoSelected(int index) {
        try {
            Intent contentActivity = new Intent(this, Class.forName("valvovel.wallpaper.Photogallery_1609548381_4a883b8b8d_Content"));
            contentActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentActivity.putExtra("index_position", index);
            ActivityLauncher.launch(this, contentActivity);
        }
        catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1609548381_4a883b8b8d_activity_title);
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
        // Class names of possible parent activities come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The navigation helper is static, so all instances of this activity share it.
        return m_NavigationHelper.isParentReachable(this, "material");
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
     * The menu item id is the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 sets a wallpaper, 3 shares, and 2 is consumed without action. Other groups,
     * and items with id -1, go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() != -1) {
            int itemID = item.getItemId();
            switch (item.getGroupId()) {
                case 1:
                    if (s_UseWallpapers) {
                        // The request code and position are stored before any permission request,
                        // because the result arrives later in onRequestPermissionsResult or
                        // through the dialog listener.
                        permissionRequestCode = 2;
                        m_PendingPosition = itemID;
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission has not been granted. Request it directly.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Both dialog buttons share this listener, but only the positive
                                // button requests the permission; cancelling leaves the pending
                                // position unused.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dlg, int button) {
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1609548381_4a883b8b8d.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(getString(R.string.file_save_permission_request))
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // With permission already held, the wallpaper is set at once without a
                            // round trip through the permission callback.
                            setWallpaperFromAsset(m_PendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (s_UseShare) {
                        Intent shareIntent = null;
                        if (s_UseShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoFile = getPhotoAssetPath(itemID);
                            if (photoFile != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/"
                                        + photoFile));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else
                                shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Groups 1, 2 and 3 all report the item as handled, even when their feature flag is
            // off.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the pairing must be kept, or
        // unregisterReceiver throws for a receiver that was never registered.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(m_WallpaperBroadcastReceiver, filter);

        // The theme is resolved only when no id has been set yet.
        if (themeId == -1)
            themeId = ThemeResolver.resolveThemeId(this);

        setToolbarTitle(R.string.Photogallery_1609548381_4a883b8b8d_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The cell width starts at a third of the shorter side and is then stretched to fill
            // the width exactly. On a 1000x1500 display: min(333, 500) = 333, then 1000 / 333 = 3.
            // Since 3 < 3.003, the count becomes 4 and the final width is 1000 / 4 = 250.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;

            if ((double)columnCount < (double)display.getWidth() / (double)columnWidth)
                columnCount += 1;
            columnWidth = display.getWidth() / columnCount;

            // The grid's size does not depend on its contents, which lets RecyclerView skip
            // relayout when items change.
            recyclerView.setHasFixedSize(true);

            // Layout type selection
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Adapter to supply view items
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Grid item decoration
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, with 4.0F passed to the decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }
        // The banner is loaded into contentAdLayout here and again in onDelayedAdLoad.
        AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the receiver registered in onCreate, so the activity is not leaked after it
        // is destroyed.
        unregisterReceiver(m_WallpaperBroadcastReceiver);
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
        // Request code 2 is the storage permission asked for the wallpaper action. If it is denied
        // or the result is empty, nothing happens and the pending position is simply left unused.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    setWallpaperFromAsset(m_PendingPosition);
                }
                break;
            default:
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one thumbnail per entry of the photo index array, each square at the column width,
     * loading images asynchronously through ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        int photoIndexArrayId = R.array.Photogallery_1609548381_4a883b8b8d_photo_index_files;
        Resources resources;
        String photoFiles[];

        /**
         * Forwards taps to the ItemClickListener and builds the long-press menu whose group and
         * item ids onContextItemSelected decodes.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener itemClickListener;

            public ThumbnailViewHolder(View itemView, int size, ItemClickListener clickListener) {
                super(itemView);
                itemClickListener = clickListener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of wallpaper or share is
                // enabled.
                if (s_UseWallpapers | s_UseShare)
                    itemView.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced square at the size computed in onCreate, so rows
                    // line up in the grid.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                    if (itemClickListener != null) {
                        // During layout changes getAdapterPosition can return
                        // RecyclerView.NO_POSITION (-1), which is passed on as-is.
                        int position = getAdapterPosition();
                        itemClickListener.onPhotoSelected(position);
                    }
                }

                @Override
                public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // The position goes in as the item id and the group ids match the switch in
                    // onContextItemSelected: 1 for wallpaper, 3 for share.
                    int position = getAdapterPosition();
                    menu.setHeaderTitle(R.string.photo_context_menu_title);

                    // The adapter position is used as item id.
                    if (s_UseWallpapers) {
                        menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                    }
                    if (s_UseShare) {
                        menu.add(3, position, 0, R.string.photo_context_menu_share);
                    }
                }
            }

        // Data
        private ImageLoader imageLoader = null;

        public PhotoAdapter(Context context, int imageSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The length of this array sets the item count, so every position the grid reports
            // must also be valid for getPhotoAssetPath.
            photoFiles = resources.getStringArray(photoIndexArrayId);
            thumbnailSize = imageSize;
            itemClickListener = clickListener;
        }

        private ItemClickListener itemClickListener;

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbViewHolder = (ThumbnailViewHolder) holder;
            if (thumbViewHolder != null && thumbViewHolder.thumbnail != null) {
                // The path is stored as the view's tag before loading. When the loader returns a
                // drawable immediately, it is shown and the tag cleared; otherwise the callback
                // receives the view and path for the later result.
                String path = "Photogallery_1609548381_4a883b8b8d/gallery_8/" + photoFiles[position];
                ThumbnailLoadCallback loadCallback = new ThumbnailLoadCallback(thumbViewHolder.thumbnail, path);
                thumbViewHolder.thumbnail.setTag(path);
                BitmapDrawable drawable = imageLoader.load(path, loadCallback);
                if (drawable != null) {
                    thumbViewHolder.thumbnail.setImageDrawable(drawable);
                    thumbViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent's context and attachToRoot=false are used because RecyclerView attaches
            // item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, itemClickListener);
        }
    }
}
