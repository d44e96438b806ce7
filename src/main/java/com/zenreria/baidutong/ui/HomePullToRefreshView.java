/*
 * Vertical LinearLayout that adds pull-to-refresh around one content AdapterView or ScrollView.
 * The constructor inflates a header and hides it above the top edge with a negative top margin
 * equal to its height; onFinishInflate appends a footer after the XML children and finds the
 * content child. onInterceptTouchEvent takes a drag of more than 6 raw pixels when the content
 * sits at its top or bottom edge and records the pull direction; onTouchEvent then moves the
 * header's top margin, which shifts the whole column, and steps the header or footer state through
 * normal, ready and refreshing. On release a ready pull calls the matching listener, and the owner
 * must call onHeaderRefreshComplete or onFooterRefreshComplete to hide the header again and reset
 * the state. A top bar set through setRLtop has its own margin shrunk on downward pulls instead.
 */
package com.zenreria.baidutong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.util.CommonUtils;

/*******************************************************************************
 * @name HomePullToRefreshView.java
 ******************************************************************************/

public class HomePullToRefreshView extends LinearLayout
{
    /**
     * These are the values stored in pullDirection; pullDirection starts at 0, which is
     * FLAG_FOOTER_REFRESH, until an interception sets it.
     */
    private static final int FLAG_HEADER_REFRESH = 1;
    private static final int FLAG_FOOTER_REFRESH = 0;
    /**
     * Shared by headerState and footerState, which both start at 0 and so match none of these
     * until first set.
     */
    private static final int STATE_NORMAL = 2;
    private static final int STATE_READY = 3;
    private static final int STATE_REFRESHING = 4;
    /**
     * Tolerance in pixels between the first AdapterView child's top and the view's top padding
     * that still counts as scrolled to the top.
     */
    private static final int STEPS_OF_Y_AXIS = 8;
    /**
     * headerHeight is measured once in addHeaderView; lastY is the raw screen Y of the last
     * handled event.
     */
    private int headerHeight, pullDirection, lastY;

    /**
     * Optional bar whose top margin takes downward pulls; its params must be
     * LinearLayout.LayoutParams, as changingHeaderViewTopMargin casts them.
     */
    private RelativeLayout topLayout;
    private View headerView, footerView;
    private ImageView headerImage, footerImage;
    private HeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private LayoutInflater inflater;
    private ProgressBar headerProgress, footerProgress;
    /** 从下拉到释放、释放到下拉，View转变方向动画 */
    private RotateAnimation flipAnimation, reverseFlipAnimation;
    /** 刷新提示标签 */
    private TextView headerText, footerText;

    /**
     * 内容区域的AdapterView
     */
    private AdapterView contentAdapterView;

    /**内容区域的ScrollView*/
    private ScrollView contentScrollView;

    private int headerState;
    private int footerState;
    /**是否阻断操作*/
    private boolean locked;
    /**FooterView的高度*/
    private int footerHeight ;

    //=========================================================================
    //        初始化方法
    //=========================================================================

    /**
     * 初始化动画
     */
    public HomePullToRefreshView(Context context)
    {
        super(context);
        // init runs before the XML children are added, so the header becomes child 0.
        init();
    }

    //=========================================================================

    /**初始化动画*/
    public HomePullToRefreshView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    //=========================================================================

