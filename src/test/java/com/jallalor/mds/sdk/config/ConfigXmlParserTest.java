/*
 * Writes a string table, Main.xml and an included Function.xml into a temporary folder, loads the
 * table with the language set to en_US, and parses the folder. It checks that menu captions
 * resolve to English or keep unknown keys, that nested menus, commands and functions are
 * registered in FunctionList's static maps, that command IDs in a parameter become command
 * indexes, and that DTC text and reasons come through.
 */
package com.jallalor.mds.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.dialog.StrTableHelper;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigXmlParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written as UTF-8 so the Chinese column reads back intact.
     */
    private void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void parsesMenusFunctionsCommandsAndDtcsThroughIncludes() throws Exception {
        File dir = folder.getRoot();
        // Tab-separated key, Chinese and English; the # line is a comment.
        write(new File(dir, "StrTable.txt"), "STR_MAIN\t主菜单\tMain\n# comment\nSTR_DTC\t读故障码\tRead DTC\nSTR_P0100\t空气流量计电路\tMAF circuit\n");
        // Main.xml pulls in Function.xml through include, so the parser must follow it. M_SUB's
        // caption UNKNOWN has no table entry.
        write(new File(dir, "Main.xml"), "<Main><include file=\"Function.xml\"/>"
                + "<menu ID=\"MAIN_MENU\" caption=\"STR_MAIN\"><menu ID=\"M_DTC\" caption=\"STR_DTC\" function=\"ID_READ_DTC\"/>"
                + "<menu ID=\"M_SUB\" caption=\"UNKNOWN\"><menu ID=\"M_LEAF\" caption=\"STR_DTC\" function=\"F2\"/></menu></menu></Main>");
        // C_A is declared first and C_B second. The function has a call_protocol step and a
        // send_value step, and the DTC text is a table key.
        write(new File(dir, "Function.xml"), "<Functions>"
                + "<command ID=\"C_A\" buffer_offset=\"0\" reserved=\"0\" length=\"3\">190209</command>"
                + "<command ID=\"C_B\" buffer_offset=\"3\" reserved=\"0\" length=\"3\">22F190</command>"
                + "<function ID=\"ID_READ_DTC\"><call_protocol label=\"read\" function=\"read_dtc\">"
                + "<param label=\"cmd\" type=\"COMMAND\" value=\"C_B,C_A\"/></call_protocol><send_value label=\"v\" value=\"STR_DTC\"/></function>"
                + "<dtc ID=\"P0100\" code=\"P0100\" reasons=\"wire\">STR_P0100</dtc></Functions>");

        // Set before the table is loaded; the assertions expect the English column.
        LanguageSetting.language = "en_US";
        ConfigXmlParser parser = new ConfigXmlParser(LanguageSetting.loadStrTable(dir.getPath(), "StrTable.txt", false));
        Main main = parser.parse(dir.getPath(), null);

        MDSMenu root = main.getMainMenu();
        // STR_MAIN resolves to Main, while UNKNOWN is kept as written.
        assertEquals("Main", root.getCaption());
        assertEquals(2, root.getVectorChildren().size());
        assertEquals("ID_READ_DTC", root.getVectorChildren().get(0).getFunction());
        assertEquals("UNKNOWN", root.getVectorChildren().get(1).getCaption());
        // M_LEAF is registered even though it sits two levels down.
        assertNotNull(FunctionList.getMapMenu().get("M_LEAF"));

        // Commands are indexed in declaration order, so C_B has index "1" and the parameter value
        // "C_B,C_A" becomes "1,0".
        assertEquals("1", FunctionList.GetCommandById("C_B").getStrIndex());
        StepSequence function = FunctionList.GetFunctionUnitById("ID_READ_DTC");
        assertEquals(2, function.getStepMap().size());
        // Step key 1 holds the call_protocol step.
        StrTableHelper call = (StrTableHelper) function.getStepMap().get(1);
        assertEquals("read_dtc", call.getFunction());
        assertEquals("1,0", call.getParamInfo().get(0).getValue());

        // The DTC's text resolves through the table to English, and its reasons attribute is kept
        // as given.
        assertEquals("MAF circuit", FunctionList.getMapDTC().get("P0100").getDescription());
        assertEquals("wire", FunctionList.getMapDTC().get("P0100").getReasons());
    }
}
