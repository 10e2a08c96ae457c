package com.norletor.smartcurtain;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int curtain_paddingBottom=0x7f050002;
        public static final int curtain_paddingLeft=0x7f050003;
        public static final int curtain_paddingRight=0x7f050004;
        public static final int curtain_paddingTop=0x7f050005;
    }
    public static final class drawable {
        public static final int curtain=0x7f020000;
        public static final int ic_screenshade_in_circle=0x7f020001;
        public static final int ic_screenshade_in_circle76=0x7f020002;
        public static final int ic_screenshade_launcher_version=0x7f020003;
    }
    public static final class id {
        public static final int imageView=0x7f080001;
        public static final int view_curtain=0x7f080000;
    }
    public static final class layout {
        public static final int view_curtain=0x7f040000;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
