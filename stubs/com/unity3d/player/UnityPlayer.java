// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: the game's view (a FrameLayout holding the
// surface the engine would draw on). There is no engine: UnitySendMessage prints each message as
// "UnitySendMessage(object, method, data)" and keeps it in UnityPlayer.messages for the launcher and the tests.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every message sent to the engine, in order: {object, method, data}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    // field names as in the engine, found by MyUnityPlayer through reflection
    private SurfaceView n;          // the engine's drawing surface, made by init
    private boolean e;              // whether the engine's soft keyboard is shown (no engine here: never)
    private final Bundle E;         // the player settings
    private final ContextWrapper m; // the context the player was made for

    public UnityPlayer(ContextWrapper wrapper) {
        super(wrapper);
        m = wrapper;
        if (wrapper instanceof Activity) {
            currentActivity = (Activity) wrapper;
        }
        E = new Bundle();
        try {
            ApplicationInfo info = wrapper.getPackageManager()
                    .getApplicationInfo(wrapper.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                E.putAll(info.metaData);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest settings: the callers' defaults apply
        }
    }

    public static void UnitySendMessage(String object, String method, String data) {
        // Nothing reaches a scene in this stub; in Unity this call runs the named method on the
        // named GameObject, with data as its one string argument.
        System.out.println("UnitySendMessage(" + object + ", " + method + ", " + data + ")");
        messages.add(new String[] {object, method, data});
    }

    public Bundle getSettings() {
        return E;
    }

    public void init(int glesMode, boolean trueColor8888) {
        if (n == null) {
            n = new SurfaceView(m);
            n.getHolder().setFormat(trueColor8888 ? PixelFormat.RGBA_8888 : PixelFormat.RGB_565);
            addView(n, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getView() {
        return this;
    }

    public void quit() {
        removeAllViews();
        n = null;
    }

    // no engine runs here: there is nothing to pause, resume or tell about the window focus
    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
        requestLayout();
    }

    public void windowFocusChanged(boolean hasFocus) {
    }
}
