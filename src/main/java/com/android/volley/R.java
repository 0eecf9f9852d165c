package com.android.volley;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int photo_crop_dim_color;
        public static final int photo_crop_highlight_color;
        public static final int solid_black = 2131099794;
        static {
            photo_crop_dim_color = 2131099774;
            photo_crop_highlight_color = 2131099775;
        }
    }

    public static final class dimen {
        private dimen() {}

        public static final int photo_crop_stroke_width;
        public static final int photo_crop_width;
        public static final int photo_preview_size = 2131165400;
        static {
            photo_crop_stroke_width = 2131165398;
            photo_crop_width = 2131165399;
        }
    }

    public static final class string {
        private string() {}

        public static final int auth_failed;
        public static final int generic_error;
        public static final int generic_server_down;
        public static final int generic_server_timeout;
        public static final int no_internet;
        public static final int no_network_connection;
        public static final int parsing_failed;
        static {
            auth_failed = 2131624007;
            generic_error = 2131624059;
            generic_server_down = 2131624060;
            generic_server_timeout = 2131624061;
            no_internet = 2131624084;
            no_network_connection = 2131624085;
            parsing_failed = 2131624086;
        }
    }
}
