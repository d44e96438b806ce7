/*
 * The server stand-in's recharge actions: the package list (Android/Suite), the newest offer for the promo bar
 * (appCommon/getPushInfo), prepaid-card orders (Pay/CardPay; the card gateway never confirms, so Pay/Listener
 * answers "still processing"), Alipay orders (Pay/CreateOrder, signed with a key pair the stand-in made) and
 * UnionPay orders (UnionPay/CreateOrder). Billing answers unpaid: only a test's own call to markPaid settles
 * an order and credits the balance. Orders are kept in state().data "rechargeOrders".
 */
package com.zenreria.baidutong.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

public class RechargeActions {

    /** The packages on sale: id, name, flag ("1": gift package, 3 cards and a shipping address), detail, yuan. */
    static final Object[][] SUITES = {
        {30, "充30元送30分钟", "0", "充值30元到账30元，另送30分钟通话", 30},
        {100, "充100元送120分钟", "0", "充值100元到账100元，另送120分钟通话", 100},
        {300, "充300元送手机", "1", "需3张100元充值卡，另送手机一部，请填写收货地址", 300},
        {50, "充50元送60分钟", "0", "限时优惠：充值50元到账50元，另送60分钟通话", 50},
    };

    private static KeyPair keys;

    public static class Order {
        public final String oid;
        public final String channel;
        public final String phone;
        public final String pphone;
        public final Object[] suite;
        public final String info;
        public boolean paid;

        Order(String channel, StubServer.Request request, Object[] suite) throws Exception {
            this.oid = channel + System.nanoTime();
            this.channel = channel;
            this.phone = request.get("Phone");
            this.pphone = request.get("PPhone");
            this.suite = suite;
            this.info = URLDecoder.decode(request.get("Info"), "UTF-8");
        }
    }

    public static void register(StubServer server) {
        server.on("Android/Suite", request -> {
            JSONArray list = new JSONArray().put(new JSONObject().put("name", "话费套餐"));
            for (Object[] suite : SUITES) {
                list.put(new JSONObject().put("id", suite[0]).put("name", suite[1]).put("flag", suite[2]).put("intro", suite[3]));
            }
            return StubServer.ok().put("c", list);
        });
        server.on("appCommon/getPushInfo", request -> {
            Object[] newest = SUITES[SUITES.length - 1];
            return StubServer.ok().put("data", new JSONObject().put("id", newest[0])
                    .put("title", "最新优惠：" + newest[1]).put("content", newest[3]));
        });
        server.on("Pay/CardPay", request -> {
            Object[] suite = suite(request.get("Payment"));
            int ret = check(request, suite);
            if (ret == 0 && !request.get("Type").matches("[1-4]")) {
                ret = 43;
            }
            if (ret != 0) {
                return StubServer.ret(ret);
            }
            return StubServer.ok().put("p", store(new Order("card", request, suite)));
        });
        server.on("Pay/Listener", request -> {
            Order order = find(request.get("Oid"));
            return new JSONObject().put("c", order == null ? 2 : order.paid ? 0 : 3);
        });
        server.on("Pay/CreateOrder", request -> {
            Object[] suite = suite(request.get("Suite"));
            int ret = check(request, suite);
            if (ret != 0) {
                return StubServer.ret(ret);
            }
            Order order = new Order("alipay", request, suite);
            Base64.Encoder b64 = Base64.getEncoder();
            return StubServer.ok().put("c", new JSONObject().put("oid", store(order))
                    .put("fee", suite[4] + ".00").put("notifyUrl", StubServer.start().baseUrl() + "?r=Pay/Notify")
                    .put("title", suite[1]).put("body", suite[3]).put("partnerId", "2088000000000001")
                    .put("sellerId", "pay@example").put("rsaKey", b64.encodeToString(keys().getPrivate().getEncoded()))
                    .put("aliPayKey", b64.encodeToString(keys().getPublic().getEncoded())));
        });
        server.on("UnionPay/CreateOrder", request -> {
            Object[] suite = suite(request.get("Suite"));
            int ret = check(request, suite);
            if (ret != 0) {
                return StubServer.ret(ret).put("msg", ret == 7 ? "您还未注册百乐通，快去注册吧"
                        : ret == 3 ? "请检查您输入的手机号码是否有误" : "抱歉，充值订单提交失败，请稍候重试");
            }
            Order order = new Order("unionpay", request, suite);
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String merchant = "898000000000001";
            Signature signer = Signature.getInstance("SHA1WithRSA");
            signer.initSign(keys().getPrivate());
            signer.update((merchant + store(order) + time).getBytes("UTF-8"));
            return StubServer.ok().put("data", new JSONObject().put("merchantId", merchant)
                    .put("order_id", order.oid).put("order_time", time).put("order_amt", (Integer) suite[4] * 100)
                    .put("order_desc", suite[1]).put("timeout", "600")
                    .put("sign", Base64.getEncoder().encodeToString(signer.sign())));
        });
    }

    /** Test-only: settles an order as paid and credits its money to the recharged number's account. */
    public static void markPaid(Order order) {
        StubServer.User user = StubServer.state().users.get(order.pphone);
        if (user == null) {
            user = StubServer.state().users.get(order.phone);
        }
        order.paid = true;
        user.balance += (Integer) order.suite[4];
    }

    @SuppressWarnings("unchecked")
    public static List<Order> orders() {
        return (List<Order>) StubServer.state().data.computeIfAbsent("rechargeOrders", k -> new ArrayList<Order>());
    }

    private static int check(StubServer.Request request, Object[] suite) {
        if (request.user() == null) {
            return 7;
        }
        if (!request.get("PPhone").matches("\\d{11}")) {
            return 3;
        }
        return suite == null ? 27 : 0;
    }

    private static Object[] suite(String id) {
        for (Object[] suite : SUITES) {
            if (String.valueOf(suite[0]).equals(id)) {
                return suite;
            }
        }
        return null;
    }

    private static String store(Order order) {
        orders().add(order);
        StubServer.log(order.channel + " order " + order.oid + " for " + order.pphone + ": " + order.suite[1]
                + (order.info.isEmpty() ? "" : " ship to " + order.info));
        return order.oid;
    }

    private static Order find(String oid) {
        for (Order order : orders()) {
            if (order.oid.equals(oid)) {
                return order;
            }
        }
        return null;
    }

    private static synchronized KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        return keys;
    }
}
