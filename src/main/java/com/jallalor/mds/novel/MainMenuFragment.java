/*
 * Builds the main menu screen as a row of tab titles above a ViewPager, with one page for each
 * vehicle group read from the menu package stored on disk. The first resume asks the server for
 * the menu; a result reaching downloadMenuResult either rebuilds the tabs from disk or opens the
 * download dialog for a new package, and each later resume rebuilds from disk directly.
 * resetLayout runs buildMenuTabs, initCursorWidth and setupViewPager in that order. The shared
 * fields vehicleGroups, fragments and currentIndex tie the tab views, the pages and the sliding
 * cursor together, and each tab view's id equals its page index. When the view is created it also
 * settles which VCI serial is current and copies it to AppConfig.vciSn.
 */
package com.jallalor.mds.novel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jallalor.mds.activity.MdsFramDownLoadDlg;
import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.fragment.VehicleMenuFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.DownloadMenuBean;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.config.DtcConstants.MenuXmlParser;
import com.jallalor.mds.sdk.config.DtcConstants.LanguageSetting;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.download.DownloadTask2;
import com.jallalor.mds.sdk.vehicledata.VehicleDataLoader;
import com.jallalor.mds.sdk.device.VciDeviceManager.DefaultVciSelector;
import com.jallalor.mds.sdk.view.BaseView;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;
import com.jallalor.mds.adapter.MenuPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainMenuFragment extends BaseFragment implements BaseView {
    private View cursorLine;// 游标线
    private ImageView cursorImage;// 游标图片
    private LinearLayout titleLayout;
    /**
     * Width in pixels of one tab and of the cursor image: the screen width divided by the page
     * count.
     */
    private int tabWidth;// 游标的宽度
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();// Tab页面列表
    private ViewPager viewPager;// 页面容器
    /**
     * Margin on each side of the cursor; initCursorWidth sets it back to 0, so the step between
     * tabs equals tabWidth.
     */
    private int cursorOffset = 0;// 游标的平移量
    /**
     * Kept across rebuilds; setupViewPager resets it to 0 when it no longer fits the group count.
     */
    private int currentIndex = 0;// 当前页面的编号从0开始
    private List<VehicleGroup> vehicleGroups = new ArrayList<>();
    private MenuPagerAdapter pagerAdapter;
    /**
     * True until the first onResume, which is the only call that requests the menu from the
     * server.
     */
    private boolean isFirstBoot = true;

    /**
     * Relies on buildMenuTabs giving tab i the view id i, with ids running from 0 to size-1 and no
     * gaps. Clearing the cursor animation first stops any earlier slide before the next one
     * starts.
     */
    private void textViewSetGrayColor() {
        cursorImage.clearAnimation();
        TextView textView = null;
        for (int i = 0; i < vehicleGroups.size(); i++) {
            textView = (TextView) titleLayout.findViewById(i);
            if (currentIndex == i) {
                textView.setTextColor(getResources().getColor(com.jallalor.mds.hjgc.R.color.jbt_color));
            } else {
                textView.setTextColor(getResources().getColor(com.jallalor.mds.hjgc.R.color.master_text_color));
            }
        }
    }


    /**
     * Order matters: the tabs and pages must exist before the cursor width is divided by their
     * count, and the pager listener reads that width when it is created.
     */
    private void resetLayout() {
        buildMenuTabs();
        initCursorWidth();
        setupViewPager();
    }

    /**
     * 设置游标的宽度
     */
    private void initCursorWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        (getActivity_2()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: a 1080 px screen with 4 pages gives tabWidth 270. With no pages it falls back
        // to a third of the screen, which avoids dividing by zero.
        if (fragments.size() != 0) {
            tabWidth = screenW / fragments.size();
        } else {
            tabWidth = screenW / 3;
        }
        setCursorWidth(cursorImage, tabWidth);
        cursorOffset = 0;
    }

    private void setCursorWidth(ImageView cursorImage, int width) {
        ViewGroup.LayoutParams lp = cursorImage.getLayoutParams();
        lp.width = width;
        cursorImage.setLayoutParams(lp);
    }

    /**
     * 游标与ViewPager联动
     */
    private void setupViewPager() {
        // A new adapter is made on every rebuild so the pager shows the newly built fragments
        // list.
        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        // The group list can shrink between rebuilds, so an index past the end restarts at the
        // first page.
        if (currentIndex >= vehicleGroups.size()) {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex);
        // Removing old listeners keeps repeated rebuilds from stacking several cursor animations
        // on one page change.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Captured once when the listener is built; with cursorOffset at 0 it equals tabWidth.
            int tabSpacing = cursorOffset * 2 + tabWidth;

            @Override
            public void onPageSelected(int arg0) {
                // The start point uses currentIndex before it is overwritten. Example: with
                // tabWidth 270, going from page 1 to page 3 slides the cursor from x 270 to 810.
                Animation animation = new TranslateAnimation(tabSpacing * currentIndex, tabSpacing * arg0, 0, 0);
                currentIndex = arg0;
                textViewSetGrayColor();

                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(200);//设置动画时间为200毫秒
                cursorImage.startAnimation(animation);//开始动画
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }


    /**
     * Returns null for an empty path. Otherwise it loads the StrTable.txt string table from the
     * folder and gives it to the parser for that folder's Menu.xml, so path /a/menu reads
     * /a/menu/Menu.xml.
     */
    private List<VehicleGroup> loadGroupsFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Map map = LanguageSetting.loadStringTable(path + File.separator, "StrTable.txt", false);
        MenuXmlParser parser = new MenuXmlParser(map);
        List<VehicleGroup> vehicleGroups = parser.parseMenuXml(path + File.separator + "Menu.xml");
        return vehicleGroups;
    }

    /**
     * Passes the package file name, URL, target folder and both version numbers as extras to the
     * download dialog activity. FLAG_ACTIVITY_NEW_TASK lets it start as a new task, and SINGLE_TOP
     * reuses the instance already on top.
     */
    private void startDownload(DownloadTask2 task, int masterVersion, int secondVersion) {
        Intent intentDown = new Intent();
        intentDown.putExtra("Zipname", task.getZipname());
        intentDown.putExtra("DownloadUrl", task.getDownloadUrl());
        intentDown.putExtra("targetpath", task.getTargetpath());
        intentDown.putExtra("masterVersion", masterVersion);
        intentDown.putExtra("secondVersion", secondVersion);
        intentDown.setClass(getActivity_2(), MdsFramDownLoadDlg.class);
        intentDown.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentDown);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume goes to the server; later resumes rebuild the tabs from the menu
        // files already on disk.
        if (isFirstBoot) {
            isFirstBoot = false;
            requestMenuList();
        } else {
            resetLayout();
        }


    }

    private void requestMenuList() {
        // This fragment is passed to the loader as its BaseView.
        VehicleDataLoader vehicleDataLoader = new VehicleDataLoader(this);
        vehicleDataLoader.requestMenus(AppConfig.clientServletNewUrl, "018024");
    }

    /**
     * 返回码为 0 或 2 时直接重新加载菜单，其余情况下载新的菜单包
     *
     * @param retCode
     * @param data
     */
    @Override
    public void downloadMenuResult(int retCode, DownloadMenuBean data) {
        if (retCode == 2) {
            resetLayout();
            return;
        } else if (retCode == 0) {
            resetLayout();
            return;
        }
        // Any other code needs a non-null data object carrying both versions and a URL.
        int masterVersion = data.getMasterversion();
        int secondVersion = data.getSecondversion();
        // Joins both versions with "&#". For example, 3 and 12 become "3&#12".
        String mVersion = masterVersion + "&#" + secondVersion;
        String url = data.getUrl();


        DownloadTask2 task = new DownloadTask2();
        task.setDownloadUrl(data.getUrl());
        // The package goes to the same folder that buildMenuTabs reads menus from.
        task.setTargetpath(StoragePaths.menuPath);//目标文件夹
        task.setMenuVersion(mVersion);
        // The zip name is the text after the last slash, so .../files/menu_v3.zip gives
        // menu_v3.zip. A URL with no slash is used whole, because lastIndexOf returns -1.
        task.setZipname(url.substring(url.lastIndexOf("/") + 1, url.length()));
        startDownload(task, masterVersion, secondVersion);
    }

    @Override
    public Dialog getHttpRequestProgress() {
        return null;
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return super.getActivity_2();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unconsumed.
        return false;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(com.jallalor.mds.hjgc.R.layout.fragment_main_new,
                container, false);
        initView(view);

        if (null != mSharedFileUtils) {
            // An already scanned serial is reused. Otherwise one is chosen from the saved user VCI
            // list JSON, or from preferences when that list is empty. A chosen serial is saved and
            // copied to AppConfig.vciSn, and nothing changes when none is found.
            if (TextUtils.isEmpty(mSharedFileUtils.getScanDeviceSn())) {
                String s = mSharedFileUtils.getUserVci();
                if (!TextUtils.isEmpty(s)) {
                    List<VciDevice> devices = GsonUtils.jsonToArrayList(s, VciDevice.class);

                    VciDevice device = DefaultVciSelector.selectVci(devices);
                    if (device != null) {
                        mSharedFileUtils.setScanDeviceSn(device.getVcisn());
                        AppConfig.vciSn = device.getVcisn();
                    }
                } else {
                    VciDevice device = DefaultVciSelector.selectVciFromPreferences(mSharedFileUtils);
                    if (device != null) {
                        mSharedFileUtils.setScanDeviceSn(device.getVcisn());
                        AppConfig.vciSn = device.getVcisn();
                    }
                }
            } else {
                AppConfig.vciSn = mSharedFileUtils.getScanDeviceSn();
            }
        }


        return view;
    }

    /**
     * Binds the title bar, cursor line, pager and cursor image, which every later layout rebuild
     * uses.
     */
    private void initView(View view) {
        titleLayout = (LinearLayout) view.findViewById(com.jallalor.mds.hjgc.R.id.llTitle);
        cursorLine = view.findViewById(com.jallalor.mds.hjgc.R.id.linearcursor);
        viewPager = (ViewPager) view.findViewById(com.jallalor.mds.hjgc.R.id.vPager);
        cursorImage = (ImageView) view.findViewById(com.jallalor.mds.hjgc.R.id.cursor);
    }

    /**
     * Rebuilds vehicleGroups, the title TextViews and the page fragments together, so that index i
     * refers to the same group in all three.
     */
    private void buildMenuTabs() {
        vehicleGroups.clear();
        titleLayout.removeAllViews();
        List<VehicleGroup> groups = loadGroupsFromPath(StoragePaths.menuPath);


        //如果不是中文就过滤掉安车及OBD年检功能
        if (groups != null) {
            // Simplified Chinese keeps every group; any other language drops groups of type ANCHE
            // and OBD_Annual_Inspection.
            if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                vehicleGroups.addAll(groups);
            } else {
                for (VehicleGroup group : groups) {
                    if (group.getType().equals("ANCHE"))
                        continue;
                    if (group.getType().equals("OBD_Annual_Inspection"))
                        continue;
                    vehicleGroups.add(group);
                }
            }
        }

        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
        fragments.clear();

        // vehicleGroups.size() is read again on every pass because groups with no sub-menu are
        // removed inside the loop.
        for (int i = 0; i < vehicleGroups.size(); i++) {
            Bundle bundle = new Bundle();
            String LoadMenuXmlPath = "";
            String DiagnosisProgramPath = "";
            String str = "";
            String BaseDiagnosisProgramPath = "";
            // Only the IMS_HJG_PHONE branch sets this flag and BaseDiagnosisProgramPath; the other
            // groups pass an empty base path.
            boolean isSpecialVehicle = false;
            // A group whose sub-menu lists no group is left out; only the first one is used. Its
            // region folder is the first subdirectory not named "All", and "China" is used when
            // none exists.
            if (vehicleGroups.get(i).isSingleVehicleFunction("IMS_HJG_PHONE")) {
                isSpecialVehicle = true;
                String menuPath = StoragePaths.menuPath + vehicleGroups.get(i).getPath() + File.separator;
                String programPath = StoragePaths.diagnosisProgramPath + vehicleGroups.get(i).getPath();
                List<VehicleGroup> cars = loadGroupsFromPath(menuPath);
                if (cars == null || cars.isEmpty()) {
                    // Stepping i back puts the next group at the same index, so tab ids and
                    // fragments stay aligned with vehicleGroups.
                    vehicleGroups.remove(i);
                    i--;
                    continue;
                }
                String ll = menuPath + cars.get(0).getPath();
                File file = new File(ll);
                String name = "China";
                if (file.exists()) {
                    File[] files = file.listFiles();
                    for (int j = 0; j < files.length; j++) {
                        if (files[j].isDirectory() && !files[j].getName().equals("All")) {
                            name = files[j].getName();
                            break;
                        }
                    }

                }

                // Example: for first entry path C and region folder R, menus load from menuPath +
                // C/R/, programs from programPath/C/R/, and the base program folder is
                // programPath/C/.
                LoadMenuXmlPath = menuPath + cars.get(0).getPath() + File.separator + name + File.separator;
                DiagnosisProgramPath = programPath + File.separator + cars.get(0).getPath() + File.separator + name + File.separator;
                BaseDiagnosisProgramPath = programPath + File.separator + cars.get(0).getPath() + File.separator;
                // moduleLabel is written on every pass, so after the loop it holds the label of
                // the last group processed.
                AppConfig.moduleLabel = cars.get(0).getCaptionStr().getStrChinese();

                str = cars.get(0).getDisplayStr();
            } else {
                // Other special-function groups always use the China folder of their first
                // sub-menu entry.
                if (vehicleGroups.get(i).isSpecialFunction(false)) {//特殊功能
                    String menuPath = StoragePaths.menuPath + vehicleGroups.get(i).getPath() + File.separator;
                    String programPath = StoragePaths.diagnosisProgramPath + vehicleGroups.get(i).getPath();
                    List<VehicleGroup> cars = loadGroupsFromPath(menuPath);
                    if (cars == null || cars.isEmpty()) {
                        vehicleGroups.remove(i);
                        i--;
                        continue;
                    }
                    LoadMenuXmlPath = menuPath + cars.get(0).getPath() + File.separator + "China" + File.separator;
                    DiagnosisProgramPath = programPath + File.separator + cars.get(0).getPath() + File.separator + "China" + File.separator;
                    str = cars.get(0).getDisplayStr();
                    AppConfig.moduleLabel = cars.get(0).getCaptionStr().getStrChinese();
                } else {
                    // Plain groups point straight at their own folders under the menu and
                    // diagnosis roots.
                    LoadMenuXmlPath = StoragePaths.menuPath + vehicleGroups.get(i).getPath() + File.separator;
                    DiagnosisProgramPath = StoragePaths.diagnosisProgramPath + vehicleGroups.get(i).getPath() + File.separator;
                    str = vehicleGroups.get(i).getDisplayStr();
                    AppConfig.moduleLabel = vehicleGroups.get(i).getCaptionStr().getStrChinese();
                }


            }


            bundle.putBoolean("is_special_vehicle", isSpecialVehicle);
            bundle.putString("LoadMenuXmlPath", LoadMenuXmlPath);
            bundle.putString("DiagnosisProgramPath", DiagnosisProgramPath);
            bundle.putString("FunctionName", str);
            bundle.putString("BaseDiagnosisProgramPath", BaseDiagnosisProgramPath);

            TextView textView = new TextView(getContext());
            // Weight 1 lets every tab share the width of the title bar equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            textView.setLayoutParams(params);
            textView.setId(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(getContext(), com.jallalor.mds.hjgc.R.style.text_style);
            textView.setTextColor(getResources().getColor(com.jallalor.mds.hjgc.R.color.master_text_color));
            // Unit 0 is pixels, so the dimension value is used as it is; five or more tabs get the
            // smaller size.
            if (vehicleGroups.size() <= 4) {
                textView.setTextSize(0, getResources().getDimension(com.jallalor.mds.hjgc.R.dimen.y28));
            } else {
                textView.setTextSize(0, getResources().getDimension(com.jallalor.mds.hjgc.R.dimen.y25));
            }

            // This caption gets a fixed label and is hidden outside simplified Chinese, but its
            // page is still added.
            if (vehicleGroups.get(i).getCaptionStr().getStrChinese().equals("安车检测")) {
                textView.setText("年检预检");
                if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setText(vehicleGroups.get(i).getDisplayStr());
            }
            textView.setOnClickListener(new TabClickListener(i));
            titleLayout.addView(textView);

            Fragment fragment;
            // Special-vehicle and special-function groups open VehicleMenuFragment2; every other
            // group opens PhoneMainFragment.
            if (vehicleGroups.get(i).isSingleVehicleFunction("IMS_HJG_PHONE") || vehicleGroups.get(i).isSpecialFunction(false)) {
                fragment = new VehicleMenuFragment2();
            } else {
                fragment = new PhoneMainFragment();
            }
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
        // With a single page the title bar and cursor line are hidden.
        if (fragments.size() == 1 && vehicleGroups.size() == 1) {
            titleLayout.setVisibility(View.GONE);
            cursorLine.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            cursorLine.setVisibility(View.VISIBLE);
        }
        // The first tab starts highlighted; textViewSetGrayColor recolours the tabs on the next
        // page change.
        TextView textView = titleLayout.findViewById(0);
        if (textView != null) {
            textView.setTextColor(getResources().getColor(com.jallalor.mds.hjgc.R.color.jbt_color));
        }
    }

    /**
     * Each title holds its own page index. Switching to that page fires the pager listener, which
     * moves the cursor and recolours the titles.
     */
    private class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int i) {
            tabIndex = i;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }
}
