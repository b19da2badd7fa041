package app.tvguide;

import ui.menu.MenuItem;
import ui.menu.SelectionMenu;

import javax.microedition.lcdui.Graphics;

final class AppUtil$2 extends MenuItem {
	protected byte[] data;
	
	protected boolean hidden;
	protected boolean marked;
	
	private int[] ids;
	
	private final AppUtil owner;
		
	public AppUtil$2(AppUtil owner, byte[] data, int normalColor, boolean focusable) {
		this (owner, data, normalColor, focusable, false, false, null);
	}

	public AppUtil$2(AppUtil owner, byte[] data, int normalColor, boolean focusable, 
			boolean hidden, boolean marked, int[] ids) {
		this.owner = owner;
		this.data = data;
		this.normalColor = normalColor;
		this.focusable = focusable;
		this.hidden = hidden;
		this.marked = marked;
		this.ids = ids;
		this.setHeightLines(byteWidth(data) / (width - 5) + 1);
	}

	public final void paint(Graphics g) {
		g.setColor(normalColor);
		g.fillRect(0, top, width, height);
		if (this.isSelected()) {
			AppUtil.fillGradient(g, 0, top, width, top + height, 0x7c7cff, 186, 1);
		}
		if (hidden) {
			g.setColor(0xff0000);
			g.fillRect(0, top, owner.markerWidth, lineHeight + 2);
			if (marked) {
				g.setColor(0x00ff00);
				g.fillRect(0, top, owner.markerWidth, (lineHeight + 2) / 2);
			}
		}
		else if (marked) {
			g.setColor(0x00ff00);
			g.fillRect(0, top, owner.markerWidth, lineHeight + 2);
		}

		int firstByte = data[1] >= 0 ? data[1] : data[1] + 256;
		AppUtil.setClip(1, top, width - 5, screenHeight);
		// visible lines starting with a character up to '9' (other than a space) are indented
		AppUtil.font.drawBytesWrapped(g, data, 1, top + 1, (!hidden && firstByte <= 0x39 && 
				firstByte != 0x20 ? 5 : 0), true);
		AppUtil.setClip(0, 0, width, screenHeight);
	}

	protected final boolean handleKey(int keyCode) {
		if ((keyCode == fireKey || keyCode == 53) && !smoothScroll) {
			hidden = !hidden;
			owner.setHidden(ids, hidden);
			return true;
		}
		else if (AppUtil.popupMenu == null && (keyCode == fireKey || 
				keyCode == 53) && smoothScroll) {
			AppUtil.popupMenu = new SelectionMenu(top, getHeight());
			return true;	
		}
		else if (AppUtil.popupMenu != null && keyCode == 1 && smoothScroll) {
			return AppUtil.popupMenu.moveUp();
		}
		else if (AppUtil.popupMenu != null && keyCode == 6 && smoothScroll) {
			return AppUtil.popupMenu.moveDown();
		}
		else if (AppUtil.popupMenu != null && keyCode == 2 && smoothScroll) {
			AppUtil.popupMenu = null;
			return true;
		}
		else if (AppUtil.popupMenu != null && (keyCode == fireKey || 
				keyCode == 53 || keyCode == 5) && smoothScroll) {
			int selection;
			if ((selection = AppUtil.popupMenu.getSelectedIndex()) == 0) {
				hidden = true;
				marked = false;
			}
			else if (selection == 1) {
				hidden = false;
				marked = true;
			}
			else if (selection == 2) {
				hidden = true;
				marked = true;
			}
			else if (selection == 3) {
				hidden = false;
				marked = false;
			}
			AppUtil.popupMenu = null;
			owner.setHidden(ids, hidden);
			if (smoothScroll) {
				owner.setMarked(ids, data, marked);
			}
			return true;
		}
		else {
			return false;
		}
	}

}
