/*
 * Stand-in for the coin game's outside service: coins left and players, the open period (cutoff, odds),
 * bets on a blue ball 1-16, the draw (draw(ball), called by a test or the start example), the draw
 * notices with the user's bets, buying coins with account money, the call-credit packages and
 * exchanging coins for one, and the coin records (Income / Swap).
 * state().data "game" holds the periods, "gameSwaps" the exchanges; user data "gameRecords" the records.
 */
package com.zenreria.baidutong.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Simulates the coin lottery in memory. Periods live in a list whose last entry is the open one,
 * and each bet takes coins from the user into that period. draw closes the open period, pays the
 * winners and appends the next one. Buying and exchanging coins move value between balance and
 * coins, leaving Income or Swap records that getConsumeRecoder lists newest first.
 */
public class GameActions {

    static final int RATE = 8;
    /** Coins one yuan of account money buys. */
    static final int COINS_PER_YUAN = 10;

    /** The call-credit packages: id, title, coins, call credit (yuan), content. */
    static final Object[][] PACKAGES = {
        {"1", "10元话费", 1000, 10, "1000乐币兑换10元话费"},
        {"2", "5元话费", 500, 5, "500乐币兑换5元话费"},
    };

    static class Bet {
        String phone;
        int ball;
        int coins;
        String time;
    }

    static class Period {
        String id;
        String cutoff;
        Integer blueBall;
        String redBalls = "";
        final List<Bet> bets = new ArrayList<Bet>();
    }

