/*
 * Keeps a static registry of lifecycle listeners and fans each activity callback out to all of
 * them in registration order. An activity calls the static ...BaseInterfaces methods from its own
 * lifecycle methods, and each registered subclass then gets the matching instance callback.
 * Subclasses must implement onCreate and may override the other hooks, which do nothing by
 * default. AddInstance and RemoveInstance change the one shared list that every dispatcher reads.
 */
package com.dravalix.ares.utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class IBaseInterface 
{
	/**
	 * Shared by every subclass and every dispatcher; entry order is registration order and sets
	 * callback order.
	 */
	protected static ArrayList<IBaseInterface> myInterfaceList = new ArrayList<IBaseInterface>();

	/**
	 * Ignores null and refuses duplicates. contains compares with equals, so adding the same
	 * object twice still gives one callback per event.
	 */
	public static void AddInstance(IBaseInterface baseInterface)
	{
		if (baseInterface != null && myInterfaceList != null)
		{
			if (!myInterfaceList.contains(baseInterface))
			{
				myInterfaceList.add(baseInterface);
			}
		}
	}
	
	/**
	 * Removes the first equal entry; removing an object that was never added changes nothing.
	 */
	public static void RemoveInstance(IBaseInterface baseInterface)
	{
		if (baseInterface != null && myInterfaceList != null)
		{
			myInterfaceList.remove(baseInterface);
		}
	}
	
	/**
	 * The loop rereads size on each pass. A listener added during a callback is called in this
	 * same dispatch, and a removal during the loop shifts the entries so the next one is skipped.
	 */
	public static void onActivityResultBaseInterfaces(int requestCode, int resultCode, Intent intent) 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onActivityResult(requestCode, resultCode, intent);
				}
			}
		}
	}
	/**
	 * Follows the same loop as the other dispatchers, forwarding its arguments unchanged to each
	 * listener.
	 */
	public static void onBackPressedBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onBackPressed();
				}
			}
		}
	}
	
	public static void onConfigurationChangedBaseInterfaces(Configuration newConfig) 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onConfigurationChanged(newConfig);
				}
			}
		}
	}
	
	public static void onCreateBaseInterfaces(Bundle savedInstanceState) 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onCreate(savedInstanceState);
				}
			}
		}
	}
	
	public static void onDestroyBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onDestroy();
				}
			}
		}
	}
	
	public static void onPauseBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onPause();
				}
			}
		}
	}
	
	public static void onRestartBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onRestart();
				}
			}
		}
	}
	
	public static void onResumeBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onResume();
				}
			}
		}
	}
	
	public static void onStartBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onStart();
				}
			}
		}
	}
	
	public static void onStopBaseInterfaces() 
	{
		if (myInterfaceList != null)
		{
			for(int i = 0; i < myInterfaceList.size(); i++)
			{
				IBaseInterface baseInterface = myInterfaceList.get(i);
				if (baseInterface != null)
				{
					baseInterface.onStop();
				}
			}
		}
	}
	
	/**
	 * Default no-op; a subclass overrides only the callbacks it needs.
	 */
	public  void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		
	}
	
	public  void onBackPressed() 
	{
		
	}
	
	public  void onConfigurationChanged(Configuration newConfig) 
	{
		
	}
	
	/**
	 * The only abstract hook, so every registered listener must handle onCreate.
	 */
	public abstract void onCreate(Bundle savedInstanceState);
	
	public  void onDestroy() 
	{
		
	}
	
	public  void onPause() 
	{
		
	}
	
	public  void onRestart() 
	{
		
	}
	
	public  void onResume() 
	{
		
	}
	
	public  void onStart() 
	{
		
	}
	
	public  void onStop() 
	{
		
	}
}
