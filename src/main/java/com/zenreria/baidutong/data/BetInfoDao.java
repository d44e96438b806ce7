/*
 * Maps rows of t_bet_info to BetRecord objects. The static helpers build the create and drop
 * statements, saveAll inserts one row per record, loadByPeriod reads back every row of one period,
 * and clear empties the table. The same column-name fields feed the DDL, the insert and the
 * select, so renaming one changes all three. The order of the select list fixes the cursor indexes
 * 0 to 4 used when reading.
 */
package com.zenreria.baidutong.data;

import android.content.Context;
import android.database.Cursor;

import com.zenreria.baidutong.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class BetInfoDao extends BaseDao {

	private static String TABLE_NAME = "t_bet_info";
	private static String periodColumn = "period";
	public static String buyCoinColumn = "buycoin";
	public static String coinColumn = "coin";	
	public static String buyTimeColumn = "buytime";
	public static String blueBallColumn = "blueball"; 
	private Context context;

	public BetInfoDao(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * A period may hold several bet rows. Coin amounts are stored as TEXT.
	 */
	public static String createTableSql(){
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("CREATE TABLE  IF NOT EXISTS ").append(TABLE_NAME).append('(');
		sbSql.append(periodColumn).append(" TEXT NOT NULL,");
		sbSql.append(buyCoinColumn).append(" TEXT ,");
		sbSql.append(coinColumn).append(" TEXT,");
		sbSql.append(buyTimeColumn).append(" TEXT,");
		sbSql.append(blueBallColumn).append(" TEXT);");
		
		return sbSql.toString();
	}
	
	public static String dropTableSql() {
		StringBuffer sbSql = new StringBuffer();
		sbSql.append("DROP TABLE  IF EXISTS ").append(TABLE_NAME);
		return sbSql.toString();
	}	
	
	/**
	 * Returns an empty list, never null. Errors are logged, and the rows read so far are
	 * returned.
	 */
	public final List loadByPeriod(String period) {
		Cursor cursor = null;		
		List chartList = new ArrayList();
		StringBuffer sbSql = new StringBuffer();		
		try {			
			sbSql.append("select ").append(periodColumn);
			sbSql.append(',').append(buyCoinColumn);
			sbSql.append(',').append(coinColumn);
			sbSql.append(',').append(buyTimeColumn);
			sbSql.append(',').append(blueBallColumn);
			sbSql.append(" from ").append(TABLE_NAME);
			sbSql.append(" where  ").append(periodColumn).append(" = ?");
			
			// The period is bound as a query parameter rather than joined into the SQL text.
			String[] _period = { period };

			cursor = this.query(sbSql.toString(), _period);
			// The null check makes a query that returned no cursor fall through to the empty list.
			while (cursor != null && cursor.moveToNext()) {
				BetRecord summary = new BetRecord();
				// Indexes follow the select list built above: period at 0, buycoin 1, coin 2,
				// buytime 3, blueball 4.
				summary.setPeriod(cursor.getString(0));
				summary.setBuyCoin(cursor.getString(1));
				summary.setCoin(cursor.getString(2));
				summary.setBuyTime(cursor.getString(3));
				summary.setBlueBall(cursor.getString(4));
				
				chartList.add(summary);
			}
		} catch (Exception e) {
			Logger.log(this.getClass(), e);
		} finally {
			// Closing in finally releases the cursor even when reading throws. A failing close is
			// ignored so it cannot replace the list already built.
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception ec) {
				}
			}
		}
		return chartList;
	}
	
	
	/**
	 * Inserts the records in list order, one statement each, and does nothing for a null or empty
	 * list. Every element must be a BetRecord or the cast throws. Nothing is deleted first, and
	 * the table has no unique column, so saving the same period twice stores its bets twice.
	 */
	public final void saveAll(List chart) {
		if (chart != null && chart.size() > 0) {
			StringBuffer sbSql = new StringBuffer();
			sbSql.append("INSERT INTO ").append(TABLE_NAME).append('(');
			sbSql.append(periodColumn).append(',');
			sbSql.append(buyCoinColumn).append(',');
			sbSql.append(coinColumn).append(',');
			sbSql.append(buyTimeColumn).append(',');
			sbSql.append(blueBallColumn).append(") values(?,?,?,?,?)");
			for (int i = 0; i < chart.size(); i++) {
				BetRecord record = (BetRecord) chart.get(i);
				Object[] args = { record.getPeriod(),
						record.getBuyCoin(), record.getCoin(),record.getBuyTime(),record.getBlueBall() };
				this.executeWithArgs(sbSql.toString(), args);
			}
		}
	}

	public final void clear() {
		this.deleteAllRows(TABLE_NAME);
	}

}
