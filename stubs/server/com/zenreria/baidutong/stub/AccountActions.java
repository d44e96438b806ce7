/*
 * The server stand-in's account actions: account info (balance, coins), the user's packages, the SMS code
 * for a password reset (the "SMS" goes to the server log) and the reset itself, the answer number,
 * caller ID (status, switch, packages, buying one off the stored balance), feedback, and the website page
 * (home.html, where baidutong.homeUrl points).
 * User data kept: "answer" (answer number), "showEnd" (caller-ID end, ms), "showOpen", "suites" (packages
 * bought), "code"/"codeTime" (the last SMS code). state().data "feedback" holds "phone:text" lines; a test may
 * put an Object[][] under "showSuites" to sell those packages in place of SHOW_SUITES (a null id is left out).
 */
package com.zenreria.baidutong.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Registers account handlers on the server that answer from in-memory user records. Most of them
 * look up request.user(), answer ret 7 when there is none, and otherwise read or change the user's
 * balance, password or data map, so every change lasts only as long as StubServer.state() does.
 * register must run before the app reads the baidutong.homeUrl property.
 */
public class AccountActions {

    /** The caller-ID packages the server sells: id, title, money (yuan), months. */
    static final Object[][] SHOW_SUITES = {
        {3, "去电显号12个月 90元", 90, 12},
        {2, "去电显号3个月 25元", 25, 3},
        {1, "去电显号1个月 10元", 10, 1},
    };

    static final String[] SHOW_RULES = {
        "1、开通去电显号后，对方来电显示您的真实号码。",
        "2、费用从账户余额中扣除，到期后需重新开通。",
    };

    static final long CODE_LIFE = 300000L;

