/*
 * Produces the optional time label shown between chat messages. A label appears only when a
 * message comes more than five minutes after the previous one, and it reads as today, yesterday or
 * a full date depending on where the new time falls against local midnights. The helpers compute
 * those midnights, compare local calendar days and format full dates, all in the device's default
 * time zone.
 */
package com.fenvetro.messagemodule.chat;

import com.fenvetro.commonmodule.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter {
    public static String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    // 5 分钟间隔时间格式化
    public static String formatMessageTime(long newTime, long previousTime) {
        // null is the result for every case that shows no label, including a gap of five minutes
        // or less; a string comes only from one of the three branches below.
        String time = null;

        if (newTime == 0 && previousTime == 0) {
            return time;
        }

        // 将两条超过 5 分钟的消息时间设置显示在聊天窗口
        if (isOverFiveMinutesApart(newTime, previousTime)) {
            if (newTime > startOfDayMillis(true)) {
                Date date = new Date(newTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                long hour = cal.get(Calendar.HOUR_OF_DAY);
                long minute = cal.get(Calendar.MINUTE);
                time = String.format("今天 %02d:%02d", hour, minute);
            } else if (newTime > startOfDayMillis(false)) {
                Date date = new Date(newTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                long hour = cal.get(Calendar.HOUR_OF_DAY);
                long minute = cal.get(Calendar.MINUTE);
                time = String.format("昨天 %02d:%02d", hour, minute);
            } else if (!isSameDay(newTime, previousTime)) {
                time = formatDate(newTime);
            }
        }

        return time;
    }

    public static String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        return format.format(new Date(time));
    }

    /**
     * With true this is today's local midnight.
     */
    public static long startOfDayMillis(boolean today) {
        DateUtils.getUtcTime();

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        if (today) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
        } else {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            // The hour is zeroed first and then one day is subtracted, so false gives yesterday's
            // local midnight.
            cal.add(Calendar.DATE, -1);
        }

        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    public static boolean isSameDay(long newTime, long previousTime) {
        long diff = newTime - previousTime;
        // Times a full day or more apart can't share a local day, so the day-number comparison is
        // skipped for them.
        if (diff < 86400000L && diff > -86400000L) {
            return (dayNumber(newTime) == dayNumber(previousTime));
        }

        return false;
    }

    private static long dayNumber(long time) {
        TimeZone tz = TimeZone.getDefault();
        // Adding the zone offset before integer division makes days break at local midnight; e.g.
        // at UTC+8, 57,600,000 plus 28,800,000 is 86,400,000, which is day 1.
        return (time + tz.getOffset(time)) / 86400000L;
    }

    public static boolean isOverFiveMinutesApart(long newTime, long previousTime) {
        // The test is strictly greater, so a gap of exactly 300,000 ms gives false, and so does a
        // negative gap where the new time is earlier.
        return ((newTime - previousTime) > 5 * 60 * 1000L);
    }
}
