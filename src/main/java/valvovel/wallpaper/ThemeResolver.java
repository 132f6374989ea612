/*
 * Resolves a context's theme resource by asking the package manager for the activity's manifest
 * entry, with the application-wide theme as the fallback.
 */
package valvovel.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class ThemeResolver {

    /**
     * Returns the theme resource the context runs with: an activity's manifest theme, else the
     * application's.
     */
    public static int resolveThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource already substitutes the application theme when the activity
                // declares none of its own.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0)
                        .getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not in the manifest: fall back to the application's theme.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
