/*
 * Exercises the two plate keyboard panels directly, without an activity. The focus panel replaces
 * its field's text with a province key and clears it on delete. The input panel appends letter and
 * number keys to whichever field is bound at the time.
 */
package com.jallalor.mds.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallalor.mds.utils.FocusPanelHelper;
import com.jallalor.mds.utils.InputPanelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlateKeyboardTest {

    @Test
    public void provinceKeyReplacesTheFieldAndDeleteClearsIt() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        EditText area = new EditText(RuntimeEnvironment.getApplication());
        PlateKeyboard panel = new FocusPanelHelper(RuntimeEnvironment.getApplication(), root, area);
        // Constructing the panel adds exactly one child view to the root layout it is given.
        assertEquals(1, root.getChildCount());
        panel.onKey("京");
        panel.onKey("沪");
        // Two province keys in a row leave only the second, so a province key replaces the text
        // instead of appending.
        assertEquals("沪", area.getText().toString());
        panel.onKey("删除");
        assertEquals("", area.getText().toString());
        panel.setVisibility(View.GONE);
        // Hiding the panel also hides its keyboard view.
        assertEquals(View.GONE, panel.getKeyboardView().getVisibility());
    }

    @Test
    public void numberKeysAppendToTheBoundField() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        EditText first = new EditText(RuntimeEnvironment.getApplication());
        EditText second = new EditText(RuntimeEnvironment.getApplication());
        PlateKeyboard panel = new InputPanelHelper(RuntimeEnvironment.getApplication(), root, first);
        panel.onKey("A");
        panel.onKey("1");
        // After rebinding, keys go to the new field only, and the first field keeps its earlier
        // text.
        panel.bindEditText(second);
        panel.onKey("9");
        assertEquals("A1", first.getText().toString());
        assertEquals("9", second.getText().toString());
    }
}
