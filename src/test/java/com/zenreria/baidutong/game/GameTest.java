/*
 * Exercises the coin game screens against StubServer. It covers the game page with its coin and
 * player counts, the bet screen's input rules and bets, draw notices and their cache, and the
 * rules tabs. It also covers earning coins, buying coins with account money, exchanging coins for
 * packages, and the trading records. Each test sets the stub user's coins or balance, drives the
 * screens through taps, typed text and dialogs, then checks both what is shown and the stub's
 * state. The private helpers open a loaded bet screen, place one confirmed bet, open a package
 * item, and fake a pull-down gesture.
 */
package com.zenreria.baidutong.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.data.BetRecord;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.data.DrawNotice;
import com.zenreria.baidutong.data.DrawNoticeDao;
import com.zenreria.baidutong.stub.GameActions;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.FrameManager;
import com.zenreria.baidutong.ui.MainActivity;
import com.zenreria.baidutong.ui.SignShareActivity;
import com.zenreria.baidutong.ui.TipsActivity;
import com.zenreria.baidutong.ui.accountset.SuggestionSActivity;
import com.zenreria.baidutong.ui.call.InviteActivity;
import com.zenreria.baidutong.ui.game.DrawNoticeActivity;
import com.zenreria.baidutong.ui.game.EarnLebiActivity;
import com.zenreria.baidutong.ui.game.ExchangeActivity;
import com.zenreria.baidutong.ui.game.ExchangeItemActivity;
import com.zenreria.baidutong.ui.game.GameBetActivity;
import com.zenreria.baidutong.ui.game.PlayWayActivity;
import com.zenreria.baidutong.ui.game.TradingRecordActivity;
import com.zenreria.baidutong.util.CommonUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

public class GameTest extends GameTestBase {

    @Test
    public void gamePageShowsCoinsAndPlayersAndOpensItsScreens() throws Exception {
        // Another user with 10 coins bets through the stub before the page opens, so the player
        // count shown reads 1. The page also stores this user's 30 coins and that count in
        // ConfigDao as LebiCoin and GamePerson.
        user.coins = 30;
        StubServer.User other = new StubServer.User("13800000010", "1");
        other.coins = 10;
        StubServer.state().users.put(other.phone, other);
        server("AppLottery/bet", "Phone", other.phone, "App", "1", "BlueBall", "3", "CoinNum", "10");
        MainActivity activity = gamePage();
        waitFor(() -> text(activity, R.id.game_personsum).equals("1"));
        // The first screen the page starts is the home tip, which is given its drawable as
        // moreMsg.
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(R.drawable.tip_home, tip.getIntExtra("moreMsg", 0));
        ConfigDao config = new ConfigDao(app);
        assertEquals("30", config.getConfig("LebiCoin"));
        assertEquals("1", config.getConfig("GamePerson"));

        assertEquals(View.GONE, activity.findViewById(R.id.tipnolebi).getVisibility());
        // The no-coin tip starts hidden and is visible once the bet screen has been opened and two
        // seconds of main-looper time have passed.
        open(activity, R.id.game_join, GameBetActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tipnolebi).getVisibility());
        open(activity, R.id.game_clebi, ExchangeActivity.class);
        activity.findViewById(R.id.game_mlebi).performClick();
        Intent earn = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarnLebiActivity.class.getName(), earn.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so this passes only if isShow was really sent as
        // false.
        assertFalse(earn.getBooleanExtra("isShow", true));

