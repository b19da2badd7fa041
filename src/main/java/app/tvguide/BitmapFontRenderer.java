/*
 * Draws text from two packed bitmap fonts. The main font is addressed by unsigned byte value minus
 * 32 and draws clipped, optionally wrapped byte-array text with a two-colour first line. A
 * twelve-slot small font is what drawString uses for digits, '.' and space. The constructor
 * decodes both byte tables once into per-glyph rectangle lists and width tables, and every draw
 * and measure call reads them. Widths come from each glyph's rightmost rectangle edge, so
 * measuring and drawing agree.
 */
package app.tvguide;

import javax.microedition.lcdui.Graphics;

public final class BitmapFontRenderer extends TextRenderer
{
    /**
     * Small font as [x, y, width, height][slot][rectangle]; slots 0–9 are digits, 11 is '.', and
     * slot 10 is used only for the space advance.
     */
    private byte glyphBitmaps[][][];
    private byte glyphData[][][];
    /**
     * Largest x + width over a glyph's rectangles, 0 for empty glyphs; advanceWidths holds the
     * same for the small font.
     */
    private byte glyphWidths[];
    private byte advanceWidths[];
    private int charSpacing;
    private int glyphHeight;
    private int ascent;
    private int spacingAfter;
    private int lineGap;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    public BitmapFontRenderer(byte[] pfntData, byte[] pfmData, int width, int height)
    {
        clipX = 0;
        clipY = 0;
        parseGlyphs(pfntData);
        parseWidths(pfmData);
        clipWidth = width;
        clipHeight = height;
    }

