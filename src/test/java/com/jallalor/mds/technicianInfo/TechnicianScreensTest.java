/*
 * Drives the technician screens under Robolectric. The info screen loads a record from the server
 * URL in ApiConstants, and its title-bar button opens the edit screen with that record in the
 * "tech_data" extra. Sub-screens hand their results back through activity results or the default
 * EventBus. HTTP tests point ApiConstants.SERVER_URL and UPLOAD_URL either at a FixedReplyServer,
 * which is closed after each test, or at the platform under ApiConstants.BASE_URL. Loading and
 * uploading finish off the main thread, so idle() mixes real sleeps with advancing the main
 * looper, and results are read only after it. Views without ids are found by walking the view tree
 * with collect.
 */
package com.jallalor.mds.technicianInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.PlatformJobsTest;
import com.jallalor.mds.R;
import com.jallalor.mds.activity.personal.ClipImageActivity;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.common.AppPaths;
import com.jallalor.mds.sdk.technicalbean.Event;
import com.jallalor.mds.sdk.technicalbean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 技师信息：从平台载入并显示，编辑页由"编辑"带着载入的技师打开；服务种类页把勾选结果发回；认证照片上传后提交。
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicianScreensTest {

    /**
     * Set only by tests that need canned HTTP replies and stays null otherwise, which is why
     * tearDown checks it before closing.
     */
    private FixedReplyServer server;

    /**
     * Closes the server after every test so the next test can start its own; the static
     * ApiConstants URLs are not reset here, so each HTTP test sets the ones it uses.
     */
    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    /**
     * Each of the 30 rounds sleeps 30 ms of real time so background work can finish, then runs the
     * main looper forward 100 ms so posted callbacks execute: about 0.9 s real and 3 s of looper
     * time per call.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Clicks the right-hand icon area of the screen's base title bar; on the info screen this
     * starts the edit screen, and on editing and picking screens it saves or confirms.
     */
    static void clickSave(Activity activity) {
        activity.findViewById(R.id.base_title_bar).findViewById(R.id.main_titlebar_right_icon_layout).performClick();
    }

    @Test
    public void loadedTechnicianIsShownAndHandedToTheEditScreen() throws Exception {
        // Canned reply with result code "0000"; province, city and region show on the edit screen
        // joined as "GD,SZ,NS", and the single style entry of type 1 becomes the front view photo.
        String reply = "{\"resultcode\":\"0000\",\"technicianInfo\":{\"userName\":\"tech01\",\"nickname\":\"Lao Wang\","
                + "\"sex\":\"1\",\"age\":\"1985-06-23\",\"fansAge\":\"3\",\"evaluateLevel\":\"4.5\",\"contact\":\"13800000000\","
                + "\"province\":\"GD\",\"city\":\"SZ\",\"region\":\"NS\",\"grade\":3,\"styleList\":[{\"styleType\":1,\"styleImage\":\"front.jpg\"}]}}";
        server = new FixedReplyServer(request -> reply);
        ApiConstants.SERVER_URL = server.url("/technician");

        ActivityController<TechnicianInfoActivity> screen = Robolectric.buildActivity(TechnicianInfoActivity.class).setup();
        TechnicianInfoActivity info = screen.get();
        // 从编辑页回来时重新载入
        clickSave(info);
        // Discards the intent started by the first click, so the later getNextStartedActivity
        // returns only the one started after the data loaded.
        shadowOf(info).getNextStartedActivity();
        screen.pause().resume();
        idle();
        assertEquals("tech01", ((TextView) info.findViewById(R.id.username_tv)).getText().toString());
        assertEquals("Lao Wang", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());

        clickSave(info);
        // The edit intent carries the loaded record, so the editor's fields are filled without
        // another request.
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EditTechActivity.class.getName(), edit.getComponent().getClassName());
        EditTechActivity editor = Robolectric.buildActivity(EditTechActivity.class, edit).setup().get();
        assertEquals("Lao Wang", ((EditText) editor.findViewById(R.id.nickname_edit)).getText().toString());
        assertEquals("GD,SZ,NS", ((TextView) editor.findViewById(R.id.service_area_text)).getText().toString());

        // 服务区域取自随应用发布的 area.txt：确定后写回 "省,市,区"
        editor.findViewById(R.id.service_area_layout).performClick();
        List<View> picker = new ArrayList<>();
        // The picker dialog's views are not looked up by id, so its whole view tree is flattened
        // and the wheel values are read from its EditText views in tree order.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), picker);
        List<String> wheels = new ArrayList<>();
        for (View v : picker) if (v instanceof EditText) wheels.add(((EditText) v).getText().toString());
        assertEquals(Arrays.asList("北京市", "北京市", "朝阳区"), wheels);
        // Presses whichever text view shows the system OK label, which confirms the wheels'
        // current values.
        for (View v : picker) {
            if (v instanceof TextView && editor.getString(android.R.string.ok).contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        assertEquals("北京市,北京市,朝阳区", ((TextView) editor.findViewById(R.id.service_area_text)).getText().toString());

        // 风采照片页带着已有照片打开，保存后交回编辑页
        editor.findViewById(R.id.style_layout).performClick();
        // The photo screen is started for result with request code 1000, and that request code
        // routes its answer back to the style count.
        ShadowActivity.IntentForResult style = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1000, style.requestCode);
        TechMienActivity mien = Robolectric.buildActivity(TechMienActivity.class, style.intent).setup().get();
        clickSave(mien);
        // Only the one front view photo is returned, as JSON keyed by position.
        assertEquals("{\"frontView\":\"front.jpg\"}", shadowOf(mien).getResultIntent().getStringExtra("picInfoList"));
        // Feeding the photo screen's result back to the editor updates the count text, which is
        // formatted here with "1" for the one photo.
        shadowOf(editor).receiveResult(style.intent, Activity.RESULT_OK, shadowOf(mien).getResultIntent());
        assertEquals(editor.getString(R.string.x_photos, "1"), ((TextView) editor.findViewById(R.id.style_count_text)).getText().toString());
    }

    // 点头像弹出"相册 / 拍照"，选相册打开图库
    @Test
    public void tappingTheHeaderPhotoOffersAlbumOrCamera() {
        TechnicianInfoActivity info = Robolectric.buildActivity(TechnicianInfoActivity.class).setup().get();
        info.findViewById(R.id.photo_iv).performClick();
        // The choices appear in a popup window whose content view is the ListView itself; choosing
        // entry 0 starts a pick intent for result.
        ListView choices = (ListView) shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(info.getString(R.string.picture_storage), choices.getAdapter().getItem(0));
        shadowOf(choices).performItemClick(0);
        assertEquals(Intent.ACTION_PICK, shadowOf(info).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void chosenServiceKindsAreSentBack() {
        Context context = RuntimeEnvironment.getApplication();
        String second = context.getString(R.string.edit_service_content2);
        String fourth = context.getString(R.string.edit_service_content4);
        List<MessageEvent> posted = new ArrayList<>();
        // Anonymous subscriber on the default bus that collects every MessageEvent posted while it
        // is registered.
        Object receiver = new Object() {
            @Subscribe
            public void on(MessageEvent event) {
                posted.add(event);
            }
        };
        EventBus.getDefault().register(receiver);

        // The "server_data" extra holds the kinds already chosen, as text from the same string
        // resources, which is why row 1 starts checked.
        ServerKindActivity kinds = Robolectric.buildActivity(ServerKindActivity.class,
                new Intent().putExtra("server_data", second)).setup().get();
        ListView list = kinds.findViewById(R.id.lv_server);
        // Each row view keeps a ServerKindAdapter.ViewHolder as its tag, so the checkbox state is
        // read through that holder.
        assertTrue(((ServerKindAdapter.ViewHolder) list.getChildAt(1).getTag()).checkBox.isChecked());
        // Tapping row 3 adds the fourth kind, so two kinds are chosen before saving.
        shadowOf(list).performItemClick(3);
        clickSave(kinds);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(kinds.isFinishing());
        // Unregistered before the event checks so that later posts on the same default bus do not
        // add to this list.
        EventBus.getDefault().unregister(receiver);
        assertEquals(1, posted.size());
        assertEquals(Event.SERVER_KIND_CONFIRM, posted.get(0).getEvent());
        // The message joins the chosen kinds with commas; it is compared as a set because only
        // membership, not order, is checked.
        assertEquals(new HashSet<>(Arrays.asList(second, fourth)), new HashSet<>(Arrays.asList(posted.get(0).getMessage().split(","))));
    }

    @Test
    public void authPhotosAreUploadedThenSubmitted() throws Exception {
        // Upload requests get a success reply whose url is numbered by how many requests the
        // server has recorded when it answers, and every other path gets a bare success; the
        // lambda reads the server field, which is assigned before any request arrives.
        server = new FixedReplyServer(request -> request.startsWith("/upload")
                ? "{\"result\":\"10000\",\"url\":\"http://img/" + (server.requests.size()) + ".jpg\"}" : "{\"result\":\"10000\"}");
        ApiConstants.UPLOAD_URL = server.url("/upload");
        ApiConstants.SERVER_URL = server.url("/technician");

        TechnicianInfoActivity info = Robolectric.buildActivity(TechnicianInfoActivity.class).setup().get();
        info.findViewById(R.id.lin_auth).performClick();
        // The auth screen is built from the intent the info screen started, so it receives
        // whatever the info screen passed.
        TechAuthActivity auth = Robolectric.buildActivity(TechAuthActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        List<View> views = new ArrayList<>();
        // The photo slots and the submit button are found by type in the form's view tree; if
        // there are several buttons, the last one found is taken as submit.
        collect(auth.findViewById(R.id.account_form_content), views);
        List<ImageView> photos = new ArrayList<>();
        Button submit = null;
        for (View v : views) {
            if (v instanceof ImageView) photos.add((ImageView) v);
            if (v instanceof Button) submit = (Button) v;
        }
        // Submitting with no photos must stop at a toast asking for the ID card photos.
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择身份证照片", ShadowToast.getTextOfLatestToast());

        // 相册选中的两张照片
        for (int i = 0; i < photos.size(); i++) {
            // Each slot gets its own content URI, numbered 1 and 2, with three bytes registered
            // behind it so the screen can read the picked image.
            Uri picked = Uri.parse("content://media/external/images/media/" + (i + 1));
            shadowOf(auth.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            photos.get(i).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
            shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        }
        submit.performClick();
        // Waits up to 50 rounds of a 30 ms sleep plus 100 ms of looper time, stopping as soon as
        // the screen finishes after a successful submit.
        for (int i = 0; i < 50 && !auth.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // 打开时先读一次技师信息，再上传两张照片、提交认证
        assertEquals(Arrays.asList("/technician", "/upload", "/upload", "/technician"),
                server.requests.stream().map(r -> r.substring(0, r.indexOf("?"))).collect(Collectors.toList()));
        assertTrue(auth.isFinishing());
    }

    /** 平台替身上的新用户：技师信息为空记录，编辑页打开、拍照裁剪头像后保存，回到信息页读回 */
    @Test
    public void aNewTechnicianSavesTheFormAndReadsItBack() throws Exception {
        // Creates and logs in a fresh account on the platform, so the technician record starts
        // empty and its username is "user" followed by the phone number.
        PlatformJobsTest user = PlatformJobsTest.newUser();
        user.login("user" + user.phone, user.password);
        user.token();
        // Points both URLs at the platform, replacing any fixed-reply server address an earlier
        // test left in these static fields.
        ApiConstants.SERVER_URL = ApiConstants.BASE_URL + "/technician";
        ApiConstants.UPLOAD_URL = ApiConstants.BASE_URL + "/upload";
        ActivityController<TechnicianInfoActivity> screen = Robolectric.buildActivity(TechnicianInfoActivity.class).setup();
        TechnicianInfoActivity info = screen.get();
        idle();
        assertEquals("user" + user.phone, ((TextView) info.findViewById(R.id.username_tv)).getText().toString());

        clickSave(info);
        EditTechActivity editor = Robolectric.buildActivity(EditTechActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // A new record has no contact of its own, so the editor fills it with the account's phone
        // number.
        assertEquals(user.phone, ((EditText) editor.findViewById(R.id.contact_edit)).getText().toString());
        // ids and texts are parallel arrays of eleven entries each; the text at each index is
        // written into the view with the id at the same index.
        int[] ids = {R.id.nickname_edit, R.id.sex_text, R.id.year_text, R.id.email_edit, R.id.service_area_text, R.id.autograph_edit,
                R.id.grade_text, R.id.brand_text, R.id.maintenance_text, R.id.repair_age_edit, R.id.specialty_edit};
        String[] texts = {"Lao Li", editor.getString(R.string.male), "30", "li@example.com", "北京市,北京市,朝阳区", "hi", "技师", "DEMO",
                editor.getString(R.string.edit_service_content2), "8", "engines"};
        for (int i = 0; i < ids.length; i++) ((TextView) editor.findViewById(ids[i])).setText(texts[i]);
        // 头像拍照：相机把照片写进交给它的照片目录文件（按用户名），裁剪页读它，确认后编辑页存回，保存时先上传它
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        editor.findViewById(R.id.pic_button).performClick();
        shadowOf((ListView) shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(1);
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(AppPaths.photoDir, "user" + user.phone + ".jpg");
        // The capture intent must name the file under photoDir that is called after the username,
        // because the crop screen and the later upload read that same file.
        assertTrue(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().endsWith(photo.getPath()));
        // Plays the camera's part by writing an 8 by 4 pixel JPEG to that file before reporting
        // RESULT_OK with no data.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.btClipConfirm).performClick();
        // The crop screen's own result code and intent are passed back, so the editor acts on what
        // the confirm button produced.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // The clipped image replaces the photo file: the 8-pixel-wide source reads back 4 pixels
        // wide.
        assertEquals(4, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        clickSave(editor);
        // Allows up to 100 idle() rounds, roughly 90 s of real time at most, for the avatar upload
        // and the save to finish.
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) idle();
        assertTrue(editor.isFinishing());

        // Pausing and resuming the info screen makes it load the record again from the platform.
        screen.pause().resume();
        idle();
        assertEquals("Lao Li", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        clickSave(info);
        // The saved record, including the uploaded header image name, is read back from the edit
        // intent's "tech_data" extra.
        com.jallalor.mds.sdk.technicianinformation.bean.TechnicianInfoBean saved = (com.jallalor.mds.sdk.technicianinformation.bean.TechnicianInfoBean)
                shadowOf(info).getNextStartedActivity().getExtras().get("tech_data");
        assertTrue(saved.getHeaderImage(), saved.getHeaderImage() != null && saved.getHeaderImage().endsWith(".jpg"));
    }

    /** 从启动处：平台替身的技师品牌表列出厂家品牌 DEMO，选它后编辑页保存成功 */
    @Test
    public void technicianFormSavesWithTheDemoBrand() throws Exception {
        boolean proxied = System.getProperty("http.proxyPort") != null; // 之后的测试照旧：替身只在本测试里作代理
        try {
            com.jallalor.mds.StartAppTest.bindServices();
            ApiConstants.SERVER_URL = ApiConstants.BASE_URL + "/technician"; // 别的测试指向过本机的固定应答
            ApiConstants.UPLOAD_URL = ApiConstants.BASE_URL + "/upload";
            com.jallalor.mds.PlatformJobsTest user = com.jallalor.mds.PlatformJobsTest.newUser();
            user.login("user" + user.phone, user.password);
            // A complete record is given straight to the editor through the "tech_data" extra, so
            // the info screen and its request are skipped and only the brand remains to choose.
            String tech = "{\"nickname\":\"Lao Wang\",\"sex\":\"1\",\"age\":\"1985-06-23\",\"contact\":\"13800000000\",\"email\":\"w@example.com\","
                    + "\"province\":\"GD\",\"city\":\"SZ\",\"region\":\"NS\",\"autograph\":\"ok\",\"grade\":3,\"maintenanceType\":\"A\",\"repairAge\":\"5\",\"specialty\":\"engine\",\"styleList\":[{\"styleType\":1,\"styleImage\":\"front.jpg\"}]}";
            EditTechActivity editor = Robolectric.buildActivity(EditTechActivity.class, new Intent().putExtra("tech_data",
                    com.jallalor.mds.sdk.okhttp.utils.GsonUtils.fromJson(tech, com.jallalor.mds.sdk.technicianinformation.bean.TechnicianInfoBean.class))).setup().get();
            editor.findViewById(R.id.brand_layout).performClick();
            // The brand screen is opened from the editor's brand row and loads its list from the
            // platform asynchronously.
            BrandKindActivity brands = Robolectric.buildActivity(BrandKindActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            ListView list = brands.findViewById(R.id.list_view);
            // Waits up to 50 idle() rounds until the list has an adapter with at least one row,
            // then taps the first row.
            for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) idle();
            shadowOf(list).performItemClick(0);
            clickSave(brands);
            // Runs pending main-thread work so the chosen brand reaches the editor's brand text.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("DEMO", ((TextView) editor.findViewById(R.id.brand_text)).getText().toString());
            clickSave(editor);
            // Allows up to 10 idle() rounds for the save request to finish and close the editor.
            for (int i = 0; i < 10 && !editor.isFinishing(); i++) idle();
            assertTrue(editor.isFinishing());
        } finally {
            if (!proxied) System.clearProperty("http.proxyHost");
            if (!proxied) System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Depth-first walk that adds each view before its children, so parents come first and views
     * follow layout order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
