/*
 * Implements the text-renderer contract with device fonts: a medium system font for byte-array
 * text and a small one for drawString. Bytes are decoded through AppUtil.codec before measuring or
 * drawing, and clipping, wrapping and first-line colouring follow the same rules as the bitmap
 * renderer.
 */
package app.tvguide;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SystemFontRenderer extends TextRenderer
{
    private Font font;
    private Font smallFont;
    private int clipLeft;
    private int clipTop;
    /**
     * Width of the wrap region measured from clipLeft; setClip stores its third argument here.
     */
    private int wrapWidth;
    /**
     * Absolute bottom coordinate; drawing stops once a line starts at or below it.
     */
    private int clipBottom;

    public SystemFontRenderer(int clipRight, int clipBottom)
    {
        clipLeft = 0;
        clipTop = 0;
        wrapWidth = clipRight;
        this.clipBottom = clipBottom;
        font = Font.getFont(0, 0, 0);
        smallFont = Font.getFont(0, 0, 8);
    }

    public final void setClip(int left, int top, int right, int bottom)
    {
        clipLeft = left;
        clipTop = top;
        wrapWidth = right;
        clipBottom = bottom;
    }

    public final void drawBytes(Graphics graphics, byte[] data, int x, int y)
    {
        drawBytesWrapped(graphics, data, x, y, -1, false);
    }

    public final void drawBytesWrapped(Graphics graphics, byte[] data, int x, int y, int colorThreshold, boolean wrap)
    {
        graphics.setFont(font);
        String text = AppUtil.codec.decode(data);
        char[] chars = text.toCharArray();
        char ch = '\0';
        int charWidth = 0;
        int startX = x;
        int lineNumber = 0;
        for(int i = 0; i < chars.length; i++)
        {
            ch = chars[i];
            charWidth = getCharWidth(ch);
            // Unlike the bitmap renderer, spaces are handled like any other character and can
            // trigger a wrap.
            if(x + charWidth <= clipLeft)
            {
                x += charWidth + getCharSpacing();
                continue;
            }
            if(x + charWidth >= clipLeft + wrapWidth && wrap)
            {
                lineNumber++;
                x = startX;
                y += getLineGap() + getLineHeight();
            }
            if(y + getLineHeight() <= clipTop)
                return;
            if(y >= clipBottom)
                return;
            if(colorThreshold >= 0 && lineNumber < 1 && i < colorThreshold)
                graphics.setColor(Theme.highlightColor);
            else if(colorThreshold >= 0 && lineNumber < 1)
                graphics.setColor(Theme.textColor);
            // Anchor 20 is TOP | LEFT.
            graphics.drawChar(ch, x, y, 20);
            x += charWidth + getCharSpacing();
        }

    }

    public final int measureWidth(byte[] data)
    {
        return font.stringWidth(AppUtil.codec.decode(data));
    }

    public final int getTimeWidth()
    {
        // Five '0' widths plus one ':' width, e.g. 5 * 7 + 3 = 38.
        return font.charWidth('0') * 5 + font.charWidth(':');
    }

    public final int getCharWidth(int ch)
    {
        return font.charWidth((char)ch);
    }

    public final int getDigitWidth()
    {
        return smallFont.charWidth('0');
    }

    public final int getCharSpacing()
    {
        // Width the font adds to a pair of zeros beyond two single widths; 0 when it adds none.
        return font.stringWidth("00") - font.charWidth('0') * 2;
    }

    public final int getLineGap()
    {
        return 1;
    }

    public final void drawString(Graphics graphics, String s, int i, int j)
    {
        graphics.setFont(smallFont);
        // Ignores the clip region.
        graphics.drawString(s, i, j, 20);
    }

    public final int getLineHeight()
    {
        // Two pixels less than the font height, so wrapped lines sit closer together.
        return font.getHeight() - 2;
    }

    public final int getSmallLineHeight()
    {
        return smallFont.getHeight() - 4;
    }
}
