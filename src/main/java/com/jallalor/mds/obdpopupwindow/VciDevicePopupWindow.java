/*
 * Runs a popup for managing the user's VCI devices, backed by a JSON device list kept in
 * AppPreferences. On construction the stored list is parsed with the default device moved to the
 * front and shown in a ListView, and the host activity stays dimmed until the popup is dismissed.
 * The registrar, command sender, status loader and connection helper are each given this instance,
 * and the interface methods such as onVciListUpdated, setDefaultDevice and removeDevice apply
 * results by rewriting the stored JSON and rebuilding the adapter. Default changes also pass the
 * default device's address, name and SN to BluetoothConnectManager and AnCheSingleton, and
 * loginAgain clears the stored login data and opens the login screen.
 */
package com.jallalor.mds.obdpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.C90Application;
import com.jallalor.mds.activity.LoginActivity;
import com.jallalor.mds.adapter.VciDeviceListAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.bluetooth.pojo.BandVci;
import com.jallalor.mds.sdk.httpbean.VciDevice;
import com.jallalor.mds.sdk.obdproject.OBDProductModel;
import com.jallalor.mds.sdk.obdproject.anche.AnCheSingleton;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.device.service.VciRegistrar;
import com.jallalor.mds.sdk.device.service.CommandSender;
import com.jallalor.mds.sdk.device.service.DeviceStatusLoader;
import com.jallalor.mds.sdk.device.contract.VciPresenter;
import com.jallalor.mds.sdk.device.contract.BluetoothVciManager;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.account.view.BluetoothVciListener;
import com.jallalor.mds.sdk.account.presenter.ConnectionHelper;
import com.jallalor.mds.sdk.bluetooth.connect.BluetoothConnectManager;
import com.jallalor.mds.sdk.connect.util.AddressCodec;
import com.jallalor.mds.sdk.authordb.AuthorDbManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * VCI管理界面
 */
public class VciDevicePopupWindow extends PopupWindow implements View.OnClickListener, VciDeviceListAdapter.OnDeviceActionListener, VciPresenter, BluetoothVciManager, BluetoothVciListener {

    private View contentView;
    private Button addVciButton;
    private View addVciView;
    private View noDeviceView;
    private ListView deviceListView;
    private VciDeviceListAdapter deviceAdapter;
    /**
     * In-memory device list handed to the adapter; after loadDevices the default entry, if any,
     * sits first. removeDevice swaps in a new list object, which is why the adapter is recreated
     * after each change.
     */
    private List<VciDevice> vciDevices = new ArrayList<>();
    private ImageView imageView;
    private TextView titleText;
    private CheckBox defaultCheckBox;
    private VciRegistrar httpHelper;
    private EditText snEditText;
    private Button confirmButton;
    private CommandSender commandSender;
    private Activity activity;
    private DeviceStatusLoader vciPresenter;
    private ConnectionHelper connectionHelper;
    /**
     * Picks the title and whether adding is allowed: 1 and 2 hide the add button, any other value
     * shows the full manager. initView reads it, so the constructors set it before calling
     * initView.
     */
    private int mode = 0;
    private AppPreferences sharedFileStore;

    /**
     * @param activity 当前Activity
     * @param sf       SharedFile
     * @param model    0查看所有，1快充，2VCI接头
     */
    public VciDevicePopupWindow(Activity activity, AppPreferences sf, int model) {
        super(activity);
        this.activity = activity;
        this.sharedFileStore = sf;
        this.mode = model;
        initView(activity);
    }

    public VciDevicePopupWindow(Activity activity, AppPreferences sf) {
        super(activity);
        this.activity = activity;
        this.sharedFileStore = sf;
        this.mode = 0;
        initView(activity);
    }

