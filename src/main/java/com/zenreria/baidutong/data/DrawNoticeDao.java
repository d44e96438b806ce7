/*
 * Stores and reads draw notices in t_draw_notice, where a UNIQUE period allows one row per period.
 * saveAll writes only the notice columns. loadAll reads every notice and opens a BetInfoDao per
 * row to attach that period's bets, so the bet lists come back filled only if t_bet_info was saved
 * separately. The select order fixes the cursor indexes 0 to 5.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class DrawNoticeDao extends BaseDao {

	private static String TABLE_NAME = "t_draw_notice";
	private Context context;
	public static String periodColumn="period";
	public static String uIdColumn ="uId";
	public static String cutoffTimeColumn="cutofftime";
	public static String isBetColumn="isBet";
	public static String redBallColumn="redball";
	public static String selectedBallColumn="selectedball";

	public DrawNoticeDao(Context context) {
		super(context);
		this.context = context;
	}
	
	public static String createTableSql(){
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("CREATE TABLE  IF NOT EXISTS ").append(TABLE_NAME).append('(');
		// UNIQUE on period means the database rejects a second insert for a period that is already
		// stored.
		sbSql.append(periodColumn).append(" TEXT UNIQUE NOT NULL,");
		sbSql.append(uIdColumn).append(" TEXT ,");
		sbSql.append(cutoffTimeColumn).append(" TEXT,");
		sbSql.append(isBetColumn).append(" INT ,");
		sbSql.append(redBallColumn).append(" TEXT,");
		sbSql.append(selectedBallColumn).append(" TEXT);");
		
		return sbSql.toString();
	}
	
	public static String dropTableSql() {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("DROP TABLE  IF EXISTS ").append(TABLE_NAME);
		return sbSql.toString();
	}
	
	/**
	 * Inserts the notices in list order, one statement each, and does nothing for a null or empty
	 * list. Every element must be a DrawNotice. The bets held in each notice are not written here;
	 * save them through BetInfoDao.
	 */
	public final void saveAll(List chart) {
		if (chart != null && chart.size() > 0) {
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("INSERT INTO ").append(TABLE_NAME).append('(');
			sbSql.append(periodColumn).append(',');
			sbSql.append(uIdColumn).append(',');
			sbSql.append(cutoffTimeColumn).append(',');
			sbSql.append(isBetColumn).append(',');
			sbSql.append(redBallColumn).append(',');
			sbSql.append(selectedBallColumn).append(") values(?,?,?,?,?,?)");
			for (int i = 0; i < chart.size(); i++) {
				DrawNotice notice = (DrawNotice) chart.get(i);
				Object[] args = { notice.getPeriod(),
						notice.getUId(), notice.getCutoffTime(), notice.getIsBet(),
						notice.getRedBall(), notice.getSelectedBall() };
				this.executeWithArgs(sbSql.toString(), args);
			}
		}
	}

	public final List loadAll() {
		Cursor cursor = null;
		List chartList = new ArrayList();
		StringBuffer sbSql = new StringBuffer();
		try {
			sbSql.append("select ").append(periodColumn);
			sbSql.append(',').append(uIdColumn);
			sbSql.append(',').append(cutoffTimeColumn);
			sbSql.append(',').append(isBetColumn);
			sbSql.append(',').append(redBallColumn);
			sbSql.append(',').append(selectedBallColumn);
			sbSql.append(" from ").append(TABLE_NAME);
			// There is no where clause, so every stored notice is returned, in whatever order the
			// database yields rows.
			cursor = this.query(sbSql.toString(), null);
			while (cursor != null && cursor.moveToNext()) {
				DrawNotice summary = new DrawNotice();
				String period=cursor.getString(0);
				summary.setPeriod(period);
				summary.setUId(cursor.getString(1));
				summary.setCutoffTime(cursor.getString(2));
				summary.setIsBet(cursor.getInt(3));
				summary.setRedBall(cursor.getString(4));
				summary.setSelectedBall(cursor.getString(5));
				
				// A fresh BetInfoDao is opened and closed for each notice row. Its loadByPeriod
				// returns an empty list when that period has no bets or the load fails, so the
				// bets field is never left null here.
				BetInfoDao betInfoDao=new BetInfoDao(context);
				List bets=betInfoDao.loadByPeriod(period);
				betInfoDao.close();
				summary.setBets(bets);
				
				chartList.add(summary);
			}
		} catch (Exception e) {
			// Errors are logged rather than thrown. Notices read before the failure are still
			// returned.
			Logger.log(this.getClass(), e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ec) {
				}
			}
		}
		return chartList;
	}
	
	public final void clear() {
		this.deleteAllRows(TABLE_NAME);
	}

}
