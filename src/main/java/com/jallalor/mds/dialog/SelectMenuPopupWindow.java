/*
 * Shows a vehicle's menu tree in a dimmed popup and lets the user walk down and back up through
 * it. The constructor inflates the layout, builds the list and starts MenuLoader for the vin; the
 * loader reports through the MenuView callbacks, and onMenusLoaded fills both the root list and
 * the shown list. Tapping an entry opens its children in place, or, when the first child carries a
 * group number, hands the path, caption and group number to VehicleMenuNavigator. menuStack
 * records opened entries so the back button can step up a level and, at the top, close the popup.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.cache.DbResourcesManager;
import com.jallalor.mds.sdk.vehicledata.MenuLoader;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.adapter.VehicleMenuAdapter;
import com.jallalor.mds.common.VehicleMenuNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectMenuPopupWindow extends PopupWindow implements View.OnClickListener, MenuView {

    private Context context;
    private View contentView;
    private RecyclerView rvSystemMenu;
    private Button btBack;
    private String vin;
    private VehicleMenuAdapter rvAdapter;
    /**
     * Set in loadMenus to true when AppEnvironment does not report the vin as supported, then
     * passed on to the loader.
     */
    private boolean needRefresh = false;
    private List<VehicleMenu> rootMenus;
    private List<VehicleMenu> currentMenus;
    /**
     * Entries opened so far, outermost first; while it is empty the shown list is rootMenus and
     * the back button reads as exit.
     */
    private List<VehicleMenu> menuStack;
    private MenuLoader loader;
    private boolean finished = false;
    private String fullPath = "";
    private String caption = null;

    private VehicleMenuNavigator navigator;

    public SelectMenuPopupWindow(Context context, String vin, String title, AppPreferences settings, VehicleMenuNavigator navigator) {
        super(context);
        this.context = context;
        this.vin = vin;
        this.navigator = navigator;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_select_menu, null);
        TextView mCarModel = contentView.findViewById(R.id.tvSelectSystem);
        rvSystemMenu = contentView.findViewById(R.id.rvSystemMenu);
        btBack = contentView.findViewById(R.id.btBack);
        btBack.setOnClickListener(this);
        initViews();
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        setAnimationStyle(R.style.AnimationFade);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        // Dims the host activity to half opacity while the popup is open; the dismiss listener set
        // next restores full opacity.
        setWindowAlpha(0.5f, context);//设置主背景色
        setOnDismissListener(() -> resetWindowAlpha());
    }

    private void resetWindowAlpha() {
        setWindowAlpha(1f, context);
    }


    //根据 vin 加载菜单列表
    private void loadMenus() {
        needRefresh = !AppEnvironment.getInstance().isSupported(vin);
        // The vin is set on CipherUtils and the loading dialog is shown before the load starts;
        // onMenusLoaded closes that dialog.
        CipherUtils.setVin(vin);
        this.showLoading();
        loader = new MenuLoader(context, this);
        loader.load(vin, needRefresh);
    }

    /**
     * The menu is pushed before the branch, so it stays on menuStack even when the call hands off
     * to the navigator. A leaf (no children) has nothing to open: it is not pushed and the list
     * stays, so back still goes up one level.
     */
    private void enterMenu(VehicleMenu menu) {
        try {
            if (menu.getChilds() == null || menu.getChilds().isEmpty()) {
                return;
            }
            menuStack.add(menu);
            List<VehicleMenu> vehicleMenus = menu.getChilds();
            if (vehicleMenus != null) {
                if (!TextUtils.isEmpty(vehicleMenus.get(0).getGroupNum())) {  //有 groupNum 时跳转
                    // The path joins the vin with the first child's read path, so vin "V1" and
                    // path "/a" give "V1/a".
                    fullPath = vin + vehicleMenus.get(0).getReadVinPath();
                    caption = menu.getCaption(finished);
                    navigator.onGroupSelected(fullPath, caption, vehicleMenus.get(0).getGroupNum());
                    return;
                }
            }
            btBack.setText("返回上一层");
            currentMenus.clear();
            currentMenus.addAll(menu.getChilds());
            rvAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btBack) {
            // With stack [A, B], back shows A's children and leaves [A]; back again shows
            // rootMenus, empties the stack and relabels the button; back on an empty stack
            // dismisses the popup.
            if (menuStack.size() == 0) {
                dismiss();
            } else {
                currentMenus.clear();
                if (menuStack.size() > 1) {
                    // The second-to-last entry is the parent of the level being left, so its
                    // children are the level to return to.
                    currentMenus.addAll(menuStack.get(menuStack.size() - 2).getChilds());
                    menuStack.remove(menuStack.size() - 1);
                } else {
                    menuStack.clear();
                    btBack.setText("退出");
                    currentMenus.addAll(rootMenus);
                }
                rvAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(context, context.getString(R.string.wait_hint), false, false, null);
    }

    /**
     * The context must be an Activity, since it is cast to one; the alpha goes onto that
     * activity's window with FLAG_DIM_BEHIND added.
     */
    public void setWindowAlpha(float alpha, Context mContext) {
        final Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public void initViews() {
        btBack.setText("退出");
        IntentTitleLeader leader = new IntentTitleLeader();
        HashMap<String, Integer> carSystemMap = new HashMap<>();
        List<String> needVwpId = new ArrayList<>();

        // currentMenus is the list instance the adapter receives, so navigation clears and refills
        // it in place and then notifies the adapter.
        currentMenus = new ArrayList<>();
        menuStack = new ArrayList<>();
        rootMenus = new ArrayList<>();
        DbResourcesManager.clear();
        rvAdapter = new VehicleMenuAdapter(context, currentMenus);
        rvSystemMenu.setLayoutManager(new LinearLayoutManager(context));
        rvSystemMenu.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rvSystemMenu.setAdapter(rvAdapter);
        rvAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {

                enterMenu(currentMenus.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }
        });
        // Loading starts last, after the adapter and tap handler are in place, so the loader's
        // result has a list to land in.
        loadMenus();
    }

    @Override
    public void onMenusLoaded(List<VehicleMenu> menus) {
        LoadingDialog.dismiss();
        if (menus == null) {
            return;
        }
        currentMenus.addAll(menus);
        rootMenus.addAll(menus);
        rvAdapter.notifyDataSetChanged();
    }


}