    /**
     * Copies every device into a BandVci list and hands that list plus the default device's
     * address, pairing password and SN to the shared BluetoothConnectManager.
     */
    private void syncDefaultVci() {
        List<BandVci> list = new ArrayList<BandVci>();

        // Stays a freshly built BandVci when no entry has isdefault 1, so the manager then
        // receives that empty object's fields.
        BandVci defaultVci = new BandVci();
        for (VciDevice deviceEntity : vciDevices) {
            BandVci vci = new BandVci();
            vci.setBluetoothadd(deviceEntity.getBluetoothadd());
            vci.setIsdefault(deviceEntity.getIsdefault());
            vci.setVcisn(deviceEntity.getVcisn());
            vci.setPairingpwd(deviceEntity.getPairingpwd());
            list.add(vci);
            if (deviceEntity.getIsdefault() == 1) {
                defaultVci = vci;
            }
        }
        BluetoothConnectManager mgr = BluetoothConnectManager.getInstance();
        mgr.setContext(getActivity());
        mgr.setDefaultAddr(AddressCodec.formatAddress(defaultVci.getBluetoothadd()));
        mgr.setVciName(defaultVci.getPairingpwd());
        mgr.setCachedSn(defaultVci.getVcisn());
        mgr.setBandVciList(list);
        // When already connected only the cached list and default are updated; otherwise the
        // manager is marked idle and an automatic connect is scheduled.
        if (mgr.isConnected2()) {
            return;
        }
        mgr.setIdle(true);
        mgr.scheduleAutoConnect();
    }

    /**
     * Rebuilds vciDevices from the stored JSON with at most one default, placed first. Example:
     * stored [A(0), B(1), C(1)] gives [B(1), A(0), C(0)], because the first flagged entry is taken
     * and every other entry is reset to 0.
     */
    private void loadDevices() {
        vciDevices.clear();
        String userVci = sharedFileStore.getUserVci();
        List<VciDevice> vciList = new ArrayList<VciDevice>();
        if (!TextUtils.isEmpty(userVci)) {
            Type type = new TypeToken<List<VciDevice>>() {
            }.getType();

            vciList = (List<VciDevice>) GsonUtils.fromJson(userVci, type);
        }
        // An empty stored string leaves vciDevices empty, which updateContentState shows as the
        // no-device panel.
        if (vciList.size() == 0) {
            return;
        }
        for (int i = 0; i < vciList.size(); i++) {
            if (vciList.get(i).getIsdefault() == 1) {
                vciDevices.add(vciList.get(i));
                break;
            }
        }
        // The default added above is the same object from vciList, so contains skips it and it
        // keeps its flag.
        for (int i = 0; i < vciList.size(); i++) {
            if (!vciDevices.contains(vciList.get(i))) {
                vciList.get(i).setIsdefault(0);
                vciDevices.add(vciList.get(i));
            }
        }
    }

