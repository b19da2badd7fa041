/*
 * A fixed-capacity character buffer with a cursor, used as the base of editable fields. The first
 * count characters are the content, and getText returns only those. insertChar either inserts or
 * overwrites without moving the cursor, deleteChar shifts the content left, and backspace is
 * movePrev followed by deleteChar. toChars returns the internal array itself, slots past count
 * included. After clear the array is gone.
 */
package ui.menu;

public class TextBuffer implements TextEditor
{
    protected int cursor;
    protected char[] buffer;
    /**
     * Number of valid characters at the start of buffer; the slots after them may hold padding.
     */
    protected int count;
    
    /**
     * A length of 0 or less leaves buffer null.
     */
    public TextBuffer(final int length) {
        this.cursor = 0;
        this.count = 0;
        if (length > 0) {
            this.buffer = new char[length];
        }
    }
    
    public final int capacity() {
        return this.buffer.length;
    }
    
    public boolean movePrev() {
        if (this.cursor > 0) {
            --this.cursor;
            return true;
        }
        return false;
    }
    
    public boolean moveNext() {
        if (this.cursor < this.count && this.cursor < this.buffer.length) {
            ++this.cursor;
            return true;
        }
        return false;
    }
    
    public boolean backspace() {
        if (!this.movePrev()) {
            return false;
        }
        return this.deleteChar();
    }
    
    /**
     * Shifts the characters after the cursor left by one and blanks the freed last slot, so "abcd"
     * with the cursor at 1 becomes "acd".
     */
    public boolean deleteChar() {
        if (this.cursor < 0) {
            return false;
        }
        if (this.cursor >= this.count) {
            return false;
        }
        --this.count;
        if (this.cursor != this.count) {
            System.arraycopy(this.buffer, this.cursor + 1, this.buffer, this.cursor, this.count - this.cursor);
        }
        this.buffer[this.count] = ' ';
        return true;
    }
    
    // insert == false overwrites the character under the cursor
    public boolean insertChar(final char c, final boolean insert) {
        // A full buffer refuses inserts but still accepts overwrites.
        if (this.count >= this.buffer.length && insert) {
            return false;
        }
        // Clamps the cursor. Past the content it moves to the end, and if the buffer is full it
        // steps back onto the last character.
        if (this.cursor >= this.count) {
            this.cursor = this.count;
        }
        while (this.cursor >= this.buffer.length) {
            this.movePrev();
        }
        while (this.cursor < 0) {
            this.moveNext();
        }
        // Example: inserting 'x' at cursor 1 in "acd" gives "axcd". The cursor stays put, and
        // callers move it.
        if (insert && this.cursor != this.count) {
            if (this.cursor != this.count) {
                System.arraycopy(this.buffer, this.cursor, this.buffer, this.cursor + 1, this.count - this.cursor);
            }
            this.buffer[this.cursor] = c;
            ++this.count;
        }
        else {
            // Overwriting at the end of the content appends, so count grows.
            this.buffer[this.cursor] = c;
            if (this.cursor == this.count) {
                ++this.count;
            }
        }
        return true;
    }
    
    public final int getLength() {
        return this.count;
    }
    
    public final String getText() {
        return new String(this.buffer, 0, this.count);
    }
    
    public final char[] toChars() {
        return this.buffer;
    }
    
    /**
     * Pads with spaces, keeps at most capacity characters and leaves the cursor after the text.
     */
    public void setText(final String s) {
        final int n = (s == null) ? 0 : s.length();
        for (int i = 0; i < this.buffer.length; ++i) {
            this.buffer[i] = ((i < n) ? s.charAt(i) : ' ');
        }
        this.count = ((n > this.buffer.length) ? this.buffer.length : n);
        this.cursor = this.count;
    }
    
    public int getCursor() {
        return this.cursor;
    }
    
    /**
     * The cursor may go up to capacity, even past count.
     */
    public boolean setCursor(final int cursor) {
        if (cursor >= 0 && cursor <= this.buffer.length) {
            this.cursor = cursor;
            return true;
        }
        return false;
    }
    
    /**
     * Drops the array; any later call that touches buffer throws NullPointerException.
     */
    public final void clear() {
        this.buffer = null;
    }
}
