/*
 * Keeps one draggable floating ball in a system overlay window for the whole app. The lazily
 * created singleton builds the window parameters once and then adds or removes the ball, with the
 * attached flag keeping the add and remove calls paired. The touch listener moves the window while
 * dragging and snaps it to the left or right edge on release. A tap without dragging reaches the
 * click listener, which opens the account panel.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.beldara.twgame.sdk.function.floatball.FloatBall;

import java.lang.reflect.Field;

public class FloatBallController {
    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully built
     * controller to other threads.
     */
    private static volatile FloatBallController instance;
    /**
     * Tracks whether the ball is currently added to the WindowManager, so that repeated show or
     * hide calls do not add or remove it twice.
     */
    private boolean attached;

    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private FloatBall floatBall;

    /**
     * The first call fixes the context used; later calls return the same controller and ignore
     * their argument.
     */
    public static FloatBallController getInstance(Context context) {
        if (instance == null) {
            synchronized (FloatBallController.class) {
                if (instance == null) {
                    instance = new FloatBallController(context);
                }
            }
        }
        return instance;
    }

    private FloatBallController(Context context) {
        // The application context is kept so that the singleton does not hold on to an Activity.
        // The touch and click listener fields are set by their initializers before this
        // constructor body runs, so init can attach them.
        this.context = context.getApplicationContext();
        this.init();
    }

    /**
     * Creates the FloatBall and its window parameters, and registers the drag and tap listeners on
     * the ball.
     */
    public void init() {
        windowManager = getWindowManager(context);
        layoutParams = new WindowManager.LayoutParams();
        floatBall = new FloatBall(context);
        // The window type depends on the API level: API 26 and up uses the overlay type, API 19 to
        // 22 uses the toast type, and every other level uses the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the app beneath the ball.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = floatBall.width;
        // The window height is the ball height minus the status bar height; if that lookup fails,
        // it is 0 and the full height is used.
        layoutParams.height = floatBall.height - getStatusBarHeight();
        floatBall.setOnTouchListener(touchListener);
        floatBall.setOnClickListener(clickListener);
    }

    /**
     * Removes the ball at once with removeViewImmediate and clears the flag; hideFloatBall does
     * the same through removeView.
     */
    public void removeFloatBall() {
        if (attached) {
            windowManager.removeViewImmediate(floatBall);
        }
        attached = false;
    }

    /**
     * Adds the ball only when it is not already attached, because adding the same view twice makes
     * WindowManager throw.
     */
    public void showFloatBall() {
        if (!attached) {
            windowManager.addView(floatBall, layoutParams);
        }
        attached = true;
    }

    public void hideFloatBall() {
        if (attached && windowManager != null) {
            windowManager.removeView(floatBall);
        }
        attached = false;
    }

    public int getScreenWidth() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Returns 0 whenever the reflective lookup throws, for example when the internal class or
     * field is not there.
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the status bar height from the framework's internal dimension resources
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Caches the service in the field so that repeated calls reuse the same WindowManager.
     */
    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    /**
     * Holds raw screen coordinates across the events of one gesture: the last position for the
     * per-move deltas and the start position for the tap-versus-drag test.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        float lastRawX;
        float lastRawY;
        float startRawX;
        float startRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    floatBall.setDragState(FloatBall.DragState.MOVE);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    startRawX = event.getRawX();
                    startRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float offsetX = event.getRawX() - lastRawX;
                    float offsetY = event.getRawY() - lastRawY;
                    // layoutParams.x is an int, so the compound assignment truncates: x 10 plus an
                    // offset of 2.7 becomes 12, and the fraction is lost for that step.
                    layoutParams.x += offsetX;
                    layoutParams.y += offsetY;
                    floatBall.setDragState(FloatBall.DragState.MOVE);
                    windowManager.updateViewLayout(floatBall, layoutParams);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float endRawX = event.getRawX();
                    float endRawY = event.getRawY();
                    float startX = 0;
                    // Snap the ball to the nearer screen edge
                    if (endRawX < getScreenWidth() / 2) {
                        floatBall.setDragState(FloatBall.DragState.LEFT);
                        startX = 0;
                    } else {
                        floatBall.setDragState(FloatBall.DragState.RIGHT);
                        startX = getScreenWidth() - floatBall.width;
                    }
                    layoutParams.x = (int) startX;
                    windowManager.updateViewLayout(floatBall, layoutParams);

                    // Moving more than 6 px on either axis since ACTION_DOWN consumes the release,
                    // so the click listener does not fire; smaller moves return false and the tap
                    // goes through as a click.
                    if (Math.abs(endRawX - startRawX) > 6 || Math.abs(endRawY - startRawY) > 6) {
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Each tap opens the float ball panel through AccountSession with the application context.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountSession.getInstance().showFloatBallPanel(context);
        }
    };
}
