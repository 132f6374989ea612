/*
 * Shows the photos bundled as app assets in a thumbnail grid and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes the columns from the display and attaches a
 * ThumbnailAdapter, whose holders pass taps to onPhotoSelected and build a long-press menu that
 * returns through onContextItemSelected. A wallpaper choice stores the photo index in
 * pendingItemId, asks for external storage write permission when it is missing, and resumes in
 * onRequestPermissionsResult; applyWallpaper then either copies the asset into public Pictures and
 * offers a "set as" chooser, or streams the asset straight to WallpaperManager. wallpaperPending
 * is shared with a broadcast receiver that shows a success toast when the system reports a
 * wallpaper change.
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

public class Photogallery_1602685310_bf7819fa49 extends AndromoActivity
		implements ItemClickListener {

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	// View size and measurement parameters
	private int columnWidth = 0;
	/**
	 * Number of grid columns, computed in onCreate together with columnWidth.
	 */
	private int spanCount = 0;

	// Layout types (0 = Linear, 1 = Grid)
	private int layoutType = 1;

	/**
	 * Context menu group ids; the menu item id carries the adapter position of the long-pressed
	 * photo. Group 2 is consumed without action in onContextItemSelected.
	 */
	private static final int PHOTO_CONTEXT_MENU_WALLPAPER = 1;
	private static final int PHOTO_CONTEXT_MENU_SHARE = 3;

	// Request codes for permission requests
	private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

	// When this flag is enabled, setting wallpapers is disabled
	private static boolean canSetWallpaper = true && !FeatureFlags.isWallpaperDisabled();
	/**
	 * Static, so it is read directly by the nested static holder class when it builds the context
	 * menu.
	 */
	private static boolean canShare = true;

	// Session data
	int themeId = -1;
	private int lastIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared by the receiver, so the success
	 * toast appears only while such a write is pending.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Request code that the rationale dialog reuses when it asks for the permission again.
	 */
	int pendingRequestCode;
	/**
	 * Photo index remembered across the asynchronous permission request and consumed in
	 * onRequestPermissionsResult.
	 */
	private int pendingItemId;

	/**
	 * One instance for the activity's lifetime, because unregisterReceiver in onDestroy needs the
	 * same object that was registered.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	private static AndromoActivity.ActivityHelper parentChecker
			= new AndromoActivity.ActivityHelper();

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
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
	public String[] getParentClassNamesArray() {
		return this.getResources()
				.getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Photogallery_1602685310_bf7819fa49_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register WALLPAPER_CHANGED receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		this.registerReceiver(wallpaperReceiver, filter);

		// -1 marks the theme id as not yet resolved.
		if (themeId == -1) {
			// Resolved once per instance; any later onCreate call on the same object keeps the
			// stored value.
			themeId = ThemeResolver.resolveThemeId(this);
		}

		setToolbarTitle(R.string.Photogallery_1602685310_bf7819fa49_activity_title);
		recyclerView = (RecyclerView)findViewById(R.id.recycler);

		if (recyclerView != null) {

			// Size the thumbnails so that whole columns fill the screen width
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Starts from a third of the shorter side. For a 1080x1920 display this gives min(360,
			// 640) = 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / columnWidth;
			// Rounds the column count up when the width does not divide evenly, so columns never
			// get wider than the first estimate. For a 1000-pixel width: 1000 / 333 = 3, but 3.003
			// > 3, so spanCount becomes 4.
			if (spanCount < (display.getWidth() / (double) columnWidth)) {
				spanCount++;
			}
			// Spreads the width evenly over the columns: 1000 / 4 = 250. Integer division can
			// leave a few pixels unused at the right edge.
			columnWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);
			// The column width becomes the square thumbnail size, and this activity receives the
			// taps through ItemClickListener.
			thumbnailAdapter = new ThumbnailAdapter(this, columnWidth, this);

			if (layoutType == 1) {

				// Spacing is only added for the grid layout; the linear layout gets none.
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this,
						4.0F);
				recyclerView.addItemDecoration(itemDecoration);
			}

			recyclerView.setAdapter(thumbnailAdapter);
		}

		// Initialize banner ads
		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; leaving it out would leak the receiver
		// after the activity is destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		// Repeats the banner load for ads that are initialised later than onCreate.
		super.onDelayedAdLoad();

		// Delayed ad initialization
		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE:

			// The result array is empty when the request is interrupted. A denial does nothing
			// here, and pendingItemId keeps its last value.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pendingItemId);
			}

			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Supplies one square thumbnail per file name from a string array resource that it reads once,
	 * in the constructor.
	 */
	public static final class ThumbnailAdapter extends
			RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {

		// Array of image file names
		String[] photoFiles;
		// Pointer to resources
		Resources resources;
		/**
		 * The adapter lists this array, while the activity's getPhotoAssetPath uses the adapter
		 * position as an index into the photo_files array.
		 */
		int photoArrayResId = R.array.Photogallery_1602685310_bf7819fa49_photo_index_files;
		private ImageLoader imageLoader = null;
		private int thumbSize;
		private final LayoutInflater inflater;
		private ItemClickListener clickListener;

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final ThumbnailHolder holder, final int position) {

			if (holder != null && holder.thumbnail != null) {

				// Path relative to the asset root, for example "<folder>/gallery_4/a.jpg" for the
				// file name "a.jpg".
				String assetPath = "Photogallery_1602685310_bf7819fa49/gallery_4/" + photoFiles[position];

				final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(
						holder.thumbnail, assetPath);
				// The tag records which asset this view is waiting for. It is cleared below when
				// the loader returns a drawable immediately.
				holder.thumbnail.setTag(assetPath);

				// A null result leaves the view unchanged and the tag set; the callback is given
				// the view and the path.
				final BitmapDrawable thumbnailImage = imageLoader.load(assetPath, callback);

				if (thumbnailImage != null) {
					holder.thumbnail.setImageDrawable(thumbnailImage);
					holder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Forwards taps to the listener and builds the long-press menu for one thumbnail.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener listener;

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
					// being removed or before it is laid out.
					int position = this.getAdapterPosition();

					listener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
												  ContextMenu.ContextMenuInfo data) {
				int position = this.getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (canSetWallpaper) {
					// The position is stored as the menu item id. onContextItemSelected passes an
					// id of -1 to the superclass.
					menu.add(PHOTO_CONTEXT_MENU_WALLPAPER, position, 0,
							R.string.photo_context_menu_wallpaper);
				}

				if (canShare) {
					menu.add(PHOTO_CONTEXT_MENU_SHARE, position, 0,
							R.string.photo_context_menu_share);
				}
			}

			public ThumbnailHolder(View itemView, int thumbSize,
								   ItemClickListener clickListener) {

				super(itemView);
				this.listener = clickListener;
				itemView.setOnClickListener(this);

				// The menu listener is registered only when at least one action is enabled, so a
				// long press never opens an empty menu.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Forces a square view of thumbSize on each side, independent of the item
					// layout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							thumbSize, thumbSize);
					thumbnail.setLayoutParams(params);
				}

			}
		}

		@Override
		public final ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			// Every holder receives the same thumbnail size and the same click listener.
			return new ThumbnailHolder(v, thumbSize, clickListener);
		}

		public ThumbnailAdapter(Context context, int thumbSize,
								ItemClickListener clickListener) {

			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			this.resources = context.getResources();
			// Read once; getItemCount returns the length of this array.
			this.photoFiles = resources.getStringArray(photoArrayResId);

			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}
	}

	ThumbnailAdapter thumbnailAdapter;

	@Override
	public final void onPhotoSelected(int indexItemId) {

		try {
			// The detail activity is looked up by name at runtime. If the class is not found, the
			// tap is silently ignored.
			Class<?> classObj = Class.forName("valvovel.wallpaper.Photogallery_1602685310_bf7819fa49_"
					+ "Content");

			Intent activityIntent = new Intent(this, classObj);
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the tapped position under "index_position".
			activityIntent.putExtra("index_position", indexItemId);

			ActivityLauncher.launch(this, activityIntent);
		} catch (ClassNotFoundException noSuchActivity) {
			return;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final int id = item.getItemId();

		// An id of -1 means the item was not created with an adapter position, so the superclass
		// handles it.
		if (id == -1) {
			return super.onContextItemSelected(item);
		}

		// The group id identifies the action and the item id identifies the photo.
		switch (item.getGroupId()) {
		case PHOTO_CONTEXT_MENU_WALLPAPER:

			if (canSetWallpaper) {

				pendingRequestCode = PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE;
				// Stored before the permission check so that the asynchronous callback and the
				// dialog can use it later.
				pendingItemId = id;

				// When the permission is already granted, the code skips to applyWallpaper below
				// without prompting.
				if (ContextCompat.checkSelfPermission(Photogallery_1602685310_bf7819fa49.this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					// Explain the request first if the user has denied it before

					if (ActivityCompat.shouldShowRequestPermissionRationale(
							this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						// Build rationale dialog

						String rationale
								= this.getString(R.string.file_save_permission_request);

						DialogInterface.OnClickListener dialogListener
								= new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Cancel only dismisses the dialog; no request is made and no
								// wallpaper is set.
								if (which == DialogInterface.BUTTON_POSITIVE) {

									// Dialog was confirmed, so request again

									ActivityCompat.requestPermissions(
											Photogallery_1602685310_bf7819fa49.this,
											new String[]{android.Manifest.permission
													.WRITE_EXTERNAL_STORAGE},
											pendingRequestCode);
								}
							}
						};

						AlertDialog dialog = new AlertDialog.Builder(this)
								.setMessage(rationale)
								.setPositiveButton(android.R.string.ok, dialogListener)
								.setNegativeButton(android.R.string.cancel, dialogListener)
								.create();

						dialog.show();

					} else {
						// Without a rationale the system prompt appears directly, and the result
						// arrives in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(Photogallery_1602685310_bf7819fa49.this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
					}
				} else {
					applyWallpaper(pendingItemId);
				}
			}
			// The event is reported as handled even when wallpaper setting is disabled.
			return true;
		case 2:
			return true;
		case PHOTO_CONTEXT_MENU_SHARE:

			if (canShare) {

				Intent shareIntent = getShareIntent(id);
				if (shareIntent != null) {
					this.startActivity(shareIntent);
				}
			}

			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	Intent getShareIntent(int id) {

		if (canShare) {

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			// The MIME type is always JPEG, whatever the asset file actually is.
			intent.setType("image/jpeg");

			String uriPath = this.getPhotoAssetPath(id);

			// An empty path comes from an empty entry in the file array, and no share intent is
			// built for it.
			if (uriPath != "") {

				// The stream URI puts the asset path under the FileAssetProvider authority of the
				// app's package.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
						"content://valvovel.wallpaper.provider.FileAssetProvider/"
						+ uriPath));

				// The chooser lets the user pick the target app; a null return from this method
				// leads the caller to start nothing.
				return Intent.createChooser(intent,
						getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps a photo index to its asset path, returning "" for an empty array entry. An index
	 * outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int id) {

		final String[] fileNames
				= this.getResources().getStringArray(R.array.Photogallery_1602685310_bf7819fa49_photo_files);

		final String baseFolder = "Photogallery_1602685310_bf7819fa49/gallery_4/";
		String assetPath;

		if (!fileNames[id].equals("")) {

			assetPath = baseFolder + fileNames[id];

		} else {

			assetPath = "";
		}

		return assetPath;
	}

	/**
	 * Inner class, so it can read and clear the activity's wallpaperPending flag.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {

			if (wallpaperPending) {
				Toast.makeText(
						context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	/**
	 * Sets the given image as wallpaper, directly through the WallpaperManager
	 * on old API levels, otherwise through a "set as" chooser.
	 */
	private void applyWallpaper(int imageId) {

		// The chooser route runs on API 9 (Gingerbread) and higher, or whenever the legacy helper
		// is available. A direct stream write happens only below API 9 with no helper.
		if (canSetWallpaper && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
				|| LegacyWallpaperHelper.isAvailable())) {

			openSetAsChooser(imageId);
		} else {

			// Open in Legacy mode

			if (canSetWallpaper) {

				String assetPath = getPhotoAssetPath(imageId);

				if (assetPath != "") {

					try {

						// Set before the write so that the change broadcast triggered by setStream
						// finds the flag set.
						wallpaperPending = true;

						InputStream image
								= this.getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(image);
						image.close();

						getActivityTitleForAnalytics();

					} catch (IOException ex) {

						// Cleared on failure, so a later wallpaper change from another app does
						// not show a false success toast.
						wallpaperPending = false;

						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	}

	private void openSetAsChooser(int imageId) {

		if (canSetWallpaper) {

			String assetPath = getPhotoAssetPath(imageId);

			if (assetPath != "") {

				Uri imageUri = this.copyAssetToGallery(imageId, canSetWallpaper);

				File imageFile = new File(imageUri.getPath());
				// Other apps are handed a media store content URI rather than the raw file path.
				Uri contentUri = findOrInsertMediaUri(this, imageFile);

				if (contentUri != null) {

					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen app read the image through the content URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Required when a chooser is started outside a task context; here it also puts
					// the target in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {

						// When no activity can handle the chooser, the code falls back first to
						// the legacy helper and then to a direct stream write.
						if (LegacyWallpaperHelper.isAvailable()) {

							LegacyWallpaperHelper.launch(this);

						} else {
							try {

								if (assetPath != "") {

									try {

										wallpaperPending = true;

										InputStream image
												= this.getResources().getAssets().open(assetPath);
										WallpaperManager.getInstance(this).setStream(image);
										image.close();

										getActivityTitleForAnalytics();

									} catch (IOException ioex) {

										wallpaperPending = false;

										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
									}
								}
							} catch (NullPointerException ne) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Helper function. Looks up the media store entry for an image file,
	 * inserting one if the file exists and has no entry yet.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile)
	{
		// The absolute path is the key used to match the image's DATA column.
		String absolutePath = imageFile.getAbsolutePath();

		final String[] projection = { MediaStore.Images.Media._ID };
		// Matches rows whose stored file path equals the copied file's path.
		final String selection = MediaStore.Images.Media.DATA + "=? ";
		final String[] selectionArgs = new String[]{ absolutePath };

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
				selectionArgs, null);

		// Uses the first match, for example _ID 42 gives ".../images/media/42".
		if (cursor != null && cursor.moveToFirst()) {

			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

		}
		if (cursor != null) {
			cursor.close();
		}
		// A new row is inserted only for a file that exists; otherwise the method returns null and
		// the caller shows no chooser.
		if (imageFile.exists()) {
			ContentValues values=new ContentValues();

			values.put(MediaStore.Images.Media.DATA, absolutePath);

			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}

		return null;
	}

	/**
	 * Helper function. Copies an asset image to the user gallery.
	 * Used for desktop wallpaper setting operations.
	 */
	private Uri copyAssetToGallery(int imageId, boolean asWallpaper) {

		// Both stay null when the asset path is empty, so the caller receives null.
		Uri imageUri = null;
		File imageFile = null;

		String assetPath = getPhotoAssetPath(imageId);

		if (assetPath != "") {

			String title, fileType, baseFileName = "", fileUri;
			imageUri = Uri.parse(assetPath);

			if (imageUri != null) {
				baseFileName = imageUri.getLastPathSegment();
				// Asset names must contain a dot. The extension runs from the last dot, so
				// "sunset.jpg" gives ".jpg".
				fileType = baseFileName.substring(baseFileName.lastIndexOf("."));

				if (asWallpaper) {

					if (baseFileName != null && !"".equals(baseFileName)) {

						// Wallpaper copies all share the base name "wallpaper"; buildUniqueFileUri
						// then numbers them as "wallpaper.jpg", "wallpaper1.jpg" and so on.
						title = "wallpaper";

						baseFileName = baseFileName
								.substring(baseFileName.lastIndexOf("."));

					} else {

						title = "wallpaper";
						baseFileName = ".jpg";
					}
				} else {

					if (baseFileName != null && !"".equals(baseFileName)) {

						title = baseFileName;
						baseFileName = fileType;

					} else {

						title = "image";
						baseFileName = ".jpg";

					}
				}

				File dirFile;
				// From API 8 (Froyo) the public Pictures folder comes from the platform; older
				// builds assemble the same path under external storage by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dirFile = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Wallpaper HD Hijab Cartoon");
				} else {
					dirFile = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Wallpaper HD Hijab Cartoon");
				}

				// Creates the folder and any missing parents before the copy.
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				fileUri = dirFile.getAbsolutePath();

				if (fileUri != null) {

					// Build URI with file name and number
					fileUri = buildUniqueFileUri(fileUri, title, baseFileName);
				}

				if (fileUri != null) {
					imageUri = Uri.parse(fileUri);

					if (imageUri != null) {
						imageFile = new File(imageUri.getPath());
					}

				} else {
					imageUri = null;
				}

				if (imageFile != null) {

					try {
						// Copies the asset bytes, then asks the media scanner to index the new
						// file so that gallery apps can see it.
						copyStream(this.getResources().getAssets()
										.openFd(assetPath), imageFile);

						// Scan for new file

						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);

						this.sendBroadcast(intent);

					} catch (IOException ex) {

						ex.printStackTrace();
						imageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}

		}

		return imageUri;
	}

	/**
	 * Helper function. Returns a unique file URI from a directory, a base name,
	 * and an extension by appending a number. Used for desktop wallpaper
	 * setting operations.
	 */
	private static String buildUniqueFileUri(String dirPath, String baseName,
											 String extension) {

		int num = 0;
		String name = baseName + extension;
		File file = new File(dirPath, name);

		// Only checks which names exist; the file itself is created later by copyStream.
		while (file.exists()) {

			num++;
			name = baseName + num + extension;
			file = new File(dirPath, name);
		}

		return "file://" + dirPath + File.separator + name;
	}

	/**
	 * Helper function. Copies an asset to a file.
	 */
	private static void copyStream(AssetFileDescriptor asset, File file)
			throws IOException {

		OutputStream out = null;
		InputStream is = null;

		// Fixed 8 KiB chunks, so large images are never held in memory all at once.
		byte[] buffer = new byte[8192];
		int len;

		try {

			is = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			// read returns -1 at the end of the asset; every other count, including a short one,
			// is written as it stands.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}

		} catch (IOException ex) {
			ex.printStackTrace();

			// Rethrown after logging so that the caller can delete the incomplete file and show
			// the failure toast.
			throw ex;

		} finally {

			try {

				// Closing the buffered output stream flushes its remaining bytes to the file.
				if (is != null) {
					is.close();
				}

				if (out != null) {
					out.close();
				}

			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
}
