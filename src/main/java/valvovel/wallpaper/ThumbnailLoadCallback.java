/*
 * Delivers an asynchronously loaded thumbnail to its ImageView, using the view's tag as a guard
 * against stale loads.
 */
package valvovel.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view has been rebound to another path meanwhile:
 * the adapters tag each view with the path it waits for.
 */
public class ThumbnailLoadCallback {

    private final ImageView view;
    private final String assetPath;

    public ThumbnailLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a later delivery for the same path is
            // ignored.
            view.setTag(null);
        }
    }
}
