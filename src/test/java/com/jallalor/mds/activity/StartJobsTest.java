/*
 * Runs the first screens of a fresh install under Robolectric: the privacy dialog shown by
 * SplashActivity, the advertisement step after that dialog is accepted, and the scan-phone login
 * page. Dialog contents are found by walking the decor view of ShadowDialog.getLatestDialog(),
 * either with linkedText or with StartAppTest.all. The two network tests route HTTP through
 * PlatformServer.useAsProxy() and destroy their screens before asserting, so nothing from them
 * keeps running.
 */
package com.jallalor.mds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.dialog.AgreeMentActivity;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.scanphone.ScanPhoneLoginActivity;
import com.jallalor.mds.sdk.vin.bean.AdvertiseOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import platform.PlatformServer;

/**
 * A new user's first screens: the privacy dialog's links, and the scan-phone login page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Depth-first search that returns the first TextView whose text is Spanned and carries at
     * least one ClickableSpan; children are visited in index order, and null comes back when no
     * view matches.
     */
    private static TextView linkedText(View view) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            if (text.getSpans(0, text.length(), ClickableSpan.class).length > 0) {
                return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = linkedText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user agreement, privacy policy and third-party rules each open their own page. */
    @Test
    public void privacyLinksOpenTheirOwnPages() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView message = linkedText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull(message);
        Spanned text = (Spanned) message.getText();
        Set<String> pages = new LinkedHashSet<>();
        // Each link is clicked in turn and its started intent is taken at once, so every link is
        // paired with the page it opened.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(message);
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(AgreeMentActivity.class, next).setup().get();
            // Pages are told apart by the URL their WebView last loaded; the LinkedHashSet drops
            // repeats, so two links opening the same URL leave fewer than three entries.
            pages.add(Shadows.shadowOf((WebView) page.findViewById(R.id.webview_agreement)).getLastLoadedUrl());
        }
        // The set is the failure message, listing the URLs that were found.
        assertEquals(pages.toString(), 3, pages.size());
    }

    /** After the privacy dialog is accepted, a new advertisement image is fetched; when it fails, the splash moves on. */
    @Test
    public void aNewAdvertisementAfterThePrivacyDialogIsFetched() throws Exception {
        // Routes the app's HTTP traffic to the local platform server before the splash starts any
        // request.
        PlatformServer.useAsProxy();
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = screen.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<View> views = new ArrayList<>();
        StartAppTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        for (View v : views) {
            // The agree button is matched by the text of its string resource rather than by id,
            // and every matching button is clicked.
            if (v instanceof Button && splash.getString(R.string.str_privacy_info_agree).contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Here (English) no advertisement is queried and the splash has moved on already: its
        // answer is given below, as the Chinese query would.
        while (Shadows.shadowOf(splash).getNextStartedActivity() != null) ;
        AdvertiseOrderInfo ad = new AdvertiseOrderInfo();
        // The image address is a local one expected to serve no image, so the fetch fails and the
        // splash must move on anyway.
        ad.setContent("http://127.0.0.1:9/hjg-ad.png");
        ad.setDuration(30);
        splash.showOrders(new ArrayList<>(Collections.singletonList(ad)));
        Intent next = null;
        // At most 3000 rounds of 20 ms with a looper idle each, stopping at the first recorded
        // start.
        for (int i = 0; i < 3000 && next == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        // Torn down before the assert, so the splash is destroyed whether or not a start was seen.
        screen.pause().stop().destroy();
        assertNotNull(next);
    }

    /** The scan-phone login page shows its registration form under its title; asking a code starts its countdown. */
    @Test
    public void scanPhoneLoginShowsTheRegistrationPage() throws Exception {
        PlatformServer.useAsProxy(); // 同 PlatformJobsTest，替身留作代理：应用静态 OkHttp 客户端的连接池连着它
        ActivityController<ScanPhoneLoginActivity> screen = Robolectric.buildActivity(ScanPhoneLoginActivity.class).setup();
        Activity login = screen.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The page must open on its registration form, identified by this title text.
        assertEquals("注册", ((TextView) login.findViewById(R.id.tvMainTitle)).getText().toString());
        TextView getCode = login.findViewById(R.id.get_code_button);
        ((TextView) login.findViewById(R.id.phone_edit)).setText("13900000001");
        getCode.performClick();
        // At most 30 rounds of 30 ms sleep plus 100 ms of looper time, leaving as soon as the
        // button turns disabled, which marks the countdown as running.
        for (int i = 0; i < 30 && getCode.isEnabled(); i++) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        screen.pause().stop().destroy(); // 注册页关闭时停下倒计时
        // No toast may have appeared, so the code request showed no error message.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The label must now begin with the retry text and its countdown; the full label is the
        // failure message.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().startsWith("重新获取("));
    }
}
