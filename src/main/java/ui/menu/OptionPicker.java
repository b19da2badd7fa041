/*
 * Focusable row that steps through labels with the left and right keys, drawing the current label
 * centred in a box with arrows at both ends. index is 1-based, running from 1 to count, and
 * labels[index - 1] is shown, so selectedIndex must lie in that range.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OptionPicker extends MenuItem {
	protected String[] labels;

	protected int index, count;

	public OptionPicker(String[] labels, int selectedIndex) {
		super();
		this.focusable = true;
		setHeightMode(2);
		this.labels = labels;
		this.index = selectedIndex;
		this.count = labels.length;
	}

	public final int getIndex() {
		return index;
	}

	public final void paint(Graphics g) {
		String label = labels[index - 1];
		int vbigger = getHeight() / 2;
		int textY = this.top + vbigger - this.lineHeight / 2;
		int arrowY = this.top + vbigger - 4;
		if (this.isSelected()) {
			paintFrame(g, 5, this.top, this.width - 11, getHeight() - 1);
		}
		g.setColor(0);
		g.drawRect(5, this.top, this.width - 11, getHeight() - 1);
		g.setClip(8, arrowY, 5, 8);
		// The image's x shift depends on whether index can still decrease, so a different 5-pixel
		// slice shows through the clip; the right arrow does the same based on whether it can
		// increase.
		g.drawImage(AppUtil.arrowImage, 5 + (index > 1 ? -7 : 3), arrowY, 0);
		g.setClip(this.width - 13, arrowY, 5, 8);
		g.drawImage(AppUtil.arrowImage, 5 + (index < count ? this.width - 33
				: this.width - 18 - 5), arrowY, 0);
		g.setClip(0, 0, this.width, screenHeight);
		g.setColor(0);
		paintText(g, label, textY, 1);

	}

	public final boolean handleKey(int keyCode) {
		// At either end the key is not consumed, so it falls through to the menu.
		if (keyCode == Canvas.LEFT && index > 1) {
			index--;
			return true;
		} else if (keyCode == Canvas.RIGHT && index < count) {
			index++;
			return true;
		}
		return false;
	}

}
