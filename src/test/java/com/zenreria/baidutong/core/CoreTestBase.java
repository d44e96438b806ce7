package com.zenreria.baidutong.core;

import android.app.Application;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.stub.StubServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A fresh database and session for each test; the server stand-in knows one user. */
@RunWith(RobolectricTestRunner.class)
public abstract class CoreTestBase {
    static final String ME = "13800000000";
    static final String IMSI = "460001234567890";

    Application app;
    StubServer.User user;

    @Before
    public void setUpCore() throws Exception {
        StubServer.start();
        StubServer.reset();
        user = new StubServer.User(ME, "123456");
        StubServer.state().users.put(ME, user);
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DbManager.readableDatabase = null;
        DbManager.writableDatabase = null;
        SessionState.token = null;
        SessionState.userId = null;
        SessionState.accountName = "";
        SessionState.imsi = "";
        SessionState.phoneNumber = "";
        app = RuntimeEnvironment.getApplication();
    }
}