    public static void register(StubServer server) {
        System.setProperty("baidutong.homeUrl", server.baseUrl() + "home.html");
        server.putFile("home.html", "<html><body>百乐通：回拨电话，通话记录，邀请好友，充值，乐币游戏。</body></html>"
                .getBytes(StandardCharsets.UTF_8));
        server.on("appAccount/getAccountInfo", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7).put("msg", "您还未注册百乐通，快去注册吧");
            }
            return StubServer.ok().put("data", new JSONObject().put("balance", money(user.balance))
                    .put("leCoin", String.valueOf(user.coins)).put("presentTime", user.data.getOrDefault("presentTime", "")));
        });
        server.on("Android/AccountInfo", request -> {
            StubServer.User user = request.user();
            return user == null ? new JSONObject().put("ret", "7")
                    : new JSONObject().put("ret", "0").put("Balance", money(user.balance));
        });
        server.on("Android/SuiteInfo", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            return StubServer.ok().put("c", new JSONArray(suites(user)));
        });
        server.on("Android/Verification", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            // The code is a random four-digit number from 1000 to 9999, stored with its time so
            // that UpdatePwd5 can check both, and a new request replaces the previous code.
            String code = String.valueOf(1000 + new Random().nextInt(9000));
            user.data.put("code", code);
            user.data.put("codeTime", System.currentTimeMillis());
            StubServer.log("SMS to " + user.phone + ": 百乐通验证码 " + code);
            return StubServer.ok();
        });
        server.on("Android/UpdatePwd5", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            if (!request.get("YZM").equals(user.data.get("code"))) {
                return StubServer.ret(1);
            }
            if (System.currentTimeMillis() - (Long) user.data.get("codeTime") > CODE_LIFE) {
                return StubServer.ret(19);
            }
            user.data.remove("code");
            user.password = request.get("Passwd");
            return StubServer.ok();
        });
        server.on("Android/BandInfo", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            Object answer = user.data.get("answer");
            return StubServer.ok().put("c", answer == null ? "" : answer);
        });
        server.on("Android/BandPhone", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            if (!request.get("Passwd").equals(user.password)) {
                return StubServer.ret(2);
            }
            String number = request.get("BPhone");
            for (StubServer.User other : StubServer.state().users.values()) {
                if (number.equals(other.data.get("answer"))) {
                    return StubServer.ret(34);
                }
            }
            user.data.put("answer", number);
            return StubServer.ok();
        });
        server.on("Android/CancelBand", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            user.data.remove("answer");
            return StubServer.ok();
        });
        server.on("Android/IsOpenShowPhone", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            boolean have = showEnd(user) > System.currentTimeMillis();
            return StubServer.ok().put("data", new JSONObject().put("isHave", have ? 1 : 0)
                    .put("isOpen", have && Boolean.TRUE.equals(user.data.get("showOpen")) ? 1 : 0)
                    .put("etime", have ? date(showEnd(user)) : ""));
        });
        server.on("Android/showPhone", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            if (showEnd(user) <= System.currentTimeMillis()) {
                return StubServer.ret(4).put("msg", "您还没有开通去电显号，请先开通。");
            }
            user.data.put("showOpen", "1".equals(request.get("isOpen")));
            return StubServer.ok();
        });
        server.on("Android/RemindMsg", request -> {
            JSONArray data = new JSONArray();
            if ("1".equals(request.get("Itype"))) {
                for (String rule : SHOW_RULES) {
                    data.put(new JSONObject().put("content", rule));
                }
            }
            return new JSONObject().put("ret", "0").put("data", data);
        });
        server.on("Android/getShowSuites", request -> {
            JSONArray data = new JSONArray();
            for (Object[] suite : (Object[][]) StubServer.state().data.getOrDefault("showSuites", SHOW_SUITES)) {
                data.put(new JSONObject().put("id", suite[0]).put("title", suite[1]).put("status", 0)
                        .put("money", suite[2]).put("days", suite[3]));
            }
            return new JSONObject().put("ret", "0").put("data", data);
        });
        server.on("Android/BuyShowPhone", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return new JSONObject().put("ret", "7");
            }
            for (Object[] suite : SHOW_SUITES) {
                if (String.valueOf(suite[0]).equals(request.get("Suite"))) {
                    int price = (Integer) suite[2];
                    if (user.balance < price) {
                        return new JSONObject().put("ret", "2");
                    }
                    user.balance -= price;
                    Calendar end = Calendar.getInstance();
                    // Time is added to the later of the current caller-ID end and now. Buying 3
                    // months while a package still runs extends it from its end date, and after it
                    // has lapsed the 3 months count from today.
                    end.setTimeInMillis(Math.max(showEnd(user), System.currentTimeMillis()));
                    end.add(Calendar.MONTH, (Integer) suite[3]);
                    user.data.put("showEnd", end.getTimeInMillis());
                    user.data.put("showOpen", true);
                    suites(user).add(new JSONObject().put("stime", date(System.currentTimeMillis()))
                            .put("title", suite[1]).put("vtime", date(end.getTimeInMillis())).put("status", "有效"));
                    return new JSONObject().put("ret", "0");
                }
            }
            return new JSONObject().put("ret", "15");
        });
        server.on("Android/Suggest", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            String text = URLDecoder.decode(request.get("Content"), "UTF-8");
            if (text.trim().isEmpty()) {
                return StubServer.ret(33);
            }
            feedback().add(user.phone + ":" + text);
            return StubServer.ok();
        });
    }

    /** The feedback received so far, each "phone:text". */
    @SuppressWarnings("unchecked")
    public static List<String> feedback() {
        return (List<String>) StubServer.state().data.computeIfAbsent("feedback", k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    public static List<JSONObject> suites(StubServer.User user) {
        return (List<JSONObject>) user.data.computeIfAbsent("suites", k -> new ArrayList<JSONObject>());
    }

    static long showEnd(StubServer.User user) {
        Object end = user.data.get("showEnd");
        return end == null ? 0L : (Long) end;
    }

    static String date(long time) {
        return time == 0L ? "" : new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    static String money(double yuan) {
        return String.format("%.2f", yuan);
    }
}
