// Stand-in for androidx.fragment.app.Fragment (AndroidX Fragment): a piece of an activity whose view is inflated
// into its container by the FragmentManager, which steps it through the host's lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;
    Fragment mParentFragment;
    Bundle mArguments;
    View mView;
    ViewGroup mContainer;
    int mContainerId;
    int mBackStackNesting;
    String mTag;
    boolean mAdded, mHidden, mDetached, mRemoving, mUserVisibleHint = true;
    private final HostLifecycle mLifecycle = new HostLifecycle(this);
    private HostLifecycle mViewLifecycle;

    public Fragment() {
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) Class.forName(fname, true, context.getClassLoader()).getConstructor().newInstance();
            if (args != null) f.setArguments(args);
            return f;
        } catch (Exception e) {
            // A failed lookup or constructor call comes out here as a plain RuntimeException.
            // AndroidX throws Fragment.InstantiationException, its own RuntimeException subclass,
            // so a catch for that type will not match in this stub.
            throw new RuntimeException("Unable to instantiate fragment " + fname, e);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (mViewLifecycle == null) throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null");
        return () -> mViewLifecycle;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public Activity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Object getHost() {
        return mHost;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final int getId() {
        return mContainerId;
    }

    public final String getTag() {
        return mTag;
    }

    public View getView() {
        return mView;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mFragmentManager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(mHost, this);
            if (mState > INITIALIZING) mChildFragmentManager.dispatchState(mState);
        }
        return mChildFragmentManager;
    }

    public final LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isDetached() {
        return mDetached;
    }

    public final boolean isRemoving() {
        return mRemoving;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final boolean isResumed() {
        return mState >= RESUMED;
    }

    public final boolean isVisible() {
        return isAdded() && !mHidden && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    // no transitions here: the overlap flag keeps its AndroidX default
    public boolean getAllowEnterTransitionOverlap() {
        return true;
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onAttach(Context context) {
        if (context instanceof Activity) onAttach((Activity) context);
    }

    @Deprecated
    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    // ---- driven by FragmentManager ----

    void performAttach(FragmentActivity host, FragmentManager manager) {
        mHost = host;
        mFragmentManager = manager;
        onAttach((Context) host);
    }

    void performCreate() {
        // This stub always passes null as the saved state, here and to onCreateView, onViewCreated
        // and onActivityCreated, because it never restores a fragment. AndroidX passes the saved
        // Bundle to these callbacks when a fragment is recreated, so code that reads saved state
        // will not see it here.
        onCreate(null);
        mLifecycle.moveTo(Lifecycle.State.CREATED);
        mState = CREATED;
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(CREATED);
    }

    /** Inflates the view and puts it into the container (when the fragment has one). */
    void performCreateView(ViewGroup container) {
        mContainer = container;
        mViewLifecycle = new HostLifecycle(() -> mViewLifecycle);
        mView = onCreateView(LayoutInflater.from(mHost), container, null);
        if (mView != null) {
            if (container != null) {
                if (mView.getParent() instanceof ViewGroup) ((ViewGroup) mView.getParent()).removeView(mView);
                container.addView(mView);
            }
            if (mHidden) mView.setVisibility(View.GONE);
            onViewCreated(mView, null);
            mViewLifecycle.moveTo(Lifecycle.State.CREATED);
        } else {
            mViewLifecycle = null;
        }
        onActivityCreated(null);
        mState = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
    }

    void performStart() {
        onStart();
        mState = STARTED;
        mLifecycle.moveTo(Lifecycle.State.STARTED);
        if (mViewLifecycle != null) mViewLifecycle.moveTo(Lifecycle.State.STARTED);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(STARTED);
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        mLifecycle.moveTo(Lifecycle.State.RESUMED);
        if (mViewLifecycle != null) mViewLifecycle.moveTo(Lifecycle.State.RESUMED);
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(RESUMED);
    }

    void performPause() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(STARTED);
        if (mViewLifecycle != null) mViewLifecycle.moveTo(Lifecycle.State.STARTED);
        mLifecycle.moveTo(Lifecycle.State.STARTED);
        onPause();
        mState = STARTED;
    }

    void performStop() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
        if (mViewLifecycle != null) mViewLifecycle.moveTo(Lifecycle.State.CREATED);
        mLifecycle.moveTo(Lifecycle.State.CREATED);
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(CREATED);
        if (mViewLifecycle != null) mViewLifecycle.moveTo(Lifecycle.State.DESTROYED);
        onDestroyView();
        if (mContainer != null && mView != null) mContainer.removeView(mView);
        mView = null;
        mContainer = null;
        mViewLifecycle = null;
        mState = CREATED;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) mChildFragmentManager.dispatchState(INITIALIZING);
        mLifecycle.moveTo(Lifecycle.State.DESTROYED);
        onDestroy();
        onDetach();
        mState = INITIALIZING;
        mHost = null;
        mFragmentManager = null;
        mChildFragmentManager = null;
    }
}