        // A refused count keeps the one stored.
        replyWith("{'ret':3}");
        // The request count is read before switching back to frame 4, so the wait below ends only
        // when a new count request has met the ret 3 reply; the stored count must then still be 1.
        long counts = asked("appLottery/getJoinPersonNum");
        FrameManager.peekInstance().switchFrame(4);
        waitFor(() -> asked("appLottery/getJoinPersonNum") > counts);
        settle();
        assertEquals("1", config.getConfig("GamePerson"));
    }

    @Test
    public void betWithTooFewCoinsOffersToBuyCoins() {
        GameBetActivity bet = betScreen();
        // With odds of 8, a 20-coin bet on ball 7 shows as "07" and predicts 20 × 8 = 160 coins.
        // After confirming, the server reports too few coins, and accepting that dialog opens the
        // exchange screen and finishes the bet screen.
        assertEquals("8", text(bet, R.id.tv_game_odds));
        bet.findViewById(R.id.gamebtn_num7).performClick();
        type(bet, R.id.edit_gamebet, "20");
        bet.findViewById(R.id.btn_gamebet).performClick();
        assertEquals("07", dialogText(R.id.tvMessage));
        assertEquals("预计中奖乐币:160", dialogText(R.id.tvMessage2));
        tapDialog(R.id.btnYes);
        waitFor(() -> "乐币不足".equals(dialogText(R.id.textView1)));
        tapDialog(R.id.btnYes);
        follow(bet, ExchangeActivity.class);
        assertTrue(bet.isFinishing());
    }

    @Test
    public void betRulesAreCheckedBeforeTheConfirmDialog() {
        GameBetActivity bet = betScreen();
        // An empty amount is reported before a missing ball, so these two cases run with no ball
        // picked.
        String[][] cases = {{"", "亲，投注乐币数不能为空！"}, {"10", "请选择蓝球号码！"}};
        for (String[] c : cases) {
            type(bet, R.id.edit_gamebet, c[0]);
            bet.findViewById(R.id.btn_gamebet).performClick();
            waitForToast(c[1]);
        }
        // With ball 16 picked, only the amount rules remain: under 10, not a multiple of 10, and a
        // number too large to be valid.
        bet.findViewById(R.id.gamebtn_num16).performClick();
        String[][] amounts = {{"5", "每注至少投10乐币！"}, {"15", "投注乐币数应为10的倍数！"}, {"99999999999", "投注乐币数无效！"}};
        for (String[] c : amounts) {
            type(bet, R.id.edit_gamebet, c[0]);
            bet.findViewById(R.id.btn_gamebet).performClick();
            waitForToast(c[1]);
        }
    }

    @Test
    public void signInCoinsAreBetOnAShakenBallAndDrop() {
        MainActivity page = gamePage();
        EarnLebiActivity earn = open(page, R.id.game_mlebi, EarnLebiActivity.class);
        SignShareActivity sign = open(earn, R.id.ll_earnlebi_sign, SignShareActivity.class);
        View button = sign.findViewById(R.id.btn_mysts_sign);
        waitFor(button::isClickable);
        button.performClick();
        waitFor(() -> "签到成功".equals(dialogText(R.id.textView1)));
        assertEquals(10, user.coins);

        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.game_join).performClick();
        // The bet screen is built by hand so an accelerometer can be added to its SensorManager
        // after create and before the screen is started, resumed and made visible.
        ActivityController<GameBetActivity> controller =
                Robolectric.buildActivity(GameBetActivity.class, shadowOf(page).getNextStartedActivity()).create();
        GameBetActivity bet = controller.get();
        SensorManager sensors = (SensorManager) bet.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> text(bet, R.id.tv_gamebet_lebi).equals("10乐币") && !text(bet, R.id.tv_game_qishu).isEmpty());
        // A y reading of 20 with gravity on z makes the screen vibrate for 200 ms and pick a ball,
        // which the confirm dialog shows as a number from 1 to 16.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1f, 20f, 9.8f}).build());
        idle();
        assertEquals(200, shadowOf((Vibrator) bet.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        type(bet, R.id.edit_gamebet, "10");
        bet.findViewById(R.id.btn_gamebet).performClick();
        int ball = Integer.parseInt(dialogText(R.id.tvMessage));
        assertTrue(ball >= 1 && ball <= 16);
        tapDialog(R.id.btnYes);
        waitForToast("投注成功，预祝中奖!");
        waitFor(() -> text(bet, R.id.tv_gamebet_lebi).equals("0乐币"));
        assertEquals(0, user.coins);
        // The hand-built screen is taken down through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void drawShowsEachBetWonOrLost() {
        // The user starts with 30 coins and bets 10 on ball 3 and 20 on ball 5, which appear as
        // two bet rows under one open period. After ball 3 is drawn and the list is pulled down to
        // refresh, the drawn period shows the 10-coin bet paying 80 (odds 8) and the ball 5 bet
        // marked lost. That leaves 30 − 30 + 80 = 80 coins.
        user.coins = 30;
        GameBetActivity bet = betScreen();
        placeBet(bet, R.id.gamebtn_num3, "10");
        placeBet(bet, R.id.gamebtn_num5, "20");
        DrawNoticeActivity notices = open(bet, R.id.gamebet_lottery, DrawNoticeActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.drawnotice_list);
        waitFor(() -> list.getChildCount() == 1);
        View open = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, open.findViewById(R.id.drawnotice_listitem_rl1).getVisibility());
        assertEquals(2, ((android.view.ViewGroup) open.findViewById(R.id.drawnotice_listitem_rl2)).getChildCount());

        GameActions.draw(3);
        pullDown(notices.findViewById(R.id.refresh_root));
        waitFor(() -> list.getAdapter().getCount() == 2);
        View drawn = list.getAdapter().getView(1, null, list);
        assertEquals("3", text(drawn, R.id.tv_blueBall));
        android.view.ViewGroup bets = (android.view.ViewGroup) drawn.findViewById(R.id.drawnotice_listitem_rl2);
        assertEquals("投注10乐币", text(bets.getChildAt(0), R.id.tv_buylebi));
        assertEquals("80", text(bets.getChildAt(0), R.id.tv_getlebi));
        assertEquals(View.VISIBLE, bets.getChildAt(1).findViewById(R.id.tv_losebet).getVisibility());
        assertEquals(80, user.coins);

        // The refreshed notices are also cached: the second period holds the drawn ball and both
        // bets in the order they were placed.
        List<?> cached = new DrawNoticeDao(app).loadAll();
        DrawNotice period = (DrawNotice) cached.get(1);
        assertEquals("3", period.getSelectedBall());
        assertEquals(2, period.getBets().size());
        assertEquals("5", ((BetRecord) period.getBets().get(1)).getBlueBall());

        // Whole-number coins, and a period not drawn yet shown in the row a drawn one had.
        replyWith("{'ret':0,'data':[{'period':'2','isBet':0,'selectedball':'3','redball':'01 02 03 04 05 06','c':"
                + "[{'blueball':'3','buycoin':'10','buytime':'2025-01-01 10:00:00','coin':'80'}]},{'period':'3','isBet':0,'c':[]}]}");
        ListView replied = (ListView) open(bet, R.id.gamebet_lottery, DrawNoticeActivity.class).findViewById(R.id.drawnotice_list);
        waitFor(() -> text(replied.getAdapter().getView(1, null, replied), R.id.drawnotice_listitem_qishu).equals("3期"));
        drawn = replied.getAdapter().getView(0, null, replied);
        bets = (android.view.ViewGroup) drawn.findViewById(R.id.drawnotice_listitem_rl2);
        assertEquals("投注10乐币", text(bets.getChildAt(0), R.id.tv_buylebi));
        assertEquals("80", text(bets.getChildAt(0), R.id.tv_getlebi));
        View notDrawn = replied.getAdapter().getView(1, drawn, replied);
        assertEquals(View.GONE, notDrawn.findViewById(R.id.drawnotice_listitem_ll1).getVisibility());
        assertEquals(View.VISIBLE, notDrawn.findViewById(R.id.tv_NoDraw).getVisibility());

        // The cached notices reach the list only on the main thread, where it is told of them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DrawNoticeActivity again = Robolectric.buildActivity(DrawNoticeActivity.class).create().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        ListView cachedList = (ListView) again.findViewById(R.id.drawnotice_list);
        assertEquals(0, cachedList.getAdapter().getCount());
        idle();
        assertEquals(2, cachedList.getAdapter().getCount());
    }

    @Test
    public void rulesHaveTwoTabs() {
        PlayWayActivity rules = open(betScreen(), R.id.gamebet_playway, PlayWayActivity.class);
        // Each tab hides the other tab's content and shows its own; the second tab also shows its
        // underline view.
        assertEquals(View.VISIBLE, rules.findViewById(R.id.ll_playway_wfgz_content).getVisibility());
        rules.findViewById(R.id.rl_playway_jxgz).performClick();
        assertEquals(View.GONE, rules.findViewById(R.id.ll_playway_wfgz_content).getVisibility());
        assertEquals(View.VISIBLE, rules.findViewById(R.id.ll_playway_jxgz_content).getVisibility());
        assertEquals(View.VISIBLE, rules.findViewById(R.id.playway_linex2).getVisibility());
        rules.findViewById(R.id.rl_playway_wfgz).performClick();
        assertEquals(View.VISIBLE, rules.findViewById(R.id.ll_playway_wfgz_content).getVisibility());
        rules.findViewById(R.id.btn_back).performClick();
        assertTrue(rules.isFinishing());
    }

    @Test
    public void earnCoinsShowsCoinsAndItsEntries() throws Exception {
        user.coins = 40;
        MainActivity page = gamePage();
        EarnLebiActivity earn = open(page, R.id.game_mlebi, EarnLebiActivity.class);
        waitFor(() -> text(earn, R.id.tv_earnlebi).equals("40乐币"));
        // The app entry row is hidden. The three SignShareActivity entries differ only by their
        // key extra, and the other two send no key, so null is expected.
        assertEquals(View.GONE, earn.findViewById(R.id.ll_earnlebi_app).getVisibility());
        Object[][] entries = {{R.id.ll_earnlebi_sign, SignShareActivity.class, "sign"},
                {R.id.ll_earnlebi_sina, SignShareActivity.class, "sina"}, {R.id.ll_earnlebi_tecent, SignShareActivity.class, "tecent"},
                {R.id.ll_earnlebi_idea, SuggestionSActivity.class, null}, {R.id.ll_earnlebi_friend, InviteActivity.class, null}};
        for (Object[] entry : entries) {
            earn.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(earn).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            assertEquals(entry[2], next.getStringExtra("key"));
        }
        assertFalse(earn.isFinishing());

        // A server out of reach: the failure's own message shows.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            ApiConstants.api2Url = "http://127.0.0.1:" + closed.getLocalPort() + "/api2/";
        }
        open(page, R.id.game_mlebi, EarnLebiActivity.class);
        waitForToast("无法连接，请确认网络正常（错误代码：0004）");
    }

    @Test
    public void buyingCoinsNeedsEnoughAccountMoney() throws Exception {
        MainActivity page = gamePage();
        // A server that answers nothing: the account's failure is shown and the swap list still asked for.
        replyWith("{'ret':21}");
        open(page, R.id.game_clebi, ExchangeActivity.class);
        waitFor(() -> asked("appAccount/getSwapList") == 1 && toast().equals("网络不给力，请稍候重试"));
        serveActions();
        ExchangeActivity exchange = open(page, R.id.game_clebi, ExchangeActivity.class);
        // After serveActions the screen reads a 0.00元 balance, which the buy attempt below runs
        // into.
        waitFor(() -> text(exchange, R.id.tv_exchange_moneyBalance).equals("0.00元"));
        // Buy amount checks in order: empty, under 100, not a multiple of 10, and too large to be
        // valid.
        String[][] cases = {{"", "请输入需要购买的乐币数！"}, {"90", "最低购买100乐币。"}, {"105", "购买的乐币应为10的倍数！"},
                {"99999999999", "购买的乐币数无效！"}};
        for (String[] c : cases) {
            type(exchange, R.id.exchangelebi_edit, c[0]);
            exchange.findViewById(R.id.btn_exchange_buy).performClick();
            waitForToast(c[1]);
        }
        type(exchange, R.id.exchangelebi_edit, "100");
        exchange.findViewById(R.id.btn_exchange_buy).performClick();
        assertEquals("你是否确定购买100乐币?", dialogText(R.id.tvMessage));
        tapDialog(R.id.btnYes);
        waitFor(() -> "余额不足".equals(dialogText(R.id.textView1)));
        tapDialog(R.id.btnYes);
        // With no money the buy is refused; accepting the refusal closes the screen and leaves the
        // frame manager on item 9.
        assertTrue(exchange.isFinishing());
        assertEquals(9, FrameManager.peekInstance().getCurrentItem());

        // With 20 yuan, buying 100 coins takes 10: the balance drops from 20.00元 to 10.00元 and the
        // bought total reads 100 coins.
        user.balance = 20;
        FrameManager.peekInstance().switchFrame(4);
        ExchangeActivity again = open(page, R.id.game_clebi, ExchangeActivity.class);
        waitFor(() -> text(again, R.id.tv_exchange_moneyBalance).equals("20.00元"));
        type(again, R.id.exchangelebi_edit, "100");
        again.findViewById(R.id.btn_exchange_buy).performClick();
        tapDialog(R.id.btnYes);
        waitFor(() -> "换取成功".equals(dialogText(R.id.textView1)));
        waitFor(() -> text(again, R.id.tv_exchangelebi_sum).equals("100乐币"));
        assertEquals("10.00元", text(again, R.id.tv_exchange_moneyBalance));
        tapDialog(R.id.btnYes);
        follow(again, GameBetActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void coinsAreExchangedForAPackageOrRefusedWhenShort() throws Exception {
        // With 600 coins, package 1 costs 1000, so it is refused as 400 short and the coins are
        // unchanged. Package 0 leaves 100 coins, so it costs 500, and the account balance becomes
        // 5.0. The package list is also saved as lebipackage_amount.lh in the files directory.
        user.coins = 600;
        MainActivity page = gamePage();
        ExchangeActivity exchange = open(page, R.id.game_clebi, ExchangeActivity.class);
        exchange.findViewById(R.id.rl_exchangehuafei).performClick();
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.ll_buyhuafei).getVisibility());
        ListView packages = (ListView) exchange.findViewById(R.id.exchange_listview);
        waitFor(() -> packages.getAdapter().getCount() == 2);
        assertTrue(new java.io.File(app.getFilesDir(), "lebipackage_amount.lh").isFile());

        ExchangeItemActivity tooDear = openPackage(exchange, packages, 1);
        assertEquals("百乐通10元话费", text(tooDear, R.id.tv_exhf_title));
        assertEquals("1000", text(tooDear, R.id.tv_exhf_coin));
        tooDear.findViewById(R.id.btn_exhf).performClick();
        assertEquals("你是否确定兑换百乐通10元话费?", dialogText(R.id.tvMessage));
        tapDialog(R.id.btnYes);
        waitForToast("乐币不足，还差400乐币");
        assertEquals(600, user.coins);

        ExchangeItemActivity item = openPackage(exchange, packages, 0);
        item.findViewById(R.id.btn_exhf).performClick();
        tapDialog(R.id.btnYes);
        waitFor(() -> "兑换成功".equals(dialogText(R.id.textView1)));
        assertEquals(100, user.coins);
        assertEquals(5.0, user.balance, 0.001);
        tapDialog(R.id.btnYes);
        assertTrue(item.isFinishing());

        // A reply without the list keeps the packages shown and saved.
        replyWith("{'ret':0}");
        ExchangeActivity again = open(page, R.id.game_clebi, ExchangeActivity.class);
        settle();
        assertEquals(2, ((ListView) again.findViewById(R.id.exchange_listview)).getAdapter().getCount());
        assertEquals(2, ((List<?>) CommonUtils.loadObjectFromFile(app.getFilesDir() + "/lebipackage_amount.lh")).size());
    }

    @Test
    public void tradingRecordsListWhatWasBoughtAndExchanged() throws Exception {
        ExchangeActivity exchange = open(gamePage(), R.id.game_clebi, ExchangeActivity.class);
        TradingRecordActivity empty = open(exchange, R.id.img_tradingrecord, TradingRecordActivity.class);
        // With no trades, both lists show their empty text. After a 600-coin buy and a swap of
        // package 2 through the stub, each list has one row and the swap row's empty text is
        // hidden.
        waitFor(() -> empty.findViewById(R.id.tv_trad_lebi_nothing).getVisibility() == View.VISIBLE
                && empty.findViewById(R.id.tv_trad_huafei_nothing).getVisibility() == View.VISIBLE);

        user.balance = 100;
        assertEquals(0, server("AppAccount/buyLeCoin", "Phone", ME, "BuyCoinNum", "600", "App", "1").getInt("ret"));
        assertEquals(0, server("appAccount/swapByPackage", "Phone", ME, "PackageId", "2", "App", "1").getInt("ret"));
        TradingRecordActivity records = open(exchange, R.id.img_tradingrecord, TradingRecordActivity.class);
        ListView income = (ListView) records.findViewById(R.id.tradingrecord_list_lebi);
        ListView swaps = (ListView) records.findViewById(R.id.tradingrecord_list_huafei);
        waitFor(() -> income.getAdapter().getCount() == 1 && swaps.getAdapter().getCount() == 1);
        assertEquals("购买600乐币", text(income.getAdapter().getView(0, null, income), R.id.trading_list_tv3));
        View swap = swaps.getAdapter().getView(0, null, swaps);
        assertEquals("500乐币兑换5元话费", text(swap, R.id.trading_list_tv3));
        assertFalse(text(swap, R.id.trading_list_tv1).isEmpty());
        assertEquals(View.GONE, records.findViewById(R.id.tv_trad_huafei_nothing).getVisibility());
        // Tapping rl_tradingrecord_m shows the swap list and hides the coin list.
        records.findViewById(R.id.rl_tradingrecord_m).performClick();
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_tradingrecord_huafei).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.ll_tradingrecord_lebi).getVisibility());
    }

    private static ExchangeItemActivity openPackage(ExchangeActivity exchange, ListView packages, int position) {
        // Earlier started intents are cleared first, so the next one read is the one this click
        // starts.
        shadowOf(exchange).clearNextStartedActivities();
        packages.performItemClick(packages.getAdapter().getView(position, null, packages), position, position);
        return follow(exchange, ExchangeItemActivity.class);
    }

    private GameBetActivity betScreen() {
        GameBetActivity bet = open(gamePage(), R.id.game_join, GameBetActivity.class);
        // Waits until the period number and the stub user's current coins are shown, so each test
        // starts from a loaded screen.
        waitFor(() -> !text(bet, R.id.tv_game_qishu).isEmpty() && text(bet, R.id.tv_gamebet_lebi).equals(user.coins + "乐币"));
        return bet;
    }

    private static void placeBet(GameBetActivity bet, int ball, String coins) {
        bet.findViewById(ball).performClick();
        type(bet, R.id.edit_gamebet, coins);
        bet.findViewById(R.id.btn_gamebet).performClick();
        tapDialog(R.id.btnYes);
        waitForToast("投注成功，预祝中奖!");
        // Toasts are reset so a following placeBet waits for its own success toast rather than the
        // one already shown.
        org.robolectric.shadows.ShadowToast.reset();
    }

    private static void pullDown(View root) {
        // A down, two 100-pixel downward moves and an up, all at one timestamp, give the root a
        // 200-pixel drag; drawShowsEachBetWonOrLost uses it to refresh the list.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
