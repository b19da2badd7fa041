/*
 * Abstract canvas base whose full-screen and key overrides only delegate to Canvas. It also holds
 * two static fields shared by subclasses: the loader thread and an active index.
 */
package app.tv;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas extends Canvas {
  public static Thread loaderThread;
  public static int activeIndex;
  
  public void setFullScreenMode(boolean fullScreen) {
    super.setFullScreenMode(fullScreen);
  }

  public abstract void paint(Graphics g);

  public void keyPressed(int keyCode) {
    super.keyPressed(keyCode);
  }

  public void keyRepeated(int keyCode) {
    super.keyRepeated(keyCode);
  }
}
