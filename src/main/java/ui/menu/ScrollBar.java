/*
 * Draws a 4-pixel-wide vertical track and a thumb whose position and length are scaled from the
 * scroll offset and the viewport height, relative to the total content height.
 */
package ui.menu;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
	private int left, top, h, maxValue;

	public ScrollBar(int left, int top, int h, int maxValue) {
		this.left = left;
		this.top = top;
		this.h = h + 1;
		this.maxValue = maxValue;
	}

	public final void paintBar(Graphics g, int value) {
		g.setColor(0x84a4c4);
		g.drawLine(left, top, left, top + h);
		g.setColor(0x9fbcd8);
		g.drawLine(left + 1, top, left + 1, top + h);
		g.setColor(0xc4dbf2);
		g.drawLine(left + 2, top, left + 2, top + h);
		g.setColor(0xe7f7ff);
		g.drawLine(left + 3, top, left + 3, top + h);

		// Both values are converted to percentages. For example, value 50 with content 300 gives
		// 16, and h 156 gives a length of 155 * 100 / 300 = 51.
		paintThumb(g, value * 100 / maxValue, (h - 1) * 100
				/ maxValue);
	}

	private void paintThumb(Graphics g, int position, int length) {
		int top = 0;
		int u = this.h - 0;
		top = this.top + 0;
		// The thumb starts at least 1 pixel down. A computed length of 0 becomes 2, and the length
		// is capped at the track height.
		top += Math.max(1, position * u / 100);
		u = length * u / 100;
		if (u == 0) {
			// Ensure minimum length
			u = 2;
		} else if (u > this.h) {
			u = this.h;
		}
		g.setColor(0xc4c4ff);
		g.drawLine(left, top - 1, left, top - 1 + u + 1);
		g.setColor(0x7072ff);
		g.drawLine(left + 1, top - 1, left + 1, top - 1 + u + 1);
		g.setColor(0x3e3ef6);
		g.drawLine(left + 2, top - 1, left + 2, top - 1 + u + 1);
		g.setColor(0x1111d9);
		g.drawLine(left + 3, top - 1, left + 3, top - 1 + u + 1);
	}

}
