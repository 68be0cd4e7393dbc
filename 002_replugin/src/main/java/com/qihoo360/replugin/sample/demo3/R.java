package com.qihoo360.replugin.sample.demo3;

public final class R {
    public static final class attr {
    }
    public static final class id {
        public static final int btn=0x7f050003;
        public static final int list_view=0x7f050000;
        public static final int name=0x7f050002;
        public static final int text=0x7f050001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int main_fragment=0x7f030001;
        public static final int simple=0x7f030002;
    }
    public static final class mipmap {
        public static final int app_icon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }

}
