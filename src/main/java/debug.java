/**
 * Debug output: set(text, level) prints the text when level is at most the level set with
 * setdebuglevel (-5, silent, until then).
 */
public class debug {
    static int debuglevel = -5;
    static mydebugger debugger;

    public static void setdebuglevel(int level) {
        debuglevel = level;
    }

    public static void setdebugger(mydebugger d) {
        debugger = d;
    }

    public static void set(String text, int level) {
        if (debugger != null && level <= debuglevel)
            debugger.print(text);
    }
}
