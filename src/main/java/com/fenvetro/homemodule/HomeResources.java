package com.fenvetro.homemodule;

/**
 * Resource ids of the home module, grouped by type. Each field forwards
 * to the generated R class of this module.
 */
public final class HomeResources {

    public static final class Layout {
        public static final int activity_add_meeting = R.layout.activity_add_meeting;
        public static final int activity_add_mem_user = R.layout.activity_add_mem_user;
        public static final int activity_add_member = R.layout.activity_add_member;
        public static final int activity_meeting_detial = R.layout.activity_meeting_detial;
        public static final int activity_start_meeting = R.layout.activity_start_meeting;
        public static final int activity_user_info_read = R.layout.activity_user_info_read;
        public static final int home_conf_item_file = R.layout.home_conf_item_file;
        public static final int home_item_conf_contact = R.layout.home_item_conf_contact;
        public static final int item_dialog_file = R.layout.item_dialog_file;
    }

    public static final class Drawable2 {
        public static final int base_image = R.drawable.base_image;
        public static final int file_icon_doc = R.drawable.file_icon_doc;
        public static final int file_icon_other = R.drawable.file_icon_other;
        public static final int file_icon_pdf = R.drawable.file_icon_pdf;
        public static final int file_icon_unknow = R.drawable.file_icon_unknow;
        public static final int file_icon_useless = R.drawable.file_icon_useless;
        public static final int file_icon_xlsx = R.drawable.file_icon_xlsx;
        public static final int shape_view_line = R.drawable.shape_view_line;
        public static final int view_table_corner = R.drawable.view_table_corner;
    }

    public static final class Id {
        public static final int addMem = R.id.addMem;
        public static final int addMemberLayout = R.id.addMemberLayout;
        public static final int addUserFile = R.id.addUserFile;
        public static final int button2 = R.id.button2;
        public static final int button3 = R.id.button3;
        public static final int editText8 = R.id.editText8;
        public static final int editText9 = R.id.editText9;
        public static final int expandableListView = R.id.expandableListView;
        public static final int imageView11 = R.id.imageView11;
        public static final int imageView12 = R.id.imageView12;
        public static final int imageView13 = R.id.imageView13;
        public static final int imageView15 = R.id.imageView15;
        public static final int imageView3 = R.id.imageView3;
        public static final int imageView5 = R.id.imageView5;
        public static final int imageView7 = R.id.imageView7;
        public static final int passwordLayout = R.id.passwordLayout;
        public static final int recycleview = R.id.recycleview;
        public static final int stateView = R.id.stateView;
        public static final int switch4 = R.id.switch4;
        public static final int textView10 = R.id.textView10;
        public static final int textView11 = R.id.textView11;
        public static final int textView12 = R.id.textView12;
        public static final int textView13 = R.id.textView13;
        public static final int textView2 = R.id.textView2;
        public static final int textView21 = R.id.textView21;
        public static final int textView22 = R.id.textView22;
        public static final int textView24 = R.id.textView24;
        public static final int textView25 = R.id.textView25;
        public static final int textView27 = R.id.textView27;
        public static final int textView30 = R.id.textView30;
        public static final int textView32 = R.id.textView32;
        public static final int textView33 = R.id.textView33;
        public static final int textView4 = R.id.textView4;
        public static final int textView40 = R.id.textView40;
        public static final int textView5 = R.id.textView5;
        public static final int textView59 = R.id.textView59;
        public static final int textView6 = R.id.textView6;
        public static final int textView7 = R.id.textView7;
        public static final int textView8 = R.id.textView8;
        public static final int textView9 = R.id.textView9;
        public static final int textViewc32 = R.id.textViewc32;
        public static final int textViewc5 = R.id.textViewc5;
        public static final int textViewc6 = R.id.textViewc6;
        public static final int textViewm5 = R.id.textViewm5;
        public static final int textViewm6 = R.id.textViewm6;
        public static final int textViewp5 = R.id.textViewp5;
        public static final int textViewp6 = R.id.textViewp6;
        public static final int textViewt5 = R.id.textViewt5;
        public static final int textViewt6 = R.id.textViewt6;
        public static final int titleview = R.id.titleview;
        public static final int userDefImg = R.id.userDefImg;
        public static final int view10 = R.id.view10;
        public static final int view11 = R.id.view11;
        public static final int view3 = R.id.view3;
        public static final int view4 = R.id.view4;
    }

    public static final class layout {
        public static final int activity_add_meeting = R.layout.activity_add_meeting;
        public static final int activity_add_mem_user = R.layout.activity_add_mem_user;
        public static final int activity_add_member = R.layout.activity_add_member;
        public static final int activity_start_meeting = R.layout.activity_start_meeting;
    }

    public static final class string {
        public static final int unitPerson = R.string.unitPerson;
    }

    public static final class id {
        public static final int button = R.id.button;
        public static final int editText2 = R.id.editText2;
        public static final int editTextn = R.id.editTextn;
        public static final int switch1 = R.id.switch1;
        public static final int switch2 = R.id.switch2;
        public static final int textView2 = R.id.textView2;
        public static final int textView4 = R.id.textView4;
        public static final int textViewn3 = R.id.textViewn3;
        public static final int titleview = R.id.titleview;
        public static final int touristLayout = R.id.touristLayout;
        public static final int view2 = R.id.view2;
        public static final int view5 = R.id.view5;
    }
}
