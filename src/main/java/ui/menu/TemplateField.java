/*
 * A text buffer whose behaviour follows templateType. Type 1 is fixed text: it can't be edited or
 * navigated, reports cursor 3 and accepts only 3. Type 2 always stays full: it is padded with
 * padChar, only overwrites, and deleting replaces a character with the pad. Other types act as a
 * plain TextBuffer that reset fills with padChar and empties.
 */
package ui.menu;

public class TemplateField extends TextBuffer
{
    // 1: fixed text, 2: fixed-width field padded with padChar
    protected final byte templateType;
    public char padChar;
    
    public TemplateField(final byte templateType, final int n, final char padChar) {
        super(n);
        this.padChar = ' ';
        this.templateType = templateType;
        this.padChar = padChar;
        this.reset();
    }
    
    /**
     * Type 1 keeps its text. Other types fill the buffer with padChar and move the cursor to 0.
     * Type 2 counts the whole buffer as content, so a 2-wide field padded with '0' reads "00".
     */
    public final void reset() {
        if (this.templateType == 1) {
            return;
        }
        for (int i = 0; i < super.buffer.length; ++i) {
            super.buffer[i] = this.padChar;
        }
        super.count = ((this.templateType == 2) ? super.buffer.length : 0);
        super.cursor = 0;
    }
    
    public final boolean movePrev() {
        if (this.templateType == 1) {
            return false;
        }
        return super.movePrev();
    }
    
    public final boolean moveNext() {
        if (this.templateType == 1) {
            return false;
        }
        return super.moveNext();
    }
    
    public final boolean backspace() {
        if (this.templateType == 1) {
            return false;
        }
        return super.backspace();
    }
    
    public final boolean deleteChar() {
        if (this.templateType == 1) {
            return false;
        }
        if (super.cursor < 0 || super.cursor >= super.count) {
            return false;
        }
        if (this.templateType == 2) {
            // Type 2 replaces the character with padChar instead of shifting, which keeps the
            // width fixed.
            super.buffer[super.cursor] = this.padChar;
            return true;
        }
        return super.deleteChar();
    }
    
    public boolean insertChar(final char c, final boolean insert) {
        if (this.templateType == 2) {
            // Type 2 always overwrites, whatever insert asks for.
            return super.insertChar(c, false);
        }
        return super.insertChar(c, insert);
    }
    
    public final int getCursor() {
        if (this.templateType == 1) {
            // Fixed text reports cursor 3, matching the only value setCursor accepts for it.
            return 3;
        }
        return super.getCursor();
    }
    
    public final boolean setCursor(final int n) {
        if (this.templateType == 1) {
            if (n == 3) {
                return true;
            }
            return false;
        }
        else {
            return super.setCursor(n);
        }
    }
    
    public final void setText(final String s) {
        if (this.templateType == 1) {
            // Fixed text replaces the whole array, so the capacity becomes the length of s.
            super.buffer = s.toCharArray();
            super.count = super.buffer.length;
            return;
        }
        super.setText(s);
        super.cursor = 0;
        // Type 2 pads the rest with padChar and stays full: setText("7") in a 2-wide field padded
        // with '0' reads "70", with the cursor at 0.
        if (this.templateType == 2) {
            for (int i = s.length(); i < super.buffer.length; ++i) {
                super.buffer[i] = this.padChar;
            }
            super.count = super.buffer.length;
        }
    }
    
    public boolean isValid() {
        return true;
    }
}
