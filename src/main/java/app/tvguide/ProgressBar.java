/*
 * Draws a full-screen progress display: a background, an optional centred image, a bevelled bar
 * along the bottom filled in proportion to current over maxValue, a centred label and a fixed
 * caption at the top-left. One shared instance is used, and setRange must run before draw to set
 * the screen size and bar rectangle.
 */
package app.tvguide;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar
{
    private int height;

    private int width;

    private final int colors[] = {
        2105376, 6316128, 10790052
    };

    private final Font labelFont = Font.getFont(0, 0, 8);

    private static ProgressBar instance;

    public static ProgressBar getInstance()
    {
        if(instance == null)
            instance = new ProgressBar();
        return instance;
    }

    private ProgressBar()
    {
        textOffset = 0;
    }

    public final void setRange(int heightNew, int widthNew)
    {
        height = heightNew;
        width = widthNew;
        leftLeft = 0;
        // The bar is 13 pixels tall at the bottom edge; with height 100 it spans rows 87 to 99.
        leftTop = height - 13;
        leftRight = width - 1;
        leftBottom = height - 1;
        // The label font height is measured once and kept for later calls.
        if(textOffset == 0)
            textOffset = labelFont.getHeight();
        // A label taller than the bar raises its top: font height 14 against a gap of 12 moves
        // leftTop to 99 - 14 - 1 = 84.
        if(textOffset >= leftBottom - leftTop)
            leftTop = leftBottom - textOffset - 1;
    }

    public final void draw(Graphics graphics, int current, int maxValue)
    {
        draw(graphics, current, null, maxValue);
    }

    public final void draw(Graphics graphics, int current, String text, int maxValue)
    {
        graphics.setColor(14720770);
        graphics.fillRect(0, 0, width, height);
        if(image != null)
            graphics.drawImage(image, width / 2, height / 2 - 5, 3);
        // maxValue must be non-zero; with leftRight 100, current 50 and maxValue 100 the fill ends
        // at x = 50.
        int x = (leftRight - leftLeft) * current / maxValue;
        graphics.setColor(11141120);
        graphics.fillRect(leftLeft + 2, leftTop + 2, x - leftLeft - 3, leftBottom - leftTop - 3);
        graphics.setColor(16384000);
        graphics.drawLine(leftLeft, leftTop, x, leftTop);
        graphics.drawLine(leftLeft, leftTop, leftLeft, leftBottom);
        graphics.setColor(13107200);
        graphics.drawLine(leftLeft + 1, leftTop + 1, x - 1, leftTop + 1);
        graphics.drawLine(leftLeft + 1, leftTop + 1, leftLeft + 1, leftBottom - 1);
        graphics.setColor(9175040);
        graphics.drawLine(leftLeft + 2, leftBottom - 1, x - 1, leftBottom - 1);
        graphics.drawLine(x - 1, leftTop + 2, x - 1, leftBottom - 1);
        graphics.setColor(5898240);
        graphics.drawLine(leftLeft + 1, leftBottom, x, leftBottom);
        graphics.drawLine(x, leftTop + 1, x, leftBottom);
        // Below full, a three-column shade and a grey remainder mark the unfilled part.
        if(x < leftRight)
        {
            for(int i = 0; i < 3; i++)
            {
                graphics.setColor(colors[i]);
                graphics.drawLine(x + i + 1, leftTop, x + i + 1, leftBottom);
            }

            graphics.setColor(12895428);
            graphics.fillRect(x + 4, leftTop, (leftRight - leftLeft) - x - 3, leftBottom - leftTop + 1);
        }
        graphics.setColor(12500480);
        graphics.setFont(labelFont);
        // Without text, shows the integer percentage, so 2 of 3 gives "66%".
        text = text != null ? text : Integer.toString(current * 100 / maxValue).concat("%");
        // Anchor 17 is HCENTER | TOP, centring the label across the bar with its top textOffset
        // above the bottom edge.
        graphics.drawString(text, leftLeft + (leftRight - leftLeft) / 2, leftBottom - textOffset, 17);
        String s = "ver. 0.5 25 beta";
        int w = labelFont.stringWidth(s);
        graphics.setColor(0);
        // Centring at half the string's own width puts its left edge at x = 0.
        graphics.drawString(s, w / 2, 1, 17);
    }

    protected int leftLeft;

    protected int leftTop;

    protected int leftRight;

    protected int leftBottom;

    protected int textOffset;

    /**
     * Set by the caller and drawn five pixels above the screen centre with anchor HCENTER |
     * VCENTER.
     */
    public Image image;
}
