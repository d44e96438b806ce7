/*
 * The server stand-in's call actions. Android/UserCall stands in for the call-back switch: it rings no phone,
 * it records the call (state().data "calls") and answers ret 0, or the error ret of its rules.
 */
package com.zenreria.baidutong.stub;

import java.util.ArrayList;
import java.util.List;

public class CallActions {
    public static void register(StubServer server) {
        server.on("Android/UserCall", request -> {
            StubServer.User user = request.user();
            if (user == null) {
                return StubServer.ret(7);
            }
            if (request.get("Called").isEmpty()) {
                return StubServer.ret(29);
            }
            if (user.balance <= 0) {
                return StubServer.ret(9);
            }
            calls().add(user.phone + "->" + request.get("Called"));
            return StubServer.ok();
        });
    }

    /** The calls placed so far, each "caller->called". */
    @SuppressWarnings("unchecked")
    public static List<String> calls() {
        return (List<String>) StubServer.state().data.computeIfAbsent("calls", k -> new ArrayList<String>());
    }
}
