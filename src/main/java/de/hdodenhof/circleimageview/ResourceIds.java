/*
 * Groups fixed integer resource constants: four attribute ids, the same ids collected in an array,
 * and index positions into that array.
 */
package de.hdodenhof.circleimageview;

public final class ResourceIds {
  private ResourceIds() {}

  public static final class Attr {
    private Attr() {}

    public static final int ATTR_0 = 0x7f0400f3;
    public static final int ATTR_1 = 0x7f0400f4;
    public static final int ATTR_2 = 0x7f0400f5;
    public static final int ATTR_3 = 0x7f0400f6;
  }

  public static final class Styleable {
    private Styleable() {}

    /**
     * Holds the four Attr values in the same order, so INDEX_n is the array slot of ATTR_n.
     */
    public static final int[] ATTRS = new int[] {
      0x7f0400f3, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6
    };

  public static final int INDEX_0 = 0;

  public static final int INDEX_1 = 1;

  public static final int INDEX_2 = 2;

  public static final int INDEX_3 = 3;
  }
}
