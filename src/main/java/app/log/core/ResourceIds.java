/*
 * Holds Android resource identifiers as int constants, with one nested holder class for each
 * resource type. Private constructors keep the outer class and every holder from being
 * instantiated.
 */
package app.log.core;

/**
 * Generated resource identifiers, grouped by resource type.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Each value is the hex number in its field name written in decimal, for example 0x7f06007b =
     * 2131099771. In the platform's identifier layout the top byte 7f is the package and the next
     * byte is the type, so every color here starts with 7f06.
     */
    public static final class color {
        public static final int res_7f06007b = 2131099771;
        public static final int res_7f06002e = 2131099694;
        public static final int res_7f060031 = 2131099697;
        public static final int res_7f060041 = 2131099713;
        public static final int res_7f06004b = 2131099723;
        public static final int res_7f060050 = 2131099728;
        public static final int res_7f06004f = 2131099727;
        public static final int res_7f060051 = 2131099729;
        public static final int res_7f060052 = 2131099730;
        public static final int res_7f06007c = 2131099772;
        public static final int res_7f06007d = 2131099773;
        public static final int res_7f06007e = 2131099774;
        public static final int res_7f0602c8 = 2131100360;
        public static final int res_7f0602b9 = 2131100345;
        public static final int res_7f0602c9 = 2131100361;
        public static final int res_7f0602ca = 2131100362;
        public static final int res_7f0602cc = 2131100364;
        public static final int res_7f0602cb = 2131100363;
        public static final int res_7f0602cd = 2131100365;

        private color() {
        }
    }

    public static final class dimen {
        /**
         * Unlike color, these finals are assigned in a static block, so they are not compile-time
         * constants: other classes read them at run time rather than inlining them, and they
         * cannot serve as switch case labels.
         */
        public static final int res_7f0704da;
        public static final int res_7f0704db;

        static {
            res_7f0704da = 2131166426;
            res_7f0704db = 2131166427;
        }

        private dimen() {
        }
    }

    public static final class id {
        public static final int res_7f0a0b82;

        static {
            res_7f0a0b82 = 2131364738;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int res_7f0d0090;

        static {
            res_7f0d0090 = 2131558544;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int res_7f12005a;
        public static final int res_7f120087;
        public static final int res_7f12008b;
        public static final int res_7f1200bf;

        static {
            res_7f12005a = 2131886170;
            res_7f120087 = 2131886215;
            res_7f12008b = 2131886219;
            res_7f1200bf = 2131886271;
        }

        private string() {
        }
    }
}
