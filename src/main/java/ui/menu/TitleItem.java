package ui.menu;

import javax.microedition.lcdui.Graphics;

public final class TitleItem extends LabelItem {
	public TitleItem(String title) {
	    super(title);
	    this.focusable = true;
	    // Title items sit in the popup menus and take their width.
	    this.width = getPopupWidth();
	}

	public final void paint(Graphics g) {
		paintBackground(g);
		super.paint(g);
	}

}
