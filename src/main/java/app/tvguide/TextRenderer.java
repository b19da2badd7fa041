/*
 * Declares the drawing and metrics contract shared by the bitmap-font and system-font renderers,
 * so callers can lay out text without knowing which font is in use.
 */
package app.tvguide;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer
{
    public abstract void drawString(Graphics graphics, String s, int i, int j);

    public abstract void setClip(int left, int top, int right, int bottom);

    public abstract int getLineHeight();

    public abstract int getSmallLineHeight();

    public abstract void drawBytes(Graphics graphics, byte[] bytes, int x, int y);

    /**
     * colorThreshold -1 keeps the current colour; wrap moves text that reaches the clip width onto
     * new lines.
     */
    public abstract void drawBytesWrapped(Graphics graphics, byte[] bytes, int x, int y, int colorThreshold, boolean wrap);

    public abstract int measureWidth(byte[] bytes);

    public abstract int getTimeWidth();

    public abstract int getCharWidth(int ch);

    public abstract int getDigitWidth();

    public abstract int getCharSpacing();

    public abstract int getLineGap();
}
