/*
 * Exercises the store pages under Robolectric. They include the store edit form and the brand,
 * service way and service area pages it opens, the store photo picker, the store info page for a
 * new platform user, and the certification page. A form value is found by walking the form's views
 * and taking the item after its label, and each save goes through the title bar's right icon.
 * Pages that talk to the platform are pointed at a FixedReplyServer through the static
 * ApiConstants.SERVER_URL, and the tests poll with waitFor until the reply has reached the views.
 */
package com.jallalor.mds.storeInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.mds.FixedReplyServer;
import com.jallalor.mds.R;
import com.jallalor.mds.sdk.storeinfomation.bean.BusinessInfoBean;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.technicianInfo.BrandKindActivity;
import com.jallalor.mds.technicianInfo.ServerWayAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店编辑：主营品牌、服务方式、服务区域各选择页由编辑页带着当前值打开，保存后回填编辑页；认证页按平台审核状态给出提交。
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    /**
     * Walks the tree depth-first in child order; EditText and Button are TextView subclasses, so
     * they are collected as well.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** 编辑页上标签 label 之后的那一项 */
    private static TextView valueAfter(Activity a, String label) {
        List<TextView> all = new ArrayList<>();
        collect(a.findViewById(R.id.account_form_content), all);
        // The loop stops one short of the end, so a label in last place has no next item. The
        // first matching label wins, and if none matches an AssertionError carrying the label is
        // thrown.
        for (int i = 0; i < all.size() - 1; i++) if (label.contentEquals(all.get(i).getText())) return all.get(i + 1);
        throw new AssertionError(label);
    }

    private static void clickSave(Activity activity) {
        // Save is the right icon in the page's title bar; idling the main looper afterwards runs
        // whatever the click posted, such as finishing the page or showing a toast.
        activity.findViewById(R.id.base_title_bar).findViewById(R.id.main_titlebar_right_icon_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity openStore() {
        // The province, city, region and address of this store feed the service area page in the
        // tests below.
        BusinessInfoBean info = new Gson().fromJson("{\"company\":\"Auto Fix\",\"province\":\"GD\",\"city\":\"SZ\",\"region\":\"NS\",\"address\":\"No. 1 Road\"}",
                BusinessInfoBean.class);
        return Robolectric.buildActivity(EditStoreActivity.class, new Intent().putExtra("store_data", info)).setup().get();
    }

    /**
     * Clicks a selector, asserts that the started activity is the expected class, and builds that
     * page from the very intent the first page sent, so the new page sees its extras.
     */
    private static <T extends Activity> T follow(Activity from, TextView selector, Class<T> expected) {
        selector.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void chosenServiceWaysAreFilledIntoTheStoreForm() {
        Activity store = openStore();
        ServerWayActivity ways = follow(store, valueAfter(store, "服务方式"), ServerWayActivity.class);
        ListView list = ways.findViewById(R.id.listView);
        // Saving with nothing chosen keeps the page open.
        clickSave(ways);
        assertTrue("nothing chosen keeps the screen open", !ways.isFinishing());

        // Clicking row 1 checks its check box, which is reached through the row's ViewHolder tag.
        shadowOf(list).performItemClick(1);
        assertTrue(((ServerWayAdapter.ViewHolder) list.getChildAt(1).getTag()).checkBox.isChecked());
        clickSave(ways);
        assertTrue(ways.isFinishing());
        // After the save finishes the page, the edit form shows the chosen way's string next to
        // its label.
        assertEquals(ways.getString(R.string.jinraid_101_s25), valueAfter(store, "服务方式").getText().toString());
    }

    @Test
    public void serviceAreaOpensWithTheStoreAddressAndSavesTheNewDetail() {
        Activity store = openStore();
        ServiceAreaActivity area = follow(store, valueAfter(store, "服务区域"), ServiceAreaActivity.class);
        // The store's province, city and region are joined with single spaces, and the detail
        // field holds the address.
        assertEquals("GD SZ NS", ((TextView) area.findViewById(R.id.addressText)).getText().toString());
        MultiEditInputView detail = area.findViewById(R.id.addressDetailInput);
        assertEquals("No. 1 Road", detail.getContentText());

        // 地址选择页(有定位权限时打开)选出新的省市区
        shadowOf(area.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Location permission is granted first, and then the selector opens the address page for a
        // result.
        area.findViewById(R.id.addressSelector).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(area).getNextStartedActivityForResult();
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick.intent).setup().get();
        List<TextView> fields = new ArrayList<>();
        collect(select.findViewById(R.id.account_form_content), fields);
        // The first four fields of the address page get the province, city, region and detail. The
        // fifth collected view is clicked to confirm, and its result intent is handed back to the
        // area page.
        String[] typed = {"GD", "GZ", "TH", "No. 1 Road"};
        for (int i = 0; i < typed.length; i++) fields.get(i).setText(typed[i]);
        fields.get(4).performClick();
        shadowOf(area).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("GD GZ TH", ((TextView) area.findViewById(R.id.addressText)).getText().toString());

        EditText edit = (EditText) detail.getChildAt(0);
        // 用户在详细地址里输入（Robolectric 的当前焦点要手动给出）
        shadowOf(area).setCurrentFocus(edit);
        edit.setText("No. 9 Road");
        clickSave(area);
        assertTrue(area.isFinishing());
        assertEquals("GD GZ TH No. 9 Road", valueAfter(store, "服务区域").getText().toString());
    }

    // 没有视图持有焦点时点确定：照样交回地址并关闭
    @Test
    public void serviceAreaConfirmedWithNothingFocusedCloses() {
        // The page is started directly with the address extras, with no edit page behind it.
        org.robolectric.android.controller.ActivityController<ServiceAreaActivity> page = Robolectric.buildActivity(ServiceAreaActivity.class,
                new Intent().putExtra("province", "GD").putExtra("city", "SZ").putExtra("area", "NS").putExtra("address_detail", "No. 1 Road")).setup();
        clickSave(page.get());
        assertTrue(page.get().isFinishing());
        // The controller is taken through pause, stop and destroy so that the page does not
        // outlive the test.
        page.pause().stop().destroy();
    }

    /** 平台：SERVER_URL 指向本机，应答 reply（品牌表、认证审核结果是厂家平台的数据） */
    private static FixedReplyServer platform(String reply) throws Exception {
        // Every request gets the same reply, whatever its path.
        FixedReplyServer server = new FixedReplyServer(request -> reply);
        // The URL is a static field, so every page sees the change until the field is set again.
        ApiConstants.SERVER_URL = server.url("/technician");
        return server;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 30 rounds. Each round sleeps 30 ms of real time for the network threads,
        // then advances the main looper by 100 ms so the callbacks posted from them run. When the
        // rounds run out it returns quietly and leaves the caller's assertion to fail.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void brandsFromThePlatformAreChosenForTheStore() throws Exception {
        // The reply lists two brands, and the list fills in once it arrives.
        try (FixedReplyServer server = platform("{\"brands\":[{\"number\":\"1\",\"name\":\"Audi\"},{\"number\":\"2\",\"name\":\"Buick\"}]}")) {
            Activity store = openStore();
            BrandKindActivity brands = follow(store, valueAfter(store, "主营品牌"), BrandKindActivity.class);
            ListView list = brands.findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            assertEquals(2, list.getAdapter().getCount());
            // Row 1 is the second brand, whose name the edit form then shows.
            shadowOf(list).performItemClick(1);
            clickSave(brands);
            assertTrue(brands.isFinishing());
            assertEquals("Buick", valueAfter(store, "主营品牌").getText().toString());
        }
    }

    // 平台品牌表里两个品牌同名，两者都存过：打开时那一行只算一次，取消它后保存提示至少选一个
    @Test
    public void aBrandNameSavedTwiceCountsOnce() throws Exception {
        // The current URL is kept so that the finally block can restore it for later tests.
        String url = ApiConstants.SERVER_URL;
        try (FixedReplyServer server = platform("{\"brands\":[{\"number\":\"1\",\"name\":\"Audi\"},{\"number\":\"2\",\"name\":\"Audi\"}]}")) {
            // brand_data holds the saved brand names joined by commas, here the same name twice.
            org.robolectric.android.controller.ActivityController<BrandKindActivity> page = Robolectric.buildActivity(BrandKindActivity.class,
                    new Intent().putExtra("brand_flag", "store").putExtra("brand_data", "Audi,Audi")).setup();
            ListView list = page.get().findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
            // Clicking row 0 unchecks it, so the save that follows leaves the page open.
            shadowOf(list).performItemClick(0);
            clickSave(page.get());
            assertTrue(!page.get().isFinishing());
            page.pause().stop().destroy();
        } finally {
            ApiConstants.SERVER_URL = url;
        }
    }

    // 点门店头像弹出"相册 / 拍照"，选相册打开图库
    @Test
    public void tappingTheStorePhotoOffersAlbumOrCamera() throws Exception {
        StoreDataInfoActivity info = Robolectric.buildActivity(StoreDataInfoActivity.class).setup().get();
        info.findViewById(R.id.civ_photo).performClick();
        // The choice list is the content view of the latest popup window, and item 0 is the album
        // entry.
        ListView choices = (ListView) shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(info.getString(R.string.text_shop_Choose_from_Album), choices.getAdapter().getItem(0));
        shadowOf(choices).performItemClick(0);
        // Picking the album entry starts ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(info).getNextStartedActivityForResult().intent.getAction());
        // 信息页打开时向平台要的门店信息：等答复交到页面，免得它落进下一个测试
        waitFor(() -> com.jallalor.mds.sdk.okhttp.JbtOkHttp.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // A final idle runs the callbacks of the calls that have just finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 平台替身上的新用户：门店信息为空记录，信息页打开并显示它（地址为空）；门店图片上传后得到其地址，再打开的信息页用它 */
    @Test
    public void aNewUsersStorePageOpensAndItsPictureGetsAUrl() throws Exception {
        // Creates a user on the platform double, logs in and fetches a token before any page
        // opens, so the store page is requested for that user.
        com.jallalor.mds.PlatformJobsTest user = com.jallalor.mds.PlatformJobsTest.newUser();
        user.login("user" + user.phone, user.password);
        user.token();
        // Uploads go to the double's upload path under BASE_URL.
        ApiConstants.UPLOAD_URL = ApiConstants.BASE_URL + "/upload";
        org.robolectric.android.controller.ActivityController<StoreDataInfoActivity> screen = Robolectric.buildActivity(StoreDataInfoActivity.class).setup();
        TextView level = screen.get().findViewById(R.id.tv_levelname);
        // The new user's store record is empty, so the level shows (0), the fans age shows zero
        // months and the address is blank.
        waitFor(() -> "(0)".contentEquals(level.getText()));
        assertEquals("(0)", level.getText().toString());
        assertEquals("0个月", ((TextView) screen.get().findViewById(R.id.tv_fansage)).getText().toString());
        assertEquals("", ((TextView) screen.get().findViewById(R.id.tv_address)).getText().toString());

        byte[] jpeg = {1, 2, 3};
        java.io.File photo = java.io.File.createTempFile("store", ".jpg");
        java.nio.file.Files.write(photo.toPath(), jpeg);
        // A one-element array lets the anonymous view pass the upload reply out to the test.
        Object[] reply = new Object[1];
        // Calls the presenter directly with a minimal view, whose onInfoLoaded receives the upload
        // result.
        new com.jallalor.mds.sdk.mvp.presenter.StorePresenterImpl(new com.jallalor.mds.sdk.mvp.view.StoreDataView() {
            public Activity getActivity() { return screen.get(); }
            public void loginAgain() { }
            public android.app.Dialog getHttpRequestProgress() { return null; }
            public void onInfoLoaded(Object result) { reply[0] = result; }
        }).uploadImg_presenter(ApiConstants.userToken, photo.getPath(), "user" + user.phone, ApiConstants.UPLOAD_STORE_IMAGE);
        waitFor(() -> reply[0] != null);
        String url = ((com.jallalor.mds.sdk.technicianinformation.bean.UploadImageBean) reply[0]).getUrl();
        // Fetching the returned URL must give back the three bytes that were uploaded.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(java.util.Arrays.equals(jpeg, in.readAllBytes()));
        }
        // The first page is destroyed before the second one opens.
        screen.pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<StoreDataInfoActivity> again = Robolectric.buildActivity(StoreDataInfoActivity.class).setup();
        // The reopened page saves the store info it receives to preferences, so the test waits
        // until that JSON contains the URL and then reads the URL back as the header image.
        com.jallalor.mds.sdk.common.helper.AppPreferences prefs = com.jallalor.mds.sdk.common.helper.AppPreferences.getInstance(again.get(), "shared_file");
        waitFor(() -> prefs.getStoreInfo().contains(url));
        assertEquals(url, new Gson().fromJson(prefs.getStoreInfo(), BusinessInfoBean.class).getHeaderImage());
        again.pause().stop().destroy();
    }

    @Test
    public void rejectedCertificationCanBeResubmitted() throws Exception {
        // The reply carries business state 2, a comment and a license image. The page then labels
        // the submit button for resubmission and keeps it enabled.
        try (FixedReplyServer server = platform("{\"result\":\"10000\",\"data\":{\"state\":2,\"businessState\":2,\"businessComment\":\"blurry\",\"businessLicense\":\"lic.jpg\"}}")) {
            ShopAuthActivity auth = Robolectric.buildActivity(ShopAuthActivity.class).setup().get();
            Button submit = auth.findViewById(R.id.submit_button);
            waitFor(() -> "重新提交".contentEquals(submit.getText()));
            assertEquals("重新提交", submit.getText().toString());
            assertTrue(submit.isEnabled());
        }
    }
}
