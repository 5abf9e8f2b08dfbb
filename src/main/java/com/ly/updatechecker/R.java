package com.ly.updatechecker;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int reward_btn = 2131952015;
        public static final int reward_content = 2131952016;
        public static final int reward_title = 2131952017;
        public static final int update_dialog_cancel = 2131952100;
        public static final int update_dialog_content_1 = 2131952101;
        public static final int update_dialog_content_2 = 2131952102;
        public static final int update_dialog_content_3 = 2131952103;
        public static final int update_dialog_quit = 2131952104;
        public static final int update_dialog_title_1 = 2131952105;
        public static final int update_dialog_title_2 = 2131952106;
        public static final int update_dialog_title_3 = 2131952107;
        public static final int update_dialog_update = 2131952108;
    }
}
