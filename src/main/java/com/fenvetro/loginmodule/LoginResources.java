package com.fenvetro.loginmodule;

/**
 * Resource ids of the login module, grouped by type. Each field forwards to the generated R class
 * of this module.
 */
public final class LoginResources {

    public static final class IdResources {
        public static final int button = R.id.button;
        public static final int editTextTextPersonName = R.id.editTextTextPersonName;
        public static final int editTextTextPersonName2 = R.id.editTextTextPersonName2;
        public static final int imageView12 = R.id.imageView12;
        public static final int imageView13 = R.id.imageView13;
        public static final int keyboardLayout = R.id.keyboardLayout;
        public static final int textView180 = R.id.textView180;
        public static final int textView181 = R.id.textView181;
        public static final int textView182 = R.id.textView182;
        public static final int textView37 = R.id.textView37;
        public static final int textView38 = R.id.textView38;
        public static final int textView39 = R.id.textView39;
        public static final int textView40 = R.id.textView40;
        public static final int textView43 = R.id.textView43;
        public static final int textView46 = R.id.textView46;
        public static final int textView5 = R.id.textView5;
        public static final int textView8 = R.id.textView8;
        public static final int viewpager2 = R.id.viewpager2;
    }

    public static final class LayoutResources {
        public static final int activity_find_password = R.layout.activity_find_password;
        public static final int activity_guide = R.layout.activity_guide;
        public static final int activity_login = R.layout.activity_login;
        public static final int activity_reset_password = R.layout.activity_reset_password;
        public static final int activity_start = R.layout.activity_start;
        public static final int activity_verificaiton = R.layout.activity_verificaiton;
        public static final int login_dialog_agreement = R.layout.login_dialog_agreement;
    }

    public static final class DrawableResources {
        public static final int base_button_enable = R.drawable.base_button_enable;
        public static final int radio = R.drawable.radio;
        public static final int radio_off = R.drawable.radio_off;
        public static final int shape_login = R.drawable.shape_login;
        public static final int shape_login_input = R.drawable.shape_login_input;
    }

    public static final class StringResources {
        public static final int net_error = R.string.net_error;
        public static final int user_agreement = R.string.user_agreement;
        public static final int write_request = R.string.write_request;
    }
}
