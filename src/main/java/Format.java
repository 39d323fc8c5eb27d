/**
 * printf-style formatting of one string: new Format("%-20s").form(text) pads text to 20.
 */
public class Format {
    protected String _pattern;

    public Format(String pattern) {
        _pattern = pattern;
    }

    public String form(String text) {
        return String.format(_pattern, text);
    }
}
