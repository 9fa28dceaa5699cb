/*
 * Converts between millisecond timestamps, Date objects and text in fixed yyyy-MM-dd HH:mm(:ss)
 * patterns, in the default time zone unless a method sets UTC. getMessageDate picks a today,
 * yesterday or full-date label by comparing against the midnights from getCurrentStartTime, and
 * falls back to convertLongToMinute. The parsing helpers log a ParseException and return the
 * current time or the input string instead of throwing. Each call builds its own SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.fenvetro.commonmodule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String TIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";


    // 今天显示 今天 HH:mm，昨天显示 昨天 HH:mm，否则显示 yyyy-MM-dd HH:mm
    public static String getMessageDate(long targetTime) {
        // Zero is treated as no time and gives an empty string instead of an epoch-based label.
        if (targetTime==0){
            return "";
        }
        String dateString = "";
        long currentStartTime = getCurrentStartTime(true);
        // A target at or after today's local midnight takes the first branch, so future timestamps
        // are also labelled today; a target at or after yesterday's midnight takes the second.
        long yesterdayStartTime = getCurrentStartTime(false);
        //分钟转换：格式化时间(时间戳为毫秒,格式到分钟)
        if (currentStartTime <= targetTime) {
            //今日消息，显示 XX:XX
            Date date = new Date(targetTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            long hours = calendar.get(Calendar.HOUR_OF_DAY);
            long minutes = calendar.get(Calendar.MINUTE);
            // %02d pads to two digits, so 9:05 shows as 今天 09:05.
            dateString = String.format("今天 %02d:%02d", hours, minutes);
        } else if (yesterdayStartTime<=targetTime) {
            //昨天消息，显示 昨天 XX:XX
            Date date = new Date(targetTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            long hours = calendar.get(Calendar.HOUR_OF_DAY);
            long minutes = calendar.get(Calendar.MINUTE);
            dateString = String.format("昨天 %02d:%02d", hours, minutes);
        } else {
            //全部为 昨天之前  显示日期
            dateString =DateUtils.convertLongToMinute(targetTime);
        }
        return dateString;
    }

    // true 返回今天零点，false 返回昨天零点
    public static long getCurrentStartTime(boolean today) {
        long utcTime = DateUtils.getUtcTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The day is stepped back after the hour is cleared; Calendar.add rolls months and years,
        // so on the first of a month the result falls on the last day of the previous month.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        if (!today) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }



    /**
     * 将毫秒时间戳格式化到分钟
     *
     * @param time
     * @return
     */
    public static String convertLongToMinute(long time) {
        // Formats in the default time zone with TIME_FORMAT_MINUTE; that field is public and not
        // final, so reassigning it changes this output for every caller.
        SimpleDateFormat sf = new SimpleDateFormat(TIME_FORMAT_MINUTE);
        Date date = new Date(time);
        return sf.format(date);
    }

    /**
     * @function: 获取当前时间
     */
    public static String getNowString() {
        return DateUtils.dateFormat(new java.util.Date());
    }

    /**
     * @function: 按 yyyy-MM-dd HH:mm:ss 格式化日期
     */
    public static String dateFormat(java.util.Date mydate) {
        return DateUtils.dateFormat(mydate, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @param myDate:     日期
     * @param formatType: 格式
     * @function: 日期格式化
     */
    public static String dateFormat(java.util.Date myDate, String formatType) {
        SimpleDateFormat sdf = null;
        // A null date formats the current moment, and a null or empty pattern falls back to the
        // same text as DATE_LONG.
        if (myDate == null) {
            myDate = new java.util.Date();
        }
        if (formatType != null && !formatType.equals("")) {
            sdf = new SimpleDateFormat(formatType);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return sdf.format(myDate);
    }

    public static final String DATE_LONG = "yyyy-MM-dd HH:mm:ss";

    /**
     * getTimeInMillis counts milliseconds since the epoch whatever the Calendar's zone, so setting
     * GMT leaves the result equal to the current system time.
     */
    public synchronized static long getUtcTime() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        cal.setTimeZone(timeZone);
        return cal.getTimeInMillis();
    }

    public static Date getDate(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_LONG);
        Date date;
        // Unparseable text yields the current time, so a bad string cannot be told apart from now
        // by the result.
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            date=new Date();
        }
        return date;
    }

    public static long getTimeInMillis(String str) {
        //按当前时区解析
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_LONG);
        Date date;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            date=new Date();
        }
        Calendar cal = Calendar.getInstance();
        // The Calendar round trip keeps the same instant, so the result equals date.getTime(); a
        // parse failure again gives the current time.
        cal.setTime(date);

        return cal.getTimeInMillis();
    }
    /**
     * 根据本地时区，将本地时间转换为UTC时间
     *
     * @param localTime
     * @return
     */
    public static String getUtcTime(String localTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_LONG);
        sdf1.setTimeZone(TimeZone.getDefault());
        Date localDate = null;
        try {
            // If parsing fails, the input string is returned unconverted.
            localDate = sdf1.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return localTime;
        }
        SimpleDateFormat dateFormatGmt = new SimpleDateFormat(DATE_LONG);
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The same instant is printed again in UTC; in a UTC+8 zone a local 08:00:00 becomes
        // 00:00:00 on the same day.
        return dateFormatGmt.format(localDate.getTime());
    }

    /**
     * 根据本地时区，将UTC时间转换为本地时间
     *
     * @param utcTime
     * @return
     */
    public static String getLocalTime(String utcTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(DATE_LONG);
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        try {
            utcDate = sdf1.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return utcTime;
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat(DATE_LONG);
        sdf2.setTimeZone(TimeZone.getDefault());
        // Reverses getUtcTime(String): 00:00:00 UTC prints as 08:00:00 in a UTC+8 zone, and
        // unparseable input comes back as given.
        return sdf2.format(utcDate.getTime());
    }
}
