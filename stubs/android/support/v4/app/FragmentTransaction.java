// Stand-in for the support library's android.support.v4.app.FragmentTransaction: a wrapper over a platform
// android.app.FragmentTransaction, given each support fragment's platform host.
package android.support.v4.app;

/**
 * Unlike the support library's transaction, this one offers no remove() or show(), so hide()
 * cannot be undone through it.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        platform.add(fragment.host, tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        platform.add(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        platform.replace(containerViewId, fragment.host, tag);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        platform.hide(fragment.host);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        platform.attach(fragment.host);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        platform.detach(fragment.host);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        platform.addToBackStack(name);
        return this;
    }

    public int commit() {
        return platform.commit();
    }

    public int commitAllowingStateLoss() {
        return platform.commitAllowingStateLoss();
    }
}
