/*
 * Builds the personal center list from five fixed entries and then appends the menu items the
 * server marks for display. Taps on the fixed positions open notices, customer service, payment
 * records, binding or account switching. Taps further down open the matching server menu in a web
 * page. The menu request is tagged with the class name and cancelled on destroy.
 */
package com.beldara.twgame.sdk.function.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.function.WebActivity;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.function.notice.NoticeActivity;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.internal.AccountSession;
import com.beldara.twgame.sdk.internal.ServerRequest;
import com.beldara.twgame.sdk.internal.MenuItem;
import com.beldara.twgame.sdk.internal.SdkConfig;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心：公告、客服、充值记录、绑定、切换帐号，以及服务器下发的菜单
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = PersonalActivity.class.getSimpleName();
    /**
     * The number of fixed titles added in onCreate, and so the list position of the first server
     * menu.
     */
    private static final int MENU_START = 5;

    /**
     * titles feeds the list view and menus holds only the server entries, so titles[MENU_START +
     * i] always belongs to menus[i].
     */
    private final List<String> titles = new ArrayList<>();
    private final List<MenuItem> menus = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_personal);
        HeaderView header = findViewById(R.id.header_personal);
        // The activity is the header's click listener, and onClick closes the screen for the left
        // header button.
        header.setup(R.string.tw_title_personal, this);

        titles.add(getString(R.string.tw_title_notice));
        titles.add(getString(R.string.tw_title_customer_service));
        titles.add(getString(R.string.tw_title_payment_record));
        titles.add(getString(R.string.tw_personal_bind));
        titles.add(getString(R.string.tw_personal_change_account));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        ListView listView = findViewById(R.id.lv_personal);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request is sent after the adapter is attached, so server entries appear in place
        // when the reply arrives.
        requestMenu();
    }

    private void requestMenu() {
        ServerRequest.post(this, SdkConfig.getApiHost() + "/api/menu", ServerRequest.authBody(), TAG,
                new TypeToken<List<MenuItem>>(){}.getType(), new ICallback<List<MenuItem>>() {
                    @Override
                    public void onCallback(int code, String desc, List<MenuItem> items) {
                        // On failure only a toast is shown, and the list keeps its five fixed
                        // entries.
                        if (code != 0) {
                            ToastUtil.show(PersonalActivity.this, desc);
                            return;
                        }
                        for (MenuItem item : items) {
                            // Hidden items are skipped in both lists together, which keeps
                            // positions and menus aligned.
                            if (item.isDisplay()) {
                                menus.add(item);
                                titles.add(item.getMenuName());
                            }
                        }
                        // Both lists were changed in place, so the existing adapter only needs to
                        // redraw.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case 2:
                // The payment activity is opened in record mode, where back closes it without
                // reporting a payment cancel.
                startActivity(new Intent(this, PaymentActivity.class)
                        .putExtra(PaymentActivity.EXTRA_MODE, PaymentActivity.MODE_RECORD));
                break;
            case 3:
                AccountSession.getInstance().bind(this, null);
                break;
            case 4:
                AccountSession.getInstance().changeAccount(this, null);
                break;
            default:
                // Example: position 6 maps to menus.get(1), the second displayed server menu.
                MenuItem item = menus.get(position - MENU_START);
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.BUNDLE_KEY_TITLE, item.getMenuName());
                intent.putExtra(WebActivity.BUNDLE_KEY_URL, item.getUrl());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This drops the menu request if the screen closes first, so the callback does not touch a
        // destroyed activity.
        ServerRequest.cancel(TAG);
    }
}
