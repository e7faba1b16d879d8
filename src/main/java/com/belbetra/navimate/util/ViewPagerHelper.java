/*
 * Runs an image carousel in a ViewPager inside an Activity, with a row of indicator views and a
 * timed auto-scroll. Construction sizes the pager from the first image's bounds and picks a decode
 * sample size, shows a placeholder page while LoadPicThread runs, then binds one indicator per
 * resource id to the children of the indicator layout. The loading and imagesRecycled flags gate
 * loadImages and recycleImages against each other, and page selection steers away from the first
 * and last pages while keeping the indicators in step. Touching the pager stops the timer, and
 * releasing it starts a new one.
 */
package com.belbetra.navimate.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbetra.navimate.R;
import com.belbetra.navimate.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ViewPagerHelper implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_FOUR = 4;

    BitmapFactory.Options bitmapOptions;
    Context context;
    ViewPagerAdapter adapter;
    ViewPager viewPager;
    List<View> views;
    List<Integer> resourceIds;
    private Thread loadThread;
    Handler handler;
    /** 记录上个页面位置 **/
    private int currentIndex;
    /** 图片索引 **/
    private View[] indicators;
    /** 起始页索引 **/
    int startPage = 0;
    /** 指示图片的layout id **/
    private int indicatorLayoutId;
    /** ViewPager的id **/
    private int pagerId;

    private Timer timer = null;

    /** True until a load ends, and again once RecycleThread has run. **/
    boolean imagesRecycled = true;
    boolean loading = false;
    /**
     * Holds the inSampleSize chosen in setupPager; it stays 0 when the image fits the available
     * width.
     */
    int sampleSize;

    public ViewPagerHelper(Context context, int pagerId,
            List<Integer> resourceIds, int indicatorLayoutId) {
        // context must be an Activity, because setupPager and initIndicators cast it, and
        // resourceIds must be non-empty, because the first image is measured and indicator 0 is
        // selected.
        this.context = context;
        this.resourceIds = resourceIds;
        this.indicatorLayoutId = indicatorLayoutId;
        this.pagerId = pagerId;

        initPager();
        initIndicators();
    }

    public ViewPagerHelper(Context context, Handler handler,
            int pagerId, List<Integer> resourceIds, int indicatorLayoutId) {
        // Same setup as the first constructor; the handler is only stored here.
        this.context = context;
        this.handler = handler;
        this.resourceIds = resourceIds;
        this.indicatorLayoutId = indicatorLayoutId;
        this.pagerId = pagerId;

        initPager();
        initIndicators();
    }

    void selectIndicator(int position) {
        // Out-of-range and already-selected positions are ignored; otherwise the new indicator is
        // selected and the previous one cleared.
        if (position < 0 || position > indicators.length - 1
                || currentIndex == position) {
            return;
        }

        indicators[position].setSelected(true);
        indicators[currentIndex].setSelected(false);

        currentIndex = position;
    }

    private void setupPager() {
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        int screenWidth = display.getWidth();

        bitmapOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and allocates
        // no bitmap.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceIds.get(0),
                bitmapOptions);
        int picWidth = bitmapOptions.outWidth;
        int picHeight = bitmapOptions.outHeight;

        // Available width is the screen width minus twice the sum of the left and right margins; a
        // 1080 px screen with 20 px margins gives 1080 - 80 = 1000.
        int viewParentWidth = screenWidth
                - (context.getResources().getDimensionPixelSize(
                        R.dimen.news_layout_marginLeft) + context.getResources()
                        .getDimensionPixelSize(R.dimen.news_layout_marginRight))
                * 2;

        viewPager = (ViewPager) ((Activity) context).findViewById(pagerId);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Only a wrap_content height is replaced, by the image height scaled to the available
        // width; a 2000x800 image at width 1000 gives 800 * 0.5 = 400.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == layoutParams.height) {
            layoutParams.height = (int) (1.0f * picHeight * (1.0f * viewParentWidth / picWidth));
        }
        Log.d("ViewPagerHelper", "ViewPager layoutParams.height: " + layoutParams.height);
        viewPager.setLayoutParams(layoutParams);

        Log.d("ViewPagerHelper", "viewParentWidth: " + viewParentWidth
                + " picWidth : " + picWidth);
        if (picWidth > viewParentWidth) {
            // The sample size is the width ratio truncated, so 2000 / 1000 and 2500 / 1000 both
            // give 2; on a 720x1280 display it is raised by one more.
            bitmapOptions.inSampleSize = (int) ((picWidth * 1.0f) / viewParentWidth);
            sampleSize = bitmapOptions.inSampleSize;
            Log.d("ViewPagerHelper", "缩放比例: " + bitmapOptions.inSampleSize);

            if (display.getWidth() == 720 && display.getHeight() == 1280) {
                bitmapOptions.inSampleSize++;
                sampleSize = bitmapOptions.inSampleSize;
            }
        }

        // The same options object is kept for the real decodes that follow.
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inInputShareable = true;
    }

    private void initPager() {
        setupPager();
        views = new ArrayList<View>();
        loadImages();

        viewPager.setOnPageChangeListener(this);
        // 下面的事件是为了保存用户点击和滑动的状态
        viewPager.setOnTouchListener(this);
    }

    private void initIndicators() {
        LinearLayout points = (LinearLayout) ((Activity) context)
                .findViewById(indicatorLayoutId);
        // The indicator layout needs at least as many children as there are resource ids; child i
        // becomes indicator i with a click listener for i.
        indicators = new View[resourceIds.size()];
        for (int i = 0; i < resourceIds.size(); i++) {
            indicators[i] = points.getChildAt(i);
            indicators[i].setSelected(false);
            indicators[i].setOnClickListener(new PageClickListener(i));
        }

        currentIndex = 0;
        indicators[currentIndex].setSelected(true);
    }

    public void loadImages() {
        // Does nothing while a load is in progress or while loaded images are not yet recycled.
        // Until the thread fills the pages, the pager shows a single placeholder page.
        if (loading || !imagesRecycled) {
            return;
        }

        // A fresh page list and adapter replace the old ones; the old adapter is detached before
        // the new one is set, and the pager returns to page 0.
        views = new ArrayList<View>();

        TextView loadingView = new TextView(context);
        loadingView.setText("正在载入图片...");
        loadingView.setGravity(Gravity.CENTER);
        views.add(loadingView);

        adapter = new ViewPagerAdapter(context, views);

        viewPager.setAdapter(null);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // loading is set before the thread starts, so another call made in the meantime stops at
        // the guard; any earlier load thread still alive is interrupted first.
        loading = true;

        stopLoadThread();
        loadThread = new LoadPicThread(this);
        loadThread.start();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void recycleImages() {
        stopLoadThread();
        // RecycleThread starts only when images are loaded and not yet recycled. Repeated calls
        // just stop the load thread.
        if (!imagesRecycled) {
            // The flag is set before the thread starts, so a later loadImages is no longer blocked
            // by it.
            imagesRecycled = true;
            new RecycleThread(this).start();
        }
    }

    public void startTimer() {
        // Each call creates a new Timer that runs AutoScrollTask after 5 s and then every 5 s;
        // stopTimer cancels only the Timer held in the field.
        timer = new Timer();
        timer.schedule(new AutoScrollTask(this), 5000, 5000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stopLoadThread() {
        if (loadThread == null || !loadThread.isAlive()) {
            return;
        }
        try {
            // interrupt only asks the thread to stop; clearing the reference lets the next
            // loadImages start a fresh thread.
            loadThread.interrupt();
            loadThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewPagerAdapter getAdapter() {
        return adapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private final class PageClickListener implements View.OnClickListener {
        int position = 0;

        public PageClickListener(int i) {
            this.position = i;
        }

        @Override
        public void onClick(View v) {
            // Clicking an indicator changes only which indicator is selected; the pager stays on
            // its page.
            selectIndicator(this.position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The first and last pages act as edges: landing on one jumps without animation to index 1
        // or size - 2, and any other page maps to indicator position - 1, so with five pages, page
        // 2 selects indicator 1.
        if (position == 0) {
            viewPager.setCurrentItem(1, false);
        } else if (position == views.size() - 1) {
            viewPager.setCurrentItem(views.size() - 2, false);
        } else {
            selectIndicator(position - 1);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move stop the auto-scroll, while up and cancel restart it; returning false
        // leaves the gesture to the pager.
        if (MotionEvent.ACTION_DOWN == event.getAction()
                || MotionEvent.ACTION_MOVE == event.getAction()) {
            stopTimer();
        } else if (MotionEvent.ACTION_UP == event.getAction()
                || MotionEvent.ACTION_CANCEL == event.getAction()) {
            startTimer();
        }
        return false;
    }
}
