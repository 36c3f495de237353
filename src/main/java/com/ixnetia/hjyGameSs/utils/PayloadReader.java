/*
 * Reads id-keyed values stored in an APK's signing block. get calls getAll, which opens the file,
 * refuses an archive that has a zip comment, finds the signing block with ApkUtil and splits it
 * into a map from id to ByteBuffer; get then copies out the requested entry. An unreadable file or
 * a missing signing block gives null, as does an id with no entry. The IllegalArgumentException
 * for a commented archive is not caught and reaches the caller.
 */
package com.ixnetia.hjyGameSs.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class PayloadReader {
    private PayloadReader() {
    }

    public static byte[] get(File file, int id) {
        Map<Integer, ByteBuffer> payload = getAll(file);
        if (payload == null) return null;
        ByteBuffer buffer = payload.get(id);
        if (buffer == null) return null;
        return getBytes(buffer);
    }

    /**
     * Copies the bytes from position to limit, shifted by arrayOffset into the backing array. For
     * example, with arrayOffset 8, position 0 and limit 16 it copies indices 8 to 23. The buffer
     * must be array-backed, and its position is left unchanged.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] temp = buffer.array();
        int arrayOffset = buffer.arrayOffset();
        return Arrays.copyOfRange(temp, buffer.position() + arrayOffset, arrayOffset + buffer.limit());
    }

    private static Map<Integer, ByteBuffer> getAll( File file) {
        RandomAccessFile inputFile = null;
        FileChannel channel = null;
        Map<Integer, ByteBuffer> result = null;
        try {
            inputFile = new RandomAccessFile(file, "r");

            channel = inputFile.getChannel();
            // The comment check runs before the signing-block search, so a commented archive fails
            // with an exception instead of returning null.
            if (ApkUtil.checkComment(channel)) {
                throw new IllegalArgumentException("zip data already has an archive comment");
            }

            Pair<ByteBuffer, Long> pair = ApkUtil.findApkSigningBlock(channel);
            result = ApkUtil.findIdValues(pair.getFirst());


        } catch (SignatureNotFoundException | IOException e) {
            // unreadable file or no signing block: no payload
        } finally {
            // Both resources are closed on every path, the channel first and then the file.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // ignored on close
                }
            }
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    // ignored on close
                }
            }
        }
        return result;
    }
}
