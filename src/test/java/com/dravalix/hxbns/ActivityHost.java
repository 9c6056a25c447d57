/*
 * Drives Robolectric activities as Android would: launch builds each activity through a controller
 * and keeps it in live. pump loops over three steps: idling the main looper, launching queued
 * activity Intents, and tearing down finished activities, passing each result to its recorded
 * caller. waitFor repeats pump while moving the looper clock on until a condition holds, and
 * startGame uses it to wait for the SDK init callback. The constructor sets up the billing
 * binding, so construct the host before the app binds.
 */
package com.dravalix.hxbns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.beldara.twgame.sdk.Me2GameSDK;
import com.beldara.twgame.sdk.Me2GameSDKSetting;
import com.android.vending.billing.PlayBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android for the activities the app starts: builds each started activity and hands the result of a finished
 * activity back to the activity that started it for a result.
 */
public class ActivityHost {
	/**
	 * One launched activity; requestCode stays -1 and caller null unless the Intent was started
	 * for a result.
	 */
	private static class Record {
		ActivityController<? extends Activity> controller;
		Activity caller;
		Intent intent;
		int requestCode = -1;
	}

	/**
	 * Launched activities still running, oldest first; pump removes each once it is finishing or
	 * destroyed.
	 */
	private final List<Record> live = new ArrayList<>();
	/**
	 * Intents picked up by pump, implicit ones included; an Intent passed to start is not added
	 * here.
	 */
	private final List<Intent> started = new ArrayList<>();

	public ActivityHost() {
		installPlay();
	}

	/** Google Play on the device: its billing service resolves and binds to the stand-in (which answers unpaid). */
	private static void installPlay() {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName play = new ComponentName("com.android.vending", PlayBillingService.class.getName());
		// The component plus a filter for the BIND action lets the package manager resolve the
		// bind Intent; the binder is built once, here.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(play);
		shadowOf(app.getPackageManager()).addIntentFilterForService(play, new IntentFilter(bind.getAction()));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, play,
				Robolectric.setupService(PlayBillingService.class).onBind(bind));
	}

	public <T extends Activity> T start(Intent intent) {
		return launch(intent, null, -1);
	}

	/** Starts a plain game activity that initialises the Me2Game SDK as a game does (game 1001 of the server stand-in). */
	public Activity startGame() {
		return startGame("1001");
	}

	public Activity startGame(String gameId) {
		Activity game = start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
		Me2GameSDKSetting setting = new Me2GameSDKSetting();
		setting.setGameId(gameId);
		setting.setCompany("dravalix");
		setting.setGoogleServerClientId("client");
		setting.setFacebookAppId("app");
		int[] init = {1};
		Me2GameSDK.init(game, setting, (code, desc, data) -> init[0] = code);
		// init[0] starts at 1, so only a callback with code 0 ends the wait; with no callback
		// within waitFor's 10 seconds this throws with 1.
		if (!waitFor(() -> init[0] == 0)) {
			throw new AssertionError("init answered " + init[0]);
		}
		return game;
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T launch(Intent intent, Activity caller, int requestCode) {
		Record record = new Record();
		record.intent = intent;
		record.caller = caller;
		record.requestCode = requestCode;
		try {
			// Needs an explicit component, since the class is loaded by name; an implicit Intent
			// fails here.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			record.controller = Robolectric.buildActivity(type, intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		live.add(record);
		record.controller.setup();
		return (T) record.controller.get();
	}

	/** Runs the main looper, starts what was started and hands back the results of finished activities. */
	public void pump() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		boolean changed = true;
		while (changed) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
			ShadowActivity.IntentForResult next;
			while (!live.isEmpty() && (next = shadowOf(live.get(0).controller.get()).getNextStartedActivityForResult()) != null) {
				forResult.add(next);
			}
			List<Intent> intents = new ArrayList<>();
			Intent intent;
			while ((intent = shadowApp.getNextStartedActivity()) != null) {
				// getNextStartedActivity hands back the newest Intent first, so inserting at the
				// front restores start order.
				intents.add(0, intent);
			}
			for (Intent each : intents) {
				started.add(each);
				int requestCode = -1;
				for (ShadowActivity.IntentForResult candidate : forResult) {
					// filterEquals ignores extras; a matched entry is removed so two equal Intents
					// pair with separate request codes.
					if (candidate.intent.filterEquals(each)) {
						requestCode = candidate.requestCode;
						forResult.remove(candidate);
						break;
					}
				}
				if (each.getComponent() != null) {
					// The caller is whatever current() returns at this point; an Intent without a
					// component is recorded in started but not launched.
					launch(each, requestCode >= 0 ? current() : null, requestCode);
					changed = true;
				}
			}
			for (Record record : new ArrayList<>(live)) {
				Activity activity = record.controller.get();
				if (activity.isFinishing() || activity.isDestroyed()) {
					live.remove(record);
					if (!activity.isDestroyed()) {
						// An activity that called finish() is only finishing, so its controller is
						// driven down to destroyed here.
						record.controller.pause().stop().destroy();
					}
					if (record.caller != null && !record.caller.isDestroyed()) {
						ShadowActivity shadow = shadowOf(activity);
						// Passes the finished activity's result code and data to the caller,
						// matched by the Intent that launched it.
						shadowOf(record.caller).receiveResult(record.intent, shadow.getResultCode(), shadow.getResultIntent());
					}
					// Forces another pass, since this may start or finish more activities; the
					// loop stops after a pass that changes nothing.
					changed = true;
				}
			}
		}
	}

	/** Pumps until the condition holds, for 10 seconds at most. */
	public boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			pump();
			if (condition.getAsBoolean()) {
				return true;
			}
			// Moves the main looper clock on by 100 ms so delayed posts come due; the sleep gives
			// background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return false;
	}

	/** The newest live activity. */
	public Activity current() {
		for (int i = live.size() - 1; i >= 0; i--) {
			Activity activity = live.get(i).controller.get();
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	/** The newest live activity of the given class, or null. */
	public <T extends Activity> T top(Class<T> type) {
		for (int i = live.size() - 1; i >= 0; i--) {
			Activity activity = live.get(i).controller.get();
			if (type.isInstance(activity) && !activity.isFinishing()) {
				return type.cast(activity);
			}
		}
		return null;
	}

	/** Every activity Intent started so far. */
	public List<Intent> started() {
		return started;
	}
}
