/*
 * Holds fixed integer resource ids in static nested holders, one holder per resource type, plus
 * Styleable attribute arrays and index constants into them. Every value is a literal except two Id
 * fields, which are assigned in a static initializer. Slidr reads Id.SLIDER_PANEL and
 * Id.SLIDER_CONTENT to tag the panel and the view it wraps. Nothing here is computed or checked,
 * so an edited value silently changes which resource a caller names.
 */
package qmyx.swipeback;

/**
 * Resource ids. Fields are named after the entry part of their id; styleable arrays after the
 * low digits of their first and last attribute ids, with index constants adding the position.
 */
public final class ResourceIds {
  /**
   * The private constructor is the only one, so neither this holder nor its nested holders can be
   * instantiated, and all members are static.
   */
  private ResourceIds() {
  }

  /**
   * Every id here begins 0x7f06, so the names differ only by their low digits. Declaration order
   * is not numeric order (0x7f0602a4 is listed before 0x7f0602a3), so nothing may rely on field
   * order.
   */
  public static final class Color2 {
    public static final int COLOR_028A = 0x7f06028a;

    public static final int COLOR_028B = 0x7f06028b;

    public static final int COLOR_028C = 0x7f06028c;

    public static final int COLOR_029A = 0x7f06029a;

    public static final int COLOR_02A4 = 0x7f0602a4;

    public static final int COLOR_02A3 = 0x7f0602a3;

    public static final int COLOR_02A5 = 0x7f0602a5;

    private Color2() {
    }
  }

  /**
   * All ids begin 0x7f07 and fall into two runs, 0x7f070098 to 0x7f07009e and 0x7f07059f to
   * 0x7f0705eb.
   */
  public static final class Dimen {
    public static final int DIMEN_05A0 = 0x7f0705a0;

    public static final int DIMEN_0098 = 0x7f070098;

    public static final int DIMEN_0099 = 0x7f070099;

    public static final int DIMEN_009A = 0x7f07009a;

    public static final int DIMEN_009B = 0x7f07009b;

    public static final int DIMEN_009D = 0x7f07009d;

    public static final int DIMEN_009C = 0x7f07009c;

    public static final int DIMEN_009E = 0x7f07009e;

    public static final int DIMEN_059F = 0x7f07059f;

    public static final int DIMEN_05A1 = 0x7f0705a1;

    public static final int DIMEN_05A2 = 0x7f0705a2;

    public static final int DIMEN_05A3 = 0x7f0705a3;

    public static final int DIMEN_05A5 = 0x7f0705a5;

    public static final int DIMEN_05A4 = 0x7f0705a4;

    public static final int DIMEN_05A6 = 0x7f0705a6;

    public static final int DIMEN_05A7 = 0x7f0705a7;

    public static final int DIMEN_05A9 = 0x7f0705a9;

    public static final int DIMEN_05A8 = 0x7f0705a8;

    public static final int DIMEN_05AA = 0x7f0705aa;

    public static final int DIMEN_05E9 = 0x7f0705e9;

    public static final int DIMEN_05AC = 0x7f0705ac;

    public static final int DIMEN_05AB = 0x7f0705ab;

    public static final int DIMEN_05AD = 0x7f0705ad;

    public static final int DIMEN_05E8 = 0x7f0705e8;

    public static final int DIMEN_05EB = 0x7f0705eb;

    public static final int DIMEN_05EA = 0x7f0705ea;

    private Dimen() {
    }
  }

  /**
   * Twelve ids, all beginning 0x7f08, lying between 0x7f0806ce and 0x7f0806da.
   */
  public static final class Drawable2 {
    public static final int DRAWABLE_06D7 = 0x7f0806d7;

    public static final int DRAWABLE_06CE = 0x7f0806ce;

    public static final int DRAWABLE_06D0 = 0x7f0806d0;

    public static final int DRAWABLE_06D1 = 0x7f0806d1;

    public static final int DRAWABLE_06D2 = 0x7f0806d2;

    public static final int DRAWABLE_06D4 = 0x7f0806d4;

    public static final int DRAWABLE_06D3 = 0x7f0806d3;

    public static final int DRAWABLE_06D5 = 0x7f0806d5;

    public static final int DRAWABLE_06D6 = 0x7f0806d6;

    public static final int DRAWABLE_06D8 = 0x7f0806d8;

