/*
 * Drives HttpUtils and the HandlerFactory handlers against StubServer and checks both sides: the
 * line the server logged and the object or text returned to the caller. A login POST stores the
 * session values that a later signed request from RemindMessageThread must carry. Wrong passwords,
 * non-JSON replies, refused connections and cancellation each become a fixed result shown to the
 * user. Forms must keep their Chinese text and leave the caller's parameter list as it was. The
 * carrier-proxy path is driven through a fake APN cursor and HttpHandler's static proxy field.
 */
package com.zenreria.baidutong.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenreria.baidutong.config.ApiConstants;
import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.net.ApiError;
import com.zenreria.baidutong.net.CancelledException;
import com.zenreria.baidutong.net.ErrorResult;
import com.zenreria.baidutong.net.HandlerFactory;
import com.zenreria.baidutong.net.HttpHandler;
import com.zenreria.baidutong.net.RequestData;
import com.zenreria.baidutong.net.HttpUtils;
import com.zenreria.baidutong.net.background.RemindMessageThread;
import com.zenreria.baidutong.stub.StubServer;
import com.zenreria.baidutong.util.CommonUtils;

import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.zenreria.baidutong.AppTestBase;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;

public class RequestPipelineTest extends AppTestBase {

    /**
     * Arguments must come as name, value pairs in an even count; each pair becomes one
     * BasicNameValuePair, in the order given.
     */
    static RequestData request(String... pairs) {
        RequestData request = new RequestData();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        request.setParams(params);
        return request;
    }

