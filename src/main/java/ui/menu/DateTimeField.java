/*
 * An input item that edits either a single time with a one-character leading part or a time range,
 * through a MultiField of NumericField parts. configure picks the layout from whether the second
 * string is null, drops the old editor's buffer, builds the parts and fills them from the first
 * string. loadText joins the parts into the displayed text with separator between hours and
 * minutes. When asked, it also sets cursorIndex and cursorX from the editor. setText here, and in
 * the MultiField built for the editor, does nothing, so text enters only through the constructor.
 */
package ui.menu;

public final class DateTimeField extends InputMenuItem
{
    // 1: single time, 2: time range
    protected byte layoutType;
    /**
     * Placed between hours and minutes by loadText; ':' unless changed.
     */
    public char separator;
    
    public DateTimeField(final String s, final String s2) {
        super(-1, 1);
        this.separator = ':';
        super.leadingSpace = true;
        this.configure(s, s2);
    }
    
    private void configure(final String s, final String s2) {
        this.layoutType = ((s2 == null) ? ((byte)1) : ((byte)2));
        // Drops the old editor's character buffer before the editor is replaced.
        if (super.editor != null) {
            super.editor.clear();
        }
        super.editor = this.createFields();
        this.fillFields(s, s2);
    }
    
    private MultiField createFields() {
        final TemplateField[] fields;
        if (this.layoutType == 2) {
            fields = new TemplateField[4];
            // Range layout: four two-digit parts padded with '0', with hours limited to 0-23 and
            // minutes to 0-59, for the start and the end.
            fields[0] = new NumericField((byte)2, 2, '0', 0, 23);
            fields[1] = new NumericField((byte)2, 2, '0', 0, 59);
            fields[2] = new NumericField((byte)2, 2, '0', 0, 23);
            fields[3] = new NumericField((byte)2, 2, '0', 0, 59);
        }
        else {
            fields = new TemplateField[3];
            // Single layout: a one-character part padded with '-' and with no range set, followed
            // by hours and minutes.
            fields[0] = new NumericField((byte)2, 1, '-');
            fields[1] = new NumericField((byte)2, 2, '0', 0, 23);
            fields[2] = new NumericField((byte)2, 2, '0', 0, 59);
        }
        // setText is emptied so the editor's text can't be replaced as a whole; fillFields sets
        // the parts one by one.
        return new MultiField(fields) {
            public final void setText(final String s) {
            }
        };
    }
    
    protected final char[] loadText(final boolean b) {
        final TemplateField[] parts = ((MultiField)super.editor).parts;
        String s;
        if (this.layoutType == 2) {
            s = parts[0].getText() + this.separator + parts[1].getText() + "-" + parts[2].getText() + this.separator + parts[3].getText();
        }
        else {
            // Example: in the single layout, parts "-", "08" and "30" give " -08:30"; the range
            // layout shows the form "08:30-09:45".
            s = " " + parts[0].getText() + parts[1].getText() + this.separator + parts[2].getText();
        }
        final char[] chars = s.toCharArray();
        // When b is set, cursorIndex is the editor cursor plus the index of the active part, and
        // cursorX is the pixel width up to it.
        if (b) {
            super.cursorIndex = super.editor.getCursor() + ((MultiField)super.editor).getActive();
            super.cursorX = super.textWidth(chars, super.cursorIndex);
        }
        return chars;
    }
    
    /**
     * Splits s by position. In the single layout the parts are its first character, the next two
     * and the rest, so "+0830" gives "+", "08" and "30", and s needs at least three characters. A
     * null s only refreshes the editor.
     */
    private void fillFields(final String s, final String s2) {
        if (s == null) {
            ((MultiField)super.editor).refresh();
        }
        else if (s2 == null) {
            ((MultiField)super.editor).parts[0].setText(s.substring(0, 1));
            ((MultiField)super.editor).parts[1].setText(s.substring(1, 3));
            ((MultiField)super.editor).parts[2].setText(s.substring(3));
        }
        else {
            ((MultiField)super.editor).parts[0].setText(s.substring(0, 2));
            ((MultiField)super.editor).parts[1].setText(s.substring(2));
            ((MultiField)super.editor).parts[2].setText(s.substring(0, 2));
            ((MultiField)super.editor).parts[3].setText(s.substring(2));
        }
        this.setCursor(0);
    }
    
    public final String getText() {
        return super.getText();
    }
    
    public final void setText(final String s) {
    }
}
