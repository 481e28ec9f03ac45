package com.appbrain.f.c;

/**
 * Stand-in for an AppBrain SDK message (not served here): an ad request and its builder.
 */
public class f {
    h b;
    String c;

    public static a p() {
        return new a();
    }

    public static class a {
        private final f b = new f();

        public a a(h target) {
            b.b = target;
            return this;
        }

        public a a(String extra) {
            b.c = extra;
            return this;
        }

        public f d() {
            return b;
        }
    }
}
