/*
 * Shows a swipeable, full-screen gallery of photos bundled in the app's assets, with the file
 * names, titles and captions read by page index from three parallel string-array resources.
 * PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps weak references to the live
 * fragments, so the caption toggle in captionState can be pushed to visible pages while scrolling,
 * and to rebuilt pages through getItem. Sharing copies the current asset into the app's private
 * files folder and offers it through a FileProvider content URI. Setting a wallpaper first passes
 * through ensureStoragePermission, then copies the asset into a public Pictures subfolder,
 * registers it with the media store and opens an attach-data chooser, falling back to writing the
 * asset straight into WallpaperManager. wallpaperPending links that direct write to
 * WallpaperSetReceiver, which shows a success toast once the system broadcasts the wallpaper
 * change.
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
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import valvovel.wallpaper.ads.AdConfig;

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

/**
 * Implements the page-change listener itself so that scrolling and page selection keep caption
 * visibility in step across neighbouring pages.
 */
public class Photogallery_1602687232_8d687425ec_Content
        extends AndromoActivity implements ViewPager.OnPageChangeListener
{

    /**
     * Static, so every instance of this activity shares it; isParentReachable asks it whether the
     * parent screen can be reached under the "material" key.
     */
    private static AndromoActivity.ActivityHelper navigationChecker = new AndromoActivity.ActivityHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Read later by the rationale dialog's listener through the outer instance, so
     * ensureStoragePermission sets it before any request can be made.
     */
    private int permissionRequestCode;

    int savedIndex = -1;

    /**
     * When true, onCreate opens the pager at the index passed in the launching intent's
     * "index_position" extra.
     */
    private boolean restorePosition = true;
    /**
     * Read once when the activity is constructed; when false, the wallpaper menu entries are
     * removed and applyWallpaper and launchSetAsIntent do nothing.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true; // this version always has share enabled
    private boolean captionsAvailable = true; // this version always has captions available

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only for the lifetime of
     * this activity instance.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct WallpaperManager write, and back to false on failure or
     * once the receiver has shown its toast, so wallpaper changes made elsewhere show no message.
     */
    private boolean wallpaperPending = false;

    /**
     * Current caption visibility for every page; flipped by the captions menu item, saved under
     * "CaptionState" and passed to each newly built fragment.
     */
    private boolean captionState = captionsAvailable;
    /**
     * Obtained in onCreate and handed to each fragment the adapter builds.
     */
    private ImageLoader imageLoader = null;

    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1602687232_8d687425ec_activity_title);
    }

    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart, with or without background
     * image; any other style id from the base class passes through unchanged.
     */
    protected int getDetailOverridesResId()
    {
        int overridesResId = super.getDetailOverridesResId();

        if( overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage )
        {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if( overridesResId == R.style.DetailOverrides_UnpinnedNoImage )
        {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesResId;
    }

    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray( R.array.activity_000_classes );
    }

    protected boolean isDetailActivity()
    {
        return true;
    }

    protected boolean isParentReachable()
    {
        return navigationChecker.isParentReachable( this, "material" );
    }

    protected boolean isToolbarEnabled()
    {
        return true;
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handles the items added in onCreateContextMenu by group id, since both items use item id 0:
     * group 1 starts the wallpaper flow and group 3 shares the current page. A known group returns
     * true even when its feature is off or the share intent could not be built.
     */
    public boolean onContextItemSelected( MenuItem menuItem )
    {
        int currentItem = viewPager.getCurrentItem();

        if( currentItem != -1 )
        {
            switch( menuItem.getGroupId() )
            {
                case( 1 ):
                {
                    if( wallpaperEnabled == true )
                    {
                        ensureStoragePermission();
                    }
                    break;
                }

                // Group 2 is consumed without any action.
                case( 2 ):
                {
                    break;
                }

                case( 3 ):
                {
                    if( shareEnabled == true )
                    {
                        Intent shareIntent = createShareChooser( currentItem );

                        // A null intent means the asset could not be copied or exposed, so nothing
                        // is started.
                        if( shareIntent != null )
                        {
                            startActivity( shareIntent );

                        } // else [unsuccessful creation of chooser]
                    }
                    break;
                }

                default:
                {
                    return super.onContextItemSelected( menuItem );
                }
            }

            return true;
        }

        return super.onContextItemSelected( menuItem );
    }

    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setToolbarTitle( R.string.Photogallery_1602687232_8d687425ec_activity_title );

        // A saved state without the key defaults to visible; a fresh start uses captionsAvailable.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean( "CaptionState", true ) : captionsAvailable;
        imageLoader = ImageLoader.getInstance( this );

        // Paired with unregisterReceiver in onDestroy; without that call the receiver would stay
        // registered for an activity that no longer exists.
        IntentFilter wallpaperChangeFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        registerReceiver( wallpaperChangedReceiver, wallpaperChangeFilter );

        pagerAdapter = new PhotoPagerAdapter( getSupportFragmentManager() );
        viewPager = (PhotoViewPager)findViewById( R.id.pager );

        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with a
        // density factor of 2.
        int pageMargin = (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics() );
        viewPager.setPageMargin( pageMargin );
        viewPager.setAdapter( pagerAdapter );
        viewPager.setOnPageChangeListener( this );

        int startPosition = -1;
        if( restorePosition == true )
        {
            Bundle bundle = getIntent().getExtras();
            // A missing extras bundle or key yields -1, which leaves the pager on its first page;
            // setCurrentItem is called without smooth scroll, so the start page appears directly.
            startPosition = bundle != null ? bundle.getInt( "index_position", -1 ) : -1;
            if( startPosition != -1 )
            {
                viewPager.setCurrentItem( startPosition, false );
            }
        }

        // Loads the content-screen banner into its layout slot; onDelayedAdLoad repeats the same
        // load.
        LinearLayout adLayout = (LinearLayout)findViewById( R.id.contentAdLayout );
        AdBannerLoader.load( this, adLayout, AdConfig.CONTENT );
    }

    public void onCreateContextMenu( ContextMenu menu, View sourceView, ContextMenu.ContextMenuInfo menuInfo )
    {
        super.onCreateContextMenu( menu, sourceView, menuInfo );

        menu.setHeaderTitle( R.string.photo_context_menu_title );

        if( wallpaperEnabled == true)
        {
            // Group ids 1 and 3 are what onContextItemSelected dispatches on; the item id is 0 for
            // both.
            menu.add( 1, 0, 0, R.string.photo_context_menu_wallpaper );
        }

        if( shareEnabled == true )
        {
            menu.add( 3, 0, 0, R.string.photo_context_menu_share );
        }
    }

    public boolean onCreateOptionsMenu( Menu menu )
    {
        // The inflated menu contains the captions and wallpaper items, and each is removed when
        // its feature is off.
        getMenuInflater().inflate( R.menu.photo_viewer_options_menu, menu );

        if(menu != null)
        {
            if(captionsAvailable == false)
            {
                menu.removeItem( R.id.captions );
            }
            if(wallpaperEnabled == false)
            {
                menu.removeItem( R.id.set_as_wallpaper );
            }
        }

        if( shareEnabled == true )
        {
            // Added in code with the R.id.share id so that onOptionsItemSelected routes it to the
            // share case; it stays in the toolbar as an action with the share icon.
            MenuItem actionItem = menu.add( Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share );
            if( actionItem != null )
            {
                actionItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
                if( actionItem != null )
                {
                    actionItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
                    actionItem.setIcon( R.drawable.ic_share_black_24dp );
                }
            }
        }

        return super.onCreateOptionsMenu( menu );
    }

    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout)findViewById( R.id.contentAdLayout );
        AdBannerLoader.load( this, adLayout, AdConfig.CONTENT );
    }

    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver( wallpaperChangedReceiver );
    }

    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean resultValue = true;

        switch (item.getItemId())
        {
            case( R.id.captions ):
            {
                // Flipping before refreshing lets the active page animate to the new state while
                // the other cached pages switch without animation.
                captionState = !captionState;

                // Notify current active fragment immediately and others later
                int activePosition = viewPager.getCurrentItem();
                refreshFragmentCaption( activePosition, captionState, true );
                // Pages other than the active one are updated with animate false. Pages
                // whose fragment is no longer referenced are skipped; they pick up captionState
                // from getItem when rebuilt.
                for( int index = 0; index < pagerAdapter.getCount(); index++ )
                {
                    Fragment cachedFragment = null;
                    // Entries remain after destroyItem, but their references are cleared, so get
                    // may return null here.
                    WeakReference< Fragment > fragmentReference = pagerAdapter.fragmentCache.get( index );
                    if( fragmentReference != null )
                    {
                        cachedFragment = fragmentReference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
                    if( ( index != activePosition ) && ( fragment != null ) )
                    {
                        fragment.setCaptionsVisible( captionState, false );
                    }
                }
                break;
            }

            case( R.id.set_as_wallpaper ):
            {
                // Goes through the permission check first; the wallpaper is applied either at once
                // or after the permission result arrives.
                ensureStoragePermission();
                break;
            }

            case( R.id.share ):
            {
                // send selected image to share chooser to be shared via appropriate third-party app
                Intent shareIntent = createShareChooser( viewPager.getCurrentItem() );
                if( shareIntent != null )
                {
                    startActivity( shareIntent );
                }
                break;
            }

            default:
            {
                resultValue = super.onOptionsItemSelected( item );
                break;
            }
        }

        return resultValue;
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        // Only the request code used by ensureStoragePermission is handled here; other codes go to
        // the base class.
        if( requestCode == EXTERNAL_RESOURCES_PERMISSIONS_REQUEST )
        {
            // An empty result array or a denial leaves the wallpaper unapplied without any
            // message; a grant applies it to the page shown now.
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
            {
                // Permissions have been acquired; try applying wallpaper again
                applyWallpaper( viewPager.getCurrentItem() );
            }
        }
        else
        {
            super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        if( savedInstanceState != null )
        {
            // Reads the same key that onSaveInstanceState writes, defaulting to visible when the
            // key is missing.
            captionState = savedInstanceState.getBoolean( "CaptionState", true );
        }
        super.onRestoreInstanceState( savedInstanceState );
    }

    public void onResume()
    {
        super.onResume();
    }

    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        if( outState != null)
        {
            // Stored so that a recreated activity, for example after rotation, keeps the caption
            // toggle.
            outState.putBoolean( "CaptionState", captionState );
        }
    }

    public void onStart()
    {
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onPageScrollStateChanged( int state )
    {
        // Do nothing
    }

    /**
     * While dragging, the page at position and the one after it are both on screen, so both
     * receive the current caption state; position+1 past the last page is ignored by the range
     * check in refreshFragmentCaption.
     */
    @Override
    public final void onPageScrolled( int position, float positionOffset, int offsetPixels )
    {
        refreshFragmentCaption( position, captionState, false );
        refreshFragmentCaption( position+1, captionState, false );
    }

    @Override
    public final void onPageSelected( int position )
    {
        // Clears pendingFragment before the caption at position is refreshed.
        viewPager.pendingFragment = null;
        // Applies the current caption state without animation to the page that just became
        // current.
        refreshFragmentCaption( position, captionState, false );
    }

    protected void setContentView()
    {
        setContentView( R.layout.photo_main );
    }

    /**
     * Extends the state-saving adapter, which can discard and rebuild the fragments of pages far
     * from the current one; fragmentCache tracks the instance currently attached at each position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps a page index to a weak reference to its fragment, so the map alone does not keep a
         * destroyed fragment alive; keys are never removed, only their references cleared.
         */
        Map<Integer, WeakReference< Fragment > > fragmentCache = new HashMap< Integer, WeakReference< Fragment > >();

        public PhotoPagerAdapter( FragmentManager fm )
        {
            super( fm );
        }

        /**
         * Clears the cached reference after the base class removes the fragment, so the caption
         * loop in onOptionsItemSelected skips that page until it is instantiated again.
         */
        public final void destroyItem( ViewGroup container, int position, Object object )
        {
            super.destroyItem( container, position, object );
            WeakReference<Fragment> fragmentReference = fragmentCache.get( position );
            if( fragmentReference != null )
            {
                fragmentReference.clear();
            }
        }

        public final int getCount()
        {
            // Re-reads the file array on every call; the page count equals its length, and the
            // title and caption arrays are indexed by the same position.
            return getResources().getStringArray( R.array.Photogallery_1602687232_8d687425ec_photo_files ).length;
        }

        public final Fragment getItem( int position )
        {
            Fragment fragment = null;
            Resources resources = getResources();

            if( resources != null )
            {
                // The three arrays are parallel, with position 0 of each describing the first
                // photo, so the title and caption arrays need at least as many entries as the file
                // array or the indexing below throws.
                String[] photoFiles = resources.getStringArray( R.array.Photogallery_1602687232_8d687425ec_photo_files );
                String[] photoTitles = resources.getStringArray( R.array.Photogallery_1602687232_8d687425ec_photo_titles );
                String[] photoCaptions = resources.getStringArray( R.array.Photogallery_1602687232_8d687425ec_photo_captions );

                if( ( photoFiles != null ) && ( photoTitles != null ) && ( photoCaptions != null ) )
                {
                    // The asset path is the fixed gallery folder plus the file name, e.g. an entry
                    // "beach.jpg" becomes that folder followed by "beach.jpg"; the current
                    // captionState is passed so that a rebuilt page matches the toggle.
                    fragment = PhotoViewerFragment.newInstance( "Photogallery_1602687232_8d687425ec/gallery_6/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, imageLoader );
                }
            }

            return fragment;
        }

        public final Object instantiateItem( ViewGroup container, int position )
        {
            // The base class returns the fragment already attached at this position or creates one
            // through getItem; the cast assumes every page fragment is a PhotoViewerFragment.
            Object item = super.instantiateItem( container, position );
            if( item != null )
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference< Fragment > fragmentReference = fragmentCache.get( position );
                if( fragmentReference != null )
                {
                    // The previous reference for this position is cleared before being replaced,
                    // so an older instance is no longer reachable through the cache.
                    fragmentReference.clear();
                }
                fragmentCache.put( position, new WeakReference< Fragment >((Fragment)fragment) );
            }
            return item;
        }
    }

    /**
     * A non-static inner class, so it can read and reset the activity's wallpaperPending flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver()
        {
            // Do nothing
        }

        public final void onReceive( Context context, Intent intent )
        {
            // Every wallpaper change broadcast arrives here; the toast appears only when this
            // activity started a direct write.
            if( wallpaperPending == true )
            {
                Toast.makeText( context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG ).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri copyPhotoToPictures( int photoIndex, boolean setAsWallpaper )
    {
        File targetFile = null;

        String photoAssetPath = getPhotoAssetPath( photoIndex );
        // An empty path means the index was out of range or its array entry was blank.
        if( photoAssetPath != ""  )
        {
            Uri assetUri = Uri.parse( photoAssetPath );
            if( assetUri != null )
            {
                // For an asset path ending in "beach.jpg", the last segment is "beach.jpg" and the
                // extension taken from its last dot is ".jpg".
                String assetFileName = assetUri.getLastPathSegment();

                // Determine file extension
                String fileExtension = assetFileName.substring( assetFileName.lastIndexOf( "." ) );

                // Prepare file name and extension
                if( setAsWallpaper == true )
                {
                    // Only the base name is replaced here, so the extension still comes from the
                    // source file.
                    if( assetFileName != null && !"".equals(assetFileName) )
                    {
                        fileExtension = assetFileName.substring( assetFileName.lastIndexOf( "." ) );
                        assetFileName = "wallpaper";
                    }
                    else
                    {
                        assetFileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else if( assetFileName == null || "".equals(assetFileName) )
                {
                    // Falls back to "image.jpg" when the asset name is missing.
                    assetFileName = "image";
                    fileExtension = ".jpg";
                }

                // Prepare destination folder
                File picturesFolder;
                // FROYO and later resolve the platform's public Pictures directory; earlier
                // versions build the same path by hand under the external storage root.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
                {
                    picturesFolder = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ),
                            File.separator + "Wallpaper HD Hijab Cartoon" );
                }
                else
                {
                    picturesFolder = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Wallpaper HD Hijab Cartoon" );
                }
                // Creates any missing parent folders before the copy opens the target file.
                if( !picturesFolder.exists() )
                {
                    picturesFolder.mkdirs();
                }

                // Prepare destination
                String targetFileUri = picturesFolder.getAbsolutePath();
                if( targetFileUri != null )
                {
                    targetFileUri = getUniqueFileUri( targetFileUri, assetFileName, fileExtension );
                }
                Uri targetUri;
                if( targetFileUri != null )
                {
                    targetUri = Uri.parse( targetFileUri );
                    if( targetUri != null )
                    {
                        targetFile = new File( targetUri.getPath() );
                    }
                }
                else
                {
                    targetUri = null;
                }

                // Copy asset file to local file destination
                if( targetFile != null )
                {
                    try
                    {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException subclass, which is handled below like
                        // any copy failure.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd( photoAssetPath );
                        copyAssetToFile( assetFileDescriptor, targetFile );

                        // Let viewer/wallpaper applications know local photo file is available
                        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri );
                        // Asks the media scanner to index the new file so that gallery and
                        // wallpaper apps can see it.
                        sendBroadcast( mediaScanIntent );
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Deletes the partial file so that a failed copy leaves nothing behind in
                        // the Pictures folder.
                        targetFile.delete();
                        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                    }
                }

                // targetUri is returned whether or not the copy succeeded.
                return( targetUri );
            }
        }
        return( null );
    }

    // Returns the media store entry of the file, inserting one if the file is not yet known
    private static Uri getMediaStoreUri( Context context, File file )
    {
        // Looks up the image by its absolute path in the _data column; a match gives a content URI
        // ending in the row id, e.g. row 42 gives the images collection URI followed by /42.
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ "_id" }, "_data=? ", new String[]{ filePath }, null );
        if( cursor != null && cursor.moveToFirst() )
        {
            int id = cursor.getInt( cursor.getColumnIndex( "_id" ) );
            cursor.close();
            return( Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ) ) );
        }
        // The cursor is closed on both the match path and this no-match path.
        if( cursor != null )
        {
            cursor.close();
        }
        // With no existing row, a new one is inserted for a file that exists; a missing file
        // yields null, which makes launchSetAsIntent skip the chooser.
        if( file.exists() )
        {
            ContentValues values = new ContentValues();
            values.put( "_data", filePath );
            return( context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values ) );
        }
        return( null );
    }

    // Appends a counter to the file name until it doesn't collide with an existing file
    private static String getUniqueFileUri( String directory, String baseName, String extension )
    {
        String fileName = baseName + extension;
        File file = new File( directory, fileName );
        int counter = 0;
        while( file.exists() )
        {
            counter++;
            fileName = baseName + counter + extension;
            file = new File( directory, fileName );
        }
        return( "file://" + directory + File.separator + fileName );
    }

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int EXTERNAL_RESOURCES_PERMISSIONS_REQUEST = 2;
    /**
     * Gets write access to external storage before any wallpaper copy. If access is already
     * granted, applies the wallpaper to the current page at once; if the platform says a rationale
     * is due, shows a dialog whose OK button makes the request; otherwise it requests directly. A
     * granted request continues in onRequestPermissionsResult.
     */
    private void ensureStoragePermission()
    {
        permissionRequestCode = EXTERNAL_RESOURCES_PERMISSIONS_REQUEST;

        final String externalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        if( ( android.support.v4.content.ContextCompat.checkSelfPermission( this, externalStoragePermission ) != PackageManager.PERMISSION_GRANTED ) )
        {
            if( ActivityCompat.shouldShowRequestPermissionRationale( this, externalStoragePermission ) )
            {
                String message = getString( R.string.file_save_permission_request );
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                {
                    public final void onClick( DialogInterface dialog, int buttonId )
                    {
                        // The same listener is attached to both dialog buttons, so Cancel falls
                        // through and nothing is requested.
                        if( buttonId == DialogInterface.BUTTON_POSITIVE )
                        {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1602687232_8d687425ec_Content.this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    Photogallery_1602687232_8d687425ec_Content.this.permissionRequestCode );
                        }

                    }
                };
                showPermissionRationale( message, listener );
            }
            else
            {
                ActivityCompat.requestPermissions( this,
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        EXTERNAL_RESOURCES_PERMISSIONS_REQUEST );
            }
        }
        else
        {
            // Permission is granted
            applyWallpaper( viewPager.getCurrentItem() );
        }
    }

    /**
     * instantiateItem returns the fragment already attached at index, or builds and attaches one,
     * and also refreshes its fragmentCache entry; the range check keeps index -1 or any index past
     * the last page away from the adapter.
     */
    private void refreshFragmentCaption( int index, boolean captionState, boolean animate )
    {
        if( ( index >= 0 ) && ( index < pagerAdapter.getCount() ) )
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem( viewPager, index );
            if( fragment != null )
            {
                fragment.setCaptionsVisible( captionState, animate );
            }
        }
    }

    /* ==================================================================================
	 * Helper functions
	 * ================================================================================== */

    private static void copyAssetToFile( AssetFileDescriptor assetFileDescriptor, File destination ) throws IOException
    {
        // Streams the asset into destination in 8 KB chunks until read returns -1; an IOException
        // is logged and rethrown so that copyPhotoToPictures can delete the file and show its
        // error toast.
        InputStream input = null;
        OutputStream output = null;
        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream( assetFileDescriptor.createInputStream() );
            output = new BufferedOutputStream( new FileOutputStream( destination ) );
            int readLength;
            while( ( readLength = input.read( buffer ) ) != -1 )
            {
                output.write( buffer, 0, readLength );
            }
        }
        catch( IOException e )
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the buffered output also writes out its last chunk, so a failure here is
            // rethrown as well rather than letting an incomplete copy pass as success.
            try
            {
                if( input != null )
                {
                    input.close();
                }
                if( output != null )
                {
                    output.close();
                }
            }
            catch( IOException e )
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows message with OK and Cancel buttons that both call listener; the listener tells them
     * apart by button id.
     */
    private void showPermissionRationale( String message, DialogInterface.OnClickListener listener )
    {
        new android.support.v7.app.AlertDialog.Builder( this ).setMessage( message ).setPositiveButton( android.R.string.ok, listener ).setNegativeButton( android.R.string.cancel, listener ).create().show();
    }

    /**
     * Copies the asset into the app's private files folder and wraps it in an ACTION_SEND intent
     * with a content URI from the app's file provider. Returns null when sharing is off, when the
     * index has no asset, or when any step throws.
     */
    private Intent createShareIntent( int photoIndex )
    {
        if( shareEnabled == true )
        {
            Intent shareIntent = new Intent( Intent.ACTION_SEND );
            shareIntent.setType( "image/*" );

            String photoAssetPath = getPhotoAssetPath( photoIndex );
            if( photoAssetPath != ""  )
            {
                // Determine file extension from source file
                String fileExtension = photoAssetPath.substring( photoAssetPath.lastIndexOf( "." ) );

                // Build local file for share
                String shareFileName = System.currentTimeMillis() + fileExtension;
                // The name is the current time in milliseconds plus the source extension, so
                // repeated shares write separate files.
                File shareFile = new File( getFilesDir(), shareFileName );

                // Open image
                InputStream input = null;
                FileOutputStream output = null;
                try
                {
                    input = getAssets().open( photoAssetPath );

                    int size = 1024;
                    byte[] fileBuffer = new byte[size];
                    output = new FileOutputStream( shareFile );
                    int writeLength = 0;
                    // Copies in 1 KB chunks; read returns -1 at the end of the asset, which ends
                    // the loop.
                    while( (writeLength = input.read( fileBuffer, 0, size ) ) > 0 )
                    {
                        output.write( fileBuffer, 0, writeLength );
                    }
                    output.close();
                    input.close();

                    // copy to file provider and set the extra stream argument
                    Context context = getApplicationContext();
                    // The authority is the package name with a ".provider" suffix, e.g. package
                    // a.b gives "a.b.provider".
                    String fileProviderAuthority = getPackageName() + ".provider";
                    Uri shareFileUri = FileProviderWrapper.getUriForFile( context, fileProviderAuthority, shareFile );
                    // The read grant lets the app picked in the chooser open the content URI
                    // without holding any storage permission of its own.
                    shareIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    shareIntent.putExtra( Intent.EXTRA_STREAM, shareFileUri );
                    return( shareIntent );
                }
                catch (Exception e)
                {
                    // The streams are closed quietly here, and the null result makes callers skip
                    // startActivity.
                    try
                    {
                        if( input != null ) input.close();
                        if( output != null ) output.close();
                    }
                    catch (IOException closeError)
                    {
                    }
                    return( null );
                }

            } // else [no image selected]
        } // else [share option is not enabled]

        return( null );
    }

    private Intent createShareChooser( int photoIndex )
    {
        if( shareEnabled == true )
        {
            Intent shareIntent = createShareIntent( photoIndex );
            if( shareIntent != null )
            {
                String shareTitle = getString( R.string.share_using );
                // Wraps the send intent in a system chooser titled with the share_using string.
                return( Intent.createChooser( shareIntent, shareTitle ) );
            }
        }

        return( null );
    }

    /**
     * Returns the asset path for photoIndex, built with the same folder prefix as getItem, or the
     * empty literal when the index is out of range or its entry is empty; callers compare against
     * that literal.
     */
    private String getPhotoAssetPath( int photoIndex )
    {
        String photoAssetPath = "";

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray( R.array.Photogallery_1602687232_8d687425ec_photo_files );
        if( ( photoIndex >= 0 ) && ( photoIndex < photoFiles.length ) && ( !photoFiles[ photoIndex ].equals( "" ) ) )
        {
            photoAssetPath = "Photogallery_1602687232_8d687425ec/gallery_6/" + photoFiles[ photoIndex ];
        }
        return( photoAssetPath );
    }

    /**
     * On GINGERBREAD and later, or when the legacy helper is available, the wallpaper is set
     * through the media store and an attach-data chooser. On older platforms without the helper,
     * the asset stream is written straight into WallpaperManager.
     */
    private void applyWallpaper( int photoIndex )
    {
        if( wallpaperEnabled == true )
        {
            if( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
                    || ( LegacyWallpaperHelper.isAvailable() == true ) ) {
                launchSetAsIntent( photoIndex );

            } else // [older platform that doesn't expose wallpaper settings]
            {
                String photoAssetPath = getPhotoAssetPath( photoIndex );
                if( photoAssetPath != ""  )
                {
                    try
                    {
                        // Set before the write so that WallpaperSetReceiver recognises the
                        // wallpaper-changed broadcast that follows.
                        wallpaperPending = true;
                        InputStream wallpaperStream = getResources().getAssets().open( photoAssetPath );
                        WallpaperManager wm = WallpaperManager.getInstance( this );
                        wm.setStream( wallpaperStream );
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();

                    }
                    catch (IOException ioException)
                    {
                        // A failed open or write clears the flag, so a later unrelated change
                        // shows no toast, and reports the failure.
                        wallpaperPending = false;
                        Toast.makeText( this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG ).show();

                    }

                }
            }

        } // else [wallpaper feature is disabled]
    }

    /**
     * Copies the photo out under a "wallpaper" name, finds or creates its media store entry, and
     * offers it to any app that accepts ACTION_ATTACH_DATA for images.
     */
    private void launchSetAsIntent( int photoIndex )
    {
        if( wallpaperEnabled == true )
        {
            String photoAssetPath = getPhotoAssetPath( photoIndex );
            if( photoAssetPath != ""  )
            {
                boolean setAsWallpaper = wallpaperEnabled;
                Uri savedUri = copyPhotoToPictures( photoIndex, setAsWallpaper);

                Uri insertUri = getMediaStoreUri( this, new File( savedUri.getPath() ) );
                if( insertUri != null )
                {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    String mimeType = "image/*";
                    attachIntent.setDataAndType( insertUri, mimeType );
                    attachIntent.putExtra( "mimeType", mimeType );
                    attachIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                           Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                    String chooserTitle = getString( R.string.set_as_chooser_title );
                    Intent chooserIntent = Intent.createChooser( attachIntent, chooserTitle );
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    getActivityTitleForAnalytics();

                    try
                    {
                        startActivity( chooserIntent );

                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // For backwards compatibility use legacy means
                        if( LegacyWallpaperHelper.isAvailable() == true )
                        {
                            // When no activity handles the chooser, the legacy helper is tried
                            // first, then a direct WallpaperManager write of the original asset
                            // using the same pending flag as applyWallpaper.
                            LegacyWallpaperHelper.launch( this );

                        } else
                        {
                            try
                            {
                                String originAssetPath = photoAssetPath;
                                if( originAssetPath != ""  )
                                {
                                    try
                                    {
                                        // Marks the write so that WallpaperSetReceiver shows the
                                        // success toast.
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open( originAssetPath);
                                        WallpaperManager wm = WallpaperManager.getInstance( this );
                                        wm.setStream( wallpaperStream);
                                        wallpaperStream.close();
                                        getActivityTitleForAnalytics();

                                    }
                                    catch( IOException exception )
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText( this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG ).show();

                                    }

                                }

                            }
                            catch( NullPointerException ex2)
                            {
                                // ignored
                            }
                        }

                    }
                } // else [file wasn't successfully inserted into media store]
            } // else [photo asset wasn't determined properly]
        }
    }

}
