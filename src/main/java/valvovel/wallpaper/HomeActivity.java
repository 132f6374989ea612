/*
 * Builds the first screen from two parallel static arrays: GALLERY_TITLES supplies the list labels
 * and GALLERY_CLASSES the screen each row opens, matched by list position. The titles are resolved
 * to strings once in onCreate and shown through a one-line list adapter; a tap starts the class at
 * the tapped position. Up is never shown here, and the base class handles the toolbar and layout
 * through the hooks below.
 */
package valvovel.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The home screen ("activity 000"): lists the galleries; a tap opens that gallery's index screen.
 */
public class HomeActivity extends AndromoActivity {

    /**
     * Must stay in the same order and length as GALLERY_TITLES, because a tapped row's position
     * indexes this array directly; a shorter array would throw when a later row is tapped.
     */
    private static final Class<?>[] GALLERY_CLASSES = {
            Photogallery_1602654636_5a200487f2.class,
            Photogallery_1602682345_828c2e918d.class,
            Photogallery_1602684734_feba958b6e.class,
            Photogallery_1602685017_3d939f575f.class,
            Photogallery_1602685310_bf7819fa49.class,
            Photogallery_1602686637_6cac253017.class,
            Photogallery_1602687232_8d687425ec.class,
            Photogallery_1602687544_f99f9fa38e.class,
            Photogallery_1609548381_4a883b8b8d.class,
            Photogallery_1609548901_5e8eff656d.class
    };

    /**
     * Entry i is the label of the row that opens GALLERY_CLASSES[i].
     */
    private static final int[] GALLERY_TITLES = {
            R.string.Photogallery_1602654636_5a200487f2_activity_title,
            R.string.Photogallery_1602682345_828c2e918d_activity_title,
            R.string.Photogallery_1602684734_feba958b6e_activity_title,
            R.string.Photogallery_1602685017_3d939f575f_activity_title,
            R.string.Photogallery_1602685310_bf7819fa49_activity_title,
            R.string.Photogallery_1602686637_6cac253017_activity_title,
            R.string.Photogallery_1602687232_8d687425ec_activity_title,
            R.string.Photogallery_1602687544_f99f9fa38e_activity_title,
            R.string.Photogallery_1609548381_4a883b8b8d_activity_title,
            R.string.Photogallery_1609548901_5e8eff656d_activity_title
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);

        // Resolved here rather than in the static array because a string lookup needs a context.
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras; only the target class is set.
                ActivityLauncher.launch(HomeActivity.this,
                        new Intent(HomeActivity.this, GALLERY_CLASSES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The home screen is the parent of every other screen.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Home reads the same parent array as the gallery content screens, though Up is disabled
        // here.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
