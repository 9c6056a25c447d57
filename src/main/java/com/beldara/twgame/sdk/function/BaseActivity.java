package com.beldara.twgame.sdk.function;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected Fragment getVisibleFragment() {
        Fragment result = null;
        FragmentManager fm = getSupportFragmentManager();
        for(Fragment fragment : fm.getFragments()) {
            if(fragment != null && fragment.isVisible()) {
                result = fragment;
                break;
            }
        }
        return result;
    }
}
