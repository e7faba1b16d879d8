/*
 * Hosts child activities as views inside one RelativeLayout and switches between them with a flip
 * animation. onCreate starts the detail page under the key PoiDetailInfoActivity using the group's
 * own intent, so the group's extras reach that page. Each later page is started once per key
 * through LocalActivityManager and recorded with its decor view. A flip is then played on the
 * container, and its callbacks go to a PageAnimationListener. Back presses are forwarded to the
 * current child activity.
 */
package com.belbetra.navimate.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.belbetra.navimate.R;
import com.belbetra.navimate.customwidget.FlipAnimation;

import java.util.HashMap;

/**
 * PoiDtlactivity group management<br>
 * activity group, responsible for page switching, animation and layout
 * 
 */
public class PoiDtlActivityGroup extends ActivityGroup {

	RelativeLayout container;
	LocalActivityManager localActivityManager = null;
	/**
	 * Maps each key to its started page. A key already present is never started again, so any
	 * later intent sent for that key is ignored.
	 */
	HashMap<String, GroupPage> activityRecords = new HashMap<String, GroupPage>();
	private static final String TAG = "PoiDtlActivityGroup";
	private PageAnimationListener transitionListener = null;
	/**
	 * Set when a flip starts. While it is true, further page switch requests are dropped.
	 */
	boolean isAnimating = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "PoiDtlActivityGroup::onCreate");
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_poidetail_group);
		localActivityManager = getLocalActivityManager();
		container = (RelativeLayout) findViewById(R.id.dtl_activity_group);
		// Keeps drawing caches for animation, so the container's flip can be drawn from the cache.
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		// 加载第一个基页
		Intent intent = getIntent();
		intent.setClass(this, PoiDetailInfoActivity.class);
		joinFirstActivity("PoiDetailInfoActivity", intent);
	}

	private void joinFirstActivity(String key, Intent intent) {
		if (intent == null) {
			Log.d(TAG, "PoiDtlActivityGroup::joinFirstActivity error! intent is null !");
			return;
		}

		// 添加到根容器
		container.removeAllViews();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 启动活动并取得其视图
		Window window = localActivityManager.startActivity(key, intent);
		// The first page's decor view fills the container. It is added directly, without
		// animation, after all previous views were removed.
		View view = window.getDecorView();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		container.addView(view);
		// 保存在HashMap中，这样就不会重复新查询的标识
		GroupPage activityInfo = new GroupPage(this, key, intent, view);
		activityRecords.put(key, activityInfo);
	}

	/**
	 * 
	 * @param className
	 */
	public void joinActivity(String className) {
		// Passes no intent, so it works only for a key already in activityRecords. An unrecorded
		// key would reach intent.addFlags with null.
		joinAndStartWithAnimation(className, null);
	}

	/**
	 * 
	 * @param className
	 * @param intent
	 */
	public void joinAndStartActivity(String className, Intent intent) {
		if (intent == null) {
			Log.d(TAG, "PoiDtlActivityGroup::joinAndStartActivity error! intent is null !");
			return;
		}

		joinAndStartWithAnimation(className, intent);
	}

	
	public void joinAndStartWithAnimation(String className, Intent intent) {
		if (!isAnimating) {
			// 标记动画正在进行
			isAnimating = true;

			// 翻转轴的中心点
			final float centerX = container.getWidth() / 2.0f;
			final float centerY = container.getHeight() / 2.0f;

			// 首次使用时创建动画监听器
			if (transitionListener == null)
				transitionListener = new PageAnimationListener(this,
						className);
			// The listener is created once, with the first class name. Each later call updates the
			// name carried by the listener's runnable through setName.
			transitionListener.getRunnable().setName(className);
			// A new page is started and recorded here but is not added to the container.
			if (activityRecords.get(className) == null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Window window = localActivityManager.startActivity(className,
						intent);
				View view = window.getDecorView();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(lp);

				GroupPage activityInfo = new GroupPage(this, className,
						intent, view);
				activityRecords.put(className, activityInfo);
			}
			// Plays a 500 ms accelerating flip about the container centre that keeps its final
			// state, and transitionListener receives its callbacks.
			FlipAnimation flipAnimation = new FlipAnimation(0, 90, centerX,
					centerY, 310.0f, true);
			flipAnimation.setDuration(500);
			flipAnimation.setFillAfter(true);
			flipAnimation.setInterpolator(new AccelerateInterpolator());
			flipAnimation.setAnimationListener(transitionListener);
			container.startAnimation(flipAnimation);

		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "PoiDtlActivityGroup::onKeyDown");

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is always consumed and handed to the current child. PoiDetailInfoActivity
			// handles it by finishing itself.
			Activity curActivity = localActivityManager.getCurrentActivity();
			curActivity.onKeyDown(keyCode, event);
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		Log.d(TAG, "PoiDtlActivityGroup::onDestroy");
		super.onDestroy();
	}

	protected void onResume() {
		Log.d(TAG, "PoiDtlActivityGroup::onResume");
		super.onResume();
	};

	protected void onPause() {
		Log.d(TAG, "PoiDtlActivityGroup::onPause");
		super.onPause();
	};

	protected void onStop() {
		Log.d(TAG, "PoiDtlActivityGroup::onStop");
		super.onStop();
	};
}