    public static final int DRAWABLE_06D9 = 0x7f0806d9;

    public static final int DRAWABLE_06DA = 0x7f0806da;

    private Drawable2() {
    }
  }

  /**
   * Fifteen ids beginning 0x7f0d that together cover every value from 0x7f0d038a to 0x7f0d0398.
   * Fifteen is 0x398 - 0x38a + 1.
   */
  public static final class Layout {
    public static final int LAYOUT_0392 = 0x7f0d0392;

    public static final int LAYOUT_038A = 0x7f0d038a;

    public static final int LAYOUT_038B = 0x7f0d038b;

    public static final int LAYOUT_038C = 0x7f0d038c;

    public static final int LAYOUT_038D = 0x7f0d038d;

    public static final int LAYOUT_038F = 0x7f0d038f;

    public static final int LAYOUT_038E = 0x7f0d038e;

    public static final int LAYOUT_0390 = 0x7f0d0390;

    public static final int LAYOUT_0391 = 0x7f0d0391;

    public static final int LAYOUT_0393 = 0x7f0d0393;

    public static final int LAYOUT_0394 = 0x7f0d0394;

    public static final int LAYOUT_0395 = 0x7f0d0395;

    public static final int LAYOUT_0397 = 0x7f0d0397;

    public static final int LAYOUT_0396 = 0x7f0d0396;

    public static final int LAYOUT_0398 = 0x7f0d0398;

    private Layout() {
    }
  }

  /**
   * Two ids, both beginning 0x7f0b.
   */
  public static final class Integers {
    public static final int INTEGER_0005 = 0x7f0b0005;

    public static final int INTEGER_002F = 0x7f0b002f;

    private Integers() {
    }
  }

  /**
   * Thirteen ids, all beginning 0x7f13.
   */
  public static final class Style {
    public static final int STYLE_01BE = 0x7f1301be;

    public static final int STYLE_01B6 = 0x7f1301b6;

    public static final int STYLE_01B7 = 0x7f1301b7;

    public static final int STYLE_01B8 = 0x7f1301b8;

    public static final int STYLE_01B9 = 0x7f1301b9;

    public static final int STYLE_01BB = 0x7f1301bb;

    public static final int STYLE_01BA = 0x7f1301ba;

    public static final int STYLE_01BC = 0x7f1301bc;

    public static final int STYLE_01BD = 0x7f1301bd;

    public static final int STYLE_01BF = 0x7f1301bf;

    public static final int STYLE_0304 = 0x7f130304;

    public static final int STYLE_0305 = 0x7f130305;

    public static final int STYLE_0415 = 0x7f130415;

    private Style() {
    }
  }

  /**
   * A single id beginning 0x7f12.
   */
  public static final class Strings {
    public static final int STRING_010A = 0x7f12010a;

    private Strings() {
    }
  }

  /**
   * Attribute ids beginning 0x7f04. Many reappear as elements of the Styleable arrays; for
   * example, ATTR_0037 is element 3 of ATTRS_01A5_02E5.
   */
  public static final class Attr {
    public static final int ATTR_0270 = 0x7f040270;

    public static final int ATTR_0037 = 0x7f040037;

    public static final int ATTR_015F = 0x7f04015f;

    public static final int ATTR_0269 = 0x7f040269;

    public static final int ATTR_026B = 0x7f04026b;

    public static final int ATTR_026D = 0x7f04026d;

    public static final int ATTR_026C = 0x7f04026c;

    public static final int ATTR_026E = 0x7f04026e;

    public static final int ATTR_026F = 0x7f04026f;

    public static final int ATTR_0272 = 0x7f040272;

    public static final int ATTR_0273 = 0x7f040273;

    public static final int ATTR_0274 = 0x7f040274;

    public static final int ATTR_02F0 = 0x7f0402f0;

    public static final int ATTR_02E4 = 0x7f0402e4;

    public static final int ATTR_02F1 = 0x7f0402f1;

    public static final int ATTR_02F2 = 0x7f0402f2;

    public static final int ATTR_032D = 0x7f04032d;

    public static final int ATTR_0323 = 0x7f040323;

    public static final int ATTR_032E = 0x7f04032e;

    public static final int ATTR_0619 = 0x7f040619;

    public static final int ATTR_053F = 0x7f04053f;

    private Attr() {
    }
  }

