/*
 * Base for the SDK's fragments: onCreateView builds the view through subclass hooks in a fixed
 * order, and the other abstract methods are hooks that the hosting screens call.
 */
package com.beldara.twgame.sdk.function;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is taken here, so mContext stays null until the view is first created.
        mContext = getActivity();
        View view = inflater.inflate(initLayoutId(), container, false);
        // Views are bound before the arguments are read, so initBundle can fill the views it has
        // just found.
        initView(view);
        initBundle();
        return view;
    }

    protected abstract int initLayoutId();

    protected abstract void initView(View view);

    protected abstract void initBundle();

    protected abstract void requestData();

    protected abstract void refreshData();

    public abstract void onBackPressed();
}
