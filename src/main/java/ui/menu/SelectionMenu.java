/*
 * A pop-up list drawn near the right edge of the screen and scrolled with moveUp and moveDown. The
 * one-argument constructor shows AppUtil.searchHistory below the header; the two-argument one
 * shows four fixed actions placed beside an anchor. topIndex is the first item shown and
 * selectedIndex is the highlighted row among the visible ones, so their sum is the selected item.
 * updateLayout caps the visible rows. removeSelected edits the shared AppUtil.searchHistory array
 * and rebuilds the list from it.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Graphics;

public final class SelectionMenu
{
    private String[] items;
    private int width;
    private int height;
    private int y;
    private boolean visible;
    /**
     * Index of the first item shown. The selected item is items[topIndex + selectedIndex].
     */
    private int topIndex;
    /**
     * Row of the highlight within the visible rows, from 0 to visibleCount - 1.
     */
    private int selectedIndex;
    private int itemCount;
    private int visibleCount;
    
    public SelectionMenu(final int n) {
        this.visible = false;
        // This form opens only when AppUtil.searchHistory is non-null; otherwise it stays hidden.
        this.y = n + AppUtil.headerHeight;
        this.loadItems();
    }
    
    public SelectionMenu(final int n, final int n2) {
        this.visible = false;
        this.init(n, n2);
    }
    
    /**
     * Shows the fixed four-item list, sized to the widest item plus 4 pixels.
     */
    private void init(final int n, final int n2) {
        this.itemCount = 4;
        this.items = new String[] { "в избранное", "в напоминание", "2 в одном", "очистить" };
        this.width = AppUtil.maxWidth(this.items) + 4;
        this.updateLayout();
        // open below the anchor if it fits, otherwise above it
        this.y = ((n + n2 + this.height < AppUtil.screenHeight - 5) ? (n + n2) : (n - this.height - 2));
        this.topIndex = 0;
        this.selectedIndex = 0;
        this.visible = true;
    }
    
    /**
     * Rebuilds from AppUtil.searchHistory and resets the scroll and the highlight to the first
     * item.
     */
    private void loadItems() {
        this.visible = false;
        if (AppUtil.searchHistory != null) {
            this.items = AppUtil.searchHistory;
            this.itemCount = this.items.length;
            this.width = AppUtil.maxWidth(this.items) + 4;
            this.updateLayout();
            this.topIndex = 0;
            this.selectedIndex = 0;
            this.visible = true;
        }
    }
    
    public final boolean isVisible() {
        return this.visible;
    }
    
    public final void paint(final Graphics graphics) {
        if (this.visible) {
            // Right-aligned, 5 pixels from the screen edge. Rows are lineHeight + 1 apart, and
            // only visibleCount items starting at topIndex are drawn.
            final int n = AppUtil.screenWidth - 5 - this.width;
            graphics.setColor(255, 255, 255);
            graphics.fillRect(n, this.y + 1, this.width, this.height);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(n, this.y + 1, this.width, this.height);
            graphics.setColor(255, 100, 100);
            graphics.fillRect(n + 1, this.y + 2 + (AppUtil.font.getLineHeight() + 1) * this.selectedIndex, this.width - 1, AppUtil.font.getLineHeight() + 1);
            graphics.setColor(0);
            for (int i = 0; i < this.visibleCount; ++i) {
                final int n2 = this.y + 2 + (AppUtil.font.getLineHeight() + 1) * i;
                AppUtil.drawText(graphics, this.items[i + this.topIndex], n + 3, n2);
            }
        }
    }
    
    public final String getSelected() {
        return this.items[this.topIndex + this.selectedIndex];
    }
    
    public final int getSelectedIndex() {
        return this.topIndex + this.selectedIndex;
    }
    
    /**
     * Moves the highlight up; at the top row it scrolls the list instead. Always returns true,
     * even when nothing moved.
     */
    public final boolean moveUp() {
        if (this.selectedIndex - 1 >= 0) {
            --this.selectedIndex;
        }
        else if (this.topIndex + this.selectedIndex - 1 >= 0) {
            --this.topIndex;
        }
        return true;
    }
    
    /**
     * Moves the highlight down; at the last visible row it scrolls while items remain below.
     * Example: with 8 items, 5 rows, row 4 selected and top 3, nothing changes, since 4 + 3 + 1 is
     * not below 8.
     */
    public final boolean moveDown() {
        if (this.selectedIndex + 1 < this.visibleCount) {
            ++this.selectedIndex;
        }
        else if (this.selectedIndex + this.topIndex + 1 < this.itemCount) {
            ++this.topIndex;
        }
        return true;
    }
    
    /**
     * Writes the shrunk list back to AppUtil.searchHistory and rebuilds from it; removing the last
     * item clears the list and hides the menu.
     */
    public final boolean removeSelected() {
        // Copies every item except the selected one into a new array one shorter.
        if (this.itemCount - 1 > 0) {
            final String[] s = AppUtil.searchHistory;
            AppUtil.searchHistory = new String[this.itemCount - 1];
            int n = 0;
            for (int i = 0; i < this.itemCount; ++i) {
                if (i != this.topIndex + this.selectedIndex) {
                    AppUtil.searchHistory[n++] = s[i];
                }
            }
        }
        else {
            AppUtil.searchHistory = null;
        }
        this.loadItems();
        return true;
    }
    
    // limits the menu to two thirds of the screen height
    private void updateLayout() {
        // Example: line height 15 and screen height 300 allow 200 pixels. 20 items need 320, so 12
        // rows are shown and the height is 193.
        final int n = this.itemCount * (AppUtil.font.getLineHeight() + 1);
        final int maxHeight = AppUtil.screenHeight - AppUtil.screenHeight / 3;
        if (n > maxHeight) {
            this.visibleCount = maxHeight / (AppUtil.font.getLineHeight() + 1);
            this.height = this.visibleCount * (AppUtil.font.getLineHeight() + 1) + 1;
        }
        else {
            this.visibleCount = this.itemCount;
            this.height = n + 1;
        }
    }
}
