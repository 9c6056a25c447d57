// Stand-in for the support library's android.support.v4.app.FragmentActivity: a platform Activity whose support
// fragment manager wraps the platform's own FragmentManager (so back stack and results are the platform's).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }

    // as the support library does: BACK first pops the fragment back stack
    @Override
    public void onBackPressed() {
        android.app.FragmentManager fm = getFragmentManager();
        if (fm.isStateSaved() || !fm.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
