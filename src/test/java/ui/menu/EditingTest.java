/*
 * Works the editors directly: a TextBuffer of capacity 4, a NumericField that keeps its width, and
 * a MultiField made of sign, hour and minute parts.
 */
package ui.menu;

import static org.junit.Assert.*;

import org.junit.Test;

/** Editing the search text and the "+HH:MM" fields: buffers, fixed-width parts and fields of parts. */
public class EditingTest {

    @Test
    public void textBufferInsertsOverwritesAndDeletesAtTheCursor() {
        TextBuffer buffer = new TextBuffer(4);
        buffer.setText("ac");
        assertEquals(2, buffer.getCursor());
        assertTrue(buffer.movePrev());
        // true inserts before the cursor, false overwrites the character under it. Neither moves
        // the cursor, so X replaces the b just put.
        assertTrue(buffer.insertChar('b', true));
        assertEquals("abc", buffer.getText());
        assertTrue(buffer.insertChar('X', false));
        assertEquals("the cursor stays on the character it put", "aXc", buffer.getText());
        assertTrue(buffer.moveNext());
        assertTrue(buffer.insertChar('d', true));
        assertFalse("a full buffer takes no insertion", buffer.insertChar('e', true));
        assertTrue("but still an overwrite", buffer.insertChar('e', false));
        assertEquals("aXec", buffer.getText());
        // From cursor 2, backspace removes the X before it.
        assertTrue(buffer.backspace());
        assertEquals("aec", buffer.getText());
        // Position 3, just past the last of three characters, is a valid cursor.
        assertTrue(buffer.setCursor(3));
        assertFalse("nothing under the cursor at the end", buffer.deleteChar());
        assertFalse(buffer.moveNext());
        buffer.setText("toolong");
        assertEquals("tool", buffer.getText());
    }

    @Test
    public void fixedWidthPartKeepsItsWidth() {
        TemplateField hours = new NumericField((byte) 2, 2, '0', 0, 23);
        assertEquals("00", hours.getText());
        // A short text is padded on the right: 7 becomes 70, above 23.
        hours.setText("7");
        assertEquals("70", hours.getText());
        assertFalse(hours.isValid());
        hours.setCursor(0);
        assertTrue(hours.insertChar('1', true));
        assertEquals("a fixed-width part overwrites", "10", hours.getText());
        // Deleting the 1 shifts the rest left and pads at the end: 10 becomes 00.
        assertTrue(hours.deleteChar());
        assertEquals("deleting pads", "00", hours.getText());
        assertTrue(hours.isValid());
        assertFalse("a part with no digit", new NumericField((byte) 2, 2, ' ', 0, 23).isValid());
    }

    @Test
    public void fieldOfPartsMovesOnlyOutOfValidParts() {
        MultiField time = new MultiField(new TemplateField[] {new NumericField((byte) 2, 1, '-'),
            new NumericField((byte) 2, 2, '0', 0, 23), new NumericField((byte) 2, 2, '0', 0, 59)}) {
            public void setText(String s) {
            }
        };
        assertEquals("-0000", time.getText());
        assertTrue(time.insertChar('+', false));
        assertTrue(time.moveNext());
        assertEquals(1, time.getActive());
        time.insertChar('3', false);
        assertTrue(time.moveNext());
        // After 3 the hour reads 30, above 23, so moveNext reports true but the active part stays
        // the hours.
        assertTrue(time.moveNext());
        assertEquals("an hour of 30 is not left", 1, time.getActive());
        // Cursor 1 is the first hour digit, so 1 replaces the 3 and the hour becomes 10. Two moves
        // then reach the minutes, at cursor 3.
        time.setCursor(1);
        time.insertChar('1', false);
        time.moveNext();
        time.moveNext();
        assertEquals(2, time.getActive());
        assertEquals(3, time.getCursor());
        assertEquals("+1000", time.getText());
        assertTrue(time.movePrev());
        assertEquals(1, time.getActive());
        assertEquals(2, time.getCursor());
    }
}
