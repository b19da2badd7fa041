package reminder.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import javax.microedition.lcdui.Canvas;

/**
 * Unpacks a schedule as the TV server packs it (GZIP). The canvas, when one is given, is
 * repainted while the data is unpacked.
 */
public final class DataLoader {

    public static byte[] load(byte[] packed, Canvas canvas) throws IOException {
        GZIPInputStream input = new GZIPInputStream(new ByteArrayInputStream(packed));
        // Starts at four times the packed size; the output grows past that if the data needs it.
        ByteArrayOutputStream output = new ByteArrayOutputStream(packed.length * 4);
        byte[] buffer = new byte[1024];
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            if (canvas != null) {
                // One repaint per read of up to 1024 bytes, so a long unpack keeps redrawing.
                canvas.repaint();
            }
        }
        input.close();
        return output.toByteArray();
    }
}
