package app.image.decode;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;

import app.refs.CloseableReference;

import java.io.ByteArrayOutputStream;

/**
 * Writes a blank (mid-grey) baseline JPEG of a given size into a pooled byte buffer, for a decoder
 * to turn into a bitmap of that size.
 *
 * <p>One grey component; each 8x8 block is coded as "no DC change, end of block", two bits, with
 * one-code Huffman tables.
 */
public class PooledByteBufferPool {

    private final PooledByteBufferFactory factory;

    public PooledByteBufferPool(PooledByteBufferFactory factory) {
        this.factory = factory;
    }

    public CloseableReference<PooledByteBuffer> generate(short width, short height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeMarker(out, 0xD8, null); // SOI
        // Every coefficient is zero, so the divisors do not change the output. They are 1 because
        // a zero divisor is not allowed.
        byte[] dqt = new byte[65]; // table 0, 8-bit values, all 1
        for (int i = 1; i < dqt.length; i++) dqt[i] = 1;
        writeMarker(out, 0xDB, dqt);
        // Height and width are big-endian 16-bit. 0x11 is 1x1 sampling, and the last byte selects
        // quantization table 0.
        writeMarker(out, 0xC0, new byte[]{8, (byte) (height >> 8), (byte) height,
                (byte) (width >> 8), (byte) width, 1, 1, 0x11, 0}); // SOF0, one component
        writeMarker(out, 0xC4, huffmanTable(0x00)); // DC table 0
        writeMarker(out, 0xC4, huffmanTable(0x10)); // AC table 0
        // One component with id 1, using DC table 0 and AC table 0, spectral range 0..63, and no
        // successive approximation.
        writeMarker(out, 0xDA, new byte[]{1, 1, 0x00, 0, 63, 0}); // SOS
        // Each block is code 0 (no DC change) then code 0 (end of block), two zero bits. For
        // 100x50, 13*7 = 91 blocks give 182 bits: 22 zero bytes, then 0xFF>>6 = 0x03, six data
        // zeros and two padding ones.
        long blocks = (long) ((width + 7) / 8) * ((height + 7) / 8);
        long bits = blocks * 2;
        for (long i = 0; i < bits / 8; i++) out.write(0);
        // This byte is at most 0x7F and the data bytes are 0, so no 0xFF ever needs a stuffed
        // zero.
        if (bits % 8 != 0) out.write(0xFF >> (bits % 8)); // pad with 1 bits
        writeMarker(out, 0xD9, null); // EOI
        // The caller owns the returned reference and must close it.
        PooledByteBuffer buffer = factory.newByteBuffer(out.toByteArray());
        return CloseableReference.ofCloseable(buffer);
    }

    /** One code of length 1 for symbol 0 (DC: difference 0, AC: end of block). */
    private static byte[] huffmanTable(int classAndId) {
        // 18 bytes: class and id, sixteen code counts by length, then the one symbol, which stays
        // 0.
        byte[] table = new byte[18];
        table[0] = (byte) classAndId;
        table[1] = 1;
        return table;
    }

    /**
     * The length counts its own two bytes. SOI and EOI have no body and so no length field.
     */
    private static void writeMarker(ByteArrayOutputStream out, int marker, byte[] body) {
        out.write(0xFF);
        out.write(marker);
        if (body != null) {
            out.write((body.length + 2) >> 8);
            out.write(body.length + 2);
            out.write(body, 0, body.length);
        }
    }
}
