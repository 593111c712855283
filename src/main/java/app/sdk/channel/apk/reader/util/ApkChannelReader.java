package app.sdk.channel.apk.reader.util;

import app.signing.block.reader.error.ApkSignatureMissingException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the channel written into the APK (ChannelHelper.initChannel): the id-value pairs of the APK
 * Signing Block (v2 scheme, the block right before the ZIP central directory), or the ZIP comment.
 */
public class ApkChannelReader {
    /** Channel read from the APK (null until read, or when the APK has none). */
    public static String channelCache;

    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    /** The id-value pairs section of the APK Signing Block (little-endian). */
    public static ByteBuffer findSigningBlock(File apk) throws IOException, ApkSignatureMissingException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEndOfCentralDirectory(file);
            long centralDirectory = readUInt32(file, eocd + 16);
            if (centralDirectory < 32) {
                throw new ApkSignatureMissingException("no room for an APK Signing Block");
            }
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            long size = footer.getLong(0);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                throw new ApkSignatureMissingException("no APK Signing Block before the central directory");
            }
            long start = centralDirectory - size - 8;
            if (size < 24 || start < 0 || size > Integer.MAX_VALUE - 8) {
                throw new ApkSignatureMissingException("APK Signing Block size out of range: " + size);
            }
            ByteBuffer block = read(file, start, (int) (size + 8));
            if (block.getLong(0) != size) {
                throw new ApkSignatureMissingException("APK Signing Block sizes differ");
            }
            block.position(8);
            block.limit(block.capacity() - 24);
            return block.slice().order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    /** Each pair of the block: (uint64 length, uint32 id, value of length - 4 bytes), by id. */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer pairs) throws ApkSignatureMissingException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        pairs = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new ApkSignatureMissingException("bad id-value pair length " + length);
            }
            int id = pairs.getInt();
            int end = pairs.position() + (int) length - 4;
            ByteBuffer value = pairs.duplicate();
            value.limit(end);
            values.put(id, value);
            pairs.position(end);
        }
        return values;
    }

    /** The ZIP comment as UTF-8 text, or null when the APK has none. */
    public static String readZipCommentChannel(File apk) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEndOfCentralDirectory(file);
            int length = read(file, eocd + 20, 2).getShort(0) & 0xffff;
            if (length == 0) {
                return null;
            }
            ByteBuffer comment = read(file, eocd + 22, length);
            String text = new String(comment.array(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? null : text;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        long from = Math.max(0, length - 22 - 0xffff);
        for (long pos = length - 22; pos >= from; pos--) {
            if (readUInt32(file, pos) == 0x06054b50L) {
                return pos;
            }
        }
        throw new IOException("not a ZIP file: no end of central directory");
    }

    private static long readUInt32(RandomAccessFile file, long offset) throws IOException {
        return read(file, offset, 4).getInt(0) & 0xffffffffL;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
