package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this class, which android-all 15 lacks; without it
 * any use of WallpaperManager under test throws NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
