package com.beldelin.platform.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Used to read data, write data for the database
 */
public class BeldelinDBManager
{
	private BeldelinDBHelper helper;
	private SQLiteDatabase db;

	/**
	 * One connection is opened here and used by every method until closeDB().
	 */
	public BeldelinDBManager(Context context)
	{
		helper = new BeldelinDBHelper(context);
		// Because BeldelinDBHelper.getWritableDatabase () is lazy initialization, 
		// that only in need of read and write, will initialize
		db = helper.getWritableDatabase();
	}

	/**
	 * add an order
	 * @param orderlist
	 */
	public void add(BeldelinOrderListEntity orderlist)
	{
		db.beginTransaction();
		// REPLACE overwrites an existing row with the same unique_id
		try
		{
			// Values bind in column order. The null for _id lets AUTOINCREMENT assign it.
			db.execSQL(
					"REPLACE INTO orderlist VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] {
							orderlist.getUniqueId(),
							orderlist.getUserId(),
							orderlist.getUserName(),
							orderlist.getOrderDate(),
							orderlist.getOrderChannel(),
							orderlist.getOrderInfo1(),
							orderlist.getOrderInfo2(),
							orderlist.getOrderInfo3(),
							orderlist.getOrderInfo4(),
							orderlist.getOrderInfo5()
					});
			db.setTransactionSuccessful();
		} finally
		{
			db.endTransaction();
		}
	}

	/**
	 * delete an order
	 * @param _id
	 */
	public void delete(int _id)
	{
		db.delete("orderlist", "_id = ?", new String[] { String.valueOf(_id) });
	}
	

	/**
	 * Delete order data before nday
	 * @param nDay
	 */
	public void deleteOld(int nDay)
	{
		// The long cast comes before multiplying, because 30 days in milliseconds (2,592,000,000)
		// exceeds the int range.
		long timestamp = System.currentTimeMillis() - ((long)nDay)*24*60*60*1000;//Get nDays ago timestamp
		// Expects order_date to hold epoch milliseconds.
		db.delete("orderlist", "order_date <= '"+timestamp+"'",null);

	}

	/**
	 * Query the orders of a user on a server
	 * @param userId
	 * @param serverId
	 */
	public Cursor queryOrderList(String userId, String serverId)
	{
		// order_info_5 holds the server id.
		return db.rawQuery("SELECT * FROM orderlist where user_id=? and order_info_5=?", new String[] { String.valueOf(userId), String.valueOf(serverId) });
	}

	/**
	 * close db
	 */
	public void closeDB()
	{
		db.close();
	}
}
