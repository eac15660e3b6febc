/*
 * Static helpers that turn date strings, Date objects, Calendar fields, Unix seconds and epoch
 * milliseconds into one another, and that derive ages, day counts, week lists and duration
 * strings. Each method builds its own SimpleDateFormat or Calendar, so calls share no state apart
 * from the public pattern strings below. Unless a Locale is passed, results follow the default
 * time zone and locale. Most parse failures are caught and return a marker such as -1, an empty
 * string, null or the input itself. The age methods all lead into getAgeDetail(int,int,int), and
 * the day-list methods share getDaysOfMonth.
 */
package com.velrobex.watch.common.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateTimeUtil {
	/**
	 * Pattern strings for SimpleDateFormat: yyyy is the four-digit year, MM the month, dd the day
	 * and HH the 24-hour clock. The fields are public and not final, so a reassignment changes
	 * them for every caller.
	 */
	public static String FORMAT_YYMMddHHmm_SLASH = "yyyy/MM/dd HH:mm";
	public static String FORMAT_YYMMddHHmm_MidBar = "yyyy-MM-dd HH:mm";
	public static String FORMAT_YYMMddHHmm_ZH = "yyyy年MM月dd日 HH:mm";
	public static String FORMAT_HHmm = "HH:mm";
	public static String FORMAT_YYMMdd_SLASH = "yyyy/MM/dd";
	public static String FORMAT_YYMMdd_MidBar = "yyyy-MM-dd";
	public static String FORMAT_YYMMdd_ZH = "yyyy年MM月dd日";
	public static String FORMAT_YYMMddHHmmSS_ZH = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * 获得系统当前日期
	 * @param format
	 * @return
	 */
	public static String getSysToDate(String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		Date date = new Date(System.currentTimeMillis());
		// SimpleDateFormat.format accepts a Number as well as a Date, so the epoch millis are
		// formatted as the instant they denote.
		return sd.format(date.getTime());
	}

	/**
	 * 获取当前日期的某个位的值
	 * @param n
	 * @return
	 */
	public static int getCurrLocalDateCount(int n) {
		Calendar calendar = Calendar.getInstance();
		// n is a Calendar field constant. MONTH comes back zero-based, so March gives 2.
		return calendar.get(n);
	}

	/**
	 * Parses source and reads Calendar field n from the result. For example, ("2013-06-01",
	 * "yyyy-MM-dd", Calendar.MONTH) gives 5. A ParseException yields -1, and other exceptions
	 * propagate.
	 */
	public static int getDateValue(String source, String format, int n) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date;
		int dateValue = -1;
		try {
			date = sdf.parse(source);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			dateValue = calendar.get(n);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateValue;
	}

	/**
	 * Integer division drops the sub-second part, so the string holds whole seconds since the
	 * epoch. The locale matters only for patterns with month or weekday names. Any exception,
	 * including a null source, yields "".
	 */
	public static String dateToUnixTimeStr(String source, String unixFormat, Locale locale) {
		try {
			DateFormat dateFormat = new SimpleDateFormat(unixFormat, locale);
			Date date = dateFormat.parse(source);
			long time = date.getTime();
			return String.valueOf(time / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Long.intValue keeps only the low 32 bits, so results are exact only up to 2147483647
	 * seconds. Only a ParseException maps to -1.
	 */
	public static int dateToUnixTimeInt(String source, String unixFormat) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(unixFormat);
		Date date = null;
		try {
			date = simpleDateFormat.parse(source);
			Long timestamp = date.getTime() / 1000;
			return timestamp.intValue();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Division truncates toward zero, so an instant 1500 ms before the epoch gives -1. -1 is also
	 * the marker for a ParseException.
	 */
	public static long dateToUnixTime(String source, String unixFormat) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(unixFormat);
		Date date = null;
		try {
			date = simpleDateFormat.parse(source);
			Long timestamp = date.getTime() / 1000;
			return timestamp;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * source is whole seconds as text. Null or empty gives "", but non-numeric text throws
	 * NumberFormatException because parseLong is not guarded. For example, "60" with "HH:mm" in a
	 * UTC zone gives "00:01".
	 */
	public static String unixtimeToDate(String source, String unixFormat) {
		if (TextUtils.isEmpty(source)) {
			return "";
		}
		Long unixtime = Long.parseLong(source) * 1000;
		SimpleDateFormat sdf = new SimpleDateFormat(unixFormat);
		return sdf.format(new Date(unixtime));
	}

	/**
	 * unix时间戳(秒)转换成日期字符串
	 * @param source
	 * @param unixFormat
	 * @param locale
	 * @return
	 */
	public static String unixtimeToDate(String source, String unixFormat, Locale locale) {
		if (TextUtils.isEmpty(source)) {
			return "";
		}
		Long unixtime = Long.parseLong(source) * 1000;
		// The locale controls month and weekday names in the output; the instant itself does not
		// depend on it.
		SimpleDateFormat sdf = new SimpleDateFormat(unixFormat, locale);
		return sdf.format(new Date(unixtime));
	}

	/**
	 *
	 * @param source 秒
	 * @param unixFormat
	 * @return
	 */
	public static String unixtimeToDate(long source, String unixFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(unixFormat);
		// Multiplying seconds by 1000 turns them into the milliseconds Date expects.
		return sdf.format(new Date(source * 1000));
	}

	/**
	 * unix时间戳(秒)转换成日期字符串
	 * @param source
	 * @param unixFormat
	 * @param locale
	 * @return
	 */
	public static String unixtimeToDate(long source, String unixFormat, Locale locale) {
		SimpleDateFormat sdf = new SimpleDateFormat(unixFormat, locale);
		return sdf.format(new Date(source * 1000));
	}

	/**
	 * DateTimeUtil.compareDate("2013-06-01", "2012-06-01","yyyy-MM-dd")
	 *
	 * @param date1
	 * @param date2
	 * @param format
	 *            当日期日期明确时，可传入"yyyy-MM-dd";当含有具体时分时，传入"yyyy-MM-dd HH:mm"
	 * @return 1 前者大，0相等，-1前者小
	 */
	public static int compareDate(String date1, String date2, String format) {
		DateFormat df = new SimpleDateFormat(format);
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			// Both Calendars already hold the current time from getInstance. If date1 fails to
			// parse, date2 is never parsed and neither Calendar changes. If only date2 fails,
			// date1 is compared with the current time. Calendar.compareTo compares the millisecond
			// instants and gives 1, 0 or -1.
			c1.setTime(df.parse(date1));
			c2.setTime(df.parse(date2));
		} catch (ParseException e) {
		}
		// Calendar 实现了Comparable
		return c1.compareTo(c2);
	}
	/**
	 *
	 * @param date1
	 * @param date2
	 * @return 1 前者大，0相等，-1前者小
	 */
	public static int compareDate(long date1, long date2) {
		// The arguments are epoch milliseconds, so the result matches comparing the two longs
		// directly.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.setTime(new Date(date1));
		c2.setTime(new Date(date2));

		// Calendar 实现了Comparable
		return c1.compareTo(c2);
	}

	/**
	 * 给的日期增加n天
	 * @param n
	 * @param dateStr
	 *            起点日期
	 * @param formatStr
	 *            起点日期格式
	 * @return
	 */
	public static String plusDay(int n, String dateStr, String formatStr) {
		// Null or empty input is returned unchanged without touching the format.
		if (dateStr == null || dateStr.isEmpty()) {
			return dateStr;
		}
		Calendar cd = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		Date d = null;
		try {
			d = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cd.setTime(d);
		// Adding to DAY_OF_YEAR carries into the month and year, so 3 days after "2013-12-30" is
		// "2014-01-02". The result uses the same pattern as the input.
		cd.add(Calendar.DAY_OF_YEAR, n);
		return format.format(cd.getTime());
	}

	/**
	 * 给的日期增加n天 当前时间的0点计算
	 * @param n
	 * @return
	 */
	public static long plusDay(int n) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		// The day shift comes after the clock fields are zeroed, so the result is 0:00 of the day
		// n days from today in the default zone. A negative n goes back.
		now.add(Calendar.DAY_OF_YEAR, n);
		return now.getTime().getTime();
	}

	/**
	 * 给的时间增加N年
	 * @param n
	 * @return
	 */
	public static long plusYear(int n) {
		// The current time of day is kept. Calendar.add clamps the day to the target month, so one
		// year after a Feb 29 lands on Feb 28.
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		now.add(Calendar.YEAR, n);

		return now.getTime().getTime();
	}

	/**
	 * 给的时间增加N小时 N分钟
	 * @param n
	 * @return
	 */
	public static long plusTime(int minuti,int hour , int n) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());

		// minuti and n are added as minutes, hour as whole hours.
		now.add(Calendar.MINUTE, minuti);
		// An add on HOUR moves the instant by whole hours just as HOUR_OF_DAY would. For example,
		// (30, 1, 15) gives now plus 1 h 45 min.
		now.add(Calendar.HOUR, hour);
		now.add(Calendar.MINUTE, n);

		return now.getTime().getTime();
	}
	/**
	 * 给定时间戳加减年、月、日
	 *
	 * @param dateTime
	 *            当天日期的毫秒数
	 * @return
	 */
	public static long plusYear(long dateTime, int year, int month, int day) {
		Calendar cd = Calendar.getInstance();
		cd.setTimeInMillis(dateTime);
		// The fields are added in order year, month, day, and each add clamps the day to the month
		// it lands in. Jan 31 with month 1 and day 0 therefore gives the last day of February.
		cd.add(Calendar.YEAR, year);
		cd.add(Calendar.MONTH, month);
		cd.add(Calendar.DAY_OF_MONTH, day);
		return cd.getTime().getTime();
	}

	/**
	 * 给定一个时间戳，返回给定时间戳加减月数所在月的第一天
	 *
	 * @param dateTime
	 * @param month
	 * @return 当天零点
	 */
	public static long plusMonth(long dateTime, int month) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(dateTime);
		// The month is added first and the day then forced to 1, so a Jan 31 plus 1 gives Feb 1 at
		// 00:00:00. A negative month moves back to the first day of an earlier month.
		now.add(Calendar.MONTH, month);
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		return now.getTime().getTime();
	}

	/**
	 * Returns null on a ParseException, and the age methods check for that. The default lenient
	 * parse turns Feb 30 into Mar 2. DateFormat.parse(String) also ignores text after the matched
	 * pattern.
	 */
	public static Date parse(String dateTime, String format) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		Date result = null;
		try {
			result = simpleDateFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same as the two-argument parse, with month and weekday names read in the given locale.
	 */
	public static Date parse(String dateTime, String format, Locale locale) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
		Date result = null;
		try {
			result = simpleDateFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据年龄,返回用于参考的时间
	 * @param age
	 * @return
	 */
	public static long getAgeToUnixTime(int age){
		Calendar calendar = Calendar.getInstance();
		// Only the year is moved and the rest of the current instant stays. On a Feb 29 that falls
		// back into a non-leap year, the lenient calendar moves to Mar 1. The result is in
		// seconds.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - age);
		return calendar.getTime().getTime()/1000;
	}
	/**
	 * 根据年月日计算年龄
	 *
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static int getAgeDetail(int year, int month, int day) {

		// GregorianCalendar takes a zero-based month, and the callers in this class pass
		// Calendar.MONTH values. A birth of (y, 4, 10), which is May 10, checked on June 5 gives
		// dayDiff -5 and monthDiff 2.
		Calendar birth = new GregorianCalendar(year, month, day);
		Calendar now = Calendar.getInstance();
		int age = 0;

		int dayDiff = now.get(Calendar.DATE) - birth.get(Calendar.DATE);
		int monthDiff = now.get(Calendar.MONTH) + 1 - birth.get(Calendar.MONTH);

		// The year difference is the starting age. monthDiff counts the birth month as one, so it
		// ends up zero or below only while this year's birthday is still ahead; only then is the age
		// lowered.
		age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);

		// A negative dayDiff borrows the previous month: monthDiff drops by one and dayDiff gains
		// that month's length. In the May 10 / June 5 example this gives 31-5 = 26 and monthDiff
		// 1, so the age is kept. The age was read before now is moved back, so a move into the
		// previous year does not change it.
		if (dayDiff < 0) {
			monthDiff = monthDiff - 1;
			now.add(Calendar.MONTH, -1);
			dayDiff = now.getActualMaximum(Calendar.DATE) + dayDiff;
		}
		if (monthDiff <= 0) {
			dayDiff = (dayDiff + 12) % 12;
			// For months 0 to 11, monthDiff here lies between -11 and 0, so -monthDiff/12 is 0 and
			// the age drops by exactly one. Checked on May 5 against May 10, monthDiff falls from
			// 1 to 0 and the age is lowered.
			age = age - 1 - (-monthDiff / 12);
		}

		return age;
	}

	/**
	 * 根据年月日字符串计算年龄
	 *
	 * @param dateStr
	 * @param key
	 * @return
	 */
	public static int getAgeDetail(String dateStr, String key) {
		// All spaces are stripped before splitting. String.split treats key as a regex, so a dot
		// must be passed as "\\.". Fewer than three parts throws ArrayIndexOutOfBoundsException,
		// and non-numeric parts throw NumberFormatException. The three numbers are passed on
		// unchanged.
		if (dateStr.indexOf(" ") != -1) {
			dateStr = dateStr.replace(" ", "");
		}
		String[] arr = dateStr.split(key);
		int year = Integer.valueOf(arr[0]);
		int month = Integer.valueOf(arr[1]);
		int day = Integer.valueOf(arr[2]);

		return getAgeDetail(year, month, day);
	}

	/**
	 * 此方法精确到天
	 * @param dateStr
	 * @param format
	 * @return day
	 */
	public static int dateToAge(String dateStr, String format) {
        // Calendar's zero-based MONTH is passed straight to getAgeDetail. A failed parse returns
        // 0, the same value as a real age of zero.
        Date date = parse(dateStr, format);
        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return getAgeDetail(year, month, day);

        }

		return 0;
	}

	public static int dateToAge(String dateStr, String format, Locale locale) {
		// Same as dateToAge(String, String), with the string parsed in the given locale.
		Date date = parse(dateStr, format, locale);
		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			return getAgeDetail(year, month, day);

		}

		return 0;
	}

	public static int unixTimeToAge(long unixTime) {
		Calendar c = Calendar.getInstance();
		// unixTime is in seconds and is scaled to milliseconds before the fields are read.
		c.setTime(new Date(unixTime * 1000));
		return getAgeDetail(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}


	/**
	 * 功能描述：根据给定日期字符串计算年龄
	 * @param dateStr
	 *            出生日期 "yyyy-MM-dd"
	 * @return 计算结果
	 */
	public static int getDateCountAge(String dateStr, String format) {
		Calendar cal = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		int age = 0;
		Date date = parse(dateStr, format);
		if (date != null) {
			now.setTime(new Date());
			cal.setTime(date);
			// Compares full instants, so a birth time later today also counts as a future date and
			// gives 0.
			if (cal.after(now)) { // 出生日期晚于当前时间，无法计算
				Log.e("Exception-->","年龄不能超过当前日期");
				return 0;
			}
			age = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
			int nowDayOfYear = now.get(Calendar.DAY_OF_YEAR);
			int cauDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
			// The age is the year difference, lowered by one while this year's day-of-year has not
			// reached the birth day-of-year. Born on day 214 and checked on day 213 lowers the
			// age, while day 214 keeps it.
			if (nowDayOfYear < cauDayOfYear) {// 当前时间未过生日，2001-8-2 和 2004-8-1 ，所以要减一
				age--;
			}
		}

		return age;
	}

	// 将字符串的日期转换成字符串
	public static String fomatStrDate(String strDate, String currentFormat) {
		String str_day = strDate;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(currentFormat);
			// Parses and re-formats with the same pattern, which normalises the text. With
			// "MM-dd", "1-5" comes back as "01-05", and a lenient overflow such as day 30 of
			// February comes back as the matching March day. On a ParseException the input is
			// returned unchanged.
			Date date = sdf.parse(strDate);
			long l1 = date.getTime();
			SimpleDateFormat sdd = new SimpleDateFormat(currentFormat);
			str_day = sdd.format(l1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return str_day;

	}

	public static String fomatStrDate(String strDate, String currentFormat,
			String formatStr) {
		SimpleDateFormat sdf = null;
		String str_day = strDate;
		try {
			sdf = new SimpleDateFormat(currentFormat);
			// Converts between two patterns through the parsed instant. FORMAT_YYMMdd_MidBar to
			// FORMAT_YYMMdd_SLASH turns "2013-06-01" into "2013/06/01". On a ParseException
			// strDate is returned as given.
			Date date = sdf.parse(strDate);

			long l1 = date.getTime();

			SimpleDateFormat sdd = new SimpleDateFormat(formatStr);
			str_day = sdd.format(l1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return str_day;
	}

	public static String dateToWeek(String datetime, String format,
			String[] weeks) {
		SimpleDateFormat f = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, the exception is only printed and cal keeps the current time, so
			// today's weekday is returned.
			cal.setTime(f.parse(datetime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w is 0 to 6. weeks must hold
		// seven names, starting with Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}

		return weeks[w];
	}

	/***
	 * 根据毫秒数，获取星期
	 *
	 * @param mills
	 * @param weeks
	 *
	 * @return
	 */
	public static String getWeekOfDate(long mills, String[] weeks) {
		Date date = new Date(mills);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Same lookup as dateToWeek, for an instant in epoch milliseconds.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weeks[w];
	}

	/**
	 * 获取指定年月的天数
	 * @param datetime
	 * @param format
	 * @return
	 */
	public static ArrayList<String> getdaysOfMonth(String datetime, String format) {
		ArrayList<String> days = new ArrayList<String>();

		SimpleDateFormat f = new SimpleDateFormat(format);
		int dayOfMonth = 0;
		try {
			// The list holds "1" up to the month's length, so a February in a leap year gives "1"
			// to "29". A ParseException leaves it empty.
			Date date = f.parse(datetime);
			dayOfMonth = getDaysOfMonth(date);

			for (int i = 1; i <= dayOfMonth; i++) {
				days.add(String.valueOf(i));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return days;
	}

	/***
	 *
	 * 获取指定年月的天
	 * @param mills
	 * @return 1到该月天数
	 */
	public static List<Integer> getdaysOfMonth(long mills) {
		List<Integer> days = new ArrayList<Integer>();
		Date date = new Date(mills);

		// The day numbers come from the month that contains mills in the default zone.
		int dayOfMonth = DateTimeUtil.getDaysOfMonth(date);

		for (int i = 1; i <= dayOfMonth; i++) {
			days.add(Integer.valueOf(i));
		}
		return days;
	}
	/**
	 * 规定指定年份和月份，返回这个月的天
	 * @param year
	 * @param month
	 * @return
	 */
	public static List<Integer> getdaysOfMonth(int year,int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// month here is 1-based and converted to Calendar's zero-based month; the day is set to
		// the 1st first, so that today's day cannot run over into the next month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month - 1);
		long res = cal.getTime().getTime();
		// The computed millis are printed to standard output before the list is built.
		System.out.println(res);
		return getdaysOfMonth(res);
	}

	/**
	 * 获取指定月份的天数
	 *
	 * @param date
	 * @return
	 */
	public static int getDaysOfMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// getActualMaximum takes the year into account, so February gives 28 or 29.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 计算两个毫秒时间戳之间的间隔天数, 不足一天为0
	 *
	 * @param mills1
	 * @param mills2
	 * @return
	 */
	public static int milliBetweenDay(long mills1, long mills2) {
		// The result is signed and positive when mills1 is later. Each division truncates toward
		// zero, so 23 h gives 0 and -36 h gives -1.
		long res = mills1 - mills2;
		long seconds = res / 1000;
		long hours = seconds / 3600;
		long days = hours / 24;

		return (int) days;
	}

	/**
	 * 计算两个秒时间戳(unixtime)时间戳之间的间隔天数, 按本地日期计算
	 * @param utime1
	 * @param utime2
	 * @return
	 */
	public static int difftBetweenDay(long utime1 , long utime2) {
        //直接按时间戳算但剔除时间部分(算日子)
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(utime1*1000);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(utime2 * 1000);

		// day1 and day2 copy only the year, month and day, and keep the time of day from
		// getInstance. Both therefore carry almost the same clock time, and their difference is
		// close to whole days. Times of 23:00 and 01:00 the next day give 1, where milliBetweenDay
		// gives 0. abs makes the order of the arguments irrelevant.
		Calendar day1= Calendar.getInstance();
		day1.set(Calendar.YEAR, calendar1.get(Calendar.YEAR));
		day1.set(Calendar.MONTH, calendar1.get(Calendar.MONTH));
		day1.set(Calendar.DAY_OF_MONTH, calendar1.get(Calendar.DAY_OF_MONTH));

        Calendar day2= Calendar.getInstance();
        day2.set(Calendar.YEAR, calendar2.get(Calendar.YEAR));
        day2.set(Calendar.MONTH, calendar2.get(Calendar.MONTH));
        day2.set(Calendar.DAY_OF_MONTH, calendar2.get(Calendar.DAY_OF_MONTH));

		return (int)Math.abs((day2.getTimeInMillis()-day1.getTimeInMillis())/(24*60*60*1000));

	}


	/***
	 *
	 * 获取指定日期所在周(周日起算)的周一到下一个周日的7天, 保留原时分秒
	 * @param mills 日期对应的毫秒数
	 * @param formate 对应日期的格式
	 * @return 周内日期元素
	 */
	public static List<String> getDateToWeeks(long mills,String formate) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formate);

		Date date = new Date(mills);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int w = calendar.get(Calendar.DAY_OF_WEEK);

		List<String> times = new ArrayList<String>();
		// Going back w-1 days reaches that week's Sunday at the same time of day. The loop starts
		// at i = 1, so the list runs from Monday to the following Sunday. The largest products,
		// 6*24*3600000 and 7*24*3600000 (604800000), still fit in an int. The steps are fixed
		// 24-hour blocks, so a daylight-saving change within the week moves the clock time by one
		// hour.
		Long startTimestamp = date.getTime() - (w - 1) * 24 * 3600000;

		for (int i = 1; i <= 7; i++) {
			Date date1 = new Date();
			date1.setTime(startTimestamp + i * 24 * 3600000);

			String st = simpleDateFormat.format(date1.getTime());

			// The size is always i-1 at this point, so the insert appends.
			times.add(i - 1, st);
		}

		return times;
	}


	/***
	 *
	 * 获取指定日期所在周(周日起算)的周一到下一个周日的7天, 保留原时分秒
	 * @param mills 日期对应的毫秒数
	 * @return 周内日期元素
	 */
	public static List<Long> getDateToWeeks(long mills) {


		Date date = new Date(mills);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int w = calendar.get(Calendar.DAY_OF_WEEK);

		List<Long> times = new ArrayList<Long>();
		// Same week walk as getDateToWeeks(long, String), returning epoch millis instead of
		// formatted strings.
		Long startTimestamp = date.getTime() - (w - 1) * 24 * 3600000;

		for (int i = 1; i <= 7; i++) {
			Date date1 = new Date();
			date1.setTime(startTimestamp + i * 24 * 3600000);

			times.add(i - 1, date1.getTime());
		}

		return times;
	}

	public static boolean isThisWeek(long unixTime){
		Calendar calendar = Calendar.getInstance();
		// The week number must match and the two times lie less than a week apart, so the same
		// week of another year does not count. unixTime is used as milliseconds. Week boundaries
		// follow the default locale's first day of week.
		long now = calendar.getTimeInMillis();
		int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		calendar.setTime(new Date(unixTime));
		int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		if(paramWeek == currentWeek && Math.abs(now - unixTime) < 7 * 24 * 3600000L){
			return true;
		}
		return false;
	}

	/**
	 * 日期是不是本月
	 * @param unixTime
	 * @return
	 */
	public static boolean isThisMonth(long unixTime){
		// unixTime is used as milliseconds. Matching "yyyy-MM" strings means the year must match
		// as well as the month.
		return isThisTime(unixTime, "yyyy-MM");
	}

	/**
	 * 按传入的格式格式化后，日期是否与当前时间相同
	 * @param unixTime
	 * @param formatStr
	 * @return
	 */
	public static boolean isThisTime(long unixTime,String formatStr){
		Date date=new Date(unixTime);
		SimpleDateFormat sdf=new SimpleDateFormat(formatStr);
		// The pattern sets how coarse the match is: "yyyy" means the same year and "yyyy-MM-dd"
		// the same day. A pattern without a year, such as "MM", matches the same month in any
		// year.
		if(sdf.format(date).equals(sdf.format(new Date()))) {
			return true;
		}else{
			return false;
		}
	}

	public static boolean isSameDay(long curUtime,long endUtime){
		Calendar calendar1 = Calendar.getInstance();
		// Both arguments are seconds. Year, month and day are compared in the default zone, so the
		// time of day is ignored.
		calendar1.setTimeInMillis(curUtime*1000);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(endUtime*1000);

		boolean isSameYear = (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));
		boolean isSameMonth = calendar1.get(Calendar.MONTH) ==calendar2.get(Calendar.MONTH);
		boolean isSameDate = calendar1.get(Calendar.DAY_OF_MONTH) ==calendar2.get(Calendar.DAY_OF_MONTH);

		return isSameYear&&isSameMonth&&isSameDate;
	}
	/**
	 * 是否在同年
	 * @param curUtime
	 * @param endUtime
	 * @return
	 */
	public static boolean isSameYuer(long curUtime,long endUtime){
		Calendar calendar1 = Calendar.getInstance();
		// Both arguments are seconds, and only the calendar year in the default zone is compared.
		calendar1.setTimeInMillis(curUtime*1000);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(endUtime*1000);
		return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));
	}

	/**
	 * 在同月吗,参数是秒
	 * @param curUtime
	 * @param endUtime
	 * @return
	 */
	public static boolean isSameMonth(long curUtime,long endUtime){
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(curUtime*1000);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(endUtime*1000);

		int year1=calendar1.get(Calendar.YEAR);
		int year2=calendar2.get(Calendar.YEAR);

		int month1=calendar1.get(Calendar.MONTH);
		int month2=calendar2.get(Calendar.MONTH);

		// The year must match too, so the same month a year apart gives false.
		return year1==year2&&month1==month2;
	}

	/**
	 * 参数为秒
	 * @param unixTime
	 * @return 当前日0点的时间(毫秒)
	 */
	public static long toDayUnixTime(long unixTime){
		Calendar calendar1 = Calendar.getInstance();
		// Takes seconds but returns milliseconds, with the hour, minute and second of that day
		// zeroed in the default zone.
		calendar1.setTimeInMillis(unixTime*1000);
		calendar1.set(Calendar.HOUR_OF_DAY, 0);
		calendar1.set(Calendar.MINUTE, 0);
		calendar1.set(Calendar.SECOND, 0);
		return calendar1.getTime().getTime();
	}



	public static String minuteToHHMM(int minuteNum){
		// Neither part is zero-padded: 65 gives "1:5" and 600 gives "10:0". Integer division
		// truncates toward zero, so -65 gives "-1:-5".
		return minuteNum/60+":"+(minuteNum-(minuteNum/60)*60);
	}
	public static String minuteToHHMM(Integer minuteNum){
		// A null Integer gives "", and any other value is formatted as in the int version.
		if (minuteNum==null){return "";}
		return minuteNum/60+":"+(minuteNum-(minuteNum/60)*60);
	}

	/**
	 *  毫秒转换成HH:mm:ss
	 * @return
	 */
	public static String formatTime(long duration){
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		// The Integer constants unbox and widen to long in these products. Hours do not wrap at
		// 24, so 90061000 ms gives "25:01:01". %02d pads to at least two digits and does not cut
		// longer values.
		Long hour = duration / hh;
		Long minute = (duration - hour * hh) / mi;
		Long second = (duration - hour * hh - minute * mi) / ss;
		Long milliSecond = duration - hour * hh - minute * mi - second * ss;

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d",hour)).append(":");
		sb.append(String.format("%02d",minute)).append(":");
		sb.append(String.format("%02d",second));

		return sb.toString();
	}

	/**
	 * 返回去掉整时、整分、整秒后剩余的毫秒数
	 * @param duration
	 * @return
	 */
	public static long formatTimeMinute(long duration){
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		Long hour = duration / hh;
		Long minute = (duration - hour * hh) / mi;
		Long second = (duration - hour * hh - minute * mi) / ss;
		Long milliSecond = duration - hour * hh - minute * mi - second * ss;

		// Equals the remainder after whole seconds are removed, so 3725250 gives 250.
		return milliSecond;
	}

	/**
	 * 毫秒转换成HH:mm
	 * @param duration
	 * @return
	 */
	public static String foramtToHHmm(long duration){
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		// Seconds are dropped, not rounded, so 5399999 ms gives "01:29".
		Long hour = duration / hh;
		Long minute = (duration - hour * hh) / mi;

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d",hour)).append(":");
		sb.append(String.format("%02d",minute));

		return sb.toString();
	}

	/**
	 * 毫秒转分:秒
	 * @param duration
	 * @return
     */
	public static String foramtToMM(long duration){
		Integer ss = 1000;
		Integer mi = ss * 60;
		// Minutes do not wrap at 60, so 3725000 ms gives "62:05".
		Long minute = duration / mi;
		Long second = (duration - minute * mi) / ss;

		StringBuilder sb = new StringBuilder();
		sb.append(String.format("%02d",minute)).append(":");
		sb.append(String.format("%02d",second));

		return sb.toString();
	}

	/***
	 * 格式化成指定的模式
	 * @param duration
	 * @param format
	 * @return
	 */
	public static String foramtToHHmm(long duration,String format){
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Long hour = duration / hh;
		Long minute = (duration - hour * hh) / mi;

		// The format receives two Long arguments, hour then minute, such as "%02d:%02d". A
		// conversion that cannot take a Long, such as %f, throws IllegalFormatConversionException.
		return String.format(format,hour,minute);
	}

	/**
	 * 根据需要格式化，拼接对时段的顺序，例如 HH:mm:SS
	 * @param duration 毫秒为参数
	 * @param type 0 "DD:HH:mm:SS", 1 "HH:mm:SS", 其他 "mm:ss"
	 * @return
	 */
	public static String formatTime(long duration,int type){
		Integer ss = 1000;//秒
		Integer mi = ss * 60;//分
		Integer hh = mi * 60;//时
		Integer dd = hh * 24;//天

		// For 90061000 ms, type 0 gives "01:01:01:01", type 1 gives "25:01:01" and any other type
		// gives "1501:01". Only the leading unit is left unwrapped.
		if (type==0) {
			Long day = duration / dd;
			Long hour = (duration - day * dd) / hh;
			Long minute = (duration - day * dd - hour * hh) / mi;
			Long second = (duration - day * dd - hour * hh - minute * mi) / ss;
			Long milliSecond = duration - day * dd - hour * hh - minute * mi - second * ss;
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%02d",day)).append(":");
			sb.append(String.format("%02d",hour)).append(":");
			sb.append(String.format("%02d",minute)).append(":");
			sb.append(String.format("%02d",second));
			return sb.toString();
		}else if(type==1){
			Long hour = duration / hh;
			Long minute = (duration - hour * hh) / mi;
			Long second = (duration - hour * hh - minute * mi) / ss;
			Long milliSecond = duration - hour * hh - minute * mi - second * ss;
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%02d",hour)).append(":");
			sb.append(String.format("%02d",minute)).append(":");
			sb.append(String.format("%02d",second));

			return sb.toString();
		}else{
			Long minute = duration / mi;
			Long second = (duration - minute * mi) / ss;
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%02d",minute)).append(":");
			sb.append(String.format("%02d",second));
			return sb.toString();
		}
	}

	public static long calMinute(long milliSeconds){
		// Truncates toward zero, so 119999 gives 1 and -59999 gives 0.
		return milliSeconds / 60000;
	}
}
