/*
 * Stand-in server actions of the home page: the news (bulletin) with pictures served by the stub,
 * and the daily sign-in (one per phone per day, 10 coins).
 */
package com.zenreria.baidutong.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

public class HomeActions {

    static final int SIGN_COINS = 10;

    /** The news the server publishes: id, title, time, content, type; picture news/<id>.png. */
    static final String[][] NEWS = {
        {"2", "充值送话费", "2013-05-02", "充值100元送50元话费，活动期间每个号码限参加一次。", "1"},
        {"1", "百乐通新版上线", "2013-05-01", "新版百乐通支持乐币游戏和每日签到。", "0"},
    };

    public static void register(StubServer server) throws Exception {
        for (String[] news : NEWS) {
            server.putFile("news/" + news[0] + ".png", picture(news[0].equals("1") ? Color.ORANGE : Color.CYAN));
        }
        server.on("Android/bulletin", request -> {
            JSONArray result = new JSONArray();
            for (String[] news : NEWS) {
                result.put(new JSONObject().put("id", Integer.parseInt(news[0])).put("title", news[1])
                        .put("time", news[2]).put("content", news[3]).put("type", Integer.parseInt(news[4]))
                        .put("pic", server.baseUrl() + "news/" + news[0] + ".png"));
            }
            return StubServer.ok().put("result", result);
        });
        server.on("appSign/sign", request -> {
            StubServer.User user = request.user();
            if (request.get("Phone").isEmpty()) {
                return StubServer.ret(21);
            }
            if (user == null) {
                return StubServer.ret(7);
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            boolean signed = today.equals(user.data.get("signDate"));
            if (request.get("IsSigned").equals("1")) {
                return StubServer.ok().put("isSigned", signed ? 1 : 0);
            }
            if (signed) {
                return StubServer.ret(54);
            }
            user.data.put("signDate", today);
            user.coins += SIGN_COINS;
            return StubServer.ok();
        });
    }

    private static byte[] picture(Color color) throws Exception {
        BufferedImage image = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 80, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
