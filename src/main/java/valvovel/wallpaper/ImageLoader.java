/*
 * Serves decoded asset images from a shared LruCache and decodes misses on the AsyncTask thread
 * pool. load returns a hit at once; on a miss it returns null, and a worker decodes the asset,
 * stores it, then posts the drawable to the callback on the main looper. Failed reads and
 * undecodable data are dropped without any callback, so the caller keeps whatever it showed
 * before.
 */
package valvovel.wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from the assets off the main thread and keeps the decoded drawables in a
 * memory cache. One instance per process.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        resources = context.getResources();
        // Sized in kilobytes: an eighth of the memory the process may use.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Must use the same unit as the maximum size, kilobytes, or the cache would evict
                // far too early or too late.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the process-wide instance does not hold on to a
            // screen.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, else null; the asset is then decoded off the main
     * thread and handed to the callback on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Two calls for the same uncached path before either finishes decode it twice; the later
        // put replaces the earlier entry.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                try {
                    InputStream in = resources.getAssets().open(assetPath);
                    try {
                        drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    Log.w("ImageLoader", "Cannot read " + assetPath, e);
                    return;
                }
                if (drawable.getBitmap() == null) {
                    return;
                }
                cache.put(assetPath, drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
