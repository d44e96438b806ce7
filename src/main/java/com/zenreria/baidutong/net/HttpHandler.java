/*
 * Base for HTTP handlers that run Apache HttpClient requests on Android and pick a direct or proxy
 * route from the current network and SIM. The constructor classifies the SIM once from
 * SessionState.imsi. send is left to subclasses, and sendRequest is the shared protected step: it
 * runs setupProxy, executes the request, then parses a 200 body into JSON and stores the session.
 * The static executed and lastProxy are shared by all handlers: a successful execute sets them so
 * later handlers reuse that route, and an IOException clears them so a later setupProxy resolves a
 * proxy again. addHamc is a static helper that adds the Hamc parameter to a params list and/or a
 * query string.
 */
package com.zenreria.baidutong.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenreria.baidutong.config.AppConfig;
import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpHandler {

    protected Context context;
    protected boolean cancelled;
    private boolean released;// 是否已经释放

    /**
     * 1, 2 or 3 from the IMSI prefix, or -1 when the IMSI is empty or matches none; getProxyIp
     * maps it to a proxy address.
     */
    private int simType;// 卡类型
    /**
     * Proxy chosen by setupProxy for this handler and copied into lastProxy after a successful
     * execute; a non-null value on entry to setupProxy, while executed is false, makes setupProxy
     * clear it instead of resolving one.
     */
    private HttpHost proxyHost;
    /**
     * 2 for WiFi and 1 for mobile, set by setupProxy; it stays 0 until then and is not read in
     * this class.
     */
    private int networkType;

    /**
     * Route of the last successful execute across all handlers; null when no proxy was used or
     * after an IOException.
     */
    public static HttpHost lastProxy = null;    
    /**
     * True from any successful execute until an IOException in sendRequest resets it; while true,
     * setupProxy reuses lastProxy and skips the APN lookup.
     */
    public static boolean executed = false;
    
    public abstract RequestData send(RequestData data, String url)
            throws IOException, NetException, CancelledException;

    public abstract void shutdown();

    public abstract void cancel();

    public final boolean isReleased() {
        return released;
    }

    public HttpHandler(Context context) {
        this.context = context;
        Logger.debug("getSimType1-------------------->" + SessionState.imsi);
        // SessionState.imsi is filled from the subscriber id only when empty, and then
        // reused by every later handler.
        if (CommonUtils.isEmpty(SessionState.imsi)) {
            SessionState.imsi = CommonUtils.getSubscriberId(this.context.getSystemService(Context.TELEPHONY_SERVICE));
            Logger.debug("getSimType2-------------------->" + SessionState.imsi);
            // Still empty after the lookup, so no carrier proxy can be chosen later: getProxyIp
            // returns null for -1.
            if (CommonUtils.isEmpty(SessionState.imsi)) {
                this.simType = -1;
                return;
            }
        }
        // Prefixes are tested in order; e.g. an IMSI beginning 46003 gives simType 2, and one
        // matching none of the listed prefixes gives -1.
        if (SessionState.imsi.startsWith("46000") || (SessionState.imsi.startsWith("46002"))
                || (SessionState.imsi.startsWith("46007"))) {
            this.simType = 1;// 移动卡
        } else if (SessionState.imsi.startsWith("46003")) {
            this.simType = 2;// 电信卡
        } else if (SessionState.imsi.startsWith("46001")) {
            this.simType = 3;// 联通卡
        } else {
            this.simType = -1;
        }

    }

    /**
     * Maps a status code to a user-facing message; -200 is the code this package uses for an empty
     * or unparsable body and for a null response, and an unlisted code gets the generic text with
     * the code appended, e.g. 418 ends in （错误代码：418）.
     */
    public static String getErrorMessage(int code) {
        String message;
        switch (code) {
            case -200:
                message = "网络不给力，请稍候重试";
                break;
            case 400:
                message = "请求失败，请稍候重试（错误代码：400）";
                break;
            case 401:
                message = "请求失败，请稍候重试（错误代码：401）";
                break;
            case 403:
                message = "请求失败，请稍候重试（错误代码：403）";
                break;
            case 404:
                message = "请求失败，请稍候重试（错误代码：404）";
                break;
            case 406:
                message = "请求失败，请稍候重试（错误代码：406）";
                break;
            case 500:
                message = "请求失败，请稍候重试（错误代码：500）";
                break;
            case 502:
                message = "服务器正在维护中，请稍候重试（错误代码：502）";
                break;
            case 503:
                message = "服务器正在维护中，请稍候重试（错误代码：503）";
                break;
            default:
                message = "请求失败，请稍候重试（错误代码：" + code + "）";
                break;
        }
        return message;
    }

    /**
     * Chooses the Hamc value: the cached SessionState.userId if set, otherwise a signature from
     * CommonUtils.buildSignature over the phone taken from data's body or, if that is blank, from
     * a "Phone" entry in params. The token is refilled from CommonUtils.loadSessionId only when
     * blank. The value is added to params and/or query, each only when non-null.
     */
    protected static void addHamc(Context context, RequestData data, ArrayList<BasicNameValuePair> params,
                                      StringBuffer query) {
        // data must be non-null whenever Hamc ends up non-empty, because getCompleted is read on
        // it below.
        if (CommonUtils.isBlank(SessionState.token))
            SessionState.token = CommonUtils.loadSessionId(context);
        String Hamc = null;
        Logger.debug("setSession-----------------");
        // With no cached userId and no token, Hamc stays null and nothing is added.
        if (CommonUtils.isEmpty(SessionState.userId)) {
            if (!CommonUtils.isEmpty(SessionState.token)) {
                String phone = data.getBody();
                String phoneNumber = null;
                if (CommonUtils.isBlank(phone)) {
                    int len = params.size();
                    // Scans every param; the last "Phone" entry with a non-blank value wins.
                    for (int i = 0; i < len; i++) {
                        BasicNameValuePair param = params.get(i);
                        if (param != null) {
                            if ("Phone".equals(param.getName())) {
                                phoneNumber = param.getValue();
                                if (!CommonUtils.isBlank(phoneNumber))
                                    phone = phoneNumber;
                            }
                        }
                        data.setBody(phoneNumber);
                    }
                }
                Logger.debug("setSession(PN)----------------->" + phone);
                Hamc = CommonUtils.buildSignature(phone);
            }
        } else {
            Hamc = SessionState.userId;
        }
        Logger.debug("setSession----------------->");
        if (!CommonUtils.isEmpty(Hamc)) {
            if (params != null) {
                Logger.debug("setSession----------------->BasicNameValuePair");
                params.add(new BasicNameValuePair("Hamc", Hamc));
            }
            if (query != null) {
                Logger.debug("setSession----------------->append");
                // Appended with a leading '&' and without URL encoding of the value.
                query.append('&').append("Hamc").append('=').append(Hamc);
            }
            // Caches the value as userId only when data's completed flag is 8, so later calls
            // reuse it instead of signing again.
            if (data.getCompleted() == 8) {
                SessionState.userId = null;
                SessionState.userId = Hamc;
            }
        }
    }

    /**
     * Decides the route for this handler. It returns early with networkType 2 when WiFi is
     * associated or the first connected network is WiFi; otherwise it sets networkType 1 and may
     * install a proxy as the client's default route. A missing local IP throws NetException, which
     * sendRequest turns into the connection-failed message; other exceptions are only logged, and
     * the request then goes out with whatever route is already set.
     */
    private void setupProxy(DefaultHttpClient httpClient, int attempt) throws NetException {

        // A null client or context leaves both the proxy and networkType unchanged.
        if (httpClient == null || context == null)
            return;
        try {
            // No non-loopback address on any interface counts as no network.
            if (CommonUtils.isEmpty(this.getLocalIp()))
                throw new NetException();
            WifiManager wifiManager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
            // The supplicant state is checked first: associating, associated or completed all
            // count as WiFi.
            if ((wifiManager != null) && wifiManager.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    SupplicantState state = wifiInfo.getSupplicantState();
                    if (state != null) {
                        if ((state == SupplicantState.ASSOCIATED) || (state == SupplicantState.ASSOCIATING)
                                || (state == SupplicantState.COMPLETED)) {
                            Logger.info("the network(WM) is on WIFI! ");
                            this.networkType = 2;// 表明网络是WiFi
                            return;
                        }
                    }
                }
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo ani = connectivityManager.getActiveNetworkInfo();
            Logger.debug("ani--------->" + ((ani != null) ? ani.getState() : "null"));
            Logger.debug("mni--------->" + ((mni != null) ? mni.getState() : "null"));
            Logger.debug("wni--------->" + ((wni != null) ? wni.getState() : "null"));

            NetworkInfo info = null;
            NetworkInfo[] nets =  connectivityManager != null ? connectivityManager.getAllNetworkInfo() : null;
            if (nets == null) {
                Logger.info("the networks is unavailable!");
            }
            int len = nets.length;
            // Takes the first network, in getAllNetworkInfo order, that is connected or
            // connecting.
            for (int i = 0; i < len; i++) {
                NetworkInfo localInfo = nets[i];
                if (localInfo == null)
                    continue;
                Logger.debug(("NetworkInfo2:" + localInfo.getExtraInfo() + " type:" + localInfo.getType() + " type name:"
                        + localInfo.getTypeName()));
                NetworkInfo.State state = localInfo.getState();
                if ((state == NetworkInfo.State.CONNECTED) || (state == NetworkInfo.State.CONNECTING)) {
                    Logger.debug("State---------->" + state);
                    info = localInfo;
                    break;
                }
            }
            // Finding no such network is only logged; control falls through to the mobile proxy
            // branch.
            if (info == null) {
                Logger.info("can't found an available network.");
            } else {
                String str = info.getTypeName();
                if ((info.getType() == ConnectivityManager.TYPE_WIFI)
                        || ((str != null) && (str.equalsIgnoreCase("wifi")))) {
                    Logger.info("the network is on WIFI!");
                    this.networkType = 2;// 表明网络是WiFi
                    return;
                }
            }
            // Once any handler has executed successfully, the shared lastProxy is reused without
            // an APN lookup, and a null lastProxy adds no proxy.
            if (executed) {
                Logger.debug("-------------> Network default");
                // Kept as this handler's proxy, so sendRequest records it again for the next one.
                proxyHost = lastProxy;
                if (lastProxy != null) {
                    Logger.debug("Default Proxy------------>" + lastProxy.getHostName());
                    httpClient.getParams().setParameter(
                            "http.route.default-proxy", lastProxy);
                }
            } else if (proxyHost == null) {
                String proxyIP;
                // Only attempt 0 reads the preferred APN. A proxy with a positive port is replaced by
                // the carrier proxy for simType, falling back to the APN's own proxy when simType
                // is -1.
                if (attempt == 0) {
                    // Reads the first row of the preferred APN, and the cursor is closed once its
                    // fields are read.
                    Cursor cur = context.getContentResolver().query(
                            AppConfig.preferredApnUri, null, null, null, null);
                    if (cur != null && cur.moveToNext()) {
                        String apn = cur.getString(cur.getColumnIndex("proxy"));
                        int port = cur.getInt(cur.getColumnIndex("port"));
                        Logger.info("Read: the network proxy:" + apn
                                + "\tPort:" + port + "");
                        proxyIP = apn;
                        // E.g. an APN proxy with port 80 on simType 2 yields getProxyIp's address,
                        // the same with simType -1 keeps the APN's proxy string, and an empty APN
                        // proxy leaves proxyIP empty, so no proxy is set.
                        if (!CommonUtils.isEmpty(apn) && port > 0) {// 有端口，说明是代理
                            proxyIP = this.getProxyIp();
                            if (proxyIP == null)
                                proxyIP = apn;
                        }

                    } else {
                        proxyIP = null;
                    }
                    if (cur != null)
                        cur.close();
                } else {
                    proxyIP = this.getProxyIp();
                }
                Logger.debug(attempt + "\tProxyIP:------------->"
                        + proxyIP);
                if (!CommonUtils.isEmpty(proxyIP)) {
                    // The port is always 80; the APN port only decides whether a proxy exists.
                    proxyHost = new HttpHost(proxyIP, 80);
                    httpClient.getParams().setParameter(
                            "http.route.default-proxy", proxyHost);
                }
            } else {
                // Clears proxyHost, so the next call on this handler resolves the proxy again.
                proxyHost = null;
            }
            // Mobile is assumed on every path that did not return for WiFi, including when no
            // network was found.
            this.networkType = 1;// 表明网络是2G或3G或4G
        } catch (Exception e) {
            if (e instanceof NetException)
                throw (NetException) e;
            Logger.error(this.getClass(), e);
        }
    }


    /**
     * Walks every interface and keeps the last non-loopback address seen, so with several
     * addresses the result depends on enumeration order.
     */
    private static String getLocalIp() {
        String ipaddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        ipaddress = ip.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            ipaddress = ex.getMessage();
        }
        return ipaddress;
    }

    /**
     * Returns one fixed address shared by types 1 and 3 and another for type 2; null for -1 or any
     * other value, which makes setupProxy fall back to the APN proxy or to no proxy.
     */
    private String getProxyIp() {
        String proxyIP = null;
        switch (simType) {
            case 1:// 移动
            case 3:// 联通
                proxyIP = "10.0.0.172";
                break;
            case 2:// 电信
                proxyIP = "10.0.0.200";
                break;
            default:
                break;

        }
        return proxyIP;
    }

    /**
     * Runs one attempt and returns a RequestData holding the status code. Only a 200 gets a body:
     * a missing entity sets an error message, a decoded non-empty body is parsed as JSON and
     * passed to CommonUtils.storeSession, and an empty one turns the status into -200. Any other
     * status returns with only the code set.
     */
    protected final RequestData sendRequest(int attempt, DefaultHttpClient httpClient, HttpUriRequest httpRequest)
            throws IOException, NetException {
        String body = null;
        int responseCode;
        String url_path;
        RequestData response = null;
        try {
            Logger.debug("HTTPGetHandlerImpl doPost\t" + attempt);
            this.setupProxy(httpClient, attempt);
            url_path = httpRequest.getURI().toString();
            Logger.debug("URL \t" + url_path);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Recorded only after execute returns, so later handlers reuse a route only once it
            // has completed a request.
            executed = true;
            lastProxy = proxyHost;
            responseCode = httpResponse.getStatusLine().getStatusCode();
            Logger.debug(attempt + "\tHTTPGetHandlerImpl ResponseCode=" + responseCode + "\t" + url_path);
            response = new RequestData();
            response.setStatusCode(responseCode);
            if (responseCode == 200) {
                if (httpResponse.getEntity() == null)
                    response.setErrorMessage("无法连接，请确认网络正常 （错误代码：0001）");
                else {
                    body = CommonUtils.decodeData(EntityUtils.toString(httpResponse.getEntity()));
                    Logger.debug(attempt + "\tHTTPGetHandlerImpl (Data2)>" + body + "<--");

                    if (!CommonUtils.isEmpty(body)) {
                        response.setBody(body);
                        // A body that is not JSON goes to the JSONException handler, which
                        // replaces the response with a new one holding only -200, so the body is
                        // dropped.
                        JSONObject json = new JSONObject(body);
                        response.setJson(json);
                        CommonUtils.storeSession(context, json);
                    } else
                        response.setStatusCode(-200);
                }
            }

        } catch (NetException e) {
            // The original exception is replaced by one whose message HttpUtils shows through
            // ErrorResult.
            throw new NetException("连网失败，请检查网络");
        } catch (JSONException e) {
            Logger.error(this.getClass(), e);
            response = new RequestData();
            response.setStatusCode(-200);
        } catch (IOException e) {
            Logger.error(this.getClass(), e);
            // Clearing the shared route makes the next setupProxy resolve a proxy instead of
            // reusing lastProxy.
            executed = false;
            lastProxy = null;
            // Rethrows for any attempt from 0 up to Integer.MAX_VALUE - 1; negative ones return null
            // instead.
            if (((attempt + 1) > 0)) {
                throw e;
            }
        }
        return response;
    }
}
