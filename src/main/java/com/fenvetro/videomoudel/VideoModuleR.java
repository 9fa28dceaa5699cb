package com.fenvetro.videomoudel;

/**
 * Resource ids of this module, grouped by use. Every field forwards to the generated
 * com.fenvetro.videomoudel.R.
 */
public final class VideoModuleR {

    private VideoModuleR() {
    }

    /** View ids (R.id). */
    public static final class IdRes {
        public static final int dialogTitle = R.id.dialogTitle;
        public static final int downLayout = R.id.downLayout;
        public static final int fullScreenLayout = R.id.fullScreenLayout;
        public static final int gv_user_icon = R.id.gv_user_icon;
        public static final int hostLayout = R.id.hostLayout;
        public static final int imageButton = R.id.imageButton;
        public static final int imageView11 = R.id.imageView11;
        public static final int imageView13 = R.id.imageView13;
        public static final int imageView2 = R.id.imageView2;
        public static final int imageView23 = R.id.imageView23;
        public static final int imageView24 = R.id.imageView24;
        public static final int imageView25 = R.id.imageView25;
        public static final int imageView26 = R.id.imageView26;
        public static final int imageView27 = R.id.imageView27;
        public static final int imageView3 = R.id.imageView3;
        public static final int imageView5 = R.id.imageView5;
        public static final int imageView7 = R.id.imageView7;
        public static final int imageView8 = R.id.imageView8;
        public static final int imageView9 = R.id.imageView9;
        public static final int imageViewf9 = R.id.imageViewf9;
        public static final int imageViewme9 = R.id.imageViewme9;
        public static final int imageViewve9 = R.id.imageViewve9;
        public static final int imageViewvo9 = R.id.imageViewvo9;
        public static final int indicator = R.id.indicator;
        public static final int iv_expand = R.id.iv_expand;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int menuTableLayout = R.id.menuTableLayout;
        public static final int progressBar4 = R.id.progressBar4;
        public static final int recycleview = R.id.recycleview;
        public static final int setFileButton = R.id.setFileButton;
        public static final int setSettingutton = R.id.setSettingutton;
        public static final int setVideoButton = R.id.setVideoButton;
        public static final int setVoiceButton = R.id.setVoiceButton;
        public static final int setmanagebutton = R.id.setmanagebutton;
        public static final int surface = R.id.surface;
        public static final int surface1 = R.id.surface1;
        public static final int surface3 = R.id.surface3;
        public static final int surface4 = R.id.surface4;
        public static final int surface6 = R.id.surface6;
        public static final int surface7 = R.id.surface7;
        public static final int surface9 = R.id.surface9;
        public static final int surfaceView3 = R.id.surfaceView3;
        public static final int surfaceView6 = R.id.surfaceView6;
        public static final int surfaceView8 = R.id.surfaceView8;
        public static final int surfaceView9 = R.id.surfaceView9;
        public static final int sv_video = R.id.sv_video;
        public static final int textView11 = R.id.textView11;
        public static final int textView13 = R.id.textView13;
        public static final int textView14 = R.id.textView14;
        public static final int textView179 = R.id.textView179;
        public static final int textView180 = R.id.textView180;
        public static final int textView181 = R.id.textView181;
        public static final int textView2 = R.id.textView2;
        public static final int textView21 = R.id.textView21;
        public static final int textView22 = R.id.textView22;
        public static final int textView27 = R.id.textView27;
        public static final int textView28 = R.id.textView28;
        public static final int textView29 = R.id.textView29;
        public static final int textView3 = R.id.textView3;
        public static final int textView30 = R.id.textView30;
        public static final int textView31 = R.id.textView31;
        public static final int textView32 = R.id.textView32;
        public static final int textView38 = R.id.textView38;
        public static final int textView39 = R.id.textView39;
        public static final int textView40 = R.id.textView40;
        public static final int textView41 = R.id.textView41;
        public static final int textView45 = R.id.textView45;
        public static final int textView46 = R.id.textView46;
        public static final int textView47 = R.id.textView47;
        public static final int textView57 = R.id.textView57;
        public static final int textView59 = R.id.textView59;
        public static final int textView60 = R.id.textView60;
        public static final int textView61 = R.id.textView61;
        public static final int textView62 = R.id.textView62;
        public static final int textView63 = R.id.textView63;
        public static final int textView64 = R.id.textView64;
        public static final int textView65 = R.id.textView65;
        public static final int textView66 = R.id.textView66;
        public static final int textView67 = R.id.textView67;
        public static final int textView72 = R.id.textView72;
        public static final int textView78 = R.id.textView78;
        public static final int textView79 = R.id.textView79;
        public static final int textView80 = R.id.textView80;
        public static final int textView81 = R.id.textView81;
        public static final int textView82 = R.id.textView82;
        public static final int textView83 = R.id.textView83;
        public static final int textView84 = R.id.textView84;
        public static final int textViewf14 = R.id.textViewf14;
        public static final int textViewme14 = R.id.textViewme14;
        public static final int textViewve14 = R.id.textViewve14;
        public static final int textViewvo14 = R.id.textViewvo14;
        public static final int titleView = R.id.titleView;
        public static final int tv_time = R.id.tv_time;
        public static final int videoListLayout = R.id.videoListLayout;
        public static final int view9 = R.id.view9;
    }

