/*
 * Base class for menu rows. It holds a row's height, its screen top (set by Menu while painting),
 * selection state and colours, plus shared helpers for text, frames and height. Width and screen
 * height are copied from Menu's static size when the item is constructed. The static canvas must
 * be set before setHeightMode or getPopupWidth run. Subclasses override paint, and handleKey if
 * they react to keys; the default handleKey consumes nothing.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Graphics;

public abstract class MenuItem {
	public static final int fireKey = AppUtil.keyFire;

	/**
	 * Shared by all items; setTextAlign overwrites it before each draw, so it is only meaningful
	 * right after that call.
	 */
	public static int textX = 18;
	public final int lineHeight = AppUtil.font.getLineHeight();
	public int pos = 0;
	protected int height = 0;

	public int width = Menu.width, screenHeight = Menu.height,
			normalColor = 0xf3f7fd,
			focusColor = 0x9f9bfd;
	public boolean focusable = false;
	protected int top = 0;
	protected boolean pendingRepaint = false;

	protected boolean selected = false;

	public static AppUtil canvas;
	/**
	 * Evaluated once, when the class is initialised.
	 */
	public static boolean remindersOn = (AppUtil.pimSupported && AppUtil.remindersEnabled);

	public final int getHeight() {
		return height;
	}

	protected static int getPopupWidth() {
		return canvas.popupWidth;
	}

	public final boolean isSelected() {
		return selected;
	}

	protected boolean handleKey(int keyCode) {
		return false;
	}

	public void paint(Graphics g) {
	}

	/**
	 * Ignored for non-focusable items, so they never show the focus colour.
	 */
	public final void select() {
		if (this.focusable) {
			selected = true;
		}
	}

	public final void deselect() {
		if (this.focusable) {
			selected = false;
		}
	}

	public final int getBackground() {
		if (isSelected()) {
			return focusColor;
		}
		return normalColor;
	}

	protected final void paintBackground(Graphics g) {
		// Draws nothing when the background is the default colour, leaving the menu's own fill
		// visible.
		if (getBackground() != 0xf3f7fd) {
			g.setColor(getBackground());
			g.fillRect(0, top, width, getHeight());
		}
	}

	protected static void paintFrame(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xfbca6a);
		// left frame
		g.drawRect(x + 1, y + 2, 1, h - 3);
		// right frame
		g.drawRect(x + w - 2, y + 2, 1, h - 3);

		g.setColor(0xE59700);
		// top border
		g.drawLine(x + 1, y + 1, x + w - 1, y + 1);
		// bottom border
		g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);

		g.setColor(0xf8b330);
		// top highlight
		g.drawLine(x + 1, y + 2, x + w - 1, y + 2);
		// bottom shadow
		g.drawLine(x + 1, y + h - 2, x + w - 1, y + h - 2);
	}

	// 2 = right aligned, 1 = centered, otherwise left
	protected final void setTextAlign(String s, int val) {
		// For example, with width 176 and text width 60, centring gives 88 - 30 + 1 = 59 and right
		// alignment gives 176 - 60 - 16 = 100.
		textX = (val == 2) ? width - AppUtil.textWidth(s) - 16
				: ((val == 1) ? width / 2 - stringWidth(s) / 2 + 1
						: 18);
	}

	public static int getTextX() {
		return textX;
	}

	protected final void paintText(Graphics g, String s, int y, int style) {
		setTextAlign(s, style);
		drawString(g, s, getTextX(), y);
	}

	protected static void drawString(Graphics g, String s, int x, int y) {
		AppUtil.drawText(g, s, x, y);
	}

	protected static int stringWidth(String s) {
		return AppUtil.textWidth(s);
	}

	protected static int byteWidth(byte[] bytes) {
		return AppUtil.measureBytes(bytes);
	}

	protected static int charWidth(char ch) {
		return AppUtil.charWidth(ch);
	}

	/**
	 * Mode 1 enforces at least 13 pixels and mode 2 adds 4; any other value leaves the height
	 * unchanged.
	 */
	protected final void setHeightMode(int vPos) {
		if (vPos == 0) {
			height = canvas.itemHeight;
		} else if (vPos == 1) {
			height = canvas.itemHeight > 13 ? canvas.itemHeight : 13;
		} else if (vPos == 2) {
			height = canvas.itemHeight + 4;
		}
	}

	protected final void setHeightLines(int numRows) {
		// For example, line height 12 and gap 2 over 3 rows give 43.
		height = (lineHeight + AppUtil.font.getLineGap()) * numRows + 1;
	}

}
