/*
 * Binds uploaded-file rows in home_conf_item_file, showing the decoded name, the size text, the
 * upload time and an icon based on the extension. The time is normalised through one shared date
 * pattern, and setPageControl blanks that column for rows bound afterwards. The class implements
 * LoadMoreModule, so load-more paging can be attached.
 */
package com.fenvetro.homemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.homemodule.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ConfFileAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * One static formatter does both the parsing and the formatting, so a stored time is only
     * shown if it starts in the yyyy-MM-dd HH:mm layout.
     */
    private static final SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * When true, the time column is left blank.
     */
    private boolean pageControl;
    public ConfFileAdapter() {
        super(R.layout.home_conf_item_file);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TFileInfo content) {
        try {
            baseViewHolder.setText(R.id.textView11, URLDecoder.decode(content.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            baseViewHolder.setText(R.id.textView11, content.getFile_name());
        }
        baseViewHolder.setText(R.id.textView12,content.getFile_size_str());
        // With pageControl set, textView13 is cleared, so it shows no upload time.
        if(!pageControl)
        baseViewHolder.setText(R.id.textView13,dateFormat(content.getFile_time()));
        else
        baseViewHolder.setText(R.id.textView13,"");
        baseViewHolder.setImageResource(R.id.imageView7,parseFormat(content.getFile_name()));
    }
/**
 * Null or blank input gives an empty string, and so does text the pattern cannot parse. Parsing
 * stops after the minutes, so a value that also carries seconds comes back with them dropped.
 */
private String  dateFormat(String date_){
        String result="";
        if(date_==null||date_.trim().isEmpty()){
            return result;
        }
        try {
            result=sdf.format(sdf.parse(date_));
        }catch (ParseException e){
            
        }
        return result;
}
    /**
     * Uses the same mapping as ConfDialogFileAdapter: a case-sensitive extension after the last
     * dot, with the doc icon when there is no dot.
     */
    private int parseFormat(String fileName){
        int result=R.drawable.file_icon_doc;
        if(fileName.contains(".")){
            String ex=fileName.substring(fileName.lastIndexOf(".")+1);
            switch (ex){
                case "pdf" : result=R.drawable.file_icon_pdf;break;
                case "docx" : result=R.drawable.file_icon_doc;break;
                case "doc" : result=R.drawable.file_icon_doc;break;
                case "xlsx" : result=R.drawable.file_icon_xlsx;break;
                case "other" : result=R.drawable.file_icon_other;break;
                case "useless" : result=R.drawable.file_icon_useless;break;
                default: result=R.drawable.file_icon_unknow;
            }

        }

        return result;
    }
    /**
     * Rows already on screen keep their time text until they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setPageControl(boolean isShow){
        this.pageControl=isShow;
    }
}
