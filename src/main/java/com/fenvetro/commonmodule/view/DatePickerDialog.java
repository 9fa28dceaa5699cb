/*
 * A TimePickerBuilder set up for picking a year, month and day between 1 January 2015 and the
 * moment of construction, with today as the initial selection. All styling is applied and build()
 * is called from the constructor.
 */
package com.fenvetro.commonmodule.view;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class DatePickerDialog extends TimePickerBuilder {

    private Calendar startCalender;
    private Calendar endCalender;


    public DatePickerDialog(Context context, OnTimeSelectListener listener) {
        super(context, listener);
        init();
    }

    private void init() {
        startCalender = Calendar.getInstance();
        // Calendar months are zero-based, so 0 means January.
        startCalender.set(2015, 0, 1);
        // This captures the current instant, so the upper bound is fixed when the object is built
        // and does not advance later.
        endCalender = Calendar.getInstance();
        //选择器布局
        setOutSideCancelable(true);//是否可以点击布局之外取消
        setDividerColor(Color.parseColor("#FFEBEDF3"));//设置分割线的颜色
        setTextColorCenter(Color.parseColor("#FF273553"));//设置选中项的颜色
        setLineSpacingMultiplier( 3.4F );//设置两横线之间的间隔倍数
        setBgColor(Color.parseColor("#ffffffff"));//设置滚轮的背景色
        setItemVisibleCount(5);//显示item的个数
        setDate(endCalender);//当前选中时间
        setRangDate(startCalender,endCalender);//起始、终止时间
        setContentTextSize( 16 );//滚轮文字大小
        setType( new boolean[]{true, true, true, false, false, false} ); //显示“年月日”
        setLabel( "年","月","日","时","分","秒" );//设置选择器单位
        isCenterLabel( false ); //是否只显示中间选中项的label文字，false则每项item全部都带有label。
        build();
    }
}
