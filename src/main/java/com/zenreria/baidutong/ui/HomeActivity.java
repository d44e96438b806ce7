/*
 * Home screen panel: a layout that binds its child views once after inflation, sends taps on its
 * tiles either to FrameManager frame switches or to UiHelper activity launches, and registers
 * itself as both pull listeners of a HomePullToRefreshView. onCreate reads the display size,
 * starts an AspectHeightThread, queues message 0 to homeHandler and may open the tips screen.
 * onShow rereads two ConfigDao settings to toggle the red dot and the earn-coins label before
 * starting the same thread and message. A header pull starts a NewsRefreshThread reporting to
 * homeHandler unless lastRefreshTime is ten seconds old or less, in which case a runnable is
 * posted instead, as it is for footer pulls.
 */
package com.zenreria.baidutong.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.background.NewsRefreshThread;
import com.zenreria.baidutong.ui.game.EarnLebiActivity;
import com.zenreria.baidutong.ui.game.ExchangeActivity;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

import java.util.ArrayList;

/*******************************************************************************
 * @name HomeActivity.java
 ******************************************************************************/
public class HomeActivity extends BaseLinearLayout implements View.OnClickListener, HeaderRefreshListener, OnFooterRefreshListener
{
    /**
     * Obtained only in onCreate, so every onClick case needs onCreate to have run first; the
     * integers passed to switchFrame select frames as FrameManager defines them.
     */
    private FrameManager frameManager;
    private RelativeLayout topLayout, signLayout, lebiLayout, hotLayout;
    /**
     * Starts at 0, so currentTimeMillis() - 0 is always over 10000 and the first header pull
     * always starts a NewsRefreshThread.
     */
    long lastRefreshTime = 0;
    private ImageView pointImage,zhImage,rechargeImage;
    private TextView phoneNumText, appText;
    private LinearLayout callLayout, contactsLayout, gameLayout, pcgLayout;
    LinearLayout.LayoutParams galleryLayoutParams ,pcgLayoutParams ;
    /** 滚动视图 */
    private ScrollView scrollView;
    /** 首页红点状态*/
    private String pointState;
    /**
     * viewsBound stops onFinishInflate from binding twice and is cleared in onDestroy; showLebi
     * comes from the is_show_app_ll setting in onShow and is passed to EarnLebiActivity.
     */
    private boolean viewsBound,showLebi;
    /**
     * Filled in onCreate from the default display's metrics in pixels.
     */
    int screenWidth, screenHeight;
    /**
     * Cast to Activity in onCreate, so this panel must be created with an Activity context.
     */
    Context context;
    HomePullToRefreshView refreshView;
    private MyGallery gallery = null;
    GalleryAdapter galleryAdapter = null;
    ArrayList galleryItems = null;

    //=========================================================================

    public HomeActivity(Context ctx)
    {
        super(ctx);
        context = ctx;
    }

    //=========================================================================

    /** 通用构造 */
    public HomeActivity(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        context = ctx;
    }

    //=========================================================================

