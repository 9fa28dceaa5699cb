/*
 * Binds file records to the rows of a quick adapter that supports load-more. Each row shows the
 * decoded file name, the size text, an optional formatted time and an icon chosen from the file's
 * extension. setPageControl turns the time off for every row bound afterwards.
 */
package com.fenvetro.usermodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.usermodule.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class UserFileAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * One formatter, shared by all adapters, both parses and prints. A parse succeeds only when
     * add_time starts with this pattern, and the result is printed back in the same pattern, so
     * any trailing text after the minutes is dropped.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * When true, convert leaves textView13 untouched.
     */
    private boolean pageControl;

    public UserFileAdapter() {
        super(R.layout.user_item_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, TFileInfo item) {
        try {
            // Stored names are URL-encoded, and decoding also turns '+' into a space. If decoding
            // is unsupported or the name is malformed, the raw name is shown.
            helper.setText(R.id.textView11, URLDecoder.decode(item.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            helper.setText(R.id.textView11, item.getFile_name());
        }
        helper.setText(R.id.textView12, item.getFile_size_str());
        if(!pageControl){
            String date = dateFormat(item.getAdd_time());
            helper.setText(R.id.textView13, date);
        }
        // The icon is chosen from the raw, still-encoded name, not from the decoded text shown
        // above.
        int filePic = parseFormat(item.getFile_name());
        helper.setImageResource(R.id.imageView7, filePic);
    }

    private String dateFormat(String input){
        String date = "";
        try {
            // A value that cannot be parsed leaves the empty string, so the row shows a blank
            // time.
            date = sdf.format(sdf.parse(input));
        } catch (ParseException e) {}
        return date;
    }

    private int parseFormat(String file_name){
        // The extension is whatever follows the last dot, matched case-sensitively. "a.b.pdf"
        // gives "pdf", while "A.PDF" or "x." fall through to the unknown icon.
        if(file_name.contains(".")){
            String format = file_name.substring(file_name.lastIndexOf(".")+1);
            switch (format){
                case "pdf":
                    return R.drawable.file_icon_pdf;
                case "docx":
                    return R.drawable.file_icon_doc;
                case "doc":
                    return R.drawable.file_icon_doc;
                case "xlsx":
                    return R.drawable.file_icon_xlsx;
                case "other":
                    return R.drawable.file_icon_other;
                case "useless":
                    return R.drawable.file_icon_useless;
            }
            return R.drawable.file_icon_unknow;
        }
        // names without an extension get the document icon
        return R.drawable.file_icon_doc;
    }

    public void setPageControl(boolean pageControl) {
        this.pageControl = pageControl;
    }
}
