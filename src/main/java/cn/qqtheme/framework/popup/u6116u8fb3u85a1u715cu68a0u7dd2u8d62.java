package cn.qqtheme.framework.popup;

import android.view.View;

/**
 * Abstract popup with a {@link View} as content.
 */
@SuppressWarnings("WeakerAccess")
public abstract class u6116u8fb3u85a1u715cu68a0u7dd2u8d62<V extends View>
        extends u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb<View> {
}
