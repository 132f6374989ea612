/*
 * Opens the platform wallpaper picker, wrapped in a titled chooser.
 */
package valvovel.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * The legacy route to a wallpaper: the platform's wallpaper picker, where the copy saved to
 * Pictures can be picked.
 */
public class LegacyWallpaperHelper {

    // Every release this app runs on has the wallpaper picker.
    public static boolean isAvailable() {
        // Because this returns true, callers take the picker route ahead of setting the stream
        // directly.
        return true;
    }

    public static void launch(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
