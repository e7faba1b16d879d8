/*
 * Decodes the helper's resource images in the background into a new views list framed by blank
 * first and last views, retrying out-of-memory decodes with cheaper options. Afterwards it
 * notifies the old adapter, builds a new one on the list, clears the loading flag and sends the
 * handler message 1.
 */
package com.belbetra.navimate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbetra.navimate.adapter.ViewPagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class LoadPicThread extends Thread
{
	final ViewPagerHelper helper;

	LoadPicThread(ViewPagerHelper helper) {
		this.helper = helper;
	}

	@Override
    public void run() {
		// 再赋新值
		// 初始化图片队列
		helper.views = new ArrayList<View>();
		helper.views.add(new View(helper.context));	//首部空view
		// 从指定的资源文件中加载图片
			
		Log.d("ViewPagerHelper", "PreferredConfig : "+helper.bitmapOptions.inPreferredConfig);
		// 缩放倍数只在本次加载中调整
		int sampleSize = helper.sampleSize;
		// Shared by all images, so the fourth out-of-memory error in the whole run stops the load.
		int loadAttempts = 1;
		Bitmap bitmap;
		for (int i = 0; i < helper.resourceIds.size(); i++) {
			try {
				InputStream inputStream = helper.context.getResources()
						.openRawResource(helper.resourceIds.get(i));
				bitmap = BitmapFactory.decodeStream(inputStream, null,
						helper.bitmapOptions);
				inputStream.close();
				// 指定至ImageView
				ImageView imageView = null;
				// Reuses a view already at index i + 1, else appends a new ImageView.
				if (helper.views.size() > i + 1) {
					imageView = (ImageView) helper.views.get(i + 1);
				} else {
					imageView = new ImageView(helper.context);
					helper.views.add(imageView);
				}
				imageView.setImageBitmap(bitmap);
				ViewGroup.LayoutParams pagerParams = helper.viewPager.getLayoutParams();
				// A pager with a fixed or wrap height stretches images with FIT_XY; one filling
				// its parent keeps the aspect ratio with FIT_CENTER.
				if (ViewGroup.LayoutParams.FILL_PARENT != pagerParams.height && ViewGroup.LayoutParams.MATCH_PARENT != pagerParams.height) {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				} else {
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			} catch (IOException e) {
				// An unreadable resource is skipped, so later images shift down one view.
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				Log.d("ViewPagerHelper", "OutOfMemoryError异常");
				if(++loadAttempts > 4){
					Log.d("ViewPagerHelper", "加载超过规定次数，停止加载");
					break;
				}
				// The first error only switches to RGB_565; the second sets the sample size to at
				// least 2 and the third raises it by one, and these options stay on the helper.
				if(loadAttempts > 2){
					// 加载失败，降低分辨率
					if(sampleSize < 2){
						sampleSize = 2;
					}else{
						sampleSize++;
					}
					helper.bitmapOptions.inSampleSize = sampleSize;
					Log.d("ViewPagerHelper", "当前缩放倍数: "+sampleSize);
				}					
				helper.bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				// Step back so the loop retries the same resource.
				i--;	//重复上次加载
			} catch (Exception e) {
				e.printStackTrace();
			}					
		}
		// On giving up, the pager shows only a text view with the failure message.
		if (loadAttempts > 4) {
			helper.views.clear();
			TextView textView = new TextView(helper.context);
			textView.setText("载入图片失败，可能是当前运行内存不足。\n您可以尝试：关闭手机部分在运行的应用，然后重试");
			textView.setGravity(Gravity.CENTER);
			helper.views.add(textView);
		} else {
			helper.views.add(new View(helper.context));	// 尾部空view
		}
		// 数据源更新，并重新来一遍
		// The pager's adapter is told on the UI thread, before message 1 hands it the new one.
		helper.handler.post(new AdapterNotifyTask(helper.adapter));
		helper.adapter = new ViewPagerAdapter(helper.context, helper.views);
		helper.loading = false;	// 加载完毕
		helper.handler.sendEmptyMessage(1);
		Log.d("ViewPagerHelper", "load pic end!");
		helper.imagesRecycled = false;
	}	
	
}
