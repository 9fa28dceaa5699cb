/*
 * Holds a static helper that compares two millisecond timestamps against a five-minute gap.
 */
package com.fenvetro.commonmodule.util;

public class ChartDateUtil {
    //获取时间
    public static String getTime(long receiveTime, long lastTime) {
        String time = null;
        //两次时间间隔大于5分钟
        if((receiveTime-lastTime)> 5*60*1000){
        }

        return time;
    };

}
