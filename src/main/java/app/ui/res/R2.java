/*
 * Declares fixed int ids in five groups, attr, color, dimen, id and string, then a styleable group
 * of int arrays built from those attr ids and of plain int constants. The arrays refer to attr
 * constants by name, so editing an attr value changes every array that lists it, while the literal
 * entries must be edited in place. The int constants in styleable are independent values, none
 * derived from an array, so reordering an array shifts what each value selects without any compile
 * error. Private constructors keep all seven classes from being instantiated from outside.
 */
package app.ui.res;

public final class R2 {
    /**
     * Blocks instantiation; the outer class only groups the nested constant holders.
     */
    private R2() {}

    /**
     * Attribute ids share the prefix 0x7f04, and each field name ends with the id's low four hex
     * digits: attr_0157 is 0x7f040000 plus 0x0157.
     */
    public static final class attr {
        private attr() {}
        /**
         * Every constant in this class is listed in at least one styleable array below, so
         * removing one breaks those array initializers.
         */
        public static final int attr_0157 = 0x7f040157;
        /**
         * attr_00b3 to attr_00b9, skipping 0x00b6, fill positions 2 to 7 of styleableArray1.
         */
        public static final int attr_00b3 = 0x7f0400b3;
        public static final int attr_00b4 = 0x7f0400b4;
        public static final int attr_00b5 = 0x7f0400b5;
        public static final int attr_00b7 = 0x7f0400b7;
        /**
         * Declared before attr_00b8 although its id is larger; declaration order is free, and
         * styleableArray1 lists the two in ascending order.
         */
        public static final int attr_00b9 = 0x7f0400b9;
        public static final int attr_00b8 = 0x7f0400b8;
        /**
         * attr_0154 to attr_015a, skipping 0x0156 and 0x0159, fill positions 8 to 12 of
         * styleableArray1.
         */
        public static final int attr_0154 = 0x7f040154;
        public static final int attr_0155 = 0x7f040155;
        public static final int attr_0158 = 0x7f040158;
        public static final int attr_015a = 0x7f04015a;
        /**
         * attr_01d4, attr_0280, attr_02eb, attr_02ef and attr_066a together make up each
         * five-entry styleable array.
         */
        public static final int attr_01d4 = 0x7f0401d4;
        public static final int attr_02eb = 0x7f0402eb;
        public static final int attr_0280 = 0x7f040280;
        /**
         * attr_02ee, attr_0471, attr_04e5 and attr_0532 appear only in styleableArray24.
         */
        public static final int attr_02ee = 0x7f0402ee;
        public static final int attr_02ef = 0x7f0402ef;
        public static final int attr_04e5 = 0x7f0404e5;
        public static final int attr_0471 = 0x7f040471;
        public static final int attr_0532 = 0x7f040532;
        public static final int attr_066a = 0x7f04066a;
    }

    /**
     * Color ids share the prefix 0x7f06 and run consecutively from 0x7f06003c to 0x7f06003f.
     */
    public static final class color {
        private color() {}
        public static final int color_003c = 0x7f06003c;
        public static final int color_003d = 0x7f06003d;
        public static final int color_003e = 0x7f06003e;
        public static final int color_003f = 0x7f06003f;
    }

    /**
     * Dimension ids share the prefix 0x7f07 and form two runs, 0x0094 to 0x0096 and 0x0416 to
     * 0x0418.
     */
    public static final class dimen {
        private dimen() {}
        public static final int dimen_0094 = 0x7f070094;
        public static final int dimen_0095 = 0x7f070095;
        public static final int dimen_0096 = 0x7f070096;
        public static final int dimen_0416 = 0x7f070416;
        /**
         * Listed before dimen_0417 though larger; field order is free and only the assigned values
         * count.
         */
        public static final int dimen_0418 = 0x7f070418;
        public static final int dimen_0417 = 0x7f070417;
    }

    /**
     * Ids in this group share the prefix 0x7f0a.
     */
    public static final class id {
        private id() {}
        public static final int id_02a3 = 0x7f0a02a3;
        public static final int id_02a4 = 0x7f0a02a4;
        public static final int id_02a5 = 0x7f0a02a5;
        /**
         * Shares its suffix with attr.attr_04e5, but the second byte differs (0x0a versus 0x04),
         * so the two ids are distinct values.
         */
        public static final int id_04e5 = 0x7f0a04e5;
    }

    /**
     * String ids share the prefix 0x7f13: one at 0x0010 and a run from 0x011f to 0x0121.
     */
    public static final class string {
        private string() {}
        public static final int string_0010 = 0x7f130010;
        public static final int string_011f = 0x7f13011f;
        public static final int string_0120 = 0x7f130120;
        public static final int string_0121 = 0x7f130121;
    }