    /** View ids (R.id) of the meeting screens and the call page. */
    public static final class ViewIds {
        public static final int LayoutBottom = R.id.LayoutBottom;
        public static final int button = R.id.button;
        public static final int controlLayout = R.id.controlLayout;
        public static final int frameLayout = R.id.frameLayout;
        public static final int fullScreenLayout = R.id.fullScreenLayout;
        public static final int hostLayout = R.id.hostLayout;
        public static final int imageView10 = R.id.imageView10;
        public static final int imageView11 = R.id.imageView11;
        public static final int imageView15 = R.id.imageView15;
        public static final int imageView16 = R.id.imageView16;
        public static final int imageView19 = R.id.imageView19;
        public static final int imageView20 = R.id.imageView20;
        public static final int imageView21 = R.id.imageView21;
        public static final int imageView22 = R.id.imageView22;
        public static final int imageView29 = R.id.imageView29;
        public static final int imageView7 = R.id.imageView7;
        public static final int imageView8 = R.id.imageView8;
        public static final int imageView9 = R.id.imageView9;
        public static final int imageViewf9 = R.id.imageViewf9;
        public static final int imageViewme9 = R.id.imageViewme9;
        public static final int imageViewve9 = R.id.imageViewve9;
        public static final int imageViewvo9 = R.id.imageViewvo9;
        public static final int indicator = R.id.indicator;
        public static final int layoutBottom = R.id.layoutBottom;
        public static final int loadingLayout = R.id.loadingLayout;
        public static final int memeberRecycle = R.id.memeberRecycle;
        public static final int progressBar4 = R.id.progressBar4;
        public static final int recycleFile = R.id.recycleFile;
        public static final int recycleView = R.id.recycleView;
        public static final int recycleview = R.id.recycleview;
        public static final int relativeLayout2 = R.id.relativeLayout2;
        public static final int relativeLayout3 = R.id.relativeLayout3;
        public static final int setFileButton = R.id.setFileButton;
        public static final int setSettingutton = R.id.setSettingutton;
        public static final int setVideoButton = R.id.setVideoButton;
        public static final int setVoiceButton = R.id.setVoiceButton;
        public static final int setmanagebutton = R.id.setmanagebutton;
        public static final int surfaceView3 = R.id.surfaceView3;
        public static final int surfaceView4 = R.id.surfaceView4;
        public static final int surfaceView5 = R.id.surfaceView5;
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
        public static final int textView13 = R.id.textView13;
        public static final int textView14 = R.id.textView14;
        public static final int textView39 = R.id.textView39;
        public static final int textView40 = R.id.textView40;
        public static final int textView46 = R.id.textView46;
        public static final int textView53 = R.id.textView53;
        public static final int textView55 = R.id.textView55;
        public static final int textView56 = R.id.textView56;
        public static final int textView58 = R.id.textView58;
        public static final int textView71 = R.id.textView71;
        public static final int textView8 = R.id.textView8;
        public static final int textView85 = R.id.textView85;
        public static final int textView86 = R.id.textView86;
        public static final int textView89 = R.id.textView89;
        public static final int textView9 = R.id.textView9;
        public static final int textView90 = R.id.textView90;
        public static final int textView91 = R.id.textView91;
        public static final int textViewf14 = R.id.textViewf14;
        public static final int textViewme14 = R.id.textViewme14;
        public static final int textViewve14 = R.id.textViewve14;
        public static final int textViewvo14 = R.id.textViewvo14;
        public static final int titleView = R.id.titleView;
        public static final int titleview = R.id.titleview;
        public static final int videoListLayout = R.id.videoListLayout;
        public static final int view12 = R.id.view12;
        public static final int view19 = R.id.view19;
        public static final int view21 = R.id.view21;
    }

