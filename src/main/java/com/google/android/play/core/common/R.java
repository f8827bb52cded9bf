package com.google.android.play.core.common;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static int Theme_PlayCore_Transparent = 2132083323;
    }
}