    /** 设置UI组件 */
    private void bindViews()
    {
        // Set before any lookup so the flag is already true if a lookup below throws.
        viewsBound = true;
        topLayout = (RelativeLayout) findViewById(R.id.home_top_rl);
        scrollView = (ScrollView) findViewById(R.id.home_Scroll);
        refreshView = (HomePullToRefreshView)findViewById(R.id.refresh_root);
        // Giving the refresh view the top bar makes downward pulls shrink that bar's top margin
        // rather than moving the pull header.
        refreshView.setRLtop(topLayout);
        refreshView.setHeaderVisibility();
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        pointImage = (ImageView) findViewById(R.id.home_point);
        phoneNumText = (TextView) findViewById(R.id.home_phonenum);
        phoneNumText.setText("我的账户");
        phoneNumText.setOnClickListener(this);
        pcgLayout = (LinearLayout) findViewById(R.id.home_ll_pcg);
        // Layout params of the pcg row and the gallery are kept as fields, not copies, so changing
        // them later and requesting layout resizes those views.
        pcgLayoutParams = (LinearLayout.LayoutParams) pcgLayout.getLayoutParams();
        callLayout = (LinearLayout) findViewById(R.id.ll_home_call);
        contactsLayout = (LinearLayout) findViewById(R.id.ll_home_contacts);
        gameLayout = (LinearLayout) findViewById(R.id.ll_home_game);
        hotLayout = (RelativeLayout)findViewById(R.id.home_ll_hot);
        zhImage = (ImageView)findViewById(R.id.home_img_zh);
        rechargeImage = (ImageView)findViewById(R.id.home_img_recharge);
        lebiLayout = (RelativeLayout) findViewById(R.id.home_ll_mlebi);
        signLayout = (RelativeLayout) findViewById(R.id.home_ll_qiandao);
        appText = (TextView)findViewById(R.id.tv_home_app);

        gallery = (MyGallery)findViewById(R.id.mygallery);
        galleryLayoutParams = (LinearLayout.LayoutParams) gallery.getLayoutParams();
        // The adapter receives this panel as well as the context.
        galleryAdapter = new GalleryAdapter(this,context);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemClickListener(new HomeItemClickListener(this));

        callLayout.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        gameLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        zhImage.setOnClickListener(this);
        rechargeImage.setOnClickListener(this);
        lebiLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
    }

    //=========================================================================

    /**红点不显示：保存状态，以后不再显示（首页）*/
    private void savePointState()
    {
        ConfigDao dao = new ConfigDao(context);
        // onShow hides the dot for any non-empty HOME_POINT value; the stored text itself is never
        // compared.
        dao.setConfig("HOME_POINT", "bailetong");
        dao.close();
    }

    /** Starts the thread that sizes the banner and ad views. */
    private void startAspectHeightThread() {
        // A new thread is started on every call, and both onCreate and onShow call this.
        new AspectHeightThread(this).start();
    }

    private void showRefreshHomeTips() {
        // TipsActivity opens only when UiHelper.isGuideNotShown returns true for this key.
        if(UiHelper.isGuideNotShown(context ,"guide_home_call_s")){
            Bundle bundle = new Bundle();
            bundle.putInt("moreMsg", R.drawable.tip_home_s);

            UiHelper.startActivityAndFinish(context, TipsActivity.class, bundle, false);
        }
    }

    Handler scrollHandler = new Handler();

    /**线程数据更新*/
    Handler homeHandler = new HomeHandler(this);

    //=========================================================================
    //        @Override  接口回调方法
    //=========================================================================

    @Override
    /** 按钮点击的事件回调集合 */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.home_img_zh:
                // Both account entries record HOME_POINT, so the red dot is hidden from the next
                // onShow onward.
                savePointState();
                frameManager.switchFrame(5);
                break;

            /**跳转到我的界面*/
            case R.id.home_phonenum:
                savePointState();
                frameManager.switchFrame(5);
                break;

            /**跳转到充值界面*/
            case R.id.home_img_recharge:
                // Unlike the account entries, this does not touch the red-dot setting.
                frameManager.switchFrame(9);
                break;

            /**跳转到拨号界面*/
            case R.id.ll_home_call:
                frameManager.switchFrame(2);
                break;

            /**跳转到电话本界面*/
            case R.id.ll_home_contacts:
                frameManager.switchFrame(3);
                break;

            /**跳转到游戏界面*/
            case R.id.ll_home_game:
                frameManager.switchFrame(4);
                break;

            /**跳转到兑换Activity*/
            case R.id.home_ll_hot:
                Bundle bundle = new Bundle();
                // ExchangeActivity is opened with show_item set to false.
                bundle.putBoolean("show_item", false);
                UiHelper.startActivityAndFinish(context, ExchangeActivity.class, bundle, false);
                break;

