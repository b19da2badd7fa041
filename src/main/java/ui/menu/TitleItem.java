package ui.menu;

import javax.microedition.lcdui.Graphics;

public final class TitleItem extends LabelItem {
	public TitleItem(String title) {
	    super(title);
	    this.focusable = true;
	    // The width is set from the canvas height rather than from the menu width.
	    this.width = getCanvasHeight();
	}

	public final void paint(Graphics g) {
		paintBackground(g);
		super.paint(g);
	}

}
