/*
 * Row that paints a byte-encoded text block over its own background colour, sized to as many lines
 * as its measured width needs.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Graphics;

public final class TextBlockItem extends MenuItem {
	private byte[] data;

	public TextBlockItem(byte[] text, int bgcolor) {
		super();
		this.data = text;
		normalColor = bgcolor;
		// For example, width 176 and text 400 pixels wide give 400 / 171 + 1 = 3 lines.
		setHeightLines(byteWidth(data) / (width - 5) + 1);
	}

	public final void paint(Graphics g) {
		int spanText = 0;
		g.setColor(normalColor);
		g.fillRect(0, this.top, this.width, this.height);
		spanText = (data[1] >= 0 ? (int) (data[1]) : data[1] + 256);
		AppUtil.drawBytesCentered(g, data, 1, this.top + 1, (spanText <= 57 && spanText != 32) ? 5
				: 0);
	}

}
