/*
 * Robolectric tests of the SDK's personal-centre screen, run against a local Me2GameServer that
 * each test starts before and stops after. Each test may first save a logged-in account to
 * LoginCache, then opens the screen with Me2GameSDK.showPersonal from a host game activity. It
 * then reads the list entries and taps them, checking which activity each tap starts and with
 * which extras. The helpers share the ActivityHost, which records started intents and is pumped
 * after every action so that queued work has run before the assertions read its results.
 */
package com.beldara.twgame.sdk.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.beldara.twgame.sdk.AccountBroadcast;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameSDK;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.WebActivity;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.function.feedback.FeedbackActivity;
import com.beldara.twgame.sdk.function.notice.NoticeActivity;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.dravalix.hxbns.ActivityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me2game.server.Me2GameServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    /**
     * The Robolectric application supplies the string resources to compare against, and
     * shadowOf(app) records the broadcasts it sends.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private Me2GameServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A fresh server for every test; tearDown stops it so the next test can start its own.
        server = Me2GameServer.start();
        game = host.startGame();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensEachEntry() {
        // Logged in, so openPersonal has already waited for seven entries: the five SDK entries,
        // then the two menu entries FAQ and Member centre served by the server.
        ListView list = openPersonal(true);
        assertEquals(app.getString(R.string.tw_title_personal), text(host.top(PersonalActivity.class), R.id.header_title));
        assertEquals(List.of(app.getString(R.string.tw_title_notice), app.getString(R.string.tw_title_customer_service),
                app.getString(R.string.tw_title_payment_record), app.getString(R.string.tw_personal_bind),
                app.getString(R.string.tw_personal_change_account), "FAQ", "Member centre"), entries(list));

        // Positions 0 to 4 are notice, customer service, payment records, bind and change account,
        // in the order asserted above.
        assertEquals(NoticeActivity.class.getName(), tap(list, 0).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), tap(list, 1).getComponent().getClassName());
        Intent records = tap(list, 2);
        assertEquals(PaymentActivity.class.getName(), records.getComponent().getClassName());
        // Records and the other payment flows share PaymentActivity, so the mode extra is what
        // identifies this entry; bind and change account likewise share AccountActivity.
        assertEquals(PaymentActivity.MODE_RECORD, records.getIntExtra(PaymentActivity.EXTRA_MODE, 0));
        Intent bind = tap(list, 3);
        assertEquals(AccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(AccountActivity.MODE_BIND, bind.getIntExtra(AccountActivity.EXTRA_MODE, 0));
        Intent change = tap(list, 4);
        assertEquals(AccountActivity.MODE_CHANGE, change.getIntExtra(AccountActivity.EXTRA_MODE, 0));

        // no callback waits for a flow started here: its result reaches the game as a broadcast
        host.top(AccountActivity.class).onBackPressed();
        // Pumping lets the work queued by the back press run, so the cancel broadcast has been
        // sent before it is read.
        host.pump();
        // Index 0 is the first broadcast the application sent in this test.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AccountBroadcast.ACTION_CHANGE_ACCOUNT, broadcast.getAction());
        // The broadcast is addressed to the app's own package.
        assertEquals(app.getPackageName(), broadcast.getPackage());
        assertEquals(Me2GameResult.CHANGE_ACCOUNT_RESULT_CODE_CANCEL,
                broadcast.getIntExtra(AccountBroadcast.EXTRA_RESULT_CODE, 0));
    }

    @Test
    public void menuEntryOpensItsWebPage() {
        ListView list = openPersonal(true);
        // Position 5 is the first server menu entry, so its URL is the local server's menu page
        // with id 1.
        Intent page = tap(list, 5);
        assertEquals("FAQ", page.getStringExtra(WebActivity.BUNDLE_KEY_TITLE));
        assertEquals(server.url() + "/menu/page?id=1", page.getStringExtra(WebActivity.BUNDLE_KEY_URL));
        WebActivity web = host.top(WebActivity.class);
        assertEquals("FAQ", text(web, R.id.header_title));

        // The header's left button closes the page; after the pump no WebActivity is left and the
        // personal screen is current again.
        web.findViewById(R.id.header_left).performClick();
        host.pump();
        assertNull(host.top(WebActivity.class));
        assertEquals(PersonalActivity.class, host.current().getClass());
    }

    @Test
    public void withoutLoginShowsOnlyTheSdkEntries() {
        ListView list = openPersonal(false);
        // Without a login only a toast comes back, and it may arrive after openPersonal returns,
        // so the test waits for it; the list keeps only the five SDK entries.
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void aMenuThatIsNoListIsANetworkError() {
        // The menu API now answers with the server data's "menu" object, a JSON object where the
        // screen expects a list.
        server.api("/api/menu", body -> server.data().getAsJsonObject("menu"));
        ListView list = openPersonal(false);
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app.getString(R.string.tw_net_error), ShadowToast.getTextOfLatestToast());
        assertEquals(5, list.getAdapter().getCount());
    }

    /**
     * When logged in, an account with a token issued by the server is cached before the screen
     * opens, and the method waits until all seven entries load. When not logged in it returns at
     * once, so callers wait on their own condition.
     */
    private ListView openPersonal(boolean loggedIn) {
        if (loggedIn) {
            UserAccount account = new UserAccount();
            account.setAccount("demo@me2game.test");
            account.setAuthToken(server.issueToken("demo@me2game.test"));
            LoginCache.getInstance().saveAccount(account);
        }
        Me2GameSDK.showPersonal(game);
        host.pump();
        ListView list = host.top(PersonalActivity.class).findViewById(R.id.lv_personal);
        if (loggedIn) {
            assertTrue(host.waitFor(() -> list.getAdapter().getCount() == 7));
        }
        return list;
    }

    private Intent tap(ListView list, int position) {
        int before = host.started().size();
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.pump();
        List<Intent> started = host.started();
        // At least one new intent must have been started; the newest one is returned.
        assertTrue(started.size() > before);
        return started.get(started.size() - 1);
    }

    /**
     * Collects the adapter's items in list order, so they can be compared with the expected
     * titles.
     */
    private static List<Object> entries(ListView list) {
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            entries.add(list.getAdapter().getItem(i));
        }
        return entries;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