    /** Layouts (R.layout). */
    public static final class LayoutIds {
        public static final int activity_conf_members = R.layout.activity_conf_members;
        public static final int activity_meeting_file = R.layout.activity_meeting_file;
        public static final int activity_meeting_video = R.layout.activity_meeting_video;
        public static final int activity_member_manage = R.layout.activity_member_manage;
        public static final int activity_video_set = R.layout.activity_video_set;
        public static final int activity_video_test = R.layout.activity_video_test;
        public static final int float_view_video = R.layout.float_view_video;
        public static final int fragment_group = R.layout.fragment_group;
        public static final int fragment_tele_phone = R.layout.fragment_tele_phone;
        public static final int item_conf_member = R.layout.item_conf_member;
        public static final int item_dialog_file = R.layout.item_dialog_file;
        public static final int item_dialog_microphone = R.layout.item_dialog_microphone;
        public static final int video_dialog_conf_detail = R.layout.video_dialog_conf_detail;
        public static final int video_dialog_confmember_control = R.layout.video_dialog_confmember_control;
        public static final int video_item_chat_text = R.layout.video_item_chat_text;
        public static final int video_item_chat_time = R.layout.video_item_chat_time;
        public static final int video_item_chatm_text = R.layout.video_item_chatm_text;
        public static final int video_item_conference_member = R.layout.video_item_conference_member;
        public static final int video_recycleview_adapter_conference = R.layout.video_recycleview_adapter_conference;
        public static final int video_view_adapter_conference = R.layout.video_view_adapter_conference;
        public static final int view_video_leave = R.layout.view_video_leave;
    }

    /** Drawables (R.drawable). */
    public static final class DrawableRes {
        public static final int file_icon_doc = R.drawable.file_icon_doc;
        public static final int file_icon_other = R.drawable.file_icon_other;
        public static final int file_icon_pdf = R.drawable.file_icon_pdf;
        public static final int file_icon_unknow = R.drawable.file_icon_unknow;
        public static final int file_icon_useless = R.drawable.file_icon_useless;
        public static final int file_icon_xlsx = R.drawable.file_icon_xlsx;
        public static final int microphone_forbid = R.drawable.microphone_forbid;
        public static final int microphone_on = R.drawable.microphone_on;
        public static final int video_nav_camera = R.drawable.video_nav_camera;
        public static final int video_nav_camera_off = R.drawable.video_nav_camera_off;
        public static final int video_nav_micro = R.drawable.video_nav_micro;
        public static final int video_nav_micro_off = R.drawable.video_nav_micro_off;
        public static final int video_nav_voice = R.drawable.video_nav_voice;
        public static final int video_nav_voice_off = R.drawable.video_nav_voice_off;
        public static final int video_off = R.drawable.video_off;
        public static final int video_on = R.drawable.video_on;
        public static final int video_phone_camera_off = R.drawable.video_phone_camera_off;
        public static final int video_phone_camera_on = R.drawable.video_phone_camera_on;
        public static final int video_phone_micro_off = R.drawable.video_phone_micro_off;
        public static final int video_phone_micro_on = R.drawable.video_phone_micro_on;
        public static final int video_phone_speech_off = R.drawable.video_phone_speech_off;
        public static final int video_phone_speech_on = R.drawable.video_phone_speech_on;
        public static final int voice_ing = R.drawable.voice_ing;
        public static final int voice_off = R.drawable.voice_off;
    }

    /** Strings (R.string). */
    public static final class StringRes {
        public static final int dialog_title = R.string.dialog_title;
    }

    /** View ids (R.id) of the conference chat dialog. */
    public static final class VideoId {
        public static final int imageView28 = R.id.imageView28;
        public static final int recycleView = R.id.recycleView;
        public static final int textView88 = R.id.textView88;
    }

    /** Layout of the conference chat dialog (R.layout). */
    public static final class VideoLayout {
        public static final int video_dialog_conf_chat = R.layout.video_dialog_conf_chat;
    }

    /** Drawable of the conference chat dialog (R.drawable). */
    public static final class VideoDrawable {
        public static final int shape_corner15_up = R.drawable.shape_corner15_up;
    }
}
