/*
 * Reads storage and memory figures through Android system services, in kilobytes. It can also poll
 * free system memory on a background thread and message the Unity scene when that falls below a
 * threshold. StorageList looks up a getVolumePaths method by reflection and keeps it in static
 * fields, so getVolumePaths depends on StorageList having run. startTrace and stopTrace share a
 * volatile flag and thread reference with the polling loop.
 */
package com.dravalix.ares.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MemoryUtils
{

	/**
	 * Static, so every instance uses the context most recently passed to any constructor.
	 */
	static Context m_context;
	/**
	 * Threshold in KB: 1024 * 100 = 102400, compared with getSystemFreeMemory's KB result.
	 */
	int m_maxMemory = 1024 * 100;
	/**
	 * Poll interval, 10000 ms by default.
	 */
	int m_traceMillis = 1000 * 10;
	int m_currentSpaceMemory = 0;
	volatile boolean m_trace = false;
	volatile Thread m_thread;

	public MemoryUtils(Context context)
	{
		m_context = context;
	}
	
	public MemoryUtils(Context context, int maxMemory)
	{
		m_context = context;
		m_maxMemory = maxMemory;
	}

	public static String[] StorageList(Activity acti){
		if(acti == null){
			return null;
		}
		// Kept in static fields that getVolumePaths reads.
		mStorageManager = (StorageManager) acti.getSystemService(Context.STORAGE_SERVICE);
		try {
			// If the method is absent, the exception is printed and null is returned.
			mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
			return (getVolumePaths());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null;
	}


	private static StorageManager mStorageManager ;

	private static Method mMethodGetPaths ;

	public static String[] getVolumePaths() {
		String[] paths = null;
		try {
			// Invocation failures are printed and leave paths null, so callers must handle a null
			// array.
			paths = (String[]) mMethodGetPaths.invoke(mStorageManager);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * Free space in KB for the filesystem holding path, or 0 if the path does not exist. Example:
	 * 1000 available blocks of 4096 bytes give 4096000 / 1024 = 4000.
	 */
	public static long getAvailableMemoryByPath(String path)
	{
		File f = new File(path);
		if(f.exists())
		{
			StatFs statFs = new StatFs(path);
			long blockCount = statFs.getAvailableBlocksLong();
			long blocksize = statFs.getBlockSizeLong();
			return blockCount * blocksize / 1024;
		}
		else
		{
			Log.e("MemoryUtils","file not exists:" + path);
		}
		return 0;
	}

	public static int getSystemFreeMemory(Context context)
	{
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes; dividing by 1024 and casting gives KB as an int.
		return (int) (memoryInfo.availMem / 1024);
	}

	@SuppressWarnings("deprecation")
	public static int getUsedMemoryBySelf(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
		// Only one pid is requested, so index 0 is this process; total PSS is reported in KB.
		return memInfo[0].getTotalPss();
	}
	
	public String getSdcardPath()
	{
		return "";
	}
	
	public void setMaxMemory(int memory)
	{
		m_maxMemory = memory;
	}
	
	public void setTraceSpace(int seconds)
	{
		// Converts seconds to ms. The loop reads this value before each sleep, so a change applies
		// from the next cycle.
		m_traceMillis = seconds * 1000;
	}
	
	public void startTrace()
	{
		if(!m_trace)
		{
			// The flag is set before the thread starts, so a second call while tracing does
			// nothing.
			m_trace = true;
			(m_thread = new Thread(new Runnable()
	        {
	            @Override
	            public void run()
	            {
	                // The loop exits when stopTrace clears the flag or a newer thread replaces
	                // m_thread. A stop followed at once by a start ends the old thread after its
	                // sleep, because it no longer matches m_thread.
	                while (m_trace && m_thread == Thread.currentThread())
	                {
		                try
						{
							Thread.sleep(m_traceMillis);
							m_currentSpaceMemory = getSystemFreeMemory(m_context);
							// Rechecking after the sleep keeps a thread stopped mid-sleep from
							// sending one last warning.
							if(m_trace && m_thread == Thread.currentThread() && m_currentSpaceMemory < m_maxMemory)
							{
								UnityPlayer.UnitySendMessage("ClientProxy", "OnReceiveMemoryWarning", Integer.toString(m_currentSpaceMemory));
							}
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
	                }
	            }
	        })).start();
		}
	}
	
	/**
	 * Only clears the flag, so the thread may run on for up to one interval until its sleep ends.
	 */
	public void stopTrace()
	{
		m_trace = false;
	}

}
