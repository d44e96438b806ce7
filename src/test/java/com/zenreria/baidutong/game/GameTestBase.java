package com.zenreria.baidutong.game;

import static org.robolectric.Shadows.shadowOf;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** The logged-in user on MainActivity, from which the game page (frame 4) is opened. */
public abstract class GameTestBase extends AppTestBase {
    private String api2Url;
    private String api3Url;

    @Before
    public void setUpFrames() {
        // The bet screen's shake picture animates without end: frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        step = Duration.ofMillis(50);
        api2Url = ApiConstants.api2Url;
        api3Url = ApiConstants.api3Url;
    }

    /** Points the app's requests back at the server's actions. */
    @After
    public void serveActions() {
        ApiConstants.api2Url = api2Url;
        ApiConstants.api3Url = api3Url;
    }

    /** From here on every request the app sends gets this reply, as from a server that is down or of another version. */
    static void replyWith(String reply) {
        StubServer.start().putFile("reply", reply.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        ApiConstants.api2Url = ApiConstants.api3Url = StubServer.start().baseUrl() + "reply";
    }

    /** How many requests for that action the server has seen. */
    static long asked(String action) {
        return StubServer.logLines().stream().filter(line -> line.startsWith(action + " ")).count();
    }

    /** Opens the game page past the home page's tips, as the home tile does; waits for the server's coins. */
    MainActivity gamePage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        shadowOf(main.get()).clearNextStartedActivities();
        MainActivity activity = frame(4);
        waitFor(() -> text(activity, R.id.tv_game_lebi).equals(user.coins + "乐币"));
        return activity;
    }

    /** Sends an action to the server stand-in as another phone of the same service would. */
    static JSONObject server(String action, String... params) throws Exception {
        StringBuilder url = new StringBuilder(StubServer.start().baseUrl()).append("?r=").append(action);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
