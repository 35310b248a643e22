/*
 * Rebuilds a text string from an array of longs. The first long seeds java.util.Random, and each
 * later long is XORed with the next random long and written out as eight low-byte-first bytes.
 * Trailing zero bytes are dropped and the rest is read as UTF-8. toString runs this through a
 * DecodeTask whose finally block zeroes the used scratch bytes after the String is built.
 */
package com.jalvibex.monngon.decoder;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

public final class StringDecoder {
    private static final Charset UTF8 = Charset.forName(new String(new char[]{'U', 'T', 'F', '8'}));
    private final long[] values;

    public StringDecoder(long[] data) {
        // Cloned, so later changes to the caller's array do not change the result.
        values = data.clone();
        values[0] = data[0];
    }

    /**
     * Writes the low byte first, so 0x0102 gives 02, 01, then zeros; it stops at the end of the
     * array.
     */
    private void writeLongBytes(long value, byte[] out, int outpos) {
        int j = Math.min(out.length, outpos + 8);
        while (outpos < j) {
            out[outpos] = (byte) value;
            value >>= 8;
            outpos++;
        }
    }

    private abstract class DecodeTask<V> implements Callable<V> {
        abstract V decode(byte[] bytes, int len);

        DecodeTask() {
        }

        @Override // java.util.concurrent.Callable
        public V call() {
            // With four values, len starts at 3 and scratch holds 24 bytes; a one-value array
            // gives an empty string.
            int len = values.length - 1;
            byte[] scratch = new byte[len * 8];
            // The first value seeds the generator; the rest are XORed with its output
            Random rand = new Random(values[0]);
            for (int i = 1; i < values.length; i++) {
                writeLongBytes(values[i] ^ rand.nextLong(), scratch, (i - 1) * 8);
            }
            // Trim trailing zero padding
            while (len > 0 && scratch[len - 1] == 0) {
                len--;
            }
            try {
                return decode(scratch, len);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                // Only bytes up to the trimmed length are cleared; the bytes after them are
                // already zero.
                Arrays.fill(scratch, 0, len, (byte) 0);
            }
        }
    }

    @Override
    public String toString() {
        return new DecodeTask<String>() {
            @Override
            public String decode(final byte[] bytes, int len) {
                return new String(bytes, 0, len, StringDecoder.UTF8);
            }
        }.call();
    }
}
