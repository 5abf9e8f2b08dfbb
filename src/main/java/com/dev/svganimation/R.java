package com.dev.svganimation;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int svg = 2130969212;

        private attr() {
        }
    }

    public final static class raw {
        public static final int banana = 2131886087;
        public static final int boat = 2131886088;
        public static final int butterfly = 2131886089;
        public static final int car_path = 2131886090;
        public static final int castle_path = 2131886093;
        public static final int diamond = 2131886109;
        public static final int doller_path = 2131886110;
        public static final int eiffel = 2131886113;
        public static final int fish = 2131886116;
        public static final int keep = 2131886118;
        public static final int music_notes = 2131886123;
        public static final int obelisk = 2131886124;
        public static final int pentagram = 2131886126;
        public static final int snow_flower = 2131886127;
        public static final int swirl_path2 = 2131886128;
        public static final int wave_vertical = 2131886129;

        private raw() {
        }
    }

    public final static class string {
        public static final int app_name = 2131951699;

        private string() {
        }
    }

    public final static class styleable {
        public static final int SVGImageView_svg = 0;
        public static final int[] SVGImageView = new int[]{2130969212};

        private styleable() {
        }
    }
}
