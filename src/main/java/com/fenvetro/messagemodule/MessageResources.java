package com.fenvetro.messagemodule;

/**
 * Resource ids of the message module, grouped by type. Each field forwards
 * to the generated R class of this module.
 */
public final class MessageResources {

    public static final class LayoutRes {
        public static final int activity_sys_notification_message = R.layout.activity_sys_notification_message;
        public static final int dialog_audio = R.layout.dialog_audio;
        public static final int dialog_resend = R.layout.dialog_resend;
        public static final int item_dialog_file = R.layout.item_dialog_file;
        public static final int message_item_notification = R.layout.message_item_notification;
        public static final int msg_view_dialog_ctrl_msg = R.layout.msg_view_dialog_ctrl_msg;
        public static final int notification_remote_phonecall = R.layout.notification_remote_phonecall;
        public static final int view_record_empty = R.layout.view_record_empty;
    }

    public static final class IdRes {
        public static final int imageView12 = R.id.imageView12;
        public static final int imageView15 = R.id.imageView15;
        public static final int imageView18 = R.id.imageView18;
        public static final int imageView3 = R.id.imageView3;
        public static final int iv_arrow_down = R.id.iv_arrow_down;
        public static final int iv_arrow_top = R.id.iv_arrow_top;
        public static final int recycleView = R.id.recycleView;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int textView180 = R.id.textView180;
        public static final int textView181 = R.id.textView181;
        public static final int textView182 = R.id.textView182;
        public static final int textView20 = R.id.textView20;
        public static final int textView21 = R.id.textView21;
        public static final int textView22 = R.id.textView22;
        public static final int textView48 = R.id.textView48;
        public static final int textView60 = R.id.textView60;
        public static final int textView71 = R.id.textView71;
        public static final int textView72 = R.id.textView72;
        public static final int textView73 = R.id.textView73;
        public static final int textView74 = R.id.textView74;
        public static final int textView75 = R.id.textView75;
        public static final int textView76 = R.id.textView76;
        public static final int textView77 = R.id.textView77;
        public static final int tv_call = R.id.tv_call;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_contact = R.id.tv_contact;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_pop_forward = R.id.tv_pop_forward;
    }

    public static final class StyleRes {
        public static final int CustomDialog = R.style.CustomDialog;
    }

    public static final class DrawableIds {
        public static final int file_icon_doc = R.drawable.file_icon_doc;
        public static final int file_icon_other = R.drawable.file_icon_other;
        public static final int file_icon_pdf = R.drawable.file_icon_pdf;
        public static final int file_icon_unknow = R.drawable.file_icon_unknow;
        public static final int file_icon_useless = R.drawable.file_icon_useless;
        public static final int file_icon_xlsx = R.drawable.file_icon_xlsx;
        public static final int msg_add_video = R.drawable.msg_add_video;
        public static final int msg_chat_invitation = R.drawable.msg_chat_invitation;
        public static final int msg_speech_error = R.drawable.msg_speech_error;
        public static final int msg_speech_reback = R.drawable.msg_speech_reback;
        public static final int msg_speechvoice_1 = R.drawable.msg_speechvoice_1;
        public static final int picture_image_placeholder = R.drawable.picture_image_placeholder;
        public static final int shape_dot1 = R.drawable.shape_dot1;
        public static final int shape_dot3 = R.drawable.shape_dot3;
        public static final int shape_head_portrait = R.drawable.shape_head_portrait;
    }

    public static final class StringRes {
        public static final int app_name = R.string.app_name;
        public static final int notification_conference_running = R.string.notification_conference_running;
    }

    public static final class MipmapRes {
        public static final int ic_launcher = R.mipmap.ic_launcher;
        public static final int ic_launcher_round = R.mipmap.ic_launcher_round;
    }

    public static final class ColorRes {
        public static final int text_color1 = R.color.text_color1;
        public static final int text_color4 = R.color.text_color4;
        public static final int text_color6 = R.color.text_color6;
    }
}
