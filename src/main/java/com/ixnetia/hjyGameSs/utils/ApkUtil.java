/*
 * Locates the APK Signing Block in a ZIP-based file read through a FileChannel. findEocd scans
 * backwards for the end-of-central-directory record. findApkSigningBlock reads the central
 * directory offset from that record, checks the 24-byte footer just before it, then reads the
 * whole block and compares its two size fields. findIdValues then walks that block's ID-value
 * pairs. Every read goes through read(), which moves the channel's position.
 */
package com.ixnetia.hjyGameSs.utils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the APK Signing Block, which sits right before the ZIP central directory:
 * size (uint64, not counting itself), ID-value pairs (uint64 length, uint32 id, value),
 * the same size again and the magic "APK Sig Block 42". All numbers are little-endian.
 */
public final class ApkUtil {
    /**
     * An end-of-central-directory record is 22 bytes when its comment is empty.
     */
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkUtil() {
    }

    /**
     * True when the archive ends in a comment (the end of central directory is not the last 22 bytes).
     */
    public static boolean checkComment(FileChannel channel) throws IOException {
        // The record sitting exactly at size - 22 means the comment length is 0.
        return findEocd(channel) != channel.size() - EOCD_SIZE;
    }

    public static Pair<ByteBuffer, Long> findApkSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        long eocd = findEocd(channel);
        // Bytes 16 to 19 of the record hold the central directory's start; masking reads them as
        // unsigned, so 0xFFFFFFF0 stays positive.
        long centralDirOffset = read(channel, eocd + 16, 4).getInt() & 0xffffffffL;
        // At least 32 bytes are needed before the central directory: the 8-byte leading size plus
        // the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("no room for an APK Signing Block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK Signing Block before the central directory");
        }
        // blockSize excludes the leading 8-byte size field. Example: central directory at 10000
        // and blockSize 4000 put the block at 5992, and 4008 bytes are read, ending at 10000.
        long blockOffset = centralDirOffset - blockSize - 8;
        // 24 allows a block with no pairs; the upper bound keeps blockSize + 8 within an int for
        // the allocation.
        if (blockSize < 24 || blockOffset < 0 || blockSize > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + blockSize);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (blockSize + 8));
        // The leading size must equal the one in the footer.
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        return new Pair<>(block, blockOffset);
    }

    /**
     * The ID-value pairs of a block from findApkSigningBlock; each value is a view of the block's array.
     */
    public static Map<Integer, ByteBuffer> findIdValues(ByteBuffer apkSigningBlock) throws SignatureNotFoundException {
        // A duplicate leaves the caller's position and limit untouched. Its byte order is set
        // explicitly because a duplicate does not inherit the source's order.
        ByteBuffer pairs = apkSigningBlock.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        // Skips the 8-byte leading size and stops before the 24-byte footer. This assumes the
        // buffer's capacity is exactly the block, as findApkSigningBlock returns it.
        pairs.limit(apkSigningBlock.capacity() - 24);
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new SignatureNotFoundException("truncated ID-value pair");
            }
            long length = pairs.getLong();
            // The length covers the 4-byte id plus the value, so it must be at least 4 and fit in
            // what remains.
            if (length < 4 || length > pairs.remaining()) {
                throw new SignatureNotFoundException("bad ID-value pair length: " + length);
            }
            int id = pairs.getInt();
            // The slice starts at the value; like a duplicate, it does not keep the little-endian
            // order.
            ByteBuffer value = pairs.slice();
            value.limit((int) length - 4);
            // A repeated id overwrites the earlier value but keeps the first-seen position in the
            // LinkedHashMap.
            idValues.put(id, value);
            pairs.position(pairs.position() + (int) length - 4);
        }
        return idValues;
    }

    private static long findEocd(FileChannel channel) throws IOException {
        long size = channel.size();
        // A ZIP comment is at most 0xffff bytes long, which bounds the scan; the bound is clamped
        // to 0 for small files.
        long stop = Math.max(0, size - EOCD_SIZE - 0xffff);
        for (long offset = size - EOCD_SIZE; offset >= stop; offset--) {
            ByteBuffer record = read(channel, offset, EOCD_SIZE);
            // The comment-length field at offset 20 must match the bytes after the record, so
            // signature bytes inside a comment are not taken as the record.
            if (record.getInt(0) == EOCD_SIGNATURE && (record.getShort(20) & 0xffff) == size - offset - EOCD_SIZE) {
                return offset;
            }
        }
        // Also reached by files shorter than 22 bytes, where the loop never runs.
        throw new IOException("not a zip archive");
    }

    private static ByteBuffer read(FileChannel channel, long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(offset);
        // Loops because a single read may fill only part of the buffer; at end of file the buffer
        // comes back shorter than length.
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
        }
        buffer.flip();
        return buffer;
    }
}
