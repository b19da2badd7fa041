/*
 * Menu item that draws a bordered text field, edits its content through a TextEditor and enters
 * characters by repeated presses of digit keys. handleKey feeds the editor and records the key
 * group and the filtered characters. paint reads the editor's text and cursor and draws a block or
 * bar cursor. When the cursor cannot move further right, a SelectionMenu popup opens, is published
 * through AppUtil.overlay and takes every key until it closes.
 */
package ui.menu;

import app.tvguide.AppUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Text input menu item with cursor editing, multitap character entry
 * and a selection popup.
 */
public class InputMenuItem extends TextInput {
    protected int keyGroup;       // last key group for multitap detection
    protected int cursorIndex;    // character index of cursor position
    protected int cursorX;        // pixel X offset of cursor
    protected TextEditor editor;
    protected boolean leadingSpace;  // cursor skips a leading space character
    /**
     * Characters of the current key's group that isAllowed accepts; they are passed to the canvas
     * along with the cursor.
     */
    private char[] filteredChars;
    /**
     * Set by handleKey to request the popup, and cleared by paint or handleKey when the popup
     * closes.
     */
    private boolean popupOpen;
    private SelectionMenu popup;

    /**
     * createEditor must run before setText, because setText goes straight to the editor.
     */
    public InputMenuItem(int style, int bufSize) {
        super(bufSize);
        this.keyGroup = 100;
        this.leadingSpace = false;
        this.popupOpen = false;
        this.popup = null;
        createEditor(style);
        setHeightMode(2);
        setText(null);
    }

    /**
     * Only a positive style creates an editor, which is a TextBuffer of that style.
     */
    protected final void createEditor(int style) {
        if (style > 0) {
            TextBuffer textBuffer = new TextBuffer(style);
            editor = textBuffer;
        }
    }

    public String getText() {
        return editor.getText();
    }

    public void setText(String text) {
        editor.setText(text);
    }

    protected final TextEditor getField() {
        return editor;
    }

    /**
     * The box starts at x 5 and is width minus 11 wide; text and cursor start at x 8. Text is
     * centred vertically: top 20, height 16 and lineHeight 10 give textY 23. The selected item
     * draws a block cursor while typing and a bar once idle.
     */
    public final void paint(Graphics g) {
        int boxWidth = width - 11;
        int textY = top + (height / 2) - (super.lineHeight / 2);
        g.setColor(0);
        g.drawRect(5, top, boxWidth, height - 1);
        char[] charBuf = loadText(isSelected());
        int cursorDrawX = cursorX + 8;
        if (isSelected()) {
            paintFrame(g, 5, top, boxWidth, height - 1);
            paintCursor(g, charBuf, cursorDrawX, idle ? (byte) 2 : (byte) 1);
        }
        if (charBuf.length > 0) {
            g.setColor(0);
            drawString(g, new String(charBuf), 8, textY);
        }
        // The popup is built lazily on the first paint after it is opened. Once it reports itself
        // hidden, both the local reference and the global overlay are cleared together.
        if (popupOpen) {
            if (popup == null) {
                popup = new SelectionMenu(top);
            }
            popupOpen = popup.isVisible();
            if (popupOpen) {
                AppUtil.overlay = popup;
            } else {
                popup = null;
                AppUtil.overlay = null;
            }
        }
    }

    /**
     * State 1 fills the cell under the character at cursorIndex; any other state draws a one-pixel
     * bar just left of drawX. With leadingSpace, index 0 is moved to 1 and drawX shifts past the
     * space; otherwise drawX is pulled back by the font's spacing. Unless mode is 1, the
     * character, its width and filteredChars go to the canvas.
     */
    protected final void paintCursor(Graphics g, char[] text, int drawX, byte state) {
        g.setColor(8947967);
        if (state == 1) {
            if (leadingSpace && cursorIndex == 0) {
                cursorIndex++;
                drawX += charWidth(' ') - AppUtil.font.getCharSpacing();
            } else if (leadingSpace) {
                drawX -= AppUtil.font.getCharSpacing();
            }
            char c = text[cursorIndex];
            int charW = charWidth(c);
            g.fillRect(drawX, top + 2, charW, height - 4);
            if (mode != 1) {
                canvas.setCursor(c, filteredChars, charW, top + height);
                return;
            }
        } else {
            g.fillRect(drawX - 1, top + 2, 1, height - 4);
        }
    }

