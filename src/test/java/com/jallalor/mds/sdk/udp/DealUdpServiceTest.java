/*
 * Starts AnCheMainActivity with services bound the way the launcher binds them, and plays the
 * inspection station on a loopback UDP socket. It receives the getServerAddress request, sends
 * back an address, and checks that the preferences store it. After the timeout has passed on the
 * main looper, it checks that the receive port can be bound again.
 */
package com.jallalor.mds.sdk.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jallalor.mds.C90Application;
import com.jallalor.mds.StartAppTest;
import com.jallalor.mds.activity.AnCheMainActivity;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.obdproject.ksb.KsbDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * 安检主页查找检测站：绑定的 DealUdpService（启动处提供）把请求发到设定的地址（这里为本机）的 8001 端口，
 * 在 8002 端口收下检测站回的服务器地址，存为主页连接的地址；超时后主页停止接收。
 */
@RunWith(RobolectricTestRunner.class)
public class DealUdpServiceTest {

    /**
     * Tries to bind the port up to 100 times, 20 ms apart, and returns true as soon as a bind
     * succeeds, meaning the service has released it.
     */
    private static boolean portFreesUp(int port) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try {
                new DatagramSocket(port).close();
                return true;
            } catch (java.net.SocketException e) {
                Thread.sleep(20);
            }
        }
        return false;
    }

    @Test
    public void anCheHomeAsksTheStationOnThisMachineAndKeepsItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StoragePaths.initialize(app, AppPreferences.getInstance(app, "shared_file"), "HJGC", "IMS_HJG_PHONE", false, "IMS_HJG_PHONE");
        InetAddress local = InetAddress.getByName("127.0.0.1");
        boolean proxied = System.getProperty("http.proxyPort") != null; // 之后的测试照旧：替身只在本测试里作代理
        // The station socket listens on the service's send port on loopback, and the five-second
        // timeout keeps receive from blocking forever if no request comes.
        try (DatagramSocket station = new DatagramSocket(KsbDataBase.KSB_C_UDP_PORT_SEND, local)) {
            station.setSoTimeout(5000);
            StartAppTest.bindServices(); // 启动处交给主机的服务
            ActivityController<AnCheMainActivity> anChe = Robolectric.buildActivity(AnCheMainActivity.class, new Intent()).setup();
            // Runs the main-thread work that activity setup posted, which starts the request.
            shadowOf(Looper.getMainLooper()).idle();
            DealUdpService udp = C90Application.getInstance().getUdpService();

            DatagramPacket request = new DatagramPacket(new byte[1024], 1024);
            station.receive(request);
            String asked = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
            // The request must be JSON with the getServerAddress message and type 1.
            assertTrue(asked, asked.contains("\"message\":\"getServerAddress\"") && asked.contains("\"type\":1"));

            byte[] answer = "{\"type\":10001,\"message\":\"setServerAddress\",\"ip\":\"127.0.0.1\",\"port\":9100}".getBytes(StandardCharsets.UTF_8);
            // The answer goes to the service's receive port, and the loop below waits up to about
            // two seconds for the service to take in the address.
            station.send(new DatagramPacket(answer, answer.length, local, KsbDataBase.KSB_C_UPD_PORT_RECEIVE));
            for (int i = 0; i < 100 && udp.getServerAddress() == null; i++) {
                Thread.sleep(20);
            }
            // 安检主页连接的地址即检测站回的地址
            AppPreferences prefs = AppPreferences.getInstance(app, "shared_file");
            assertEquals("127.0.0.1", prefs.getServerAddress());
            assertEquals(9100, prefs.getServerPort());

            // 30 秒内没有结果就停止接收，端口交还
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KsbDataBase.KSB_C_GET_SERVER_ADDRESS_TIMEOUT_TIME + 1000));
            assertTrue(portFreesUp(KsbDataBase.KSB_C_UPD_PORT_RECEIVE));
            anChe.pause().stop().destroy();
        } finally {
            // Removes the proxy properties only when they were absent when the test began, so a
            // value set before this test is kept.
            if (!proxied) System.clearProperty("http.proxyHost");
            if (!proxied) System.clearProperty("http.proxyPort");
        }
    }
}
