package com.zenreria.baidutong.start;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.net.background.LehuInitService;
import com.zenreria.baidutong.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    void run(int key) throws Exception {
        Robolectric.buildService(LehuInitService.class, new Intent().putExtra("key", key)).create().startCommand(0, 1);
        Thread.sleep(8000);
    }
    @Test
    public void workers() throws Exception {
        StubServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        run(120);
        System.out.println("SCRATCH token=" + SessionState.token + " sms=" + AppDataStore.getSmsRegister(app));
        String sms = AppDataStore.getSmsRegister(app);
        StubServer.state().data.put("sms:" + sms, "13700000001");
        run(110);
        System.out.println("SCRATCH log110=" + StubServer.logLines());
        System.out.println("SCRATCH user=" + AppDataStore.loadCredential(app) + " sms=" + AppDataStore.getSmsRegister(app) + " users=" + StubServer.state().users.keySet());
        run(112);
        System.out.println("SCRATCH ext=" + Environment.getExternalStorageState() + " " + new java.io.File(Environment.getExternalStorageDirectory(), "17.png").exists() + " " + new java.io.File(app.getCacheDir(), "17.png").exists());
        System.out.println("SCRATCH log=" + StubServer.logLines());
    }
}
