/*
 * Robolectric tests that drive the float ball through Me2GameSDK.floatBall against a local
 * Me2GameServer, with the overlay permission switched on or off through ShadowSettings.
 * Robolectric does not run services on its own, so runServices replays each service start and stop
 * the SDK queued on the application. It keeps one FloatBallService controller across calls, then
 * gathers the FloatBall views added to the shadowed WindowManager. shownBall requires exactly one
 * such view, and touch sends raw screen coordinates so the ball's drag handling sees where the
 * finger is. Without the permission, the tests work the tips dialog's cancel and retry buttons and
 * check what ActivityHost records as started.
 */
package com.beldara.twgame.sdk.function.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldara.twgame.sdk.Me2GameSDK;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.personal.PersonalActivity;
import com.beldara.twgame.sdk.internal.IntentLauncher;
import com.dravalix.hxbns.ActivityHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import me2game.server.Me2GameServer;

/** The float ball as a game drives it through Me2GameSDK.floatBall, with and without the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityHost host = new ActivityHost();
    private final WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    /**
     * Controller for the single FloatBallService this test created; null until runServices sees a
     * start, and null again after it replays a stop.
     */
    private ServiceController<FloatBallService> service;
    private Me2GameServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped again in tearDown.
        server = Me2GameServer.start();
        game = host.start(new Intent(app, Activity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showDragTapHideAndShowAgain() {
        ShadowSettings.setCanDrawOverlays(true);
        Me2GameSDK.floatBall(game, true);
        FloatBall ball = shownBall();
        // The edge the ball should snap to is derived from this width.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        // a drag snaps the ball to the nearer edge and is no tap
        touch(ball, MotionEvent.ACTION_DOWN, 10, 100);
        touch(ball, MotionEvent.ACTION_MOVE, screenWidth - 20, 200);
        touch(ball, MotionEvent.ACTION_UP, screenWidth - 20, 200);
        host.pump();
        // Snapping to the right edge puts the window's x at screenWidth minus the ball's width,
        // e.g. 1080 - 120 = 960.
        assertEquals(screenWidth - ball.width, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        // No PersonalActivity on top means the drag was not taken as a tap.
        assertNull(host.top(PersonalActivity.class));
        // so is a sideways drag that ends on the same side
        touch(ball, MotionEvent.ACTION_DOWN, screenWidth - 20, 200);
        // Ends 40 pixels right of the middle, so the ball stays on the right side.
        touch(ball, MotionEvent.ACTION_MOVE, screenWidth / 2 + 40, 200);
        touch(ball, MotionEvent.ACTION_UP, screenWidth / 2 + 40, 200);
        host.pump();
        assertNull(host.top(PersonalActivity.class));

        // Down and up at the same point with no move in between is a tap.
        touch(ball, MotionEvent.ACTION_DOWN, screenWidth - 20, 200);
        touch(ball, MotionEvent.ACTION_UP, screenWidth - 20, 200);
        host.pump();
        assertNotNull(host.top(PersonalActivity.class));
        // The last started intent is the one for PersonalActivity, and the test requires
        // FLAG_ACTIVITY_NEW_TASK on it.
        Intent personal = host.started().get(host.started().size() - 1);
        assertTrue((personal.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Hiding stops the service; runServices replays the stop, destroys the controller, and no
        // FloatBall is left in the WindowManager.
        Me2GameSDK.floatBall(game, false);
        assertTrue(runServices().isEmpty());
        Me2GameSDK.floatBall(game, true);
        // The test expects the ball shown again to equal the earlier one.
        assertEquals(ball, shownBall());

        // the service goes away (SDK destroyed) and the game shows the ball again later
        Me2GameSDK.destroy(game);
        assertTrue(runServices().isEmpty());
        Me2GameSDK.floatBall(game, true);
        assertEquals(ball, shownBall());
    }

    @Test
    public void withoutPermissionTheTipsLeadToTheOverlaySettings() {
        ShadowSettings.setCanDrawOverlays(false);
        // The intent the SDK is expected to open is registered with the package manager so that it
        // resolves to a settings app; without that, retry takes the path tested in
        // withoutASettingsScreenOpenSaysSo.
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(settings, settingsApp);

        Me2GameSDK.floatBall(game, true);
        // Without the permission, floatBall shows the tips dialog instead of starting the service.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tw_dialog_float_window_permission),
                ((TextView) tips.findViewById(R.id.tv_tips)).getText().toString());
        // Cancel closes the dialog and starts nothing.
        tips.findViewById(R.id.btn_cancel).performClick();
        host.pump();
        assertFalse(tips.isShowing());
        assertTrue(host.started().isEmpty());

        Me2GameSDK.floatBall(game, true);
        tips = ShadowDialog.getLatestDialog();
        // Retry closes the dialog and starts exactly one activity; filterEquals compares action,
        // data, type, component, package and categories, but not extras.
        tips.findViewById(R.id.btn_retry).performClick();
        host.pump();
        assertFalse(tips.isShowing());
        assertEquals(1, host.started().size());
        assertTrue(host.started().get(0).filterEquals(settings));
        // No FloatBallService is started while the permission is missing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutASettingsScreenOpenSaysSo() {
        ShadowSettings.setCanDrawOverlays(false);
        Me2GameSDK.floatBall(game, true);
        // No activity is registered for the overlay settings intent here, so retry cannot start
        // anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
        host.pump();
        assertTrue(host.started().isEmpty());
        // The user is told through IntentLauncher's toast text instead.
        assertEquals(IntentLauncher.unsupportedMessage, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneThatHidesItsSerialGetsTheFullSizeBall() {
        // With the serial hidden and a dialer resolving ACTION_DIAL, a ball built directly must be
        // 120 wide.
        ShadowBuild.setSerial(Build.UNKNOWN);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12345678910")), dialer);
        assertEquals(120, new FloatBall(game).width);
    }

    @Test
    public void theTipsShowOnTheScreenThatAsks() {
        ShadowSettings.setCanDrawOverlays(false);
        Me2GameSDK.floatBall(game, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // The first screen goes away; the tips dialog must then belong to the activity that asks
        // next.
        game.finish();
        host.pump();
        Activity next = host.start(new Intent(app, Activity.class));
        Me2GameSDK.floatBall(next, true);
        Dialog tips = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the asking activity, which shows it is attached to that
        // screen.
        assertEquals(next, ((ContextWrapper) tips.getContext()).getBaseContext());
        tips.findViewById(R.id.btn_cancel).performClick();
    }

    /** Plays the services the SDK started or stopped; returns the float balls in the WindowManager. */
    private List<View> runServices() {
        Intent intent;
        // Drains every queued start; the controller is created once, then every intent goes
        // through startCommand with flags 0 and start id 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(FloatBallService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        // One queued stop destroys the service and clears the controller, so the next start
        // creates a fresh one.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
        // Lets posted work run before the WindowManager's views are read.
        host.pump();
        List<View> balls = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof FloatBall) {
                balls.add(view);
            }
        }
        return balls;
    }

    private FloatBall shownBall() {
        List<View> views = runServices();
        // Exactly one ball may be shown at a time.
        assertEquals(1, views.size());
        return (FloatBall) views.get(0);
    }

    /** A finger at (rawX, rawY) on the screen; the ball's window follows it, so it stays on the ball. */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // obtain sets both raw and local coordinates to (rawX, rawY).
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // Resets only the view-local point to (1, 1), inside the ball, while the raw values keep
        // the screen position.
        event.setLocation(1, 1);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it has been dispatched.
        event.recycle();
    }
}
