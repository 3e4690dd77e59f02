// Stand-in for the app server's data: in-memory users, readings and reminders, and reports computed from the readings.
package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The server's records. Callers hold the lock of this class (ServerStandIn does for every request). */
final class Store {

	static final class User {
		String id, mobilePhone = "", emailAddress, userName, birthDay, openId, confirmedTime, complication;
		int gender, diseaseLevel;
		double weight, height;
	}

	/** One blood-pressure reading; pressures in mmHg. */
	static final class Reading {
		String id, userId, note = "";
		/** Checked label and feeling codes, comma-separated; the station where it was taken, or null. */
		String label = "", assessment = "", stationCode;
		LocalDateTime date;
		double sys, dia, hr;
	}

	static final class Reminder {
		String id, userId, type, title, enable, remindTime, repeatRemind;
	}

	/** A weekly ("w", Monday to Sunday) or monthly ("m") report over one user's readings. */
	static final class Report {
		String id, type, userId, summary;
		LocalDate start, end;
		final List<Reading> readings = new ArrayList<>();
		double sys, dia, hr, maxSys, maxDia, minSys, minDia;
		int level;
	}

	static final Map<String, User> users = new LinkedHashMap<>();
	static final Map<String, Reading> readings = new LinkedHashMap<>();
	static final Map<String, Reminder> reminders = new LinkedHashMap<>();
	/** Reported logins: "userId appType appVersionName". */
	static final List<String> logins = new ArrayList<>();
	/** Feedback sent: "userId appType contact: content". */
	static final List<String> feedback = new ArrayList<>();
	/** Ids of the messages (weekly reports) the users have read. */
	static final java.util.Set<String> readMessages = new java.util.HashSet<>();
	private static int lastId;

	private Store() {
	}

	static String newId() {
		return String.valueOf(++lastId);
	}

	static User user(String id) throws ServerStandIn.Fail {
		User u = id == null ? null : users.get(id);
		if (u == null) {
			throw new ServerStandIn.Fail("404", "unknown user: " + id);
		}
		return u;
	}

	static User newUser() {
		User u = new User();
		u.id = newId();
		users.put(u.id, u);
		return u;
	}

	static User userByPhone(String phone) {
		for (User u : users.values()) {
			if (phone.equals(u.mobilePhone)) {
				return u;
			}
		}
		return null;
	}

	static User userByOpenId(String openId) {
		for (User u : users.values()) {
			if (openId.equals(u.openId)) {
				return u;
			}
		}
		return null;
	}

	static Reading reading(String id, String userId) throws ServerStandIn.Fail {
		Reading r = id == null ? null : readings.get(id);
		if (r == null || !r.userId.equals(user(userId).id)) {
			throw new ServerStandIn.Fail("404", "unknown reading: " + id);
		}
		return r;
	}

	static Reminder reminder(String id, String userId) throws ServerStandIn.Fail {
		Reminder r = id == null ? null : reminders.get(id);
		if (r == null || !r.userId.equals(user(userId).id)) {
			throw new ServerStandIn.Fail("404", "unknown reminder: " + id);
		}
		return r;
	}

	/** The user's readings taken at or after {@code from} (all when null), newest first. */
	static List<Reading> readingsOf(String userId, LocalDateTime from) {
		List<Reading> list = new ArrayList<>();
		for (Reading r : readings.values()) {
			if (r.userId.equals(userId) && (from == null || !r.date.isBefore(from))) {
				list.add(r);
			}
		}
		list.sort(Comparator.comparing((Reading r) -> r.date).reversed());
		return list;
	}

	/** The start of a period named by the app (week, month, quarter, halfYear, annual, all), null for all. */
	static LocalDateTime periodStart(String period) throws ServerStandIn.Fail {
		LocalDateTime now = LocalDateTime.now();
		switch (period == null ? "all" : period) {
			case "week": return now.minusDays(7);
			case "month": return now.minusMonths(1);
			case "quarter": return now.minusMonths(3);
			case "halfYear": return now.minusMonths(6);
			case "annual": return now.minusYears(1);
			case "all": case "": return null;
			default: throw new ServerStandIn.Fail("400", "unknown period: " + period);
		}
	}

	/** Level of a pair of mmHg values: 3 normal, 2 high normal, 1 high. */
	static int level(double sys, double dia) {
		return sys < 120 && dia < 80 ? 3 : sys < 140 && dia < 90 ? 2 : 1;
	}

	/** Every week and month with readings, newest first. Ids are "userId-w|m-startDate", so they stay the same. */
	static List<Report> reports(String userId) {
		Map<String, Report> byId = new LinkedHashMap<>();
		for (Reading r : readingsOf(userId, null)) {
			LocalDate day = r.date.toLocalDate();
			add(byId, userId, "w", day.with(DayOfWeek.MONDAY), r);
			add(byId, userId, "m", day.withDayOfMonth(1), r);
		}
		List<Report> list = new ArrayList<>(byId.values());
		list.sort(Comparator.comparing((Report p) -> p.start).reversed().thenComparing(p -> p.type, Comparator.reverseOrder()));
		for (Report p : list) {
			int n = p.readings.size();
			p.minSys = p.minDia = Double.MAX_VALUE;
			for (Reading r : p.readings) {
				p.sys += r.sys / n;
				p.dia += r.dia / n;
				p.hr += r.hr / n;
				p.maxSys = Math.max(p.maxSys, r.sys);
				p.maxDia = Math.max(p.maxDia, r.dia);
				p.minSys = Math.min(p.minSys, r.sys);
				p.minDia = Math.min(p.minDia, r.dia);
			}
			p.level = level(p.sys, p.dia);
			p.summary = String.format(Locale.US, "%d reading%s from %s to %s: average %.0f/%.0f mmHg, heart rate %.0f bpm.",
					n, n == 1 ? "" : "s", p.start, p.end, p.sys, p.dia, p.hr);
		}
		return list;
	}

	private static void add(Map<String, Report> byId, String userId, String type, LocalDate start, Reading r) {
		String id = userId + "-" + type + "-" + start;
		Report p = byId.get(id);
		if (p == null) {
			p = new Report();
			p.id = id;
			p.type = type;
			p.userId = userId;
			p.start = start;
			p.end = "w".equals(type) ? start.plusDays(6) : start.plusMonths(1).minusDays(1);
			byId.put(id, p);
		}
		p.readings.add(r);
	}

	static Report report(String id) throws ServerStandIn.Fail {
		String userId = id == null ? "" : id.split("-", 2)[0];
		if (users.containsKey(userId)) {
			for (Report p : reports(userId)) {
				if (p.id.equals(id)) {
					return p;
				}
			}
		}
		throw new ServerStandIn.Fail("404", "unknown report: " + id);
	}
}
