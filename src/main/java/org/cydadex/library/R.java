package org.cydadex.library;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int brown = 0x7f060045;
        public static final int quit_border = 0x7f0600e6;
        public static final int quit_content_bg = 0x7f0600e7;
        public static final int white_overlay = 0x7f060103;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dialog_title_font = 0x7f0700b0;
        public static final int rt_content = 0x7f0702de;
        public static final int rt_title = 0x7f0702df;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int aixin_25 = 0x7f08005d;
        public static final int aixin_40 = 0x7f08005e;
        public static final int fang_25 = 0x7f0802a0;
        public static final int fang_40 = 0x7f0802a1;
        public static final int heitao_25 = 0x7f080358;
        public static final int heitao_40 = 0x7f080359;
        public static final int meihua_25 = 0x7f080491;
        public static final int meihua_40 = 0x7f080492;
        public static final int star20 = 0x7f080554;
        public static final int star40 = 0x7f080555;

        private drawable() {
        }
    }

    public static final class string {
        public static final int auto_complete_title = 0x7f130064;
        public static final int cancel = 0x7f130069;
        public static final int confirm_reset_game_stat = 0x7f130085;
        public static final int dialog_close = 0x7f13009f;
        public static final int dialog_quit_message = 0x7f1300a2;
        public static final int dialog_theme_card = 0x7f1300a4;
        public static final int dialog_theme_cardback = 0x7f1300a5;
        public static final int dialog_theme_gameback = 0x7f1300a6;
        public static final int help_rules = 0x7f130107;
        public static final int hint_btn = 0x7f130109;
        public static final int hintmove = 0x7f13010d;
        public static final int mode_message = 0x7f130157;
        public static final int move_label = 0x7f130158;
        public static final int newgame = 0x7f130163;
        public static final int notification_push = 0x7f130168;
        public static final int notification_ticker = 0x7f130169;
        public static final int reset_stat = 0x7f13018c;
        public static final int rt_cancel = 0x7f130193;
        public static final int rt_fb = 0x7f130194;
        public static final int rt_message_normal = 0x7f130195;
        public static final int rt_rt = 0x7f130196;
        public static final int rt_title = 0x7f130197;
        public static final int score_label = 0x7f1301ab;
        public static final int setting = 0x7f1301b4;
        public static final int setting_draw3_mode = 0x7f1301b7;
        public static final int setting_hints = 0x7f1301b9;
        public static final int setting_ok = 0x7f1301bb;
        public static final int setting_orientation = 0x7f1301bc;
        public static final int setting_sound = 0x7f1301c2;
        public static final int setting_tapmove = 0x7f1301c3;
        public static final int setting_times = 0x7f1301c4;
        public static final int stat_awtime = 0x7f1301cc;
        public static final int stat_fwmove = 0x7f1301cd;
        public static final int stat_hscroe = 0x7f1301ce;
        public static final int stat_lose = 0x7f1301cf;
        public static final int stat_lwtime = 0x7f1301d0;
        public static final int stat_mwmove = 0x7f1301d1;
        public static final int stat_nundo = 0x7f1301d2;
        public static final int stat_swtime = 0x7f1301d4;
        public static final int stat_won = 0x7f1301d6;
        public static final int statistics = 0x7f1301d7;
        public static final int theme = 0x7f1301db;
        public static final int themes = 0x7f1301dc;
        public static final int time_label = 0x7f1301dd;
        public static final int undo = 0x7f1301e3;
        public static final int yes = 0x7f1301f3;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f140006;
        public static final int quit_dialog_tv = 0x7f14023f;
        public static final int rt = 0x7f140240;
        public static final int rt_bottom_tv = 0x7f140241;

        private style() {
        }
    }
}
