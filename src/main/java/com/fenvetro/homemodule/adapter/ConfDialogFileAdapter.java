/*
 * Binds TFileInfo rows in the item_dialog_file layout. Each row shows the decoded file name, the
 * size text and an icon chosen from the name's extension. The class implements the library's
 * LoadMoreModule, so a load-more footer can be attached to the list.
 */
package com.fenvetro.homemodule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.homemodule.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ConfDialogFileAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder> implements LoadMoreModule {
    public ConfDialogFileAdapter() {
        super(R.layout.item_dialog_file);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TFileInfo content) {
        // The name is URL-decoded for display, so "a+b%20c.pdf" shows as "a b c.pdf". If the
        // charset is rejected or the name is not valid encoded text, the raw name is shown instead.
        try {
            baseViewHolder.setText(R.id.textView21, URLDecoder.decode(content.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            baseViewHolder.setText(R.id.textView21, content.getFile_name());
        }
        baseViewHolder.setText(R.id.textView22,content.getFile_size_str());
        // The icon is chosen from the raw name, not the decoded one, so an encoded dot such as %2E
        // is not treated as an extension separator.
        baseViewHolder.setImageResource(R.id.imageView3, parseFormat(content.getFile_name()));
    }

    /**
     * Picks the icon from the text after the last dot, matched case-sensitively. For example,
     * "plan.v2.pdf" gives the pdf icon, while "plan.PDF" and "plan." fall to the unknown icon. A
     * name with no dot keeps the doc icon, and a null name throws at contains.
     */
    private int parseFormat(String fileName) {
        int result = R.drawable.file_icon_doc;
        if (fileName.contains(".")) {
            String ex = fileName.substring(fileName.lastIndexOf(".") + 1);
            switch (ex) {
                case "pdf":
                    result = R.drawable.file_icon_pdf;
                    break;
                case "docx":
                    result = R.drawable.file_icon_doc;
                    break;
                case "doc":
                    result = R.drawable.file_icon_doc;
                    break;
                case "xlsx":
                    result = R.drawable.file_icon_xlsx;
                    break;
                case "other":
                    result = R.drawable.file_icon_other;
                    break;
                case "useless":
                    result = R.drawable.file_icon_useless;
                    break;
                default:
                    result = R.drawable.file_icon_unknow;
            }

        }

        return result;
    }
}
