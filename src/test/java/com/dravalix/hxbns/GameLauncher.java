package com.dravalix.hxbns;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.amap.api.maps2d.MapsInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me2game.server.Me2GameServer;

/**
 * The start command of the README (mvn -q test -Dtest=GameLauncher): starts the Me2Game server stand-in, launches the
 * game from its launcher Intent, plays the activities it starts, prints every Unity message (the UnityPlayer
 * stand-in prints each one as it is sent) and ends when the init result has reached Unity.
 * Not named *Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void start() throws Exception {
		Me2GameServer server = Me2GameServer.start();
		// no outside host is reached: the map loads no tiles and Bugly reports to the server stand-in (which has no such page)
		MapsInitializer.setNetworkEnable(false);
		CrashReport.setServerUrl(server.url() + "/bugly");
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The launcher Intent comes from the manifest; with none it is null, and host.start
			// then throws NullPointerException.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			ActivityHost host = new ActivityHost();
			host.start(launch);
			// Messages to Unity only arrive while pumping, so waitFor drives the game; false after
			// 10 seconds fails the test.
			assertTrue("the init result reached Unity", host.waitFor(() -> initResult() != null));
			System.out.println("Game started: " + initResult());
		} finally {
			server.stop();
		}
	}

	/** onInitSuccess or onInitFailure, once the game has told Unity. */
	static String initResult() {
		for (String[] message : UnityPlayer.messages) {
			// The first SDK_Object message starting with onInit wins; later ones are not looked
			// at.
			if ("SDK_Object".equals(message[0]) && message[1].startsWith("onInit")) {
				return message[1] + "(" + message[2] + ")";
			}
		}
		return null;
	}
}