    /**
     * The cursor index and pixel offset are refreshed only when asked, and paint asks only for the
     * selected item.
     */
    protected char[] loadText(boolean updateCursor) {
        char[] chars = editor.toChars();
        if (updateCursor) {
            cursorIndex = editor.getCursor();
            cursorX = measureWidth(chars, cursorIndex);
        }
        return chars;
    }

    public final int textWidth(char[] text, int length) {
        return measureWidth(text, length);
    }

    /**
     * Sums the widths of the first length characters; a length of 0 gives 0.
     */
    protected final int measureWidth(char[] text, int length) {
        int totalWidth = 0;
        int i = 0;
        while (i < length) {
            totalWidth += charWidth(text[i]);
            i++;
        }
        return totalWidth;
    }

    /**
     * While the popup is open it takes every key: LEFT closes it, UP and DOWN move, RIGHT or OK
     * copy the selection into the field, and clear removes an entry.
     */
    public synchronized boolean handleKey(int keyCode) {
        boolean handled = false;
        if (popupOpen) {
            if (keyCode == Canvas.LEFT) {
                popupOpen = false;
                popup = null;
                AppUtil.overlay = null;
                handled = true;
            } else if (keyCode == Canvas.UP) {
                handled = popup.moveUp();
            } else if (keyCode == Canvas.DOWN) {
                handled = popup.moveDown();
            } else if (keyCode != Canvas.RIGHT && keyCode != AppUtil.keyFire) {
                if (keyCode == AppUtil.keyDelete) {
                    handled = popup.removeSelected();
                }
            } else {
                setText(popup.getSelected());
                AppUtil.overlay = null;
                popupOpen = false;
                handled = true;
            }
        } else {
            // Outside the popup, the multitap timer is cancelled here and restarted at the end,
            // and lastKey records this key for isNewKey.
            cancelTimer();
            // When a character is pending and a different key arrives, the editor moves past the
            // pending character before the new key acts.
            if (!this.idle && isNewKey(keyCode)) {
                editor.moveNext();
            }
            // wasIdle is taken before this key changes anything, and that earlier value is passed
            // to insertChar.
            boolean wasIdle = this.idle;
            if (keyCode == Canvas.LEFT) {
                handled = editor.movePrev();
            } else if (keyCode == Canvas.RIGHT && !(handled = editor.moveNext()) && mode != 1) {
                // cursor could not move further: open the selection popup
                handled = true;
                popupOpen = true;
            }
            if (autoAdvance) {
                if (keyCode == AppUtil.keyDelete) {
                    handled = editor.deleteChar();
                }
                // Digit and pound keys map to a key group and a picked character. filteredChars is
                // rebuilt only when the group changes and mode is not 1.
                if (keyCode == Canvas.KEY_POUND || keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                    int group = indexOfDigit(keyCode);
                    char picked = pickChar(keyCode, group);
                    if (mode != 1 && keyGroup != group) {
                        // keep only the characters of this key that the field accepts
                        char[] groupChars = keyMap[group];
                        char[] allowed = new char[groupChars.length];
                        int count = 0;
                        for (int i = 0; i < groupChars.length; i++) {
                            char c = groupChars[i];
                            if (isAllowed(c)) {
                                allowed[count] = c;
                                count++;
                            }
                        }
                        filteredChars = new char[count];
                        System.arraycopy(allowed, 0, filteredChars, 0, count);
                    }
                    keyGroup = group;
                    // If no character is picked for this press, the method returns false at once,
                    // skipping the repaint, the timer restart and the lastKey update.
                    if (picked == '\0') {
                        return false;
                    }
                    handled = editor.insertChar(picked, wasIdle);
                    // If the item is idle after the insertion, the editor moves past the new
                    // character.
                    if (this.idle) {
                        editor.moveNext();
                    }
                }
            }
            // Handled keys repaint and flush immediately, so the change shows before the next key.
            if (handled) {
                canvas.repaint();
                canvas.serviceRepaints();
            }
            startTimer();
            lastKey = keyCode;
        }
        return handled;
    }

}
