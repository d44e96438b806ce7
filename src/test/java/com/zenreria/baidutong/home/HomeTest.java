/*
 * Drives MainActivity's home page under Robolectric against the stub server: tiles switch
 * FrameManager's pages and the back key returns to page 0, a pull down loads the server's news
 * into NewsDao and the gallery, a slow pull up flips the footer arrow, and the remaining tests
 * cover news detail, daily sign-in, Sina Weibo sharing, the one-time home tip, pushed popups and
 * the recharge message bar. setUp builds a fresh MainActivity before every test, so no test
 * depends on another's page state. pullToRefresh must sleep past HomeActivity's 10 s gap before
 * dragging, or the pull fetches nothing. signRequests reads the stub server's log to see whether a
 * sign request was sent.
 */
package com.zenreria.baidutong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.NewsDao;
import com.zenreria.baidutong.data.NewsItem;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.AdInfoAcivity;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.MsgPromptActivity;
import com.zenreria.baidutong.ui.PopupMessageActivity;
import com.zenreria.baidutong.ui.SignShareActivity;
import com.zenreria.baidutong.ui.TipsActivity;
import com.zenreria.baidutong.ui.game.EarnLebiActivity;
import com.zenreria.baidutong.ui.game.ExchangeActivity;
import com.zenreria.baidutong.ui.weibo.ShareActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import weibo.WeiboClient;

public class HomeTest extends AppTestBase {

    @Before
    public void setUp() {
        // Each test starts from a newly set up MainActivity, and idle() is called before any view
        // is read.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @Test
    public void homeTilesOpenTheirPages() {
        MainActivity activity = main.get();
        assertEquals("我的账户", text(activity, R.id.home_phonenum));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_point).getVisibility());
        // Each pair is a tile's view id and the FrameManager page index it must open; for example,
        // the game tile opens page 4.
        int[][] tiles = {{R.id.ll_home_call, 2}, {R.id.ll_home_contacts, 3}, {R.id.ll_home_game, 4},
                {R.id.home_img_recharge, 9}, {R.id.home_img_zh, 5}};
        for (int[] tile : tiles) {
            activity.findViewById(tile[0]).performClick();
            idle();
            assertEquals(tile[1], FrameManager.peekInstance().getCurrentItem());
            // The back key has to bring the pager back to page 0 before the next tile is clicked,
            // or the next assertion would start from the wrong page.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(0, FrameManager.peekInstance().getCurrentItem());
        }
        // home_point is visible at launch (checked above) and must be gone after the tiles have
        // been visited.
        assertEquals(View.GONE, activity.findViewById(R.id.home_point).getVisibility());

        // Activities started at launch, such as the tips screen, are cleared so that
        // getNextStartedActivity returns the one started by this click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.home_ll_hot).performClick();
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // The default is true, so this passes only if show_item is present and set to false.
        assertFalse(exchange.getBooleanExtra("show_item", true));
        activity.findViewById(R.id.home_ll_mlebi).performClick();
        assertEquals(EarnLebiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.home_ll_qiandao).performClick();
        // Only the "sign" key extra is checked for the sign-in tile, not the target class.
        assertEquals("sign", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
    }

    @Test
    public void pullDownShowsTheServersNews() {
        pullToRefresh();
        ArrayList news = newsDao().getAllNews();
        // The stub server supplies exactly two news items, and the first is the recharge offer.
        assertEquals(2, news.size());
        NewsItem first = (NewsItem) news.get(0);
        assertEquals("充值送话费", first.getTitle());
        // The item's url holds a local path, and it must name an existing file, meaning the
        // picture was saved to disk.
        assertTrue(new File(first.getUrl()).isFile());
        Gallery gallery = (Gallery) main.get().findViewById(R.id.mygallery);
        // The gallery adapter reports Integer.MAX_VALUE items rather than the two stored ones.
        assertEquals(Integer.MAX_VALUE, gallery.getAdapter().getCount());
        assertTrue(gallery.getSelectedView().getBackground() instanceof BitmapDrawable);
        // Once the refresh is over, the header label is back to the plain pull text.
        assertEquals(main.get().getString(R.string.pull_to_refresh_pull_label), text(main.get(), R.id.pull_to_refresh_text));
    }

