/*
 * Binds conference file records to list rows through BaseQuickAdapter, which inflates the row
 * layout and calls convert for each bound item. Each row shows the URL-decoded file name, the size
 * text, the add time reformatted to minutes, and an icon picked from the name's extension. The
 * date formatter is static, so every instance and every call share one object.
 */
package com.fenvetro.videomoudel.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.commonmodule.R;
import com.fenvetro.databasemodule.room.entity.TFileInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 会议文件适配器
 */

public class ConfFileAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder> {

    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ConfFileAdapter() {
        super(R.layout.item_file);
    }

    @Override
    protected void convert(BaseViewHolder holder, TFileInfo info) {
        // URLDecoder turns percent escapes and '+' into characters, so "a%20b+c.pdf" shows as "a b
        // c.pdf". A malformed escape such as "%zz" throws IllegalArgumentException, and the raw
        // name is shown instead.
        try {
            holder.setText(R.id.textView11, URLDecoder.decode(info.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            holder.setText(R.id.textView11, info.getFile_name());
        }
        holder.setText(R.id.textView12, info.getFile_size_str());
        holder.setText(R.id.textView13, dateFormat(info.getAdd_time()));
        holder.setImageResource(R.id.imageView7, parseFormat(info.getFile_name()));
    }

    /**
     * Returns "" for a null or empty value, or for one the pattern cannot parse. parse(String)
     * reads from the start and ignores text after the minutes, so trailing seconds are dropped.
     * The default lenient mode rolls overflow forward, so minute 75 becomes the next hour plus 15
     * minutes.
     */
    private String dateFormat(String date){
        if(TextUtils.isEmpty(date)){
            return "";
        }
        String newDate = "";
        try {
            Date d = sdf.parse(date);
            newDate = sdf.format(d);
        }catch (ParseException e){
            // 解析失败时返回空字符串
        }
        return newDate;
    }

    /**
     * Uses the text after the last dot, matched case-sensitively. "notes.docx" yields "docx",
     * which maps to WORD and the doc icon. "scan.PDF", "sheet.xls" and "name." (empty extension)
     * all fall to the unknown icon. The first switch folds docx into doc, so the second needs only
     * one case per icon.
     */
    private int parseFormat(String fileName) {
        int imgRes;
        if (fileName.contains(".")) {
            String value = fileName.substring(fileName.lastIndexOf(".") + 1);
            switch (value) {
                case "pdf":
                    value = PDF;
                    break;
                case "docx":
                case "doc":
                    value = WORD;
                    break;
                case "xlsx":
                    value = EXCEL;
                    break;
                case "other":
                    value = OTHER;
                    break;
                case "useless":
                    value = USELESS;
                    break;
                default:
                    value = "";
                    break;
            }
            switch (value) {
                case PDF:
                    imgRes = R.drawable.file_icon_pdf;
                    break;
                case WORD:
                    imgRes = R.drawable.file_icon_doc;
                    break;
                case EXCEL:
                    imgRes = R.drawable.file_icon_xlsx;
                    break;
                case OTHER:
                    imgRes = R.drawable.file_icon_other;
                    break;
                case USELESS:
                    imgRes = R.drawable.file_icon_useless;
                    break;
                default:
                    imgRes = R.drawable.file_icon_unknow;
                    break;
            }
        } else {
            // A name without any dot gets the doc icon, not the unknown icon.
            imgRes = R.drawable.file_icon_doc;
        }
        return imgRes;
    }

    /**
     * These are canonical keys: the first switch maps raw extensions onto them, and the second
     * maps them to drawables.
     */
    private static final String PDF = "pdf";
    private static final String WORD = "doc";
    private static final String EXCEL = "xlsx";
    private static final String OTHER = "other";
    private static final String USELESS = "useless";
}
