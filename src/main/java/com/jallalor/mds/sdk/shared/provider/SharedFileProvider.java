/*
 * Lets an Activity or Fragment hand out its AppPreferences to code that needs settings.
 */
package com.jallalor.mds.sdk.shared.provider;

import com.jallalor.mds.sdk.common.helper.AppPreferences;

/**
 * 提供应用偏好设置的界面（Activity / Fragment）
 */
public interface SharedFileProvider {

    AppPreferences getSharedFileUtils();
}
