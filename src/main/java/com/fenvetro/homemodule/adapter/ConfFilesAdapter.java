/*
 * Binds TFileInfo rows using the layout and ids from commonmodule's R. Each row shows an
 * extension-based icon, the file name as stored, the size text, and the uploader's name after a
 * fixed label. A constructor flag decides whether imageView5 is hidden on each row.
 */
package com.fenvetro.homemodule.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvetro.commonmodule.R;
import com.fenvetro.databasemodule.room.entity.TFileInfo;

public class ConfFilesAdapter extends BaseQuickAdapter<TFileInfo, BaseViewHolder> {
    /**
     * Read only in convert; when true, every row bound hides imageView5.
     */
    boolean hidemenu=false;
    public ConfFilesAdapter() {
        super(R.layout.home_conf_item_file);
    }
    public ConfFilesAdapter(boolean hidemenu) {
        super(R.layout.home_conf_item_file);
        this.hidemenu=hidemenu;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TFileInfo content) {
        // The icon is a drawable resource id loaded through Glide, with base_image shown if
        // loading fails.
        Glide.with(getContext()).load(parseFormat(content.getFile_name()))
                .error(R.drawable.base_image).into((ImageView) baseViewHolder.findView(R.id.imageView7));
        // Unlike the other file adapters here, the name is shown as stored, without URL decoding.
        baseViewHolder.setText(R.id.textView11,content.getFile_name());
        baseViewHolder.setText(R.id.textView12,content.getFile_size_str());
        baseViewHolder.setText(R.id.textView13,"上传人："+content.user_name);
        // Nothing here sets imageView5 visible again, so with hidemenu false a row keeps whatever
        // visibility its view already has.
        if(hidemenu){
            baseViewHolder.setVisible(R.id.imageView5,false);
        }
    }

    private int parseFormat(String fileName){
        // Unlike the other file adapters, a name with no dot falls back to the unknown icon rather
        // than the doc icon.
        int result= R.drawable.file_icon_unknow;
        if(fileName.contains(".")){
            String ex=fileName.substring(fileName.lastIndexOf(".")+1);
            switch (ex){
                case "pdf" : result=R.drawable.file_icon_pdf;break;
                case "docx" : result=R.drawable.file_icon_doc;break;
                case "doc" : result=R.drawable.file_icon_doc;break;
                case "xlsx" : result= R.drawable.file_icon_xlsx;break;
                case "other" : result=R.drawable.file_icon_other;break;
                case "useless" : result=R.drawable.file_icon_useless;break;
                default: result= R.drawable.file_icon_unknow;
            }

        }

        return result;
    }
}
