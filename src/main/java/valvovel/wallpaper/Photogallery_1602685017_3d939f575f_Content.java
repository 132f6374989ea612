/*
 * Shows a fixed set of photos, bundled as app assets and listed in a string array resource, in a
 * swipeable pager, one fragment per page. From the options or context menu the user can toggle
 * captions, share the current photo, or set it as wallpaper. Captions are toggled through the
 * shared captionsVisible flag, which is saved across recreation and pushed to every fragment the
 * adapter still reaches by weak reference. Sharing copies the asset into private storage and sends
 * it as a provider Uri. Setting a wallpaper first checks storage permission, then either streams
 * the asset into WallpaperManager or copies it to public Pictures and offers a "set as" chooser;
 * wallpaperSetPending links a direct set to the success toast shown by the receiver.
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

public class Photogallery_1602685017_3d939f575f_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Stays null until onCreate fetches the shared instance; every page fragment receives it from
	 * getItem.
	 */
	private ImageLoader imageLoader;
	/**
	 * Static, so one helper serves all instances; here it only answers isParentReachable.
	 */
	static private AndromoActivity.ActivityHelper navigationHelper = new AndromoActivity.ActivityHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	/**
	 * Used only by the rationale dialog's request; set to 2 so the result lands in case 2 of
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	int selectedPosition = -1;

	// if true, use the index_position intent extra to set the initial page
	private boolean useIntentIndex   = true;
	/**
	 * Read once at construction; it gates the wallpaper context item, the options item and both
	 * wallpaper paths.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled     = true;
	private boolean captionsEnabled  = true;
	/**
	 * Created with the instance so onCreate and onDestroy register and unregister the very same
	 * object.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before an asset is streamed into WallpaperManager and cleared by the receiver or on
	 * IOException, so the success toast follows only a change this screen started.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Only a starting value; onCreate and onRestoreInstanceState replace it from saved state,
	 * defaulting to true when the key is absent.
	 */
	private boolean captionsVisible = captionsEnabled;


	public Photogallery_1602685017_3d939f575f_Content()
	{
		super();
        imageLoader = null;
	}

	private Uri saveToGallery(int indexpos, boolean isWallpaper)
	{
		String galleryPath;
		String assetPath = getPhotoPath(indexpos);
		File newFile = null;
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
				String filename = assetUri.getLastPathSegment();
				// The extension keeps its dot: "beach.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));
				if (isWallpaper)
				{
					if ((filename != null) && (!"".equals(filename)) )
					{
						extension = filename.substring(filename.lastIndexOf("."));

					}
					else
					{
						filename = "wallpaper";
						extension = ".jpg";
					}

					filename = "wallpaper";
				}
				else
				{
					if ((filename == null) || ("".equals(filename)))
					{
						filename = "image";
						extension = ".jpg";
					}
				}

				// API 8 and later use the platform Pictures directory; older versions build the
				// same path by hand under the external storage root.
				File galleryRoot =
						Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO
								?
								new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper HD Hijab Cartoon")
								:
								new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator + "Wallpaper HD Hijab Cartoon")
						;

				// Creates the folder and any missing parents before the first save into it.
				if (!galleryRoot.exists())
				{
					galleryRoot.mkdirs();
				}

				galleryPath = galleryRoot.getAbsolutePath();
				if (galleryPath != null) {
					galleryPath = buildUniquePath(galleryPath, filename, extension);
				}

				Uri uri = null;
				if (galleryPath != null)
				{
					uri = Uri.parse(galleryPath);
					if (uri != null) {
						newFile = new File(uri.getPath());
					}
				}

				try
				{
					if (newFile != null)
					{

						// openFd throws IOException, caught below, for an asset stored compressed
						// in the package.
						AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);


						copyAssetToFile(fd, newFile);
						// Asks the media scanner to index the copy so gallery apps and
						// getMediaStoreUri can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
					newFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}

				return uri;
			}
		}
		return null;

	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri, e.g. EXTERNAL_CONTENT_URI/42 for id 42. With no row but an existing
	 * file, it inserts a row holding only the path and returns the inserted Uri; with no file it
	 * returns null.
	 */
	private static Uri getMediaStoreUri(Context context, File file)
	{
		String path = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media._ID} ,
						MediaStore.Images.Media.DATA+"=? ",
						new String[] {path}, null);
		// moveToFirst is false when no row matches; the cursor is closed on both branches.
		if ((cursor != null) && (cursor.moveToFirst()))
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

		}
		else
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (file.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
	}

	// appends a counter to the file name until no file of that name exists
	private static String buildUniquePath(String basePath, String nameBase, String nameExt)
	{
		String fileName;
		fileName = nameBase+nameExt;
		int count=0;
		File newFile;
		newFile = new File(basePath, fileName);
		while (newFile.exists())
		{
			count++;
			fileName = nameBase+count+nameExt;
			newFile = new File(basePath, fileName);
		}

		return "file://"+basePath+File.separator+fileName;
	}

	/**
	 * Ensures WRITE_EXTERNAL_STORAGE before setting the current page as wallpaper. Without it, the
	 * method shows a rationale dialog or requests the permission directly and returns, and the set
	 * resumes in onRequestPermissionsResult under code 2.
	 */
	private void checkPermissionThenSet()
	{
		permissionRequestCode = 2;
		int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasPermission != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Cancel also reaches this listener, so only the positive button requests
						// the permission.
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Photogallery_1602685017_3d939f575f_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
				return;
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
				return;
			}
		}


		// Reached only when the permission is already held.
		setWallpaperLegacy(viewPager.getCurrentItem());
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int offsetPixels)
	{
		// keep the caption state of the current and the next page in sync while scrolling
		updateFragment(position, captionsVisible, false);
		// On the last page position+1 equals the count; updateFragment's bounds check turns that
		// call into a no-op.
		updateFragment(position+1, captionsVisible, false);

	}

	@Override
	public final void onPageSelected(int position)
	{
		viewPager.pendingFragment = null;

		updateFragment(position, captionsVisible, false);

	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1602685017_3d939f575f_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	/** switches the unpinned detail styles to their pinned variants
	 *
	 * @return
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int resId = super.getDetailOverridesResId();

		// Styles other than the two unpinned ones pass through unchanged.
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else
		if (resId == R.style.DetailOverrides_UnpinnedNoImage) resId =         R.style.DetailOverrides_PinnedNoImage;

		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigationHelper.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{

        super.onBackPressed();



    }

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = viewPager.getCurrentItem();

		if (position != -1)
		{

			// Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share;
			// group 2 is consumed with no action.
			switch (item.getGroupId())
			{

				case 1:
				{
					// With wallpaper disabled the item is still reported as handled.
					if (wallpaperEnabled) {
						checkPermissionThenSet();
					}
					return true;
				}

				case 2:
				{
					return true;
				}

				case 3:
				{
					if (shareEnabled)
					{
                        Intent shareIntent = null;
                        shareIntent = createShareChooser(position);

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
					return true;
				}
			}

		}

		return super.onContextItemSelected(item);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1602685017_3d939f575f_activity_title);

        // The "CaptionState" key is written in onSaveInstanceState, so the caption toggle survives
        // recreation.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsEnabled;
        }

		imageLoader = ImageLoader.getInstance(this);

		IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Stays registered for the activity's lifetime; the receiver acts only while a set is
		// pending.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		// margin between images
		viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex)
		{
			int selId = -1;

			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				// A missing extra or -1 leaves the pager on page 0; otherwise it jumps there
				// without a smooth scroll.
				selId = bundle.getInt("index_position", -1);
			}

			if (selId != -1)
			{
				viewPager.setCurrentItem(selId, false);

			}

		}


		// load the content banner ad
		AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.CONTENT);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// add menu items
		if (wallpaperEnabled)  menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		// Item ids are all 0, so onContextItemSelected tells the items apart by group id.
		if (shareEnabled)      menu.add(3, 0, 0, R.string.photo_context_menu_share);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// Items for disabled features are removed from the inflated menu.
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled)
		{
			// Share is added in code rather than from the menu resource and is shown as an
			// always-visible toolbar action with an icon.
			MenuItem item =	menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null)
			{
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (item != null)
				{
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
			}

		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// load the content banner ad
		AdBannerLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.CONTENT);


	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int position;
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.captions:
			{
				// The current page animates its caption change; the loop below updates the other
				// cached pages without animation.
				captionsVisible = !captionsVisible;
				position = viewPager.getCurrentItem();
				updateFragment(position, captionsVisible, true);

				// Reaches only fragments still held by weak reference; pages created later read
				// captionsVisible in getItem.
				for(int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
					if (reference != null) {
						cached = reference.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

					// The current page was already updated with animation, and cleared references
					// are skipped.
					if (i == position || fragment == null) continue;
					fragment.setCaptionsVisible(captionsVisible, false);
				}
				return true;
			}

			case R.id.set_as_wallpaper:

				checkPermissionThenSet();
				return true;

			case R.id.share:
			{
				Intent shareIntent;
				shareIntent = createShareChooser(viewPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) {

			case 2: {
				// An empty result array, as when the request is interrupted, leaves the wallpaper
				// unchanged.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperLegacy(viewPager.getCurrentItem());
				}
				break;
			}

			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		if (savedInstanceState != null)
		{
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}

	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		private WallpaperChangeReceiver()
		{
		}

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Wallpaper changes not started here leave the flag false and show nothing.
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			if (fragmentCache.get(position) != null) {
				fragmentCache.get(position).clear();
			}
		}

		/**
		 * Weak references to the fragments handed out, keyed by position, so they can be reached
		 * without being kept alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			// The page count is the length of the files array; the titles and captions arrays are
			// read at the same positions.
			return getResources().getStringArray(R.array.Photogallery_1602685017_3d939f575f_photo_files).length;
		}

		@Override
		public Fragment getItem(int position)
		{
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles    = res.getStringArray(R.array.Photogallery_1602685017_3d939f575f_photo_files);
                String[] photoTitles   = res.getStringArray(R.array.Photogallery_1602685017_3d939f575f_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1602685017_3d939f575f_photo_captions);

                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                    // Each new fragment takes the current captionsVisible, so pages created after
                    // a toggle already match.
                    return PhotoViewerFragment.newInstance("Photogallery_1602685017_3d939f575f/gallery_3/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }

            return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// FragmentStatePagerAdapter returns the fragment already held for this position, or
			// calls getItem to make one.
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) item;

				// Any older reference for the position is cleared before being replaced.
				if (fragmentCache.get(position) != null) {
					fragmentCache.get(position).clear();
				}

				fragmentCache.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}
	}

	/**
	 * Ignores positions outside 0..count-1. It gets the page fragment through instantiateItem,
	 * which reuses an existing fragment or creates one, then applies the caption state.
	 */
	private void updateFragment(int position, boolean isCaptionsVisible, boolean setAnimation)
	{
		if (position < 0) return;
		if (position >= pagerAdapter.getCount()) return;

		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
		if (fragment != null) {
			fragment.setCaptionsVisible(isCaptionsVisible, setAnimation);
		}

	}

	/**
	 * Copies in 8 KiB chunks. An IOException from copying or closing is logged and rethrown to
	 * saveToGallery, which deletes the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException{
		OutputStream out = null;
		InputStream in = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// close both streams even if copying failed
			try
			{
				if (in != null) {
					in.close();
				}

				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The same listener handles both OK and Cancel, so the caller checks which button was pressed.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener )
	{
		new android.support.v7.app.AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	/**
	 * Copies the asset into the app's private files directory under the current time in
	 * milliseconds plus the asset's extension, e.g. 123456.png. It then gets a content Uri for it
	 * from FileProviderWrapper under the authority packageName + ".provider". It returns null when
	 * sharing is off, the path is empty or the copy throws.
	 */
	private Intent createShareIntent(int indexPosition)
	{

		if (shareEnabled)
		{

			Uri assetSharedUri = null;

			File newFile;

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");




            String assetPath = getPhotoPath(indexPosition);
            if (assetPath != "") {
				String filename;
				String extension = assetPath.substring(assetPath.lastIndexOf("."));
				filename = System.currentTimeMillis()+extension;


				newFile = new File(getFilesDir(), filename);

				InputStream in = null;
				OutputStream out = null;
				try
				{

					in = getAssets().open(assetPath);
					byte[] buf = new byte[1024];

					out = new FileOutputStream(newFile);
					int len;
					// Reads in 1 KiB chunks until read returns 0 or -1.
					while ((len = in.read(buf, 0, 1024)) > 0)
					{
						out.write(buf, 0, len);
					}

					out.close();
					in.close();
					assetSharedUri =
							FileProviderWrapper.getUriForFile(
									getApplicationContext(),
									getPackageName() + ".provider",
									newFile);
					// The read grant lets the app chosen by the user open the provider Uri.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, assetSharedUri);

					return shareIntent;

				}
				catch (Exception e)
				{
					try
					{
						if (in != null) in.close();
						if (out != null) out.close();
					}
					catch (IOException closeError)
					{
					}
					return null;
				}
			}
		}

		return null;

	}

	/**
	 * Wraps the share intent in a chooser; a null from createShareIntent passes through, so
	 * callers skip startActivity.
	 */
	private Intent createShareChooser(int indexPosition) {

		if (shareEnabled)
		{
			Intent shareIntent = createShareIntent(indexPosition);
			if (shareIntent != null)
			{
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * Maps a page index to the asset path under the gallery folder. It returns "" for an index out
	 * of range or an empty entry, and every caller checks for that.
	 */
	private String getPhotoPath(int indexPosition)
	{
		String[] paths = getResources().getStringArray(R.array.Photogallery_1602685017_3d939f575f_photo_files);

		if ((indexPosition < 0) || (indexPosition >= paths.length)) return "";
		if (paths[indexPosition].equals("")) return "";
		return "Photogallery_1602685017_3d939f575f/gallery_3/"+paths[indexPosition];
	}

	/**
	 * Below API 9, when LegacyWallpaperHelper is unavailable, the asset is streamed straight into
	 * WallpaperManager and the receiver confirms success. In every other case the work goes to
	 * setWallpaperViaIntent.
	 */
	private void setWallpaperLegacy(int indexPosition)
	{

		if (wallpaperEnabled)
		{
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !LegacyWallpaperHelper.isAvailable())
			{

				String assetPath = getPhotoPath(indexPosition);
				if (assetPath != "")
				{
					try
					{
						// Set before setStream so the pending flag is already true when the change
						// broadcast arrives.
						wallpaperSetPending = true;

						InputStream in = getResources().getAssets().open(assetPath);
						WallpaperManager.getInstance(this).setStream(in);
						in.close();
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				setWallpaperViaIntent(indexPosition);
			}
		}

	}

	/**
	 * Saves the photo to public Pictures, resolves its MediaStore Uri and offers an ATTACH_DATA
	 * "set as" chooser with read and write grants. If no activity can take the chooser, it
	 * launches LegacyWallpaperHelper when available; otherwise it streams the asset into
	 * WallpaperManager directly.
	 */
	private void setWallpaperViaIntent(int indexPosition)
	{
		if (wallpaperEnabled)
		{

            String assetPath = getPhotoPath(indexPosition);
            if (assetPath != "") {
				// wallpaperEnabled is true inside this branch, so the copy is saved as "wallpaper"
				// plus the asset's extension.
				Uri photoUri = saveToGallery(indexPosition, wallpaperEnabled);

				Uri mediaUri = getMediaStoreUri(this, new File(photoUri.getPath()));
				if (mediaUri != null)
				{
					Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
					setAs.setDataAndType(mediaUri, "image/*");
					setAs.putExtra("mimeType", "image/*");
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e)
					{
						if (LegacyWallpaperHelper.isAvailable())
						{
							LegacyWallpaperHelper.launch(this);
						}
						else
						{
							// no app handles the chooser, set the wallpaper directly
							try
							{
								if (assetPath != "")
								{
									try
									{
										wallpaperSetPending = true;

										InputStream in = getResources().getAssets().open(assetPath);
										WallpaperManager.getInstance(this).setStream(in);
										in.close();
										getActivityTitleForAnalytics();
									}
									catch (IOException e2)
									{
										wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}

							}
							catch (NullPointerException ignored){}

						}
					}
				}
            }

		}

	}

}
