package com.dordania.android.meiliao.buyer.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Small generated PNG pictures for the seed data (colour, stripes and a disc taken from the name). */
final class Png {

    private static final int SIZE = 64;

    private Png() {
    }

    static byte[] picture(String name) {
        int h = name.hashCode();
        int r = 80 + (h & 0x7f), g = 80 + ((h >> 8) & 0x7f), b = 80 + ((h >> 16) & 0x7f);
        int width = 3 + ((h >>> 20) % 13), kind = (h >>> 28) % 4, cx = (h >>> 4) % SIZE, cy = (h >>> 12) % SIZE;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < SIZE; y++) {
                z.write(0); // no filter
                for (int x = 0; x < SIZE; x++) {
                    int t = kind == 0 ? x : kind == 1 ? y : kind == 2 ? x + y : x - y + SIZE;
                    boolean disc = (x - cx) * (x - cx) + (y - cy) * (y - cy) < SIZE * SIZE / 16;
                    boolean stripe = ((t / width) % 2 == 0) != disc;
                    z.write(stripe ? r : 255 - r);
                    z.write(stripe ? g : 255 - g);
                    z.write(stripe ? b : 255 - b);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(SIZE);
            i.writeInt(SIZE);
            i.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
