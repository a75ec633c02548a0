package com.app.gen_control;

public final class R {
    public static final class color {
        public static final int background=0x7f040002;
        public static final int background_cray=0x7f040005;
        public static final int background_green=0x7f040003;
        public static final int background_orange=0x7f040006;
        public static final int background_purple=0x7f040007;
        public static final int background_red=0x7f040008;
        public static final int background_yellow=0x7f040004;
        public static final int black=0x7f040001;
        public static final int button_normal=0x7f04000a;
        public static final int top_fragment=0x7f040009;
        public static final int white=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int accordion_gray_bottom=0x7f020000;
        public static final int accordion_gray_inner=0x7f020001;
        public static final int accordion_gray_top=0x7f020002;
        public static final int accordion_green_bottom=0x7f020003;
        public static final int accordion_green_inner=0x7f020004;
        public static final int accordion_green_top=0x7f020005;
        public static final int add_circle_w=0x7f020007;
        public static final int button_gray=0x7f02000a;
        public static final int button_green_normal_inner=0x7f02000b;
        public static final int button_light_green=0x7f02000c;
        public static final int button_normal=0x7f02000d;
        public static final int button_normal_bottom=0x7f02000e;
        public static final int button_normal_inner=0x7f02000f;
        public static final int button_normal_no_round_conner=0x7f020010;
        public static final int button_normal_top=0x7f020011;
        public static final int button_option=0x7f020012;
        public static final int button_option_round_left=0x7f020013;
        public static final int button_option_round_left_selected=0x7f020014;
        public static final int button_option_round_right=0x7f020015;
        public static final int button_option_round_right_selected=0x7f020016;
        public static final int button_option_selected=0x7f020017;
        public static final int button_red=0x7f020018;
        public static final int checkbox_control=0x7f020019;
        public static final int del_circle_w=0x7f02001b;
        public static final int disable_control=0x7f02001d;
        public static final int edittext_control=0x7f020022;
        public static final int edittext_control2=0x7f020023;
        public static final int enable=0x7f020024;
        public static final int enable_control=0x7f020025;
        public static final int ic_launcher=0x7f02002d;
        public static final int linearlayout_border_control=0x7f020031;
        public static final int loading=0x7f020032;
        public static final int loading2=0x7f020033;
        public static final int spinner=0x7f020044;
        public static final int spinner_item=0x7f020045;
        public static final int spinner_left=0x7f020046;
        public static final int spinner_mid=0x7f020047;
        public static final int spinner_right=0x7f020048;
        public static final int switch_off=0x7f020049;
        public static final int switch_on=0x7f02004a;
        public static final int top_icon_green=0x7f02004b;
    }
    public static final class id {
        public static final int action_settings=0x7f090025;
    }
    public static final class menu {
        public static final int popup=0x7f08000f;
    }
    public static final class string {
        public static final int action_settings=0x7f060003;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_popup=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
