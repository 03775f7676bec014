/*
 * Builds a three-level diagnosis program in a temporary folder and walks it through the UI. The
 * root Menu.xml, the car-level Menu.xml and the car's StrTable.txt are encrypted; the brand-level
 * Menu.xml is plain. DiagnosisActivity must list one brand; clicking it records a started intent,
 * which is then used to build VehicleRightActivity. That screen must show one entry whose caption
 * comes from the decrypted string table. Every step waits through waitFor, since the lists fill in
 * after setup returns.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.model.IntentTitleLeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * 加密与明文程序：首页菜单为密文、品牌菜单为明文、车型程序的 Menu.xml 与 StrTable.txt 为密文（以 CipherUtils.encrypt 生成），
 * 诊断页与车型菜单各按文件本身读出菜单与标题
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedProgramMenuTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Parent folders are created first because the nested BRAND/CAR paths do not yet exist in the
     * new temp folder; encrypted files hold the cipher output of the UTF-8 bytes, plain files the
     * bytes themselves.
     */
    private static void write(File file, String text, boolean encrypted) throws Exception {
        file.getParentFile().mkdirs();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), encrypted ? CipherUtils.encrypt(bytes, AppConfig.aesKey) : bytes);
    }

    /**
     * Returns a menu with one group and one vehicle whose path equals its name, so the root menu
     * for BRAND points into the BRAND subfolder, and that menu's CAR entry points into BRAND/CAR;
     * values are inserted without XML escaping, so they must not contain quotes or angle brackets.
     */
    private static String menu(String name, String caption) {
        return "<Menu><group name=\"G\"><vehicle name=\"" + name + "\" caption=\"" + caption + "\" path=\"" + name
                + "\" flag=\"0\" vw_key=\"\"/></group></Menu>";
    }

    /**
     * Each round sleeps 20 ms and advances the main looper's clock by 600 ms, so delayed posts
     * also run; after at most 3000 rounds the final assert checks the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Menu levels are stacked as children of fl_menu_container, so the last child is the visible
     * level; null while no level has been added, which waitFor treats as not ready.
     */
    private static ListView topList(VehicleRightActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fl_menu_container);
        return container.getChildCount() == 0 ? null
                : container.getChildAt(container.getChildCount() - 1).findViewById(R.id.slv_vehicle_right);
    }

    @Test
    public void encryptedAndPlainMenusBothLoadFromTheDiagnosisPageToTheVehicleMenu() throws Exception {
        File root = tmp.newFolder("Diagnosis");
        write(new File(root, "Menu.xml"), menu("BRAND", "BRAND"), true);
        write(new File(root, "BRAND/Menu.xml"), menu("CAR", "CAR"), false);
        // STR_ENG is a key, not the caption: the screen must look it up in the StrTable.txt beside
        // this Menu.xml.
        write(new File(root, "BRAND/CAR/Menu.xml"), menu("ENGINE", "STR_ENG"), true);
        // One tab-separated line: the key followed by two captions, and the final assert accepts
        // either of them.
        write(new File(root, "BRAND/CAR/StrTable.txt"), "STR_ENG\t发动机\tEngine\n", true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiagnosisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("FunctionName", "DIAG");
        // Both the menu path and the program path point at the temp root, so the brand list comes
        // from the encrypted root Menu.xml.
        bundle.putString("LoadMenuXmlPath", root.getPath());
        bundle.putString("DiagnosisProgramPath", root.getPath());
        IntentTitleLeader leader = new IntentTitleLeader();
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "DIAG");
        leader.setMapLeader(map);
        leader.setTitleString("DIAG");
        bundle.putSerializable("titleLeader", leader);
        intent.putExtras(bundle);
        DiagnosisActivity diagnosis = Robolectric.buildActivity(DiagnosisActivity.class, intent).setup().get();
        ListView brands = diagnosis.findViewById(R.id.lvSimpleList);
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 1);
        // Clicking the only brand row must start another activity rather than change this page, so
        // the wait is for a recorded start.
        brands.performItemClick(brands.getAdapter().getView(0, null, brands), 0, 0);
        waitFor(() -> shadowOf(diagnosis).peekNextStartedActivity() != null);

        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at, and
        // the vehicle menu screen is built with its extras.
        VehicleRightActivity activity = Robolectric.buildActivity(VehicleRightActivity.class,
                shadowOf(diagnosis).getNextStartedActivity()).setup().get();
        waitFor(() -> topList(activity) != null && topList(activity).getAdapter().getCount() == 1);
        ListView list = topList(activity);
        // 标题取自解密后的字符串表（按当前界面语言）
        String caption = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        // The caption is also the failure message, so a key left untranslated appears in the
        // report.
        assertTrue(caption, caption.equals("发动机") || caption.equals("Engine"));
    }
}
