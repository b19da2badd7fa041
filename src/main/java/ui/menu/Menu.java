/*
 * Scrollable list of MenuItems with an optional header, subtitle, clock footer and scroll bar. It
 * is shown either across the clip area or as a popup placed by Settings.popupPosition. Items must
 * be created after the constructor sets the static size, and layout must run after they are added,
 * because it measures the content and builds the scroll bar. handleKey first offers a key to the
 * selected item, then moves the selection or scrolls. paint draws the items, after updateScroll
 * has kept the selection visible, and then draws the chrome on top of them.
 */
package ui.menu;

import app.tvguide.AppUtil;
import app.tvguide.ObjectList;
import app.tvguide.Settings;

import javax.microedition.lcdui.Graphics;

public final class Menu extends AppUtil {
	// size of the menu being built; MenuItem reads them when an item is created
	public static int width, height;
	/**
	 * selected is the index of the focused item, or -1 when there is none; scrollOffset is how
	 * many pixels the content is scrolled up.
	 */
	public int selected = -1, scrollOffset = 0;
	protected ObjectList items;
	/**
	 * Set by selectItem and consumed by updateScroll during the next paint.
	 */
	protected boolean needsScroll = false;
	private boolean hasFooter = false;
	/**
	 * h is the viewport height for items: it is set here for ordinary menus and in layout for
	 * popups.
	 */
	private int h, headerHeight, footerHeight;

	private String title;
	private String subtitle;
	private int titleX, titleY;
	private int pos_subtitle = 0;
	private boolean fullScreen = false;

	private int contentHeight = 0;
	protected int scrollStep = 10;

	private ScrollBar scrollBar;
	private boolean blinkOn = true;

	private int bgColor;
	private int offsetX = 0, offsetY = 0;

	private String footerText = null;

	public Menu() {
		this(null);
	}

	public Menu(String title) {
		this(title, null, 0, 0, 0, false, false);
	}

	public Menu(String title, boolean fullScreen) {
		this(title, null, 0, 0, 0, false, fullScreen);
	}

	public Menu(String title, String subtitle, int titleX, int titleY,
			int pos_subtitle, boolean hasFooter, boolean fullScreen) {
		this.fullScreen = fullScreen;
		this.title = title;
		this.subtitle = subtitle;
		this.titleX = titleX;
		this.titleY = titleY;
		this.pos_subtitle = pos_subtitle;
		this.hasFooter = hasFooter;
		// Footer height is one small line plus 5 pixels of padding.
		footerHeight = hasFooter ? font.getSmallLineHeight() + 5 : 0;

		scrollBar = null;

		if (this.fullScreen) {
			headerHeight = AppUtil.popupTitleHeight;
		} else {
			// The subtitle only adds height when there is a title; a subtitle without a title
			// gives a header height of 0.
			headerHeight = (this.title != null) ? (this.subtitle != null ? AppUtil.headerHeight
					+ AppUtil.subtitleHeight : AppUtil.headerHeight) : 0;
			// For example, clipHeight 200, header 30 and footer 15 give h = 155.
			h = clipHeight - headerHeight - footerHeight;
			height = clipHeight;
			width = clipWidth;
		}

		// Modes 1 and 3 scroll almost a full page per key, for example 155 - (12 + 2) = 141; the
		// other modes scroll one line plus 2 pixels.
		scrollStep = (pos_subtitle == 1 || pos_subtitle == 3) ? (h - (font.getLineHeight() + 2))
				: (font.getLineHeight() + 2);

		items = new ObjectList(25);
	}

