/**
 * One line of the servers' protocol, its fields split by '|':
 * SERVICE|command|handle|id=value|id=value|...
 * Errors are SERVICE|error|bundle key|.
 */
public class DDSMessage {
    protected String[] _fields;

    public DDSMessage(String line) {
        _fields = line.trim().split("\\|");
    }

    public String getService() { return field(0); }
    public String getCommand() { return field(1); }
    public String getHandle() { return field(2); }

    protected String field(int i) {
        return (i < _fields.length) ? _fields[i] : "";
    }

    public String get(int id) {
        return get(String.valueOf(id));
    }

    /** The value given for id, or null. */
    public String get(String id) {
        for (int i = 3; i < _fields.length; i++)
            if (_fields[i].startsWith(id + "="))
                return _fields[i].substring(id.length() + 1);
        return null;
    }
}
