/**
 * A screen that clears itself on sign-out; Common.CleanUp() calls every one.
 */
public interface Cleaner {
    public void cleaning();
}
