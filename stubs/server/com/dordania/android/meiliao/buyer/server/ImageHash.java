package com.dordania.android.meiliao.buyer.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Average hash (8×8 grey levels) of the pictures served here, for the picture searches. */
final class ImageHash {

    static final long NONE = 0L;
    /** Largest number of differing bits still counted as a match (of 64). */
    static final int MAX_DISTANCE = 20;

    private ImageHash() {
    }

    /** Hash of the picture at a URL of this server, or NONE when it is not here or not a picture. */
    static long of(String url, Store st) {
        byte[] data = st.fileOfUrl(url);
        if (data == null) {
            return NONE;
        }
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) {
                return NONE;
            }
            int[] grey = new int[64];
            long sum = 0;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    int rgb = img.getRGB(x * img.getWidth() / 8, y * img.getHeight() / 8);
                    grey[y * 8 + x] = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
                    sum += grey[y * 8 + x];
                }
            }
            long hash = 0;
            for (int i = 0; i < 64; i++) {
                if (grey[i] * 64L >= sum) {
                    hash |= 1L << i;
                }
            }
            return hash == NONE ? 1L : hash;
        } catch (IOException e) {
            return NONE;
        }
    }

    static int distance(long a, long b) {
        return Long.bitCount(a ^ b);
    }
}
