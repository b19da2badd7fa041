/*
 * Text editor built from several TemplateField parts that are edited as one string. The active
 * part receives edits, and a cursor move that runs past a part's end hops to the neighbouring
 * part. getText joins the parts' characters. getCursor and setCursor convert between an absolute
 * position and a part plus offset by summing part lengths. setText is left to subclasses.
 */
package ui.menu;

public abstract class MultiField implements TextEditor {
	protected TemplateField[] parts;
	protected int active = 0;

	public MultiField(TemplateField[] parts) {
		this.parts = parts;
	}

	public final void refresh() {
		for (int i = 0; i < parts.length; i++) {
			parts[i].reset();
		}
	}

	/**
	 * Stays in the part when the move succeeds with the cursor at or above 0. An invalid part, or
	 * being in the first part, keeps the cursor where it is but still returns true. Otherwise it
	 * enters the previous part at its last character and returns that setCursor result.
	 */
	public final boolean movePrev() {
		boolean canMove = true;
		canMove = parts[active].movePrev();
		if (canMove && parts[active].getCursor() >= 0) {
			return true;
		} else if (!(parts[active].isValid())) {
			// invalid, do nothing
			return true;
		} else if (active == 0) {
			// can't move
			return true;
		} else {
			active--;
			return parts[active].setCursor(parts[active].getText()
					.length() - 1);
		}
	}

	/**
	 * Same rules as movePrev, mirrored: the bound is the part's capacity, and the cursor enters
	 * the next part at offset 0.
	 */
	public final boolean moveNext() {
		boolean canMove = true;
		canMove = parts[active].moveNext();
		if (canMove && parts[active].getCursor() < parts[active].capacity()) {
			return true;
		} else if (!(parts[active].isValid())) {
			return true;
		} else if (active == parts.length - 1) {
			// can't move
			return true;
		} else {
			active++;
			return parts[active].setCursor(0);
		}
	}

	/**
	 * Nothing is deleted when the move left fails.
	 */
	public final boolean backspace() {
		if (!(movePrev())) {
			return false;
		}
		return deleteChar();
	}

	public final boolean deleteChar() {
		return parts[active].deleteChar();
	}

	public final boolean insertChar(char c, boolean append) {
		return parts[active].insertChar(c, append);
	}

	public final char[] toChars() {
		return getText().toCharArray();
	}

	public final String getText() {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			buff.append(parts[i].toChars());
		}
		return new String(buff);
	}

	/**
	 * For example, part lengths 2 and 2, active part 1 and part cursor 1 give 3.
	 */
	public final int getCursor() {
		int len = parts[active].getCursor();
		for (int i = 0; i < active; i++) {
			len += parts[i].getLength();
		}
		return len;
	}

	public final int getActive() {
		return active;
	}

	/**
	 * For example, cursor 3 with lengths 2 and 2 selects part 1 at offset 1. A position equal to
	 * the total length returns false.
	 */
	public final boolean setCursor(int cursor) {
		if (cursor < 0) {
			return false;
		}
		int absCursor = cursor;
		for (int i = 0; i < parts.length; i++) {
			int len = parts[i].getLength();
			if (absCursor < len) {
				parts[i].setCursor(absCursor);
				active = i;
				return true;
			} else {
				absCursor -= len;
			}
		}
		return false;
	}

	/**
	 * Drops every part, leaving the editor unusable afterwards.
	 */
	public final void clear() {
		for (int i = 0; i < parts.length; i++) {
			parts[i] = null;
		}
		parts = null;
	}

}
