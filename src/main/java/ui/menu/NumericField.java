/*
 * A fixed-width template field holding a number, valid when its digits fall between minValue and
 * maxValue. isValid skips the range check when the first character is '+' or '-', or when
 * allowEmpty is set. The three-argument constructor leaves both bounds at 0, so a digit value
 * other than 0 fails.
 */
package ui.menu;

public final class NumericField extends TemplateField
{
    public int minValue;
    public int maxValue;
    /**
     * Never set to true by this class, so isValid range-checks whenever the first character is not
     * a sign.
     */
    private boolean allowEmpty;
    
    public NumericField(final byte b, final int n, final char c) {
        super(b, n, c);
        this.allowEmpty = false;
    }
    
    public NumericField(final byte b, final int n, final char c, final int minValue, final int maxValue) {
        super(b, n, c);
        this.allowEmpty = false;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    
    private int parseValue() {
        final char[] chars = this.toChars();
        final StringBuffer sb = new StringBuffer(chars.length);
        for (int i = 0; i < chars.length; ++i) {
            final char c;
            if (Character.isDigit(c = chars[i])) {
                sb.append(c);
            }
        }
        // Non-digit characters are dropped; a field with no digit gives a value below any range.
        return sb.length() > 0 ? Integer.parseInt(sb.toString()) : Integer.MIN_VALUE;
    }
    
    public final boolean isValid() {
        int value;
        char char1;
        // A leading '+' or '-' skips the range check, which also covers an empty field padded with
        // '-'.
        if ((char1 = this.toChars()[0]) == '+' || char1 == '-' || this.allowEmpty) {
            char1 = 1;
        }
        else {
            // Example with range 0-23: "07" gives 7 and is valid; "24" is not.
            if ((value = this.parseValue()) < this.minValue) {
                char1 = 0;
            }
            else if (value > this.maxValue) {
                char1 = 0;
            }
            else {
                char1 = 1;
            }
        }
        return (boolean)(char1 != 0);
    }
    
    // a full field overwrites instead of inserting
    public final boolean insertChar(final char c, final boolean insert) {
        return super.insertChar(c, (this.getLength() != this.capacity()) ? insert : false);
    }
}
