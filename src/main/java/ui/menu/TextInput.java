/*
 * The base of multi-tap text items, whose subclasses supply the buffer through getField. The
 * constructor builds allowedChars from the mode bits: 0x1 for digits with '+' and '-', 0x2 and 0x4
 * for the two letter sets, and 0x80 for the full symbol set, with 0x8 and 0x10 adding a few
 * symbols and a space only when 0x80 is clear. pickChar cycles through a key's keyMap row,
 * skipping characters not allowed, and idle and keyIndex track that cycle. isNewKey ends the cycle
 * when a different key arrives. startTimer commits a pending choice after 900 ms by moving the
 * field cursor on and repainting.
 */
package ui.menu;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TextInput extends MenuItem
{
    // bit set of allowed character groups
    protected int mode;
    public static String upperChars;
    public static String lowerChars;
    protected char[] allowedChars;
    /**
     * True when no character choice is pending for the current key.
     */
    protected volatile boolean idle;
    /**
     * Position in the current key's keyMap row where the next press starts; set back to 0 when the
     * cycle ends.
     */
    protected volatile int keyIndex;
    protected Timer timer;
    public boolean autoAdvance;
    /**
     * Rows of candidate characters, indexed by the key index passed to pickChar.
     */
    public static char[][] keyMap;
    /**
     * Key codes whose positions serve as key indexes: '0' to '9' at positions 0 to 9, and '#' at
     * position 10.
     */
    protected static final int[] digitCodes;
    protected int lastKey;
    
    protected abstract TextEditor getField();
    
    public TextInput(final int mode) {
        this.mode = 0;
        this.allowedChars = null;
        this.idle = true;
        this.keyIndex = 0;
        this.timer = null;
        this.autoAdvance = true;
        this.lastKey = 0;
        this.mode = mode;
        this.focusable = true;
        // The allowed characters are counted first so the array gets its exact size, then filled
        // in the same order.
        int n = 0;
        if ((mode & 0x1) > 0) {
            n += 12;
        }
        if ((mode & 0x2) > 0) {
            n += TextInput.upperChars.length();
        }
        if ((mode & 0x4) > 0) {
            n += TextInput.lowerChars.length();
        }
        if ((mode & 0x80) > 0) {
            n += " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]".length();
        }
        else {
            if ((mode & 0x8) > 0) {
                n += "~_.@".length();
            }
            if ((mode & 0x10) > 0) {
                n += " ".length();
            }
        }
        this.allowedChars = new char[n];
        int n2 = 0;
        if ((mode & 0x1) > 0) {
            for (int length = "0123456789+-".length(), i = 0; i < length; ++i) {
                this.allowedChars[n2++] = "0123456789+-".charAt(i);
            }
        }
        if ((mode & 0x2) > 0) {
            for (int length2 = TextInput.lowerChars.length(), j = 0; j < length2; ++j) {
                this.allowedChars[n2++] = TextInput.lowerChars.charAt(j);
            }
        }
        if ((mode & 0x4) > 0) {
            for (int length3 = TextInput.upperChars.length(), k = 0; k < length3; ++k) {
                this.allowedChars[n2++] = TextInput.upperChars.charAt(k);
            }
        }
        if ((mode & 0x80) > 0) {
            for (int length4 = " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]".length(), l = 0; l < length4; ++l) {
                this.allowedChars[n2++] = " ~`!@#$%^&*()_-+=\\|'\".,/?<>:;[]".charAt(l);
            }
        }
        else {
            if ((mode & 0x8) > 0) {
                for (int length5 = "~_.@".length(), n3 = 0; n3 < length5; ++n3) {
                    this.allowedChars[n2++] = "~_.@".charAt(n3);
                }
            }
            if ((mode & 0x10) > 0) {
                for (int length6 = " ".length(), n4 = 0; n4 < length6; ++n4) {
                    this.allowedChars[n2++] = " ".charAt(n4);
                }
            }
        }
    }
    
    /**
     * A different key ends any cycle in progress, so its next press starts at the first allowed
     * character of its row.
     */
    protected final boolean isNewKey(final int lastKey) {
        if (lastKey != this.lastKey) {
            this.idle = true;
            this.keyIndex = 0;
            return true;
        }
        return false;
    }
    
    // cycles through the allowed characters of a key on repeated presses
    protected final char pickChar(final int n, final int n2) {
        // An n2 of -1 returns n itself as the character and ends the cycle.
        if (n2 == -1) {
            this.idle = true;
            this.keyIndex = 0;
            return (char)n;
        }
        int keyIndex = this.keyIndex;
        final int length = TextInput.keyMap[n2].length;
        if (keyIndex >= length) {
            keyIndex %= length;
        }
        char c = '\0';
        // Scans one full turn from keyIndex. The first allowed character is kept and keyIndex is
        // set past it; if another allowed character follows, idle becomes false because the next
        // press still has a choice. Example: row "abc2" with letters allowed returns 'a', and the
        // next press returns 'b'. With only digits allowed it returns '2' and the cycle ends.
        for (int i = 0; i < length; ++i) {
            final char c2;
            if (this.isAllowed(c2 = TextInput.keyMap[n2][keyIndex])) {
                if (c != '\0') {
                    this.idle = false;
                    return c;
                }
                this.keyIndex = keyIndex + 1;
                c = c2;
            }
            keyIndex = (keyIndex + 1) % length;
        }
        // No second choice was found, so the cycle ends; the result is character 0 when no
        // character of the row is allowed.
        this.idle = true;
        this.keyIndex = 0;
        return c;
    }
    
    protected final boolean isAllowed(final char c) {
        final int length = this.allowedChars.length;
        for (int i = 0; i < length; ++i) {
            if (this.allowedChars[i] == c) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the position of key code n in digitCodes, or -1 when it isn't there.
     */
    protected static int indexOfDigit(final int n) {
        for (int length = TextInput.digitCodes.length, i = 0; i < length; ++i) {
            if (TextInput.digitCodes[i] == n) {
                return i;
            }
        }
        return -1;
    }
    
    public final boolean setCursor(final int n) {
        return this.getField().setCursor(n);
    }
    
    protected final void resetState() {
        this.idle = true;
        this.keyIndex = 0;
    }
    
    protected final synchronized void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
    
    // commits the pending character after a pause in key presses
    protected final void startTimer() {
        // Scheduled only while a choice is pending. When the timer fires, it resets the cycle,
        // moves the field cursor past the character, repaints and drops the timer.
        if (!this.idle) {
            (this.timer = new Timer()).schedule(new TimerTask() {
                public final void run() {
                    TextInput.this.resetState();
                    TextInput.this.getField().moveNext();
                    MenuItem.canvas.repaint();
                    MenuItem.canvas.serviceRepaints();
                    TextInput.this.cancelTimer();
                }
            }, 900L);
        }
    }
    
    static {
        TextInput.upperChars = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ";
        TextInput.lowerChars = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyz";
        digitCodes = new int[] { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 35 };
    }
}
