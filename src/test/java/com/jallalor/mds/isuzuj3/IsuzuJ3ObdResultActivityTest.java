/*
 * Builds IsuzuJ3ObdResultActivity and calls its scan-dialog and match-choice methods directly. A
 * type-1 prompt shows an AlertDialog with the first vector value as its message and a yes button.
 * A match listing two country/brand pairs shows a list dialog, and picking an item starts a scan
 * for that pair, which the scan state text then reports. FeedbackService is set on the application
 * before the activity is built.
 */
package com.jallalor.mds.isuzuj3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.feedback.FeedbackService;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.vin.bean.MatchVin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * 五十铃 J3 OBD 检测页：扫描中的提示显示出来；VIN 匹配到多个品牌时由用户选择后按所选品牌扫描
 */
@RunWith(RobolectricTestRunner.class)
public class IsuzuJ3ObdResultActivityTest {

    @Test
    public void theScansPromptIsShownAndAChosenMatchIsScanned() {
        C90Application.getInstance().setFeedbackService(Robolectric.buildService(FeedbackService.class).create().get());
        IsuzuJ3ObdResultActivity activity = Robolectric.buildActivity(IsuzuJ3ObdResultActivity.class, new Intent()).setup().get();

        UiShowData prompt = new UiShowData();
        prompt.setType(1);
        prompt.setVectorValue(Arrays.asList("Turn the ignition on?", "Prompt"));
        activity.showScanDialog(prompt, 0);
        // The dialog shown by showScanDialog is the latest one ShadowDialog recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Turn the ignition on?", shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        MatchVin.CountryBrandInfo isuzu = new MatchVin.CountryBrandInfo();
        isuzu.setCountry("China");
        isuzu.setBrand("ISUZU");
        MatchVin.CountryBrandInfo obd = new MatchVin.CountryBrandInfo();
        obd.setCountry("China");
        obd.setBrand("OBDII");
        MatchVin.MatchPathInfo match = new MatchVin.MatchPathInfo();
        match.setCountryAndBrandInfoList(Arrays.asList(isuzu, obd));
        activity.chooseMatchInfo(match);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Items are labelled "country / brand" and follow the order of the match list.
        assertEquals("China / ISUZU", choice.getListView().getAdapter().getItem(0));
        shadowOf(choice).clickOnItem(0);
        // The idle runs the work posted by the pick, after which the scan state text reads the
        // no-systems message.
        shadowOf(Looper.getMainLooper()).idle();
        // 所选品牌没有 VCI 库：扫描管理器回报没有可扫描的系统
        assertEquals("没有可扫描的系统", ((TextView) activity.findViewById(R.id.tv_isuzu_scan_state)).getText().toString());
    }
}