	/**
	 * For popups, it positions the box from the static width and height and sets h = height -
	 * headerHeight. A bar built by an earlier call is kept even if the content later fits.
	 */
	public final void layout() {
		if (this.fullScreen) {
			// Position 0 centres the popup, for example clipWidth 176 and width 120 give offsetX
			// 88 - 60 = 28. Positions 1 to 3 place it bottom-left, bottom-centre or bottom-right,
			// 1 pixel in from the edges. Any other value keeps the previous offsets.
			switch (Settings.popupPosition) {
			case 0:
				offsetX = (clipWidth / 2 - width / 2);
				offsetY = (clipHeight / 2 - height / 2);
				break;
			case 1:
				offsetX = 1;
				offsetY = (clipHeight - height - 1);
				break;
			case 2:
				offsetX = (clipWidth / 2 - width / 2);
				offsetY = (clipHeight - height - 1);
				break;
			case 3:
				offsetX = (clipWidth - width - 1);
				offsetY = (clipHeight - height - 1);
				break;
			}
			bgColor = 0xe3eefe;
			h = height - headerHeight;
		} else {
			offsetX = 0;
			offsetY = 0;
			bgColor = 0xf3f7fd;
		}
		contentHeight = getContentHeight();
		if (contentHeight > h) {
			// The bar sits 4 or 5 pixels in from the right edge, starts at the header and scales
			// against the total content height.
			scrollBar = new ScrollBar(width - (fullScreen ? 5 : 4),
					headerHeight - (fullScreen ? 1 : 0), h, contentHeight);
		}
	}

	public final void setTitlePosition(int titleY, int titleX) {
		this.titleY = titleY;
		this.titleX = titleX;
	}

	public final void toggleBlink() {
		blinkOn = !blinkOn;
	}

	/**
	 * The translation is not undone here. Items are painted before the header, so a partly
	 * scrolled-off item is covered by the header, and the bar, border and footer are drawn over
	 * both.
	 */
	public final void paint(Graphics g) {
		g.translate(offsetX, offsetY);
		// background
		g.setColor(bgColor);
		g.fillRect(0, 0, width, height);
		// menu items
		paintItems(g);
		// header
		if (title != null) {
			if (fullScreen) {
				drawTitleBar(g, title);
			} else {
				drawHeader(g, titleX, titleX - 1, titleY, title);
			}
		}
		if (subtitle != null) {
			paintSubtitle(g, subtitle, pos_subtitle);
		}
		// scrollbar
		if (scrollBar != null) {
			scrollBar.paintBar(g, scrollOffset);
		}
		// popup border
		if (fullScreen) {
			g.setClip(0, 0, width, height);
			g.setColor(0x333300);
			g.drawRect(0, 0, width - 1, height - 1);
		} else if (pos_subtitle == 4) {
			g.setClip(0, 0, width, height + 40);
			g.setColor(0x00ff00);
			g.fillRect(0, height, width, height + 40);

		}
		// footer
		if (hasFooter) {
			paintFooter(g);
		}
	}

	/**
	 * Takes the first two characters of the clock as hours and everything from index 3 as minutes,
	 * then rejoins them with the blinking separator. For example "21:45" becomes "21:45" or "21
	 * 45".
	 */
	private void paintFooter(Graphics g) {
		g.setColor(0xaaaaff);
		g.fillRect(0, height - footerHeight, width, height);
		g.setColor(0x886600);
		g.drawLine(0, height - footerHeight, width, height - footerHeight);
		String m_h, m_m;
		int m_colon;
		String dateTime = getClock();
		m_h = dateTime.substring(0, 2);
		m_m = dateTime.substring(3);
		// blinking separator: ':' or space
		m_colon = (blinkOn) ? 58 : 32;
		g.setColor(Settings.textColor);
		drawStringAt(g, getFooterText(), font.getDigitWidth(), height - footerHeight + 2);
		// The clock is right-aligned using the font's fixed time width.
		drawStringAt(g, m_h + (char) m_colon + m_m, width - font.getTimeWidth(), height - footerHeight + 2);
	}

	/**
	 * The date text is formatted on the first call and cached, so it stays the same for the life
	 * of this menu.
	 */
	private String getFooterText() {
		if (footerText == null) {
			footerText = clock.formatDate(11);
		}
		return footerText;
	}