    public static void register(StubServer server) {
        server.on("AppAccount/getLeftCoin", request -> {
            StubServer.User user = request.user();
            return user == null ? StubServer.ret(7) : StubServer.ok().put("data", String.valueOf(user.coins));
        });
        server.on("appLottery/getJoinPersonNum", request -> {
            Set<String> phones = new HashSet<String>();
            for (Bet bet : open().bets) {
                phones.add(bet.phone);
            }
            return StubServer.ok().put("data", String.valueOf(phones.size()));
        });
        server.on("AppLottery/getRecentInfo", request -> {
            Period period = open();
            return StubServer.ok().put("data", new JSONArray().put(new JSONObject().put("period", period.id)
                    .put("cutofftime", period.cutoff).put("rate", String.valueOf(RATE))));
        });
        server.on("AppLottery/bet", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7).put("msg", "您还未注册百乐通");
            }
            int ball = parse(request.get("BlueBall"));
            int coins = parse(request.get("CoinNum"));
            if (ball < 1 || ball > 16 || coins < 10 || coins % 10 != 0) {
                return StubServer.ret(5).put("msg", "投注号码或乐币数有误");
            }
            if (user.coins < coins) {
                return StubServer.ret(6).put("msg", "乐币不足");
            }
            user.coins -= coins;
            Bet bet = new Bet();
            bet.phone = user.phone;
            bet.ball = ball;
            bet.coins = coins;
            bet.time = now();
            open().bets.add(bet);
            return StubServer.ok().put("msg", "投注成功");
        });
        server.on("appLottery/getClaimThePrizeList", request -> {
            List<Period> periods = periods();
            JSONArray data = new JSONArray();
            int limit = parse(request.get("Limit"));
            for (int i = periods.size() - 1; i >= 0 && data.length() < limit; i--) {
                Period period = periods.get(i);
                JSONArray bets = new JSONArray();
                for (Bet bet : period.bets) {
                    if (bet.phone.equals(request.get("Phone"))) {
                        // A bet wins only once its period has been drawn with the same blue ball.
                        // At RATE 8, 20 coins on ball 5 then show 160.00, and undrawn or losing
                        // bets show null.
                        Object won = period.blueBall != null && period.blueBall == bet.ball
                                ? (bet.coins * RATE) + ".00" : JSONObject.NULL;
                        bets.put(new JSONObject().put("blueball", String.valueOf(bet.ball))
                                .put("buycoin", bet.coins + ".00").put("buytime", bet.time).put("coin", won));
                    }
                }
                data.put(new JSONObject().put("period", period.id).put("isBet", i == periods.size() - 1 ? 1 : 0)
                        .put("cutofftime", period.cutoff).put("uId", request.get("Phone"))
                        .put("selectedball", period.blueBall == null ? "" : String.valueOf(period.blueBall))
                        .put("redball", period.redBalls).put("c", bets));
            }
            return StubServer.ok().put("data", data);
        });
        server.on("appAccount/getSwapList", request -> {
            StringBuilder text = new StringBuilder();
            List<String[]> swaps = swaps();
            int limit = parse(request.get("Limit"));
            // Walks the newest exchanges first and stops after Limit of them, so a Limit of 0, or
            // -1 from parse, lists none.
            for (int i = swaps.size() - 1; i >= 0 && i >= swaps.size() - limit; i--) {
                String phone = swaps.get(i)[0];
                text.append(phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone + "****")
                        .append("兑换了").append(swaps.get(i)[1]).append("  ");
            }
            return StubServer.ok().put("data", text.toString().trim());
        });
        server.on("AppAccount/buyLeCoin", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7).put("msg", "您还未注册百乐通");
            }
            int coins = parse(request.get("BuyCoinNum"));
            if (coins < 100 || coins % 10 != 0) {
                return StubServer.ret(5).put("msg", "购买数量有误");
            }
            // At 10 coins per yuan, 150 coins cost 15.0 yuan.
            double cost = (double) coins / COINS_PER_YUAN;
            if (user.balance < cost) {
                return StubServer.ret(6).put("msg", "余额不足");
            }
            user.balance -= cost;
            user.coins += coins;
            record(user, "Income", "购买" + coins + "乐币");
            return StubServer.ok().put("data", coins).put("msg", "购买成功");
        });
        server.on("AppLottery/getPackage", request -> {
            JSONArray data = new JSONArray();
            for (Object[] p : PACKAGES) {
                data.put(new JSONObject().put("id", p[0]).put("title", p[1]).put("coin", p[2] + ".00")
                        .put("content", p[4]));
            }
            return StubServer.ok().put("data", data);
        });
        server.on("appAccount/swapByPackage", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7).put("msg", "您还未注册百乐通");
            }
            for (Object[] p : PACKAGES) {
                if (p[0].equals(request.get("PackageId"))) {
                    int coins = (Integer) p[2];
                    if (user.coins < coins) {
                        return StubServer.ret(3).put("msg", "还差" + (coins - user.coins) + "乐币");
                    }
                    user.coins -= coins;
                    user.balance += (Integer) p[3];
                    record(user, "Swap", coins + "乐币兑换" + p[1]);
                    swaps().add(new String[] {user.phone, (String) p[1]});
                    return StubServer.ok().put("msg", "兑换成功");
                }
            }
            return StubServer.ret(5).put("msg", "没有这个套餐");
        });
        server.on("appAccount/getConsumeRecoder", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(3);
            }
            JSONArray data = new JSONArray();
            List<String[]> records = records(user);
            int limit = parse(request.get("Limit"));
            for (int i = records.size() - 1; i >= 0 && data.length() < limit; i--) {
                if (records.get(i)[0].equals(request.get("Ctype"))) {
                    data.put(new JSONObject().put("lasttime", records.get(i)[1]).put("des", records.get(i)[2]));
                }
            }
            return StubServer.ok().put("data", data);
        });
    }

    /**
     * Draws the open period with this blue ball (1-16) and six red balls, pays the winning bets
     * their coins times the odds, and opens the next period.
     */
    public static void draw(int blueBall) {
        synchronized (StubServer.start()) {
            Period period = open();
            period.blueBall = blueBall;
            Random random = new Random();
            Set<Integer> reds = new java.util.TreeSet<Integer>();
            while (reds.size() < 6) {
                reds.add(1 + random.nextInt(33));
            }
            StringBuilder text = new StringBuilder();
            for (int red : reds) {
                text.append(String.format("%02d ", red));
            }
            period.redBalls = text.toString().trim();
            for (Bet bet : period.bets) {
                StubServer.User user = StubServer.state().users.get(bet.phone);
                if (bet.ball == blueBall && user != null) {
                    user.coins += bet.coins * RATE;
                    record(user, "Income", "第" + period.id + "期中奖" + (bet.coins * RATE) + "乐币");
                }
            }
            // Period numbers count the list, so after the first draw the next id ends in 002,
            // dated by the day of the draw.
            periods().add(newPeriod(periods().size() + 1));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Period> periods() {
        Object periods = StubServer.state().data.get("game");
        if (periods == null) {
            periods = new ArrayList<Period>();
            ((List<Period>) periods).add(newPeriod(1));
            StubServer.state().data.put("game", periods);
        }
        return (List<Period>) periods;
    }

    private static Period open() {
        List<Period> periods = periods();
        return periods.get(periods.size() - 1);
    }

    private static Period newPeriod(int number) {
        Period period = new Period();
        period.id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", number);
        period.cutoff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        return period;
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> swaps() {
        Object swaps = StubServer.state().data.get("gameSwaps");
        if (swaps == null) {
            swaps = new ArrayList<String[]>();
            StubServer.state().data.put("gameSwaps", swaps);
        }
        return (List<String[]>) swaps;
    }

    @SuppressWarnings("unchecked")
    private static List<String[]> records(StubServer.User user) {
        Object records = user.data.get("gameRecords");
        if (records == null) {
            records = new ArrayList<String[]>();
            user.data.put("gameRecords", records);
        }
        return (List<String[]>) records;
    }

    private static void record(StubServer.User user, String type, String des) {
        records(user).add(new String[] {type, now(), des});
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // Text that is not a number gives -1, which every range check here rejects and which,
            // as a Limit, yields an empty list.
            return -1;
        }
    }
}
