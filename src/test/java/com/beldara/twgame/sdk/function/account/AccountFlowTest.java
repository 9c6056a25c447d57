/*
 * Drives the account screens opened by login, changeAccount and bind as a user would, against a
 * local test server that is started fresh for each test. Helpers find the visible fragment of the
 * topmost account activity, fill its text fields, click and pump, and wait for toasts or dialogs.
 * result then checks the one answer the SDK gives and that the account screen has closed. Accounts
 * that another device would create are seeded through direct HTTP calls, and mailed or texted
 * codes are read from the server with AccountRoutes.lastSent. Each test chains a flow, such as
 * register, verify and log in, and checks the logged-in account against the login cache.
 */
package com.beldara.twgame.sdk.function.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameSDK;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.account.fragment.EmailBindFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailForgotPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailLoginFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailRegisterFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailResetPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.LoginChoiceChannelFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneBindFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneForgotPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneLoginFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneRegisterFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneResetPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.ReLoginFragment;
import com.beldara.twgame.sdk.function.account.fragment.VerifyEmailFragment;
import com.beldara.twgame.sdk.function.account.fragment.VerifySMSFragment;
import com.beldara.twgame.sdk.internal.InstallIdStore;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.PartnerButton;
import com.dravalix.hxbns.ActivityHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me2game.server.AccountRoutes;
import me2game.server.Me2GameServer;

