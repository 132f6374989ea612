/*
 * Stand-in for the ad network's banner loader: no ad network is reachable here, so no ad is
 * served and the banner layout stays empty and hidden.
 */
package valvovel.wallpaper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdBannerLoader {

    public static void load(Activity activity, LinearLayout bannerLayout) {
        load(activity, bannerLayout, null);
    }

    public static void load(Activity activity, LinearLayout bannerLayout, String adUnit) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
