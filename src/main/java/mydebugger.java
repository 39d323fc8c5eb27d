/**
 * The debugger that debug prints through: standard output.
 */
public class mydebugger {
    public void print(String text) {
        System.out.println(text);
    }
}