/** The account screens through Me2GameSDK.login / changeAccount / bind, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private Me2GameServer server;
    private Activity game;
    private Integer code;
    private String desc;
    private Me2GameUserInfo user;
    /**
     * One callback is shared by every SDK call in a test; result sets code back to null so that
     * the next flow's answer can be awaited.
     */
    private final ICallback<Me2GameUserInfo> answer = (c, d, u) -> { code = c; desc = d; user = u; };

    @Before
    public void setUp() throws Exception {
        server = Me2GameServer.start();
        // Most tests use the default game; the phone bind test starts another game with id 1002 in
        // place of this one.
        game = host.startGame();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- driving the screens

    private AccountActivity screen() {
        // Null once the account activity has finished, which result relies on to tell that the
        // flow closed its screen.
        return host.top(AccountActivity.class);
    }

    private Fragment shown() {
        AccountActivity activity = screen();
        Fragment shown = null;
        // The manager can hold several fragments; the last visible one in its list wins, and with
        // no account activity the loop is empty and the result is null.
        for (Fragment fragment : activity == null ? Collections.<Fragment>emptyList() : activity.getSupportFragmentManager().getFragments()) {
            shown = fragment.isVisible() ? fragment : shown;
        }
        return shown;
    }

    private View page(Class<? extends Fragment> type) {
        // Waits until a fragment of the given type is the visible one and has its view, so fields
        // found afterwards belong to the page just reached.
        assertTrue("page " + type.getSimpleName(), host.waitFor(() -> type.isInstance(shown()) && shown().getView() != null));
        return shown().getView();
    }

    /**
     * ids and texts are paired by index, so texts needs at least as many entries as ids; filling
     * does not submit, so callers click afterwards.
     */
    private View fill(Class<? extends Fragment> type, int[] ids, String... texts) {
        View page = page(type);
        for (int i = 0; i < ids.length; i++) {
            ((EditText) page.findViewById(ids[i])).setText(texts[i]);
        }
        return page;
    }

    private void click(View page, int id) {
        View view = page.findViewById(id);
        // Asserts the button is enabled first, so a click that the page would not allow a user
        // fails here instead of in a later wait.
        assertTrue("enabled " + view, view.isEnabled());
        view.performClick();
        host.pump();
    }

    private void back() {
        // Sends the back key through the activity's onKeyDown; the tests use this to leave a page
        // or to cancel a whole flow.
        screen().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.pump();
    }

    private void toast(String expected) {
        assertTrue("toast " + expected, host.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast())));
    }

    private void confirmDialog() {
        // Waits until the latest dialog is showing and holds a confirm button, then confirms it.
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        host.pump();
    }

    /**
     * Finds the channel button by partner type id across every page of the chooser's pager, moves
     * to that page and clicks the grid item; an id on no page fails the test. As the pages they
     * open show, 1000 leads to email login, 1001 to email registration, 1002 to phone login, 1004
     * to a partner sign-in page and 1005 to a guest login.
     */
    private void channel(int partnerTypeId) {
        View page = page(LoginChoiceChannelFragment.class);
        ViewPager pager = page.findViewById(R.id.vp_choice_login_channel);
        // Waits until the pager holds at least one grid page before searching it.
        assertTrue(host.waitFor(() -> pager.getChildCount() > 0));
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView grid = (GridView) pager.getChildAt(p);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((PartnerButton) grid.getAdapter().getItem(i)).getPartnerTypeId() == partnerTypeId) {
                    pager.setCurrentItem(p);
                    // performItemClick with a null view still reaches the grid's item click
                    // listener, with position and id both set to i.
                    grid.performItemClick(null, i, i);
                    host.pump();
                    return;
                }
            }
        }
        throw new AssertionError("no channel " + partnerTypeId);
    }

    /**
     * Also asserts that the account screen is gone, so a flow that answered but left its activity
     * open fails; code is cleared for the next flow in the same test.
     */
    private void result(int expectedCode, String expectedDesc) {
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(desc, expectedCode, (int) code);
        assertEquals(expectedDesc, desc);
        assertNull(screen());
        code = null;
    }

    /**
     * The user in the answer must carry the same token as the current account in the login cache.
     */
    private void loggedIn(String account, int resId) {
        result(0, app.getString(resId));
        assertEquals(account, user.getAccount());
        assertEquals(user.getAccessToken(), LoginCache.getInstance().getCurrent().getAuthToken());
    }

    // ---- the server as a mailbox / a second device

    private JsonObject api(String path, String json) throws IOException {
        return JsonParser.parseString(http(server.url() + path, json)).getAsJsonObject();
    }

    /**
     * A null body makes a plain GET, used to open confirmation links; a body turns on output,
     * which makes HttpURLConnection send a POST.
     */
    private String http(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers an account as another device would; verified unless told otherwise. */
    private void seed(String account, String password, boolean verify) throws IOException {
        // The server answers code 1 for a registration it accepted; the JSON is built by string
        // concatenation, so account and password must not contain quotes.
        assertEquals(1, api("/api/account/register", "{\"Account\":\"" + account + "\",\"Password\":\"" + password
                + "\",\"ChkPassword\":\"" + password + "\",\"ChkAgree\":true}").get("code").getAsInt());
        // An account with an @ is confirmed by opening the last link mailed to it, whose page must
        // say "confirmed"; any other account is a phone number, verified by posting the last code
        // texted to it.
        if (verify && account.contains("@")) {
            assertTrue(http(AccountRoutes.lastSent(server, account), null).contains("confirmed"));
        } else if (verify) {
            api("/api/account/verify_sms", "{\"Phone\":\"" + account + "\",\"AuthCode\":\"" + AccountRoutes.lastSent(server, account) + "\"}");
        }
    }

    /**
     * Logs in as guest through channel 1005 and checks that the cached account came from that
     * channel.
     */
    private void guest() {
        Me2GameSDK.login(game, answer);
        channel(1005);
        result(0, app.getString(R.string.tw_login_success));
        assertEquals(1005, LoginCache.getInstance().getCurrent().getPartnerTypeId());
    }

    /**
     * Field orders that fill pairs with its texts; REGISTER takes account, password and repeated
     * password, RESET the new password twice.
     */
    private static final int[] LOGIN = {R.id.et_login_account, R.id.et_login_password};
    private static final int[] REGISTER = {R.id.et_register_account, R.id.et_register_password, R.id.et_register_check_password};
    private static final int[] BIND = {R.id.et_bind_account};
    private static final int[] RESET = {R.id.et_reset_password_new_pw, R.id.et_reset_password_check_new_pw};

    // ---- jobs

    @Test
    public void emailLoginRejectsBadEmailAndWrongPassword() throws IOException {
        seed("ann@mail.com", "secret1", true);
        seed("bob@mail.com", "secret2", true);
        Me2GameSDK.login(game, answer);
        channel(1000);
        // An address with no dot after the @ keeps the login button disabled.
        View login = fill(EmailLoginFragment.class, LOGIN, "bob@mail", "secret2");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // A valid address with the other seeded account's password is rejected by the server and
        // shown as a toast, and the page stays for another try.
        fill(EmailLoginFragment.class, LOGIN, "bob@mail.com", "secret1");
        click(login, R.id.btn_login);
        toast("Wrong password");
        fill(EmailLoginFragment.class, LOGIN, "bob@mail.com", "secret2");
        click(login, R.id.btn_login);
        loggedIn("bob@mail.com", R.string.tw_login_success);
        assertEquals(LoginCache.getInstance().getCurrent().getGid(), user.getGid());
    }

    @Test
    public void emailRegisterThenConfirmMailThenLogin() throws IOException {
        // an unknown account at login leads to registration; then the chooser's Register entry
        Me2GameSDK.login(game, answer);
        channel(1000);
        // An unknown address at login leads to registration with the account carried over;
        // mismatched passwords then give the app's own check-password message.
        click(fill(EmailLoginFragment.class, LOGIN, "cat@mail.com", "secret3"), R.id.btn_login);
        toast("This account is not registered");
        View register = fill(EmailRegisterFragment.class, new int[]{R.id.et_register_password, R.id.et_register_check_password}, "secret3", "secret4");
        assertEquals("cat@mail.com", ((TextView) register.findViewById(R.id.et_register_account)).getText().toString());
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.btn_register);
        toast(app.getString(R.string.tw_error_check_password));
        fill(EmailRegisterFragment.class, REGISTER, "cat@mail.com", "secret3", "secret3");
        click(register, R.id.btn_register);
        View verify = page(VerifyEmailFragment.class);
        // Confirming before the mailed link is opened is refused; once it is opened, the same
        // button logs the new account in.
        click(verify, R.id.btn_confirm);
        toast("Please open the link in the confirmation mail first");
        assertTrue(http(AccountRoutes.lastSent(server, "cat@mail.com"), null).contains("confirmed"));
        click(verify, R.id.btn_confirm);
        loggedIn("cat@mail.com", R.string.tw_login_success);

        Me2GameSDK.logout(game);
        Me2GameSDK.login(game, answer);
        // Channel 1001 opens registration directly, without going through login first.
        channel(1001);
        register = fill(EmailRegisterFragment.class, REGISTER, "dan@mail.com", "secret5", "secret5");
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.btn_register);
        View confirm = page(VerifyEmailFragment.class);
        http(AccountRoutes.lastSent(server, "dan@mail.com"), null);
        click(confirm, R.id.btn_confirm);
        loggedIn("dan@mail.com", R.string.tw_login_success);
    }

    @Test
    public void emailForgotPasswordThenTemporaryPasswordThenNewOne() throws IOException {
        seed("eve@mail.com", "secret1", true);
        Me2GameSDK.login(game, answer);
        channel(1000);
        // Forgot password carries the typed address over; the password field may stay empty here.
        click(fill(EmailLoginFragment.class, LOGIN, "eve@mail.com", ""), R.id.tv_login_forgot_password);
        View forgot = page(EmailForgotPasswordFragment.class);
        EditText email = forgot.findViewById(R.id.et_forgot_password_account);
        assertEquals("eve@mail.com", email.getText().toString());
        email.setText("eve@");
        assertFalse(forgot.findViewById(R.id.btn_confirm).isEnabled());
        email.setText("eve@mail.com");
        click(forgot, R.id.btn_confirm);
        confirmDialog();
        // The server mails a temporary password; logging in with it leads to the reset page
        // instead of a finished login.
        String temporary = AccountRoutes.lastSent(server, "eve@mail.com");
        click(fill(EmailLoginFragment.class, LOGIN, "eve@mail.com", temporary), R.id.btn_login);
        // The two new passwords must match before the reset is sent.
        View reset = fill(EmailResetPasswordFragment.class, RESET, "secret9", "secret8");
        click(reset, R.id.btn_confirm_send);
        toast(app.getString(R.string.tw_error_check_password));
        fill(EmailResetPasswordFragment.class, RESET, "secret9", "secret9");
        click(reset, R.id.btn_confirm_send);
        loggedIn("eve@mail.com", R.string.tw_login_success);
    }

    @Test
    public void phoneLoginThenChangeAccountToAnUnverifiedNumber() throws IOException {
        seed("0933000001", "secret1", true);
        // The second number is registered but left unverified, so its login goes through SMS
        // verification first.
        seed("0933000002", "secret2", false);
        Me2GameSDK.login(game, answer);
        channel(1002);
        // A number that is too short keeps login disabled.
        View login = fill(PhoneLoginFragment.class, LOGIN, "093300", "secret1");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        click(fill(PhoneLoginFragment.class, LOGIN, "0933000001", "secret1"), R.id.btn_login);
        loggedIn("0933000001", R.string.tw_login_success);

        Me2GameSDK.changeAccount(game, answer);
        // changeAccount opens the chooser with its left header button shown.
        assertEquals(View.VISIBLE, page(LoginChoiceChannelFragment.class).findViewById(R.id.header_left).getVisibility());
        channel(1002);
        click(fill(PhoneLoginFragment.class, LOGIN, "0933000002", "secret2"), R.id.btn_login);
        toast("This account is not verified yet");
        // The code is whatever the server last texted to this number.
        fill(VerifySMSFragment.class, new int[]{R.id.et_verify_sms_code}, AccountRoutes.lastSent(server, "0933000002"));
        click(page(VerifySMSFragment.class), R.id.btn_confirm);
        loggedIn("0933000002", R.string.tw_login_success);
    }

    @Test
    public void phoneRegisterWithSmsCode() {
        Me2GameSDK.login(game, answer);
        channel(1002);
        click(page(PhoneLoginFragment.class), R.id.btn_to_register);
        View register = fill(PhoneRegisterFragment.class, REGISTER, "0944000001", "secret1", "secret1");
        // Register stays disabled until the agreement box is ticked.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.btn_register);
        // A wrong code is rejected with a toast and the page stays, so the right code goes into
        // the same view.
        View verify = fill(VerifySMSFragment.class, new int[]{R.id.et_verify_sms_code}, "0");
        click(verify, R.id.btn_confirm);
        toast("Wrong verification code");
        fill(VerifySMSFragment.class, new int[]{R.id.et_verify_sms_code}, AccountRoutes.lastSent(server, "0944000001"));
        click(verify, R.id.btn_confirm);
        loggedIn("0944000001", R.string.tw_login_success);
    }

    @Test
    public void phoneForgotPasswordThenReset() throws IOException {
        seed("0955000001", "secret1", true);
        seed("0955000002", "secret2", true);
        Me2GameSDK.login(game, answer);
        channel(1002);
        click(fill(PhoneLoginFragment.class, LOGIN, "0955000001", ""), R.id.tv_login_forgot_password);
        View forgot = page(PhoneForgotPasswordFragment.class);
        EditText phone = forgot.findViewById(R.id.et_forgot_password_account);
        assertEquals("0955000001", phone.getText().toString());
        phone.setText("09550");
        assertFalse(forgot.findViewById(R.id.btn_confirm).isEnabled());
        phone.setText("0955000001");
        click(forgot, R.id.btn_confirm);
        confirmDialog();
        String temporary = AccountRoutes.lastSent(server, "0955000001");
        // Same flow as the email case, with the temporary password texted instead of mailed.
        click(fill(PhoneLoginFragment.class, LOGIN, "0955000001", temporary), R.id.btn_login);
        click(fill(PhoneResetPasswordFragment.class, RESET, "secret7", "secret7"), R.id.btn_confirm_send);
        loggedIn("0955000001", R.string.tw_login_success);
        // the other number got no temporary password
        assertTrue(AccountRoutes.lastSent(server, "0955000002").matches("\\d{6}"));
    }

    @Test
    public void guestLoginKeepsOneAccountPerDevice() {
        guest();
        String name = user.getAccount();
        Me2GameSDK.logout(game);
        // A second guest login on the same install id gets back the same account.
        guest();
        assertEquals(name, user.getAccount());
        // a second device (its own install id) gets its own guest
        InstallIdStore ids = InstallIdStore.getInstance(app);
        String device = ids.getInstallId();
        // A different stored install id makes the server see a new device; the original id is put
        // back once that guest has logged in.
        ids.saveInstallId("second-device");
        Me2GameSDK.logout(game);
        guest();
        ids.saveInstallId(device);
        assertNotEquals(name, user.getAccount());
    }

    @Test
    public void reLoginWithCachedAccountOrGoToFirstLogin() throws IOException {
        seed("hal@mail.com", "secret1", true);
        guest();
        String guest = user.getAccount();
        Me2GameSDK.login(game, answer);
        // With a cached account, login opens the re-login page for that account instead of the
        // chooser.
        View relogin = page(ReLoginFragment.class);
        assertEquals(guest, ((TextView) relogin.findViewById(R.id.tv_relogin_account)).getText().toString());
        // A dialog shows over the re-login page and is confirmed before its login button is used.
        confirmDialog();
        click(relogin, R.id.btn_login);
        loggedIn(guest, R.string.tw_login_success);

        Me2GameSDK.login(game, answer);
        // btn_to_first_login opens the chooser with a back button; backing out returns to the
        // re-login page instead of cancelling the flow.
        click(page(ReLoginFragment.class), R.id.btn_to_first_login);
        assertEquals(View.VISIBLE, page(LoginChoiceChannelFragment.class).findViewById(R.id.header_left).getVisibility());
        back();
        click(page(ReLoginFragment.class), R.id.btn_to_first_login);
        channel(1000);
        click(fill(EmailLoginFragment.class, LOGIN, "hal@mail.com", "secret1"), R.id.btn_login);
        loggedIn("hal@mail.com", R.string.tw_login_success);

        // A freshly started server does not know the cached token, so re-login fails with -2001
        // and the expiry message.
        server.stop();
        server = Me2GameServer.start();
        Me2GameSDK.login(game, answer);
        click(page(ReLoginFragment.class), R.id.btn_login);
        result(-2001, "Your login has expired, please log in again");
    }

    @Test
    public void googleSignInThroughItsPageAfterABackOut() throws IOException {
        Me2GameSDK.login(game, answer);
        channel(1004);
        // Channel 1004 opens a separate activity holding a web page; backing out of it returns to
        // the chooser and gives the caller no answer.
        assertTrue(host.waitFor(() -> host.top(PartnerLoginActivity.class) != null));
        host.top(PartnerLoginActivity.class).onBackPressed();
        page(LoginChoiceChannelFragment.class);
        assertNull(code);
        channel(1004);
        assertTrue(host.waitFor(() -> host.top(PartnerLoginActivity.class) != null));
        WebView web = host.top(PartnerLoginActivity.class).findViewById(R.id.web_partner_login);
        String signIn = shadowOf(web).getLastLoadedUrl();
        // Posts the sign-in form straight to the URL the web view loaded, then hands the redirect
        // URL found in the response to the web view client, as a navigation in the page would.
        Matcher done = Pattern.compile("url=([^\"]+)").matcher(http(signIn, "email=ivy%40mail.com&password=pw1004"));
        assertTrue(done.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.group(1));
        loggedIn("ivy@mail.com", R.string.tw_login_success);
        assertEquals(1004, LoginCache.getInstance().getCurrent().getPartnerTypeId());
    }

    @Test
    public void bindGuestToExistingOrNewEmailAccount() throws IOException {
        // A guest bound to an existing account keeps its gid; the password field appears only once
        // the server has found the address registered.
        seed("fay@mail.com", "secret1", true);
        guest();
        String gid = user.getGid();
        Me2GameSDK.bind(game, answer);
        View bind = fill(EmailBindFragment.class, BIND, "fay@mail");
        assertFalse(bind.findViewById(R.id.btn_confirm).isEnabled());
        click(fill(EmailBindFragment.class, BIND, "fay@mail.com"), R.id.btn_confirm);
        assertTrue(host.waitFor(() -> bind.findViewById(R.id.layout_bind_password).getVisibility() == View.VISIBLE));
        ((EditText) bind.findViewById(R.id.et_bind_password)).setText("secret1");
        click(bind, R.id.btn_bind);
        loggedIn("fay@mail.com", R.string.tw_bind_success);
        assertEquals(gid, user.getGid());

        Me2GameSDK.logout(game);
        guest();
        // The first argument reads the old gid before the assignment runs, so this checks the new
        // guest differs and leaves its gid for the checks that follow.
        assertNotEquals(gid, gid = user.getGid());
        Me2GameSDK.bind(game, answer);
        click(fill(EmailBindFragment.class, BIND, "fay@mail.com"), R.id.btn_confirm);
        // An account bound to the first guest cannot be bound to the second; a new address goes
        // through registration and mail confirmation and ends as a bind.
        toast("This account is already bound to another player");
        click(fill(EmailBindFragment.class, BIND, "gus@mail.com"), R.id.btn_confirm);
        View register = fill(EmailRegisterFragment.class, new int[]{R.id.et_register_password, R.id.et_register_check_password}, "secret2", "secret2");
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.btn_register);
        View confirm = page(VerifyEmailFragment.class);
        http(AccountRoutes.lastSent(server, "gus@mail.com"), null);
        click(confirm, R.id.btn_confirm);
        loggedIn("gus@mail.com", R.string.tw_bind_success);
        assertEquals(gid, user.getGid());
    }

    @Test
    public void bindGuestToPhoneWhenOnlyPhoneIsOffered() throws IOException {
        seed("0977000001", "secret1", true);
        game = host.startGame("1002");
        // The unregistered number comes first and must register and verify by SMS; the seeded one
        // then only asks for its password. The number's last digit picks the branch.
        for (String number : new String[]{"0977000002", "0977000001"}) {
            Me2GameSDK.logout(game);
            guest();
            String gid = user.getGid();
            Me2GameSDK.bind(game, answer);
            View bind = fill(PhoneBindFragment.class, BIND, "097700");
            assertFalse(bind.findViewById(R.id.btn_confirm).isEnabled());
            click(fill(PhoneBindFragment.class, BIND, number), R.id.btn_confirm);
            if (number.endsWith("2")) {
                toast("This account is not registered");
                View register = fill(PhoneRegisterFragment.class, new int[]{R.id.et_register_password, R.id.et_register_check_password}, "secret2", "secret2");
                ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
                click(register, R.id.btn_register);
                page(VerifySMSFragment.class); // the page shows once the register answer is back: the code has been texted by then
                click(fill(VerifySMSFragment.class, new int[]{R.id.et_verify_sms_code}, AccountRoutes.lastSent(server, number)), R.id.btn_confirm);
            } else {
                assertTrue(host.waitFor(() -> bind.findViewById(R.id.layout_bind_password).getVisibility() == View.VISIBLE));
                ((EditText) bind.findViewById(R.id.et_bind_password)).setText("secret1");
                click(bind, R.id.btn_bind);
            }
            loggedIn(number, R.string.tw_bind_success);
            assertEquals(gid, user.getGid());
        }
    }

    @Test
    public void chooserOpensTheTappedChannelAfterComingBackFromItsSecondPage() {
        // seven channels: the portrait chooser shows six a page, so Phone moves to the second page
        JsonArray channels = server.data().getAsJsonObject("account").getAsJsonArray("login_channels");
        // Adds a seventh channel to the server's list before login reads it.
        channels.add(JsonParser.parseString("{\"PartnerTypeID\":1006,\"Text\":\"LINE\"}"));
        // Moves the third channel to the end of the list, behind the new one.
        channels.add(channels.remove(2));
        Me2GameSDK.login(game, answer);
        channel(1002);
        page(PhoneLoginFragment.class);
        // After backing out of the phone page the chooser's pager may still show the second page;
        // tapping a first-page channel must still open that channel.
        back();
        channel(1000);
        page(EmailLoginFragment.class);
    }

    @Test
    public void backingOutAnswersTheCancelCodeOfTheMode() {
        // Backing out of a login page returns to the chooser, and backing out of the chooser
        // cancels with -2002; the bind flow has its own cancel code, -3002.
        Me2GameSDK.login(game, answer);
        channel(1000);
        back();
        page(LoginChoiceChannelFragment.class);
        back();
        result(-2002, app.getString(R.string.tw_login_cancel));
        Me2GameSDK.changeAccount(game, answer);
        page(LoginChoiceChannelFragment.class);
        back();
        result(-2002, app.getString(R.string.tw_login_cancel));
        guest();
        Me2GameSDK.bind(game, answer);
        page(EmailBindFragment.class);
        back();
        result(-3002, app.getString(R.string.tw_bind_cancel));
    }
}
