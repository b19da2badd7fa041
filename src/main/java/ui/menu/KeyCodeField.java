package ui.menu;

import app.tvguide.AppUtil;

/**
 * Menu item that shows and stores the raw code of the last pressed key.
 */
public final class KeyCodeField extends InputMenuItem
{
    public int keyCode;
    
    public KeyCodeField(final int n) {
        super(20, 131);
        this.setKeyCode(n);
    }
    
    public final boolean handleKey(final int n) {
        // Codes 1, 2, 5 and 6 are left to the caller so navigation keys are not captured.
        if (n != 2 && n != 1 && n != 6 && n != 5) {
            this.setKeyCode(AppUtil.lastKeyCode);
            return true;
        }
        return false;
    }
    
    private void setKeyCode(final int keyCode) {
        this.keyCode = keyCode;
        super.setText(new StringBuffer().append("key kode - /").append(String.valueOf(keyCode)).append("/").toString());
    }
}