    /**添加尾部View*/
    private void addFooterView() {
        // Inflated with this view as parent but not attached, so the layout root gets params that
        // measureView can read.
        footerView = inflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        // Measured by hand because the view is not laid out yet; the height fixes the footer's
        // params and the footer thresholds.
        footerHeight = footerView.getMeasuredHeight();
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, footerHeight);
        // Appended after the XML children because onFinishInflate calls this, so the footer is
        // always the last child.
        addView(footerView, footerParams);
    }

    //=========================================================================

    /**添加头部View*/
    private void addHeaderView()
    {
        headerView = inflater.inflate(R.layout.refresh_header_home, this, false);
        headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerText.setVisibility(VISIBLE);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        measureView(headerView);                        // 设置header view尺寸
        headerHeight = headerView.getMeasuredHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, headerHeight);
        // A top margin of minus the header's own height hides it above the top edge; for an 80 px
        // header the margin is -80.
        params.topMargin = -headerHeight;
        addView(headerView, params);
    }

    //=========================================================================

    /**初始化效果*/
    private void init()
    {
        // Turns the footer arrow from 0 to -180 degrees about its centre over 250 ms; fillAfter
        // keeps the final angle once the animation ends.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250);
        flipAnimation.setFillAfter(true);

        // Runs the opposite turn when a footer pull drops back below the ready distance.
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(250);
        reverseFlipAnimation.setFillAfter(true);
        inflater = LayoutInflater.from(getContext());
        // The header needs the inflater, so it is added last in init.
        addHeaderView();
    }

    //=========================================================================

    /**初始化控件*/
    private void initContentAdapterView()
    {
        int count = getChildCount();
        // Three children means header, content and footer; fewer cannot hold a content view.
        if (count < 3)
        {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        // The last child, the footer, is skipped; the header is checked but is neither type, and
        // if several match, the later child of each type wins.
        for (int i = 0; i < count - 1; ++i)
        {
            View view = getChildAt(i);
            if (view instanceof AdapterView) contentAdapterView = (AdapterView) view;
            if (view instanceof ScrollView) contentScrollView = (ScrollView) view;
        }
        if (contentAdapterView == null && contentScrollView == null)
        {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    //=========================================================================

    /**判断刷新scorll条滚动条件*/
    private boolean isRefreshViewScroll(int deltaY)
    {
        // No new pull is taken while either end is refreshing, so a running refresh cannot be
        // restarted mid-way.
        if (headerState == STATE_REFRESHING || footerState == STATE_REFRESHING) return false;
        if (contentAdapterView != null)
        {
            //对于ListView和GridView
            if (deltaY > 0)
            {
                /** 子view(ListView or GridView)滚动到顶部时 */
                View child = contentAdapterView.getChildAt(0);
                if (child == null)
                {
                    // 如果mAdapterView中没有数据,不拦截
                    return false;
                }
                // Exactly at the top: the first item is showing and its top edge touches this
                // view's top.
                if (contentAdapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0)
                {
                    pullDirection = FLAG_HEADER_REFRESH;
                    return true;
                }
                int top = child.getTop();
                int padding = contentAdapterView.getPaddingTop();
                // Example: with top padding 10, a first child at top 16 differs by 6, which is
                // within 8, so the pull still counts as from the top.
                if (contentAdapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= STEPS_OF_Y_AXIS)
                {
                    pullDirection = FLAG_HEADER_REFRESH;
                    return true;
                }
            }
            else if (deltaY < 0)
            {
                /** 滑倒底部 */
                View lastChild = contentAdapterView.getChildAt(contentAdapterView.getChildCount() - 1);
                if (lastChild == null)
                {
                    // 如果mAdapterView中没有数据,不拦截
                    return false;
                }
                // At the bottom when the last child's bottom fits inside this view's height and
                // the last adapter item is visible.
                if (lastChild.getBottom() <= getHeight() && contentAdapterView.getLastVisiblePosition() == contentAdapterView.getCount() - 1)
                {
                    pullDirection = FLAG_FOOTER_REFRESH;
                    return true;
                }
            }
        }
        if (contentScrollView != null)
        {
            // 判断ScrollView滚动到顶部了吗?
            // 这里只能获得第一个子View，一般第一个子View都是一个容器ViewGroup。
            View child = contentScrollView.getChildAt(0);
            // Downward drags count only when the ScrollView has not scrolled at all.
            if (deltaY > 0 && contentScrollView.getScrollY() == 0)
            {
                pullDirection = FLAG_HEADER_REFRESH;
                return true;
            }
            else if (deltaY < 0 && child.getMeasuredHeight() <= getHeight() + contentScrollView.getScrollY())
            {
                // Example: content 1200 px tall, this view 800 px, scrolled 400 px gives 1200 <=
                // 1200, so the end is reached and an upward drag becomes a footer pull.
                pullDirection = FLAG_FOOTER_REFRESH;
                return true;
            }
        }
        return false;
    }

    //=========================================================================

    /**锁定触摸操作*/
    private void lock()
    {
        locked = true;
    }

    //=========================================================================

    /**解除触摸锁定*/
    private void unlock()
    {
        locked = false;
    }

    //=========================================================================

    /**测量View的尺寸*/
    private void measureView(View child)
    {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A view without params is measured as full width and content height.
        if (params == null) params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is not bounded by this view.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int childHeightSpec;
        // A fixed positive height is kept exactly; wrap or match heights are measured unbounded to
        // get the natural height.
        if (height > 0) childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        else childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    //=========================================================================

    /**设置头部的上缩进距离*/
    private void setHeaderTopMargin(int topMargin)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        // setLayoutParams already requests a new layout; invalidate also schedules a redraw.
        invalidate();
    }

    //=========================================================================

    /**获取头部的上缩进距离*/
    private int getHeaderTopMargin()
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    //=========================================================================

    /** 下拉(释放)刷新的头部显示 */
    private void headerPrepareToRefresh(int deltaY)
    {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The header becomes ready once it is fully shown, margin 0 or more, and the ready text is
        // set only on that change.
        if (newTopMargin >= 0 && headerState != STATE_READY)
        {
            headerText.setVisibility(VISIBLE);
            headerText.setText(R.string.pull_to_refresh_release_label);
            headerImage.clearAnimation();
            headerState = STATE_READY;
        }
        else if (newTopMargin < 0 && newTopMargin > -headerHeight)
        {
            // Partly shown gives the pull label and normal state; a margin of exactly
            // -headerHeight changes nothing.
            headerImage.clearAnimation();
            headerText.setVisibility(VISIBLE);
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = STATE_NORMAL;
        }
    }

    //=========================================================================

    /** 下拉位移变化  changingHeaderViewTopMargin*/
    private int changingHeaderViewTopMargin(int deltaY)
    {
        // With a top bar, a downward move halves its top margin through an int cast, for example
        // 40 to 20 to 10 to 5 to 2 to 1 to 0, and returns 0 without moving the header; upward
        // moves leave the bar as it is.
        if (topLayout != null)
        {
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
            topParams.topMargin = (int)(deltaY > 0 ? topParams.topMargin - topParams.topMargin * 0.5f : topParams.topMargin + 0);
            topLayout.setLayoutParams(topParams);
            invalidate();
            if (deltaY > 0) return 0;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Only 30 percent of the finger movement is applied; example: margin -80 with deltaY 20
        // gives -74.
        float newTopMargin = params.topMargin + deltaY * 0.3f;
        // During a footer pull a downward move stops while the margin is between -headerHeight and
        // headerHeight, so the footer pull cannot drag the header into view.
        if (deltaY > 0 && pullDirection == FLAG_FOOTER_REFRESH && Math.abs(params.topMargin) <= headerHeight)
        {
            return params.topMargin;
        }
        else if (deltaY < 0 && pullDirection == FLAG_HEADER_REFRESH && Math.abs(params.topMargin) >= headerHeight)
        {
            // During a header pull an upward move stops once the header is fully hidden, at
            // -headerHeight or lower.
            return params.topMargin;
        }

        // The header picture is picked by the new margin: -40 or less, then -10 or less, then 10
        // or less, then above 10.
        if (newTopMargin <= -40) headerImage.setImageResource(R.drawable.img_eat1);
        else if (newTopMargin <= -10) headerImage.setImageResource(R.drawable.img_eat2);
        else if (newTopMargin <= 10) headerImage.setImageResource(R.drawable.img_eat3);
        else if (newTopMargin > 10) headerImage.setImageResource(R.drawable.img_eat4);

        // The cast truncates toward zero, so an upward move rounds down instead. For example,
        // -100 + 0.6 = -99.4 becomes -99, and -100 - 0.6 = -100.6 becomes -101.
        params.topMargin = deltaY < 0 ? (int)Math.floor(newTopMargin) : (int)newTopMargin;
        // The rounded margin is applied at once, so the next move starts from it.
        headerView.setLayoutParams(params);
        invalidate();
        return params.topMargin;
    }

    //=========================================================================

    /** 上拉(释放)刷新的尾部 显示*/
    private void footerPrepareToRefresh(int deltaY)
    {
        // The footer pull also moves the header's margin; the footer is fully shown once the
        // margin reaches -(headerHeight + footerHeight), for example -140 with an 80 px header and
        // a 60 px footer.
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        if (Math.abs(newTopMargin) >= headerHeight + footerHeight && footerState != STATE_READY)
        {
            // The label and arrow turn happen only when the ready threshold is first crossed, not
            // on every move beyond it.
            footerText.setText(R.string.pull_to_refresh_footer_release_label);
            footerImage.clearAnimation();
            footerImage.startAnimation(flipAnimation);
            footerState = STATE_READY;
        }
        else if (Math.abs(newTopMargin) < headerHeight + footerHeight && footerState == STATE_READY)
        {
            // Dropping back below the threshold after being ready reverses the arrow and restores
            // the pull label.
            footerImage.clearAnimation();
            footerImage.startAnimation(reverseFlipAnimation);
            footerText.setText(R.string.pull_to_refresh_footer_pull_label);
            footerState = STATE_NORMAL;
        }
    }

    //=========================================================================

    /** 下拉刷新的状态 */
    private void headerRefreshing()
    {
        // Set first so isRefreshViewScroll refuses new pulls from here until
        // onHeaderRefreshComplete.
        headerState = STATE_REFRESHING;
        // Margin 0 keeps the whole header in view while the refresh runs.
        setHeaderTopMargin(0);
        headerImage.setVisibility(GONE);
        // The image ends up hidden and cleared; onHeaderRefreshComplete shows it again with
        // img_eat4.
        headerImage.setImageResource(R.drawable.img_eat4);
        headerImage.clearAnimation();
        headerImage.setImageDrawable(null);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        headerText.setVisibility(VISIBLE);
        if (headerListener != null)
        {
            // Called synchronously from within onTouchEvent while the release is being handled.
            headerListener.onHeaderRefresh(this);
        }
    }

    //=========================================================================

    /** 上拉刷新状态 */
    private void footerRefreshing()
    {
        footerState = STATE_REFRESHING;
        // A margin of -(header + footer) pushes the column up just enough to keep the footer fully
        // visible during the refresh.
        int top = headerHeight + footerHeight;
        setHeaderTopMargin(-top);
        footerImage.setVisibility(GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerListener != null)
        {
            footerListener.onFooterRefresh(this);
        }
    }

    //=========================================================================

    /** 布局加载完成后调用 */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The footer must be added first: the child count check needs it, and the content search
        // skips it as the last child.
        addFooterView();
        initContentAdapterView();
    }

    //=========================================================================

    /**拦截滑动*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        //onInterceptTouchEvent是在onTouchEvent之前被调用
        int y = (int)event.getRawY();
        // Raw screen Y is used so that moving this layout does not change the measured distance.
        switch (event.getAction())
        {
            /** 按下 */
            case MotionEvent.ACTION_DOWN:
                // 首先拦截down事件,记录y坐标
                lastY = y;
                break;

            /** 移动 */
            case MotionEvent.ACTION_MOVE:
                // deltaY > 0 是向下运动,<0是向上运动
                int deltaY = y - lastY;
                // lastY is not updated on moves here, so the 6 px threshold is measured from the
                // down point; smaller drags stay with the child.
                if (Math.abs(deltaY) > 6 && isRefreshViewScroll(deltaY))
                {
                    return true;
                }
                break;
            /** 松开 */
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // 往下传.
        return false;
    }

    //=========================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While locked, every event is consumed without moving anything.
        if (locked)
        {
            return true;
        }

        int y = (int)event.getRawY();
        switch (event.getAction())
        {
            /** 按下 */
            case MotionEvent.ACTION_DOWN:
                break;

            /** 移动 */
            case MotionEvent.ACTION_MOVE:
                // deltaY > 0 是向下运动,< 0是向上运动
                int deltaY = y - lastY;
                // pullDirection comes from the last successful interception; with no interception
                // yet it still holds its starting footer value.
                if (pullDirection == FLAG_HEADER_REFRESH)
                {
                    headerPrepareToRefresh(deltaY);
                }
                else if (pullDirection == FLAG_FOOTER_REFRESH)
                {
                    footerPrepareToRefresh(deltaY);
                }
                // Updated on every move, so each deltaY applied to the margin is the step since
                // the previous event.
                lastY = y;
                break;

            /** 松开 */
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read once before branching; only the footer branch uses it, as the header branch
                // goes by headerState.
                int topMargin = getHeaderTopMargin();
                if (pullDirection == FLAG_HEADER_REFRESH)
                {
                    // Ready is also reached while topLayout takes the pull and the header stays hidden.
                    if (headerState == STATE_READY)
                    {
                        // 开始刷新
                        headerRefreshing();
                    }
                    else
                    {
                        // 还没有执行刷新，重新隐藏
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                else if (pullDirection == FLAG_FOOTER_REFRESH)
                {
                    // The footer decision is made from the margin reached rather than from
                    // footerState.
                    if (Math.abs(topMargin) >= headerHeight + footerHeight)
                    {
                        // 开始执行footer 刷新
                        footerRefreshing();
                    }
                    else
                    {
                        // 还没有执行刷新，重新隐藏
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
        }
        // After any handling above, the result is whatever LinearLayout returns for the event.
        return super.onTouchEvent(event);
    }

    //=========================================================================
    //        PUBLIC方法
    //=========================================================================

    /**底部刷新完成*/
    public void onFooterRefreshComplete()
    {
        // Hides the header again and puts the footer arrow, label and progress back to their pull
        // state so the next footer pull can start.
        setHeaderTopMargin(-headerHeight);
        footerImage.setVisibility(VISIBLE);
        footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(GONE);
        footerState = STATE_NORMAL;
    }

    //=========================================================================

    /**头部刷新完成*/
    public void onHeaderRefreshComplete()
    {
        // Resetting headerState to normal lets isRefreshViewScroll accept pulls again.
        setHeaderTopMargin(-headerHeight);
        headerImage.setVisibility(VISIBLE);
        headerImage.setImageResource(R.drawable.img_eat4);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        headerProgress.setVisibility(GONE);
        headerState = STATE_NORMAL;
    }

    //=========================================================================

    /**头部刷新完成*/
    public void onHeaderRefreshComplete(CharSequence lastUpdated)
    {
        // setLastUpdated does nothing with the text, so the result matches the no-argument
        // version.
        setLastUpdated(lastUpdated);
        onHeaderRefreshComplete();
    }

    //=========================================================================
    //        SET方法
    //=========================================================================

    /**设置上次刷新时间*/
    public void setLastUpdated(CharSequence lastUpdated) { }

    //=========================================================================

    /**顶部可见*/
    public void setHeaderVisibility()
    {
        // headerView is created in the constructor, so the check only matters if this is reached
        // before init finishes.
        if(headerView !=null)headerView.setVisibility(View.VISIBLE);
    }

    /**设置顶部可见性*/
    public void setHeaderVisibility(int visibility)
    {
        if(headerView !=null)headerView.setVisibility(visibility);
    }

    //=========================================================================

    /**设置上拉刷新监听*/
    public void setOnFooterRefreshListener(OnFooterRefreshListener footerListener)
    {
        this.footerListener = footerListener;
    }

    //=========================================================================

    /**设置下拉刷新监听*/
    public void setOnHeaderRefreshListener(HeaderRefreshListener headerListener)
    {
        this.headerListener = headerListener;
    }

    //=========================================================================

    /**设置头部上面子View*/
    public void setRLtop(RelativeLayout rl)
    {
        // The bar's params are cast to LinearLayout.LayoutParams during pulls, so it must sit in a
        // LinearLayout; passing null goes back to moving the header on downward pulls.
        topLayout = rl ;
    }
}
