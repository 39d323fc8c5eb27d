/**
 * Whether the next error of the trading system prompts: setPrompt(true) lets one through.
 */
public class OrderError {
    static boolean prompt = false;

    public static void setPrompt(boolean p) {
        prompt = p;
    }

    static synchronized boolean takePrompt() {
        boolean p = prompt;
        prompt = false;
        return p;
    }
}
