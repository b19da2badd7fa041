/*
 * Non-focusable row that draws one line of black text, vertically centred in its height and
 * aligned by pos.
 */
package ui.menu;

import javax.microedition.lcdui.Graphics;

public class LabelItem extends MenuItem {
	protected int textYOffset = 0;
	protected String text;

	public LabelItem(String text) {
		// Defaults are height mode 0 and centred text.
		this(text, 0, 1);
	}

	public LabelItem(String text, int vPos, int hPos) {
		setHeightMode(vPos);
		this.text = text;
		this.pos = hPos;
	}

	public void paint(Graphics g) {
		int textY = this.top + this.height / 2 - this.lineHeight / 2;
		// set the color of the label string
		g.setColor(0);
		paintText(g, text, textY + this.textYOffset, this.pos);
	}

}
