/*
 * The server stand-in's start-up actions: registration (the password "SMS" goes to the server log, and the
 * new phone gets the trial balance the register screen offers),
 * login, the version check with the update package, the address-book upload, the SMS (one-key)
 * registration, the session rand code, the device debug info and the ad slides with their pictures.
 * state().data: "softVersion" (Integer, the newest version code; 1 = the app's own), "softSingle"
 * (Integer, 1 = the update may be put off), "sms:<text>" (the phone an SMS with that text came from),
 * "slides" (JSONArray of ads). User data kept: "addressBook", "rd", "skey", "debugInfo".
 */
package com.zenreria.baidutong.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Random;

public class StartActions {

    /** A 1x1 picture, served for the ads and the help image. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    public static void register(StubServer server) {
        System.setProperty("baidutong.adminUrl", server.baseUrl());
        server.putFile("images/liaojie.png", PICTURE);
        server.putFile("images/ad1.png", PICTURE);
        server.putFile("baidutong.apk", "baidutong update package, version 2".getBytes());
        server.on("Android/ActivePasswd", request -> {
            String phone = request.get("Phone");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.ret(3);
            }
            if (request.user() != null) {
                return StubServer.ret(16);
            }
            newUser(phone);
            return StubServer.ok();
        });
        server.on("Android/Login", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            if (!request.get("Passwd").equals(user.password)) {
                return StubServer.ret(2);
            }
            String rd = Long.toHexString(new Random().nextLong());
            String skey = Long.toHexString(new Random().nextLong());
            user.data.put("rd", rd);
            user.data.put("skey", skey);
            return StubServer.ok().put("rd", rd).put("skey", skey);
        });
        server.on("Android/SoftVersion", request -> StubServer.ok()
                .put("version", StubServer.state().data.getOrDefault("softVersion", 1))
                .put("single", StubServer.state().data.getOrDefault("softSingle", 1))
                .put("url", server.baseUrl() + "baidutong.apk")
                .put("msg", "发现新版本，是否立即更新？"));
        server.on("Android/UpAddresBook", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            user.data.put("addressBook", request.get("Book"));
            return StubServer.ok();
        });
        server.on("Android/AutoReg", request -> {
            Object phone = StubServer.state().data.get("sms:" + request.get("Sms"));
            if (phone == null) {
                return StubServer.ret(43);
            }
            StubServer.User user = StubServer.state().users.get(phone);
            if (user == null) {
                user = newUser((String) phone);
            }
            return StubServer.ok().put("phone", user.phone).put("passwd", user.password);
        });
        server.on("Android/DebugInfo", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            user.data.put("debugInfo", request.get("Brand") + " " + request.get("Model") + " " + request.get("Release"));
            return StubServer.ok();
        });
        server.on("Android/RandCode", request -> StubServer.ok()
                .put("rd", Long.toHexString(new Random().nextLong())));
        server.on("Android/slide", request -> {
            Object slides = StubServer.state().data.get("slides");
            if (slides == null) {
                slides = new JSONArray().put(new JSONObject().put("id", "1").put("title", "百乐通免费电话")
                        .put("pic", server.baseUrl() + "images/ad1.png").put("act_id", "1").put("state", "1"));
            }
            return StubServer.ret(1).put("result", slides);
        });
    }

    /**
     * Registers the phone with a new password and a trial balance of 20 yuan (the help's "新用户注册可获1-60元话费赠送"):
     * enough for a call-back, the cheapest caller-ID package and the least coins one can buy.
     */
    static StubServer.User newUser(String phone) {
        StubServer.User user = new StubServer.User(phone, newPassword(phone));
        user.balance = 20;
        StubServer.state().users.put(phone, user);
        return user;
    }

    /** Makes a 6-digit password and sends it to the phone (the server log). */
    static String newPassword(String phone) {
        String password = String.valueOf(100000 + new Random().nextInt(900000));
        StubServer.log("SMS to " + phone + ": " + password);
        return password;
    }
}
