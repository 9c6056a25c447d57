/*
 * Extends UnityPlayer so that, after the base class handles a configuration change, it reads
 * UnityPlayer's declared fields by reflection to reset the surface's fixed size and hide the soft
 * keyboard again. _width and _height must be set before a change arrives, because they become the
 * surface size.
 */
package com.dravalix.ares.utils;

import android.app.Service;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;
import android.view.SurfaceView;
import android.view.inputmethod.InputMethodManager;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

/**
 * @Description com.unity3d.player.UnityPlayer的一个子类
 */
public class MyUnityPlayer extends UnityPlayer 
{

	/**
	 * Applied to the surface holder in configurationChanged; the display fields are not read here.
	 */
	public int _width;
	public int _height;
	public int _displayHeight;
	public int _displayWidth;
	
	public MyUnityPlayer(ContextWrapper wrapper) 
	{
		super(wrapper);
		Log.i("unity", "MyUnityPlayer init ...");
	}
	
	@Override
	public void configurationChanged(Configuration paramConfiguration)
	{
		// The base handling runs first, so the adjustments below act on its result.
		super.configurationChanged(paramConfiguration);
		
		Log.i("unity", "MyUnityPlayer onConfigurationChanged");
		Log.i("android method", "MyUnityPlayer configurationChanged start view layout width:" + this.getLayoutParams().width + " height:" + this.getLayoutParams().height);

		try
		{
			// Fields are looked up by exact declared name. If any name is absent,
			// NoSuchFieldException is caught below and the whole adjustment is skipped after
			// logging.
			Field f =UnityPlayer.class.getDeclaredField("n");
			f.setAccessible(true);
	        SurfaceView surfaceView = (SurfaceView) f.get(this);//获取UnityPlayer中的SurfaceView
	        Field f1 =UnityPlayer.class.getDeclaredField("e");
	        f1.setAccessible(true);
	        boolean keyboard_state = f1.getBoolean(this);//获取UnityPlayer中的键盘隐藏状态


	        Field f2 =UnityPlayer.class.getDeclaredField("E");
	        if(f2!=null)
	        {
	            f2.setAccessible(true);

	        }
	        Field f3 = UnityPlayer.class.getDeclaredField("m");
	        f3.setAccessible(true);
	        ContextWrapper activity = (ContextWrapper) f3.get(this);//获取UnityPlayer中的Activty对象
	        if (surfaceView != null && surfaceView instanceof SurfaceView) {
	            surfaceView.getHolder().setFixedSize(_width, _height);//保证宽高正确性
	        }
	        // The hide request is sent only when the stored flag is true and the new configuration
	        // reports the hardware keyboard hidden.
	        if (keyboard_state) {//判断键盘状态是隐藏还是开启，如果是隐藏就再隐藏一次
	            if (paramConfiguration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
	                InputMethodManager IMM = ((InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE));
	                IMM.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

	            }
	        }

		}
		catch (Exception e)
		{
			 Log.e("hack unity", "configurationChanged :" + e.toString(), e);
		}

	}
	
}
