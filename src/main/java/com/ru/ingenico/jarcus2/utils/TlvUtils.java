package com.ru.ingenico.jarcus2.utils;

import com.ru.ingenico.jarcus2.TlvTag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * TLV helpers whose length field is one byte up to 0x7F, 0x81 plus one byte, or 0x82 plus two
 * bytes.
 */
public class TlvUtils {

    /**
     * Get length field of a tag (return a number of bytes)
     *
     * @param bbuf Stream
     * @return length
     */
    public static int getTagLen(ByteBuffer bbuf) {
        int tagLen;
        if ((bbuf == null) || (!bbuf.hasRemaining())) return 0;
        // Peeks without consuming; a truncated 0x81 or 0x82 form throws BufferUnderflowException.
        bbuf.mark();
        tagLen = (0xFF & bbuf.get());
        switch (tagLen) {
            case 0x81:
                tagLen = (0xFF & bbuf.get());
                break;
            case 0x82:
                tagLen = ((0xFF & bbuf.get()) << 8) + (0xFF & bbuf.get());
                break;
            // Any other first byte is taken as the length itself.
            default:
                break;
        }
        bbuf.reset();
        return tagLen;
    }

    /**
     * Get length field of a tag (return a number of bytes)
     *
     * @param bbuf Stream
     * @return length
     */
    public static int getTagLen(byte[] bbuf) {
        int tagLen;
        if ((bbuf == null) || (bbuf.length == 0)) return 0;
        tagLen = bbuf[0] & 0xFF;
        switch (tagLen) {
            case 0x81:
                // Truncated long forms return 0 instead of throwing.
                if (bbuf.length < 2) tagLen = 0;
                else tagLen = (bbuf[1] & 0xFF);
                break;
            case 0x82:
                if (bbuf.length < 3) tagLen = 0;
                else tagLen = ((bbuf[1] & 0xFF) << 8) + (bbuf[2] & 0xFF);
                break;
            default:
                break;
        }
        return tagLen;
    }

    /**
     * Build length field of a tag
     *
     * @param len length of a tag
     * @return byte array
     */
    public static byte[] getTagLen(int len) {
        byte[] lenBuf;
        // Example: 100 gives {0x64}, 200 gives {0x81, 0xC8}, 300 gives {0x82, 0x01, 0x2C}; above
        // 0xFFFF only the low 16 bits are kept.
        switch (len >> 7) {
            case 0:
                lenBuf = new byte[1];
                lenBuf[0] = (byte) len;
                break;
            case 1:
                lenBuf = new byte[2];
                lenBuf[0] = (byte) 0x81;
                lenBuf[1] = (byte) len;
                break;
            default:
                lenBuf = new byte[3];
                lenBuf[0] = (byte) 0x82;
                lenBuf[1] = (byte) ((len & 0xFF00) >> 8);
                lenBuf[2] = (byte) (len & 0xFF);
                break;
        }
        return lenBuf;
    }

    /**
     * Build length field of tag's data
     *
     * @param tag  Tag description
     * @param data tag data
     * @return Encoded data as byte array
     */
    public static byte[] getTagLen(TlvTag tag, byte[] data) {
        // Non-fixed tags cap the length at tag.getLen(): with a maximum of 10 and 15 data bytes,
        // the length is 10.
        if (tag == null || tag == TlvTag.UNKNOWN) throw new IllegalArgumentException();
        // Attribute bit 1: the tag has a fixed size
        if ((tag.getAttributes() & TlvTag.TagAttribute.FIXED_SIZE) != 0)
            return getTagLen(tag.getLen());
        else
            return getTagLen((data.length > tag.getLen()) ? tag.getLen() : data.length);
    }

    /**
     * Get length of length field of a tag
     *
     * @param bbuf Stream
     * @return number of bytes
     */
    public static int getLenOfTagLen(ByteBuffer bbuf) {
        int len;
        if ((bbuf == null) || (!bbuf.hasRemaining())) return 0;
        bbuf.mark();
        len = 0xFF & bbuf.get();
        switch (len) {
            case 0x81:
                // Counts only bytes actually present, so a lone 0x81 or 0x82 gives 1.
                if (!bbuf.hasRemaining()) len = 1;
                else len = 2;
                break;
            case 0x82:
                if (!bbuf.hasRemaining()) len = 1;
                else len = 3;
                break;
            default:
                len = 1;
                break;
        }
        bbuf.reset();
        return len;
    }

    /**
     * Skip the label of a tag.
     *
     * @param bbuf Input buffer
     * @return Shifted position
     */
    public static ByteBuffer skipLabel(ByteBuffer bbuf) {
        byte b;
        // Get first byte.
        b = bbuf.get();
        // If the low 5 bits are all 1s, the label continues in the following bytes.
        if (((b + 1) & 0x1f) == 0) {
            // Wind up buffer while the high bit is set.
            while ((bbuf.get() & 0x80) != 0) ;
        }
        return bbuf;
    }

    /**
     * Skip the length field and the value of a tag.
     *
     * @param bbuf Input buffer
     * @return Shifted position
     */
    public static ByteBuffer skipValue(ByteBuffer bbuf) {
        int len;
        len = 0xFF & bbuf.get();
        switch (len) {
            case 0x81:
                len = (0xFF & bbuf.get());
                break;
            case 0x82:
                len = (((0xFF & bbuf.get()) << 8) + (0xFF & bbuf.get()));
                break;
            default:
                break;
        }
        // A length running past the limit makes position() throw IllegalArgumentException.
        bbuf.position(bbuf.position() + len);
        return bbuf;
    }

    /**
     * Reposition buffer to the next TLV tag.
     *
     * @param bbuf Input buffer
     * @return Shifted position
     */
    public static ByteBuffer skipTag(ByteBuffer bbuf) {
        // The buffer must be positioned at the start of a label.
        return skipValue(skipLabel(bbuf));
    }

    /**
     * Make a TLV tag
     *
     * @param tag  Tag descriptor
     * @param data Its content
     * @return Encoded data
     */
    public static byte[] buildTag(TlvTag tag, byte[] data) throws IOException, IllegalArgumentException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();

        bos.write(tag.getBytes());
        bos.write(getTagLen(tag, data));
        // Fixed-size tags need data of exactly tag.getLen() bytes; others are cut to tag.getLen()
        // to agree with the length field written above.
        if ((tag.getAttributes() & TlvTag.TagAttribute.FIXED_SIZE) != 0) {
            if (tag.getLen() != data.length) throw new IllegalArgumentException("Data length must be the same as tag length");
            bos.write(data, 0, tag.getLen());
        } else {
            bos.write(data, 0, (data.length > tag.getLen()) ? tag.getLen() : data.length);
        }
        return bos.toByteArray();
    }

    /**
     * Skip empty first bytes of tag data
     *
     * @param tagContent Data content
     * @return new array from first non-null element
     */
    public static byte[] skipNullElements(final byte[] tagContent) {
        int firstNotNull = 0;
        // Example: {0, 0, 5, 0} gives {5, 0}; all zeros give an empty array.
        for (; firstNotNull < tagContent.length && tagContent[firstNotNull] == 0; firstNotNull++) ;

        return Arrays.copyOfRange(tagContent, firstNotNull, tagContent.length);
    }
}
