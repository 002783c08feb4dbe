/*
 * Robolectric tests that open the language pack's resources through PackageManager by package name
 * and compare what they find with the ids compiled into R. Before each test, loadPack fills the
 * two shared fields, and every test reads through them. The tests check lookup by name and the app
 * label and icon, then walk R by reflection so that each string, array and drawable field must
 * resolve to a matching entry. Finally they check that paired setting arrays have equal lengths
 * and that colour strings parse.
 */
package selvobex.rocketdial.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loads the built APK the way the dialer does and checks it against R. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePackTest {
    /**
     * Used both to fetch the pack's Resources and as the package argument of getIdentifier, so it
     * has to name the package whose R is compiled here.
     */
    private static final String PACKAGE = "selvobex.rocketdial.language";

    private PackageManager packageManager;
    private Resources resources;

    /**
     * JUnit runs this before every test, so each test gets a fresh PackageManager and Resources.
     * If the package cannot be found, getResourcesForApplication throws and the test errors.
     */
    @Before
    public void loadPack() throws Exception {
        packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        resources = packageManager.getResourcesForApplication(PACKAGE);
    }

    @Test
    public void dialerFindsTextsByNameAndSeesLabelAndIcon() throws Exception {
        // Looks the id up by name at run time, and the next line requires it to equal the
        // compile-time constant in R.
        int id = resources.getIdentifier("app_name", "string", PACKAGE);
        assertEquals(R.string.app_name, id);
        assertEquals("Dialer", resources.getString(id));
        // getIdentifier returns 0 for a name it cannot find, and this line checks that case.
        assertEquals(0, resources.getIdentifier("no_such_text", "string", PACKAGE));

        ApplicationInfo info = packageManager.getApplicationInfo(PACKAGE, 0);
        // The label the system shows must be the app_name_lan text, not the app_name text checked
        // above.
        assertEquals(resources.getString(R.string.app_name_lan), info.loadLabel(packageManager).toString());
        assertEquals(R.drawable.icon, info.icon);
    }

    @Test
    public void everyIdOfRResolvesToItsEntryWithAValue() throws Exception {
        // Only these three resource types are walked. Drawables get just the name and type checks
        // below.
        for (Class<?> type : new Class<?>[] {R.string.class, R.array.class, R.drawable.class}) {
            for (Field field : type.getFields()) {
                // R fields are static ints, so no instance is passed.
                int id = field.getInt(null);
                // Used as the assertion message, e.g. "string/app_name", so a failure names the
                // resource.
                String name = type.getSimpleName() + "/" + field.getName();
                // Entry and type names must match the field and class names, which catches ids
                // that resolve to a different resource.
                assertEquals(name, field.getName(), resources.getResourceEntryName(id));
                assertEquals(name, type.getSimpleName(), resources.getResourceTypeName(id));
                if (type == R.string.class) {
                    // Trimming first means a text made only of spaces fails as well.
                    assertFalse(name, resources.getString(id).trim().isEmpty());
                } else if (type == R.array.class) {
                    // An array fails if it has no items or if any item is blank after trimming.
                    String[] items = resources.getStringArray(id);
                    assertFalse(name, items.length == 0);
                    for (String item : items) {
                        assertFalse(name, item.trim().isEmpty());
                    }
                }
            }
        }
    }

    @Test
    public void entriesAndValuesOfEachSettingHaveTheSameLength() {
        // Each row pairs a displayed list with its values list. A setting whose two arrays differ
        // in length fails here.
        int[][] pairs = {
            {R.array.entries_list_action_for_callback, R.array.values_list_action_for_callback},
            {R.array.entries_list_callend_options_incoming_calls, R.array.values_list_callend_options_incoming_calls},
            {R.array.entries_list_choose_apperance_if_hd_photo_not_present, R.array.values_list_choose_apperance_if_hd_photo_not_present},
            {R.array.entries_list_choose_callerid_style, R.array.values_list_choose_callerid_style},
            {R.array.entries_list_formatphonenumber, R.array.values_list_formatphonenumber},
            {R.array.entries_list_preference, R.array.values_list_preference},
            {R.array.entries_list_select_country_for_areacode, R.array.values_list_select_country_for_areacode},
            {R.array.entries_list_set_backbutton_action, R.array.values_list_set_backbutton_action},
            {R.array.entries_list_set_time_duration_for_missedcall_reminder, R.array.values_list_set_time_duration_for_missedcall_reminder},
            {R.array.entries_list_time_delay_for_showing_callerid, R.array.values_list_time_delay_for_showing_callerid},
            {R.array.entries_list_vibration_interval, R.array.values_list_vibration_interval},
            {R.array.entries_startscreen_preference, R.array.values_startscreen_preference},
            {R.array.list_calllogdateformat, R.array.list_values_calllogdateformat},
            {R.array.list_choose_contact_detail_screen, R.array.list_values_choose_contact_detail_screen},
            {R.array.list_choose_single_click_action_for_callhistory, R.array.list_values_choose_single_click_action_for_callhistory},
            {R.array.list_choose_single_click_action_for_t9_result, R.array.list_values_choose_single_click_action_for_t9_result},
            {R.array.list_choosegroupstyle, R.array.list_values_choosegroupstyle},
            {R.array.list_defaultdisplayingmethod, R.array.list_values_defaultdisplayingmethod},
            {R.array.list_defaultsortmethod, R.array.list_values_defaultsortmethod},
            {R.array.list_fetchedcalllogtime, R.array.list_values_fetchedcalllogtime},
            {R.array.list_order_for_t9_search_result, R.array.list_values_order_for_t9_search_result},
            {R.array.list_swipe_actions, R.array.list_swipe_actions_values},
            {R.array.list_t9_search_Poziom, R.array.list_values_t9_search_Poziom},
            {R.array.list_t9_search_level, R.array.list_values_t9_search_level},
            {R.array.list_t9_search_method, R.array.list_values_t9_search_method},
            {R.array.entries_list_chooseskin, R.array.values_list_hooseskin},
            {R.array.choose_dialpad_style, R.array.list_values_choose_dialpad_style},
        };
        for (int[] pair : pairs) {
            // The message is the first array's entry name, so the failing pair is named by its
            // entries list.
            assertEquals(resources.getResourceEntryName(pair[0]),
                    resources.getStringArray(pair[0]).length, resources.getStringArray(pair[1]).length);
        }
    }

    @Test
    public void themeColoursParse() throws Exception {
        // Color.parseColor throws on a string it cannot read, which fails the test without any
        // assert.
        for (Field field : R.string.class.getFields()) {
            int id = field.getInt(null);
            // Only fields whose id is no greater than calllog_detail_name_textcolor's id are
            // tested, and only if their name has "color" in lowercase. A field named with "Color",
            // or with a higher id, is skipped.
            if (id <= R.string.calllog_detail_name_textcolor && field.getName().contains("color")) {
                Color.parseColor(resources.getString(id));
            }
        }
    }
}