    /**
     * Holds 25 arrays of attribute ids and 140 int constants valued 0 to 12, every one of which is
     * a valid position in styleableArray1 and most of which fit the other arrays too.
     */
    public static final class styleable {
        /**
         * Thirteen entries at positions 0 to 12: two literal ids with no attr constant, then
         * eleven attr constants, all in ascending numeric order. Position 7 holds attr.attr_00b9,
         * so the value 7 in styleable1 picks that entry when read against this array.
         */
        public static final int[] styleableArray1 = {
                0x0101013f, 0x01010140, attr.attr_00b3,
                attr.attr_00b4, attr.attr_00b5, attr.attr_00b7, attr.attr_00b8,
                attr.attr_00b9, attr.attr_0154, attr.attr_0155, attr.attr_0157,
                attr.attr_0158, attr.attr_015a,
        };

        /**
         * Five entries at positions 0 to 4, ascending: attr_01d4, attr_0280, attr_02eb, attr_02ef,
         * attr_066a. Inserting an id here would push later entries up one position, so any value
         * that pointed past the insertion would then name a different attribute.
         */
        public static final int[] styleableArray2 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        /**
         * Same contents as styleableArray2 but a separate array object, as with every five-entry
         * array through styleableArray23 and styleableArray25; writing to the elements of one
         * leaves the others unchanged.
         */
        public static final int[] styleableArray3 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray4 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray5 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray6 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray7 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray8 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray9 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray10 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray11 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray12 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray13 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray14 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray15 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray16 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray17 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray18 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray19 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray20 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray21 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray22 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        public static final int[] styleableArray23 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        /**
         * Twelve entries at positions 0 to 11, ascending. Five ids, 0x7f040244 to 0x7f040248,
         * appear as literals because the attr class declares no constants for them. Position 8
         * holds attr.attr_02ee, and positions 9 to 11 hold attr_0471, attr_04e5 and attr_0532.
         */
        public static final int[] styleableArray24 = {
                0x010100c4, 0x010100eb, 0x010100f1, 0x7f040244,
                0x7f040245, 0x7f040246, 0x7f040247, 0x7f040248,
                attr.attr_02ee, attr.attr_0471, attr.attr_04e5, attr.attr_0532
        };

        /**
         * Matches the five-entry layout of styleableArray2 even though it follows the twelve-entry
         * array.
         */
        public static final int[] styleableArray25 = {
                attr.attr_01d4, attr.attr_0280, attr.attr_02eb, attr.attr_02ef,
                attr.attr_066a
        };

