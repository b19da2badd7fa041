/*
 * Editing contract for a text value with a cursor: moving, inserting, deleting, and reading or
 * replacing the text.
 */
package ui.menu;

public interface TextEditor {
	boolean movePrev();
	boolean moveNext();
	boolean backspace();
	boolean deleteChar();
	boolean insertChar(char c, boolean append);
	char[] toChars();
	void setText(String s);
	String getText();
	int getCursor();
	boolean setCursor(int index);
	void clear();

}
