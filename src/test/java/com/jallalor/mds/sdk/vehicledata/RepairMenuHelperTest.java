package com.jallalor.mds.sdk.vehicledata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.ui.UiShowData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RepairMenuHelperTest {

    private int failed;
    private UiShowData succeeded;

    private final ScanCallbackView view = new ScanCallbackView() {
        @Override
        public void onActivateVehicleSuccess(UiShowData bean) {
            succeeded = bean;
        }

        @Override
        public void onClearDtcFailed() {
            failed++;
        }
    };

    @Test
    public void clearFailsWithoutFunctionOrNormalQuitAndSucceedsWithResult() {
        RepairMenuHelper helper = new RepairMenuHelper(null, null, view);
        helper.sendCommand("/none", new Vector<Byte>());
        assertEquals(1, failed);

        helper.notiyQuitResult(AnalysePresenter.QUIT_NORMAL);
        assertEquals(2, failed);

        UiShowData result = new UiShowData();
        result.setLabel("scan_gateway");
        helper.notifyActiveResult(result);
        helper.notiyQuitResult(0);
        assertEquals(3, failed);
        helper.notiyQuitResult(AnalysePresenter.QUIT_NORMAL);
        assertSame(result, succeeded);
    }
}
