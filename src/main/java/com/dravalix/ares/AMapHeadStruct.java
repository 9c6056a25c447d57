/*
 * Holds the map state for one user's head marker: the AMap marker, its level text, identity flags,
 * name, level, distance and last position. The static res and packageName let the two drawable
 * lookups turn a fixed name into a resource id. Position moves the marker and its text together
 * and records the point, so both stay at the same location.
 */
package com.dravalix.ares;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.Button;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Text;

public class AMapHeadStruct{
	
	/**
	 * Shared by all instances and read by GetHeadBack and GetHeadTipsBack, so both must be set
	 * before either lookup runs.
	 */
	public static String packageName;
	public static Resources res;
	public boolean  isSelf;
	public boolean  isMale;
	public boolean  isFriend;
	public Marker  headMarker;
	public Text  levelText;
	public Bitmap bitmap;
	public Button  btn ;
	public String  id;
	public String nameStr;
	public double  distance;
	public int  level;
	public LatLng  latlng;
	
	
	public AMapHeadStruct(Marker head,Text text,String idStr,String name,boolean self,boolean male ,boolean friend,int nLevel,double dis)
	{
		headMarker = head;
		levelText = text;
		id = idStr;
		nameStr = name;
		isSelf = self;
		isFriend = friend;
		isMale = male;
		level = nLevel;
		distance = dis;
	}
	
	
	/**
	 * Chooses one of four drawable names from the two flags, e.g. male=true, self=false gives
	 * "malehead". getIdentifier returns 0 when no drawable has that name.
	 */
	public static int GetHeadBack(boolean self, boolean male)
	{	
		String headback;
		if(male)
		{
			if(self)
				headback = "maleself";
			else
				headback = "malehead";
		}
		else
		{
			if(self)
				headback = "femaleself";
			else
				headback = "femalehead";
		}
		return res.getIdentifier(headback, "drawable", packageName);
	}
	
	public void SetName(String str)
	{
		nameStr = str;
	}
	
	public void SetLevel(int nLevel)
	{
		level=nLevel;
	}
	
	public void SetFriend(boolean friend)
	{
		isFriend = friend;
	}
	
	public void SetDistance(double dis)
	{
		distance = dis;
	}
	
	public String GetDisStr()
	{
		// Uses Java's default double text with no rounding or unit, e.g. 12.5 becomes "12.5".
		return String.valueOf(distance);
	}
	
	/**
	 * Depends only on isMale: male gives "malebk", otherwise "femalebk".
	 */
	public int GetHeadTipsBack()
	{
		String headTipsBack;
		if(isMale)
			headTipsBack = "malebk";
		else
			headTipsBack = "femalebk";
		return res.getIdentifier(headTipsBack, "drawable", packageName);
	}
	
	
	/**
	 * A null marker or text is skipped, but latlng is stored in every case, so the last position
	 * is kept even without a marker.
	 */
	void Position(LatLng latlngSet)
	{
		if(headMarker != null)
			headMarker.setPosition(latlngSet);
		if(levelText != null)
			levelText.setPosition(latlngSet);
		latlng = latlngSet;

		
	}
}
