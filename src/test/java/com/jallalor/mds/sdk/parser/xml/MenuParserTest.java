/*
 * Writes a small Menu.xml and loads it through MenuParser with a caption table that holds a single
 * entry. It checks that top-level vehicles are collected from every group, that nested vehicles
 * become children, and that captions resolve through the table. A file that is not there gives an
 * empty list.
 */
package com.jallalor.mds.sdk.parser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsMenusOfAllGroupsWithChildrenAndTranslatedCaptions() throws Exception {
        File dir = folder.getRoot();
        // Two groups each hold one top-level vehicle (GW with the nested ENG, and ABS), so
        // loadMenu is expected to return two menus, in document order.
        String xml = "<Menu><group name=\"G\" caption=\"STR_G\" path=\"Diagnosis\">"
                + "<vehicle name=\"GW\" caption=\"STR_GW\" path=\"China/GW\"><vehicle name=\"ENG\" caption=\"STR_X\"/></vehicle>"
                + "</group><group name=\"H\"><vehicle name=\"ABS\"/></group></Menu>";
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Menu.xml"))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // Only STR_GW is in the table, so GW must get this very object, while ENG's STR_X caption
        // still gets a StrTable carrying that id.
        StrTable gw = new StrTable();
        gw.setId("STR_GW");
        Map<String, StrTable> table = new HashMap<>();
        table.put("STR_GW", gw);

        MenuParser parser = new MenuParser(RuntimeEnvironment.getApplication(), table);
        List<VehicleMenu> menus = parser.loadMenu(dir.getPath(), "Menu.xml", false);
        assertEquals(2, menus.size());
        assertEquals(gw, menus.get(0).getCaptionStrTable());
        assertEquals(1, menus.get(0).getChilds().size());
        assertEquals("STR_X", menus.get(0).getChilds().get(0).getCaptionStrTable().getId());

        // A missing file yields an empty list, not null and not an exception.
        assertTrue(parser.loadMenu(dir.getPath(), "Missing.xml", false).isEmpty());
    }
}
