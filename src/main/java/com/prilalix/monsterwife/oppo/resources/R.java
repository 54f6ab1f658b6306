package com.prilalix.monsterwife.oppo.resources;

public final class R {
    private R() {
    }

    public final static class color {
        private color() {
        }

        public static final int colorAccent = 0x7f040033;
        public static final int colorPrimary = 0x7f040034;
        public static final int colorPrimaryDark = 0x7f040035;
    }

    public final static class drawable {
        private drawable() {
        }

        public static final int bg_install_btn = 0x7f06005c;
    }

    public final static class mipmap {
        private mipmap() {
        }

        public static final int ad_logo_img = 0x7f0a0000;
        public static final int install_bn_normal_bg_img = 0x7f0a0001;
        public static final int install_bn_pressed_bg_img = 0x7f0a0002;
    }

    public final static class style {
        private style() {
        }

        public static final int AppTheme = 0x7f0c0005;
    }

    public final static class xml {
        private xml() {
        }

        public static final int bd_file_paths = 0x7f0e0001;
        public static final int gdt_file_path = 0x7f0e0003;
    }
}
