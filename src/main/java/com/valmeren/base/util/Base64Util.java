/*
 * Encodes byte arrays to standard Base64 text with '=' padding and decodes such text back, using
 * lookup tables filled once in a static block. decode first compacts its input with
 * stripWhitespace, then checks each character with isValidBase64_Alphabet and isPadding. encode
 * and decode both map null to null. decode returns null when the compacted length is not a
 * multiple of four, when a checked character is outside the alphabet, or when padding leaves
 * non-zero spare bits. encodeFileToBase64 uses the Android platform encoder instead of these
 * tables.
 */
package com.valmeren.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Base64Util {
    /**
     * decodeTable 解码表
     * encodeTable 编码表
     */
    // 解码表：ASCII字符 -> 6位数值，非Base64字符为-1
    public static final byte[] DECODE_TABLE = new byte[128];
    /**
     * Indexed by a 6-bit value; every index encode builds is masked or shifted into 0..63.
     */
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        int i;
        int j;
        // 先把128个ASCII字符全部标记为无效(-1)
        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        // 判断字符的ASCLL码是否在A~Z的范围之内，如果是，DECODE_TABLE[i] = (byte) (i - 65);这个算法是把A~Z变成0~25的数值
        for (i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        // 判断字符的ASCLL码是否在a~z的范围之内，如果是，DECODE_TABLE[i] = (byte) (i - 71);这个算法是把a~z变成26~51的数值
        for (i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }
        // 判断字符的ASCLL码是否在0~9的范围之内，如果是，DECODE_TABLE[i] = (byte) (i + 4);这个算法是把0~9变成52~61的数值
        for (i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }
        // 把“+”和“/”对应为62，63
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // 实现了A~Z的ASCII码存储数组
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // 把26~51对应到a~z
        for (i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        // Values 52..61 map to the digits '0'..'9'.
        for (i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * encode 字节数组的编码
     * @param data 字节数组
     * @return String
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        //计算bit长度
        int bits = data.length * Byte.SIZE;
        if (bits == 0) {
            return "";
        }
        /*
        按24位分组：余8位时末尾补两个等号，余16位时末尾补一个等号
         */
        int remainder = bits % 24;
        // Rounds the group count up, so a partial last group still gets four characters. Example:
        // 4 bytes give bits 32, remainder 8, quotient 2 and an 8-character output.
        int quotient = (remainder != 0) ? (bits / 24) + 1 : (bits / 24);
        char[] out = new char[quotient * 4];
        int dataIndex = 0;
        int encodedIndex = 0;
        // 每3个字节编码为4个字符
        for (int i = 0; i < bits / 24; i++) {
            int b0 = data[dataIndex++];
            int b1 = data[dataIndex++];
            int b2 = data[dataIndex++];
            // b1的低4位
            byte reserve = 0;
            reserve = (byte) (reserve | (b1 & 15));
            // b0的低2位
            byte fb2 = 0;
            fb2 = (byte) (fb2 | (b0 & 3));
            // 无符号右移，去掉负数的符号扩展
            int shiftedFirst = (b0 & -128) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192;
            byte encodedOfFirst = (byte) (0 | ((byte) shiftedFirst));
            // Same method as above: 240 and 252 clear the sign-filled bits above the 4-bit and
            // 2-bit pieces.
            int shiftedSecond = (b1 & -128) == 0 ? b1 >> 4 : (b1 >> 4) ^ 240;
            byte encodedOfSecond = (byte) (0 | ((byte) shiftedSecond));
            int shiftedThird = (b2 & -128) == 0 ? b2 >> 6 : (b2 >> 6) ^ 252;
            byte encodedOfThird = (byte) (((byte) shiftedThird) | 0);
            // Example with bytes 77, 97, 110 ("Man"): 77>>2 = 19 gives 'T'; (77&3)<<4 | 97>>4 =
            // 16|6 = 22 gives 'W'; (97&15)<<2 | 110>>6 = 4|1 = 5 gives 'F'; 110&63 = 46 gives 'u'.
            // The result is "TWFu".
            out[encodedIndex++] = ENCODE_TABLE[encodedOfFirst];
            out[encodedIndex++] = ENCODE_TABLE[(fb2 << 4) | (encodedOfSecond)];
            out[encodedIndex++] = ENCODE_TABLE[(reserve << 2) | (encodedOfThird)];
            out[encodedIndex++] = ENCODE_TABLE[b2 & 63];
        }
        byte encodedOfFirst;
        byte fb2;
        // One leftover byte makes two characters and two '='. The second character holds the
        // byte's low two bits followed by four zero bits. Example: {65} gives 65>>2 = 16 ('Q') and
        // 1<<4 = 16 ('Q'), so the output is "QQ==".
        if (remainder == 8) {
            // 将未转换成base64的byte数组转换为base64。
            // 由于不够3个byte转换成4个base64，所以末尾会出现"="号
            byte b0 = data[dataIndex];
            fb2 = (byte) (b0 & 3);
            encodedOfFirst = (byte) (0 | ((b0 & -128) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192));
            out[encodedIndex++] = ENCODE_TABLE[encodedOfFirst];
            out[encodedIndex++] = ENCODE_TABLE[(fb2 << 4)];
            out[encodedIndex++] = '=';
            out[encodedIndex++] = '=';
        } else if (remainder == 16) {
            byte b0 = data[dataIndex++];
            byte b1 = data[dataIndex];
            byte reserve = (byte) (b1 & 15);
            fb2 = (byte) (b0 & 3);
            encodedOfFirst = (byte) (0 | ((b0 & -128) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192));
            byte encodedOfSecond = (byte) (0 | ((b1 & -128) == 0 ? b1 >> 4 : (b1 >> 4) ^ 240));
            out[encodedIndex++] = ENCODE_TABLE[encodedOfFirst];
            out[encodedIndex++] = ENCODE_TABLE[(fb2 << 4) | (encodedOfSecond)];
            out[encodedIndex++] = ENCODE_TABLE[(reserve << 2)];
            out[encodedIndex] = '=';
        }
        return new String(out);
    }

    /**
     * decode 编码的解码
     * @param data Base64字符串
     * @return byte[]，格式不正确时返回null
     */
    public static byte[] decode(String data) {
        byte[] out;
        if (data == null) {
            return null;
        }
        // toCharArray gives a new array, so stripWhitespace can compact it in place without
        // touching the caller's string.
        char[] byteArr = data.toCharArray();
        //<=>=>去除空白字符
        int len = stripWhitespace(byteArr);
        //<=>=>判断长度是否为4的倍数
        if (len % 4 != 0) {
            return null;
        }
        int quotient = len / 4;
        if (quotient == 0) {
            //byteArr不包含任何非空白字符。
            return new byte[0];
        }
        // The array is sized for full groups. When the last group yields only one or two bytes,
        // the result is copied into a shorter array.
        out = new byte[quotient * 3];
        //out和byteArr的指针
        int dataIndex = 0;
        int byteArrIndex = 0;
        // Decodes every group except the last, which is handled after the loop because only it may
        // end in '='. An '=' in an earlier group fails the alphabet check and gives null.
        for (int i = 0; i < quotient - 1; i++) {
            char firstChar = byteArr[dataIndex++];
            if (!isValidBase64_Alphabet(firstChar)) {
                return null;
            }
            char secondChar = byteArr[dataIndex++];
            if (!isValidBase64_Alphabet(secondChar)) {
                return null;
            }
            char thirdChar = byteArr[dataIndex++];
            if (!isValidBase64_Alphabet(thirdChar)) {
                return null;
            }
            char fourthChar = byteArr[dataIndex++];
            if (!isValidBase64_Alphabet(fourthChar)) {
                return null;
            }
            byte b = DECODE_TABLE[firstChar];
            byte b2 = DECODE_TABLE[secondChar];
            byte b3 = DECODE_TABLE[thirdChar];
            // 4个6位数值合成3个字节
            byte b5 = (byte) (DECODE_TABLE[fourthChar] | (b3 << 6));
            // The first byte takes all six bits of the first value and the top two of the second.
            // The second byte takes the low four of the second and the top four of the third. b5
            // puts the low two bits of the third above the fourth value.
            out[byteArrIndex++] = ((byte) ((b << 2) | (b2 >> 4)));
            out[byteArrIndex++] = ((byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15)));
            out[byteArrIndex++] = ((byte) b5);
        }
        char fbChar = byteArr[dataIndex++];
        if (!isValidBase64_Alphabet(fbChar)) {
            return null;
        }
        char sbChar = byteArr[dataIndex++];
        if (!isValidBase64_Alphabet(sbChar)) {
            return null;
        }
        byte fbByte = DECODE_TABLE[fbChar];
        byte sbByte = DECODE_TABLE[sbChar];

        char tbChar = byteArr[dataIndex++];
        char fbbChar = byteArr[dataIndex++];
        // When all four characters are data, the last group yields three bytes and out is returned
        // at full length.
        if (isValidBase64_Alphabet(tbChar) && isValidBase64_Alphabet(fbbChar)) {
            byte tbByte = DECODE_TABLE[tbChar];
            int nextIndex = byteArrIndex + 1;
            // 4个6位数值合成3个字节
            byte b6 = (byte) (DECODE_TABLE[fbbChar] | (tbByte << 6));
            out[byteArrIndex] = ((byte) ((fbByte << 2) | (sbByte >> 4)));
            out[nextIndex] = ((byte) (((tbByte >> 2) & 15) | ((sbByte & 15) << 4)));
            out[nextIndex + 1] = ((byte) b6);
            return out;
        } else if (isPadding(tbChar) && isPadding(fbbChar)) {
            //检查 “= =”等号
            //充分检查，看看解码剩余四位为0，否则这是无效的。
            if ((sbByte & 15) != 0) {
                return null;
            }
            // Example: "QQ==" gives fbByte 16 and sbByte 16. Since 16 & 15 is 0, the check passes,
            // and (16<<2)|(16>>4) = 65 gives a single byte.
            byte[] tmp = new byte[byteArrIndex + 1];
            System.arraycopy(out, 0, tmp, 0, byteArrIndex);
            tmp[byteArrIndex] = ((byte) ((fbByte << 2) | (sbByte >> 4)));
            return tmp;
        } else if (isPadding(tbChar) || !isPadding(fbbChar)) {
            return null;
        } else {
            //检查省略等号是否产生了最后一个6位编码的解码。
            //如果是这样，它必须包含零。
            byte tbByte = DECODE_TABLE[tbChar];
            if ((tbByte & 3) != 0) {
                return null;
            }
            //只有一个等号时，最后一组输出2个字节
            byte[] tmp = new byte[byteArrIndex + 2];
            System.arraycopy(out, 0, tmp, 0, byteArrIndex);
            tmp[byteArrIndex] = ((byte) ((fbByte << 2) | (sbByte >> 4)));
            tmp[byteArrIndex + 1] = ((byte) (((tbByte >> 2) & 15) | ((sbByte & 15) << 4)));
            return tmp;
        }
    }

    public static boolean isPadding(char octet) {
        return octet == '=';
    }

    //判断是否是合法的Base64字符
    public static boolean isValidBase64_Alphabet(char c) {
        // c < 128 is tested first, so this lookup stays inside the 128-entry table.
        return c < 128 && DECODE_TABLE[c] != (byte) -1;
    }

    /**
     * isWhiteSpace 空白字符
     *
     * <pre>
     *            <=>=>=> 判断字符是否是空格
     *              char对应的 ASCII
     *                 32: 空格 [space]
     *                 13: 回车 [return]
     *                 10: 换行 [newline]
     *                  9: 水平制表符 [horizontal tab]
     *        </pre>
     * @param byteToCheck 判断的字符
     * @return true:byteToCheck是空白字符；false：反之
     */
    public static boolean isWhitespace(char byteToCheck) {
        return byteToCheck == ' '
                || byteToCheck == '\r'
                || byteToCheck == '\n'
                || byteToCheck == '\t';
    }

    /**
     * stripWhitespace 去除空白字符，返回剩余字符数
     *
     * @param data 字符数组，原地只保留非空白字符
     * @return int
     */
    public static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        // modifyPart is the write index and never passes the read index i, so each write lands on
        // a slot already read. Slots after the returned count keep their old characters, so
        // callers must read only up to that count.
        int modifyPart = 0;
        char[] source = data;
        int strLen = source.length;
        for (int i = 0; i < strLen; i++) {
            char currentByte = source[i];
            // 判断字符是否是空格，找到并丢弃
            //如果字符不是空格，就让其产生偏移
            if (!isWhitespace(currentByte)) {
                data[modifyPart++] = currentByte;
            }
        }
        return modifyPart;
    }

    /**
     * Returns null when opening or reading fails: each exception is printed and base64 keeps its
     * initial null. The stream is closed in finally in every case.
     */
    public static String encodeFileToBase64(File file) {
        String base64 = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call. Only the
            // count that read returns is encoded, using the platform encoder's DEFAULT flags.
            byte[] bytes = new byte[is.available()];
            base64 = android.util.Base64.encodeToString(bytes, 0, is.read(bytes), android.util.Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }
}
