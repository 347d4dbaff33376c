/*
 * Time helpers built on the device clock: they return the current time as epoch milliseconds (as a
 * long or a string) and a "(H:M - D/M/Y)" stamp. customTime turns a stored millisecond string into
 * a short label such as a weekday, "yesterday" or a clock time. It chooses the label from the
 * whole-day, hour and year gaps that daysBetween, hoursBetween and yearsBetween compute. The long
 * constants are thresholds in milliseconds.
 */
package truyen.ngan.hay.tuyen.tap.thanhlong90.it.config;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import truyen.ngan.hay.tuyen.tap.thanhlong90.it.R;

public class HandleTime {
	/**
	 * 15 * 24 * 60 * 60000 = 1,296,000,000 ms, which is 15 days; TIME_OF_WEEK below has the same
	 * value.
	 */
	public static final long TIME_OF_DAY = 15 * 24 * 60 * (long)60000;
	public static final long TIME_NULL = -1;
	public static final long TIME_OF_WEEK = 15 * 24 * 60 * (long)60000;
	/**
	 * 6 * 60 * 60000 = 21,600,000 ms, which is six hours.
	 */
	public static final long TIME_CHECK_UPDATE_DATA = 6 * 60 * (long)60000;
	public static final long TIME_DISPLAY_ADVERTISING = 1000;

	/**
	 * Holds the moment the instance was made; the static methods ignore it and read a fresh
	 * Calendar on every call.
	 */
	public Calendar cal = Calendar.getInstance(); // creates calendar

	// lay thoi gian hien tai hien thi
	public static String getTimeReal() {
		Calendar cal = Calendar.getInstance(); // creates calendar
		return String.valueOf(cal.getTimeInMillis());
	}
	
	// lay thoi gian hien tai
	public static long getLongTimeReal() {
		Calendar cal = Calendar.getInstance(); // creates calendar
		return cal.getTimeInMillis();
	}

	// lay thoi gian update
	public static String getTimeUpdateCurrent() {
		Calendar cal = Calendar.getInstance(); // creates calendar
		// Calendar months count from zero, so one is added; fields are not zero-padded, so five
		// past nine shows as "9:5".
		return "("+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)
				+" - "+ cal.get(Calendar.DAY_OF_MONTH)+"/"+(cal.get(Calendar.MONTH)+1)
				+"/"+cal.get(Calendar.YEAR)+")";
	}

	// tinh toan thi gian
	public static String customTime(String time, Context context) {
		String result = null;
		// Timestamps below zero or later than the current time get the time_false text rather than
		// a relative label.
		long milis = Config.stringToLong(time);
		if (milis < 0 || milis > Config.stringToLong(getTimeReal()))
			result = context.getResources().getText(R.string.time_false)
					.toString();
		else {
			Calendar cal1 = Calendar.getInstance(); // creates calendar
			cal1.setTimeInMillis(milis); // sets calendar time/date
			Calendar cal2 = Calendar.getInstance(); // creates calendar
			// All three gaps truncate toward zero: a stamp 30 hours old gives totalDay 1 and
			// totalHour 30, and one 400 days old gives totalYear 1.
			int totalDay = daysBetween(cal1.getTime(), cal2.getTime());
			int totalHour = hoursBetween(cal1.getTime(), cal2.getTime());
			int totalYear = yearsBetween(cal1.getTime(), cal2.getTime());

			if (totalDay > 0) {
				// Over 365 days shows whole years, 1 to 7 days shows the stamp's weekday, and 8 to
				// 365 days shows its day and month number around the month text; a stamp exactly 7
				// days old shows the same weekday as today.
				if (totalDay > 365) {
					result = totalYear + " "
							+ context.getResources().getText(R.string.years_ago);
				} else if (totalDay <= 7) {
					int day = cal1.get(Calendar.DAY_OF_WEEK);
					if (day == Calendar.MONDAY) {
						result = context.getResources().getText(R.string.monday).toString();
					} else if (day == Calendar.TUESDAY) {
						result = context.getResources().getText(R.string.tuesday).toString();
					} else if (day == Calendar.WEDNESDAY) {
						result = context.getResources().getText(R.string.wednesday).toString();
					} else if (day == Calendar.THURSDAY) {
						result = context.getResources().getText(R.string.thursday).toString();
					} else if (day == Calendar.FRIDAY) {
						result = context.getResources().getText(R.string.friday).toString();
					} else if (day == Calendar.SATURDAY) {
						result = context.getResources().getText(R.string.saturday).toString();
					} else if (day == Calendar.SUNDAY) {
						result = context.getResources().getText(R.string.sunday).toString();
					} 
				} else {
					result = cal1.get(Calendar.DAY_OF_MONTH) + " "
							+ context.getResources().getText(R.string.month) + " "
							+ (cal1.get(Calendar.MONTH)+1);
				}
			} 
			else {
				 // Less than a full day old: if the day of month differs (23:00 seen at 08:00 the
				 // next morning, 9 hours apart), it shows yesterday, otherwise the stamp's hour
				 // and minute.
				 if (totalHour >= 0 && totalHour < 24){
					 if(cal1.get(Calendar.DAY_OF_MONTH) != cal2.get(Calendar.DAY_OF_MONTH))
						 result = context.getResources().getText(R.string.yesterday).toString();
					 else
						 result = cal1.get(Calendar.HOUR_OF_DAY) + ":" + cal1.get(Calendar.MINUTE);
				 }
			}
		}
		return result;
	}

	public static int daysBetween(Date d1, Date d2) {
		// A day is 86,400,000 ms, which fits in an int; the result is positive when d2 is later
		// than d1.
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}

	public static int hoursBetween(Date d1, Date d2) {
		return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60));
	}

	public static int yearsBetween(Date d1, Date d2) {
		// The L suffix keeps the year length of 31,536,000,000 ms in long arithmetic, because that
		// value exceeds the int range; leap days are ignored, so every year counts as 365 days.
		return (int) ((d2.getTime() - d1.getTime()) / (1000L * 60 * 60 * 24 * 365));
	}
}
