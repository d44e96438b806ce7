/*
 * Runs without a logged-in user and checks the local SQLite store. It covers the tables created
 * with the database, rows written through UserDao.executeWithArgs and read back through other
 * DAOs, the saved user and login state, and key-value settings. All the DAOs share one database,
 * so a row inserted through one is visible to another.
 */
package com.zenreria.baidutong.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.data.AppDataStore;
import com.zenreria.baidutong.data.Credential;
import com.zenreria.baidutong.data.DbManager;
import com.zenreria.baidutong.data.TempPhoneRecord;
import com.zenreria.baidutong.data.SuperFreeDao;
import com.zenreria.baidutong.data.TempPhoneDao;
import com.zenreria.baidutong.data.UserDao;
import com.zenreria.baidutong.util.UiHelper;

import java.util.HashSet;
import java.util.Set;

import com.zenreria.baidutong.AppTestBase;

import org.junit.Test;

public class LocalStoreTest extends AppTestBase {

    /**
     * Returning false keeps the base class from logging a user in, so isLoggedIn starts false and
     * the only saved users are the ones this class saves.
     */
    @Override
    protected boolean loggedIn() {
        return false;
    }

    @Test
    public void tablesAreCreatedWithTheDatabase() {
        // A UserDao is created and closed first so the database exists before
        // DbManager.readableDatabase is queried for its table names.
        new UserDao(app).close();
        Set<String> tables = new HashSet<String>();
        Cursor cursor = DbManager.readableDatabase.rawQuery("select name from sqlite_master where type='table'", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // Each expected table is checked on its own, and the failure message lists the tables that
        // were found.
        for (String table : new String[] {"t_user", "t_config", "t_tempaddrbook", "t_tempphonenumber", "t_members",
                "t_calllog", "t_inviteuser", "t_commoncontacts", "t_news", "t_supper_free", "t_pushadver", "t_adimg",
                "t_draw_notice", "t_bet_info"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
        // An empty t_supper_free gives null; after one insert, that row is the latest record.
        assertNull(new SuperFreeDao(app).getLatestRecord());
        new UserDao(app).executeWithArgs("insert into t_supper_free(id,type,title,time,content) values(?,?,?,?,?)",
                new Object[] {3, 1, "超级免费", "2024-03-05", "本周通话免费"});
        assertEquals("超级免费", new SuperFreeDao(app).getLatestRecord().getTitle());
        new UserDao(app).executeWithArgs("insert into t_tempphonenumber(addrId,phoneNumber,name,status) values(?,?,?,?)",
                new Object[] {"7", "13900000001", "Ann", 0});
        // status is inserted as the number 0 and comes back as the string "0".
        assertEquals("0", ((TempPhoneRecord) new TempPhoneDao(app).queryPendingNumbers().get(0)).status);
    }

    @Test
    public void theSavedUserIsLoadedBackAsTheOnlyOne() {
        assertFalse(UiHelper.isLoggedIn(app));
        // Two users are saved in turn; only the second one's phone and IMSI end up in SessionState
        // and in the loaded credential.
        AppDataStore.saveUser(app, "13900000000", "460009999999999", "old");
        AppDataStore.saveUser(app, ME, IMSI, "123456");
        assertEquals(ME, SessionState.phoneNumber);
        assertEquals(IMSI, SessionState.imsi);
        Credential credential = AppDataStore.loadCredential(app);
        assertEquals(ME, credential.getPhoneNumber());
        assertEquals(IMSI, credential.getImsi());
        assertTrue(UiHelper.isLoggedIn(app));
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        // isGuideShown is false for a key never saved and true once the key is saved as "1".
        assertFalse(AppDataStore.isGuideShown(app, "isShowed"));
        AppDataStore.saveSetting(app, "isShowed", "1");
        assertTrue(AppDataStore.isGuideShown(app, "isShowed"));

        // UiHelper's check runs the other way: it is true until a record is saved for the key.
        assertTrue(UiHelper.isGuideNotShown(app, "guide_home_call"));
        UiHelper.saveRecord(app, "guide_home_call", "1");
        assertFalse(UiHelper.isGuideNotShown(app, "guide_home_call"));

        // With nothing saved, the opened count reads as 1; saving the same key twice leaves the
        // later value, 4.
        assertEquals(1, AppDataStore.getOpenedTimes(app));
        AppDataStore.saveSetting(app, "openedTimes", "3");
        AppDataStore.saveSetting(app, "openedTimes", "4");
        assertEquals(4, AppDataStore.getOpenedTimes(app));
    }
}