        /**
         * styleable1 through styleable13 hold 7, 0, 1, 2, 4, 3, 5, 6, 8, 9, 10, 12 and 11, each of
         * 0 to 12 exactly once, covering every position of styleableArray1.
         */
        public static final int styleable1 = 7;
        public static final int styleable2 = 0;
        public static final int styleable3 = 1;
        public static final int styleable4 = 2;
        public static final int styleable5 = 4;
        public static final int styleable6 = 3;
        public static final int styleable7 = 5;
        public static final int styleable8 = 6;
        public static final int styleable9 = 8;
        public static final int styleable10 = 9;
        public static final int styleable11 = 10;
        /**
         * 12 is the largest value here and the only one past the last position, 11, of
         * styleableArray24.
         */
        public static final int styleable12 = 12;
        public static final int styleable13 = 11;
        /**
         * From styleable14 on, values stay in 0 to 4 and repeat freely, fitting any five-entry
         * array; the exceptions are styleable112 to styleable117 and styleable140.
         */
        public static final int styleable14 = 0;
        public static final int styleable15 = 2;
        public static final int styleable16 = 1;
        public static final int styleable17 = 3;
        public static final int styleable18 = 2;
        public static final int styleable19 = 4;
        public static final int styleable20 = 0;
        public static final int styleable21 = 1;
        public static final int styleable22 = 4;
        public static final int styleable23 = 3;
        public static final int styleable24 = 1;
        public static final int styleable25 = 0;
        public static final int styleable26 = 2;
        public static final int styleable27 = 3;
        public static final int styleable28 = 2;
        public static final int styleable29 = 1;
        public static final int styleable30 = 4;
        public static final int styleable31 = 0;
        public static final int styleable32 = 2;
        public static final int styleable33 = 3;
        public static final int styleable34 = 4;
        public static final int styleable35 = 0;
        public static final int styleable36 = 1;
        public static final int styleable37 = 0;
        public static final int styleable38 = 4;
        public static final int styleable39 = 3;
        public static final int styleable40 = 1;
        public static final int styleable41 = 3;
        public static final int styleable42 = 4;
        public static final int styleable43 = 0;
        public static final int styleable44 = 1;
        public static final int styleable45 = 2;
        public static final int styleable46 = 3;
        public static final int styleable47 = 4;
        public static final int styleable48 = 0;
        public static final int styleable49 = 2;
        public static final int styleable50 = 1;
        public static final int styleable51 = 3;
        public static final int styleable52 = 4;
        public static final int styleable53 = 0;
        /**
         * Equal values are allowed: this and styleable53 both hold 0, the first position of any
         * array.
         */
        public static final int styleable54 = 0;
        public static final int styleable55 = 3;
        public static final int styleable56 = 0;
        public static final int styleable57 = 1;
        public static final int styleable58 = 2;
        public static final int styleable59 = 4;
        public static final int styleable60 = 0;
        public static final int styleable61 = 1;
        public static final int styleable62 = 2;
        public static final int styleable63 = 4;
        public static final int styleable64 = 1;
        public static final int styleable65 = 4;
        public static final int styleable66 = 1;
        public static final int styleable67 = 3;
        public static final int styleable68 = 2;
        public static final int styleable69 = 4;
        public static final int styleable70 = 1;
        public static final int styleable71 = 0;
        public static final int styleable72 = 2;
        public static final int styleable73 = 3;
        public static final int styleable74 = 0;
        public static final int styleable75 = 3;
        public static final int styleable76 = 4;
        public static final int styleable77 = 3;
        public static final int styleable78 = 1;
        public static final int styleable79 = 2;
        public static final int styleable80 = 3;
        public static final int styleable81 = 2;
        public static final int styleable82 = 4;
        public static final int styleable83 = 4;
        public static final int styleable84 = 3;
        public static final int styleable85 = 1;
        public static final int styleable86 = 1;
        public static final int styleable87 = 2;
        public static final int styleable88 = 0;
        public static final int styleable89 = 4;
        public static final int styleable90 = 3;
        public static final int styleable91 = 1;
        public static final int styleable92 = 2;
        public static final int styleable93 = 3;
        public static final int styleable94 = 0;
        public static final int styleable95 = 1;
        public static final int styleable96 = 2;
        public static final int styleable97 = 3;
        public static final int styleable98 = 4;
        public static final int styleable99 = 2;
        public static final int styleable100 = 0;
        public static final int styleable101 = 0;
        public static final int styleable102 = 1;
        public static final int styleable103 = 2;
        public static final int styleable104 = 3;
        public static final int styleable105 = 4;
        public static final int styleable106 = 4;
        public static final int styleable107 = 0;
        public static final int styleable108 = 1;
        public static final int styleable109 = 3;
        public static final int styleable110 = 2;
        public static final int styleable111 = 4;
        /**
         * styleable112 to styleable117 hold 5, 8, 7, 9, 10 and 11, past the last position (4) of
         * the five-entry arrays, so they fit only styleableArray1 or styleableArray24.
         */
        public static final int styleable112 = 5;
        public static final int styleable113 = 8;
        public static final int styleable114 = 7;
        public static final int styleable115 = 9;
        public static final int styleable116 = 10;
        public static final int styleable117 = 11;
        public static final int styleable118 = 0;
        public static final int styleable119 = 1;
        public static final int styleable120 = 2;
        public static final int styleable121 = 2;
        public static final int styleable122 = 4;
        public static final int styleable123 = 3;
        public static final int styleable124 = 1;
        public static final int styleable125 = 2;
        public static final int styleable126 = 3;
        public static final int styleable127 = 4;
        public static final int styleable128 = 2;
        public static final int styleable129 = 1;
        public static final int styleable130 = 4;
        public static final int styleable131 = 2;
        public static final int styleable132 = 0;
        public static final int styleable133 = 1;
        public static final int styleable134 = 0;
        public static final int styleable135 = 3;
        public static final int styleable136 = 4;
        public static final int styleable137 = 0;
        public static final int styleable138 = 3;
        public static final int styleable139 = 0;
        /**
         * Holds 6, which fits only styleableArray1 or styleableArray24; in styleableArray24
         * position 6 is the literal 0x7f040247.
         */
        public static final int styleable140 = 6;

        /**
         * Placed after the fields; like the other private constructors it only blocks
         * instantiation.
         */
        private styleable() {}
    }
}
