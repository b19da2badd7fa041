/*
 * Menu row that scrolls its text to the left while it is selected. A timer task adds 2 pixels to
 * the offset and repaints the canvas. Each paint schedules only the next step, so the scrolling
 * continues only while paints keep arriving. Deselecting cancels the timer and resets the offset.
 */
package ui.menu;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class MarqueeItem extends MenuItem {
	protected Timer timer = null;
	protected String text;
	protected int textX = 0;
	protected boolean scrolling = false;

	public MarqueeItem(String text, int heightLines, int pos) {
		super();
		setHeightMode(heightLines);
		this.text = text;
		this.pos = pos;
	}

	public final void paintMarquee(Graphics g, int color) {
		int textY = this.top + this.height / 2 - this.lineHeight / 2;
		final int tempLen = stringWidth(this.text);
		boolean needsPause = false;
		// clear bg
		g.setClip(18, this.top, this.width, height);
		g.setColor(0xf3f7fd);
		g.fillRect(18, this.top, width, height);
		g.setColor(color);
		if (this.isSelected() && !scrolling) {
			drawString(g, text, 18 - textX, textY);
			// Once the end of the text is within 5 pixels of the right edge, the offset goes back
			// to 0 and scrolling is set, so the next paint takes the reset branch.
			if (18 + tempLen - textX <= this.width - 5) {
				this.textX = 0;
				needsPause = true;
			}
			if (this.timer == null) {
				this.timer = new Timer();
			}

			this.timer.schedule(new TimerTask() {
				public void run() {
					canvas.repaint();
					textX += 2;
				}
			}, (textX == 0) ? 1500 : (needsPause ? 1700 : 300));
			if (needsPause) {
				scrolling = true;
			}
		} else {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			textX = 0;
			scrolling = false;
			drawString(g, text, 18, textY);
		}
		g.setClip(0, 0, this.width, screenHeight);
	}

}
