/*
 * Packs and unpacks tags that hold a field number above a 3-bit wire type.
 */
package qmyx.stats;

public final class WireTag {
	
	static int getWireType(int tag) {
		return tag & ((1 << 3) - 1);
	}

	public static int getFieldNumber(int tag) {
		return tag >>> 3;
	}

	static int makeTag(int fieldNumber, int wireType) {
		return (fieldNumber << 3) | wireType;
	}

	
	/**
	 * For example, makeTag(1, 3) is 1<<3 | 3 = 11, and getWireType(11) = 11 & 7 = 3 while
	 * getFieldNumber(11) = 11 >>> 3 = 1.
	 */
	static final int TAG_FIELD1_WIRE3 = makeTag(1, 3);
	static final int TAG_FIELD1_WIRE4 = makeTag(1, 4);
	static final int TAG_FIELD2_WIRE0 = makeTag(2, 0);
	static final int TAG_FIELD3_WIRE2 = makeTag(3, 2);
}
