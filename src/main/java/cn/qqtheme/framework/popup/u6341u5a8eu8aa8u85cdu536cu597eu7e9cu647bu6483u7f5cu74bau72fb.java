package cn.qqtheme.framework.popup;

import android.view.View;

/**
 * Base of the popups, whose content is a {@link View} of type V.
 */
@SuppressWarnings("WeakerAccess")
public abstract class u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb<V extends View> {
}
