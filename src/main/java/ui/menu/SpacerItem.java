/*
 * Blank, non-focusable row of a given height, 2 pixels by default.
 */
package ui.menu;

import javax.microedition.lcdui.Graphics;

public final class SpacerItem extends MenuItem {
	public SpacerItem(int height) {
		super();
		this.height = height;
	}

	public SpacerItem() {
		this(2);
	}

	public final void paint(Graphics g) {
	}

}
