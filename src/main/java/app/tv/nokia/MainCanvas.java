/*
 * Full-screen canvas that forwards painting and key events to a BaseCanvas view, picked once at
 * construction by BaseCanvas.activeIndex.
 */
package app.tv.nokia;

import com.nokia.mid.ui.FullCanvas;

import app.tvguide.AppUtil;
import app.tv.BaseCanvas;
import app.tv.LoaderCanvas;

import javax.microedition.lcdui.Graphics;

public class MainCanvas extends FullCanvas {

    public BaseCanvas view;

    public MainCanvas() {
        // Index 0 makes a loader sized to this canvas, passing height before width; index 1 uses
        // the view from AppUtil.getInstance().
        if (BaseCanvas.activeIndex == 0)
            view = new LoaderCanvas(this.getHeight(), this.getWidth());
        else if (BaseCanvas.activeIndex == 1)
            view = AppUtil.getInstance();
    }

    public void paint(Graphics g) {
        view.paint(g);
    }

    public void keyPressed(int keyCode) {
        view.keyPressed(keyCode);
    }

    public void keyRepeated(int keyCode) {
        view.keyRepeated(keyCode);
    }

}
