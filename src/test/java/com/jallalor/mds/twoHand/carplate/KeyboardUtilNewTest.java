/*
 * Drives KeyboardUtilNew against a real CarPlate inside a Robolectric activity and reads the text
 * back through getPlateNum, so the tests check what key presses produce on the plate rather than
 * the keyboard's internals. The keyboard and the plate share state: onKey writes into the plate,
 * and showingChangeSoft sets where the next key lands.
 */
package com.jallalor.mds.twoHand.carplate;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under the plain platform Application, so no app-level Application setup happens before the
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyboardUtilNewTest {

    @Test
    public void keysFillCellsInOrderAndDeleteStepsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarPlate plate = new CarPlate(activity);
        KeyboardUtilNew keyboard = new KeyboardUtilNew(activity, plate, new LinearLayout(activity));
        keyboard.showingChangeSoft(0);
        keyboard.onKey("粤");
        keyboard.onKey("B");
        keyboard.onKey("1");
        assertEquals("粤B1", plate.getPlateNum());

        // Two deletes remove the last two characters, so "粤B1" becomes "粤", and "C" then fills the
        // second cell, giving "粤C".
        keyboard.onKey(KeyboardUtilNew.DELETE);
        keyboard.onKey(KeyboardUtilNew.DELETE);
        keyboard.onKey("C");
        assertEquals("粤C", plate.getPlateNum());

        // setCurrentData loads all eight characters at once; pointing the keyboard at cell 7 (the
        // eighth, zero-based) makes "F" replace the trailing "D" instead of appending.
        plate.setCurrentData("京A12345D");
        assertEquals("京A12345D", plate.getPlateNum());
        keyboard.showingChangeSoft(plate.getCell(7));
        keyboard.onKey("F");
        assertEquals("京A12345F", plate.getPlateNum());
    }

    // 填满 8 格后删一位再输一位：只换掉最后一位
    @Test
    public void deleteAfterAFullPlateRemovesOneCharacter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarPlate plate = new CarPlate(activity);
        KeyboardUtilNew keyboard = new KeyboardUtilNew(activity, plate, new LinearLayout(activity));
        keyboard.showingChangeSoft(0);
        // Eight keys fill cells 0 to 7, so the plate is full before the delete.
        for (String key : new String[]{"粤", "B", "1", "2", "3", "4", "5", "6"}) {
            keyboard.onKey(key);
        }
        assertEquals("粤B123456", plate.getPlateNum());
        keyboard.onKey(KeyboardUtilNew.DELETE);
        keyboard.onKey("D");
        assertEquals("粤B12345D", plate.getPlateNum());
    }
}
