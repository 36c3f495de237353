/*
 * Checks how the SDK finds its channel inside the installed archive. Each test writes a one-entry
 * zip into a temporary folder and may add a signing block whose payload is channel JSON. It points
 * the application's sourceDir at that file, inits the SDK and asserts the resulting promote id or
 * server calls. A META-INF channel entry wins over the block, and an archive with neither keeps
 * the preset promote id.
 */
package com.ixnetia.hjyGameSs.utils;

import static org.junit.Assert.*;

import com.aldavio.sdk.msdk.api.SIMGameSDKInterface;
import com.ixnetia.hjyGameSs.SdkTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChannelTest extends SdkTestBase {
    /**
     * The block ID under which apk() stores the payload and PayloadReader looks it up.
     */
    private static final int WALLE = 0x71777777;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-entry archive, with a Walle channel block before its central directory unless channel is null. */
    private File apk(String entry, String channel, String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.setComment(comment);
        }
        byte[] z = bytes.toByteArray(), v = ("{\"channel\":\"" + channel + "\"}").getBytes("UTF-8");
        if (channel != null) {
            // The 44 extra bytes are the leading size (8), pair length (8), ID (4), trailing size
            // (8) and the 16-byte magic.
            ByteBuffer b = ByteBuffer.allocate(z.length + v.length + 44).order(ByteOrder.LITTLE_ENDIAN);
            // Without an archive comment the end record is the last 22 bytes, and its central
            // directory offset sits 6 bytes from the end. Only the comment-free archives reach
            // this line.
            int cd = ByteBuffer.wrap(z).order(ByteOrder.LITTLE_ENDIAN).getInt(z.length - 6);
            // Writes the entries, then the block, then the moved central directory and end record.
            // It then patches the end record's offset forward by the block length. For channel
            // "123" the value is 17 bytes, so both sizes are 53, the pair length is 21 and the
            // directory moves by 61.
            b.put(z, 0, cd).putLong(v.length + 36).putLong(v.length + 4).putInt(WALLE).put(v).putLong(v.length + 36)
                    .put("APK Sig Block 42".getBytes()).put(z, cd, z.length - cd).putInt(b.limit() - 6, cd + v.length + 44);
            z = b.array();
        }
        File f = tmp.newFile();
        Files.write(f.toPath(), z);
        return f;
    }

    @Test
    public void payloadReaderReadsTheSigningBlock() throws Exception {
        File walle = apk("classes.dex", "123", null), plain = apk("classes.dex", null, null);
        assertEquals("{\"channel\":\"123\"}", new String(PayloadReader.get(walle, WALLE), "UTF-8"));
        // An unknown ID and an archive without the block both read as null.
        assertNull(PayloadReader.get(walle, 1));
        assertNull(PayloadReader.get(plain, WALLE));
    }

    @Test
    public void apkWithCommentInitsOnOwnChannel() throws Exception {
        // An archive comment alone carries no channel, so the promote id stays at the "0" set in
        // startGame.
        app().getApplicationInfo().sourceDir = apk("classes.dex", null, "note").getPath();
        platform();
        awaitEvent("init:onSuccess null/null");
        assertEquals("0", ConfigUtils.getPromoteId());
    }

    @Test
    public void walleChannelAsksServerWhetherLoginIsOpen() throws Exception {
        // Closes login only for channel 123; pay stays open, which is why isHjyPay is still true
        // below.
        server.closeChannel("123", true, false);
        app().getApplicationInfo().sourceDir = apk("classes.dex", "123 tok9", null).getPath();
        SIMGameSDKInterface platform = platform();
        awaitEvent("init:onSuccess null/null");
        // The test expects "123 tok9" to yield token tok9, which mixInit records next to the
        // configured game id 1001.
        await(() -> server.getInits().contains("1001/tok9"));
        assertTrue(ConfigUtils.isHjyPay());
        platform.login(game, listener("login"));
        // With login closed for this channel, login ends in the server's closed-channel toast.
        assertEquals("游戏已关闭，详情可以联系客服QQ：12345678", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoteIdAlreadySetServesWhenApkHasNone() throws Exception {
        ConfigUtils.setPromoteId("66");
        app().getApplicationInfo().sourceDir = apk("classes.dex", null, null).getPath();
        platform();
        awaitEvent("init:onSuccess null/null");
        assertEquals("66", ConfigUtils.getPromoteId());
    }

    @Test
    public void metaInfChannelComesBeforeWalle() throws Exception {
        // The entry name gives 77 although the block says 123, so the META-INF entry is read
        // first.
        app().getApplicationInfo().sourceDir = apk("META-INF/channel_77", "123", null).getPath();
        platform();
        awaitEvent("init:onSuccess null/null");
        assertEquals("77", ConfigUtils.getPromoteId());
    }
}