    /**
     * Inflates the layout, sets the title by mode, sizes the popup to wrap width and full height,
     * and then loads the devices.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_obd_vci_device, null);
        deviceListView = (ListView) contentView.findViewById(R.id.listViewDevice);
        addVciView = contentView.findViewById(R.id.llAddVciView);
        noDeviceView = contentView.findViewById(R.id.llNoDevice);
        addVciButton = (Button) contentView.findViewById(R.id.btAddVci);
        confirmButton = (Button) contentView.findViewById(R.id.btConfirm);
        snEditText = (EditText) contentView.findViewById(R.id.etVciSN);
        imageView = (ImageView) contentView.findViewById(R.id.ivImage);
        titleText = (TextView) contentView.findViewById(R.id.tvTitle);
        defaultCheckBox = (CheckBox) contentView.findViewById(R.id.cbAddDeviceDefault);
        addVciButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        imageView.setBackgroundResource(R.drawable.vci_press);
        if (mode == 1) {
            titleText.setText("请选择快充口接头");
            addVciButton.setVisibility(View.GONE);
        } else if (mode == 2) {
            titleText.setText("请选择VCI接头");
            addVciButton.setVisibility(View.GONE);
        } else {
            titleText.setText(R.string.str_obd_vci_device_manager);
        }
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.AnimationFade);
        Drawable drawable = new BitmapDrawable(context.getResources(), "");
        setBackgroundDrawable(drawable);
        // Dims the host activity while the popup is shown; onDismissRestore sets alpha back to 1.0
        // when it closes.
        setWindowAlpha(0.5f, context);

        setOnDismissListener(this::onDismissRestore);
        // Runs last because loadDevices needs sharedFileStore and the adapter needs the inflated
        // list view.
        initPresenters();

    }

    private void onDismissRestore() {
        setWindowAlpha(1.0f, activity);
    }

    private void initPresenters() {
        loadDevices();
        deviceAdapter = new VciDeviceListAdapter(activity, vciDevices, this);
        deviceListView.setAdapter(deviceAdapter);
        // Each helper is built with this instance, which supplies the activity, preferences and
        // result callbacks it works with.
        commandSender = new CommandSender(this);
        httpHelper = new VciRegistrar(this);
        vciPresenter = new DeviceStatusLoader(this);
        connectionHelper = new ConnectionHelper(this);

        updateContentState(false);
    }

    /**
     * Keeps exactly one of the three panels visible: the add form when add is true, otherwise the
     * list if devices exist, or else the empty view.
     */
    private void updateContentState(boolean add) {
        if (add) {
            noDeviceView.setVisibility(View.GONE);
            deviceListView.setVisibility(View.GONE);
            addVciView.setVisibility(View.VISIBLE);
        } else {
            if (vciDevices.size() == 0) {
                noDeviceView.setVisibility(View.VISIBLE);
                deviceListView.setVisibility(View.GONE);
                addVciView.setVisibility(View.GONE);
            } else {
                noDeviceView.setVisibility(View.GONE);
                deviceListView.setVisibility(View.VISIBLE);
                addVciView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Derives the product model from the SN with OBDProductModel and stores both model and SN in
     * AnCheSingleton.
     */
    private void applyVciSn(String sn) {
        String prdctName = OBDProductModel.getProductModel(sn, "IMS_HJG_PHONE");
        AnCheSingleton.getInstance().setProductModel(prdctName);
        AnCheSingleton.getInstance().setVciSn(sn);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AppPreferences getSharedFileUtils() {
        return sharedFileStore;
    }

    @Override
    public void loginAgain() {
        navigateToLogin();
    }

    @Override
    public void setCheckStatus(boolean isCorrect) {

    }

    @Override
    public String getPlaceholder() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btAddVci:

                updateContentState(true);
                break;
            case R.id.btConfirm:
                int vciSNLength = snEditText.getText().toString().length();
                // The SN must be exactly 12 characters; a shorter or longer entry only shows a
                // toast and sends nothing.
                if (vciSNLength != 12) {

                    ToastUtils.showToast(activity, "请输入合法的VCI SN号");
                    return;
                }
                // The SN is not an argument here; getVciSn and getDefaultFlag expose the text
                // field and the checkbox through the implemented interfaces.
                httpHelper.registerVci(AppConfig.clientServletNewUrl, "018024", AppConfig.registerVciServiceNo, sharedFileStore.getGuid());
                // The keyboard is hidden only after a valid SN has been submitted.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public void onDeviceForbidden() {
        ToastUtils.showToastWithDuration(getActivity(), activity.getString(R.string.str_add_vci_toast_device_forbidden), Toast.LENGTH_SHORT);
    }

    @Override
    public String getVciSn() {
        return snEditText.getText().toString();
    }

    @Override
    public void clearSn() {
        snEditText.setText("");
    }

    @Override
    public int getDefaultFlag() {
        if (defaultCheckBox.isChecked()) {
            return 1;
        } else {

            return 0;
        }
    }

    /*
     * 删除VCI
     *
     * @param position：VCI位置
     */
    @Override
    public void onDelete(int position) {
        // The default device cannot be deleted; choose another default first.
        if (vciDevices.get(position).getIsdefault() == 1) {
            ToastUtils.showToastRes(activity, R.string.forbid_remove_default_device, Toast.LENGTH_SHORT);
            return;
        }
        // Only sends the delete request; vciDevices is left unchanged here.
        commandSender.sendDeleteRequest(AppConfig.clientServletNewUrl, "018024", AppConfig.deleteVciServiceNo, sharedFileStore.getGuid(), vciDevices.get(position));
    }

    /**
     * Takes the server's device list as the new truth: stores it as JSON, refills the list,
     * refreshes the view and status, and syncs the default.
     */
    @Override
    public void onVciListUpdated(List<VciDevice> list) {
        VciDevice newsetVci = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsdefault() == 1) {
                newsetVci = list.get(i);
                break;
            }
        }
        String vci = GsonUtils.toJsonStr(list);
        sharedFileStore.setUserVci(vci);
        // Refills the same list object the old adapter holds, but a new adapter is still set so
        // the view is rebuilt.
        vciDevices.clear();
        vciDevices.addAll(list);
        deviceAdapter = new VciDeviceListAdapter(activity, vciDevices, this);
        deviceListView.setAdapter(deviceAdapter);
        updateContentState(false);
        // 刷新VCI状态
        vciPresenter.refreshStatus(AppConfig.apiV1BaseUrl);
        // Sends the SN currently in the text field, which may be empty when no add form was used.
        connectionHelper.request(AppConfig.clientServletNewUrl, "018024", AppConfig.codeOneHundredThirteen, snEditText.getText().toString());
        // With exactly one device the Bluetooth manager is not updated.
        if(vciDevices.size()!=1){
            syncDefaultVci();
        }
        // Only applied when the new list has a flagged default; otherwise AnCheSingleton keeps its
        // previous SN and model.
        if (newsetVci != null) {
            applyVciSn(newsetVci.getVcisn());
        }
    }

    /**
     * Moves the default flag to the entry with the same SN as deviceEntity. Example: [A(1), B(0)]
     * with B chosen becomes [A(0), B(1)]. Every entry sharing that SN would be flagged.
     */
    @Override
    public void setDefaultDevice(VciDevice deviceEntity) {
        int size = vciDevices.size();
        for (int i = 0; i < size; i++) {
            VciDevice deviceEntity1 = vciDevices.get(i);
            if (deviceEntity1.getIsdefault() == 1) {
                deviceEntity1.setIsdefault(0);
            }
            if (deviceEntity1.getVcisn().equals(deviceEntity.getVcisn())) {
                deviceEntity1.setIsdefault(1);
            }
        }

        String vci = GsonUtils.toJsonStr(vciDevices);
        sharedFileStore.setUserVci(vci);
        // size was read before the loop; a single-device list skips the Bluetooth sync, as in
        // onVciListUpdated.
        if(size!=1){
            syncDefaultVci();
        }
        deviceAdapter = new VciDeviceListAdapter(activity, vciDevices, this);
        deviceListView.setAdapter(deviceAdapter);
        applyVciSn(deviceEntity.getVcisn());
    }

    /**
     * Reloads the list from preferences rather than editing vciDevices, removes entries whose
     * Bluetooth address matches, then saves the list, the count and the adapter.
     */
    @Override
    public void removeDevice(VciDevice device) {
        String userVci = sharedFileStore.getUserVci();
        Type listType = new TypeToken<List<VciDevice>>() {
        }.getType();
        vciDevices = (List<VciDevice>) GsonUtils.fromJson(userVci, listType);
        for (int i = 0; i < vciDevices.size(); i++) {
            if (vciDevices.get(i).getBluetoothadd().equals(device.getBluetoothadd())) {
                vciDevices.remove(i);
            }
        }
        userVci = GsonUtils.toJsonStr(vciDevices);
        sharedFileStore.setUserVci(userVci);
        sharedFileStore.setVcicount(vciDevices.size());
        // Also drops the stored authorisation rows tied to this device's SN.
        AuthorDbManager.getInstance().deleteByVciSn(device.getVcisn());
        deviceAdapter = new VciDeviceListAdapter(activity, vciDevices, this);
        deviceListView.setAdapter(deviceAdapter);
    }

    /**
     * Wipes the session first so the login screen starts without the old user or device list.
     */
    protected void navigateToLogin() {
        clearLoginData();

        // 跳转到登录界面
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        // The LOGIN_FROM extra tells LoginActivity which screen sent the user there.
        bundle.putInt("LOGIN_FROM", 6);
        loginIntent.putExtras(bundle);
        activity.startActivity(loginIntent);
    }

    /**
     * Resets every stored login field, including the device JSON and guid, closes the
     * authorisation database and clears the application's login user.
     */
    protected void clearLoginData() {
        C90Application application = C90Application.getInstance();
        sharedFileStore.setLoginUser("");
        sharedFileStore.setUserVci("");
        AuthorDbManager.getInstance().close();
        sharedFileStore.setVciFunctionPowers("");
        sharedFileStore.setGuid("");
        sharedFileStore.setTestInstitution("");
        sharedFileStore.setAnCheContact("");
        sharedFileStore.setAnCheContactPhone("");
        sharedFileStore.setLoginFlag(false);
        sharedFileStore.setChiDaLoginFlag(false);
        application.setLoginUser(null);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha   透明度
     * @param context 所在的Activity
     */
    public void setWindowAlpha(float alpha, Context context) {
        // context must be an Activity, otherwise this cast throws.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        // FLAG_DIM_BEHIND is added on every call and never cleared here; only the alpha value
        // changes between showing and dismissing.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onSetDefault(int position) {
        BluetoothConnectManager conMgr = BluetoothConnectManager.getInstance();
        // While a VCI is connected the default cannot be switched; the user gets a toast instead.
        if (conMgr.isConnected2()) {
            ToastUtils.showToastRes(activity, R.string.str_bluetooth_change_vci, Toast.LENGTH_SHORT);
            return;
        }
        setDefaultDevice(vciDevices.get(position));
    }
}
