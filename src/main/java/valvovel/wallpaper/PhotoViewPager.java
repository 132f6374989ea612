/*
 * A ViewPager that only adds a field the gallery screens reset on each page selection; both
 * constructors just pass through.
 */
package valvovel.wallpaper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    // Cleared by the screens when a page is selected.
    public Fragment pendingFragment;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
