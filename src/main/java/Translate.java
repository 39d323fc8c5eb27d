/**
 * A screen that relabels itself from Common.currentres; Common.Translate() calls every one.
 */
public interface Translate {
    public void translate();
}
