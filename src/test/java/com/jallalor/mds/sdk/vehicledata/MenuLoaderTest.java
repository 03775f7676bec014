/*
 * Checks that a menu XML file and a tab-separated string table become vehicle groups with nested
 * vehicle menus whose captions are looked up in the table under the current language. It also
 * checks that MenuLoader.readMenus keeps one directory's result until asked to reload, and that it
 * yields an empty list for a missing or malformed file. Each test writes its files into its own
 * temporary folder, so no file is shared between tests.
 */
package com.jallalor.mds.sdk.vehicledata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallalor.mds.sdk.config.DtcConstants;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenuLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 so that the non-ASCII captions in the string table reach the parser
     * unchanged; try-with-resources closes the stream before the file is read.
     */
    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Two groups. The first holds two vehicles: the first of them nests one child, and the second
     * carries an extra attribute that the parser must tolerate. The second group has no vehicles
     * at all.
     */
    private static final String MENU = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Menu>\n"
            + " <group name=\"DIAGNOSIS\" caption=\"STR_DIAG\" type=\"DIAGNOSIS\" path=\"Diagnosis\">\n"
            + "  <vehicle name=\"BENZ\" caption=\"STR_BENZ\" icon=\"benz.png\" path=\"China/BENZ\" version=\"V10.00\" isupdate=\"1\">\n"
            + "   <vehicle name=\"W204\" caption=\"STR_NONE\" path=\"China/BENZ/W204\"/>\n"
            + "  </vehicle>\n"
            + "  <vehicle name=\"BMW\" sortLetter=\"B\" unknown=\"x\"/>\n"
            + " </group>\n"
            + " <group name=\"TPM\" type=\"TPM\"/>\n"
            + "</Menu>\n";

    @Test
    public void menuXmlGivesGroupsWithNestedMenusAndCaptionsFromTheStringTable() throws Exception {
        File dir = folder.newFolder("prog");
        write(new File(dir, "Menu.xml"), MENU);
        // Each line holds an ID, then the Chinese caption, then the English one, separated by
        // tabs.
        write(new File(dir, "StrTable.txt"), "STR_DIAG\t诊断\tDiagnosis\nSTR_BENZ\t奔驰\tBenz\n");
        // This static language setting makes the captions below come from the Chinese column; the
        // test does not reset it afterwards.
        LanguageSetting.language = "zh_CN";

        // The parser gets the loaded string table up front and then parses the menu file by its
        // path.
        List<VehicleGroup> groups = new DtcConstants.MenuXmlParser(
                LanguageSetting.loadStrTable(dir.getPath(), "StrTable.txt", false))
                .parseMenuXml(new File(dir, "Menu.xml").getPath());

        assertEquals(2, groups.size());
        assertEquals("DIAGNOSIS", groups.get(0).getType());
        assertEquals("诊断", groups.get(0).getCaptionStr().getStrChinese());
        List<VehicleMenu> menus = groups.get(0).getVehicleVehicleMenus();
        assertEquals(2, menus.size());
        VehicleMenu benz = menus.get(0);
        assertEquals("奔驰", benz.getCaption());
        assertEquals("benz.png", benz.getIcon());
        assertEquals("China/BENZ", benz.getPath());
        assertEquals("V10.00", benz.getVersion());
        assertEquals(1, benz.getChilds().size());
        // 字符串表中没有的标题显示其ID
        assertEquals("STR_NONE", benz.getChilds().get(0).getCaption());
        // The unknown attribute on this vehicle does not stop its sortLetter from being read.
        assertEquals("B", menus.get(1).getSortLetter());
        assertTrue(groups.get(1).getVehicleVehicleMenus().isEmpty());
    }

    @Test
    public void menusOfADirectoryAreCachedUntilReload() throws Exception {
        File dir = folder.newFolder("cache");
        write(new File(dir, "Menu.xml"), MENU);
        // Passing true forces a read from disk; MENU yields two menus.
        assertEquals(2, MenuLoader.readMenus(dir.getPath(), true).size());

        write(new File(dir, "Menu.xml"), "<Menu><group name=\"G\"><vehicle name=\"ONLY\"/></group></Menu>");
        // With false the earlier list comes back even though the file on disk has changed, so the
        // count stays at 2; the next call, with true, picks up the single new vehicle.
        assertEquals(2, MenuLoader.readMenus(dir.getPath(), false).size());
        assertEquals("ONLY", MenuLoader.readMenus(dir.getPath(), true).get(0).getName());
    }

    @Test
    public void aMissingOrBrokenMenuFileGivesNoMenus() throws Exception {
        File dir = folder.newFolder("broken");
        // readMenus returns an empty list rather than throwing, both before the file exists and
        // after a truncated one is written.
        assertTrue(MenuLoader.readMenus(dir.getPath(), true).isEmpty());
        write(new File(dir, "Menu.xml"), "<Menu><group");
        assertTrue(MenuLoader.readMenus(dir.getPath(), true).isEmpty());
    }
}
