/*
 * Checks that SelectLanguageDialog, run as an activity, saves the language the user taps and then
 * closes. The test sets the saved language to index 0 through AppPreferences on "shared_file" and
 * clicks the list row at position 1. It then expects the preference to read 1, the result to be
 * RESULT_OK, and the activity to be finishing.
 */
package com.jallalor.mds.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectLanguageDialogTest {

    @Test
    public void pickingAnotherLanguageSavesItAndReportsOk() {
        ActivityController<SelectLanguageDialog> controller = Robolectric.buildActivity(SelectLanguageDialog.class).setup();
        SelectLanguageDialog activity = controller.get();
        AppPreferences settings = AppPreferences.getInstance(activity, "shared_file");
        settings.setAppLanguage(0);
        ListView list = findList(activity);
        // Position 1 and id 1 select the second row, which differs from the language saved as 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, settings.getAppLanguage());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Takes the first child of the content view, so this relies on the ListView being the root of
     * the activity's layout.
     */
    private static ListView findList(Activity activity) {
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        return (ListView) content.getChildAt(0);
    }
}
