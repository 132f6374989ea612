/*
 * Shows a grid of photo thumbnails that are bundled as app assets, opens a detail screen when one
 * is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * ThumbnailAdapter reads file names from a string array and loads each thumbnail through the image
 * loader. Taps come back through ItemClickListener.onPhotoSelected, and menu choices come back
 * through onContextItemSelected. Setting a wallpaper first needs the write-storage permission.
 * Once it is granted, applyWallpaper either streams the asset straight to WallpaperManager or
 * copies it into the public Pictures folder, indexes it in the media store and offers it through
 * an attach-data chooser. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast when the wallpaper changes while wallpaperPending is set.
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

public class Photogallery_1602685017_3d939f575f extends AndromoActivity implements ItemClickListener {
    // Feature flags for this activity
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

	/**
	 * A value of -1 means the theme has not been resolved yet; onCreate fills it from
	 * ThemeResolver only while it is still -1.
	 */
	int styleId = -1;

	private static AndromoActivity.ActivityHelper navHelper = new AndromoActivity.ActivityHelper();

	/**
	 * Request code for the permission flow. onContextItemSelected sets it to 2 before the
	 * rationale dialog passes it to requestPermissions, which matches case 2 in
	 * onRequestPermissionsResult.
	 */
	int pendingAction;
	private int scrollPosition = -1;
	/**
	 * Keeps the chosen position across the asynchronous permission request, so
	 * onRequestPermissionsResult knows which photo to apply.
	 */
	private int selectedPosition;
	/**
	 * Set to true only just before a direct setStream call, and cleared on IOException or by the
	 * receiver after its toast. The chooser path never sets it, so the success toast only follows
	 * a direct set.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int spanCount = 0;
	/**
	 * A value of 1 selects a grid with spacing decoration; 0, 2, 3 and any other value give a
	 * vertical list without decoration.
	 */
	private int layoutMode = 1;

	/**
	 * Static, so it holds no reference to the activity. The item count is the length of the
	 * index-files array, which is read once in the constructor.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		Resources resources = null;
		private ItemClickListener clickListener = null;
		private ImageLoader imageCache = null;
		int arrayResId = -1;
		private int thumbnailSize = -1;
		private final LayoutInflater inflater;
		String[] photoFiles;

		public ThumbnailAdapter(final Context context, final int size, final ItemClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageLoader.getInstance(context);
			this.arrayResId = R.array.Photogallery_1602685017_3d939f575f_photo_index_files;
			this.resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbnailSize = size;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
			if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
				final String file = photoFiles[index];
				// Positions here index the index-files array. The wallpaper and share actions look
				// up the same position in the photo-files array through getAssetPath, so the two
				// arrays must stay in the same order and have the same length.
				final String imageFile = "Photogallery_1602685017_3d939f575f/gallery_3/" + file;

				final ThumbnailLoadCallback callback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, imageFile);

				// The tag marks which file this view expects while a load is still outstanding.
				thumbnailHolder.thumbnail.setTag(imageFile);
				final BitmapDrawable bitmapDrawable = this.imageCache.load(imageFile, callback);
				// A non-null result means the drawable was available at once, so it is shown right
				// away and the pending tag is cleared.
				if (bitmapDrawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
			final LayoutInflater inflater = LayoutInflater.from(parentViewGroup.getContext());
			final View itemView = inflater.inflate(R.layout.index_grid_entry, parentViewGroup, false);
			// Every holder gets the same size, the column width computed in onCreate, so
			// thumbnails come out as equal squares.
			return new ThumbnailHolder(itemView, this.thumbnailSize, this.clickListener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;
			public ThumbnailHolder(final View view, final int size, final ItemClickListener listener) {
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				// A long-press menu is only registered when at least one of its two entries would
				// appear.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// The size is the same for width and height, e.g. a 360 px square on a 1080 px
					// wide portrait screen.
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}
			@Override
			public final void onClick(final View v) {
				if (this.listener != null) {
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an item is
					// being removed; the value is passed on unchanged.
					final int position = getAdapterPosition();
					this.listener.onPhotoSelected(position);
				}
			}
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo info) {
				// Context menu for the thumbnail
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group 1 means wallpaper and group 3 means share. The item id carries the
					// adapter position, which onContextItemSelected reads back and rejects when it
					// is -1.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	/**
	 * An inner, non-static class so it can read and clear the activity's wallpaperPending flag.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		private WallpaperSetReceiver() {
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Wallpaper changes not started by this activity leave the flag false and are ignored.
			if (Photogallery_1602685017_3d939f575f.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Photogallery_1602685017_3d939f575f.this.wallpaperPending = false;
			}
		}
	}
	ThumbnailAdapter adapter;
	private int columnWidth = 0;
	/**
	 * Gets the content from the assets directory and places it in the shared
	 * storage, then returns the URI required to get to it.
	 */
	private Uri copyAssetToPictures(final int position, final boolean forWallpaper) {
		// Get the asset path from the resources
		final String assetPath = getAssetPath(position);
		Uri contentUri = null;
		File destFile = null;
		if (assetPath != "") {
			final Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String filename = null;
				String extension = null;

				// Come up with a filename
				final String assetFileName = assetUri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. "beach.jpg" gives ".jpg".
				extension = assetFileName.substring(assetFileName.lastIndexOf("."));

				// If the file is for the wallpaper, give it a better name
				if (forWallpaper) {
					// The only shown caller passes wallpaperEnabled inside a wallpaperEnabled
					// check, so this branch is the one taken. It produces "wallpaper.jpg", or a
					// numbered variant if that name is taken.
					filename = "wallpaper";
					if ((assetFileName == null) || ("".equals(assetFileName))) {
						extension = ".jpg";
					} else {
						extension = assetFileName.substring(assetFileName.lastIndexOf("."));
					}
				} else {
					// Use original filename
					if ((assetFileName == null) || ("".equals(assetFileName))) {
						filename = "image";
						extension = ".jpg";
					} else {
						filename = assetFileName;
					}
				}

				// Determine app shared media directory URI
				File directory = null;
				String sharedPath = null;
				// FROYO (API 8) and later use the platform's public Pictures directory; older
				// builds build the same path by hand under external storage. Both end in the same
				// subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Hijab Cartoon");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpaper HD Hijab Cartoon");
				}
				if (!directory.exists()) {
					// The mkdirs result is not checked. If the folder cannot be made, opening the
					// output stream throws an IOException, which the catch below handles.
					directory.mkdirs();
				}
				sharedPath = directory.getAbsolutePath();
				String uriPath = null;
				if (sharedPath != null) {
					uriPath = uniqueFileName(sharedPath, filename, extension);
				}

				if (uriPath != null) {
					contentUri = Uri.parse(uriPath);
					if (contentUri != null) {
						destFile = new File(contentUri.getPath());
					}
				}

				if (destFile != null) {
					try {
						// openFd only works on assets stored uncompressed in the package. A
						// compressed asset throws an IOException here and ends in the failure
						// toast.
						final AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
						copyStream(fd, destFile);

						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
					} catch (final IOException e) {
						e.printStackTrace();
						destFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return contentUri;
	}

	/**
	 * Looks up the media store URI of a file, inserting the file if it is not indexed yet.
	 */
	private static Uri findOrInsertMediaUri(final Context context, final File file) {
		// Queries the DATA column for an exact path match. A match gives a content URI built from
		// its id. With no match, an existing file is inserted with only its path. Otherwise the
		// method returns null.
		Uri mediaUri = null;
		final String path = file.getAbsolutePath();

		// Select statement
		final String[] projection = { MediaStore.Images.Media._ID };
		final String selection = MediaStore.Images.Media.DATA + "=? ";
		final String[] selectionArgs = new String[] { path };
		// Query to see if this file already has an index
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		final String sourceId;
		if (cursor != null && cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			// E.g. id 42 becomes EXTERNAL_CONTENT_URI with "/42" appended.
			sourceId = String.valueOf(cursor.getInt(idIndex));
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sourceId);
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed on both branches, including when no row matched.
		if (cursor != null) {
			cursor.close();
		}
		return mediaUri;
	}

	/**
	 * Appends a number to a file basename to guarantee uniqueness across a
	 * directory.
	 */
	private static final String uniqueFileName(final String directory, String filename, final String extension) {
		String tempFilename = filename + extension;
		File tempFile = new File(directory, tempFilename);
		int i = 0;
		while (tempFile.exists()) {
			i++;
			tempFilename = filename + i + extension;
			tempFile = new File(directory, tempFilename);
		}
		return ("file://" + directory + File.separator + tempFilename);
	}

	/**
	 * Copies a stream from one resource to a destination file.
	 */
	private static void copyStream(final AssetFileDescriptor fd, final File destFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			// Copies in 8 KiB chunks until read returns -1, writing only the count bytes actually
			// read on each pass.
			byte[] buffer = new byte[8 * 1024];
			inputStream = new BufferedInputStream(fd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown so copyAssetToPictures can delete the partial file and
			// show its failure toast.
			throw(e);
		} finally {
			try {
				if (inputStream != null) {
					// Closing the buffered output stream also flushes its last partial buffer to
					// the file.
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	/**
	 * Retrieves the path of the asset in the package.
	 */
	private String getAssetPath(int position) {
		// Returns an empty string when the array entry is empty, which callers check to skip the
		// action. The position must lie inside the photo-files array, or indexing throws.
		String assetPath = "";
		final Resources resources = getResources();
		final String[] photos = resources.getStringArray(R.array.Photogallery_1602685017_3d939f575f_photo_files);

		if (!photos[position].equals("")) {
			String assetRoot = "Photogallery_1602685017_3d939f575f/gallery_3/";
			assetPath = assetRoot + photos[position];
		}
		return assetPath;
	}

	/**
	 * Manages the wallpaper-setting integration for all supported versions.
	 *
	 * @param position Position of the image to set as wallpaper
	 */
	private void applyWallpaper(final int position) {
		if (wallpaperEnabled) {
			// Below GINGERBREAD, and with no legacy helper present, the wallpaper is set directly
			// from the asset stream. Every other case goes through the attach-data chooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !LegacyWallpaperHelper.isAvailable()) {
				String assetPath = getAssetPath(position);
				if (assetPath != "") {
					final InputStream assetStream;

					try {
						// The flag is set before the call so the change broadcast that follows
						// finds it true and shows the toast.
						this.wallpaperPending = true;
						assetStream = getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(assetStream);
						assetStream.close();

						getActivityTitleForAnalytics();

					} catch (IOException e1) {
						this.wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				attachWallpaperIntent(position);
			}
		}
	}

	/**
	 * Attaches the wallpaper with an intent to whatever can support it.
	 *
	 * @param position Position of the image to set as wallpaper
	 */
	private void attachWallpaperIntent(final int position) {
		if (wallpaperEnabled) {
			final String assetPath = getAssetPath(position);
			if (assetPath != "") {
				// The asset is first copied to shared storage and then given a media-store row,
				// because the chooser target receives a content URI rather than an asset path.
				final Uri sourceUri = copyAssetToPictures(position, wallpaperEnabled);
				final Uri mediaUri = findOrInsertMediaUri(this, new File(sourceUri.getPath()));
				if (mediaUri != null) {
					final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(mediaUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// Grants the chosen app read and write access to the media-store URI.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start as its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// With no activity able to handle the chooser, the code falls back to the
						// legacy helper. If that is absent too, it falls back to the same direct
						// setStream used in applyWallpaper.
						if (LegacyWallpaperHelper.isAvailable()) {
							LegacyWallpaperHelper.launch(this);
						} else {
							// No chooser available, set the wallpaper directly
							try {
								if (assetPath != "") {
									final InputStream assetStream;

									try {
										wallpaperPending = true;
										assetStream = getResources().getAssets().open(assetPath);
										WallpaperManager.getInstance(this).setStream(assetStream);
										assetStream.close();

										getActivityTitleForAnalytics();

									} catch (IOException ioException) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch(NullPointerException ignored) {
							}
						}
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.ItemClickListener#onPhotoSelected(int)
	 */
	@Override
	public final void onPhotoSelected(final int position) {
		// Retrieve the class by reflection and open it with position parameter
		try {
			final String detailActivityClassName = "valvovel.wallpaper.Photogallery_1602685017_3d939f575f_Content";
			// The detail class is looked up by name at run time. If it cannot be found, the tap
			// does nothing.
			final Class detailActivityClass = Class.forName(detailActivityClassName);
			final Intent intent = new Intent(this, detailActivityClass);
			// CLEAR_TOP closes any activities above an existing detail instance in the task
			// instead of stacking a second one. The "index_position" extra tells it which photo to
			// show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// The same string is also used as the toolbar title in onCreate.
		return getString(R.string.Photogallery_1602685017_3d939f575f_activity_title);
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

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#isDetailActivity()
	 */
	@Override
	protected boolean isDetailActivity() { return false; }

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#isParentReachable()
	 */
	@Override
	protected boolean isParentReachable() {
		final String navigation  = "material".trim();
		return navHelper.isParentReachable(this, navigation);
	}

	/**
	 * Enables the toolbar.
	 */
	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu. A value of -1 falls
		// through to super. Group 2 is accepted but does nothing, and unknown groups go to super.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// Request code 2 ties this request to case 2 in onRequestPermissionsResult.
					this.pendingAction = 2; // Capture action
					this.selectedPosition = position;
					// Check for the WRITE_EXTERNAL_STORAGE permission
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// A rationale dialog is shown when the platform asks for one. OK requests
						// the permission again and Cancel drops the action. Otherwise the
						// permission is requested directly.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							final String message = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

								@Override
								public final void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Photogallery_1602685017_3d939f575f.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingAction);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
							    .setMessage(message)
							    .setPositiveButton(android.R.string.ok, listener)
							    .setNegativeButton(android.R.string.cancel, listener)
							    .create()
							    .show();
						}
						else {
							// Request WRITE_EXTERNAL_STORAGE permission
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					} else {
						// The permission is already held, so the wallpaper is applied at once
						// without a round trip.
						applyWallpaper(position);
					}
				}
				break;
			case 2:
				break;
			case 3:
				Intent shareIntent = null;

				if (shareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					// The MIME type is fixed to image/jpeg whatever the asset's extension is.
					shareIntent.setType("image/jpeg");

					String assetPath = getAssetPath(position);
					if (assetPath != "") {
						// The URI points at the asset path under the package's FileAssetProvider
						// authority, so nothing is copied to storage before sharing.
						Uri media_uri = Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/" + assetPath);
						shareIntent.putExtra(Intent.EXTRA_STREAM, media_uri);

						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

						this.startActivity(shareIntent);
					}
				}

				break;
			default:
				return super.onContextItemSelected(item);
			}
			// Groups 1, 2 and 3 report the item as handled even when their feature flag is off.
			return true;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered first thing, and paired with the unregister in onDestroy.
		this.registerReceiver(this.wallpaperReceiver, wallpaperFilter);
		if (this.styleId == -1) {
			this.styleId = ThemeResolver.resolveThemeId(this);
		}
		this.setToolbarTitle(R.string.Photogallery_1602685017_3d939f575f_activity_title);

		// Set up recycler view and adapter
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			// Set the width of a column for the grid spacing algorithm
			final WindowManager wm = (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			// The column width starts as a third of the shorter screen side. On a 1080x1920 screen
			// this gives min(360, 640) = 360.
			this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			// Fit as many columns as the width allows, rounding up
			this.spanCount = display.getWidth() / this.columnWidth;
			// Comparing with the exact quotient rounds the column count up. On a 1920x1080 screen,
			// 1920 / 360 = 5 but the exact quotient is 5.33, so spanCount becomes 6.
			if (this.spanCount < ((double) display.getWidth() / this.columnWidth)) {
				this.spanCount++;
			}

			// Set column size according to number of columns
			this.columnWidth = display.getWidth() / this.spanCount;
			final int size = this.columnWidth;
			this.recyclerView.setHasFixedSize(true);
			switch (this.layoutMode) {
			case 0:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				this.layoutManager = new GridLayoutManager(this, this.spanCount);
				break;
			case 2:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case 3:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(this);
			}
			this.recyclerView.setLayoutManager(this.layoutManager);
			adapter = new ThumbnailAdapter(this, size, this);
			if (this.layoutMode == 1) {
				// Spacing decoration is only added in grid mode.
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
			}
			this.recyclerView.setAdapter(adapter);
		}

		// Loads the ad banner into contentAdLayout; onDelayedAdLoad loads it again into the same
		// layout.
		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onDelayedAdLoad()
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Balances the registration in onCreate; the receiver must not stay registered after the
		// activity is gone.
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onPause()
	 */
	@Override
	public void onPause() {
			super.onPause();
	}

	// Continues setting the wallpaper once the storage permission is granted
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// Only the first result is checked because only one permission is requested. An
				// empty array, as on a cancelled request, applies nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(this.selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/* (non-Javadoc)
	 * @see valvovel.wallpaper.AndromoActivity#setContentView()
	 */
	@Override
	protected void setContentView() {
		// This layout must provide the recycler and contentAdLayout ids that onCreate looks up.
		setContentView(R.layout.photo_index_main);

	}

}
