/*
 * Shows a tabbed diagnosis menu. On creation it reads its paths, function name, title leader map
 * and optional match path info from intent extras, and puts the map in LeaderCache. It then shows
 * a loading dialog and asks MenuPresenter to load the menu XML. onLoadMenuXmlDataResult builds a
 * DiagnosisPagerAdapter over the returned menus and ties it to the tab indicator. A vehicle menu
 * click looks up a matching RouteMenuTable on a worker thread and hands a bundle to MenuHandler,
 * which opens VehicleRightActivity if this activity is still running.
 */
package com.jallalor.mds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.adapter.DiagnosisPagerAdapter;
import com.jallalor.mds.callback.DiagnosisView;
import com.jallalor.mds.fragment.DiagnosisFragment;
import com.jallalor.mds.utils.AppUtils;
import com.jallalor.mds.utils.TabIndicatorStyler;
import com.jallalor.mds.sdk.cache.LeaderCache;
import com.jallalor.mds.sdk.handler.WeakActivityHandler;
import com.jallalor.mds.sdk.common.ApiConstants;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.presenter.MenuPresenter;
import com.jallalor.mds.sdk.view.DiagnosisMenuView;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiagnosisActivity extends ActivityBase implements DiagnosisMenuView, DiagnosisView {

  /**
   * Set only when a page is selected, so it is null until the user changes tab.
   */
  private DiagnosisFragment currentFragment;

  private String functionName;
  private DiagnosisPagerAdapter pagerAdapter;
  private String loadMenuXmlPath;
  private String diagnosisProgramPath;
  private TabPageIndicator tabIndicator;
  private CustomViewPager viewPager;
  /**
   * initView sets an empty map, and readIntentExtras then replaces it with the map from the
   * extras.
   */
  private Map<Integer, String> titleLeaderMap;
  private MenuPresenter menuPresenter;
  private MatchPathInfo matchPathInfo = null;

  @Override
  public int getLayoutId() {
    return 2131492910;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // initView must run before initData. In the reverse order, the empty map from initView would
    // overwrite the map read from the extras.
    initView();
    initData();
    mTitleBar.setLeftIcon(2131230819);
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    // The extras must hold a "titleLeader" object, because its map is read without a null check.
    Bundle extras = intent.getExtras();
    functionName = extras.getString("FunctionName");
    loadMenuXmlPath = extras.getString("LoadMenuXmlPath");
    diagnosisProgramPath = extras.getString("DiagnosisProgramPath");
    IntentTitleLeader intentTitleLeader = (IntentTitleLeader) extras.getSerializable("titleLeader");
    titleLeaderMap = intentTitleLeader.getMapLeader();
    LeaderCache.mapLeader = titleLeaderMap;
    loadDiagnosisData(titleLeaderMap, this.context);
    matchPathInfo = extras.getParcelable("match_path_info");
  }

  private void initData() {

    readIntentExtras();
    // The loading dialog stays up until onLoadMenuXmlDataResult, which dismisses it unless
    // ApiConstants.KEEP_MENU_LOADING is set.
    showMenuLoading();
    menuPresenter = new MenuPresenter(getActivity(), this);
    menuPresenter.loadMenuXml(loadMenuXmlPath, diagnosisProgramPath, false);
  }


  private void initView() {
    tabIndicator = (TabPageIndicator) findViewById(2131296742);
    LinearLayout llNoSerial = (LinearLayout) findViewById(2131296826);
    ImageView img_back_diagnosis = (ImageView) findViewById(2131296784);
    viewPager = (CustomViewPager) findViewById(2131297065);
    titleLeaderMap = new HashMap<Integer, String>();
    TabIndicatorStyler.applyStyle(tabIndicator);
  }


  private void setupMenuPages(List<VehicleMenu> menuList) {
    // With a null list no pages are built, though the caller still dismisses the loading dialog.
    if (menuList == null) {
      return;
    }
    tabIndicator.setVisibility(View.VISIBLE);
    pagerAdapter = new DiagnosisPagerAdapter(getSupportFragmentManager(), loadMenuXmlPath,
        diagnosisProgramPath, menuList, functionName, matchPathInfo, this);

    // If setAdapter throws, the error is printed and the indicator is still bound to the pager.
    try {
      viewPager.setAdapter(pagerAdapter);
    } catch (Exception e) {
      e.printStackTrace();
    }
    tabIndicator.setViewPager(viewPager);
    tabIndicator.setCurrentItem(0);
    pagerAdapter.getFragment(0);
    tabIndicator.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentFragment = pagerAdapter.getFragment(position);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });
  }

  private void loadDiagnosisData(Map<Integer, String> mapLeader, Context context) {
    try {
      // A failure while saving the title leaders is printed and does not stop the screen from
      // loading.
      AppUtils.saveTitleLeader(mapLeader, context, tvCbPath);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onLoadMenuXmlDataResult(List<VehicleMenu> menuList) {
    setupMenuPages(menuList);
    if (!ApiConstants.KEEP_MENU_LOADING) {
      LoadingDialog.dismiss();
    }

  }

  @Override
  public void showMenuLoading() {
    LoadingDialog
        .show(getActivity(), "", false, false, null);
  }

  @Override
  public void onVehicleMenuClick(final VehicleMenu menu, final IntentTitleLeader intentTitleLeader,
      final String diagnosisProgramPath) {
    showMenuLoading();
    // Each click gets its own single-thread executor. Calling shutdown right after execute lets
    // the queued task finish and then stops the thread.
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new Runnable() {
      @Override
      public void run() {

        // match the brand path or icon against the route menu table
        List<RouteMenuTable> routeMenuTables = VinUtils.getRouteMenus();
        String path = menu.getPath();
        String img_name = menu.getIcon();
        RouteMenuTable menuTable = null;
        // The first table whose English brand equals the menu path, or whose image name equals the
        // menu icon, is used; both tests ignore case. menuTable stays null when nothing matches or
        // the list is empty.
        if (routeMenuTables != null && routeMenuTables.size() > 0) {
          for (RouteMenuTable table : routeMenuTables) {
            if (table.getEnBrand().equalsIgnoreCase(path) || table.getImgName()
                .equalsIgnoreCase(img_name)) {
              menuTable = table;
              break;
            }
          }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicle_menu", menu);
        bundle.putString("DiagnosisProgramPath", diagnosisProgramPath);
        bundle.putSerializable("titleLeader", intentTitleLeader);
        bundle.putString("FunctionName", functionName);
        bundle.putString("BrandName", menu.getPath());
        bundle.putParcelable("routeMenu", menuTable);
        // The field is named explicitly because the diagnosisProgramPath parameter hides it, so
        // the bundle carries both paths.
        bundle.putSerializable("BaseDiagnosisProgramPath", DiagnosisActivity.this.diagnosisProgramPath);
        bundle.putInt("VEHICLE_IDENTIFY", 1001);
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        // what 0 is the only case MenuHandler acts on.
        msg.what = 0;
        handler.sendMessage(msg);
      }
    });
    executor.shutdown();
  }

  /**
   * Static nested class, so it holds no implicit reference to the activity. It reaches the
   * activity through getRef, which may return null.
   */
  private static class MenuHandler extends WeakActivityHandler<DiagnosisActivity> {

    MenuHandler(DiagnosisActivity menuActivity) {
      super(menuActivity);
    }

    @Override
    public void handleMessage(Message msgs) {
      switch (msgs.what) {
        case 0:
          Bundle bundle = msgs.getData();
          DiagnosisActivity activity = getRef();
          // Skips the launch when the activity is gone or finishing.
          if (activity != null && !activity.isFinishing()) {
            activity.openVehicleRight(bundle);
          }
          break;
        default:
          break;
      }
    }
  }

  private void openVehicleRight(Bundle bundle) {
    Intent intent2 = new Intent();
    intent2.setClass(getActivity(), VehicleRightActivity.class);
    intent2.putExtras(bundle);
    startActivity(intent2);
    getActivity().overridePendingTransition(2130771994, 2130771996);
  }

  private Handler handler = new MenuHandler(this);
}
