/*
 * Robolectric tests, run once per gallery, that drive each gallery's grid activity and its
 * _Content pager activity through thumbnails, navigation, captions, sharing and setting a
 * wallpaper. Each parameter pairs a gallery name with its index, which together give the asset
 * folder, and both activities are found by reflection from the name. Helpers start activities,
 * pick long-press menu items, answer permission requests and read back the chooser intents the
 * screens start, comparing the bytes they point at with the asset itself. setUp installs a
 * MediaStore provider and empties FileProvider's cached roots before each test.
 */
package valvovel.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of a gallery's index screen and detail screen, run over all ten galleries.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The only runtime permission the screens are expected to request, as grantRequestedPermission
     * checks.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Each entry is {name, index}: the name labels the run, and the position of the id in the list
     * becomes the number of the asset subfolder.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        String[] ids = {"1602654636_5a200487f2", "1602682345_828c2e918d", "1602684734_feba958b6e",
                "1602685017_3d939f575f", "1602685310_bf7819fa49", "1602686637_6cac253017",
                "1602687232_8d687425ec", "1602687544_f99f9fa38e", "1609548381_4a883b8b8d",
                "1609548901_5e8eff656d"};
        List<Object[]> galleries = new ArrayList<Object[]>();
        for (int i = 0; i < ids.length; i++) {
            // The i-th id gives the name Photogallery_ plus that id, paired with i.
            galleries.add(new Object[]{"Photogallery_" + ids[i], i});
        }
        return galleries;
    }

    /**
     * Simple class name of the grid activity; the detail activity is this name plus _Content, and
     * the gallery's string arrays use it as their prefix.
     */
    private final String name;
    /**
     * Asset folder of this gallery, always ending in a slash so that file names from the
     * _photo_files array can be appended directly.
     */
    private final String folder;
    private Application app;

    public GalleryTest(String name, int index) {
        this.name = name;
        // For index 0 the folder is the name followed by /gallery_0/.
        this.folder = name + "/gallery_" + index + "/";
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers LegacyMediaStore under the MediaStore authority, so the URI in the wallpaper
        // chooser can be queried back in assertWallpaperChooser.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        // FileProvider keeps its roots for the process; each test has a files folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    // --- the index screen ---

    @Test
    public void gridShowsThumbnailsFromTheAssets() throws Exception {
        RecyclerView grid = (RecyclerView) startIndex().findViewById(R.id.recycler);
        // Exactly three cells must be laid out after startIndex has idled the looper.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails load off the main thread, so this polls up to 500 times at 10 ms, about
            // five seconds, idling the main looper each time so the posted result can reach the
            // view.
            for (int tries = 0; thumbnail.getDrawable() == null && tries < 500; tries++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            assertNotNull(drawable);
            // The thumbnails must come out at 120 by 160 pixels, not at the asset's full size.
            assertEquals(120, drawable.getBitmap().getWidth());
            assertEquals(160, drawable.getBitmap().getHeight());
        }
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhotoAndSwipingMovesOn() throws Exception {
        Activity index = startIndex();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // Robolectric records the started intent instead of launching it, so the detail activity
        // is built from that intent by hand below.
        Intent tap = shadowOf(index).getNextStartedActivity();
        // getShortClassName is relative to the package and begins with a dot, which substring(1)
        // removes.
        assertEquals(name + "_Content", tap.getComponent().getShortClassName().substring(1));

        Activity detail = Robolectric.buildActivity(detailClass(), tap).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The clicked cell was position 1, and the intent must carry it to the pager.
        assertEquals(1, pager.getCurrentItem());
        assertPage(detail, 1);
        pager.setCurrentItem(2);
        // Idling lets the pager create and attach the new page before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertPage(detail, 2);
    }

    @Test
    public void detailScreenWithoutPositionStaysOnTheFirstPhoto() throws Exception {
        // Without an index_position extra, the detail screen must default to page 0.
        Activity detail = Robolectric.buildActivity(detailClass()).setup().get();
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        assertPage(detail, 0);
    }

    @Test
    public void setWallpaperFromTheGridMenu() throws Exception {
        // Granted up front, so choosing the item goes straight to copying the photo and starting
        // the chooser.
        shadowOf(app).grantPermissions(WRITE);
        Activity index = startIndex();
        longPressAndChoose(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2),
                R.string.photo_context_menu_wallpaper);
        assertWallpaperChooser(index, 2);
    }

    @Test
    public void gridAsksForThePermissionAndSetsOnceGranted() throws Exception {
        // Nothing is granted yet, so the menu choice must end in a permission request rather than
        // a chooser.
        Activity index = startIndex();
        View photo = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1);
        longPressAndChoose(photo, R.string.photo_context_menu_wallpaper);
        grantRequestedPermission(index);
        assertWallpaperChooser(index, 1);
    }

    @Test
    public void gridRationaleOkAsksAgainAndRefusalSetsNothing() throws Exception {
        Activity index = startIndex();
        // With the rationale flag set, the screen must explain itself in a dialog before
        // requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        longPressAndChoose(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0),
                R.string.photo_context_menu_wallpaper);
        assertRationaleAsksAgainAndRefusalSetsNothing(index);
    }

    @Test
    public void shareFromTheGridSendsTheAssetThroughFileAssetProvider() throws Exception {
        Activity index = startIndex();
        longPressAndChoose(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1),
                R.string.photo_context_menu_share);
        // The grid shares the asset in place through FileAssetProvider, and reading the stream
        // back must give the asset's exact bytes.
        Uri stream = sentStream(index);
        assertEquals("valvovel.wallpaper.provider.FileAssetProvider", stream.getAuthority());
        assertArrayEquals(asset(1), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void upReturnsToTheHomeScreen() throws Exception {
        // Both the grid and the detail screen must lead home.
        assertUpGoesHome(startIndex());
        assertUpGoesHome(Robolectric.buildActivity(detailClass()).setup().get());
    }

    @Test
    public void wallpaperChangedByAnotherAppShowsNoToast() throws Exception {
        Activity index = startIndex();
        // Both screens are running when the broadcast arrives, and neither may toast for a change
        // this app did not start.
        Robolectric.buildActivity(detailClass()).setup();
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void chooserWithNoAppFallsBackToTheWallpaperPicker() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Activity index = startIndex();
        // No app here takes a chooser, so the fallback's own chooser fails too: the failure
        // must come from LegacyWallpaperHelper.launch.
        shadowOf(app).checkActivities(true);
        try {
            longPressAndChoose(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0),
                    R.string.photo_context_menu_wallpaper);
        } catch (ActivityNotFoundException e) {
            // The exception must surface from LegacyWallpaperHelper.launch, and the photo's copy
            // must already exist in the wallpaper folder by then.
            assertTrue(thrownBy(e, LegacyWallpaperHelper.class.getName(), "launch"));
            assertTrue(new File(wallpaperFolder(), "wallpaper.jpg").exists());
            return;
        }
        // Reached only when choosing the item threw nothing.
        throw new AssertionError("the chooser was started");
    }

    // --- the detail screen ---

    @Test
    public void captionsMenuHidesAndShowsThemAcrossRecreation() throws Exception {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(detailClass(), detailIntent(1)).setup();
        // One click hides captions on every page, including page 0, which is off screen.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());

        // recreate destroys and rebuilds the activity; the hidden state must survive it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
        // A second click shows the captions again.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void setWallpaperFromTheDetailMenuAndLongPress() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Activity detail = Robolectric.buildActivity(detailClass(), detailIntent(1)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertWallpaperChooser(detail, 1);

        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        longPressAndChoose(page(detail, 2).findViewById(R.id.photo),
                R.string.photo_context_menu_wallpaper);
        assertWallpaperChooser(detail, 2);
    }

    @Test
    public void detailAsksForThePermissionWithRationaleAndRefusalSetsNothing() throws Exception {
        Activity detail = Robolectric.buildActivity(detailClass(), detailIntent(2)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        grantRequestedPermission(detail);
        assertWallpaperChooser(detail, 2);

        // Revoking the permission and setting the rationale flag sends a fresh activity down the
        // explanation path.
        shadowOf(app).denyPermissions(WRITE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Activity again = Robolectric.buildActivity(detailClass(), detailIntent(2)).setup().get();
        shadowOf(again).clickMenuItem(R.id.set_as_wallpaper);
        assertRationaleAsksAgainAndRefusalSetsNothing(again);
    }

    @Test
    public void shareFromTheDetailScreenSendsACopyThroughFileProvider() throws Exception {
        Activity detail = Robolectric.buildActivity(detailClass(), detailIntent(2)).setup().get();
        shadowOf(detail).clickMenuItem(R.id.share);
        Uri stream = sentStream(detail);
        // The detail screen shares a copy through the FileProvider authority instead of the asset
        // itself.
        assertEquals("valvovel.wallpaper.provider", stream.getAuthority());
        assertArrayEquals(asset(2), read(app.getContentResolver().openInputStream(stream)));

        longPressAndChoose(page(detail, 2).findViewById(R.id.photo),
                R.string.photo_context_menu_share);
        // The long-press share must yield the same bytes as the menu share.
        assertArrayEquals(asset(2), read(app.getContentResolver().openInputStream(sentStream(detail))));
    }

    @Test
    public void shareFromTheDetailMenuWhenTheCopyFailsStartsNothing() throws Exception {
        Activity detail = Robolectric.buildActivity(detailClass(), detailIntent(0)).setup().get();
        // A plain file where the files folder should be: the copy for sharing cannot be written.
        File files = app.getFilesDir();
        assertTrue(files.delete() && files.createNewFile());
        // The share item still counts as handled, even though no chooser may start.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.share));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    // --- helpers ---

    private Activity startIndex() throws Exception {
        // setup takes the activity through create, start and resume and makes it visible; idling
        // then runs work it has posted.
        Activity index = Robolectric.buildActivity(
                Class.forName("valvovel.wallpaper." + name).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    private Class<? extends Activity> detailClass() throws Exception {
        return Class.forName("valvovel.wallpaper." + name + "_Content").asSubclass(Activity.class);
    }

    /**
     * index_position is the extra from which the detail screen takes its starting page.
     */
    private Intent detailIntent(int position) throws Exception {
        return new Intent(app, detailClass()).putExtra("index_position", position);
    }

    private View page(Activity detail, int position) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // The page is the view of the pager's fragment at that position, so only pages the pager
        // currently holds have views.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private void assertPage(Activity detail, int position) {
        View page = page(detail, position);
        // Titles and captions come from string arrays named after the gallery, such as
        // <name>_photo_titles, indexed by page position.
        String prefix = name + "_photo_";
        assertEquals(stringArray(prefix + "titles")[position],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(stringArray(prefix + "captions")[position],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    private String[] stringArray(String resourceName) {
        // Each gallery has its own array, so it is looked up by name; getIdentifier gives 0 for an
        // unknown name, and getStringArray then throws.
        return app.getResources().getStringArray(
                app.getResources().getIdentifier(resourceName, "array", app.getPackageName()));
    }

    /** Long-presses the view and picks the item with that title from its context menu. */
    private static void longPressAndChoose(View view, int titleRes) {
        // Resetting first ensures that getLatestDialog returns the menu this long press opens and
        // not an earlier dialog.
        ShadowDialog.reset();
        assertTrue(view.performLongClick());
        // The cast requires the long press to show its context menu as a framework AlertDialog;
        // items are matched by their displayed title.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String title = view.getContext().getString(titleRes);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItemAtPosition(i).toString())) {
                // Clicking with the child view, position and id drives the menu's item listener,
                // and idling runs the work it posts.
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails when the menu has no item with that title.
        throw new AssertionError("no menu item " + title);
    }

    private void grantRequestedPermission(Activity activity) {
        // The request code the activity chose is passed back unchanged with the result below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // The permission dialog is all that has started so far.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        // The grant comes before the result is delivered, so a check made while handling the
        // result sees the permission held.
        shadowOf(app).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private void assertRationaleAsksAgainAndRefusalSetsNothing(Activity activity) {
        android.support.v7.app.AlertDialog rationale =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The rationale must be showing while no request has been made yet.
        assertTrue(rationale.isShowing());
        assertEquals(app.getString(android.R.string.cancel),
                rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Pressing OK on the rationale must issue the actual permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);

        // Denial is delivered next; after it, the permission dialog must be the only started
        // activity, with no chooser behind it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The photo was copied to Pictures and offered to a "set as" chooser by its MediaStore URI. */
    private void assertWallpaperChooser(Activity activity, int position) throws IOException {
        // The chooser wraps an ATTACH_DATA intent whose data is a MediaStore URI, and that row's
        // _data column names the copied file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Cursor row = app.getContentResolver().query(attach.getData(), null, null, null, null);
        assertTrue(row.moveToFirst());
        File copy = new File(row.getString(row.getColumnIndex("_data")));
        // The copy must sit directly in the wallpaper folder, not in a subfolder.
        assertEquals(wallpaperFolder(), copy.getParentFile());
        assertArrayEquals(asset(position), read(new FileInputStream(copy)));
    }

    private static File wallpaperFolder() {
        // A fixed folder under the public Pictures directory, where the wallpaper flow puts its
        // copies.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Wallpaper HD Hijab Cartoon");
    }

    private static Uri sentStream(Activity activity) {
        // Consumes the next started activity, so each share action allows exactly one call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void assertUpGoesHome(Activity activity) {
        // Home-as-up must be switched on in the action bar.
        assertTrue((((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem reports whether the activity handled the home item, which must be true.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP drops the screens above home, and the current screen must finish as well.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    private static boolean thrownBy(Throwable e, String className, String method) {
        // Matches the full class name and the method name against every frame of the trace.
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().equals(className) && frame.getMethodName().equals(method)) {
                return true;
            }
        }
        return false;
    }

    private byte[] asset(int position) throws IOException {
        // The path is the folder plus the file name at that position in <name>_photo_files, so
        // position 1 gives the folder followed by the second file name.
        return read(app.getAssets().open(folder + stringArray(name + "_photo_files")[position]));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, and each round copies the n bytes it got,
        // which may be fewer than 4096.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it is given, so callers hand over fresh streams and do not close them.
        in.close();
        return out.toByteArray();
    }
}
