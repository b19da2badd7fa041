/*
 * A menu item that draws a labelled box and flips its checked flag when the fire key is pressed.
 * align picks the layout: 0 puts the box in the left half, 2 puts it in the right half drawn one
 * box height higher, and any other value spans the whole width. The box height comes from the
 * static boxSize. Items not using align 2 refresh boxSize from their own height on each paint, so
 * an align 2 item depends on another checkbox having been painted first.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Graphics;

public final class CheckBox extends MenuItem
{
    protected boolean checked;
    /**
     * Shared by every checkbox: items not using align 2 set it when painted, and an align 2 item
     * uses the value left by the last of those.
     */
    protected static int boxSize;
    protected int align;
    protected String label;
    
    public CheckBox(final String s) {
        this(s, 1);
    }
    
    /**
     * Only items not using align 2 get height mode 1; align 2 items take their box height from
     * boxSize instead.
     */
    public CheckBox(final String label, final int align) {
        if (align != 2) {
            this.setHeightMode(1);
        }
        this.align = align;
        this.label = label;
        this.focusable = true;
    }
    
    public final void setChecked(final boolean checked) {
        this.checked = checked;
    }
    
    public final boolean isChecked() {
        return this.checked;
    }
    
    public final void paint(final Graphics graphics) {
        if (this.align != 2) {
            CheckBox.boxSize = this.getHeight();
        }
        // Box position depends on align. For width 100: align 0 gives a 43-wide box at x 5, align
        // 2 puts that box at x 51, and any other align gives an 89-wide box from x 5. The label is
        // centred over the box.
        int boxWidth = this.width / 2 - 7;
        final int stringWidth = this.stringWidth(this.label);
        int boxX;
        int textX;
        if (this.align == 0) {
            boxX = 5;
            textX = 5 + boxWidth / 2 - stringWidth / 2;
        }
        else if (this.align == 2) {
            boxX = this.width - boxWidth - 6;
            textX = this.width - 6 - boxWidth / 2 - stringWidth / 2;
            // The field top itself is decreased by boxSize, so the box and label are drawn that
            // much higher.
            this.top -= CheckBox.boxSize;
        }
        else {
            boxWidth = this.width - 11;
            boxX = 5;
            textX = this.width / 2 - stringWidth / 2;
        }
        this.drawBox(graphics, boxX, this.top + 1, CheckBox.boxSize - 2, boxWidth);
        // Centres the label vertically in the box; it is then drawn one pixel right of and below
        // textX and textY.
        final int textY = this.top + CheckBox.boxSize / 2 - this.lineHeight / 2;
        graphics.setColor(0);
        this.drawString(graphics, this.label, textX + 1, textY + 1);
    }
    
    /**
     * Draws a box n4 wide and n3 high from (n, n2). The left and top edges are lighter and the
     * right and bottom edges darker. It is then filled with AppUtil's gradient between two
     * colours, with the selection frame added when the item is selected.
     */
    private void drawBox(final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        final int n5 = n + n4;
        final int n6 = n2 + n3;
        graphics.setColor(148, 149, 162);
        graphics.drawLine(n, n6 - 1, n, n2 + 1);
        graphics.drawLine(n + 1, n2, n5 - 1, n2);
        graphics.setColor(90, 91, 100);
        graphics.drawLine(n5, n2 + 1, n5, n6 - 1);
        graphics.drawLine(n5 - 1, n6, n + 1, n6);
        AppUtil.drawGradientBar(graphics, n, n2, n5, n6, 16777215, 12375286, 2);
        if (this.isSelected()) {
            this.paintFrame(graphics, n, n2, n4, n3);
        }
    }
    
    public final boolean handleKey(final int n) {
        // Toggles on the fire key; other keys go to the base item.
        if (n == this.fireKey) {
            this.setChecked(!this.checked);
            return true;
        }
        return super.handleKey(n);
    }
}
