package org.cocos2dx.lib;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int done = 2131492962;
        public static final int go = 2131492968;
        public static final int next = 2131492987;
        public static final int search = 2131493001;
        public static final int send = 2131493003;

        private string() {
        }
    }
}
