/*
 * Builds two public lookup tables once, in a static block, when the class loads. DECODE_TABLE maps
 * each of the 128 ASCII codes to its 6-bit Base64 value, or to -1 for characters outside the
 * alphabet. ENCODE_TABLE maps the values 0..63 back to 'A'-'Z', 'a'-'z', '0'-'9', '+' and '/'. The
 * class has no methods.
 */
package com.valmeren.base.util;

public final class Base64 {
    // 解码表：ASCII字符 -> 6位数值，非Base64字符为-1
    public static byte[] DECODE_TABLE = new byte[128];
    /**
     * Indexed by a 6-bit value, 0..63; the static block fills all 64 slots.
     */
    public static char[] ENCODE_TABLE = new char[64];

    static {
        int i;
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
        for (i = 0; i <= 25; i++) {
            // 实现了A~Z的ASCII码存储数组
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // (i - 26)是a~z字符相对'a'的偏移，把26~51对应到a~z
        for (i = 26; i <= 51; i++) {
            ENCODE_TABLE[i] = (char) ((i - 26) + 'a');
        }
        // 48 is the code of '0', so the values 52..61 map to '0'..'9'.
        for (i = 52; i <= 61; i++) {
            ENCODE_TABLE[i] = (char) ((i - 52) + 48);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
