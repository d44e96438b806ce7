package com.zenreria.baidutong.game;

import static org.robolectric.Shadows.shadowOf;

import com.zenreria.baidutong.AppTestBase;
import com.zenreria.baidutong.R;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.ui.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** The logged-in user on MainActivity, from which the game page (frame 4) is opened. */
public abstract class GameTestBase extends AppTestBase {

    @Before
    public void setUpFrames() {
        // The bet screen's shake picture animates without end: frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        step = Duration.ofMillis(50);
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
