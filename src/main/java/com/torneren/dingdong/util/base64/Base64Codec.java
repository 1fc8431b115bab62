package com.torneren.dingdong.util.base64;

/**
 * This utility class provides a base64 encoder and decoder.
 */
public final class Base64Codec  {

    private static char PAD = '=';
    private static byte[] decodeTable;
    private static char[] encodeTable;

    static {
        //----------------------------------------
        //    decode table
        //----------------------------------------
        decodeTable = new byte[128];

        //  initialize all chars in alphabet not in base64 set to -1
        for (int c = 0; c < 128; ++c) {
            // -1 marks a char outside the alphabet. '=' stays -1, so padding never counts as a
            // base64 char.
            decodeTable[c] = -1;
        }
        //  uppercase characters occupy positions 0 to 25, corresponding to ASCII chars 65 to 90
        for (int c = 'Z'; c >= 'A'; --c) {
            decodeTable[c] = (byte)(c - 'A');
        }
        //   lowercase characters occupy positions 26 to 51, corresponding to ASCII chars 97 to 122
        for (int c = 'z'; c >= 'a'; --c) {
            decodeTable[c] = (byte)(c - 'a' + 26);
        }
        //   digits occupy positions 52 to 61, corresponding to 48 to 57
        for (int c = '9'; c >= '0'; --c) {
            decodeTable[c] = (byte)(c - '0' + 52);
        }

        //  '+' occupies position 62
        decodeTable['+'] = 62;

        //  '/' occupies position 63
        decodeTable['/'] = 63;

        //----------------------------------------
        //    encode table
        //----------------------------------------
        encodeTable= new char[64];

        //  uppercase characters occupy positions 0 to 25, corresponding to ASCII chars 65 to 90
        for (int c = 0; c <= 'Z' - 'A'; ++c) {
            encodeTable[c] = (char)(c + 'A');
        }
        //   lowercase characters occupy positions 26 to 51, corresponding to ASCII chars 97 to 122
        for (int c = 26, p = 0; c <= 51; ++c, ++p) {
            encodeTable[c] = (char)(p + 'a');
        }
        //   digits occupy positions 52 to 61, corresponding to 48 to 57
        for (int c = 52, p = 0; c <= 61; ++c, ++p) {
            encodeTable[c] = (char)(p + '0');
        }
        //  '+' occupies position 62
         encodeTable[62] = '+';

        //  '/' occupies position 63
          encodeTable[63] = '/';
    }

    /**
     * Is the character a white space character?
     * @param c the character to test
     * @return True if white space, false, otherwise.
     */
    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    /**
     * Is the character a padding character ('=')?
     * @param c the character to test
     * @return True if a padding character, false, otherwise.
     */
    private static boolean isPadding(char c) {
        return c == PAD;
    }

    /**
     * Is the character a valid base64 character?
     * @param c the character to test
     * @return True if c is a valid base64 character, false, otherwise.
     */
    private static boolean isBase64Char(char c) {
        // The c < 128 check keeps non-ASCII chars from indexing past the 128-entry table.
        return c < 128 && decodeTable[c] != -1;
    }

