/*
 * Menu row with an 11-by-11 box at x 5 on the row's top edge, a frame around it when selected, a
 * check mark when checked and the marquee text beside it. The fire key flips the state.
 */
package ui.menu;

import javax.microedition.lcdui.Graphics;

/**
 * Checkbox menu item with toggle state and check mark drawing.
 */
public final class CheckBoxItem extends MarqueeItem {
  public boolean checked;

  public CheckBoxItem(String text, boolean checked) {
    super(text, 1, 0);
    this.checked = checked;
    focusable = true;
  }

  public final void paint(Graphics g) {
    drawBox(g, 5, top);
    if (isSelected()) paintFrame(g, 5, top, 11, 11);
    if (checked) drawCheck(g, 5, top);
    super.paintMarquee(g, 0);
  }

  private static void drawBox(Graphics g, int x, int y) {
    g.setColor(60, 60, 60);
    g.drawRect(x, y, 11, 11);
  }

  /**
   * The tick is two strokes, each made of three parallel lines one pixel apart.
   */
  private static void drawCheck(Graphics g, int x, int y) {
    g.setColor(33, 161, 33);
    g.drawLine(x + 2, y + 5, x + 4, y + 7);
    g.drawLine(x + 2, y + 6, x + 4, y + 8);
    g.drawLine(x + 2, y + 7, x + 4, y + 9);
    g.drawLine(x + 5, y + 6, x + 9, y + 2);
    g.drawLine(x + 5, y + 7, x + 9, y + 3);
    g.drawLine(x + 5, y + 8, x + 9, y + 4);
  }

  /**
   * Only fireKey is consumed; any other key returns false.
   */
  public final boolean handleKey(int keyCode) {
    if (keyCode == fireKey) {
      checked = !checked;
      return true;
    }
    return false;
  }
}