	/**
	 * If the selected item consumes the key, the menu does not move. Up and down keys always
	 * return true; any other key returns false.
	 */
	public final boolean handleKey(int keyCode) {
		boolean result = false;
		int target;
		if (selected >= 0 && selected < items.size()) {
			if (((MenuItem) items.get(selected)).handleKey(keyCode)) {
				return true;
			}
		}
		// up: UP game action or key 2
		if (keyCode == UP || keyCode == KEY_NUM2) {
			// The assignment to target runs only outside modes 1 and 3, because of the
			// short-circuit.
			if ((pos_subtitle == 1 || pos_subtitle == 3)
					|| (target = findPrevFocusable()) == -1) {
				// In modes 1 and 3, or with no focusable item above, scroll the view; once at the top,
				// wrap to the last focusable item.
				if (!(scrollUp())) {
					setSelected(findLastFocusable());
				}
			} else {
				setSelected(target);
			}
			result = true;
		// down: DOWN game action or key 8
		} else if (keyCode == DOWN || keyCode == KEY_NUM8) {
			if ((pos_subtitle == 1 || pos_subtitle == 3)
					|| (target = findNextFocusable()) == -1) {
				// In modes 1 and 3, or with no focusable item below, scroll the view; once at the
				// bottom, wrap to the first focusable item.
				if (!(scrollDown())) {
					setSelected(findFirstFocusable());
				}
			} else {
				setSelected(target);
			}
			result = true;
		}
		return result;
	}

	/**
	 * The result is negative when the content fits in the viewport.
	 */
	public final int getMaxScroll() {
		return getContentHeight() - h;
	}

	/**
	 * Bit 1 means the view can scroll up and bit 2 means content lies below the viewport. For
	 * example, offset 0, h 155 and content 300 give 2.
	 */
	private int getScrollDirections() {
		int directions = 0;
		if (scrollOffset > 0) {
			directions = 1;
		}
		if ((scrollOffset + h) < getContentHeight()) {
			directions |= 2;
		}
		return directions;
	}

	/**
	 * The first focusable item added becomes selected and later ones don't take over. It calls
	 * select directly, so needsScroll is not raised.
	 */
	public final void addItem(MenuItem item) {
		items.add(item);
		if (item.focusable && selected == -1) {
			item.select();
			selected = items.size() - 1;
		}
	}

	/**
	 * An index of -1 appends. Inserting at or before the selection bumps selected, so it still
	 * refers to the same item.
	 */
	public final void insertItem(MenuItem item, int index) {
		if (index == -1) {
			addItem(item);
		} else {
			items.insert(item, index);
			if (selected == -1) {
				if (item.focusable) {
					item.select();
					selected = index;
				}
			} else if (selected >= index) {
				selected++;
			}
		}
	}

	/**
	 * When an earlier item is removed, selected is decremented so it keeps pointing at the same
	 * item.
	 */
	public final void removeItem(int index) {
		if (selected >= index) {
			selected--;
		}
		items.removeAt(index);
	}

	/**
	 * Stacks the items from the header downwards, shifted by scrollOffset, and records each item's
	 * top. Only items overlapping the visible band are painted. In a popup an item must also fit
	 * above the bottom; otherwise it may start up to two lines below the bottom.
	 */
	private void paintItems(Graphics g) {
		MenuItem item = null;
		int y = 0, size = 0, itemHeight = 0, itemY = 0, bottom = 0;
		// Adjusting the scroll first lets a new selection appear correctly in this same frame.
		updateScroll();
		size = items.size();
		bottom = height - ((!fullScreen && hasFooter) ? footerHeight : 0);
		for (int j = 0; j < size; j++) {
			item = (MenuItem) items.get(j);
			itemHeight = item.getHeight();
			itemY = y - scrollOffset + headerHeight - (fullScreen ? 1 : 0);
			item.pendingRepaint = (itemY + itemHeight > headerHeight && itemY < bottom
					- (fullScreen ? itemHeight : -font.getLineHeight() * 2));
			item.top = itemY;
			if (item.pendingRepaint)
				item.paint(g);
			y += itemHeight;
		}
	}

