package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 0x7F030088;
        public static final int cardCornerRadius = 0x7F030089;
        public static final int cardElevation = 0x7F03008A;
        public static final int cardMaxElevation = 0x7F03008C;
        public static final int cardPreventCornerOverlap = 0x7F03008D;
        public static final int cardUseCompatPadding = 0x7F03008E;
        public static final int cardViewStyle = 0x7F03008F;
        public static final int contentPadding = 0x7F030117;
        public static final int contentPaddingBottom = 0x7F030118;
        public static final int contentPaddingLeft = 0x7F03011A;
        public static final int contentPaddingRight = 0x7F03011B;
        public static final int contentPaddingTop = 0x7F03011D;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7F05002E;
        public static final int cardview_light_background = 0x7F05002F;
        public static final int cardview_shadow_end_color = 0x7F050030;
        public static final int cardview_shadow_start_color = 0x7F050031;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7F060057;
        public static final int cardview_default_elevation = 0x7F060058;
        public static final int cardview_default_radius = 0x7F060059;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 0x7F11000D;
        public static final int CardView = 0x7F11010D;
        public static final int CardView_Dark = 0x7F11010E;
        public static final int CardView_Light = 0x7F11010F;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000A;
        public static final int CardView_contentPaddingRight = 0x0000000B;
        public static final int CardView_contentPaddingTop = 0x0000000C;
        public static final int[] CardView = {0x0101013F, 0x01010140, 0x7F030088, 0x7F030089, 0x7F03008A, 0x7F03008C, 0x7F03008D, 0x7F03008E, 0x7F030117, 0x7F030118, 0x7F03011A, 0x7F03011B, 0x7F03011D};

        private styleable() {
        }
    }
}
