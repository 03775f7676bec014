// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX Fragment): a list of add/replace/remove/show/hide
// operations that the FragmentManager runs when committed and reverses when popped from the back stack.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private static final int ADD = 1, REMOVE = 2, SHOW = 3, HIDE = 4, ATTACH = 5, DETACH = 6;

    private static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();
    private final List<Op> mDone = new ArrayList<>();
    private boolean mAddToBackStack, mCommitted;
    String mName;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, Fragment f) {
        mOps.add(new Op(cmd, f));
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        if (tag != null) fragment.mTag = tag;
        if (containerViewId != 0) fragment.mContainerId = containerViewId;
        return op(ADD, fragment);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    /** Removes whatever sits in the container when the transaction runs, then adds fragment there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Op(-containerViewId, null));
        return add(containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(REMOVE, fragment);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(SHOW, fragment);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(HIDE, fragment);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(ATTACH, fragment);
    }

    public FragmentTransaction detach(Fragment fragment) {
        return op(DETACH, fragment);
    }

    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    public int commit() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        mManager.enqueue(this::run);
        return mAddToBackStack ? mManager.mBackStack.size() : -1;
    }

    /**
     * No saved-state check exists in this stub, so commit and this method behave the same; in
     * AndroidX, commit throws IllegalStateException once the host state is saved, and only this
     * variant allows it.
     */
    public int commitAllowingStateLoss() {
        return commit();
    }

    /**
     * This stub runs the transaction and still pushes it on the back stack when addToBackStack was
     * called; AndroidX commitNow throws IllegalStateException in that case.
     */
    public void commitNow() {
        mCommitted = true;
        mManager.executePendingTransactions();
        run();
    }

    public void commitNowAllowingStateLoss() {
        commitNow();
    }

    private void apply(Op op, boolean reverse) {
        int cmd = op.cmd;
        if (reverse) cmd = cmd == ADD ? REMOVE : cmd == REMOVE ? ADD : cmd == SHOW ? HIDE : cmd == HIDE ? SHOW : cmd == ATTACH ? DETACH : ATTACH;
        switch (cmd) {
            case ADD: mManager.addFragment(op.fragment); break;
            case REMOVE: mManager.removeFragment(op.fragment); break;
            case SHOW: mManager.showHide(op.fragment, false); break;
            case HIDE: mManager.showHide(op.fragment, true); break;
            case ATTACH: mManager.attachDetach(op.fragment, false); break;
            default: mManager.attachDetach(op.fragment, true); break;
        }
    }

    void run() {
        int nest = mAddToBackStack ? 1 : 0;
        for (Op op : mOps) {
            List<Op> now = new ArrayList<>();
            if (op.cmd <= 0) {
                for (Fragment old : new ArrayList<>(mManager.mActive)) if (old.mAdded && old.mContainerId == -op.cmd) now.add(new Op(REMOVE, old));
            } else {
                now.add(op);
            }
            for (Op o : now) {
                o.fragment.mBackStackNesting += nest;
                apply(o, false);
                mDone.add(o);
            }
        }
        if (mAddToBackStack) mManager.mBackStack.add(this);
    }

    void reverse() {
        for (Op op : mDone) op.fragment.mBackStackNesting--;
        for (int i = mDone.size() - 1; i >= 0; i--) apply(mDone.get(i), true);
    }
}
