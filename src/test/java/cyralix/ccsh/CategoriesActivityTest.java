/*
 * Adds categories through CategoriesActivity and checks that they appear, in the same
 * case-insensitive order, in the categories list, in the category spinner of an entry's update
 * dialog and in FilterActivity's category spinner. items joins an adapter's items with a ';' after
 * each one, so the three lists compare as single strings.
 */
package cyralix.ccsh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cyralix.expensem.R;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private static String items(Adapter adapter) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++)
            items.append(adapter.getItem(i)).append(';');
        return items.toString();
    }

    @Test
    public void addsACategoryThatEntriesAndFiltersOffer() throws Exception {
        // Section 1 of the main screen opens the categories screen.
        CategoriesActivity categories = Screens.next(Screens.tapSection(1));
        Screens.tap(categories, "Add");
        assertEquals("Please provide a category name to add!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) categories.findViewById(R.id.editCategory)).setText("food");
        Screens.tap(categories, "Add");
        ((EditText) categories.findViewById(R.id.editCategory)).setText("Travel");
        Screens.tap(categories, "Add");
        // "General" is the seeded category, and ignoring case puts "food" before it.
        assertEquals("food;General;Travel;", items(((ListView) categories.findViewById(R.id.listView)).getAdapter()));

        LayoutChangesActivity entries = Screens.entries("Cash");
        Screens.entry(entries, "Cash", Screens.daysAgo(0), "Lunch", -12);
        entries = Screens.entries("Cash");
        ((android.view.ViewGroup) entries.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.elel).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("food;General;Travel;", items(((Spinner) update.findViewById(R.id.spinner1)).getAdapter()));
        entries.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_filters));
        FilterActivity filters = Screens.next(entries);
        // The filter spinner puts "All" before the same names.
        assertEquals("All;food;General;Travel;", items(((Spinner) filters.findViewById(R.id.spinner2)).getAdapter()));
    }
}
