/*
 * Static wrapper over MainDBAdapter for report2 rows. Each row holds a typed, levelled report over
 * a start and end date, with text tags for those dates. The reads work only on type-1 rows:
 * queryWeek lists them with the latest start date first, and getWeekByEndDateTag picks the single
 * one whose end-date tag matches.
 */
package com.ixnofen.bpbuddy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;
import com.ixnofen.bpbuddy.po.ReportItem2;

import java.util.List;

public class ReportModel {

	public static int clear(Context context) {
		return MainDBAdapter.clearReport2(context);
	}

	public static long insert(Context context, ContentValues values) {
		return MainDBAdapter.insertReport2(context, values);
	}

	public static int update(Context context, int id, ContentValues values) {
		return MainDBAdapter.updateReport2(context, id, values);
	}

	public static int delete(Context context, int id) {
		return MainDBAdapter.deleteReport2(context, id);
	}

	// 取全部周报，按开始日期倒序
	public static List<ReportItem2> queryWeek(Context context) {
		return MainDBAdapter.getReport2(context, "type=1", "start_date DESC",
				null);
	}

	public static ReportItem2 getWeekByEndDateTag(Context context,
			String endDateTag) {
		// The tag is matched as quoted text, so a null tag searches for the literal 'null'. Rows
		// of other types that share the tag are ignored.
		List<ReportItem2> list = MainDBAdapter.getReport2(context,
				"end_date_tag="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(endDateTag))
						+ " AND type=1",
				null, null);
		// Two type-1 rows with the same end tag also give null rather than the first of them.
		if (list != null && list.size() == 1) {
			return list.get(0);
		}
		return null;
	}

	// 拼接ContentValues
	public static ContentValues getContentValues(int type, String content,
			long startDate, long endDate, String startDateTag,
			String endDateTag, int level) {
		// content and both date tags are skipped when null, so an update keeps their stored text.
		// Type, both dates and level are always written.
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", type);
		if (content != null) {
			contentValues.put("content", content);
		}
		contentValues.put("start_date", startDate);
		contentValues.put("end_date", endDate);
		if (startDateTag != null) {
			contentValues.put("start_date_tag", startDateTag);
		}
		if (endDateTag != null) {
			contentValues.put("end_date_tag", endDateTag);
		}
		contentValues.put("level", level);
		return contentValues;
	}

}
