/*
 * Gives every screen the same startup order and Up navigation. onCreate first layers the detail
 * style overrides onto the theme, then has the subclass set its layout, then installs the toolbar;
 * subclasses steer each step through the abstract hooks. Pressing Up starts the first class named
 * in getParentClassNamesArray with clear-top and closes this screen. ActivityHelper decides from
 * the resolved theme name and that same array whether Up is shown.
 */
package valvovel.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of every screen: applies the detail theme overrides, sets the screen's layout, makes its
 * Toolbar the action bar and takes Up back to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before the layout is inflated in setContentView, so the inflated views pick up
        // the overridden attributes.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // Layouts of screens with the toolbar enabled must contain R.id.toolbar, since the
            // action bar built from it is used at once.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected abstract void setContentView();

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    /**
     * Called when the ad banner may be loaded; each screen loads its own banner here.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                // Only the first entry of the parent array is used; an entry that is no loadable
                // class name ends in the catch, and Up does nothing but still consumes the event.
                Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
                // Clear-top reuses the parent if it is already in the task and removes the screens
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.launch(this, intent);
                finish();
            } catch (ClassNotFoundException e) {
                // No parent screen to return to.
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {

        /**
         * The parent screen can be reached only under a theme whose name contains the given
         * style, and only when the parent is another screen than this one.
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            int themeId = ThemeResolver.resolveThemeId(activity);
            if (themeId == 0) {
                return false;
            }
            String themeName = activity.getResources().getResourceEntryName(themeId);
            // Matching ignores case: with style "material", a theme entry named
            // Theme_Material_Light passes.
            if (!themeName.toLowerCase(Locale.US).contains(style.toLowerCase(Locale.US))) {
                return false;
            }
            // One entry naming a class other than this screen's own is enough; an empty array, or
            // one naming only this class, gives false.
            for (String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
