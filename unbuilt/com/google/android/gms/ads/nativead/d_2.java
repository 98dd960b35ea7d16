/*
 * Immutable set of options produced by the nested builder a_2. Each builder setter returns the
 * builder for chaining, a() hands it to the package-private constructor, and the constructor
 * copies every builder field through static accessors. Builder defaults are false for the flags, 0
 * for two ints, 1 for the int set by c, and null for VideoOptions.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class d_2 {
    private final boolean a;
    private final int b;
    private final boolean c;
    private final int d;
    private final VideoOptions e;
    private final boolean f;
    private final boolean g;
    private final int h;

    /**
     * Builder and outer names do not line up: this.d takes the builder's e (set by c, default 1),
     * and this.e takes the builder's d (the VideoOptions). Fields are read once here, so later
     * builder calls do not change an instance already built.
     */
    d_2(a_2 builder, e_2 marker) {
        a = a_2.o(builder);
        b = a_2.k(builder);
        c = a_2.n(builder);
        d = a_2.i(builder);
        e = a_2.l(builder);
        f = a_2.p(builder);
        g = a_2.m(builder);
        h = a_2.j(builder);
    }

    /**
     * Returns the value given to the builder's c, or 1 if c was never called; new
     * a_2().c(2).a().a() gives 2.
     */
    public int a() {
        return this.d;
    }

    public int b() {
        return this.b;
    }

    public VideoOptions c() {
        return this.e;
    }

    public boolean d() {
        return this.c;
    }

    public boolean e() {
        return this.a;
    }

    public final int f() {
        return this.h;
    }

    public final boolean g() {
        return this.g;
    }

    public final boolean h() {
        return this.f;
    }

    public static final class a_2 {
        private VideoOptions d;
        private boolean a = false;
        private int b = 0;
        private boolean c = false;
        private int e = 1;
        private boolean f = false;
        private boolean g = false;
        private int h = 0;

        public d_2 a() {
            return new d_2(this, null);
        }

        /**
         * Sets two fields in one call: value becomes h, read by f(), and flag becomes g, read by
         * g().
         */
        public a_2 b(int value, boolean flag) {
            g = flag;
            h = value;
            return this;
        }

        public a_2 c(int value) {
            e = value;
            return this;
        }

        public a_2 d(int value) {
            b = value;
            return this;
        }

        public a_2 e(boolean flag) {
            f = flag;
            return this;
        }

        public a_2 f(boolean flag) {
            c = flag;
            return this;
        }

        public a_2 g(boolean flag) {
            a = flag;
            return this;
        }

        /**
         * Stored in the builder's field d but returned by the built object's c().
         */
        public a_2 h(VideoOptions videoOptions) {
            this.d = videoOptions;
            return this;
        }

        /**
         * Static accessors let the outer constructor read the builder's private fields, one field
         * each; i reads e and l reads d.
         */
        static boolean o(a_2 builder) {
            return builder.a;
        }

        static int k(a_2 builder) {
            return builder.b;
        }

        static boolean n(a_2 builder) {
            return builder.c;
        }

        static int i(a_2 builder) {
            return builder.e;
        }

        static VideoOptions l(a_2 builder) {
            return builder.d;
        }

        static boolean p(a_2 builder) {
            return builder.f;
        }

        static boolean m(a_2 builder) {
            return builder.g;
        }

        static int j(a_2 builder) {
            return builder.h;
        }
    }
}
