package com.siemens.mp.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Siemens media API's Manager: opens a resource of the MIDlet jar by its path and
 * plays it through MicroEmulator's MIDP 2.0 media.
 */
public class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        InputStream stream = Manager.class.getResourceAsStream(locator);
        if (stream == null) {
            throw new IOException(locator);
        }
        String type = locator.endsWith("mid") ? "audio/midi" : "audio/x-wav";
        try {
            return new Player(javax.microedition.media.Manager.createPlayer(stream, type));
        } catch (javax.microedition.media.MediaException e) {
            throw new MediaException(e.getMessage());
        }
    }
}
