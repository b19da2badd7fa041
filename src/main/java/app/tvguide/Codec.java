package app.tvguide;

import java.nio.charset.Charset;

/**
 * Single-byte Windows-1251 text codec. Records, resources, schedules and the renderers hold text
 * in it, one byte per character.
 */
public final class Codec
{
    /**
     * Looked up once per Codec; Charset.forName throws if the runtime has no windows-1251 charset.
     */
    private final Charset charset = Charset.forName("windows-1251");

    public final String decode(byte[] data)
    {
        return new String(data, charset);
    }

    public final byte[] encode(String text)
    {
        return text.getBytes(charset);
    }

    public final byte[] encode(char c)
    {
        return encode(String.valueOf(c));
    }
}