    /** A slow pull up at the bottom brings the footer in; its arrow flips at the edge and back below it. */
    @Test
    public void slowPullUpShowsTheFooter() {
        // The scroll view is moved to its bottom first, because the footer only comes in when the
        // content is scrolled to the end.
        View root = main.get().findViewById(R.id.refresh_root);
        ((ScrollView) root.findViewById(R.id.home_Scroll)).fullScroll(View.FOCUS_DOWN);
        View arrow = root.findViewById(R.id.pull_to_load_image);
        String release = main.get().getString(R.string.pull_to_refresh_footer_release_label);
        // Every event uses the same time t; only the y position changes between them.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // The finger moves up 2 px per step from 490 (490, 488, 486, …) until the footer label
        // reads the release text or y reaches 0, and before that edge the arrow must carry no
        // animation.
        int y = 490;
        for (; y > 0 && !release.equals(text(root, R.id.pull_to_load_text)); y -= 2) {
            assertNull(arrow.getAnimation());
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // When the release label appears, the arrow has been given its flip animation.
        Animation flip = arrow.getAnimation();
        assertNotNull(flip);
        // Moving 20 px back down, below the edge, must set a different animation on the arrow,
        // which flips it back.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + 20, 0));
        assertNotSame(flip, arrow.getAnimation());
    }

    @Test
    public void newsItemOpensItsDetail() {
        pullToRefresh();
        MainActivity activity = main.get();
        Gallery gallery = (Gallery) activity.findViewById(R.id.mygallery);
        shadowOf(activity).clearNextStartedActivities();
        // Clicking position 1 must start the detail screen with key 1, the second stored item.
        gallery.performItemClick(gallery.getSelectedView(), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("key", -1));
        // Robolectric does not start the recorded intent by itself, so the detail activity is
        // built from it here.
        AdInfoAcivity detail = Robolectric.buildActivity(AdInfoAcivity.class, intent).setup().get();
        assertEquals("百乐通新版上线", text(detail, R.id.ad_info_title));
        assertEquals("新版百乐通支持乐币游戏和每日签到。", text(detail, R.id.ad_info_content));
        assertTrue(detail.findViewById(R.id.ad_info_img).getBackground() instanceof BitmapDrawable);
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void signInSignsOnceADay() {
        SignShareActivity sign = openSign();
        View button = sign.findViewById(R.id.btn_mysts_sign);
        // The sign button is not clickable at first, so the test waits until it becomes clickable
        // before it clicks.
        waitFor(() -> button.isClickable());
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
        assertEquals("签到成功", title.getText().toString());
        assertFalse(button.isClickable());
        // One sign-in adds 10 coins to the stub server's user.
        assertEquals(10, user.coins);

        // Opening the screen a second time on the same day shows the already-signed toast and
        // leaves the button unclickable.
        SignShareActivity again = openSign();
        waitFor(() -> "您今天已经签到了喔！".equals(toast()));
        View secondButton = again.findViewById(R.id.btn_mysts_sign);
        assertFalse(secondButton.isClickable());
        // The request count is taken before the click, so the wait below proves that clicking the
        // unclickable button still reaches the server, while the coins stay at 10.
        int sent = signRequests();
        secondButton.performClick();
        waitFor(() -> signRequests() > sent);
        assertEquals(10, user.coins);
    }

    @Test
    public void signInWithoutAPhoneShowsTheNetworkError() {
        // With an empty phone number, opening sign-in ends in the network error toast rather than
        // any sign result.
        SessionState.phoneNumber = "";
        openSign();
        waitFor(() -> "网络不给力，请稍候重试".equals(toast()));
    }

    @Test
    public void shareToSinaWeibo() {
        // The share screen is reached the way the user reaches it: earn-coins page, then the Sina
        // tile.
        Activity earn = open(main.get(), R.id.home_ll_mlebi, EarnLebiActivity.class);
        Activity share = open(earn, R.id.ll_earnlebi_sina, SignShareActivity.class);
        assertEquals("分享百乐通到新浪微博", text(share, R.id.tv_mysts_title));
        share.findViewById(R.id.btn_mysts_fx).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("share_type", 0));
        ShareActivity weibo = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // WeiboClient.posts is static and may hold posts from earlier, so it is cleared before
        // sending; the size of 1 then counts only this send.
        WeiboClient.posts.clear();
        weibo.findViewById(R.id.btn_share_send).performClick();
        assertEquals(1, WeiboClient.posts.size());
        assertTrue(WeiboClient.posts.get(0).startsWith("1:"));
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void homeTipShowsOnlyOnce() {
        // Every intent started since launch is drained, keeping the last TipsActivity one; if none
        // was started, intent stays null and the next line fails.
        Intent intent = null;
        for (Intent next; (next = shadowOf(main.get()).getNextStartedActivity()) != null;) {
            if (next.getComponent().getClassName().equals(TipsActivity.class.getName())) {
                intent = next;
            }
        }
        assertEquals(R.drawable.tip_home_s, intent.getIntExtra("moreMsg", 0));
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        assertFalse(tips.isFinishing());
        View parent = tips.findViewById(R.id.rlParent);
        // The parent's touch listener is called directly with a down event, and that touch must
        // finish the tip.
        shadowOf(parent).getOnTouchListener().onTouch(parent, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(tips.isFinishing());
        // Building the tip again from the same intent must finish it at once, so the home tip
        // shows only once.
        assertTrue(Robolectric.buildActivity(TipsActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void pushedMessagePopup() {
        // The "key" extra becomes the popup's title and "message" its body.
        Intent intent = new Intent(app, PopupMessageActivity.class)
                .putExtra("key", "系统消息").putExtra("message", "今晚22点系统维护");
        PopupMessageActivity popup = Robolectric.buildActivity(PopupMessageActivity.class, intent).setup().get();
        assertEquals("系统消息", text(popup, R.id.tv_msgtitle));
        assertEquals("今晚22点系统维护", text(popup, R.id.tv_context));
        popup.findViewById(R.id.btn_ok).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void rechargeMessageBarCloses() {
        MainActivity activity = main.get();
        activity.findViewById(R.id.home_img_recharge).performClick();
        idle();
        // mpa_msg appears on the page only after the recharge tile is clicked and idle() runs; its
        // close icon sets it to GONE.
        MsgPromptActivity bar = (MsgPromptActivity) activity.findViewById(R.id.mpa_msg);
        assertNotNull(bar);
        bar.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    private SignShareActivity openSign() {
        return open(main.get(), R.id.home_ll_qiandao, SignShareActivity.class);
    }

    /** Pulls the home page down after the 10 s that HomeActivity waits between two fetches. */
    private void pullToRefresh() {
        // Every exception, including an interrupted sleep, is rethrown as an AssertionError, so
        // callers need no throws clause.
        try {
            // 10100 ms is the 10 s gap plus 100 ms, which keeps the pull clear of the boundary.
            Thread.sleep(10100);
            View root = main.get().findViewById(R.id.refresh_root);
            long t = SystemClock.uptimeMillis();
            // The pull goes down at y=100, moves to 200 and then 300, and lifts there: a 200 px
            // drag that releases into a refresh.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
            // The refresh counts as done only when both news rows are stored and the header's
            // progress view is hidden again.
            waitFor(() -> newsDao().getAllNews().size() == 2
                && main.get().findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private NewsDao newsDao() {
        // A new NewsDao on the app context is made for every call; none is kept between checks.
        return new NewsDao(app);
    }

    private static int signRequests() {
        int count = 0;
        for (String line : StubServer.logLines()) {
            // Only the line prefix is matched, so any logged request beginning with appSign/sign
            // is counted.
            if (line.startsWith("appSign/sign")) {
                count++;
            }
        }
        return count;
    }
}
