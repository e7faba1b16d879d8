/*
 * Starts navigation to the current POI in another app. The POI's coordinates come from a native
 * call on its joined key parts, then they and the name go into a geo: URI sent to a fixed activity
 * component.
 */
package com.belbetra.navimate.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belbetra.navimate.jni.CldAppJni;
import com.belbetra.navimate.jni.LocCoord;

class OpenNaviOneListener implements DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	OpenNaviOneListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// 导航到此地
		LocCoord coord = new LocCoord();
		// The three key parts are concatenated in order 1, 2, 3; the native call writes latitude
		// and longitude into coord.
		CldAppJni.cld90bbd7951e67fd72(
				activity.poiKey1 + activity.poiKey2 +  activity.poiKey3, coord);
		
		// The result of replaceCircledDigits is stored back into activity.poiName, so later uses
		// of poiName see the replaced form as well.
		activity.poiName = PoiDetailInfoActivity.replaceCircledDigits(activity.poiName);
        
		String options = "z=35,type=baidu";
		
		// Example: latitude 39.9, longitude 116.4 and name Park give
		// geo:39.9,116.4,Park?z=35,type=baidu.
		String uriStr = "geo:" + coord.dLatitue + "," + coord.dLongitue + "," 
				+ activity.poiName + "?" + options;
				
		Uri mapUri = Uri.parse(uriStr);
		Intent mapCall = new Intent();
		mapCall.setData(mapUri);
        ComponentName component = new ComponentName("cld.navi.mainframe", "cld.navi.mainframe.NaviOneActivity");
        mapCall.setComponent(component);
        activity.startActivity(mapCall);
	}
}
