/*
 * Robolectric tests for NoticeActivity against a local Me2GameServer whose notice data setUp
 * enlarges before the activity starts. The tests take each tab's RecyclerView from the pager and
 * use host.waitFor until rows are bound. They scroll with synthetic drags to load further pages;
 * loadNextPage expects an eleventh child that is a bound notice row. The detail test opens a row,
 * checks the fragment back stack and the HTML loaded into the WebView, then removes a notice from
 * the server data to reach the not-found toast.
 */
package com.beldara.twgame.sdk.function.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;
import com.dravalix.hxbns.ActivityHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me2game.server.Me2GameServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private Me2GameServer server;
    private NoticeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Me2GameServer.start();
        // 9 more of each category, older than those of the data file: 11 of each in all
        JsonArray items = server.data().getAsJsonObject("notice").getAsJsonArray("items");
        for (int i = 1; i <= 9; i++) {
            for (int category : new int[] {1001, 1002}) {
                JsonObject notice = new JsonObject();
                // IDs are 101-109 for category 1001 and 201-209 for 1002, e.g. 1002 % 1000 * 100 +
                // 3 = 203; the subjects reuse those numbers.
                notice.addProperty("NoticeID", category % 1000 * 100 + i);
                notice.addProperty("NoticeCategoryID", category);
                // Dates run 2026-11-01 to 2026-11-09; a single-digit i keeps the "0" prefix valid.
                notice.addProperty("NoticeDate", "2026-11-0" + i + "T08:00:00");
                notice.addProperty("Subject", "Notice " + (category % 1000 * 100 + i));
                notice.addProperty("Content", "<p>Notice " + i + "</p>");
                items.add(notice);
            }
        }
        // Started only after the data is edited, so the activity's first requests already see the
        // 18 added notices.
        activity = host.start(new Intent(app, NoticeActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsBothTabsAcrossTwoPages() {
        ViewGroup pager = activity.findViewById(R.id.vp_notice);
        // Page 0 holds the system list and page 1 the events list, each with its own rv_notice.
        RecyclerView system = pager.getChildAt(0).findViewById(R.id.rv_notice);
        RecyclerView events = pager.getChildAt(1).findViewById(R.id.rv_notice);
        // The first page of each tab brings 10 rows.
        assertTrue(host.waitFor(() -> system.getChildCount() == 10 && events.getChildCount() == 10));
        assertEquals("Version 1.2 is out", text(system, 0, R.id.tv_notice_subject));
        // Only the date part of the notice's timestamp is shown.
        assertEquals("2026-12-05", text(system, 0, R.id.tv_notice_date));
        // getCreatedFromResId gives the resource the icon drawable came from, compared with each
        // category's mipmap.
        assertEquals(R.mipmap.tw_icon_notice_sys, icon(system, 0));
        loadNextPage(system);
        // The eleventh row, the first one after the first ten, must hold Notice 101.
        assertEquals("Notice 101", text(system, 10, R.id.tv_notice_subject));
        // a page past the end adds nothing and takes the loading footer away
        drag(system);
        // Right after the drag there is one child more than the 11 rows.
        assertEquals(12, system.getChildCount());
        // Once the empty page is handled the list is back to 11 children, with row 10 unchanged.
        assertTrue(host.waitFor(() -> system.getChildCount() == 11));
        assertEquals("Notice 101", text(system, 10, R.id.tv_notice_subject));

        ((ViewGroup) activity.findViewById(R.id.ttv_notice)).getChildAt(1).performClick();
        assertEquals("Double experience weekend", text(events, 0, R.id.tv_notice_subject));
        assertEquals(R.mipmap.tw_icon_notice_act, icon(events, 0));
        loadNextPage(events);
        assertEquals("Notice 201", text(events, 10, R.id.tv_notice_subject));
    }

    @Test
    public void showsDetailHtmlAndGoesBack() {
        // The first rv_notice in the hierarchy is the system tab's list.
        RecyclerView system = activity.findViewById(R.id.rv_notice);
        assertTrue(host.waitFor(() -> system.getChildCount() == 10));
        system.getChildAt(0).performClick();
        assertTrue(host.waitFor(() -> activity.findViewById(R.id.tv_notice_detail_title) != null
                && "Version 1.2 is out".equals(((TextView) activity.findViewById(R.id.tv_notice_detail_title)).getText().toString())));
        assertEquals("2026-12-05", ((TextView) activity.findViewById(R.id.tv_notice_detail_time)).getText().toString());
        WebView web = activity.findViewById(R.id.wv_notice_detail_content);
        assertEquals("<h3>Version 1.2</h3><ul><li>New dungeon</li><li>Guild wars</li></ul>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Opening the detail adds a second back stack entry on top of the list's.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The detail header's left button pops one entry and shows the list again.
        activity.findViewById(R.id.header_notice_detail).findViewById(R.id.header_left).performClick();
        host.pump();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(system.isShown());

        // a notice the server has withdrawn meanwhile
        server.data().getAsJsonObject("notice").getAsJsonArray("items").remove(0);
        // The row is clicked after the server data changed, so its detail request reaches the
        // server's current data.
        system.getChildAt(1).performClick();
        // The test expects this exact toast text.
        assertTrue(host.waitFor(() -> "Notice not found: 1".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Drags the list to its end and waits for the next page to be added after the first ten notices. */
    private void loadNextPage(RecyclerView list) {
        assertTrue(host.waitFor(() -> list.isShown() && list.getHeight() > 0));
        drag(list);
        // A bound eleventh row must have a subject view.
        assertTrue(host.waitFor(() -> list.getChildCount() == 11 && list.getChildAt(10).findViewById(R.id.tv_notice_subject) != null));
    }

    /** Drags the list up by its whole length, to its end. */
    private static void drag(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 5000 and moves to 2500, then to 0, 10 ms apart, so the content
        // scrolls 5000 pixels toward its end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 2500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    private static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int icon(ViewGroup list, int row) {
        // Reads the resource id the row's icon drawable was created from.
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.iv_notice_icon)).getDrawable()).getCreatedFromResId();
    }
}
