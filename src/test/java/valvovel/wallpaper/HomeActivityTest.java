/*
 * Checks under Robolectric that the home screen's list holds ten rows, and that clicking each row
 * starts a different Photogallery_ activity whose title string equals the text of that row.
 */
package valvovel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void listsTheTenGalleriesAndATapOpensThatGallerysGrid() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.list);
        assertEquals(10, list.getCount());

        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Position and id are both passed as i, and the row's view is taken from the list's
            // own children.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent tap = shadowOf(home).getNextStartedActivity();
            String screen = tap.getComponent().getClassName();
            assertTrue(screen.matches("valvovel\\.wallpaper\\.Photogallery_\\d+_[0-9a-f]+"));
            // Looks the title up by resource name: the class's simple name followed by
            // "_activity_title". For example, Photogallery_1_ab gives the string
            // Photogallery_1_ab_activity_title.
            String title = home.getString(home.getResources().getIdentifier(
                    screen.substring("valvovel.wallpaper.".length()) + "_activity_title",
                    "string", home.getPackageName()));
            assertEquals(title, list.getItemAtPosition(i));
            opened.add(screen);
        }
        // Ten distinct class names show that no two rows open the same screen.
        assertEquals(10, opened.size());
    }
}
