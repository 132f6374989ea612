/*
 * Shows the bundled photo assets as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. A wallpaper
 * request passes a storage-permission check in onContextItemSelected and
 * onRequestPermissionsResult, then goes to applyWallpaper. That normally hands off to
 * chooseWallpaperApp, which copies the asset into a public Pictures folder, resolves it to a
 * MediaStore URI and offers it to other apps through an ACTION_ATTACH_DATA chooser. The
 * wallpaperPending flag links the direct WallpaperManager paths to a receiver registered in
 * onCreate and unregistered in onDestroy, so a success toast only follows a set this screen
 * started.
 */
package valvovel.wallpaper;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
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

public class Photogallery_1602684734_feba958b6e extends AndromoActivity
		implements ItemClickListener
{
	/**
	 * Computed once when the class loads; it is static so the static nested view holder can read
	 * it when deciding which context-menu entries to offer.
	 */
	private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Never changed in this class, so the share entry is always offered.
	 */
	private static boolean shareAllowed = true;

	/**
	 * Shared by every instance of this screen; only isParentReachable uses it.
	 */
	private static AndromoActivity.ActivityHelper parentHelper = new AndromoActivity.ActivityHelper();

	PhotoIndexAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	/**
	 * -1 means the theme id is not yet resolved; onCreate fills it only in that case.
	 */
	int activityId = -1;
	/**
	 * Holds the permission request code used by the rationale dialog; it is set to 2 so that path
	 * and the direct request both reach case 2 in onRequestPermissionsResult.
	 */
	int pendingAction;
	/**
	 * Remembers the long-pressed adapter position while the permission dialog is showing, because
	 * the result callback carries no position.
	 */
	private int selectedPosition;
	private int lastIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or after the success
	 * toast, so unrelated wallpaper changes produce no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * One final instance so the object registered in onCreate is the same one unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	// Layout mode: 0 = list, 1 = grid
	private int itemWidth = 0, spanCount = 0, layoutMode = 1;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentHelper.isParentReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1602684734_feba958b6e_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
		{return false;}

	@Override
	public void onCreate(Bundle instance)
	{
		super.onCreate(instance);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		// Only resolves the theme when activityId still holds its -1 default.
		if (activityId == -1)
			activityId = ThemeResolver.resolveThemeId(this);

		setToolbarTitle(R.string.Photogallery_1602684734_feba958b6e_activity_title);

		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		
		if (recyclerView != null)
		{
			// Get screen size
			WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			
			// Determine number of columns
			itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Cells are about a third of the shorter screen side, and the column count is rounded
			// up so the columns cover the full width.
			spanCount = display.getWidth() / itemWidth;
			// Example, 1920x1080: itemWidth = min(640, 360) = 360, spanCount = 1920 / 360 = 5, 5 <
			// 5.33 so 6, then itemWidth = 1920 / 6 = 320; at 1080x1920 it stays 3 columns of 360.
			if (spanCount < display.getWidth() / (double)itemWidth)
				spanCount++;

			// Recalculate item size based on screen size and number of columns
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutMode is private and never reassigned, so the grid branch is the one taken; the
			// list branches cover 0 and other values.
			switch (layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			
			// Initialize adapter with item size
			adapter = new PhotoIndexAdapter(this, itemWidth, this);
			
			// Setup item spacings for grid view
			if (layoutMode == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
				
			recyclerView.setAdapter(adapter);
		}
		
		// Load ads
		AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onStart()
	{
		super.onStart();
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
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		// Load ads
		AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
	}

	@Override
	public final void onPhotoSelected(int index)
	{
		// Switch to detail activity
		try
		{
			// The detail screen is looked up by name; if it cannot be found the
			// ClassNotFoundException is swallowed and the tap does nothing.
			Class<?> detailActivityClass = Class.forName("valvovel.wallpaper.Photogallery_1602684734_feba958b6e_Content");
			Intent intent = new Intent(Photogallery_1602684734_feba958b6e.this,
				detailActivityClass);

			// If the detail activity is already in this task, the activities above it are closed
			// instead of stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The tapped adapter position travels under the key index_position.
			intent.putExtra("index_position", index);
			
			ActivityLauncher.launch(Photogallery_1602684734_feba958b6e.this, intent);
		}
		catch (ClassNotFoundException ignored) {}
	}

	/**
	 * Builds the asset path for the full-size image from the photo_files array, not the thumbnail
	 * array the adapter uses. An entry "a.jpg" gives
	 * "Photogallery_1602684734_feba958b6e/gallery_2/a.jpg", and an empty entry gives "". Position
	 * must be within the array bounds.
	 */
	private String getPhotoPath(int position)
	{
		String packagePath = "Photogallery_1602684734_feba958b6e/gallery_2";
		String[] photoFiles = getResources()
			.getStringArray(R.array.Photogallery_1602684734_feba958b6e_photo_files);
		String photoFile = photoFiles[position];

		if (!photoFile.equals(""))
			return packagePath + "/" + photoFile;

		return "";
	}
	
	/**
	 * Other apps cannot read this app's assets, so the photo is first copied to shared storage and
	 * registered with MediaStore before being offered through a chooser.
	 */
	private void chooseWallpaperApp(int position)
	{
		if (!wallpaperAllowed)
			return;
		
		String assetPath = getPhotoPath(position);

		if (assetPath != "")
		{
			// Passing wallpaperAllowed (true whenever this point is reached) makes the copy be
			// named "wallpaper" plus the original extension.
			Uri fileUri = copyToPictures(position, wallpaperAllowed);
			Uri mediaUri = findMediaUri(Photogallery_1602684734_feba958b6e.this, new File(fileUri.getPath()));
			
			// Without a MediaStore entry there is no content URI to hand over, so the request ends
			// silently.
			if (mediaUri == null)
				return;

			Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			wallpaperIntent.setDataAndType(mediaUri, "image/*");
			wallpaperIntent.putExtra("mimeType", "image/*");
			// The grant flags let whichever app the user picks open the content URI.
			wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
				Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			// Force chooser with title
			Intent chooserIntent = Intent.createChooser(wallpaperIntent, 
				getString(R.string.set_as_chooser_title));
			
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			getActivityTitleForAnalytics();

			try
			{
				startActivity(chooserIntent);
			}
			catch (ActivityNotFoundException e)
			{
				// When no app can take ACTION_ATTACH_DATA, the legacy helper is tried first and
				// the asset is written directly only if it is unavailable.
				if (LegacyWallpaperHelper.isAvailable())
				{
					LegacyWallpaperHelper.launch(Photogallery_1602684734_feba958b6e.this);
					return;
				}

				try
				{
					if (assetPath != "")
					{
						try
						{
							// Set before setStream so the wallpaper-changed broadcast that follows
							// finds it true.
							wallpaperPending = true;
							InputStream ims = getResources().getAssets().open(assetPath);
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(ims);
							ims.close();

							getActivityTitleForAnalytics();
						}
						catch (IOException exception)
						{
							// Cleared on failure so a later, unrelated wallpaper change does not
							// show a success toast.
							wallpaperPending = false;
							// Display failure toast
							Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
						}
					}
				}
				catch (NullPointerException ignored) {}
			}
		}
	}
	
	/**
	 * On Gingerbread or later, or when the legacy helper exists, the chooser path is used;
	 * otherwise the asset stream goes straight to WallpaperManager.
	 */
	private void applyWallpaper(int position)
	{
		if (!wallpaperAllowed)
			return;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || LegacyWallpaperHelper.isAvailable())
		{
			chooseWallpaperApp(position);
			return;
		}
		
		String assetPath = getPhotoPath(position);

		if (assetPath != "")
		{
			try
			{
				wallpaperPending = true;
				InputStream ims = getResources().getAssets().open(assetPath);
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				wallpaperManager.setStream(ims);
				ims.close();

				getActivityTitleForAnalytics();
			}
			catch (IOException exception)
			{
				wallpaperPending = false;
				// Display failure toast
				Toast.makeText(this, R.string.failed_to_set_wallpaper,
					Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private Uri copyToPictures(int position, boolean wallpaper)
	{	
		String assetPath = getPhotoPath(position);
		
		if (assetPath == "")
			return null;
		
		// Get the original path
		Uri sourceUri = Uri.parse(assetPath);

		if (sourceUri == null)
			return null;
		
		// Extract name and extension
		String fileExtension = "";
		String fileName = sourceUri.getLastPathSegment();
			
		fileExtension = fileName.substring(fileName.lastIndexOf("."));

		if (wallpaper)
		{
			if (fileName != null && !"".equals(fileName))
			{
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
			else
			{
				fileName = "wallpaper";
				fileExtension = ".jpg";
			}
		}
		else if (fileName == null || "".equals(fileName))
		{
			fileName = "image";
			fileExtension = ".jpg";
		}

		File picturesDir = null;

		// Froyo added the public Pictures directory lookup; older versions build the same folder
		// by hand under external storage.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			picturesDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), File.separator 
				+ "Wallpaper HD Hijab Cartoon");
		}
		else
		{
			picturesDir = new File(Environment.getExternalStorageDirectory() 
				+ File.separator + "Pictures" + File.separator 
				+ "Wallpaper HD Hijab Cartoon");
		}

		// Make sure the target path exists
		if (!picturesDir.exists())
		{
			// Creates any missing parent folders so the copy below can open the destination file.
			picturesDir.mkdirs();
		}

		String dstPath = picturesDir.getAbsolutePath();

		if (dstPath != null)
			dstPath = uniqueFileUri(dstPath, fileName, fileExtension);

		Uri destUri = null;
		File destFile = null;
	
		if (dstPath != null)
		{
			destUri = Uri.parse(dstPath);
			
			if(destUri != null)
				destFile = new File(destUri.getPath());
		}

		if (destFile != null)
		{
			try
			{
				// openFd needs the asset stored uncompressed in the package; otherwise it throws
				// an IOException handled below. The media-scanner broadcast then lets the gallery
				// index the new file.
				copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);

				// Notify Android media scanner
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
					destUri));

			}
			catch (IOException e)
			{
				e.printStackTrace();
				destFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		
		return destUri;
	}
	
	/**
	 * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
	 * builds its content URI from the row _ID. If there is no row but the file exists, a new row
	 * is inserted and its URI returned; otherwise the result is null. The cursor is closed in each
	 * case.
	 */
	private static Uri findMediaUri(Context context, File sourceFile)
	{
	
		Cursor cursor = null;
		String filePath = sourceFile.getAbsolutePath();
		ContentResolver cr = context.getContentResolver();

		cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID },
				Media.DATA + "=? ",
				new String[] { filePath },
				null);

		Uri destUri = null;
				
		if (cursor != null && cursor.moveToFirst())
		{
			int imgId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			destUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imgId));
		}
		else if (sourceFile.exists())
		{
			ContentValues values = new ContentValues();
			values.put(Media.DATA, filePath);
			destUri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		
		if (cursor != null)
		{
			cursor.close();
		}
		return destUri;
		
	}
	
	private static String uniqueFileUri(String dirPath, String fileName, String fileExtension)
	{

		int number = 0;

		String destFileName = fileName + fileExtension;
		File destFile = new File(dirPath, destFileName);
				
		while(destFile.exists())
		{
			number++;
			destFileName = fileName + number + fileExtension;
			destFile = new File(dirPath, destFileName); 
		}
		
		fileName = "file://" + dirPath + File.separator + destFileName;
		
		return fileName;
	}
	
	private static void copyAssetToFile(AssetFileDescriptor asset, File dst) 
			throws IOException
	{	
		
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Copies in 8 KiB chunks; read returns -1 at end of stream, which ends the loop.
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			int read = -1;

			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();

			// Rethrown after logging so copyToPictures can delete the partial file and show its
			// failure toast.
			throw e;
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
			catch(IOException e)
			{
				e.printStackTrace();

				throw e;
			}
		}
	}

	/**
	 * Inner, non-static class so it can read and clear the activity's wallpaperPending flag;
	 * wallpaper changes arriving while the flag is false are ignored.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				// Display a success toast
				Toast.makeText(context, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Supplies one square thumbnail cell per entry of the photo_index_files array, which holds the
	 * smaller index images; the item count equals that array's length.
	 */
	public static final class PhotoIndexAdapter extends RecyclerView.Adapter
	{
		private int thumbnailSize;
		private final LayoutInflater inflater;
		/*This is where each photo is stored to be accessed later*/
		String[] photoFiles;
		/*This is two sets of photo arrays. One is for the index with */
		/*smaller images, the other for the main gallery with larger images*/
		int photoArrayRes = R.array.Photogallery_1602684734_feba958b6e_photo_index_files;
		private ItemClickListener itemClickListener;

		private ImageLoader thumbnailCache = null;
		Resources resources;

		public PhotoIndexAdapter(Context context, int size, ItemClickListener clickHandler)
		{
			inflater = LayoutInflater.from(context);
			thumbnailCache = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			thumbnailSize = size;
			itemClickListener = clickHandler;
		}

		@Override
		public final int getItemCount()
			{return photoFiles.length;}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.index_grid_entry, viewGroup, false);

			PhotoViewHolder viewHolder = new PhotoViewHolder(itemView,
				thumbnailSize, itemClickListener);
			
			return viewHolder;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;

			if (holder == null || holder.thumbnail == null)
				return;

			// Thumbnails are read from the same gallery_2 asset folder as the full images, using
			// the index file names.
			String path = "Photogallery_1602684734_feba958b6e" + "/gallery_2" 
				+ "/" + photoFiles[position];

			ThumbnailLoadCallback callback = new ThumbnailLoadCallback(
				holder.thumbnail, path);

			// The tag records which path this view is waiting for; it is cleared when load returns
			// a drawable at once.
			holder.thumbnail.setTag(path);
			// A non-null result is shown immediately; otherwise the callback built above, holding
			// this view and path, has been handed to the loader.
			BitmapDrawable image = thumbnailCache.load(path, callback);

			if (image != null)
			{
				holder.thumbnail.setImageDrawable(image);
				holder.thumbnail.setTag(null);
			}
		}

		public static final class PhotoViewHolder 
			extends RecyclerView.ViewHolder
			implements View.OnCreateContextMenuListener,
				View.OnClickListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int size, ItemClickListener listener)
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				
				// The long-press menu is only attached when at least one of its actions is
				// enabled.
				if (wallpaperAllowed || shareAllowed)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
				
				// Forces each thumbnail to the square cell size the activity computed.
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				
			}

			@Override
			public final void onClick(View view)
			{
				if (clickListener != null)
				{
					int pos = getAdapterPosition();
					clickListener.onPhotoSelected(pos);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position becomes the menu item id and the action becomes the group
				// id (1 wallpaper, 3 share); onContextItemSelected reads both back and ignores an
				// id of -1.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperAllowed)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
					
				if (shareAllowed)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// Code 2 is the wallpaper request; the remembered position is applied only when the
			// first result is granted, and a denial does nothing.
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					applyWallpaper(selectedPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the adapter position stored when the menu was built.
		int position = item.getItemId();

		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
				{
					if (wallpaperAllowed)
					{
						// Position and request code are stored first because the rationale dialog
						// asks for permission later, from its button handler.
						pendingAction = 2;
						selectedPosition = position;
						
						if (ContextCompat.checkSelfPermission(Photogallery_1602684734_feba958b6e.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(
									Photogallery_1602684734_feba958b6e.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String rationaleMessage = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener permissionRequestListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int button)
									{
										// Only the positive button asks for permission; cancel
										// just closes the dialog.
										if (button == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions(
												Photogallery_1602684734_feba958b6e.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												pendingAction);
										}
									}
								};

								new android.support.v7.app.AlertDialog.Builder(Photogallery_1602684734_feba958b6e.this)
										.setMessage(rationaleMessage)
										.setPositiveButton(android.R.string.ok, permissionRequestListener)
										.setNegativeButton(android.R.string.cancel, permissionRequestListener)
										.create().show();
								// Returning here leaves the wallpaper step to
								// onRequestPermissionsResult if the user grants access.
								return true;
							}

							ActivityCompat.requestPermissions(
								Photogallery_1602684734_feba958b6e.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
							return true;
						}
						else
							applyWallpaper(selectedPosition);
					}
					return true;
				}
				// Group 2 is consumed without doing anything.
				case 2:
					return true;
				case 3:
				{
					if (shareAllowed)
					{
						Intent chooser = null;

						if (shareAllowed)
						{
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");

							// An empty asset entry leaves chooser null, so nothing is started.
							String assetPath = getPhotoPath(position);

							if (assetPath != "")
							{
								// The asset path is appended to a content URI for a file provider
								// so the receiving app can read the asset; the MIME type stays
								// image/jpeg whatever the file extension.
								shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://valvovel.wallpaper.provider.FileAssetProvider/"
									.concat(String.valueOf(assetPath))));

								chooser = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
							}
						}
						if (chooser != null)
							startActivity(chooser);
					}
					return true;
				}
				default:
					return super.onContextItemSelected(item);
			}
		}
		// An item id of -1 is passed to the base class unhandled.
		return super.onContextItemSelected(item);
	}
	
}
