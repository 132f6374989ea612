/*
 * Exercises ImageLoader, ThumbnailLoadCallback and the asset provider under Robolectric. The first
 * test loads one bundled photo in the background and then checks the loader's cache. It also
 * checks how the callback treats a view whose tag no longer names that photo. The second test
 * expects the provider to throw FileNotFoundException for an asset that does not exist.
 */
package valvovel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

    /**
     * The same string is the asset path, the loader's cache key and the tag that marks which photo
     * a view waits for.
     */
    private static final String PHOTO = "Photogallery_1602686637_6cac253017/gallery_5/photo_3.jpg";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loaderAnswersFromItsCacheOnceLoadedAndSkipsARecycledView() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(app);
        ImageView waiting = new ImageView(app);
        waiting.setTag(PHOTO);
        ImageView recycled = new ImageView(app);
        recycled.setTag("another photo");

        // A null result means the photo is not cached yet, so it arrives later through the
        // callback.
        assertNull(loader.load(PHOTO, new ThumbnailLoadCallback(waiting, PHOTO)));
        // Polls up to 500 times at 10 ms each, about five seconds in all. Each pass drains the
        // main looper so that work posted to it can run.
        for (int tries = 0; waiting.getDrawable() == null && tries < 500; tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BitmapDrawable loaded = (BitmapDrawable) waiting.getDrawable();
        assertNotNull(loaded);
        // Once the drawable is set, the callback clears the tag.
        assertNull(waiting.getTag());
        assertSame(loaded, loader.load(PHOTO, null));

        // The tag differs from the photo path, so the callback must leave both the image and the
        // tag alone.
        new ThumbnailLoadCallback(recycled, PHOTO).onLoaded(loaded);
        assertNull(recycled.getDrawable());
        assertEquals("another photo", recycled.getTag());
    }

    @Test(expected = FileNotFoundException.class)
    public void assetProviderRefusesAMissingAsset() throws Exception {
        app.getContentResolver().openInputStream(Uri.parse(
                "content://valvovel.wallpaper.provider.FileAssetProvider/Photogallery_1/none.jpg"));
    }
}
