/*
 * Plays a named file under /res/ through the Siemens media API, starting a new player on each call
 * and ignoring media and I/O errors.
 */
package app.tvguide;

import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;

import java.io.IOException;

public final class SiemensSoundPlayer
{
    private String fileName;

    public SiemensSoundPlayer(String file)
    {
        fileName = file;
    }

    public final void play()
    {
        try
        {
            Manager.createPlayer("/res/" + fileName).start();
        }
        catch(MediaException mediaexception)
        {
        }
        catch(IOException ioexception)
        {
        }
    }
}
