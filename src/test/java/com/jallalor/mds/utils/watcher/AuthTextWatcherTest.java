/*
 * Checks that one AuthTextWatcher attached to two EditTexts reports, on each text change, whether
 * all inputs are filled and whether the key input (phone, passed third) reaches the callback's
 * minimum length.
 */
package com.jallalor.mds.utils.watcher;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthTextWatcherTest {

    @Test
    public void reportsFilledInputsAndKeyLengthToBothCallbackNames() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        EditText code = new EditText(RuntimeEnvironment.getApplication());
        final List<String> submit = new ArrayList<>();
        final List<String> changed = new ArrayList<>();
        // Records each call as "inputsFilled/keyFilled"; the minimum length of 11 is what the
        // phone field is measured against.
        ActivityCallback callback = new ActivityCallback() {
            @Override
            public void setSubmitEnabled(boolean inputsFilled, boolean keyFilled) {
                submit.add(inputsFilled + "/" + keyFilled);
            }

            @Override
            public void onInputChanged(boolean inputsFilled, boolean keyFilled) {
                changed.add(inputsFilled + "/" + keyFilled);
            }

            @Override
            public int getMinLength() {
                return 11;
            }
        };
        AuthTextWatcher watcher = new AuthTextWatcher(callback, Arrays.asList(phone, code), phone);
        phone.addTextChangedListener(watcher);
        code.addTextChangedListener(watcher);
        phone.setText("1380013800");
        phone.setText("13800138000");
        code.setText("  ");
        code.setText("1234");
        // Trace: 10 digits is under 11, giving false/false; 11 digits fills the key but code is
        // empty, giving false/true; two spaces still count as unfilled, giving false/true; "1234"
        // completes both, giving true/true.
        assertEquals("[false/false, false/true, false/true, true/true]", submit.toString());
        // onInputChanged gets the same sequence as setSubmitEnabled, one call per text change.
        assertEquals(submit, changed);
    }
}
