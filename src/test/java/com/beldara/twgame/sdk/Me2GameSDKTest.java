/*
 * Runs the SDK's public entry points with a plain activity as the calling game, against a local
 * test server started fresh for each test. Every SDK call reports through answer, which stores
 * code, description and data in fields that the assertions poll through the activity host until
 * the flow has answered. The init tests follow the progress text of the init screen and its error
 * dialog with retry and cancel. The login tests take a guest token straight from the server and
 * compare it with the login cache. The last test checks that destroy stops the float ball and
 * drops an init that is still pending.
 */
package com.beldara.twgame.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.beldara.twgame.sdk.function.InitActivity;
import com.beldara.twgame.sdk.function.floatball.FloatBallService;
import com.beldara.twgame.sdk.internal.ServerRequest;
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
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import me2game.server.Me2GameServer;

/** The SDK core through Me2GameSDK with a game activity as caller: init, auto login, logout, destroy. */
@RunWith(RobolectricTestRunner.class)
public class Me2GameSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private Me2GameServer server;
    private Activity game;
    /**
     * Stays null until the SDK answers; tests wait on code != null, so it must be set back to null
     * before a second answer can be awaited.
     */
    private Integer code;
    private String desc;
    private Object data;

    @Before
    public void setUp() throws Exception {
        server = Me2GameServer.start();
        game = host.start(new Intent(app, Activity.class));
        // Runs in setUp, so every test's SDK calls come after it and use the activity the host has
        // just started.
        Me2GameSDK.initApplication(game);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Has the (code, description, data) shape that both the SDK callbacks and ServerRequest.post
     * take, so this::answer serves both.
     */
    private void answer(int code, String desc, Object data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    /**
     * Only the game id varies between tests: 1001 is a game the server knows, 9999 one it rejects
     * with "Unknown game", and the empty id fails before any request is made.
     */
    private Me2GameSDKSetting setting(String gameId) {
        Me2GameSDKSetting setting = new Me2GameSDKSetting();
        setting.setGameId(gameId);
        setting.setCompany("dravalix");
        setting.setGoogleServerClientId("client");
        setting.setFacebookAppId("app");
        return setting;
    }

    @Test
    public void initWithCompleteSettingAnswersSuccess() {
        Me2GameSDK.init(game, setting("1001"), this::answer);
        assertTrue(host.waitFor(() -> host.top(InitActivity.class) != null));
        TextView tips = host.top(InitActivity.class).findViewById(R.id.tv_init_tips);
        String loading = app.getString(R.string.tw_loading_init);
        // The progress may already have moved from 30% to 70% when first read, so either value is
        // accepted.
        assertTrue(tips.getText().toString(), tips.getText().toString().matches(loading + " \\((30|70)%\\)"));
        assertTrue(host.waitFor(() -> (loading + " (70%)").equals(tips.getText().toString())));
        // At 70% the flow has not answered yet; the success answer arrives together with the 100%
        // text checked below.
        assertNull(code);
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(0, (int) code);
        assertEquals(app.getString(R.string.tw_init_success), desc);
        assertEquals(desc + " (100%)", tips.getText().toString());
        // A successful init leaves the plugin configuration from the server in the login cache.
        assertNotNull(LoginCache.getInstance().getPluginConfig());
    }

    @Test
    public void initWithEmptyGameIdFailsAtOnce() {
        Me2GameSDK.init(game, setting(""), this::answer);
        // With an empty game id the failure arrives synchronously and no activity is started, so
        // no waitFor is needed.
        assertEquals(Me2GameResult.INIT_RESULT_CODE_FAIL, (int) code);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void initServerErrorShowsTipsRetriesThenCancels() {
        Me2GameSDK.init(game, setting("9999"), this::answer);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Unknown game: 9999", ((TextView) first.findViewById(R.id.tv_tips)).getText().toString());
        TextView tips = host.top(InitActivity.class).findViewById(R.id.tv_init_tips);
        assertEquals(app.getString(R.string.tw_loading_init) + " (70%)", tips.getText().toString());
        // Retry closes the dialog and restarts progress at 30%; the unknown game fails again, so a
        // second dialog appears.
        first.findViewById(R.id.btn_retry).performClick();
        assertFalse(first.isShowing());
        assertEquals(app.getString(R.string.tw_loading_init) + " (30%)", tips.getText().toString());
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing()));
        // While a retry dialog is open the caller still has no answer; only cancel delivers the
        // failure with the server's message.
        assertNull(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(Me2GameResult.INIT_RESULT_CODE_FAIL, (int) code);
        assertEquals("Unknown game: 9999", desc);
    }

    @Test
    public void initConfigurationThatIsNoObjectIsANetworkError() {
        // Makes the init route answer with the LoginButton entry of the stored game instead of the
        // game's configuration object, and the SDK answers that with its generic network error
        // text.
        server.api("/api/init", body -> server.data().getAsJsonObject("init").getAsJsonObject("games").get("1001")
                .getAsJsonObject().get("LoginButton"));
        Me2GameSDK.init(game, setting("1001"), this::answer);
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(app.getString(R.string.tw_net_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void autoLoginWithIssuedTokenKeepsAccountUntilLogout() {
        // Gets a guest account with its token directly from the server, without the login screens,
        // so autoLogin can be tested on its own.
        ServerRequest.post(app, server.url() + "/api/account/guest_login",
                Collections.singletonMap("InstallID", "core-device"), "test", this::answer);
        assertTrue(host.waitFor(() -> code != null));
        UserAccount guest = UserAccount.fromJson((String) data);
        code = null;
        Me2GameSDK.autoLogin(game, guest.getAuthToken(), this::answer);
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(0, (int) code);
        Me2GameUserInfo user = (Me2GameUserInfo) data;
        assertEquals(guest.getAccount(), user.getAccount());
        assertEquals(guest.getGid(), user.getGid());
        // autoLogin stores the account as current in the login cache; logout then clears it.
        assertEquals(user.getAccessToken(), LoginCache.getInstance().getCurrent().getAuthToken());

        Me2GameSDK.logout(game);
        assertNull(LoginCache.getInstance().getCurrent());
    }

    @Test
    public void autoLoginWithUnknownTokenFails() {
        // An unknown token fails with the login failure code, the server's expiry message and no
        // user data.
        Me2GameSDK.autoLogin(game, "not-a-token", this::answer);
        assertTrue(host.waitFor(() -> code != null));
        assertEquals(Me2GameResult.LOGIN_RESULT_CODE_FAIL, (int) code);
        assertEquals("Your login has expired, please log in again", desc);
        assertNull(data);
    }

    @Test
    public void destroyStopsFloatBallAndDropsPendingFlow() {
        // Overlay permission is granted so that floatBall starts the service with the show action.
        ShadowSettings.setCanDrawOverlays(true);
        Me2GameSDK.floatBall(game, true);
        assertEquals(FloatBallService.ACTION_SHOW, shadowOf(app).getNextStartedService().getAction());
        Me2GameSDK.init(game, setting("1001"), this::answer);
        // destroy follows init directly, before the host pumps, so the init flow is still pending
        // when it runs.
        Me2GameSDK.destroy(game);
        assertEquals(FloatBallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Pumping after destroy lets any leftover init work run; neither an answer nor the init
        // screen may appear.
        host.pump();
        assertNull(code);
        assertTrue(host.started().stream().noneMatch(i -> InitActivity.class.getName().equals(i.getComponent().getClassName())));
    }
}
