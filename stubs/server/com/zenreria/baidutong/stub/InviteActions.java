/*
 * The server stand-in's invite actions: the invite text (Android/GetClientSms), the report of an invite the
 * app has sent by SMS (Android/UserInvite, refused with the code's error rets), and the friends who are
 * members (Android/UserOpen: the registered phones in the address book the user uploaded).
 * User data kept: "invites" (the numbers the user invited).
 */
package com.zenreria.baidutong.stub;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class InviteActions {
    public static void register(StubServer server) {
        server.on("Android/GetClientSms", request -> {
            if (request.user() == null) {
                return StubServer.ret(7);
            }
            return StubServer.ok().put("c", "我在用百乐通打电话，话费低至6分/分钟，注册时填我的号码" + request.get("Phone")
                    + "即送10分钟免费通话。[百乐通]");
        });
        server.on("Android/UserInvite", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            String friend = request.get("FPhone");
            if (!friend.matches("1\\d{10}")) {
                return StubServer.ret(36);
            }
            if (friend.equals(user.phone)) {
                return StubServer.ret(37);
            }
            List<String> invites = invites(user);
            if (invites.contains(friend)) {
                return StubServer.ret(18);
            }
            if (invites.size() >= 20) {
                return StubServer.ret(55);
            }
            invites.add(friend);
            return StubServer.ok();
        });
        server.on("Android/UserOpen", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            JSONArray members = new JSONArray();
            for (String entry : String.valueOf(user.data.getOrDefault("addressBook", "")).split(";")) {
                String phone = entry.substring(entry.lastIndexOf(':') + 1).replaceAll("[^0-9]", "");
                if (!phone.equals(user.phone) && StubServer.state().users.containsKey(phone)) {
                    members.put(phone);
                }
            }
            return StubServer.ok().put("c", members);
        });
    }

    /** The numbers the user has invited. */
    @SuppressWarnings("unchecked")
    public static List<String> invites(StubServer.User user) {
        return (List<String>) user.data.computeIfAbsent("invites", k -> new ArrayList<String>());
    }
}
