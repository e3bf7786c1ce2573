// Part of the replacement for the app's data server (stubs/server), written for this project:
// PNG images made in code (placeholders of one colour and the captcha).
package com.galvivo.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Writes RGB PNG images without AWT. */
final class Png {

    /** Digits 0-9 in a 3x5 pixel font, one row of three bits per digit of the number. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    private Png() {
    }

    /** A muted colour chosen by the text (the same path always gives the same colour). */
    static int colourOf(String text) {
        int h = text.hashCode();
        return 0x303030 + (h & 0x9F9F9F);
    }

    static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** The digits drawn dark on a light background, each digit pixel as a square of 6. */
    static byte[] captcha(String digits) {
        int scale = 6, w = 20 + digits.length() * 4 * scale, h = 5 * scale + 14;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xEEF2F6);
        for (int d = 0; d < digits.length(); d++) {
            int[] rows = DIGITS[digits.charAt(d) - '0'];
            int x0 = 10 + d * 4 * scale, y0 = 7 + (d % 2) * 2;
            for (int r = 0; r < 5; r++) {
                for (int col = 0; col < 3; col++) {
                    if ((rows[r] >> (2 - col) & 1) == 0) continue;
                    for (int y = 0; y < scale; y++) {
                        for (int x = 0; x < scale; x++) {
                            int yy = Math.min(h - 1, y0 + r * scale + y);
                            px[yy * w + x0 + col * scale + x] = 0x1F3A5F;
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        row[1 + 3 * x] = (byte) (c >> 16);
                        row[2 + 3 * x] = (byte) (c >> 8);
                        row[3 + 3 * x] = (byte) c;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
