/*
 * Plays a bundled resource under /res/ with a given MIME type through the MIDP media API.
 */
package app.tvguide;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class SoundPlayer
{
    private String resourceName;
    private String mimeType;

    public SoundPlayer(String resourceName, String mimeType)
    {
        this.resourceName = resourceName;
        this.mimeType = mimeType;
    }

    public final void play()
    {
        InputStream inputstream = getClass().getResourceAsStream("/res/" + resourceName);
        
        try
        {   
           // A new player is created and started on every call, and media and I/O errors are
           // ignored.
           Manager.createPlayer(inputstream, mimeType).start();
        }
        catch(MediaException mediaexception){}
        catch(IOException ioexception) {}
    }
}
