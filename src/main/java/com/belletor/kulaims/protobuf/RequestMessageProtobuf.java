/*
 * Encodes and decodes one RequestMessageModel to and from protobuf wire bytes by hand, with no
 * generated classes. toByteArray writes all ten fields in field-number order through varint and
 * text, and both of those go through writeVarint. parseFrom walks the bytes tag by tag with
 * readVarint, keeping its cursor in a one-element array. Field numbers are fixed on both sides, so
 * a change on one side must be made on the other too.
 */
package com.belletor.kulaims.protobuf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The IM frame: one RequestMessageModel per binary WebSocket frame, in protobuf wire format
 * (fields 1-10 in the order below; ints and the timestamp as varints, texts length-delimited).
 */
public final class RequestMessageProtobuf {

    /**
     * Mutable holder whose strings default to empty, so an unset text field is still written as a
     * tag with length 0 rather than skipped.
     */
    public static final class RequestMessageModel {
        public int magicNum;
        public String version = "";
        public String serializeType = "";
        public String traceId = "";
        public int traceType;
        public int code;
        public String message = "";
        public int contentLength;
        public String content = "";
        public long timestamp;

        public int getMagicNum() { return magicNum; }
        public String getTraceId() { return traceId; }
        public int getTraceType() { return traceType; }
        public int getCode() { return code; }
        public String getMessage() { return message; }
        public String getContent() { return content; }
        public long getTimestamp() { return timestamp; }

        public byte[] toByteArray() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            varint(out, 1, magicNum);
            text(out, 2, version);
            text(out, 3, serializeType);
            text(out, 4, traceId);
            varint(out, 5, traceType);
            // A negative int such as code -1 is widened to a long first, so it takes ten varint
            // bytes; parseFrom's (int) cast turns it back into -1.
            varint(out, 6, code);
            text(out, 7, message);
            varint(out, 8, contentLength);
            text(out, 9, content);
            varint(out, 10, timestamp);
            return out.toByteArray();
        }

        public static RequestMessageModel parseFrom(byte[] data) {
            RequestMessageModel m = new RequestMessageModel();
            // One-element array so readVarint can move the cursor for its caller.
            int[] pos = {0};
            while (pos[0] < data.length) {
                long tag = readVarint(data, pos);
                // The low three bits of a tag are the wire type and the rest the field number, so
                // tag 18 is field 2 with wire type 2.
                int field = (int) (tag >>> 3);
                // Any wire type other than 2 is read as a varint. A field seen twice keeps its
                // last value, and unknown field numbers are read and dropped.
                if ((tag & 7) == 2) {
                    int len = (int) readVarint(data, pos);
                    String s = new String(data, pos[0], len, StandardCharsets.UTF_8);
                    pos[0] += len;
                    if (field == 2) m.version = s;
                    else if (field == 3) m.serializeType = s;
                    else if (field == 4) m.traceId = s;
                    else if (field == 7) m.message = s;
                    else if (field == 9) m.content = s;
                } else {
                    long v = readVarint(data, pos);
                    if (field == 1) m.magicNum = (int) v;
                    else if (field == 5) m.traceType = (int) v;
                    else if (field == 6) m.code = (int) v;
                    else if (field == 8) m.contentLength = (int) v;
                    else if (field == 10) m.timestamp = v;
                }
            }
            return m;
        }

        private static void varint(ByteArrayOutputStream out, int field, long value) {
            writeVarint(out, field << 3);
            writeVarint(out, value);
        }

        private static void text(ByteArrayOutputStream out, int field, String value) {
            // A null text is left out entirely, so parseFrom leaves that field at its empty
            // default.
            if (value == null) return;
            byte[] b = value.getBytes(StandardCharsets.UTF_8);
            writeVarint(out, (field << 3) | 2);
            writeVarint(out, b.length);
            out.write(b, 0, b.length);
        }

        private static void writeVarint(ByteArrayOutputStream out, long v) {
            // Writes seven bits per byte, low bits first, with the high bit set while more bytes
            // follow: 300 becomes 0xAC then 0x02. The unsigned shift also ends the loop for
            // negative values.
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
        }

        private static long readVarint(byte[] data, int[] pos) {
            long v = 0;
            for (int shift = 0; ; shift += 7) {
                // An unterminated varint at the end of data throws ArrayIndexOutOfBoundsException.
                byte b = data[pos[0]++];
                v |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return v;
            }
        }
    }
}
