/*
 * Binds conference file records to rows of a dialog list through BaseQuickAdapter. Each row shows
 * the decoded file name, the size text and an extension icon, but no add time. Layout, ids and
 * drawables come from this module's R class. The extension rules match ConfFileAdapter, so the
 * same name gets the same icon in both lists.
 */
package com.fenvetro.videomoudel.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.databasemodule.room.entity.TFileInfo;
import com.fenvetro.videomoudel.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Implementing LoadMoreModule makes BaseQuickAdapter attach its load-more module, so more rows can
 * be paged in through loadMoreModule.
 */
public class ConfFileDialogAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder>
        implements LoadMoreModule {

    public ConfFileDialogAdapter() {
        super(R.layout.item_dialog_file);
    }

    @Override
    protected void convert(BaseViewHolder holder, TFileInfo item) {
        try {
            // Decodes the URL-encoded name as UTF-8 and falls back to the raw name if the charset
            // is reported unsupported or the name is malformed.
            holder.setText(R.id.textView21, URLDecoder.decode(item.getFile_name(), "utf-8"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            holder.setText(R.id.textView21, item.getFile_name());
        }
        holder.setText(R.id.textView22, item.getFile_size_str());
        // The icon is chosen from the raw, undecoded name.
        holder.setImageResource(R.id.imageView3, parseFormat(item.getFile_name()));
    }

    /**
     * Uses the same mapping as ConfFileAdapter.parseFormat, with the text after the last dot
     * matched case-sensitively. "deck.xlsx" gives the xlsx icon, while "deck.XLSX" and "deck.xls"
     * give the unknown icon. Only the order of the useless and other cases differs, which changes
     * no result.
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
                case "useless":
                    value = USELESS;
                    break;
                case "other":
                    value = OTHER;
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
                case USELESS:
                    imgRes = R.drawable.file_icon_useless;
                    break;
                case OTHER:
                    imgRes = R.drawable.file_icon_other;
                    break;
                default:
                    imgRes = R.drawable.file_icon_unknow;
                    break;
            }
        } else {
            // Dotless names get the doc icon.
            imgRes = R.drawable.file_icon_doc;
        }
        return imgRes;
    }

    private static final String PDF = "pdf";
    private static final String WORD = "doc";
    private static final String EXCEL = "xlsx";
    private static final String OTHER = "other";
    private static final String USELESS = "useless";
}