    @Test
    public void loginPostKeepsTheSessionAndTheNextGetIsSigned() throws Exception {
        Object reply = HttpUtils.getResponse(2, app,
                request("Phone", ME, "Passwd", CommonUtils.encryptPassword("123456")), ApiConstants.loginAction);
        // A ret of 0 means the stub accepted the encrypted password.
        assertEquals(0, ((JSONObject) reply).getInt("ret"));
        // The stub user's rd and skey must be stored locally as sesId and Skey, and rd also
        // becomes SessionState.token.
        String rd = (String) user.data.get("rd");
        String skey = (String) user.data.get("skey");
        ConfigDao config = new ConfigDao(app);
        assertEquals(rd, config.getConfig("sesId"));
        assertEquals(skey, config.getConfig("Skey"));
        assertEquals(rd, SessionState.token);

        AppDataStore.saveUser(app, ME, IMSI, "123456");
        final Object[] shown = new Object[1];
        // The handler is bound to the main looper, so the thread's message is only handled when
        // that looper is idled after the join.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                shown[0] = msg.obj;
            }
        };
        Thread remind = new RemindMessageThread(app, handler, RemindMessageThread.TYPE_FIRST);
        remind.start();
        // The join is capped at 10 s, so a thread that hangs makes the assertion fail instead of
        // blocking the test.
        remind.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((String[]) shown[0]).length > 0);

        List<String> lines = StubServer.logLines();
        String sent = lines.get(lines.size() - 1);
        // Rebuilds the expected Hamc: rd with each pair of characters swapped, and an odd last
        // character kept as is ("abcde" becomes "badce"). ME, that text and the Flag value are
        // then MD5-hashed and written as 32 lowercase hex digits, zero-padded on the left.
        StringBuilder swapped = new StringBuilder();
        for (int i = 0; i < rd.length(); i += 2) {
            swapped.append(i + 1 < rd.length() ? rd.charAt(i + 1) + "" + rd.charAt(i) : rd.charAt(i) + "");
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((ME + swapped + "100375").getBytes("UTF-8"));
        String hamc = String.format("%032x", new BigInteger(1, digest));
        // The last logged line must be the RemindMsg call with Phone, Itype and Hamc first, and it
        // must also carry the stored Skey, the IMSI as sim, and the Flag.
        assertTrue(sent, sent.startsWith("Android/RemindMsg {Phone=" + ME + ", Itype=1, Hamc=" + hamc + ","));
        assertTrue(sent, sent.contains("Skey=" + skey) && sent.contains("sim=" + IMSI) && sent.contains("Flag=100375"));
    }

    @Test
    public void failuresBecomeTheTextsTheUserSees() throws Exception {
        // A wrong password comes back as an ApiError with code 2 whose toString is the message the
        // user sees.
        Object wrongPassword = HttpUtils.getResponse(2, app, request("Phone", ME, "Passwd", "654321"),
                ApiConstants.loginAction);
        assertEquals(2, ((ApiError) wrongPassword).code);
        assertEquals("您输入的密码不正确，请重新输入", wrongPassword.toString());

        // An HTML body where JSON is expected comes back as the plain String asking the user to
        // retry later.
        StubServer.start().on("Core/plainText", request -> "<html>busy</html>");
        assertEquals("网络不给力，请稍候重试", HttpUtils.getResponse(1, app, request("Phone", ME), "?r=Core/plainText"));

        String base = ApiConstants.api2Url;
        // Nothing listens on port 1 of the loopback, so the connection is refused and the result
        // is an ErrorResult with error code 0004; the finally restores api2Url so later requests
        // reach the stub again.
        ApiConstants.api2Url = "http://127.0.0.1:1/api2/";
        try {
            Object refused = HttpUtils.getResponse(1, app, request("Phone", ME), ApiConstants.randCodeAction);
            assertTrue(refused instanceof ErrorResult);
            assertEquals("无法连接，请确认网络正常（错误代码：0004）", refused.toString());
        } finally {
            ApiConstants.api2Url = base;
        }

        // A handler cancelled before sending throws CancelledException from send instead of
        // returning a reply.
        HttpHandler cancelled = HandlerFactory.createSignedPostHandler(app);
        cancelled.cancel();
        try {
            cancelled.send(request("Phone", ME), ApiConstants.loginAction);
            fail("a cancelled request was sent");
        } catch (CancelledException expected) {
            // what a cancelled progress dialog's task is told
        }
    }

    @Test
    public void formsCarryChineseTextAndLeaveTheCallersFieldsAlone() throws Exception {
        StubServer.start().on("Core/echo", request -> StubServer.ok());
        // The same RequestData goes through both send paths; each logged line must hold the
        // Chinese text unchanged, and the form must still have its one parameter afterwards.
        RequestData form = request("Content", "你好，百乐通");
        HttpUtils.getResponse(2, app, form, "?r=Core/echo");
        HandlerFactory.createSignedPostHandler(app).send(form, "?r=Core/echo");
        List<String> lines = StubServer.logLines();
        assertTrue(lines.get(lines.size() - 2), lines.get(lines.size() - 2).contains("Content=你好，百乐通,"));
        assertTrue(lines.get(lines.size() - 1), lines.get(lines.size() - 1).contains("Content=你好，百乐通,"));
        assertEquals(1, form.getParams().size());
    }

    @Test
    public void aMobileNetworkKeepsTheCarriersProxyAndClosesTheApnCursor() throws Exception {
        RoboCursor apn = new RoboCursor();
        apn.setColumnNames(Arrays.asList("proxy", "port"));
        // The preferred-APN row has an empty proxy and port 0; the request must still get a JSON
        // reply, and the cursor must be closed once it has been read.
        apn.setResults(new Object[][] {{"", 0}});
        shadowOf(app.getContentResolver()).setCursor(AppConfig.preferredApnUri, apn);
        HttpHandler.executed = false;
        assertTrue(HttpUtils.getResponse(1, app, request("Phone", ME), ApiConstants.randCodeAction) instanceof JSONObject);
        assertTrue(apn.isClosed());

        // As after a request through the carrier's proxy; the server stand-in answers as that proxy.
        HttpHost proxy = new HttpHost("127.0.0.1", URI.create(StubServer.start().baseUrl()).getPort());
        // lastProxy is set to the stub's own host and port and must be unchanged after the
        // request; the finally clears it so later requests in the suite are not sent through it.
        HttpHandler.lastProxy = proxy;
        try {
            assertTrue(HttpUtils.getResponse(1, app, request("Phone", ME), ApiConstants.randCodeAction) instanceof JSONObject);
            assertEquals(proxy, HttpHandler.lastProxy);
        } finally {
            HttpHandler.lastProxy = null;
        }
    }
}
