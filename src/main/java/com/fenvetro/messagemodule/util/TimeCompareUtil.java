/*
 * Builds the time label shown between chat messages from a message's time and the previous
 * message's time, both in epoch milliseconds. compareResult asks isNeedTimeView whether the gap
 * exceeds five minutes and then compares against today's and yesterday's local midnight from
 * getCurrentStartTime. Otherwise it falls back to a full date from convertLongToMinute.
 */
package com.fenvetro.messagemodule.util;

import com.fenvetro.commonmodule.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间比较
 */
public class TimeCompareUtil {

    public static String TIME_FORMAT_MINUTE = "yyyy-MM-dd HH:mm";

    public static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
    public static final int SECONDS_IN_DAY = 60 * 60 * 24;

    public static String compareResult(long currentTime,long lastTime){

        if (currentTime==0&&lastTime==0){
            return null;
        }

        // Gaps of five minutes or less give null. For example, with the last message at 09:00, a
        // current message at 09:07 today gives "今天 09:07", while one at 09:04 gives null.
        if (isNeedTimeView(currentTime,lastTime)){
            if (currentTime>TimeCompareUtil.getCurrentStartTime(true)){

                Date date = new Date(currentTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                long hours = cal.get(Calendar.HOUR_OF_DAY);
                long minute = cal.get(Calendar.MINUTE);
                return String.format("今天 %02d:%02d",hours,minute);

            }else if (currentTime>TimeCompareUtil.getCurrentStartTime(false)){
                Date date = new Date(currentTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                long hours = cal.get(Calendar.HOUR_OF_DAY);
                long minute = cal.get(Calendar.MINUTE);
                return String.format("昨天 %02d:%02d",hours,minute);

            }else if (!isSameDayOfMillis(currentTime,lastTime)){
                return convertLongToMinute(currentTime);
            }
        }

        return null;
    }

    public static boolean isNeedTimeView(long currentTime,long lastTime){
        // The comparison is strict, so a gap of exactly 300000 ms gives false, and so does a
        // negative gap.
        return (currentTime-lastTime)>5*60*1000?true:false;
    }

    /**
     * 将long型转换成时间格式
     * @return
     */
    public static String convertLongToMinute(long time){
        SimpleDateFormat sf = new SimpleDateFormat(TIME_FORMAT_MINUTE);
        Date date = new Date(time);
        return  sf.format(date);
    }

    /**
     * 获取今天或昨天的零点时间
     * @param isNeedToday
     * @return
     */
    public static long getCurrentStartTime(boolean isNeedToday) {
        DateUtils.getUtcTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // With false, one calendar day is subtracted, giving yesterday's midnight.
        if (!isNeedToday) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static  boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = ms1 - ms2;
        // The 24-hour window check rules out far-apart times first; inside it, both times are
        // mapped to local day numbers.
        return interval < MILLIS_IN_DAY
                && interval > -1L * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }

    private static  long toDay(long millis) {
        // The zone offset at that instant is added before dividing, so days split at local
        // midnight. With a +8 h offset, 20:00 UTC on epoch day 0 gives (20+8)/24 = day 1.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }
}
