/*
 * Exercises the feedback screen against a local test server, with a logged-in account put straight
 * into the login cache instead of going through the login screens. Tests submit through the form
 * or through FeedbackApi directly, then check the reports the server stored and the history list
 * with its paging, pull-to-refresh and detail pages. submitted counts the answers from
 * FeedbackApi, and each submission starts only after the previous one has answered, so reports
 * reach the server in order.
 */
package com.beldara.twgame.sdk.function.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldara.twgame.sdk.Me2GameSDKSetting;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.internal.FeedbackApi;
import com.beldara.twgame.sdk.internal.ServerRequest;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.dravalix.hxbns.ActivityHost;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me2game.server.FeedbackRoutes;
import me2game.server.Me2GameServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private static final String ACCOUNT = "player@example.com";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private Me2GameServer server;
    /**
     * Count of FeedbackApi answers received in a test; it also numbers the next question's text.
     */
    private int submitted;

    @Before
    public void setUp() throws Exception {
        server = Me2GameServer.start();
        Me2GameSDKSetting setting = new Me2GameSDKSetting();
        setting.setGameId("1001");
        // The cache is given the app and a setting with game id 1001 before the account is saved
        // into it.
        LoginCache.getInstance().init(app);
        LoginCache.getInstance().setSetting(setting);
        logIn(ACCOUNT);
    }

    private void logIn(String name) {
        UserAccount account = new UserAccount();
        account.setAccount(name);
        // The token comes from the server itself, so the feedback calls that send it are accepted.
        account.setAuthToken(server.issueToken(name));
        LoginCache.getInstance().saveAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submitsFeedbackWithTypeServerAndRole() {
        // a role the game reported (as the zenvovo proxy's setDatas does) joins those of the data file
        Map<String, String> reported = new HashMap<>();
        reported.put("GameID", "1001");
        reported.put("ServerID", "s1");
        reported.put("RoleID", "10002");
        reported.put("RoleName", "Dara");
        int[] answer = {0};
        // Reports a role to the server before the screen opens; an answer code of 1 shows the
        // report was stored.
        ServerRequest.post(app, server.url() + "/api/role/report", reported, "test", (code, msg, data) -> answer[0] = code);
        assertTrue(host.waitFor(() -> answer[0] == 1));
        FeedbackActivity activity = host.start(new Intent(app, FeedbackActivity.class));
        ViewGroup tabs = activity.findViewById(R.id.ttv_feedback);
        assertEquals(app.getString(R.string.tw_title_feedback), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.tw_title_feedback_history), ((TextView) tabs.getChildAt(1)).getText().toString());
        Spinner type = activity.findViewById(R.id.sp_feedback_type);
        Spinner gameServer = activity.findViewById(R.id.sp_feedback_game_service);
        Spinner role = activity.findViewById(R.id.sp_feedback_game_role);
        // Waits for the spinners to fill: three types, two servers and two roles.
        assertTrue(host.waitFor(() -> type.getCount() == 3 && gameServer.getCount() == 2 && role.getCount() == 2));
        type.setSelection(2);
        gameServer.setSelection(1);
        // The role list follows the chosen server, so its count is awaited again before a role is
        // picked.
        assertTrue(host.waitFor(() -> role.getCount() == 2));
        role.setSelection(1);
        host.pump();

        // the server wants a description
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(host.waitFor(() -> "Please describe your problem".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) activity.findViewById(R.id.et_feedback_phone)).setText("0912345678");
        ((EditText) activity.findViewById(R.id.et_feedback_email)).setText("player@example.com");
        EditText content = activity.findViewById(R.id.et_feedback_content);
        content.setText("The game crashes in the dungeon.");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your feedback No. 2 has been received. Customer service will answer you soon.",
                ((TextView) dialog.findViewById(R.id.tv_dialog_tips)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        // Confirming the receipt dialog clears the description field.
        assertEquals("", content.getText().toString());

        JsonObject report = server.data().getAsJsonObject("feedback").getAsJsonObject("reports")
                .getAsJsonArray(ACCOUNT).get(0).getAsJsonObject();
        // Compares the stored report only up to CreateTime, whose value differs on every run;
        // server and role are the second entries picked above, and Status 0 with ReadStatus 0 is
        // how a new report is stored.
        assertEquals("{\"ReportID\":2,\"GameID\":\"1001\",\"GameName\":\"hxbns\",\"Title\":\"Bug\","
                + "\"Contents\":\"The game crashes in the dungeon.\",\"ServerID\":\"s2\",\"ServerName\":\"Dusk\","
                + "\"RoleID\":\"20002\",\"RoleName\":\"Cael\",\"Phone\":\"0912345678\",\"Email\":\"player@example.com\","
                + "\"Status\":0,\"StatusName\":\"Pending\",\"ReadStatus\":0", report.toString().split(",\"CreateTime")[0]);
        // the history tab was reloaded with the new feedback
        RecyclerView history = activity.findViewById(R.id.rv_feedback_history);
        assertTrue(host.waitFor(() -> history.getChildCount() == 1));
        assertEquals("Bug", ((TextView) history.getChildAt(0).findViewById(R.id.tv_feedback_history_content)).getText().toString());
    }

    @Test
    public void historyPagesAndPullToRefresh() {
        submit(11);
        FeedbackActivity activity = host.start(new Intent(app, FeedbackActivity.class));
        ((ViewGroup) activity.findViewById(R.id.ttv_feedback)).getChildAt(1).performClick();
        RecyclerView history = activity.findViewById(R.id.rv_feedback_history);
        // History shows ten rows on its first page; the height check makes sure the list is laid
        // out, so the drag below can scroll it.
        assertTrue(host.waitFor(() -> history.getChildCount() == 10 && history.getHeight() > 0));
        assertEquals("【hxbns】", text(history, 0, R.id.tv_feedback_history_type_label));

        // a page that fails takes its loading footer away and is asked for again on the next drag
        server.failNext("/api/feedback/history", 1500, "Server busy");
        // A long upward drag scrolls to the end and asks for the next page, which the server has
        // been told to fail once.
        drag(history, 5000, 0);
        assertTrue(host.waitFor(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()) && history.getChildCount() == 10));
        drag(history, 5000, 0);
        // The page asked for again adds the eleventh row, a content row and not a loading footer.
        assertTrue(host.waitFor(() -> history.getChildCount() == 11 && history.getChildAt(10).findViewById(R.id.tv_feedback_history_content) != null));

        submit(1);
        // From the top, a downward drag on the refresh layout reloads from the first page, which
        // shows ten of the twelve stored reports.
        history.scrollTo(0, 0);
        drag(activity.findViewById(R.id.srl_feedback_history), 10, 400);
        assertTrue(host.waitFor(() -> history.getChildCount() == 10));
        assertEquals(12, server.data().getAsJsonObject("feedback").getAsJsonObject("reports").getAsJsonArray(ACCOUNT).size());
    }

    @Test
    public void historyNeedsLogin() {
        // With no account in the cache, opening the screen ends in a toast asking the user to log
        // in.
        LoginCache.getInstance().clear();
        host.start(new Intent(app, FeedbackActivity.class));
        assertTrue(host.waitFor(() -> "Please log in first".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void detailAnsweredAndUnansweredAndBack() {
        submit(2);
        // Answers one of the two reports on the server, so the list holds one answered and one
        // unanswered item.
        FeedbackRoutes.answer(server, 2, "We fixed it in version 1.2.");
        FeedbackActivity activity = host.start(new Intent(app, FeedbackActivity.class));
        ((ViewGroup) activity.findViewById(R.id.ttv_feedback)).getChildAt(1).performClick();
        RecyclerView history = activity.findViewById(R.id.rv_feedback_history);
        assertTrue(host.waitFor(() -> history.getChildCount() == 2));

        history.getChildAt(0).performClick();
        assertTrue(host.waitFor(() -> activity.findViewById(R.id.tv_feedback_history_detail_ask_content) != null
                && "Question 2".equals(((TextView) activity.findViewById(R.id.tv_feedback_history_detail_ask_content)).getText().toString())));
        assertEquals("【hxbns】Account：", ((TextView) activity.findViewById(R.id.tv_feedback_history_detail_ask_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_feedback_history_detail_unanswered).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_feedback_history_detail_answered).getVisibility());
        // The detail page adds a second back stack entry on top of the history.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The header's left button pops only the detail page.
        activity.findViewById(R.id.header_feedback_history_detail).findViewById(R.id.header_left).performClick();
        host.pump();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(history.isShown());

        history.getChildAt(1).performClick();
        assertTrue(host.waitFor(() -> activity.findViewById(R.id.layout_feedback_history_detail_answered) != null
                && activity.findViewById(R.id.layout_feedback_history_detail_answered).isShown()));
        assertEquals("We fixed it in version 1.2.", ((TextView) activity.findViewById(R.id.tv_feedback_history_detail_answer_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_feedback_history_detail_unanswered).getVisibility());

        // The first back pops the detail page; the second, with only the history entry left,
        // finishes the activity.
        activity.onBackPressed();
        host.pump();
        assertTrue(history.isShown());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Submits count questions of type 1 one after another, as the form would. */
    private void submit(int count) {
        // goal is fixed before submitting starts; each answer raises submitted and starts the next
        // call until goal is reached, e.g. submitted 0 and count 11 give goal 11 and eleven
        // chained calls.
        int goal = submitted + count;
        next(goal);
        assertTrue(host.waitFor(() -> submitted == goal));
    }

    private void next(int goal) {
        // Each call starts only after the previous answer, so the questions are numbered 1, 2, 3
        // in order; any answer counts, whatever its code.
        new FeedbackApi().submitFeedback(app, 1, "", "", "Question " + (submitted + 1), "1001", "s1", "Dawn", "10001", "Aria",
                (code, msg, data) -> {
                    submitted++;
                    if (submitted < goal) {
                        next(goal);
                    }
                });
    }

    /**
     * Reads a TextView's text from one row of a laid-out list.
     */
    private static String text(ViewGroup list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Builds a one-finger drag at x 10: down at fromY, moves to the midpoint and to toY, then up,
     * 10 ms apart. From 5000 to 0 scrolls a list up; from 10 to 400 pulls it down.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
