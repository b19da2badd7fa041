/*
 * A label item drawn over seven one-pixel horizontal lines, rows top + 4 to top + 10, each in a
 * different colour, before the label itself is painted.
 */
package ui.menu;

import javax.microedition.lcdui.Graphics;

public final class HeaderItem extends LabelItem
{
    public HeaderItem(final String s) {
        super(s, 2, 1);
        super.textYOffset = 2;
    }
    
    public final void paint(final Graphics graphics) {
        final int top = super.top;
        graphics.setColor(16763755);
        // The lines start 7 pixels in, then 5, then 4, which gives the band rounded ends.
        graphics.drawLine(7, top + 4, super.width - 8, top + 4);
        graphics.setColor(16765568);
        graphics.drawLine(5, top + 5, super.width - 6, top + 5);
        graphics.setColor(16767637);
        graphics.drawLine(5, top + 6, super.width - 6, top + 6);
        graphics.setColor(16769450);
        graphics.drawLine(4, top + 7, super.width - 5, top + 7);
        graphics.setColor(16771519);
        graphics.drawLine(4, top + 8, super.width - 5, top + 8);
        graphics.setColor(16773333);
        graphics.drawLine(4, top + 9, super.width - 5, top + 9);
        graphics.setColor(16775146);
        graphics.drawLine(4, top + 10, super.width - 5, top + 10);
        super.paint(graphics);
    }
}
