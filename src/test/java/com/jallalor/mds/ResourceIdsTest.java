/*
 * Checks that hard-coded integer resource ids still point at the expected resources under
 * Robolectric. One test compares entry names, string and color values, and a drawable constant
 * against the literals. The other inflates the layout by its literal id and checks that each
 * literal view id finds a widget of the expected type.
 */
package com.jallalor.mds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The activity files use literal resource ids; public.xml must keep them pointing at the same
 * resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    @Test
    public void literalIdsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("activity_auth_user", res.getResourceEntryName(2131492896));
        assertEquals("btConfirm", res.getResourceEntryName(2131296351));
        // Strings and colors are compared by value through the generated R constants, not by entry
        // name, so a literal that points at another resource with equal content would also pass.
        assertEquals(res.getString(R.string.no_network), res.getString(2131689911));
        assertEquals(res.getColor(R.color.btn_blue_bg, null), res.getColor(2131100045, null));
        // The drawable check compares the generated constant with the literal directly and never
        // reads Resources.
        assertEquals(R.drawable.password_invisible, 2131231278);
    }

    @Test
    public void authUserLayoutHoldsTheViewsItsScreenFinds() {
        // Inflating with a null parent returns the layout's own root, so every findViewById below
        // searches only this layout.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(2131492896, null);
        assertTrue(root.findViewById(2131296643) instanceof EditText);
        assertTrue(root.findViewById(2131296362) instanceof Button);
        assertTrue(root.findViewById(2131296915) instanceof LinearLayout);
        assertTrue(root.findViewById(2131297603) instanceof TextView);
    }
}
