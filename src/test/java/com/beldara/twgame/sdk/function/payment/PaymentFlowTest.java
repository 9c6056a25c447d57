/*
 * Robolectric tests for payment through Me2GameSDK.pay against a local Me2GameServer, with an
 * account saved in LoginCache whose token the server issued. Each test goes through pay, which
 * waits until PaymentActivity shows a non-empty channel list, and then drives a channel. The SDK's
 * callback lands in answer, whose code, desc and order fields the tests poll with host.waitFor.
 * Web channels are played by payOnWebPage: it fetches the pay page over HTTP, posts the page's
 * hidden form to the server and passes the returned redirect URL to the page's WebViewClient.
 * Google Play purchases go through PlayBillingService; the test without payNextPurchase gets a
 * cancel, and the tests with it get a paid purchase.
 */
package com.beldara.twgame.sdk.function.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingService;
import com.beldara.twgame.sdk.Me2GameOrderInfo;
import com.beldara.twgame.sdk.Me2GamePaymentType;
import com.beldara.twgame.sdk.Me2GameSDK;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.dravalix.hxbns.ActivityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me2game.server.Me2GameServer;

/** Payment through Me2GameSDK.pay: web channels, Google Play, back out, server errors, point cards, records. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private Me2GameServer server;
    private Activity game;
    /**
     * Written only by answer; code stays null until the SDK has answered, and tests that pay more
     * than once reset it themselves.
     */
    private Integer code;
    private String desc;
    private Me2GameOrderInfo answered;

    @Before
    public void setUp() throws Exception {
        server = Me2GameServer.start();
        game = host.startGame();
        UserAccount account = new UserAccount();
        account.setAccount("payer@example.com");
        // The server issues the token, so pay requests made for this account are accepted; the
        // account is saved before any test calls pay.
        account.setAuthToken(server.issueToken("payer@example.com"));
        LoginCache.getInstance().saveAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webChannelPaysAndAnswersTheOrder() throws IOException {
        PaymentActivity activity = pay("G-1", "Gold x100", "30", Me2GamePaymentType.ALL_CHANNEL);
        assertEquals("Gold x100", text(activity, R.id.tv_pay_channel_product_name));
        assertEquals("TWD 30", text(activity, R.id.tv_pay_channel_product_price));
        // ALL_CHANNEL lists four channels from the server data.
        assertEquals(4, channels(activity).getCount());

        // Paying on channel 0 must give ResultCode 0, and the result screen names that channel as
        // Credit card.
        assertEquals(0, payOnWebPage(activity, 0, "pay"));
        assertEquals(app.getString(R.string.tw_pay_success), text(activity, R.id.tv_pay_result_code));
        assertEquals("Credit card", text(activity, R.id.tv_pay_result_payment_channel));
        assertEquals("TWD 30", text(activity, R.id.tv_pay_result_price));
        // The serial shown is the payment's own, starting with ME, not the game's G-1.
        assertTrue(text(activity, R.id.tv_pay_result_order_serial).startsWith("ME"));
        // Closing the result screen sends the callback with code 0 and the game's order, so
        // answered keeps the serial G-1.
        activity.findViewById(R.id.header_iv_right).performClick();
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(0, (int) code);
        assertEquals("G-1", answered.getOrderSerial());
        assertEquals("Gold x100", answered.getProductName());
    }

    @Test
    public void cancelOnTheWebPageAnswersCancel() throws IOException {
        PaymentActivity activity = pay("G-2", "Gold x100", "30", Me2GamePaymentType.ALL_CHANNEL);
        // Cancel gives -5002 both in the page's outcome and in the callback, with no order passed
        // back.
        assertEquals(-5002, payOnWebPage(activity, 1, "cancel"));
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(-5002, (int) code);
        assertNull(answered);
    }

    @Test
    public void googlePlayUnpaidAnswersCancel() {
        PaymentActivity activity = pay("G-3", "Gem pack", "0.99", Me2GamePaymentType.OTHER_CHANNEL);
        // OTHER_CHANNEL lists only Google Play.
        assertEquals(1, channels(activity).getCount());
        clickChannel(activity, 0);
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(-5002, (int) code);
        assertEquals(app.getString(R.string.tw_pay_cancel), desc);
        // The purchase must have gone through an activity whose class name ends in
        // PlayPurchaseScreen.
        assertTrue(host.started().stream().anyMatch(i -> i.getComponent().getClassName().endsWith("PlayPurchaseScreen")));
    }

    @Test
    public void googlePlayPaidIsCheckedByThePayServer() {
        PaymentActivity activity = pay("G-4", "Gem pack", "0.99", Me2GamePaymentType.OTHER_CHANNEL);
        // Makes the next purchase succeed, so the server has a purchase to check.
        PlayBillingService.payNextPurchase();
        clickChannel(activity, 0);
        assertTrue(host.waitFor(() -> activity.findViewById(R.id.tv_pay_result_code) != null));
        assertEquals(app.getString(R.string.tw_pay_success), text(activity, R.id.tv_pay_result_code));
        assertEquals("Google Play", text(activity, R.id.tv_pay_result_payment_channel));
        // The back key on the result screen answers the game just as the close button does.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(0, (int) code);
        assertEquals("G-4", answered.getOrderSerial());
    }

    @Test
    public void purchaseNotSignedForTheLicenceKeyFails() throws Exception {
        // the channel hands over a licence key that is not the one Google Play signs this app's purchases with
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        server.data().getAsJsonObject("payment").getAsJsonObject("google").addProperty("PublicKey",
                Base64.getEncoder().encodeToString(keys.generateKeyPair().getPublic().getEncoded()));
        PaymentActivity activity = pay("G-5", "Crystal pack", "0.99", Me2GamePaymentType.OTHER_CHANNEL);
        PlayBillingService.payNextPurchase();
        clickChannel(activity, 0);
        assertTrue(host.waitFor(() -> activity.findViewById(R.id.tv_pay_result_code) != null));
        assertEquals(app.getString(R.string.tw_pay_fail), text(activity, R.id.tv_pay_result_code));
        assertEquals("Iab purchase fail", text(activity, R.id.tv_pay_result_desc));
        activity.findViewById(R.id.header_iv_right).performClick();
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(-5001, (int) code);
    }

    @Test
    public void backOutOfTheChannelListAnswersCancel() {
        PaymentActivity activity = pay("G-6", "Gold x100", "30", Me2GamePaymentType.ALL_CHANNEL);
        // Back on the channel list finishes PaymentActivity and answers -5002.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(-5002, (int) code);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorOnTheChannelListShowsTipsThenFails() {
        // An order with an empty serial gets a tips dialog before any channel list appears.
        Me2GameSDK.pay(game, order("", "Gold x100", "30", Me2GamePaymentType.ALL_CHANNEL), this::answer);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_tips) != null));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("The order has no order serial or product id", text(tips.findViewById(R.id.tv_dialog_tips)));
        // The game gets no answer while the dialog is up; confirm sends -5001 with the dialog's
        // message as desc.
        assertNull(code);
        tips.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(-5001, (int) code);
        assertEquals("The order has no order serial or product id", desc);
    }

    @Test
    public void pointCardOrderHidesNameAndPriceAndListsPointCards() {
        // POINT_CART_CHANNEL with an empty price hides the name and price and lists only the two
        // point card channels.
        PaymentActivity activity = pay("G-7", "Points", "", Me2GamePaymentType.POINT_CART_CHANNEL);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_channel_product_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_channel_product_price).getVisibility());
        ListView list = channels(activity);
        assertEquals(2, list.getCount());
        // getView with a null convertView builds a fresh row to read the channel name from.
        assertEquals("MyCard", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_pay_channel_name)));
        assertEquals("GASH+", text(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_pay_channel_name)));
    }

    @Test
    public void recordsAreEmptyBeforeAndListTwoPaymentsAfter() throws IOException {
        PaymentActivity records = openRecords();
        // With no payments yet, the empty view is visible.
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_payment_record_empty).getVisibility());
        records.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.pump();

        // Two payments on channel 1, which the records show as ATM transfer; code is reset so each
        // waitFor waits for that payment's own answer.
        for (String[] item : new String[][] {{"G-8", "Gold x100", "30"}, {"G-9", "Gold x500", "150"}}) {
            code = null;
            PaymentActivity activity = pay(item[0], item[1], item[2], Me2GamePaymentType.ALL_CHANNEL);
            assertEquals(0, payOnWebPage(activity, 1, "pay"));
            activity.findViewById(R.id.header_iv_right).performClick();
            assertTrue(host.waitFor(() -> code != null));
        }
        records = openRecords();
        ListView list = records.findViewById(R.id.lv_payment_record);
        assertEquals(View.GONE, records.findViewById(R.id.tv_payment_record_empty).getVisibility());
        assertEquals(2, list.getCount());
        // Row 0 is the second payment, G-9, so the newest comes first.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Gold x500", text(newest.findViewById(R.id.tv_payment_record_product_name)));
        assertEquals("(ATM transfer)", text(newest.findViewById(R.id.tv_payment_record_product_type_name)));
        // Records show the price without a space, unlike "TWD 30" on the channel screen.
        assertEquals("TWD150", text(newest.findViewById(R.id.tv_payment_record_product_price)));
    }

    private Me2GameOrderInfo order(String serial, String name, String price, int type) {
        Me2GameOrderInfo order = new Me2GameOrderInfo();
        order.setOrderSerial(serial);
        // Non-word characters are removed and the rest lowercased, e.g. "Gold x100" gives the
        // suffix "goldx100".
        order.setProductId("com.dravalix.hxbns." + name.replaceAll("\\W", "").toLowerCase());
        order.setProductName(name);
        order.setProductPrice(price);
        order.setCurrencyType("TWD");
        order.setPaymentType(type);
        return order;
    }

    private void answer(int code, String desc, Me2GameOrderInfo data) {
        this.code = code;
        this.desc = desc;
        this.answered = data;
    }

    /** Me2GameSDK.pay and waits for the channel list. */
    private PaymentActivity pay(String serial, String name, String price, int type) {
        Me2GameSDK.pay(game, order(serial, name, price, type), this::answer);
        // Waits until the top PaymentActivity has bound its channel list and it is not empty.
        assertTrue(host.waitFor(() -> host.top(PaymentActivity.class) != null
                && host.top(PaymentActivity.class).findViewById(R.id.lv_pay_channel) != null
                && channels(host.top(PaymentActivity.class)).getCount() > 0));
        return host.top(PaymentActivity.class);
    }

    private PaymentActivity openRecords() {
        PaymentActivity records = host.start(new Intent(app, PaymentActivity.class)
                .putExtra("payment_mode", PaymentActivity.MODE_RECORD));
        // Waits until the latest dialog, if there is one, is no longer showing.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        return records;
    }

    private ListView channels(Activity activity) {
        return activity.findViewById(R.id.lv_pay_channel);
    }

    private void clickChannel(Activity activity, int position) {
        ListView list = channels(activity);
        // Clicks with a row the adapter builds, passing the position as both position and id, then
        // pumps so the started screen comes up.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.pump();
    }

    /**
     * Picks a web channel and plays the browser on its pay page: the player presses the button (pay or cancel), the
     * page sends the browser on to the outcome, which is what the page's WebViewClient is told. Returns its code.
     */
    private int payOnWebPage(PaymentActivity activity, int channel, String button) throws IOException {
        clickChannel(activity, channel);
        WebPayActivity web = host.top(WebPayActivity.class);
        WebView view = web.findViewById(R.id.web_pay_content);
        // Fetches with a GET the URL the WebView last loaded.
        String page = http(shadowOf(view).getLastLoadedUrl(), null);
        StringBuilder form = new StringBuilder();
        // Each hidden input is appended as &name=value in page order, which gives the form the
        // server's submit endpoint reads.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
        }
        // The button's action leads the posted body, followed by the hidden fields.
        String answer = http(server.url() + "/pay/web/submit", "action=" + button + form);
        // The answer sends the browser on through a url= target that ends at the closing quote.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(answer);
        assertTrue(refresh.find());
        // Reverses the HTML escaping of & and quotes in the target.
        String outcome = refresh.group(1).replace("&amp;", "&").replace("&quot;", "\"");
        // The WebViewClient must take over the outcome URL, and doing so finishes WebPayActivity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, outcome));
        assertTrue(web.isFinishing());
        host.pump();
        // The code sits in URL-encoded JSON, e.g. "%22ResultCode%22%3A-5002%2C" yields -5002.
        return Integer.parseInt(outcome.replaceAll(".*%22ResultCode%22%3A(-?\\d+).*", "$1"));
    }

    private static String http(String url, String form) throws IOException {
        // Sends a POST with form as the body when form is given, otherwise a GET, and returns the
        // answer decoded as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        connection.getInputStream().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
