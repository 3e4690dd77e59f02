/*
 * Static front over MainDBAdapter for data4 rows, which carry systolic, diastolic, heart-rate and
 * weight values. Writes pass ContentValues straight through. Reads build a SQL WHERE string and a
 * sort order for getData4. Most reads keep only rows whose modify_type is 1 or 2. The time-window
 * reads measure back from DateUtils.getLongNow() in whole days of 86,400,000 ms. Most windows come
 * in pairs: the R-suffixed one sorts by date ascending and its twin sorts descending.
 */
package com.ixnofen.bpbuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;
import com.ixnofen.bpbuddy.po.DataItem4;
import com.ixnofen.bpbuddy.utils.DateUtils;

import java.util.List;

public class DataModel {

	private static final String TAG = "bpbuddy-DataModel";

	public static int clear(Context context) {
		return MainDBAdapter.clearData4(context);
	}

	// 清空网络COPY的数据
	public static void clearData4Sid(Context context) {
		MainDBAdapter.clearData4Sid(context);
	}

	public static long insert(Context context, ContentValues values) {
		return MainDBAdapter.insertData4(context, values);
	}

	public static int update(Context context, int id, ContentValues values) {
		return MainDBAdapter.updateData4(context, id, values);
	}

	public static int delete(Context context, int id) {
		return MainDBAdapter.deleteData4(context, id);
	}

	/**
	 * Returns null when no row has this _id, when more than one does, or when the adapter returns
	 * a null list.
	 */
	public static DataItem4 get(Context context, int id) {
		List<DataItem4> list = MainDBAdapter.getData4(context, "_id="
				+ id, null, null);
		if (list != null && list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	// 按日期正序取数据
	public static List<DataItem4> query(Context context) {
		// modify_type 1 or 2 is the filter every list read here applies, except get, queryBySid
		// and queryNeedUpdate.
		return MainDBAdapter.getData4(context,
				"modify_type=1 OR modify_type=2", "date ASC", null);
	}

	// 倒序取数据
	public static List<DataItem4> queryR(Context context, int num) {
		// num becomes the LIMIT string, so queryR(ctx, 5) returns the five newest rows with the
		// newest first.
		return MainDBAdapter.getData4(context,
				"modify_type=1 OR modify_type=2", "date DESC",
				num + "");
	}

	public static List<DataItem4> queryBySid(Context context, String sid) {
		// String.valueOf turns a null sid into the text null, so a null argument matches the
		// literal string 'null' and never a SQL NULL. sqlEscapeString wraps the value in single
		// quotes and doubles any inner quote.
		return MainDBAdapter.getData4(context, "sid="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(sid)), null, null);
	}

	public static List<DataItem4> queryNeedUpdate(Context context) {
		// Selects rows whose modify_time is later than update_time, whatever their modify_type. A
		// NULL in either column makes the comparison fail, so those rows are skipped.
		return MainDBAdapter.getData4(context, "update_time<modify_time",
				null, null);
	}

	public static List<DataItem4> queryBetweenDate(Context context,
			long endDate, long startDate) {
		// endDate comes first in the parameters. Both bounds are exclusive: startDate 1000 and
		// endDate 2000 give date>1000 AND date<2000, so rows dated exactly 1000 or 2000 are not
		// returned.
		String condition = "date>" + startDate + " AND date<" + endDate;
		// The parentheses matter because AND binds tighter than OR. Without them, every
		// modify_type 2 row outside the date range would also match.
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, null, null);
	}

	public static List<DataItem4> queryBeforeDate(Context context, long date) {
		// Returns rows strictly earlier than date, newest first.
		String condition = "date<" + date;
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date DESC", null);
	}

	// 最近一天
	public static List<DataItem4> queryOneDayR(Context context) {
		// The window starts exactly 24 hours before now, not at midnight. A reading from 23 hours
		// ago counts, and one from 25 hours ago does not.
		String condition = "date>"
				+ (DateUtils.getLongNow() - 1 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date ASC", null);
	}

	public static List<DataItem4> queryOneWeek(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 7 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date DESC", null);
	}

	// 最近一周
	public static List<DataItem4> queryOneWeekR(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 7 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date ASC", null);
	}

	public static List<DataItem4> queryOneMonth(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 30 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date DESC", null);
	}

	public static List<DataItem4> queryOneMonthR(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 30 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date ASC", null);
	}

	// 最近三个月
	public static List<DataItem4> queryThreeMonth(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 90 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date DESC", null);
	}

	// 最近三个月
	public static List<DataItem4> queryThreeMonthR(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 90 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date ASC", null);
	}

	// 最近六个月
	public static List<DataItem4> querySixMonth(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 180 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date DESC", null);
	}

	// 最近六个月
	public static List<DataItem4> querySixMonthR(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 180 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date ASC", null);
	}

	public static List<DataItem4> queryOneYear(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 360 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date DESC", null);
	}

	public static List<DataItem4> queryOneYearR(Context context) {
		String condition = "date>"
				+ (DateUtils.getLongNow() - 360 * 86400000L);
		condition += " AND (modify_type=1 OR modify_type=2)";
		return MainDBAdapter.getData4(context, condition, "date ASC", null);
	}

	// 拼接ContentValues
	public static ContentValues getContentValues(String sid, int weatherId,
			int locationId, int userId, double systolicBp,
			double diastolicBp, double heartRate, double weight, String note,
			int timeTag, int type, long date, long updateTime, long modifyTime,
			int modifyType) {
		// sid and note are put only when non-null, so an update built from these values leaves
		// those stored columns unchanged. Every other column is always written, so a 0 weight
		// overwrites the stored value.
		ContentValues contentValues = new ContentValues();
		if (sid != null) {
			contentValues.put("sid", sid);
		}
		contentValues.put("weather_id", weatherId);
		contentValues.put("location_id", locationId);
		contentValues.put("user_id", userId);
		contentValues.put("systolic_bp", systolicBp);
		contentValues.put("diastolic_bp", diastolicBp);
		contentValues.put("heart_rate", heartRate);
		contentValues.put("weight", weight);
		if (note != null) {
			contentValues.put("note", note);
		}
		contentValues.put("time_tag", timeTag);
		contentValues.put("type", type);
		contentValues.put("date", date);
		contentValues.put("update_time", updateTime);
		contentValues.put("modify_time", modifyTime);
		contentValues.put("modify_type", modifyType);
		return contentValues;
	}

}
