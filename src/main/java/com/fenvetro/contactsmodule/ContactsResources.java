package com.fenvetro.contactsmodule;

/**
 * Resource ids of the contacts module, grouped by type. Each field forwards
 * to the generated R class of this module.
 */
public final class ContactsResources {

    public static final class Layout {
        public static final int activity_choice_contacts = R.layout.activity_choice_contacts;
        public static final int activity_choice_group = R.layout.activity_choice_group;
        public static final int activity_choice_search = R.layout.activity_choice_search;
        public static final int activity_choiced_contacts = R.layout.activity_choiced_contacts;
        public static final int activity_contact_detail = R.layout.activity_contact_detail;
        public static final int activity_contact_detail2 = R.layout.activity_contact_detail2;
        public static final int activity_group_detail = R.layout.activity_group_detail;
        public static final int activity_report_detail = R.layout.activity_report_detail;
        public static final int activity_search_result = R.layout.activity_search_result;
        public static final int contact_dialog_forward = R.layout.contact_dialog_forward;
        public static final int contact_dialog_group_delete = R.layout.contact_dialog_group_delete;
        public static final int contact_group_contact = R.layout.contact_group_contact;
        public static final int contact_group_create = R.layout.contact_group_create;
        public static final int contact_group_detail_count = R.layout.contact_group_detail_count;
        public static final int contact_item_choice_contact = R.layout.contact_item_choice_contact;
        public static final int contact_item_choice_group = R.layout.contact_item_choice_group;
        public static final int contact_item_choice_index = R.layout.contact_item_choice_index;
        public static final int contact_item_choice_intop = R.layout.contact_item_choice_intop;
        public static final int contact_item_contact = R.layout.contact_item_contact;
        public static final int contact_item_forward_multiple = R.layout.contact_item_forward_multiple;
        public static final int contact_item_search = R.layout.contact_item_search;
        public static final int contact_item_select_contact = R.layout.contact_item_select_contact;
        public static final int contact_view_search = R.layout.contact_view_search;
        public static final int item_contact_request = R.layout.item_contact_request;
        public static final int item_request_head = R.layout.item_request_head;
        public static final int item_search_chat = R.layout.item_search_chat;
        public static final int item_search_checkmore = R.layout.item_search_checkmore;
        public static final int item_search_index = R.layout.item_search_index;
        public static final int layout_empty = R.layout.layout_empty;
        public static final int multiple_dialog_forward = R.layout.multiple_dialog_forward;
        public static final int view_record_empty = R.layout.view_record_empty;
    }

    public static final class Id {
        public static final int btn_cancle = R.id.btn_cancle;
        public static final int btn_send = R.id.btn_send;
        public static final int button = R.id.button;
        public static final int button4 = R.id.button4;
        public static final int button5 = R.id.button5;
        public static final int contactlayout = R.id.contactlayout;
        public static final int container = R.id.container;
        public static final int editText2 = R.id.editText2;
        public static final int editTextTextPersonName = R.id.editTextTextPersonName;
        public static final int editTextTextPersonName2 = R.id.editTextTextPersonName2;
        public static final int et_msg = R.id.et_msg;
        public static final int groupBottomLayout = R.id.groupBottomLayout;
        public static final int groupCreateBottomLayout = R.id.groupCreateBottomLayout;
        public static final int groupManagerLayout = R.id.groupManagerLayout;
        public static final int imageView10 = R.id.imageView10;
        public static final int imageView11 = R.id.imageView11;
        public static final int imageView12 = R.id.imageView12;
        public static final int imageView13 = R.id.imageView13;
        public static final int imageView14 = R.id.imageView14;
        public static final int imageView15 = R.id.imageView15;
        public static final int imageView17 = R.id.imageView17;
        public static final int imageView18 = R.id.imageView18;
        public static final int imageView5 = R.id.imageView5;
        public static final int imageView6 = R.id.imageView6;
        public static final int imageView8 = R.id.imageView8;
        public static final int imageView9 = R.id.imageView9;
        public static final int iv_add = R.id.iv_add;
        public static final int iv_check = R.id.iv_check;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_img = R.id.iv_img;
        public static final int iv_usericon = R.id.iv_usericon;
        public static final int ll_bottom = R.id.ll_bottom;
        public static final int ll_clear = R.id.ll_clear;
        public static final int ll_delete = R.id.ll_delete;
        public static final int ll_feedback = R.id.ll_feedback;
        public static final int ll_search = R.id.ll_search;
        public static final int notContactLayout = R.id.notContactLayout;
        public static final int phone1 = R.id.phone1;
        public static final int recycleView = R.id.recycleView;
        public static final int recycleview = R.id.recycleview;
        public static final int remarkLayout = R.id.remarkLayout;
        public static final int rquestHeadView = R.id.rquestHeadView;
        public static final int sl_search = R.id.sl_search;
        public static final int textView15 = R.id.textView15;
        public static final int textView16 = R.id.textView16;
        public static final int textView180 = R.id.textView180;
        public static final int textView181 = R.id.textView181;
        public static final int textView182 = R.id.textView182;
        public static final int textView23 = R.id.textView23;
        public static final int textView25 = R.id.textView25;
        public static final int textView40 = R.id.textView40;
        public static final int textView43 = R.id.textView43;
        public static final int textView44 = R.id.textView44;
        public static final int textView45 = R.id.textView45;
        public static final int textView46 = R.id.textView46;
        public static final int textView52 = R.id.textView52;
        public static final int textView53 = R.id.textView53;
        public static final int textView54 = R.id.textView54;
        public static final int textView55 = R.id.textView55;
        public static final int textView56 = R.id.textView56;
        public static final int textView57 = R.id.textView57;
        public static final int textView59 = R.id.textView59;
        public static final int textView60 = R.id.textView60;
        public static final int textView63 = R.id.textView63;
        public static final int textView64 = R.id.textView64;
        public static final int textView66 = R.id.textView66;
        public static final int textView67 = R.id.textView67;
        public static final int textView68 = R.id.textView68;
        public static final int textView69 = R.id.textView69;
        public static final int titleview = R.id.titleview;
        public static final int tl_tabs = R.id.tl_tabs;
        public static final int tv_checked = R.id.tv_checked;
        public static final int tv_contact_name = R.id.tv_contact_name;
        public static final int tv_contect = R.id.tv_contect;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_exit = R.id.tv_exit;
        public static final int tv_index = R.id.tv_index;
        public static final int tv_send = R.id.tv_send;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_username = R.id.tv_username;
        public static final int view12 = R.id.view12;
        public static final int vp_result = R.id.vp_result;
    }

    public static final class ContactDrawableIds {
        public static final int app_contacts_group = R.drawable.app_contacts_group;
        public static final int base_image = R.drawable.base_image;
        public static final int contact_group_add = R.drawable.contact_group_add;
        public static final int contact_group_delete = R.drawable.contact_group_delete;
        public static final int contact_shape_rect_phone = R.drawable.contact_shape_rect_phone;
        public static final int contact_shape_rect_uncheck = R.drawable.contact_shape_rect_uncheck;
        public static final int ic_dashbord = R.drawable.ic_dashbord;
        public static final int radio = R.drawable.radio;
        public static final int radio_off = R.drawable.radio_off;
        public static final int radio_uncheck = R.drawable.radio_uncheck;
    }

    public static final class ContactColorIds {
        public static final int text_color1 = R.color.text_color1;
    }

    public static final class Styleable {
        public static final int[] SearchLayout = R.styleable.SearchLayout;
        public static final int SearchLayout_editable = R.styleable.SearchLayout_editable;
    }
}
