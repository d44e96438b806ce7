/*
 * Wipes locally stored account data, then notifies the activity. When frameManager is set, it
 * empties the saved user table, deletes two config keys, clears members and call logs, and empties
 * the invited-user table. Each DAO runs in its own try block, so one failing step does not stop
 * the others, and each DAO is closed in its finally block. Message 2 is sent to the activity
 * handler in every case, even when frameManager is null and nothing was deleted.
 */
package com.zenreria.baidutong.ui.accountset;

import com.zenreria.baidutong.data.CallLogDao;
import com.zenreria.baidutong.data.ConfigDao;
import com.zenreria.baidutong.data.InviteUserDao;
import com.zenreria.baidutong.data.MemberDao;
import com.zenreria.baidutong.data.UserDao;
import com.zenreria.baidutong.util.Logger;

/**
 * 清除本地数据任务
 */
final class ClearLocalDataTask implements Runnable {
	
	private AccountSetActivity activity;
	
	ClearLocalDataTask(AccountSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.frameManager != null) {
			UserDao dao = null;
			try {
				dao = new UserDao(this.activity.context);
				dao.deleteAllRows("t_user");				// 清空保存的登录用户
			} catch (Exception e) {
				// Only this first step logs its exception; failures in the later steps are caught
				// without logging.
				Logger.error(this.activity.context.getClass(), e);
			} finally {
				if (dao != null) {
					dao.close();
					dao = null;
				}
			}
			ConfigDao configDao = null;
			try {
				configDao = new ConfigDao(this.activity.context);
				configDao.deleteConfig("addrbookinitstate");
				configDao.deleteConfig("CID_XH");
			} catch (Exception e) {
			} finally {
				if (configDao != null) {
					configDao.close();
				}
			}
			MemberDao memberDao = null;
			try {
				memberDao = new MemberDao(this.activity.context);
				memberDao.clearMembers();
			} catch (Exception e) {
			} finally {
				if (memberDao != null) {
					memberDao.close();
				}
			}
			CallLogDao callLogDao = null;
			try {
				callLogDao = new CallLogDao(this.activity.context);
				callLogDao.clear();
			} catch (Exception e) {
			} finally {
				if (callLogDao != null) {
					callLogDao.close();
				}
			}
			InviteUserDao inviteDao = null;
			try {
				inviteDao = new InviteUserDao(this.activity.context);
				inviteDao.deleteAllRows("t_inviteuser"); // 被邀请人
			} catch (Exception e) {
			} finally {
				if (inviteDao != null) {
					inviteDao.close();
				}
			}
		}

		this.activity.handler.sendEmptyMessage(2);
	}
}
