/*
 * Checks that the codec maps each character to one Windows-1251 byte and back. It also checks that
 * DataLoader unpacks gzip data and throws IOException on a corrupted pack.
 */
package app.tvguide;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import reminder.io.DataLoader;

/** The Windows-1251 text of records and schedules, and unpacking a stored schedule. */
public class CodecTest {

    @Test
    public void textRoundTripsOneBytePerCharacter() {
        Codec codec = new Codec();
        String text = "Сейчас на ТВ: «Ёлки» 21:00 ёж";
        byte[] bytes = codec.encode(text);
        assertEquals(text.length(), bytes.length);
        // In Windows-1251, А is 0xC0 and ё is 0xB8, outside the run 0xC0 to 0xFF of the other
        // letters.
        assertEquals((byte) 0xC0, codec.encode('А')[0]);
        assertEquals((byte) 0xB8, codec.encode('ё')[0]);
        assertEquals(text, codec.decode(bytes));
    }

    @Test
    public void packedScheduleUnpacksAndABrokenOneThrows() throws Exception {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(packed);
        out.write("5a|07|".getBytes());
        out.close();
        assertEquals("5a|07|", new String(DataLoader.load(packed.toByteArray(), null)));
        byte[] broken = packed.toByteArray();
        // XOR with 0x55 changes four bits of the middle byte.
        broken[broken.length / 2] ^= 0x55;
        try {
            DataLoader.load(broken, null);
            fail("a broken pack is no schedule");
        } catch (IOException expected) {
            // loadPage marks the channel "испорчена"
        }
    }
}
