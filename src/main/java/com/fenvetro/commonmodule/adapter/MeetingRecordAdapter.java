/*
 * Binds meeting records into a sectioned list with load-more support. Header rows carry a date
 * string and show its year, month, day and weekday. Content rows carry a ConferenceInfo and show
 * its name, time and code, plus a lock icon and a coloured state badge unless endVisible selects
 * the compact look. The calendar and date fields are reused by every header bind, and the two
 * formatters are static and shared by all instances.
 */
package com.fenvetro.commonmodule.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.commonmodule.R;
import com.fenvetro.commonmodule.bean.ConferenceInfo;
import com.fenvetro.commonmodule.bean.SectionRecordEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetingRecordAdapter extends BaseSectionQuickAdapter<SectionRecordEntity, BaseViewHolder> implements LoadMoreModule {
    private Calendar calendar = Calendar.getInstance();
    private static final SimpleDateFormat sdfHead = new SimpleDateFormat("yyyy-MM-dd");
    private  static final SimpleDateFormat sdfWeekday = new SimpleDateFormat("EEEE");
    private Date date;
    private boolean endVisible = false;
    private Context context;

    public MeetingRecordAdapter(List<SectionRecordEntity> data,Context context) {
        super(R.layout.item_record_header, data);
        setNormalLayout(R.layout.item_record_content);
        this.context = context;
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, SectionRecordEntity item) {
        // A header whose object is not a String is left unbound, so a recycled holder keeps its
        // previous text.
        if (item.getObject() instanceof String) {
            try {
                date = sdfHead.parse((String) item.getObject());
                calendar.setTime(date);
                helper.setText(R.id.textView2, String.valueOf(calendar.get(Calendar.YEAR)));
                // Calendar months start at 0, so 1 is added to display the first month as 1.
                helper.setText(R.id.textView4, String.valueOf(calendar.get(Calendar.MONTH) + 1));
                helper.setText(R.id.textView6, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                // The weekday name follows the default locale because sdfWeekday is built without
                // one.
                helper.setText(R.id.textView8, sdfWeekday.format(calendar.getTime()));
            } catch (ParseException e) {
                // An unparseable date only logs a stack trace, and the header views keep their
                // earlier contents.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionRecordEntity item) {
        // Content rows must hold a ConferenceInfo; any other object makes this cast throw.
        ConferenceInfo conferenceInfo = (ConferenceInfo) item.getObject();
        helper.setText(R.id.textView10,conferenceInfo.getCf_name());
        // In compact mode the state dot, state text and lock icon are hidden whatever the record's
        // lock or state.
        if (endVisible){
            helper.setGone(R.id.imageView8,true);
            helper.setGone(R.id.textView9,true);
            helper.setGone(R.id.imageView11,true);
            helper.setText(R.id.textView12, conferenceInfo.getCf_time());
            helper.setText(R.id.textView11,conferenceInfo.getCf_code());
        }else {
            helper.setText(R.id.textView12, conferenceInfo.getCf_time());
            helper.setText(R.id.textView11,conferenceInfo.getCf_code());
            // setGone(true) hides the view, so the lock icon is gone when isCf_lock() is true and
            // shown when it is false.
            helper.setGone(R.id.imageView11,conferenceInfo.isCf_lock());
            // Set visible explicitly so a holder last bound in compact mode shows the badge again.
            helper.setGone(R.id.imageView8,false);
            helper.setGone(R.id.textView9,false);
            int state = conferenceInfo.getCf_state();
            // State 1 and state 0 each get their own dot, text and colour; any other value takes
            // the third dot and text.
            if (state == 1){
                helper.setImageDrawable(R.id.imageView8,context.getResources().getDrawable(R.drawable.shape_dot2));
                helper.setText(R.id.textView9,"正在进行");
                helper.setTextColor(R.id.textView9,context.getResources().getColor(R.color.text_color5));
            }else if (state == 0){
                helper.setImageDrawable(R.id.imageView8,context.getResources().getDrawable(R.drawable.shape_dot3));
                helper.setText(R.id.textView9,"待开始");
                helper.setTextColor(R.id.textView9,context.getResources().getColor(R.color.text_color6));
            }else {
                helper.setImageDrawable(R.id.imageView8,context.getResources().getDrawable(R.drawable.shape_dot1));
                helper.setText(R.id.textView9,"已结束");
            }
        }
    }
    /**
     * Only rows bound after this call change; rows already on screen keep their look until
     * rebound.
     */
    public void setEndVisible(boolean endVisible){
        this.endVisible = endVisible;
    }
}
