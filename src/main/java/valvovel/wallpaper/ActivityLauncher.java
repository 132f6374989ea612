/*
 * Starts a screen by handing the intent to the given activity unchanged.
 */
package valvovel.wallpaper;

import android.app.Activity;
import android.content.Intent;

public class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
