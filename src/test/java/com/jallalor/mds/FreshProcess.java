/*
 * Before each test sets up its application, clears the static instance field of AppPreferences by
 * reflection, so no singleton carries over from the previous test. If the field is missing, setup
 * fails with IllegalStateException.
 */
package com.jallalor.mds;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * 每个测试像新启动的应用进程一样开始：Robolectric 在同一 JVM 里为每个测试新建 Application，
 * 但 AppPreferences 的单例会留着前一个测试的设置文件，这里在测试开始前把它清掉。
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = AppPreferences.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
