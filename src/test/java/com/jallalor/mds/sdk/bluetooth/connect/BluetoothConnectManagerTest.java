/*
 * Calls setContext twice with the same application on the BluetoothConnectManager singleton, then
 * counts the registered receivers whose filter has ACL_CONNECTED. Robolectric's ShadowApplication
 * lists the registered receivers, and exactly one must listen for that action.
 */
package com.jallalor.mds.sdk.bluetooth.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothConnectManagerTest {

    /** 服务初始化和首页连接都设置 context：蓝牙广播只收一份，连接成功只处理一次 */
    @Test
    public void settingTheContextAgainKeepsOneReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothConnectManager.getInstance().setContext(app);
        BluetoothConnectManager.getInstance().setContext(app);
        // Only receivers whose filter has ACTION_ACL_CONNECTED are counted; any other receivers
        // the manager registers are ignored.
        int receivers = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                receivers++;
            }
        }
        assertEquals(1, receivers);
    }
}
