/*
 * Static helpers that each open a short-lived DAO over the app database, do one read or write, and
 * close it in a finally block. Errors are logged against the caller's context class instead of
 * thrown, so each getter falls back to its starting value (false, null, 0 or "0") when the DAO
 * fails. Settings live as key/value rows read through ConfigDao, the signed-in user through
 * UserDao, and the latest news id through NewsDao.
 */
package com.zenreria.baidutong.data;

import android.content.Context;

import com.zenreria.baidutong.config.SessionState;
import com.zenreria.baidutong.util.CommonUtils;
import com.zenreria.baidutong.util.Logger;
import com.zenreria.baidutong.util.UiHelper;

/**
 * Provides application-level data accessor methods.
 */
public final class AppDataStore {

    public static void saveSetting(Context context, String key, String value) {
        ConfigDao dao = null;
        try {
            dao = new ConfigDao(context);
            dao.setConfig(key, value);
        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
    }

    public static boolean isGuideShown(Context context, String settingName) {
        ConfigDao dao = null;
        boolean showed = false;
        try {
            dao = new ConfigDao(context);
            final String value = dao.getConfig(settingName);
            Logger.logDebug( "isShowedGuide--->" + value);
            // Any non-empty stored value counts as shown, as judged by CommonUtils.isEmpty; the
            // value itself is never compared to anything.
            showed = !CommonUtils.isEmpty(value);
        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        return showed;
    }

    public static void saveUser(Context context, String phoneNumber, String imsi, String password) {
        UserDao dao = null;
        try {
        	// The session fields are set before the DAO is opened, so they hold the new phone
        	// number and IMSI even if the insert below fails.
        	SessionState.phoneNumber=phoneNumber;
        	SessionState.imsi=imsi;
            dao = new UserDao(context);
            // Clearing t_user first means the table holds only the user saved here; phoneNumber
            // and IMSI are also UNIQUE in that table, so a second row with the same values would
            // be rejected.
            dao.deleteAllRows("t_user");
            final StringBuffer sqlAddUser = new StringBuffer();
            sqlAddUser.append("INSERT INTO ").append("t_user").append('(');
            sqlAddUser.append("phoneNumber").append(',');
            sqlAddUser.append("IMSI").append(',');
            sqlAddUser.append("IMEI").append(',');

            sqlAddUser.append("fxid").append(',');

            sqlAddUser.append("ninkname").append(',');
            sqlAddUser.append("password").append(',');
            sqlAddUser.append("sign").append(',');
            sqlAddUser.append("memberPoint").append(',');
            sqlAddUser.append("balance").append(',');
            sqlAddUser.append("status").append(')');
            sqlAddUser.append(" values(?,?,?,?,?,?,?,?,?,?)");
            // Ten values fill the ten columns in order: the phone number, IMSI and password are
            // real, status is 1, and the other columns get blanks or 0; email is left out of the
            // insert.
            Object argsAddUser[] = {phoneNumber, imsi,"","","",password,"",""
            	, 0
            	,1
            };
            dao.executeWithArgs(sqlAddUser.toString(), argsAddUser);
            // The address-book sync only starts when the insert did not throw.
            UiHelper.startSyncAddrBook(context);

        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
    }

    public static Credential loadCredential(Context context) {
        UserDao dao = null;
        Credential credential = null;
        try {
            dao = new UserDao(context);
            // Returns null when the DAO throws; otherwise whatever getUser yields.
            credential = dao.getUser();
        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        return credential;
    }

    public static String getSmsRegister(Context context) {
        ConfigDao dao = null;
        String value = null;
        try {
            dao = new ConfigDao(context);
            value = dao.getConfig("smsregister");
        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        return value;
    }


    public static void clearSmsRegister(Context context) {
        ConfigDao dao = null;
        try {
            dao = new ConfigDao(context);
            // Removes the smsregister key that getSmsRegister reads.
            dao.deleteConfig("smsregister");
        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
    }

    /**
     * CommonUtils.parseIntOrDefault gets 1 as its fallback. If the DAO itself throws, 0 is returned instead.
     */
    public static int getOpenedTimes(Context context) {
        ConfigDao dao = null;
        int times = 0;
        try {
            dao = new ConfigDao(context);
            String val = dao.getConfig("openedTimes");
            times = CommonUtils.parseIntOrDefault(val, 1);

        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        return times;
    }

    public static String getLatestTypeOneIdText(Context context) {
        NewsDao dao = null;
        int latestId = 0;
        try {
            dao = new NewsDao(context);
            latestId = dao.getLatestTypeOneId();
        } catch (Exception ex) {
            Logger.logException(context.getClass(), ex);
        } finally {
            if (dao != null) {
                dao.close();
            }
        }
        // A DAO failure leaves latestId at 0, so the text is then "0".
        return String.valueOf(latestId);
    }
}
