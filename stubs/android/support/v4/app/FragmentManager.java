// Stand-in for the support library's android.support.v4.app.FragmentManager: a wrapper over the platform's
// android.app.FragmentManager that hands support fragments to it through their platform hosts.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the support library's manager, this one offers no findFragmentById,
 * executePendingTransactions or back-stack listeners.
 */
public class FragmentManager {

    private final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return Fragment.of(platform.findFragmentByTag(tag));
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : platform.getFragments()) {
            Fragment support = Fragment.of(fragment);
            if (support != null) {
                fragments.add(support);
            }
        }
        return fragments;
    }

    public void popBackStack() {
        platform.popBackStack();
    }

    public int getBackStackEntryCount() {
        return platform.getBackStackEntryCount();
    }
}
