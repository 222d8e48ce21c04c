// Stand-in for Walle's WalleChannelReader (library not served here): reads the channel that the
// Walle packer writes into the installed APK. Walle stores a UTF-8 JSON object (key "channel")
// as the id-value pair 0x71777777 of the APK Signing Block, which sits right before the ZIP
// central directory. Returns null when the APK cannot be read or carries no channel.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return null;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        File apk = new File(apkPath);
        if (!apk.isFile()) {
            return null;
        }
        try {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            return object.has("channel") ? object.getString("channel") : null;
        } catch (IOException | JSONException | RuntimeException e) {
            return null;
        }
    }

    private static String readChannelBlock(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            FileChannel channel = file.getChannel();
            long size = channel.size();
            long eocd = findEndOfCentralDirectory(channel, size);
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = readUInt32(channel, eocd + 16);
            if (centralDirOffset < 32 || centralDirOffset > eocd) {
                return null;
            }
            // Footer of the signing block: uint64 block size, then the 16-byte magic.
            ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIG_BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII")))) {
                return null;
            }
            // The size field at the start of the block is skipped and never compared with the
            // footer's blockSize, whereas Walle's own reader rejects an APK whose two size fields
            // differ.
            long blockStart = centralDirOffset - blockSize - 8;
            if (blockSize < 24 || blockStart < 0) {
                return null;
            }
            // Id-value pairs lie between the leading size field and the footer.
            long pos = blockStart + 8;
            long pairsEnd = centralDirOffset - 24;
            while (pos + 12 <= pairsEnd) {
                ByteBuffer head = read(channel, pos, 12);
                long pairLength = head.getLong(0);
                int id = head.getInt(8);
                if (pairLength < 4 || pos + 8 + pairLength > pairsEnd) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    ByteBuffer value = read(channel, pos + 12, (int) (pairLength - 4));
                    return new String(value.array(), Charset.forName("UTF-8"));
                }
                pos += 8 + pairLength;
            }
            return null;
        }
    }

    private static long findEndOfCentralDirectory(FileChannel channel, long size) throws IOException {
        if (size < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxComment = (int) Math.min(MAX_COMMENT_SIZE, size - EOCD_MIN_SIZE);
        ByteBuffer tail = read(channel, size - EOCD_MIN_SIZE - maxComment, EOCD_MIN_SIZE + maxComment);
        for (int comment = 0; comment <= maxComment; comment++) {
            int at = maxComment - comment;
            if (tail.getInt(at) == EOCD_SIGNATURE && (tail.getShort(at + 20) & 0xffff) == comment) {
                return size - EOCD_MIN_SIZE - comment;
            }
        }
        return -1;
    }

    private static long readUInt32(FileChannel channel, long position) throws IOException {
        return read(channel, position, 4).getInt(0) & 0xffffffffL;
    }

    private static ByteBuffer read(FileChannel channel, long position, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
