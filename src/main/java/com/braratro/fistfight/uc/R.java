package com.braratro.fistfight.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ltsdk_demo_logo=0x7f020000;
    }
    public static final class id {
        public static final int button27=0x7f050008;
        public static final int button28=0x7f050009;
        public static final int button29=0x7f05000a;
        public static final int button30=0x7f05000b;
        public static final int button31=0x7f05000c;
        public static final int button32=0x7f05000d;
        public static final int button33=0x7f05000e;
        public static final int button34=0x7f05000f;
        public static final int button35=0x7f050010;
        public static final int button36=0x7f050011;
        public static final int button37=0x7f050012;
        public static final int button38=0x7f050013;
        public static final int button39=0x7f050014;
        public static final int button40=0x7f050015;
        public static final int button41=0x7f050016;
        public static final int exit=0x7f050003;
        public static final int is_music_on=0x7f050002;
        public static final int more_btn=0x7f050001;
        public static final int network=0x7f050004;
        public static final int pay_btn=0x7f050000;
        public static final int swswsw=0x7f050005;
        public static final int swswswss=0x7f050006;
        public static final int swswswsssda=0x7f050007;
    }
    public static final class layout {
        public static final int ltsdk_activity_main=0x7f030000;
        public static final int payment_qqgame=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
