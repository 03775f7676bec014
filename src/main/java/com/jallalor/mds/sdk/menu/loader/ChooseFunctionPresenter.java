/*
 * Builds and maintains a flat, indented list of diagnostic menu entries for a FunctionListView.
 * startLoading posts a loading message, then runs loadInBackground on a new thread, which opens
 * the database, loads string tables, parses the configuration, fills menuItems, reads the VIN,
 * sends protocol setup when online and runs an init function. It finishes by posting a message so
 * the handler shows the list. Afterwards onItemClick either hands a leaf's function to an
 * AnalysePresenter or expands or collapses a branch in place, so menuItems always holds each
 * branch's descendants directly after it, ordered by level.
 */
package com.jallalor.mds.sdk.menu.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.dialog.StepSequence;
import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.feedback.utils.LogSaveUtils;
import com.jallalor.mds.sdk.model.IntentTitleLeader;
import com.jallalor.mds.sdk.protocol.AppStateManager;
import com.jallalor.mds.sdk.protocol.ProtocolConfigSender;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.config.DtcConstants.ConfigXmlParser;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.vcidevice.pojo.VciInfo;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.MDSMenu;
import com.jallalor.mds.sdk.xml.model.Main;
import com.jallalor.mds.sdk.xml.model.StrTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChooseFunctionPresenter {
    /**
     * Active path passed in at construction; it is searched for a region path and logged, and it
     * feeds the base directory and string-table loading.
     */
    private String activePath = "";
    /**
     * Starts empty and is appended to by readVin, never reset.
     */
    private String vin = "";

    private String vehicleModel;
    private String configPath;
    private boolean loadAll;
    private String functionId;
    private boolean offline = false;

    /**
     * Shared by the background load, the handler and the click methods; tree shape is encoded only
     * by order and each element's level.
     */
    private List<TreeElement> menuItems = new ArrayList<>();
    private boolean twoHandsMode = false;


    private FunctionListView view;

    /**
     * Message 1 shows the finished list with the VIN, message 2 shows the loading state; other
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view.showFunctionList(menuItems, vin);
                    break;
                case 2:
                    view.showLoading();
                    break;
            }
        }
    };

    public ChooseFunctionPresenter(String vehicleModel, boolean loadAll, String activePath, String mFunctionId,
                                   boolean offline, boolean accessSupport, FunctionListView mView, String configPath) {
        this.vehicleModel = vehicleModel;
        this.loadAll = loadAll;
        this.activePath = activePath;
        this.functionId = mFunctionId;
        this.offline = offline;
        this.twoHandsMode = accessSupport;
        this.view = mView;
        this.configPath = configPath;
    }

    public ChooseFunctionPresenter(String vehicleModel, boolean loadAll, String activePath, String mFunctionId,
                                   boolean offline, boolean accessSupport, FunctionListView mView) {
        // Leaves configPath null for the parser.
        this(vehicleModel, loadAll, activePath, mFunctionId, offline, accessSupport, mView, null);
    }

    public ChooseFunctionPresenter(String activePath, String mFunctionId, boolean offline, FunctionListView mView) {
        // Uses no vehicle model, loads everything and turns off two-hands filtering.
        this(null, true, activePath, mFunctionId, offline, false, mView);
    }


    private void buildMenu(Main main, Map<String, List<String>> map) {

        // A null parse result leaves menuItems unchanged.
        if (main == null) {
            return;
        }

        MDSMenu menu = main.getMainMenu();
        List<String> tempTag = null;
        if (map != null) {
            // Optional MAIN_MENU tag list restricting which top-level ids are shown.
            tempTag = map.get("MAIN_MENU");
        }

        if (menu != null) {
            List<MDSMenu> list = menu.getVectorChildren();

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {

                    // In two-hands mode, children whose id is not in the two-hands main menu are
                    // skipped; if that menu is null, nothing is filtered.
                    if (twoHandsMode) {

                        if (FunctionList.getMainMenuTwoHands() != null) {

                            boolean b = false;
                            for (MDSMenu twoHandMenu : FunctionList.getMainMenuTwoHands()) {
                                if (twoHandMenu.getID().equals(list.get(i).getID())) {
                                    b = true;
                                    break;
                                }
                            }

                            if (!b) {
                                continue;
                            }
                        }
                    }

                    // Online with this SDK type, only entries whose function text contains
                    // READ_DTC, CLEAR_DTC or DATASTREAM are kept.
                    if (!AppConfig.offlineMode && AppConfig.sdkType.equals("IMS_ENOVATE_OBD")) {
                        boolean isContain = list.get(i).getFunction().contains("READ_DTC") ||
                                list.get(i).getFunction().contains("CLEAR_DTC")
                                || list.get(i).getFunction().contains("DATASTREAM");
                        if (!isContain) {
                            continue;
                        }
                    }
                    if (AppConfig.sdkType.equals("IMS_CBZ") || AppConfig.sdkType.equals("IMS_CBZ_HXXNY")) {
                        if (activePath.contains("NewDiagnosis/China/ENOVATE")) {
                            if (!list.get(i).getFunction().contains("READ_DTC") &&
                                    !list.get(i).getFunction().contains("CLEAR_DTC")) {
                            }
                        }
                    }


                    // With tags present, an entry is added once per tag equal to its id, so
                    // duplicate tags add it twice; with no tags, every surviving entry is added.
                    // Top-level elements get parent "0" and level 0.
                    if (tempTag != null && tempTag.size() != 0) {
                        for (int j = 0; j < tempTag.size(); j++) {
                            if (list.get(i).getID().equals(tempTag.get(j))) {
                                TreeElement element = DtcLibrary.createTreeElement(list.get(i), "0", 0);
                                if (element != null) {
                                    menuItems.add(element);
                                }
                            }
                        }
                    } else {
                        TreeElement element = DtcLibrary.createTreeElement(list.get(i), "0", 0);
                        if (element != null) {
                            menuItems.add(element);
                        }
                    }
                }
            }
        }
    }

    private void initProtocol(boolean offline) {
        // Offline sessions send no protocol configuration at all.
        if (offline) {
            return;
        }
        ProtocolConfigSender.sendCommandConfigs();
        ProtocolConfigSender.sendDtcConfigs();
        ProtocolConfigSender.sendFreezeDtcConfigs();
        ProtocolConfigSender.sendFreezeDsConfigs();
        ProtocolConfigSender.sendEcuInformation(false);
        ProtocolConfigSender.sendFreezeFrameDataStreams();
    }

    private void loadInBackground() {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        // loadAll is passed through to the database open.
        dbManager.open(vehicleModel, loadAll);
        if (dbManager.isReady()) {
            // The vehicle model's length is cut from the front of the base dir, e.g. model "ABC"
            // and base dir "ABC/x" give main path "/x".
            int index = vehicleModel.length();
            String newBaseDir = FileUtils.getBaseDir(activePath).substring(index);
            dbManager.setMainPath(newBaseDir);
        }

        // String tables for the current language are stored on FunctionList before the parser uses
        // the same map.
        Map<String, StrTable> map = LanguageSetting.loadStrTables(activePath, "StrTable.txt", AppEnvironment.get().getLanguageCode());
        FunctionList.setMapStrTable(map);

        ConfigXmlParser parser = new ConfigXmlParser(map);
        Main main = parser.parse(activePath, configPath);

        // Appends to menuItems without clearing it first.
        buildMenu(main, HexConverter.menuMap);

        // Must run before message 1 is sent, since the handler passes vin to the view.
        readVin(HexConverter.menuMap);
        initProtocol(offline);
        loadInitFunction();

        // Sent only after every loading step, so the view never sees a half-built list.
        handler.sendEmptyMessage(1);
    }

    private void readVin(Map<String, List<String>> map) {

        if (map == null) {
            return;
        }

        String strTag = "VIN";
        List<String> tag = map.get(strTag);
        if (tag != null) {
            for (int i = 0; i < tag.size(); i++) {
                // Tag values are joined with no separator, e.g. ["LSV", "123"] gives "LSV123".
                vin = vin + tag.get(i);
            }
        }
    }

    private void loadInitFunction() {
        AnalysePresenter presenter = AnalysePresenter.newInstance();
        // If no "init_cmd_function" unit exists, nothing is run.
        StepSequence initCmd = FunctionList.GetFunctionUnitById("init_cmd_function");
        if (initCmd != null) {
            presenter.setFunction(initCmd);
            presenter.apply();
        }
    }

    public void insertChildren(AnalysePresenter presenter, int position) {
        // Children are inserted right after the clicked row in their built order, e.g. position 2
        // with three children fills positions 3, 4 and 5.
        List<TreeElement> list = DtcLibrary.buildChildren(presenter, menuItems, position);
        for (int i = 0; i < list.size(); i++) {
            menuItems.add(position + 1 + i, list.get(i));
        }
        view.updateFunctionList(menuItems);
    }


    public void onItemClick(int position, String ecuName, IntentTitleLeader info,
                            AnalysePresenter presenter) {
        // A row without children is a leaf: it runs a function instead of toggling.
        if (!menuItems.get(position).isMhasChild()) {
            HexConverter.reset();
            TreeElement item = menuItems.get(position);
            // The leaf's data string is the function unit id; if none matches, the click does
            // nothing and the view is not refreshed.
            StepSequence function = FunctionList.GetFunctionUnitById(item.getStrData());
            if (function != null) {
                presenter.setTitle(ecuName);
                presenter.setStrId(item.getStrID());
                presenter.setTitleLeader(info);
                presenter.setMenuItems(menuItems);
                presenter.setElement(item);
                presenter.setActivePath(activePath);
                presenter.setFunction(function);
                // The presenter is fully configured, including the shared menu list and element,
                // before apply is called.
                presenter.apply();

                LogSaveUtils.getInstance().saveDiagLog("ActivePath:" + activePath);
                // VCI details are logged only when device info is available.
                VciInfo vciInfo = VciUpdater.getInstance().getVciInfo();
                if (vciInfo != null) {
                    String info1 = "Vci PcbV：" + vciInfo.getPcbVersion() + " SnName:"
                            + vciInfo.getSnName() + " AppV:" + vciInfo.getAppVersion() + " SdkV:" + vciInfo.getSdkVersion();
                    LogSaveUtils.getInstance().saveDiagLog(info1);
                }
            }

            return;
        }


        // Collapsing removes the contiguous run of deeper rows after the parent and stops at the
        // first row at the same or a shallower level, e.g. parent level 1 at 4 with rows 5 (level
        // 2), 6 (level 3), 7 (level 1) removes 5 and 6.
        if (menuItems.get(position).isExpanded()) {
            menuItems.get(position).setExpanded(false);

            TreeElement parentNode = menuItems.get(position);
            List<TreeElement> temp = new ArrayList<TreeElement>();

            for (int i = position + 1; i < menuItems.size(); i++) {
                if (parentNode.getLevel() < menuItems.get(i).getLevel()) {
                    temp.add(menuItems.get(i));
                } else {
                    break;
                }
            }
            menuItems.removeAll(temp);
        } else {
            menuItems.get(position).setExpanded(true);

            int nEffectedItems = 0;
            int level = 0;

            // Expanding adds only direct children, one level deeper, from the menu map keyed by
            // this row's data.
            level = menuItems.get(position).getLevel();
            String strID = menuItems.get(position).getStrData();
            // Children are created with this row's parent as their title, then their parent is set
            // to this row's data id.
            String strTitle = menuItems.get(position).getParent();
            level += 1;

            MDSMenu item = FunctionList.getMapMenu().get(strID);
            if (item != null) {
                List<MDSMenu> list = item.getVectorChildren();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        TreeElement treeElement = DtcLibrary.createTreeElement(list.get(i), strTitle, level);
                        if (treeElement == null) {
                            // Skipped children don't advance the insert offset, so the rest stay
                            // contiguous right after the parent.
                            continue;
                        }
                        treeElement.setParent(strID);

                        menuItems.add(position + 1 + nEffectedItems, treeElement);
                        nEffectedItems++;
                    }
                }
            }
        }

        // Reached after either expand or collapse, so the view always gets the rearranged list.
        view.updateFunctionList(menuItems);
    }

    /**
     * 加载界面
     */
    public void startLoading() {
        // Posts the loading state before the thread starts, so it is queued ahead of the list
        // message.
        handler.sendEmptyMessage(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadInBackground();
            }
        }).start();
    }

    /**
     * 在线时把系统信息更新功能设置到 presenter；已设置时返回 false
     */
    public boolean checkAndLoad(Context context, AnalysePresenter presenter) {

        boolean b = true;
        // Offline sessions, an empty function id or an unknown unit leave the presenter untouched
        // and return true.
        if (!offline && !TextUtils.isEmpty(functionId)) {
            StepSequence function = FunctionList.GetFunctionUnitById(functionId);
            if (function != null) {

                // Prefers the UpdateSystemsInfo command and falls back to scan_gateway when it is
                // absent.
                Vector<Byte> command = HexConverter.getBytes("UpdateSystemsInfo");
                if (command == null) {
                    command = HexConverter.getBytes("scan_gateway");
                }
                presenter.setCommand(command);
                presenter.setFunction(function);
                b = false;
            }
        }

        // App state is cleared on every path, whether or not a function was set.
        AppStateManager.getInstance().clear();
        return b;
    }


}
