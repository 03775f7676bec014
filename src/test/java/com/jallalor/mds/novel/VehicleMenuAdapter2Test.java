/*
 * Robolectric tests that bind one VehicleMenu through VehicleMenuAdapter2 and read the resulting
 * tvFunctionPermission text view. A new-download flag shows the update hint. With permission, the
 * version is shown in parentheses, or the view is hidden when the version is empty. Without
 * permission the view is hidden. The plain Application class replaces the app's own application
 * class for these tests.
 */
package com.jallalor.mds.novel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VehicleMenuAdapter2Test {

    private TextView bindStatus(VehicleMenu menu) {
        Context context = RuntimeEnvironment.getApplication();
        List<VehicleMenu> menus = new ArrayList<>();
        menus.add(menu);
        // The directory argument names a path that does not exist, so nothing is found on disk for
        // the row.
        VehicleMenuAdapter2 adapter = new VehicleMenuAdapter2(context, menus, "/no/such/dir/", R.layout.special_home_adapter_item);
        // A bare FrameLayout serves as parent and 0 as view type; the holder is then bound at
        // position 0 of the one-item list.
        RecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.getTextView(R.id.tvFunctionPermission);
    }

    private VehicleMenu menu(String version) {
        VehicleMenu menu = new VehicleMenu();
        StrTable caption = new StrTable();
        // Both Chinese and English captions are set, so the title resolves whatever the language.
        caption.setStrChinese("奥迪");
        caption.setStrEnglish("Audi");
        menu.setCaptionStrTable(caption);
        menu.setVersion(version);
        return menu;
    }

    @Test
    public void newDownloadShowsUpdateHint() {
        VehicleMenu menu = menu("V1.0");
        menu.setNewDownLoad(true);
        TextView status = bindStatus(menu);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.version_have_update), status.getText().toString());
    }

    @Test
    public void permittedMenuShowsVersionAndUnpermittedHidesIt() {
        VehicleMenu permitted = menu("V2.3");
        permitted.setHavePermission(true);
        // A version of "V2.3" is shown as "(V2.3)".
        assertEquals("(V2.3)", bindStatus(permitted).getText().toString());
        VehicleMenu noVersion = menu("");
        noVersion.setHavePermission(true);
        assertEquals(View.GONE, bindStatus(noVersion).getVisibility());
        // A fresh menu with a version but no permission flag set is hidden just like the
        // empty-version case.
        assertEquals(View.GONE, bindStatus(menu("V2.3")).getVisibility());
    }
}
