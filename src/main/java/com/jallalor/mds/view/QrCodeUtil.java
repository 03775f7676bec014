/*
 * Encodes text as a byte-mode QR symbol and paints it into a Bitmap with a white border,
 * optionally stamping a logo in the centre. Data flows from encode to dataCodewords (header,
 * bytes, terminator, padding), then to addEccAndInterleave (Reed–Solomon blocks from
 * reedSolomonDivisor, reedSolomonRemainder and gfMultiply), then to build (function patterns,
 * zigzag placement, mask), and finally to render. A pair of boolean matrices is passed through the
 * drawing helpers. One holds module colours; the other marks reserved function modules, which data
 * placement and masking must skip. All methods are static and keep no state between calls.
 */
package com.jallalor.mds.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.nio.charset.StandardCharsets;

/**
 * 生成二维码图片：文字按 UTF-8 字节编码，纠错等级 M，版本按内容长度自动选择（1~40），
 * 掩码取罚分最低者。createQrCode 可在中间放一个 logo（占边长的 1/6，纠错能力足以覆盖）。
 */
public final class QrCodeUtil {
    /** 每个模块的像素数和四周留白的模块数 */
    private static final int MODULE_PIXELS = 8;
    /**
     * Example: version 1 has 21 modules per side, which gives (21 + 8) * 8 = 232 pixels per side.
     */
    private static final int QUIET_ZONE = 4;