    public final void setClip(int x, int y, int width, int height)
    {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public final void drawBytes(Graphics graphics, byte[] data, int x, int y)
    {
        drawBytesWrapped(graphics, data, x, y, -1, false);
    }

    public final void drawBytesWrapped(Graphics graphics, byte[] data, int x, int y, int colorThreshold, boolean wrap)
    {
        int count = data.length;
        int glyphIndex = 0;
        int glyphWidth = 0;
        int startX = x;
        int lineNumber = 0;
        for(int i = 0; i < count; i++)
        {
            glyphIndex = toUnsigned(data[i]) - 32;
            glyphWidth = glyphWidths[glyphIndex];
            // Space (index 0), empty glyphs and glyphs wholly left of the clip only advance x, so
            // they never wrap or change colour.
            if(glyphIndex == 0 || glyphWidth == 0 || x + glyphWidth <= clipX)
            {
                x += glyphWidth + charSpacing;
                continue;
            }
            // A glyph touching or crossing the right edge moves to a new line at the starting x
            // when wrap is set; otherwise it is drawn anyway.
            if(x + glyphWidth >= clipX + clipWidth && wrap)
            {
                lineNumber++;
                x = startX;
                y += glyphHeight + lineGap;
            }
            // Returns for the whole string, not just this glyph.
            if(y + glyphHeight <= clipY)
                return;
            if(y >= clipHeight)
                return;
            // Bytes before index colorThreshold on the first line use the highlight colour and the
            // rest of that line the text colour, so threshold 3 on ABCDE highlights A–C; later
            // lines keep the last colour and -1 never changes it.
            if(colorThreshold >= 0 && lineNumber < 1 && i < colorThreshold)
                graphics.setColor(Theme.highlightColor);
            else if(colorThreshold >= 0 && lineNumber < 1)
                graphics.setColor(Theme.textColor);
            drawGlyph(graphics, glyphIndex, x, y);
            x += glyphWidth + charSpacing;
        }

    }

    public final int measureWidth(byte[] data)
    {
        // Includes one trailing gap: widths 5 and 4 with spacing 1 give 11, and a space counts
        // with the width borrowed from slot 13.
        int width = 0;
        for(int i = 0; i < data.length; i++)
            width += glyphWidths[toUnsigned(data[i]) - 32] + charSpacing;

        return width;
    }

    public final int getTimeWidth()
    {
        // With a slot-0 advance of 6, a slot-11 advance of 2 and a gap of 1 this gives 30 + 2 + 6
        // = 38.
        return 5 * advanceWidths[0] + advanceWidths[11] + 6 * spacingAfter;
    }

    public final int getCharWidth(int ch)
    {
        return glyphWidths[ch - 32] + charSpacing;
    }

    public final int getDigitWidth()
    {
        return advanceWidths[0] + spacingAfter;
    }

    public final int getCharSpacing()
    {
        return charSpacing;
    }

    public final int getLineGap()
    {
        return lineGap;
    }

    private void drawGlyph(Graphics graphics, int index, int x, int y)
    {
        int i = 0;
        // Each rectangle becomes a line from its top-left to its bottom-right pixel, which covers
        // it fully only when its width or height is 1, so main-font glyphs are built from such
        // runs.
        for(int j = glyphData[0][index].length; i < j; i++)
            graphics.drawLine(x + glyphData[0][index][i], y + glyphData[1][index][i], (x + glyphData[0][index][i] + glyphData[2][index][i]) - 1, (y + glyphData[1][index][i] + glyphData[3][index][i]) - 1);

    }

    public final void drawString(Graphics graphics, String s, int i, int j)
    {
        byte bytes[] = s.getBytes();
        int pos = 0;
        for(int len = bytes.length; pos < len; pos++)
        {
            int code;
            // Expects only digits, '.' and space: space advances by slot 10 without drawing, digit
            // d uses slot d and '.' slot 11, and here rectangles are filled, so any size works.
            if((code = toUnsigned(bytes[pos])) == 32)
            {
                i += advanceWidths[10] + spacingAfter;
            } else
            {
                // digits use slots 0-9, '.' uses slot 11
                code = code != 46 ? code - 48 : 11;
                int rect = 0;
                for(int rectCount = glyphBitmaps[0][code].length; rect < rectCount; rect++)
                    graphics.fillRect(i + glyphBitmaps[0][code][rect], j + glyphBitmaps[1][code][rect], glyphBitmaps[2][code][rect], glyphBitmaps[3][code][rect]);

                i += advanceWidths[code] + spacingAfter;
            }
        }

    }

    /**
     * Layout is height, character spacing and line gap, then from byte 3 one record per glyph: a
     * count n and n groups of x, y, width, height, where n = 0 is a one-byte empty glyph.
     */
    private void parseGlyphs(byte[] glyphDataRaw)
    {
        glyphHeight = glyphDataRaw[0];
        charSpacing = glyphDataRaw[1];
        lineGap = glyphDataRaw[2];
        int end = glyphDataRaw.length - 3;
        int lineIndex = 0;
        int index = -1;
        glyphData = new byte[4][][];
        glyphData[0] = new byte[256][];
        glyphData[1] = new byte[256][];
        glyphData[2] = new byte[256][];
        glyphData[3] = new byte[256][];
        glyphWidths = new byte[256];
        int i = 3;
        while(i < end) 
        {
            index++;
            byte countLines;
            if((countLines = glyphDataRaw[i]) == 0)
            {
                glyphWidths[index] = 0;
            } else
            {
                glyphData[0][index] = new byte[countLines];
                glyphData[1][index] = new byte[countLines];
                glyphData[2][index] = new byte[countLines];
                glyphData[3][index] = new byte[countLines];
                i++;
                byte maxRight = 0;
                for(int line = 0; line < countLines; line++)
                {
                    glyphData[0][index][line] = glyphDataRaw[i + 0];
                    glyphData[1][index][line] = glyphDataRaw[i + 1];
                    glyphData[2][index][line] = glyphDataRaw[i + 2];
                    maxRight = maxByte((byte)(glyphDataRaw[i + 0] + glyphDataRaw[i + 2]), maxRight);
                    glyphData[3][index][line] = glyphDataRaw[i + 3];
                    i += 4;
                }

                glyphWidths[index] = maxRight;
                // Steps back one so the i++ below lands on the next count byte; a record spans 1 +
                // 4n bytes.
                i--;
            }
            i++;
        }
        // Space has no rectangles, so it borrows the width of slot 13, byte value 45.
        glyphWidths[0] = glyphWidths[13];
    }

    /**
     * Same record layout into twelve slots; byte 0 is the small-font height, byte 1 the gap after
     * each character, and byte 2 is skipped.
     */
    private void parseWidths(byte[] widthDataRaw)
    {
        ascent = widthDataRaw[0];
        spacingAfter = widthDataRaw[1];
        int end = widthDataRaw.length - 3;
        int lineIndex = 0;
        int index = -1;
        glyphBitmaps = new byte[4][][];
        glyphBitmaps[0] = new byte[12][];
        glyphBitmaps[1] = new byte[12][];
        glyphBitmaps[2] = new byte[12][];
        glyphBitmaps[3] = new byte[12][];
        advanceWidths = new byte[12];
        int i = 3;
        while(i < end) 
        {
            index++;
            byte countLines;
            if((countLines = widthDataRaw[i]) == 0)
            {
                advanceWidths[index] = 0;
            } else
            {
                glyphBitmaps[0][index] = new byte[countLines];
                glyphBitmaps[1][index] = new byte[countLines];
                glyphBitmaps[2][index] = new byte[countLines];
                glyphBitmaps[3][index] = new byte[countLines];
                i++;
                byte maxRight = 0;
                for(int line = 0; line < countLines; line++)
                {
                    glyphBitmaps[0][index][line] = widthDataRaw[i + 0];
                    glyphBitmaps[1][index][line] = widthDataRaw[i + 1];
                    glyphBitmaps[2][index][line] = widthDataRaw[i + 2];
                    maxRight = maxByte((byte)(widthDataRaw[i + 0] + widthDataRaw[i + 2]), maxRight);
                    glyphBitmaps[3][index][line] = widthDataRaw[i + 3];
                    i += 4;
                }

                advanceWidths[index] = maxRight;
                i--;
            }
            i++;
        }
    }

    private static byte maxByte(byte first, byte second)
    {
        return first < second ? second : first;
    }

    private static int toUnsigned(byte b)
    {
        // Maps -128..-1 to 128..255, e.g. -56 to 200.
        if(b < 0)
            return b + 256;
        else
            return b;
    }

    public final int getLineHeight()
    {
        return glyphHeight;
    }

    public final int getSmallLineHeight()
    {
        return ascent;
    }
}
