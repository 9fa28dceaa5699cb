package com.fenvetro.commonmodule;

/**
 * Resource ids of the common module that other modules read, grouped by type. Each field forwards
 * to the generated R class of this module.
 */
public final class CommonR {

    public static final class CommonId {
        public static final int dialogrecycle = R.id.dialogrecycle;
        public static final int emptyView = R.id.emptyView;
        public static final int imageView4 = R.id.imageView4;
        public static final int imageView7 = R.id.imageView7;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int textView11 = R.id.textView11;
        public static final int textView12 = R.id.textView12;
        public static final int textView13 = R.id.textView13;
        public static final int textView179 = R.id.textView179;
        public static final int textView180 = R.id.textView180;
        public static final int textView181 = R.id.textView181;
        public static final int textView182 = R.id.textView182;
    }

    public static final class CommonLayout {
        public static final int dialog_file_header = R.layout.dialog_file_header;
        public static final int item_dialog_filepicker = R.layout.item_dialog_filepicker;
        public static final int item_dialog_sure_cancel = R.layout.item_dialog_sure_cancel;
        public static final int item_file = R.layout.item_file;
        public static final int view_record_empty = R.layout.view_record_empty;
    }

    public static final class CommonDrawable {
        public static final int file_icon_doc = R.drawable.file_icon_doc;
        public static final int file_icon_unknow = R.drawable.file_icon_unknow;
    }

    public static final class drawable {
        public static final int base_image = R.drawable.base_image;
    }
}
