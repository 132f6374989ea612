/*
 * Reports whether wallpaper actions are turned off; gallery screens read it when created.
 */
package valvovel.wallpaper;

public class FeatureFlags {

    // The app's setting "setting wallpapers is disabled": off, so wallpaper actions are offered.
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
