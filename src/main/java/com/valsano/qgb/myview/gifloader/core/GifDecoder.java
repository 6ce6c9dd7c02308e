/*
 * Reads a whole GIF stream into memory, decodes every image into a full-canvas bitmap and plays
 * them as a repeating frame animation on an ImageView. load buffers the bytes; into runs decode,
 * which walks the blocks with a shared cursor (pos over in) through the read helpers, unpacks
 * pixels with lzw and rowOrder, and composes them onto one canvas array. load must come before
 * into, and each into call decodes again from the buffered bytes.
 */
package com.valsano.qgb.myview.gifloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF 解码与播放：GifDecoder.with(context).load(inputStream).into(imageView)。
 * 读取 GIF 的全部帧（LZW 解码、局部/全局调色板、透明色、帧延时与处置方式），
 * 合成为整幅画面后作为循环播放的 AnimationDrawable 设给 ImageView。
 */
public class GifDecoder {

    private final Context context;
    /**
     * Bytes buffered by load; null until then, which decode treats as no frames.
     */
    private byte[] data;

    private GifDecoder(Context context) {
        this.context = context;
    }

    public static GifDecoder with(Context context) {
        return new GifDecoder(context);
    }

    /** 读入整个 GIF 数据流（读完后关闭） */
    public GifDecoder load(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = is.read(buf)) != -1) out.write(buf, 0, n);
        } catch (IOException e) {
            // A read error keeps the bytes read so far; the stream is still closed in finally.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        data = out.toByteArray();
        return this;
    }

    /** 解码并在 imageView 上循环播放；数据无效时不做任何事 */
    public void into(ImageView imageView) {
        List<Frame> frames;
        try {
            // Malformed data that runs past the array end throws inside decode; catching
            // RuntimeException makes into show nothing.
            frames = decode(data);
        } catch (RuntimeException e) {
            return;
        }
        if (frames.isEmpty()) return;
        AnimationDrawable anim = new AnimationDrawable();
        for (Frame f : frames) {
            // Each frame's delay in ms, as set by decode.
            anim.addFrame(new BitmapDrawable(context.getResources(), f.bitmap), f.delay);
        }
        anim.setOneShot(false);
        imageView.setImageDrawable(anim);
        anim.start();
    }

    static class Frame {
        Bitmap bitmap;
        int delay;
    }

    /**
     * Read cursor into in, shared by all the read helpers; decode resets both.
     */
    private int pos;
    private byte[] in;

    private int u8() {
        return in[pos++] & 0xff;
    }

    private int u16() {
        // Little-endian: bytes 0x34, 0x12 give 0x1234.
        return u8() | (u8() << 8);
    }

    private int[] readColorTable(int size) {
        // Always 256 entries so any 8-bit index is in range; entries beyond size stay 0, which is
        // fully transparent.
        int[] table = new int[256];
        for (int i = 0; i < size; i++) {
            // Three bytes per entry, red, green, blue, packed as opaque ARGB.
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    /** 读出连续的数据子块 */
    private byte[] readSubBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        // Each sub-block starts with a length byte, and a zero length ends the chain.
        while ((len = u8()) > 0) {
            out.write(in, pos, len);
            pos += len;
        }
        return out.toByteArray();
    }

    List<Frame> decode(byte[] bytes) {
        List<Frame> frames = new ArrayList<>();
        // 13 bytes is the 6-byte signature and version plus the 7-byte logical screen descriptor.
        if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            return frames;
        }
        in = bytes;
        // Skips the signature and version.
        pos = 6;
        int width = u16(), height = u16();
        int packed = u8();
        int bgIndex = u8();
        u8(); // 像素宽高比
        // The top bit of packed flags a global table of 2 << n entries, n being the low three
        // bits; e.g. n = 7 gives 256.
        int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
        int[] canvas = new int[width * height];
        int[] previous = null;
        // Defaults for an image with no control extension before it: 100 ms, no disposal, no
        // transparent index.
        int delay = 100, dispose = 0, transIndex = -1;

        while (pos < in.length) {
            int code = u8();
            if (code == 0x21) { // 扩展块
                int label = u8();
                if (label == 0xf9) { // 图形控制扩展
                    u8();
                    int p = u8();
                    dispose = (p >> 2) & 7;
                    // The delay field is in hundredths of a second; anything under 20 ms becomes
                    // 100, e.g. 1 gives 10 ms and becomes 100, while 5 gives 50 ms and is kept.
                    int d = u16() * 10;
                    delay = d < 20 ? 100 : d;
                    int t = u8();
                    // A transparent index exists only when the low flag bit is set.
                    transIndex = (p & 1) != 0 ? t : -1;
                    u8();
                } else {
                    readSubBlocks();
                }
            } else if (code == 0x2c) { // 图像
                int ix = u16(), iy = u16(), iw = u16(), ih = u16();
                int ip = u8();
                boolean interlace = (ip & 0x40) != 0;
                // The local table when flagged, else the global one; with neither, the pixels are
                // not drawn but a frame is still added.
                int[] table = (ip & 0x80) != 0 ? readColorTable(2 << (ip & 7)) : globalTable;
                int minCodeSize = u8();
                byte[] pixels = lzw(readSubBlocks(), minCodeSize, iw * ih);
                // Disposal 3 needs the canvas as it was before this image, so it is copied first.
                if (dispose == 3) previous = canvas.clone();
                if (table != null) {
                    int[] rows = rowOrder(ih, interlace);
                    for (int r = 0; r < ih; r++) {
                        int y = iy + rows[r];
                        // Pixels outside the logical screen are dropped.
                        if (y >= height) continue;
                        for (int c = 0; c < iw; c++) {
                            int x = ix + c;
                            if (x >= width) continue;
                            int idx = pixels[r * iw + c] & 0xff;
                            // Transparent pixels leave the canvas unchanged, so earlier frames
                            // show through them.
                            if (idx != transIndex) canvas[y * width + x] = table[idx];
                        }
                    }
                }
                Frame f = new Frame();
                // Built from the whole canvas, so areas outside this image keep what earlier
                // frames drew.
                f.bitmap = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
                f.delay = delay;
                frames.add(f);
                // Disposal is applied after the frame is captured, so it affects only the
                // following images.
                if (dispose == 2) { // 恢复为背景（透明）
                    for (int y = iy; y < Math.min(height, iy + ih); y++) {
                        for (int x = ix; x < Math.min(width, ix + iw); x++) canvas[y * width + x] = 0;
                    }
                } else if (dispose == 3 && previous != null) {
                    canvas = previous;
                }
                // Control values apply to one image only.
                delay = 100;
                dispose = 0;
                transIndex = -1;
            } else { // 0x3b 结尾或未知
                // The trailer or any unknown byte ends decoding; the frames collected so far are
                // kept.
                break;
            }
        }
        return frames;
    }

    /** 每个输出行对应的图像行（隔行扫描时按 8/8/4/2 四遍排列） */
    private static int[] rowOrder(int h, boolean interlace) {
        // E.g. h = 5 interlaced gives [0, 4, 2, 1, 3]: decoded row r goes to image row rows[r].
        int[] rows = new int[h];
        if (!interlace) {
            for (int i = 0; i < h; i++) rows[i] = i;
            return rows;
        }
        int k = 0;
        int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
        for (int[] p : passes) {
            for (int y = p[0]; y < h; y += p[1]) rows[k++] = y;
        }
        return rows;
    }

    /** GIF 的变长码 LZW 解压 */
    private static byte[] lzw(byte[] block, int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        // E.g. minCodeSize 2: clear = 4, end = 5, first free code 6, first code size 3 bits.
        int clear = 1 << minCodeSize, end = clear + 1;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096];
        // The longest string is 4096 entries plus the extra first byte pushed when a code is not
        // yet defined.
        byte[] stack = new byte[4097];
        int codeSize = minCodeSize + 1, codeMask = (1 << codeSize) - 1;
        int available = clear + 2, old = -1, first = 0;
        // Codes below clear stand for themselves.
        for (int c = 0; c < clear; c++) suffix[c] = (byte) c;
        int bits = 0, datum = 0, bi = 0, op = 0;
        while (op < pixelCount) {
            while (bits < codeSize) {
                // If the data ends early, what was decoded is returned and the remaining pixels
                // stay at index 0.
                if (bi >= block.length) return out;
                // Bits are taken least-significant first across byte boundaries.
                datum |= (block[bi++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;
            // Clear resets the code size and the table, and the next code is read as a plain root.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) break;
            if (old == -1) {
                out[op++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int in = code, sp = 0;
            // A code not yet in the table stands for the previous string plus that string's first
            // byte.
            if (code >= available) {
                stack[sp++] = (byte) first;
                code = old;
            }
            // Follows prefix links back to a root code, pushing suffixes, so the stack holds the
            // string in reverse.
            while (code >= clear) {
                stack[sp++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[sp++] = (byte) first;
            // The table is capped at 4096 codes; once it is full, no new entries are added.
            if (available < 4096) {
                prefix[available] = old;
                suffix[available] = (byte) first;
                available++;
                // When available reaches the next power of two the code grows by one bit, up to
                // 12; e.g. size 3, mask 7, available 8 gives size 4, mask 15.
                if ((available & codeMask) == 0 && available < 4096) {
                    codeSize++;
                    codeMask += available;
                }
            }
            // in holds the code as received, because code was overwritten while walking the chain.
            old = in;
            while (sp > 0 && op < pixelCount) out[op++] = stack[--sp];
        }
        return out;
    }
}