	/**
	 * Finds the selected item's screen top by summing the heights of the items before it. If the
	 * item is not fully between the header and the bottom, the offset moves just far enough to
	 * align its top with the header or its bottom with the bottom. For example, header 30, bottom
	 * 185, top 180 and height 20 give offset += 15.
	 */
	private void updateScroll() {
		MenuItem item;
		int bottom = 0, top = 0, bottomItem = 0;
		boolean topVisible;
		if (!(needsScroll)) {
			return;
		}
		bottom = height - ((!fullScreen && hasFooter) ? footerHeight : 0);
		if (selected >= 0 && selected < items.size()) {
			top = -scrollOffset + headerHeight;
			for (int i = 0; i < selected; i++) {
				item = (MenuItem) items.get(i);
				top += item.getHeight();
			}
			item = (MenuItem) items.get(selected);
			bottomItem = top + item.getHeight();

			topVisible = (bottomItem > headerHeight && top < bottom
					&& bottomItem <= bottom && top >= headerHeight);

			if (!(topVisible)) {
				if (top < headerHeight) {
					// Item top is not visible
					// scroll up so that top is at the top
					scrollOffset -= (headerHeight - top);
				} else {
					// Item bottom is not visible
					// scroll down so that bottom is at the bottom
					scrollOffset += (bottomItem - bottom);
				}
			}

		}
		needsScroll = false;
	}

	/**
	 * Recomputed on every call by walking all items.
	 */
	private int getContentHeight() {
		int height = 0;
		for (int i = 0; i < items.size(); i++) {
			height += ((MenuItem) items.get(i)).getHeight();
		}
		return height;
	}

	/**
	 * Moves up by scrollStep or by the remaining offset, whichever is smaller; for example, offset
	 * 7 with step 14 gives 0. Returns false at the top so handleKey wraps.
	 */
	private boolean scrollUp() {
		int avail = 0;
		if (((getScrollDirections() & 1) > 0)) {
			avail = (scrollOffset > scrollStep) ? scrollStep : scrollOffset;
			scrollOffset -= avail;
			repaintScreen();
			return true;
		}
		return false;
	}

	/**
	 * extra is the number of pixels still hidden below, and the move is min(step, extra). For
	 * example, content 300, h 155, offset 140 and step 14 give extra 5, so the offset becomes 145.
	 */
	private boolean scrollDown() {
		int extra = 0;
		if (((getScrollDirections() & 2) > 0)) {
			extra = getContentHeight() - h - scrollOffset;
			scrollOffset += (scrollStep - (extra >= scrollStep ? 0 : scrollStep
					- extra));
			repaintScreen();
			return true;
		}
		return false;
	}

	/**
	 * Returns the nearest focusable item above the selection, or -1. With selected at -1 the loop
	 * never runs.
	 */
	private int findPrevFocusable() {
		int index = -1;
		MenuItem item;
		if (selected == 0) {
			// Already on top; can't scroll any further
			return -1;
		}
		for (int i = selected - 1; i >= 0; i--) {
			item = (MenuItem) items.get(i);
			if (item.focusable) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Returns the nearest focusable item below the selection, or -1. With selected at -1 the
	 * search starts at item 0.
	 */
	private int findNextFocusable() {
		int i, size, index = -1;
		MenuItem item;
		if (selected == items.size()) {
			// Already at the bottom; can't scroll any further
			return -1;
		}
		for (i = selected + 1, size = items.size(); i < size; i++) {
			item = (MenuItem) items.get(i);
			if (item.focusable) {
				index = i;
				break;
			}
		}
		return index;
	}

	private int findFirstFocusable() {
		int i, size, index = -1;
		MenuItem item;
		for (i = 0, size = items.size(); i < size; i++) {
			item = (MenuItem) items.get(i);
			if (item.focusable) {
				index = i;
				break;
			}
		}
		return index;
	}

	private int findLastFocusable() {
		int index = -1;
		MenuItem item;
		for (int i = items.size() - 1; i >= 0; i--) {
			item = (MenuItem) items.get(i);
			if (item.focusable) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Does nothing when the index is already selected.
	 */
	public final void setSelected(int index) {
		if (index != selected) {
			selectItem(index);
			repaintScreen();
		}
	}

	/**
	 * The index must be a valid position, because the new item is fetched without a range check;
	 * the old item is deselected only if its index is in range.
	 */
	public final void selectItem(int index) {
		MenuItem item;
		if (selected >= 0 && selected < items.size()) {
			item = (MenuItem) items.get(selected);
			item.deselect();
		}
		selected = index;
		item = (MenuItem) items.get(selected);
		item.select();
		needsScroll = true;
	}

	public final ObjectList getItems() {
		return items;
	}

	/**
	 * Afterwards the menu holds no item list, so it must not be painted or sent keys again.
	 */
	public final void dispose() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}

}
