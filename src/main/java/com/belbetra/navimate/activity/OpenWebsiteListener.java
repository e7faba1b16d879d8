/*
 * Dialog button handler that opens a fixed web page through whatever app handles ACTION_VIEW for
 * http addresses, normally a browser.
 */
package com.belbetra.navimate.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 在浏览器中打开网页
 */
class OpenWebsiteListener implements DialogInterface.OnClickListener
{
	final PoiDetailInfoActivity activity;
	
	OpenWebsiteListener(PoiDetailInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Uri url = Uri.parse("http://download.example/android.html");
		Intent intent = new Intent(Intent.ACTION_VIEW, url);
		activity.startActivity(intent);
	}
}
