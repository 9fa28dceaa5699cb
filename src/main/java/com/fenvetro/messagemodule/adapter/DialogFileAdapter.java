/*
 * Binds TFileInfo rows into the item_dialog_file layout. Each row shows the URL-decoded file name,
 * the preformatted size string and an icon chosen from the file name's extension.
 */
package com.fenvetro.messagemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.messagemodule.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DialogFileAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder> implements LoadMoreModule {

    public DialogFileAdapter() {
        super(R.layout.item_dialog_file);
    }

    @Override
    protected void convert(BaseViewHolder holder, TFileInfo item) {
        try {
            // Decodes percent escapes and '+', so "a%20b.pdf" shows as "a b.pdf". A malformed
            // escape such as a lone "%" throws IllegalArgumentException, and the raw name is shown
            // instead.
            holder.setText(R.id.textView21, URLDecoder.decode(item.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            holder.setText(R.id.textView21, item.getFile_name());
        }
        holder.setText(R.id.textView22, item.getFile_size_str());
        // The icon is picked from the undecoded name.
        holder.setImageResource(R.id.imageView3, parseFormat(item.getFile_name()));
    }

    /**
     * Matches the text after the last dot, case-sensitively. "report.final.PDF" yields "PDF",
     * which falls to the unknown icon, while a name with no dot gets the doc icon.
     */
    private int parseFormat(String head) {
        if (head.contains(".")) {
            String ends = head.substring(head.lastIndexOf(".") + 1);
            switch (ends) {
                case "pdf":
                    return R.drawable.file_icon_pdf;
                case "docx":
                case "doc":
                    return R.drawable.file_icon_doc;
                case "xlsx":
                    return R.drawable.file_icon_xlsx;
                case "other":
                    return R.drawable.file_icon_other;
                case "useless":
                    return R.drawable.file_icon_useless;
                default:
                    return R.drawable.file_icon_unknow;
            }

        } else {
            return R.drawable.file_icon_doc;
        }
    }
}