    /**
     * Encodes the input data in base64 format and returns the result as a string.
     * @param data The byte data to base64 encode
     * @return The encoded string with the base64 characters, or null if nothing was given.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        int i = 0;
        int j = 0;
        int n = 0;
        int c1 = 0, c2 = 0, c3 = 0;
        int c4 = 0, c5 = 0, c6 = 0, c7 = 0;
        int x = 0, y = 0, z = 0;

        int size = data.length * 8;

        if (size == 0) {
            return "";
        }

        // Bits left over after the full 3-byte groups: 8 or 16 when data.length % 3 is 1 or 2. For
        // example, 4 bytes give 32 bits, which is one whole chunk plus leftover 8, for eight
        // output chars.
        int leftover = size % 24;

        int wholeChunks = size / 24;
        int totalChunks = (wholeChunks) + (leftover == 0 ? 0 : 1);

        char[] encoded = new char[totalChunks * 4];

        while (i < wholeChunks) {
            c1 = data[j++];
            c2 = data[j++];
            c3 = data[j++];

            c4 = c2 & 15; //low nybbl
            c5 = c1 & 3; //low 2 bits

            // Bytes are signed, so >> copies the sign bit into the high bits; the xor clears those
            // copies, keeping c6 in 0..63, c7 in 0..15 and x in 0..3. For example, with c1 = -1,
            // c1 >> 2 is -1, and xor 192 followed by the cast gives 63.
            c6 = (c1 & -128) == 0 ? (byte)(c1 >> 2) : (byte)((c1 >> 2) ^ 192);
            c7 = (c2 & -128) == 0 ? (byte)(c2 >> 4) : (byte)((c2 >> 4) ^ 240);
            x = (c3 & -128) == 0 ? (byte)(c3 >> 6) : (byte)((c3 >> 6) ^ 252);

            // For example, "Man" (77, 97, 110) becomes the indexes 19, 22, 5, 46, which encode to
            // "TWFu".
            encoded[n++] = encodeTable[c6];
            encoded[n++] = encodeTable[c7 | (c5 << 4)];
            encoded[n++] = encodeTable[(x | (c4 << 2))];
            encoded[n++] = encodeTable[c3 & 63];
            ++i;
        }

        if (leftover == 8) {
            c1 = data[j];
            c5 = c1 & 3; //low 2 bits

            c6 = (c1 & -128) == 0 ? (byte)(c1 >> 2) : (byte)((c1 >> 2) ^ 192);

            encoded[n++] = encodeTable[c6];
            // One trailing byte yields two chars plus "==", and two trailing bytes yield three
            // chars plus one '='.
            encoded[n++] = encodeTable[c5 << 4];
            encoded[n++] =  PAD;
            encoded[n++] =  PAD;

        } else if (leftover == 16) {
            c1 = data[j];
            c2 = data[j + 1];

            c4 = c2 & 15; //low nybbl
            c5 = c1 & 3; //low 2 bits
            c6 = (c1 & -128) == 0 ? (byte)(c1 >> 2) : (byte)((c1 >> 2) ^ 192);
            c7 = (c2 & -128) == 0 ? (byte)(c2 >> 4) : (byte)((c2 >> 4) ^ 240);

            encoded[n++] = encodeTable[c6];
            encoded[n++] = encodeTable[(c7 | (c5 << 4))];
            encoded[n++] = encodeTable[(c4 << 2)];

            encoded[n++] = PAD;
        }

        return new String(encoded);
    }

    public static byte[] decode(String encoded)
    {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int len = stripWhitespace(base64Data);

        // The length is counted after whitespace removal; anything that is not a multiple of 4 is
        // rejected.
        if (len % 4 != 0) {
            return null;//should be divisible by four
        }

        int numberQuadruple = (len / 4);

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[] = null;
        byte b1 = 0, b2 = 0, b3 = 0, b4 = 0;
        char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

        int i = 0;
        int encodedIndex = 0;
        int dataIndex = 0;
        // This array is sized for full groups only; the padded branches below copy into a shorter
        // array. For example, "TWE=" allocates 3 here but returns 2 bytes.
        decodedData = new byte[(numberQuadruple) * 3];

        // Every group except the last must be four alphabet chars; padding is accepted only in the
        // last group.
        for (; i<numberQuadruple-1; i++) {

            if (!isBase64Char((d1 = base64Data[dataIndex++]))
                    || !isBase64Char((d2 = base64Data[dataIndex++]))
                    || !isBase64Char((d3 = base64Data[dataIndex++]))
                    || !isBase64Char((d4 = base64Data[dataIndex++]))
                    ) {
                return null;
            }

            {
                b1 = decodeTable[d1];
                b2 = decodeTable[d2];
                b3 = decodeTable[d3];
                b4 = decodeTable[d4];

                decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[encodedIndex++] = (byte) (b3 << 6 | b4 );
            }
        }

        if (!isBase64Char((d1 = base64Data[dataIndex++]))
                || !isBase64Char((d2 = base64Data[dataIndex++]))) {
            return null;//if found "no data" just return null
        }

        {
            b1 = decodeTable[d1];
            b2 = decodeTable[d2];

            d3 = base64Data[dataIndex++];
            d4 = base64Data[dataIndex++];

            if (!isBase64Char(d3) || !isBase64Char(d4)) {//Check if they are PAD characters

                if (isPadding(d3) && isPadding(d4)) {//Two PAD e.g. 3c[Pad][Pad]
                    // Rejects input whose unused low bits are set. For example, "TQ==" decodes to
                    // "M", but "TX==" returns null.
                    if ((b2 & 0xf) != 0) { //Last 4 bits should be zero
                        return null;
                    }
                    // At this point encodedIndex equals i * 3, the number of bytes produced by the
                    // full groups.
                    byte[] tmp = new byte[i * 3 + 1];
                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                    tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                    return tmp;
                } else if (isBase64Char(d3) && isPadding(d4)) {//One PAD e.g. 3cQ[Pad]
                    b3 = decodeTable[d3];
                    if ((b3 & 3) != 0) {//Last 2 bits should be zero
                        return null;
                    }
                    byte[] tmp = new byte[i * 3 + 2];
                    System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                    tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                    tmp[encodedIndex + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                    return tmp;
                } else {
                    // A '=' before a data char, or any other char outside the alphabet, ends in
                    // null.
                    return null;//an error  like "3c[Pad]r", "3cdX", "3cXd", "3cXX" where X is non PAD
                }
            }
            //No PAD e.g 3cQl
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }
        return decodedData;
    }


    /**
     * Remove white space from a BASE64 character array.
     * @param base64Data The base 64 character array to remove the white space from.
     * @return The number of non-whitespace characters.
     */
    private static int stripWhitespace(char[] base64Data) {
        // Shifts the kept chars left over the removed whitespace; chars past the returned count
        // are left as they were.
        int removals = 0;
        if (base64Data != null) {

            for (int i = 0, n = base64Data.length; i < n; ++i) {
                if (!isWhitespace(base64Data[i])) {
                    base64Data[removals++] = base64Data[i];
                }
            }
        }
        return removals;
    }
}
