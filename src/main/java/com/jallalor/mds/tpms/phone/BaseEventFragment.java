/*
 * Ties EventBus subscription to the fragment's view: it subscribes once the activity is created
 * and unsubscribes when the view is destroyed. Subclasses receive events by overriding onEvent.
 */
package com.jallalor.mds.tpms.phone;

import android.os.Bundle;

import com.jallalor.mds.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseEventFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // register to EventBus
        try {
            // The isRegistered check stops a repeated onActivityCreated from registering the same
            // object twice, which EventBus rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregister from EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This annotated catch-all gives every subclass at least one subscriber method, which EventBus
     * requires when registering.
     */
    @Override
    @Subscribe
    public void onEvent(Object msg) {

    }
}
