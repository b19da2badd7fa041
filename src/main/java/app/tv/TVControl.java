/*
 * MIDlet entry point that detects the platform, shows a loading canvas, runs the loader thread to
 * completion and then shows the guide. It keeps a static reference to itself, which the loader
 * reads through getInstance.
 */
package app.tv;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TVControl
extends MIDlet
{
  private static TVControl instance;

  public static TVControl getInstance() {
    return instance;
  }
  
  public void startApp() {
    // platform: 4 MIDP 2.0, 3 Motorola, 2 Siemens, 1 Nokia, 0 other
    int platform;
    if (System.getProperty("microedition.profiles").indexOf("MIDP-2.0") > -1) {
      platform = 4;
    } else if (classExists("motorola.game.BackgroundMusic")) {
      platform = 3;
    } else if (classExists("siemens.mp.media.Player")) {
      platform = 2;
    } else if (classExists("nokia.mid.ui.DirectUtils")) {
      platform = 1;
    }
    else platform = 0;

    if (platform == 1) {
      Display.getDisplay(this).setCurrent(LoaderCanvas.createNokiaCanvas());
    } else {
      Display.getDisplay(this).setCurrent(new LoaderCanvas(0, 0));
    } 
    // The platform type and the instance are both stored before the thread starts, because run
    // reads both.
    LoaderCanvas.platformType = (short)platform;
    instance = this;

    LoaderCanvas.loaderThread.start();
    // startApp blocks until loading ends, then shows the guide.
    while (LoaderCanvas.loaderThread.isAlive())
      Thread.yield(); 
    AppUtil.getInstance().show();
  }

  /**
   * Probes for a class by prepending "com." to the name; any throwable counts as absent.
   */
  private static boolean classExists(String name) {
    try {
      Class.forName("com." + name);
      return true;
    } catch (Throwable throwable) {
      return false;
    }
  }

  /**
   * Calls destroyApp before telling the platform the MIDlet has ended.
   */
  public final void quit() {
    destroyApp(false);
    notifyDestroyed();
  }
  
  public void pauseApp() {}
  
  public void destroyApp(boolean unconditional) {}
}