  /**
   * Each int[] below lists attribute ids in ascending order, with the decimal values, all below
   * 0x7f000000, placed before the 0x7f04 ones. An index constant named ARRAY_n holds n, its
   * position in ARRAY; for example, ATTRS_026B_0271_5 = 5 selects 0x7f040270, which equals
   * Attr.ATTR_0270. Inserting, removing or reordering an element shifts later positions, so every
   * index constant for that array must be changed with it.
   */
  public static final class Styleable {
    public static final int ATTRS_02E4_053F_1 = 1;

    public static final int ATTRS_01A5_02E5_0 = 0;

    public static final int ATTRS_01A5_02E5_1 = 1;

    public static final int ATTRS_01A5_02E5_2 = 2;

    public static final int ATTRS_01A5_02E5_4 = 4;

    public static final int ATTRS_01A5_02E5_3 = 3;

    public static final int ATTRS_02E4_053F_0 = 0;

    public static final int ATTRS_00B3_032E_0 = 0;

    public static final int ATTRS_00B3_032E_1 = 1;

    public static final int ATTRS_00B3_032E_3 = 3;

    public static final int ATTRS_00B3_032E_2 = 2;

    public static final int ATTRS_00B3_032E_4 = 4;

    public static final int ATTRS_00B3_032E_5 = 5;

    public static final int ATTRS_00B3_032E_6 = 6;

    public static final int ATTRS_026B_0271_0 = 0;

    public static final int ATTRS_026B_0271_5 = 5;

    public static final int ATTRS_026B_0271_2 = 2;

    public static final int ATTRS_026B_0271_1 = 1;

    public static final int ATTRS_026B_0271_3 = 3;

    public static final int ATTRS_026B_0271_4 = 4;

    public static final int ATTRS_026B_0271_6 = 6;

    public static final int ATTRS_0532_0619_0 = 0;

    public static final int ATTRS_0532_0619_2 = 2;

    public static final int ATTRS_0532_0619_1 = 1;

    public static final int ATTRS_0532_0619_3 = 3;

    public static final int ATTRS_0532_0619_4 = 4;

    public static final int ATTRS_019D_0513_4 = 4;

    public static final int ATTRS_0532_0619_8 = 8;

    public static final int ATTRS_0532_0619_5 = 5;

    public static final int ATTRS_0532_0619_6 = 6;

    public static final int ATTRS_0532_0619_7 = 7;

    public static final int ATTRS_0532_0619_9 = 9;

    public static final int ATTRS_019D_0513_1 = 1;

    public static final int ATTRS_019D_0513_0 = 0;

    public static final int ATTRS_019D_0513_2 = 2;

    public static final int ATTRS_019D_0513_3 = 3;

    public static final int ATTRS_019D_0513_8 = 8;

    public static final int ATTRS_019D_0513_6 = 6;

    public static final int ATTRS_019D_0513_5 = 5;

    public static final int ATTRS_019D_0513_7 = 7;

    public static final int ATTRS_019D_0513_9 = 9;

    public static final int ATTRS_019D_0513_11 = 11;

    public static final int ATTRS_01A5_0514_0 = 0;

    public static final int ATTRS_01A5_0514_1 = 1;

    public static final int ATTRS_019D_0513_10 = 10;

    /**
     * Five elements, addressed by the constants ATTRS_01A5_02E5_0 to _4. Position 3 holds
     * Attr.ATTR_0037.
     */
    public static final int[] ATTRS_01A5_02E5 = new int[] {
        16843173, 16843551, 16844359, 0x7f040037, 0x7f0402e5
    };

    /**
     * Two elements, both equal to Attr fields: position 0 is ATTR_02E4 and position 1 is
     * ATTR_053F.
     */
    public static final int[] ATTRS_02E4_053F = new int[] {
        0x7f0402e4,
        0x7f04053f
    };

    /**
     * Seven elements. For example, ATTRS_00B3_032E_4 = 4 reads 0x7f040323 (Attr.ATTR_0323), and
     * position 6 is the last, Attr.ATTR_032E.
     */
    public static final int[] ATTRS_00B3_032E = new int[] {
        16842931,
        0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f040323, 0x7f04032d, 0x7f04032e
    };

