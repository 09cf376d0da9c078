/*
 * Converts between byte arrays and standard Base64 text using two lookup tables that the static
 * initializer fills once. encode takes three bytes at a time into four characters and pads a one-
 * or two-byte remainder with '='. decode first compacts out spaces, tabs, CR and LF, and then
 * requires a multiple of four characters. It decodes every group but the last strictly, and checks
 * the last group for zero, one or two pads. Malformed input makes decode return null instead of
 * throwing.
 */
package qmyx.crypto;

public final class Base642 {
    private static final int DECODE_TABLE_SIZE = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int NIBBLE_SHIFT = 4;
    private static final int NIBBLE_SIZE = 16;
    /**
     * As an int, -128 is 0xFFFFFF80, so ANDing a sign-extended byte with it gives a nonzero result
     * exactly when that byte was negative.
     */
    private static final int HIGH_BIT_MASK = -128;

    private static char PAD = '=';

    /**
     * Indexed by ASCII code, each entry holds the character's 6-bit value, or -1 for characters
     * outside the alphabet; only codes below 128 fit.
     */
    private static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];

    private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    static {
        // Fill decode table
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Uppercase letters
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // Lowercase letters
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // Digits
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // Special characters
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Fill encode table
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Decodes Base64 string into octets
     *
     * @param encoded Base64 string
     * @return octet sequence, or null if input is invalid
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        // The char copy lets whitespace be compacted in place, and after that only the first len
        // entries are meaningful.
        char[] base64Data = encoded.toCharArray();
        // Remove white-space characters from base64 data.
        int len = stripWhitespace(base64Data);

        // Must be divisible by four.
        if (len % 4 != 0) {
            // Unpadded input is rejected, for example "TQ" with its two characters returns null.
            return null;
        }

        int numFullGroups = len / 4;

        if (numFullGroups == 0) {
            return new byte[0];
        }

        byte[] decodedBytes = new byte[numFullGroups * 3];

        // dataIndex reads base64Data, encodedIndex writes decodedBytes
        int encodedIndex = 0;
        int dataIndex = 0;

        // Handle full groups (4 characters -> 3 bytes)
        for (int i = 0; i < numFullGroups - 1; i++) {
            // Every group except the last must be four alphabet characters, so a '=' anywhere
            // earlier returns null here.
            char char1 = base64Data[dataIndex++];
            if (!isBase64Char(char1)) {
                return null;
            }

            char char2 = base64Data[dataIndex++];
            if (!isBase64Char(char2)) {
                return null;
            }

            char char3 = base64Data[dataIndex++];
            if (!isBase64Char(char3)) {
                return null;
            }

            char char4 = base64Data[dataIndex++];
            if (!isBase64Char(char4)) {
                return null;
            }

            byte byte1 = DECODE_TABLE[char1];
            byte byte2 = DECODE_TABLE[char2];
            byte byte3 = DECODE_TABLE[char3];
            byte byte4 = DECODE_TABLE[char4];

            // Rebuilds 24 bits from four 6-bit values: byte1 plus the top 2 bits of byte2, then
            // byte2's low 4 bits plus byte3's top 4, then byte3's low 2 bits plus byte4. The byte
            // cast discards the bits shifted past bit 7.
            decodedBytes[encodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
            decodedBytes[encodedIndex++] = (byte) ((byte2 & 0xf) << 4 | (byte3 >> 2) & 0xf);
            decodedBytes[encodedIndex++] = (byte) (byte3 << 6 | byte4);
        }

        // Handle the last group (4 characters -> 1 to 3 bytes)
        char char1 = base64Data[dataIndex++];
        if (!isBase64Char(char1)) {
            return null;
        }

        char char2 = base64Data[dataIndex++];
        if (!isBase64Char(char2)) {
            return null;
        }

        byte byte1 = DECODE_TABLE[char1];
        byte byte2 = DECODE_TABLE[char2];

        // char3 and char4 are read unchecked, and the branches below classify them as data,
        // padding or invalid.
        char char3 = base64Data[dataIndex++];
        char char4 = base64Data[dataIndex];

        if (isBase64Char(char3) && isBase64Char(char4)) {
            byte byte3 = DECODE_TABLE[char3];
            byte byte4 = DECODE_TABLE[char4];

            decodedBytes[encodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
            decodedBytes[encodedIndex++] = (byte) ((byte2 & 0xf) << 4 | (byte3 >> 2) & 0xf);
            decodedBytes[encodedIndex] = (byte) (byte3 << 6 | byte4);

            return decodedBytes;
        } else if (isPad(char3) && isPad(char4)) {
            // With "==" only 8 bits are kept, so the low 4 bits of the second character must be
            // zero. "TQ==" gives T=19 and Q=16, 16&0xf=0, and 19<<2 | 16>>4 = 77. "TR==" gives
            // 17&0xf=1 and returns null.
            if ((byte2 & 0xf) != 0) {
                return null;
            }

            // Here encodedIndex equals (numFullGroups - 1) * 3, the number of bytes the loop
            // wrote, so it points at the single trailing byte.
            byte[] result = new byte[(numFullGroups - 1) * 3 + 1];
            System.arraycopy(decodedBytes, 0, result, 0, (numFullGroups - 1) * 3);
            result[encodedIndex] = (byte) (byte1 << 2 | byte2 >> 4);

            return result;
        } else if (isBase64Char(char3) && isPad(char4)) {
            byte byte3 = DECODE_TABLE[char3];
            // With one '=' only 16 bits are kept, so the low 2 bits of the third character must be
            // zero.
            if ((byte3 & 0x3) != 0) {
                return null;
            }

            byte[] result = new byte[(numFullGroups - 1) * 3 + 2];
            System.arraycopy(decodedBytes, 0, result, 0, (numFullGroups - 1) * 3);
            result[encodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
            result[encodedIndex] = (byte) (((byte2 & 0xf) << 4) | ((byte3 >> 2) & 0xf));
            return result;
        }

        // Any other ending, such as a pad followed by data ("TQ=A") or a non-alphabet character,
        // is rejected.
        return null;
    }

    /**
     * Encodes octets into Base64 string
     */
    public static String encode(byte[] decodedBytes) {
        if (decodedBytes == null) {
            return null;
        }

        int numBits = decodedBytes.length * BITS_PER_BYTE;

        if (numBits == 0) {
            return "";
        }

        // 24-bit groups
        int numGroups = numBits / BITS_PER_GROUP;

        // Number of bits in the last partial group
        int remainingBits = numBits % BITS_PER_GROUP;

        char[] encodedData;
        if (remainingBits != 0) {
            // Extra slot for padding characters
            encodedData = new char[(numGroups + 1) * 4];
        } else {
            encodedData = new char[numGroups * 4];
        }

        int decodedIndex = 0;
        int encodedIndex = 0;

        // Handle full bytes (24 bits at a time)
        for (int i = 0; i < numGroups; i++) {
            // Bytes widen to int with sign extension, so 0xFF becomes -1, and the masks and XORs
            // below recover the unsigned bit fields.
            int char1 = decodedBytes[decodedIndex++];
            int char2 = decodedBytes[decodedIndex++];
            int char3 = decodedBytes[decodedIndex++];

            byte byte1 = (byte) (char1 & 3);
            byte byte2 = (byte) (char2 & 0xf);
            // Shifting a negative int right copies in sign bits, and the XOR clears the ones that
            // land inside the low byte. For example, char1 = -1 gives -1 >> 2 = 0xFFFFFFFF, and
            // XOR 0xC0 leaves 0x3F, so byte3 = 63, just as unsigned 0xFF >> 2. The 4-bit shift
            // uses 0xF0 and the 6-bit shift uses 0xFC.
            byte byte3 = (byte) ((char1 & HIGH_BIT_MASK) == 0 ? (char1 >> 2) : (char1 >> 2) ^ 0xc0);
            byte byte4 = (byte) ((char2 & HIGH_BIT_MASK) == 0 ? (char2 >> 4) : (char2 >> 4) ^ 0xf0);
            byte byte5 = (byte) ((char3 & HIGH_BIT_MASK) == 0 ? (char3 >> 6) : (char3 >> 6) ^ 0xfc);

            encodedData[encodedIndex++] = ENCODE_TABLE[byte3];
            // The second character joins char1's low 2 bits with char2's high 4 bits, and the
            // third joins char2's low 4 bits with char3's high 2 bits.
            encodedData[encodedIndex++] = ENCODE_TABLE[byte1 << 4 | byte4];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte2 << 2 | byte5];
            encodedData[encodedIndex++] = ENCODE_TABLE[char3 & 0x3f];
        }

        // Handle the last partial group, if the data length was not a multiple of 3
        if (remainingBits == BITS_PER_BYTE) {
            int char1 = decodedBytes[decodedIndex];
            byte byte1 = (byte) (char1 & 3);
            byte byte2 = (byte) ((char1 & HIGH_BIT_MASK) == 0 ? (char1 >> 2) : (char1 >> 2) ^ 0xc0);

            encodedData[encodedIndex++] = ENCODE_TABLE[byte2];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte1 << 4];
            encodedData[encodedIndex++] = PAD;
            encodedData[encodedIndex] = PAD;
        } else if (remainingBits == 16) {
            // Two leftover bytes give three characters and one pad. For bytes 0x4D, 0x61: byte3 =
            // 19 ('T'), 6 | 1<<4 = 22 ('W'), 1<<2 = 4 ('E'), giving "TWE=".
            int char1 = decodedBytes[decodedIndex++];
            int char2 = decodedBytes[decodedIndex];

            byte byte1 = (byte) (char2 & 0xf);
            byte byte2 = (byte) (char1 & 3);
            byte byte3 = (byte) ((char1 & HIGH_BIT_MASK) == 0 ? (char1 >> 2) : (char1 >> 2) ^ 0xc0);
            byte byte4 = (byte) ((char2 & HIGH_BIT_MASK) == 0 ? (char2 >> 4) : (char2 >> 4) ^ 0xf0);

            encodedData[encodedIndex++] = ENCODE_TABLE[byte3];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte4 | (byte2 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte1 << 2];
            encodedData[encodedIndex] = PAD;
        }

        return new String(encodedData);
    }

    /**
     * Moves the non white-space characters of <code>data</code> to its front and returns their count.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int sourceIndex = 0;
        int targetIndex = 0;
        int len = data.length;

        for (; sourceIndex < len; sourceIndex++) {
            if (!isWhitespace(data[sourceIndex])) {
                // targetIndex never passes sourceIndex, so no unread character is overwritten, and
                // the entries after the returned count are stale.
                data[targetIndex++] = data[sourceIndex];
            }
        }

        return targetIndex;
    }

    // Helper methods used in the decode function

    private static boolean isBase64Char(char octect) {
        // The range test runs first, so a code of 128 or more never indexes past the table.
        return octect < 128 && DECODE_TABLE[octect] != -1;
    }

    private static boolean isPad(char octect) {
        return octect == PAD;
    }

    private static boolean isWhitespace(char octect) {
        return (octect == ' ' || octect == '\r' || octect == '\n' || octect == '\t');
    }
}