    /** 纠错等级 M 下各版本每块纠错码字数和块数（下标为版本号） */
    private static final int[] ECC_PER_BLOCK = {-1, 10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26,
            26, 26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
    /**
     * Index 0 is a placeholder, so a version number from 1 to 40 can index both tables directly.
     */
    private static final int[] NUM_BLOCKS = {-1, 1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14,
            16, 17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};
    /** 纠错等级 M 的格式信息编码 */
    private static final int ECL_FORMAT_BITS = 0;

    private QrCodeUtil() {
    }

    /**
     * The logo is scaled into a centred square one sixth of the bitmap side, quiet zone included.
     * For example, 232 px gives a 38 px square starting at 97 on both axes. The logo is drawn onto
     * the returned bitmap itself. When render returns null, null is returned and the logo is not
     * used.
     */
    public static Bitmap createQrCode(String content, Bitmap logo) {
        Bitmap qr = render(content);
        if (qr != null && logo != null) {
            int side = qr.getWidth() / 6;
            int left = (qr.getWidth() - side) / 2;
            new Canvas(qr).drawBitmap(logo, null, new Rect(left, left, left + side, left + side), null);
        }
        return qr;
    }

    /**
     * 同 createQrCode：logo 为 null 时不放 logo
     */
    public static Bitmap createQrBitmap(String content, Bitmap logo) {
        return createQrCode(content, logo);
    }

    /**
     * 二维码图片，内容为空或超出容量时为 null
     */
    private static Bitmap render(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        // Passing -1 makes encode build all eight masks and keep the one with the lowest penalty.
        boolean[][] modules = encode(content, -1);
        if (modules == null) {
            return null;
        }
        int size = modules.length;
        int pixels = (size + QUIET_ZONE * 2) * MODULE_PIXELS;
        int[] colors = new int[pixels * pixels];
        for (int y = 0; y < pixels; y++) {
            // Integer division maps each pixel back to a module, and subtracting the border turns
            // the quiet zone into indices outside 0..size-1, which stay white.
            int my = y / MODULE_PIXELS - QUIET_ZONE;
            for (int x = 0; x < pixels; x++) {
                int mx = x / MODULE_PIXELS - QUIET_ZONE;
                boolean dark = mx >= 0 && my >= 0 && mx < size && my < size && modules[my][mx];
                colors[y * pixels + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        // The whole colour array is written in one call, with the stride equal to the bitmap
        // width.
        bitmap.setPixels(colors, 0, pixels, 0, 0, pixels, pixels);
        return bitmap;
    }

    /**
     * 编码为模块矩阵 [行][列]，true 为深色；mask 为 -1 时自动选择。内容超出版本 40 时为 null
     */
    static boolean[][] encode(String content, int mask) {
        // Example: "hello" is 5 bytes and needs 4 + 8 + 40 = 52 bits. Version 1 holds 16 data
        // codewords (128 bits), so the loop stops at version 1.
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        int version = 1;
        for (; version <= 40; version++) {
            // The length field is 8 bits wide up to version 9 and 16 bits after. Capacity at
            // version 9 is below 255 bytes, so the 8-bit count never overflows.
            int countBits = version <= 9 ? 8 : 16;
            if (4 + countBits + data.length * 8 <= numDataCodewords(version) * 8) {
                break;
            }
        }
        // Content too long even for version 40 ends the loop at 41.
        if (version > 40) {
            return null;
        }
        byte[] codewords = addEccAndInterleave(dataCodewords(data, version), version);
        int size = version * 4 + 17;
        // A mask of 0 or more skips the penalty search and builds that mask directly.
        if (mask >= 0) {
            return build(version, codewords, mask);
        }
        boolean[][] best = null;
        int bestPenalty = Integer.MAX_VALUE;
        for (int m = 0; m < 8; m++) {
            boolean[][] candidate = build(version, codewords, m);
            int penalty = penalty(candidate, size);
            // The strict comparison keeps the lowest-numbered mask on ties.
            if (penalty < bestPenalty) {
                bestPenalty = penalty;
                best = candidate;
            }
        }
        return best;
    }

    private static int numRawDataModules(int ver) {
        // This counts the modules left for data and error correction once function patterns are
        // removed. For example, version 2 gives 384 - 25 = 359, which is 44 codewords plus 7
        // leftover bits.
        int result = (16 * ver + 128) * ver + 64;
        if (ver >= 2) {
            int numAlign = ver / 7 + 2;
            result -= (25 * numAlign - 10) * numAlign - 55;
            if (ver >= 7) {
                // From version 7, the two 18-module version-information blocks take another 36
                // modules.
                result -= 36;
            }
        }
        return result;
    }

    private static int numDataCodewords(int ver) {
        // This is raw codewords minus all error-correction codewords; for version 2 that is 44 -
        // 16 * 1 = 28.
        return numRawDataModules(ver) / 8 - ECC_PER_BLOCK[ver] * NUM_BLOCKS[ver];
    }

    private static byte[] dataCodewords(byte[] data, int version) {
        int capacity = numDataCodewords(version);
        BitBuffer bits = new BitBuffer();
        bits.append(0x4, 4); // 字节模式
        // The count width must match the check in encode, or the capacity chosen there would be
        // wrong.
        bits.append(data.length, version <= 9 ? 8 : 16);
        for (byte b : data) {
            bits.append(b & 0xFF, 8);
        }
        // The terminator is up to four zero bits, and shorter when the data already nearly fills
        // the capacity.
        bits.append(0, Math.min(4, capacity * 8 - bits.length));
        bits.append(0, (8 - bits.length % 8) % 8);
        // Because XOR with 0xEC ^ 0x11 turns each value into the other, pad alternates between the
        // two bytes. For example, "hello" in version 1 fills 56 bits and then adds 9 pad bytes to
        // reach 16.
        for (int pad = 0xEC; bits.length < capacity * 8; pad ^= 0xEC ^ 0x11) {
            bits.append(pad, 8);
        }
        byte[] result = new byte[capacity];
        for (int i = 0; i < bits.length; i++) {
            if (bits.get(i)) {
                // Bits are packed most significant first, so bit i goes into byte i / 8 at
                // position 7 - i % 8.
                result[i >>> 3] |= (byte) (1 << (7 - (i & 7)));
            }
        }
        return result;
    }

    private static byte[] addEccAndInterleave(byte[] data, int version) {
        int numBlocks = NUM_BLOCKS[version];
        int eccLen = ECC_PER_BLOCK[version];
        int rawCodewords = numRawDataModules(version) / 8;
        // When codewords do not split evenly, blocks differ by one data codeword and the short
        // ones come first. Example: version 9 has 292 raw codewords in 5 blocks, so 3 short blocks
        // carry 36 data bytes and 2 long ones carry 37, each followed by 22 ECC bytes.
        int numShortBlocks = numBlocks - rawCodewords % numBlocks;
        int shortBlockLen = rawCodewords / numBlocks;
        byte[][] blocks = new byte[numBlocks][];
        byte[] divisor = reedSolomonDivisor(eccLen);
        for (int i = 0, k = 0; i < numBlocks; i++) {
            int datLen = shortBlockLen - eccLen + (i < numShortBlocks ? 0 : 1);
            byte[] dat = new byte[datLen];
            // k walks the data codewords in order, so together the blocks consume all of them.
            System.arraycopy(data, k, dat, 0, datLen);
            k += datLen;
            byte[] ecc = reedSolomonRemainder(dat, divisor);
            // 短块在数据末尾留一个空位，使各块等长
            byte[] block = new byte[shortBlockLen + 1];
            System.arraycopy(dat, 0, block, 0, datLen);
            System.arraycopy(ecc, 0, block, block.length - eccLen, eccLen);
            blocks[i] = block;
        }
        byte[] result = new byte[rawCodewords];
        int k = 0;
        for (int i = 0; i < blocks[0].length; i++) {
            for (int j = 0; j < numBlocks; j++) {
                // Codewords are taken column by column across the blocks. The slot at index
                // shortBlockLen - eccLen is padding only in short blocks, so it is skipped there.
                if (i != shortBlockLen - eccLen || j >= numShortBlocks) {
                    result[k++] = blocks[j][i];
                }
            }
        }
        return result;
    }

    private static byte[] reedSolomonDivisor(int degree) {
        // These are the generator polynomial coefficients, highest power first, with the leading 1
        // left implicit. degree must be at least 1.
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        // Each pass multiplies the polynomial by (x - root) and then doubles root in the field, so
        // the roots are successive powers of 2.
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = gfMultiply(root, 0x02);
        }
        return result;
    }

    private static byte[] reedSolomonRemainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            // This is long division done as a shift register. The feedback is the incoming byte
            // XOR the top remainder byte; the register then shifts and adds the divisor scaled by
            // that feedback.
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) gfMultiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    private static int gfMultiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            // Shift-and-add multiplication in GF(2^8), where both operands must be in 0-255. When
            // the shifted value passes bit 7, XOR with 0x11D clears bit 8 and reduces it, so the
            // result also stays within 0-255.
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static boolean[][] build(int version, byte[] codewords, int mask) {
        int size = version * 4 + 17;
        boolean[][] modules = new boolean[size][size];
        // Data placement and masking only touch modules whose function flag is still false.
        boolean[][] function = new boolean[size][size];
        // 定时图形
        for (int i = 0; i < size; i++) {
            set(modules, function, 6, i, i % 2 == 0);
            set(modules, function, i, 6, i % 2 == 0);
        }
        // 三个定位图形
        drawFinder(modules, function, 3, 3);
        // Finder centres sit 3 modules in from three corners. Each 9x9 pattern, separator
        // included, overwrites the timing modules it overlaps, which is why timing is drawn first.
        drawFinder(modules, function, size - 4, 3);
        drawFinder(modules, function, 3, size - 4);
        // 校正图形
        int[] align = alignmentPositions(version);
        for (int i = 0; i < align.length; i++) {
            for (int j = 0; j < align.length; j++) {
                // The three alignment positions that would overlap finders are skipped.
                if (!(i == 0 && j == 0 || i == 0 && j == align.length - 1 || i == align.length - 1 && j == 0)) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(modules, function, align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // Format and version areas are reserved before data placement, so the zigzag skips them.
        // Format bits depend on the mask, which is one reason build runs once per mask.
        drawFormatBits(modules, function, mask);
        drawVersion(modules, function, version);
        // 数据按之字形放置
        int i = 0;
        // Column pairs are walked from right to left. Column 6 holds vertical timing, so reaching
        // it moves to column 5 and every later pair shifts by one.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    // Direction alternates by pair. Example: version 1 starts at right = 20, where
                    // (21 & 2) == 0, so the first pair is filled from bottom to top.
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    // Modules beyond the codeword bits, the leftover remainder bits, stay light
                    // before masking.
                    if (!function[y][x] && i < codewords.length * 8) {
                        modules[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
        // 掩码
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only non-function modules are flipped, so the remainder bits are masked too.
                if (!function[y][x] && maskBit(mask, x, y)) {
                    modules[y][x] = !modules[y][x];
                }
            }
        }
        return modules;
    }

    private static boolean maskBit(int mask, int x, int y) {
        // x is the column and y the row. Patterns 0 to 6 are listed, and any other value uses the
        // last pattern.
        switch (mask) {
            case 0:
                return (x + y) % 2 == 0;
            case 1:
                return y % 2 == 0;
            case 2:
                return x % 3 == 0;
            case 3:
                return (x + y) % 3 == 0;
            case 4:
                return (x / 3 + y / 2) % 2 == 0;
            case 5:
                return x * y % 2 + x * y % 3 == 0;
            case 6:
                return (x * y % 2 + x * y % 3) % 2 == 0;
            default:
                return ((x + y) % 2 + x * y % 3) % 2 == 0;
        }
    }

    private static void set(boolean[][] modules, boolean[][] function, int x, int y, boolean dark) {
        modules[y][x] = dark;
        function[y][x] = true;
    }

    private static void drawFinder(boolean[][] modules, boolean[][] function, int cx, int cy) {
        int size = modules.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // This uses Chebyshev distance from the centre: rings 0, 1 and 3 are dark, ring 2
                // is light, and ring 4 is the light separator. Modules that fall outside the grid
                // are dropped.
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int x = cx + dx;
                int y = cy + dy;
                if (x >= 0 && x < size && y >= 0 && y < size) {
                    set(modules, function, x, y, dist != 2 && dist != 4);
                }
            }
        }
    }

    private static int[] alignmentPositions(int version) {
        if (version == 1) {
            return new int[0];
        }
        int numAlign = version / 7 + 2;
        // Example for version 7: 3 positions and step (28 + 6 + 1) / 4 * 2 = 16, giving 6, 22 and
        // 38. Version 32 uses a fixed step of 26.
        int step = version == 32 ? 26 : (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
        int[] result = new int[numAlign];
        result[0] = 6;
        // The last position is always size - 7 and the others step back from it, while the first
        // is pinned at 6.
        for (int i = result.length - 1, pos = version * 4 + 10; i >= 1; i--, pos -= step) {
            result[i] = pos;
        }
        return result;
    }

    private static void drawFormatBits(boolean[][] modules, boolean[][] function, int mask) {
        int size = modules.length;
        // The five data bits place the error level above the three mask bits. The loop appends a
        // 10-bit BCH remainder, and the result is XORed with a fixed constant before placement.
        int data = ECL_FORMAT_BITS << 3 | mask;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        // The first copy wraps around the top-left finder and skips row and column 6, where timing
        // runs.
        for (int i = 0; i <= 5; i++) {
            set(modules, function, 8, i, bit(bits, i));
        }
        set(modules, function, 8, 7, bit(bits, 6));
        set(modules, function, 8, 8, bit(bits, 7));
        set(modules, function, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(modules, function, 14 - i, 8, bit(bits, i));
        }
        // The second copy is split: bits 0 to 7 go along row 8 at the right, and bits 8 to 14 go
        // down column 8 at the bottom left.
        for (int i = 0; i < 8; i++) {
            set(modules, function, size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(modules, function, 8, size - 15 + i, bit(bits, i));
        }
        set(modules, function, 8, size - 8, true);
    }

    private static void drawVersion(boolean[][] modules, boolean[][] function, int version) {
        if (version < 7) {
            return;
        }
        int size = modules.length;
        int rem = version;
        // This is an 18-bit field, the 6-bit version followed by a 12-bit BCH remainder. It is
        // placed twice, as a 3-wide by 6-tall block at the top right and its transposed copy at
        // the bottom left.
        for (int i = 0; i < 12; i++) {
            rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
        }
        int bits = version << 12 | rem;
        for (int i = 0; i < 18; i++) {
            boolean b = bit(bits, i);
            int a = size - 11 + i % 3;
            int c = i / 3;
            set(modules, function, a, c, b);
            set(modules, function, c, a, b);
        }
    }

    private static boolean bit(int x, int i) {
        return ((x >>> i) & 1) != 0;
    }

    /**
     * 掩码罚分：同色连续 5 个及以上、2x2 同色块、类似定位图形的序列、深浅比例失衡
     */
    private static int penalty(boolean[][] m, int size) {
        // A higher score is worse. Only the ordering matters, since encode keeps the minimum.
        int result = 0;
        // Pass 0 scans rows and pass 1 scans columns, by swapping the two indices.
        for (int pass = 0; pass < 2; pass++) {
            for (int a = 0; a < size; a++) {
                int run = 1;
                for (int b = 1; b < size; b++) {
                    boolean cur = pass == 0 ? m[a][b] : m[b][a];
                    boolean prev = pass == 0 ? m[a][b - 1] : m[b - 1][a];
                    if (cur == prev) {
                        run++;
                        // A run of 5 scores 3 and each further module adds 1, so a run of 7 scores
                        // 5.
                        if (run == 5) {
                            result += 3;
                        } else if (run > 5) {
                            result++;
                        }
                    } else {
                        run = 1;
                    }
                }
                for (int b = 0; b + 6 < size; b++) {
                    boolean finderLike = true;
                    // Any 1:1:3:1:1 dark-light sequence scores 40, wherever it appears.
                    boolean[] pattern = {true, false, true, true, true, false, true};
                    for (int k = 0; k < 7 && finderLike; k++) {
                        boolean cur = pass == 0 ? m[a][b + k] : m[b + k][a];
                        finderLike = cur == pattern[k];
                    }
                    if (finderLike) {
                        result += 40;
                    }
                }
            }
        }
        int dark = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (m[y][x]) {
                    dark++;
                }
                // Every 2x2 square of one colour scores 3, with overlapping squares counted
                // separately.
                if (x + 1 < size && y + 1 < size && m[y][x] == m[y][x + 1] && m[y][x] == m[y + 1][x] && m[y][x] == m[y + 1][x + 1]) {
                    result += 3;
                }
            }
        }
        int total = size * size;
        // k is the distance of the dark share from 50% in 5% steps, rounded up, minus one.
        // Example: 265 dark of 441 gives (890 + 440) / 441 - 1 = 2, which adds 20.
        int k = (Math.abs(dark * 20 - total * 10) + total - 1) / total - 1;
        return result + Math.max(0, k) * 10;
    }

    /**
     * Growable bit list filled most significant bit first. length counts the bits in use, not the
     * capacity.
     */
    private static final class BitBuffer {
        private boolean[] bits = new boolean[256];
        int length;

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                if (length == bits.length) {
                    // Capacity starts at 256 bits and doubles whenever it is full.
                    boolean[] grown = new boolean[bits.length * 2];
                    System.arraycopy(bits, 0, grown, 0, bits.length);
                    bits = grown;
                }
                bits[length++] = ((value >>> i) & 1) != 0;
            }
        }

        boolean get(int index) {
            return bits[index];
        }
    }
}
