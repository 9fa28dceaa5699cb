package com.fenvetro.usermodule;

/**
 * Resource ids of the user module, grouped by type. Each field forwards
 * to the generated R class of this module.
 */
public final class R2 {

    public static final class LayoutIds {
        public static final int activity_invitation = R.layout.activity_invitation;
        public static final int activity_iser_info = R.layout.activity_iser_info;
        public static final int activity_phone_verification = R.layout.activity_phone_verification;
        public static final int activity_ret_name = R.layout.activity_ret_name;
        public static final int activity_user_comment = R.layout.activity_user_comment;
        public static final int activity_user_detail = R.layout.activity_user_detail;
        public static final int activity_user_file = R.layout.activity_user_file;
        public static final int activity_user_history = R.layout.activity_user_history;
        public static final int activity_user_meeting_record = R.layout.activity_user_meeting_record;
        public static final int activity_version_copy = R.layout.activity_version_copy;
        public static final int item_file_header = R.layout.item_file_header;
        public static final int user_item_file = R.layout.user_item_file;
        public static final int user_video_set = R.layout.user_video_set;
        public static final int view_record_empty = R.layout.view_record_empty;
    }

    public static final class ViewIds {
        public static final int button2 = R.id.button2;
        public static final int button3 = R.id.button3;
        public static final int changePasswordLayout = R.id.changePasswordLayout;
        public static final int confFile = R.id.confFile;
        public static final int editText = R.id.editText;
        public static final int editText2 = R.id.editText2;
        public static final int editTextTextPersonName4 = R.id.editTextTextPersonName4;
        public static final int editTextTextPersonName5 = R.id.editTextTextPersonName5;
        public static final int headPortraitLayout = R.id.headPortraitLayout;
        public static final int imageView10 = R.id.imageView10;
        public static final int imageView13 = R.id.imageView13;
        public static final int imageView15 = R.id.imageView15;
        public static final int imageView16 = R.id.imageView16;
        public static final int imageView3 = R.id.imageView3;
        public static final int imageView4 = R.id.imageView4;
        public static final int imageView5 = R.id.imageView5;
        public static final int imageView6 = R.id.imageView6;
        public static final int imageView7 = R.id.imageView7;
        public static final int imageView8 = R.id.imageView8;
        public static final int imageView9 = R.id.imageView9;
        public static final int imageViewBack = R.id.imageViewBack;
        public static final int include = R.id.include;
        public static final int llBtn = R.id.llBtn;
        public static final int nameLayout = R.id.nameLayout;
        public static final int phone1 = R.id.phone1;
        public static final int progressBar4 = R.id.progressBar4;
        public static final int recycleview = R.id.recycleview;
        public static final int swipeRefreshlayout = R.id.swipeRefreshlayout;
        public static final int switch1 = R.id.switch1;
        public static final int switch2 = R.id.switch2;
        public static final int switch3 = R.id.switch3;
        public static final int switch4 = R.id.switch4;
        public static final int switch5 = R.id.switch5;
        public static final int switch6 = R.id.switch6;
        public static final int switch7 = R.id.switch7;
        public static final int textView10 = R.id.textView10;
        public static final int textView11 = R.id.textView11;
        public static final int textView12 = R.id.textView12;
        public static final int textView13 = R.id.textView13;
        public static final int textView15 = R.id.textView15;
        public static final int textView16 = R.id.textView16;
        public static final int textView168 = R.id.textView168;
        public static final int textView18 = R.id.textView18;
        public static final int textView181 = R.id.textView181;
        public static final int textView19 = R.id.textView19;
        public static final int textView2 = R.id.textView2;
        public static final int textView20 = R.id.textView20;
        public static final int textView23 = R.id.textView23;
        public static final int textView25 = R.id.textView25;
        public static final int textView44 = R.id.textView44;
        public static final int textView47 = R.id.textView47;
        public static final int textView48 = R.id.textView48;
        public static final int textView49 = R.id.textView49;
        public static final int textView51 = R.id.textView51;
        public static final int textView52 = R.id.textView52;
        public static final int textView58 = R.id.textView58;
        public static final int textView6 = R.id.textView6;
        public static final int textView71 = R.id.textView71;
        public static final int textView8 = R.id.textView8;
        public static final int textView80 = R.id.textView80;
        public static final int textView81 = R.id.textView81;
        public static final int textView9 = R.id.textView9;
        public static final int textViewc6 = R.id.textViewc6;
        public static final int textViewe8 = R.id.textViewe8;
        public static final int textViewf8 = R.id.textViewf8;
        public static final int textViewin8 = R.id.textViewin8;
        public static final int textViewn8 = R.id.textViewn8;
        public static final int textViewp8 = R.id.textViewp8;
        public static final int textViews8 = R.id.textViews8;
        public static final int titleview = R.id.titleview;
        public static final int tvUnrigister = R.id.tvUnrigister;
        public static final int updateLayout = R.id.updateLayout;
        public static final int view12 = R.id.view12;
        public static final int view19 = R.id.view19;
        public static final int view4 = R.id.view4;
    }

    public static final class DrawableIds {
        public static final int base_shape_speech_bg = R.drawable.base_shape_speech_bg;
        public static final int comment_addimg = R.drawable.comment_addimg;
        public static final int file_icon_doc = R.drawable.file_icon_doc;
        public static final int file_icon_other = R.drawable.file_icon_other;
        public static final int file_icon_pdf = R.drawable.file_icon_pdf;
        public static final int file_icon_unknow = R.drawable.file_icon_unknow;
        public static final int file_icon_useless = R.drawable.file_icon_useless;
        public static final int file_icon_xlsx = R.drawable.file_icon_xlsx;
        public static final int shape_addmeeting = R.drawable.shape_addmeeting;
    }

    public static final class string {
        public static final int album_request = R.string.album_request;
        public static final int camera_request = R.string.camera_request;
        public static final int write_request = R.string.write_request;
    }

    public static final class layout {
        public static final int activity_version_copy = R.layout.activity_version_copy;
    }
}
