/*
 * Configures a year-month-day date picker on top of the pickerview library's TimePickerBuilder.
 * The selectable range runs from a fixed start date up to the moment of construction, and the
 * picker starts at that moment. All settings are applied in the constructor through setupPicker,
 * followed by build().
 */
package com.fenvetro.basemodule.view;

import android.content.Context;
import android.graphics.Color;

import java.util.Calendar;

public class TimeSelectPicker extends com.bigkoo.pickerview.builder.TimePickerBuilder {

    private Calendar startDate;
    private Calendar endDate;

    public TimeSelectPicker(Context context, com.bigkoo.pickerview.listener.OnTimeSelectListener onTimeSelectListener) {
        super(context, onTimeSelectListener);
        setupPicker();
    }

    /**
     * 各种属性效果设置
     */
    private void setupPicker() {
        /**start*****时间选择器Builder属性改变区域***start****/
        startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 means January. The time of day keeps the current
        // clock value.
        startDate.set(2015, 0, 1);
        // endDate is captured only once, so the upper bound and the default date stay at
        // construction time however long the instance lives.
        endDate = Calendar.getInstance();

        setOutSideCancelable(true);                       //是否循环滚动
        setDividerColor(Color.parseColor("#FFEBEDF3")); // 切割线以下的阴影
        setTextColorCenter(Color.parseColor("#FF273553"));   //文字的颜色和分隔线颜色
        setLineSpacingMultiplier(3.4f);               //分隔线之间的跨度
        setBgColor(Color.parseColor("#ffffffff")); //设置外部遮盖层颜色
        setItemVisibleCount(5);                      //显示几个item
        setDate(endDate);     //设置默认时间   : 到当前时间
        setRangDate(startDate,endDate); //设置可以选择的时间跨度  : start : 开始时间,  end : 结束时间
        setContentTextSize(16);        //设置分割线以外文字的颜色和文字大小
        // Only the first three flags are true, so the year, month and day columns are shown and
        // the three time columns are hidden.
        setType(new boolean[]{true,true,true,false,false,false});   //控制时间的年、月、日、时、分、秒 各项是否显示
        setLabel("年","月","日","时","分","秒");  //控制年、月、日、时、分、秒 单位文字
        isCenterLabel(false);  //点击返回按键是否消失选择器
        /**end*****时间选择器Builder属性改变区域***end****/
        /**build方法一定要写在end后面*/
        build();
    }
}