            /**跳转到赚取乐币Activity*/
            case R.id.home_ll_mlebi:
                Bundle launchbundle = new Bundle();
                // Carries the value from the last onShow, or false if onShow has not run yet.
                launchbundle.putBoolean("isShow", showLebi);
                UiHelper.startActivityAndFinish(context, EarnLebiActivity.class, launchbundle, false);
                break;

            /**跳转到签到分享Activity*/
            case R.id.home_ll_qiandao:
                Bundle launchbundleshare = new Bundle();
                launchbundleshare.putString("key", "sign");
                UiHelper.startActivityAndFinish(context, SignShareActivity.class, launchbundleshare, false);
                break;
        }
    }

    //=========================================================================

    /** 销毁情况 */
    @Override
    public void onDestroy()
    {
        Logger.info("HomeActivity.onDestroy...");
        viewsBound = false;
        // Requires bindViews to have run, since gallery is null until then.
        gallery.stopAutoScroll();
    }

    //=========================================================================

    /** 显示情况 */
    @Override
    public void onShow(Intent param)
    {
        ConfigDao dao = new ConfigDao(context);
        pointState = dao.getConfig("HOME_POINT");
        // Any stored value that CommonUtils.isEmpty rejects as empty leaves the dot visible.
        if (!CommonUtils.isEmpty(pointState)) pointImage.setVisibility(View.GONE);
        else pointImage.setVisibility(View.VISIBLE);
        String show = dao.getConfig("is_show_app_ll");
        // Only the exact string 1 switches to the install-apps label; any other value, or none,
        // gives the plain label.
        if (!CommonUtils.isEmpty(show) && show.equals("1")) {
            appText.setText("安装应用赚乐币");
            showLebi = true;
        } else {
            appText.setText("赚乐币");
            showLebi = false;
        }
        // Closed after both reads, as savePointState does after its write.
        dao.close();
        startAspectHeightThread();
        // Queues the same message 0 that onCreate sends; HomeHandler decides what it does.
        homeHandler.sendEmptyMessage(0);
        Logger.debug("HomeActivity.onShow()==");
    }

    //=========================================================================

    @Override
    /** 创建情况 */
    public void onCreate(Intent param)
    {
        Logger.info("HomeActivity.onCreate...");
        frameManager = FrameManager.getInstance(null);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel sizes of the default display, not of this view.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        startAspectHeightThread();
        Logger.debug("dm.widthPixels==="+screenWidth+"dm.heightPixels==="+dm.heightPixels);
        homeHandler.sendEmptyMessage(0);
        // The tips screen is considered only at creation, not on each onShow.
        showRefreshHomeTips();
    }

    //=========================================================================

    @Override
    /** 视图渲染完成之后回调 */
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The flag keeps a second onFinishInflate from attaching listeners and a new adapter
        // again.
        if (!viewsBound) bindViews();
    }

    /**上拉刷新回调*/
    @Override
    public void onFooterRefresh(HomePullToRefreshView homePullToRefreshView) {
        // A zero delay still defers the runnable until after the current touch event, since the
        // refresh view calls this listener from inside its onTouchEvent.
        refreshView.postDelayed(
                new HomeFooterRefreshRunnable(this),
                0);
    }

    /**根据刷新时间比较两次刷置,触发不同线程*/
    @Override
    public void onHeaderRefresh(HomePullToRefreshView homePullToRefreshView) {
        // Example: with lastRefreshTime 5000 ms in the past, 5000 is not over 10000, so the else
        // branch posts the runnable; with its starting value 0 the difference is the whole clock
        // value and the thread starts.
        if(System.currentTimeMillis() - lastRefreshTime > 10000){
            // The thread gets homeHandler so its results reach HomeHandler.
            new NewsRefreshThread(context ,homeHandler).start();
        }
        else{
            refreshView.postDelayed(
                    new HomeHeaderRefreshRunnable(this),
                    0);
        }
    }
}