    /**
     * Seven consecutive ids, so position n holds 0x7f04026b + n. For example, n = 3 gives
     * 0x7f04026e, which is Attr.ATTR_026E.
     */
    public static final int[] ATTRS_026B_0271 = new int[] {
        0x7f04026b,
        0x7f04026c,
        0x7f04026d,
        0x7f04026e,
        0x7f04026f,
        0x7f040270,
        0x7f040271
    };

    /**
     * Ten elements: five decimal values, then five 0x7f04 ids. ATTRS_0532_0619_9 = 9 selects the
     * last one, Attr.ATTR_0619.
     */
    public static final int[] ATTRS_0532_0619 = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144,
        0x7f040269, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040619
    };

    /**
     * Twelve decimal elements addressed by the constants 0 to 11, so ATTRS_019D_0513_11 selects
     * the final element.
     */
    public static final int[] ATTRS_019D_0513 = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    /**
     * Two decimal elements. The first, 16843173, is also the first element of ATTRS_01A5_02E5.
     */
    public static final int[] ATTRS_01A5_0514 = new int[] {
        16843173, 16844052
    };

    private Styleable() {
    }
  }

  /**
   * Ids for views; every value begins 0x7f0a.
   */
  public static final class Id {
    public static final int ID_012B = 0x7f0a012b;

    public static final int ID_0048 = 0x7f0a0048;

    public static final int ID_0054 = 0x7f0a0054;

    public static final int ID_0056 = 0x7f0a0056;

    public static final int ID_0057 = 0x7f0a0057;

    public static final int ID_005F = 0x7f0a005f;

    public static final int ID_005E = 0x7f0a005e;

    public static final int ID_00C1 = 0x7f0a00c1;

    public static final int ID_012A = 0x7f0a012a;

    public static final int ID_0190 = 0x7f0a0190;

    public static final int ID_0202 = 0x7f0a0202;

    public static final int ID_0346 = 0x7f0a0346;

    public static final int ID_03B1 = 0x7f0a03b1;

    public static final int ID_0348 = 0x7f0a0348;

    public static final int ID_049B = 0x7f0a049b;

    public static final int ID_04A4 = 0x7f0a04a4;

    public static final int ID_04D8 = 0x7f0a04d8;

    public static final int ID_04C7 = 0x7f0a04c7;

    public static final int ID_05F7 = 0x7f0a05f7;

    public static final int ID_07D6 = 0x7f0a07d6;

    public static final int ID_0602 = 0x7f0a0602;

    public static final int ID_0600 = 0x7f0a0600;

    public static final int ID_071B = 0x7f0a071b;

    public static final int ID_07D0 = 0x7f0a07d0;

    public static final int ID_07DD = 0x7f0a07dd;

    public static final int ID_07DC = 0x7f0a07dc;

    public static final int ID_07DE = 0x7f0a07de;

    public static final int ID_09D2 = 0x7f0a09d2;

    public static final int ID_09CE = 0x7f0a09ce;

    public static final int ID_09D3 = 0x7f0a09d3;

    /**
     * A blank final, assigned once in the static block below. Slidr gives this id to the view that
     * goes inside the panel.
     */
    public static final int SLIDER_CONTENT;

    public static final int ID_0BF9 = 0x7f0a0bf9;

    public static final int ID_0B47 = 0x7f0a0b47;

    /**
     * Also a blank final assigned in the static block. Slidr gives this id to the SliderPanel
     * itself; its value is one above SLIDER_CONTENT.
     */
    public static final int SLIDER_PANEL;

    public static final int ID_0B08 = 0x7f0a0b08;

    public static final int ID_0B12 = 0x7f0a0b12;

    public static final int ID_0B48 = 0x7f0a0b48;

    public static final int ID_0B49 = 0x7f0a0b49;

    public static final int ID_0B73 = 0x7f0a0b73;

    public static final int ID_0B71 = 0x7f0a0b71;

    public static final int ID_0BB5 = 0x7f0a0bb5;

    public static final int ID_0BCF = 0x7f0a0bcf;

    // Not compile-time constants, so callers read them at run time.
    static {
      // Each blank static final must be assigned exactly once before class initialization ends, or
      // compilation fails. For that reason these two assignments cannot also be written as
      // initializers on the fields.
      SLIDER_CONTENT = 0x7f0a0ad3;
      SLIDER_PANEL = 0x7f0a0ad4;
    }

    private Id() {
    }
  }
}
