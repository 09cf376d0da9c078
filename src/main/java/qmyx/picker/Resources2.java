/*
 * Groups integer constants into nested holder classes, one per kind, plus an int array with index
 * constants into it. The outer class and every nested one have only a private constructor, so none
 * can be instantiated and members are read statically, such as Resources2.Id.id3. All values are
 * literals, so nothing here computes or checks them, and the Styleable array repeats the Layout2
 * values as literals rather than referring to those fields.
 */
package qmyx.picker;

public final class Resources2 {
  private Resources2() {
  }

  /** @noinspection all*/
  public static final class Attr {
    public static final int attr0 = 2130772066;

    public static final int attr1 = 2130772067;

    public static final int attr2 = 2130772068;

    public static final int attr3 = 2130772069;

    private Attr() {
    }
  }

  /** @noinspection all*/
  public static final class Layout2 {
    public static final int layout0 = 2130970211;

    public static final int layout1 = 2130970212;

    public static final int layout2 = 2130970213;

    public static final int layout3 = 2130970214;

    /**
     * Values do not rise with the suffix here: layout4 ends in 216 and layout5 in 215, so
     * declaration order and value order differ.
     */
    public static final int layout4 = 2130970216;

    public static final int layout5 = 2130970215;

    public static final int layout6 = 2130970217;

    private Layout2() {
    }
  }

  /** @noinspection all*/
  public static final class String {
    /**
     * Because this nested class is named String, the simple name String anywhere inside Resources2
     * refers to it and not to java.lang.String, so a text-typed member added in this file would
     * need java.lang.String written out.
     */
    public static final int string0 = 2131100309;

    public static final int string1 = 2131100301;

    public static final int string2 = 2131100302;

    public static final int string3 = 2131100303;

    public static final int string4 = 2131100304;

    public static final int string5 = 2131100306;

    public static final int string6 = 2131100305;

    public static final int string7 = 2131100307;

    public static final int string8 = 2131100308;

    private String() {
    }
  }

  /** @noinspection all*/
  public static final class Dimen {
    public static final int dimen0 = 2131166639;

    public static final int dimen1 = 2131166640;

    public static final int dimen2 = 2131166641;

    public static final int dimen3 = 2131166642;

    public static final int dimen4 = 2131166643;

    private Dimen() {
    }
  }

  /** @noinspection all*/
  public static final class Bool {
    public static final int bool0 = 2131232541;

    private Bool() {
    }
  }

  /** @noinspection all*/
  public static final class Id {
    /**
     * Id values are not sorted by suffix either: id0 is larger than id1 through id8.
     */
    public static final int id0 = 2131363661;

    public static final int id1 = 2131362151;

    public static final int id2 = 2131362152;

    public static final int id3 = 2131362201;

    public static final int id4 = 2131362368;

    public static final int id5 = 2131362961;

    public static final int id6 = 2131362470;

    public static final int id7 = 2131363319;

    public static final int id8 = 2131363654;

    public static final int id9 = 2131363853;

    public static final int id10 = 2131363854;

    public static final int id11 = 2131363855;

    public static final int id12 = 2131363900;

    public static final int id13 = 2131363856;

    public static final int id14 = 2131364302;

    public static final int id15 = 2131364384;

    public static final int id16 = 2131364811;

    public static final int id17 = 2131364451;

    public static final int id18 = 2131364959;

    public static final int id19 = 2131365565;

    private Id() {
    }
  }

  /** @noinspection all*/
  public static final class Menu2 {
    public static final int menu0 = 2131427330;

    private Menu2() {
    }
  }

  /** @noinspection all*/
  public static final class Style {
    public static final int style0 = 2131886322;

    public static final int style1 = 2131886170;

    public static final int style2 = 2131886315;

    public static final int style3 = 2131886316;

    public static final int style4 = 2131886317;

    public static final int style5 = 2131886319;

    public static final int style6 = 2131886318;

    public static final int style7 = 2131886320;

    public static final int style8 = 2131886321;

    private Style() {
    }
  }

  /** @noinspection all*/
  public static final class Anim {
    public static final int anim0 = 2131558867;

    public static final int anim1 = 2131559229;

    public static final int anim2 = 2131559324;

    public static final int anim3 = 2131559325;

    private Anim() {
    }
  }

  /** @noinspection all*/
  public static final class Plurals {
    public static final int plurals0 = 2131952676;

    public static final int plurals1 = 2131952679;

    public static final int plurals2 = 2131952680;

    private Plurals() {
    }
  }

  /** @noinspection all*/
  public static final class Styleable {
    /**
     * Holds the same seven values as Layout2 but sorted ascending, so position follows value, not
     * the Layout2 suffix: styleableArray[styleable4] is 2130970215, which is Layout2.layout5,
     * while styleableArray[styleable5] is 2130970216, which is Layout2.layout4.
     */
    public static final int[] styleableArray = new int[] {
      2130970211, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217 };

    /**
     * Index constants 0 through 6 into styleableArray; an index outside that range would throw
     * ArrayIndexOutOfBoundsException when used on the array.
     */
    public static final int styleable0 = 0;

    public static final int styleable1 = 1;

    public static final int styleable2 = 2;

    public static final int styleable3 = 3;

    public static final int styleable4 = 4;

    public static final int styleable5 = 5;

    public static final int styleable6 = 6;

    private Styleable() {
    }
  }
}
