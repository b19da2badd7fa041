/*
 * An input item that captures the code of the last key pressed, taken from AppUtil.lastKeyCode,
 * and shows it as its text.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Canvas;

public final class KeyCodeField extends InputMenuItem
{
    public int keyCode;
    
    public KeyCodeField(final int n) {
        super(20, 131);
        this.setKeyCode(n);
    }
    
    public final boolean handleKey(final int n) {
        // The navigation keys are left to the caller, so they are not captured.
        if (n != Canvas.LEFT && n != Canvas.UP && n != Canvas.DOWN && n != Canvas.RIGHT) {
            // The code comes from AppUtil.lastKeyCode rather than from n; n only decides whether
            // to capture.
            this.setKeyCode(AppUtil.lastKeyCode);
            return true;
        }
        return false;
    }
    
    private void setKeyCode(final int keyCode) {
        this.keyCode = keyCode;
        super.setText("key kode - /" + keyCode + "/");
    }
}
