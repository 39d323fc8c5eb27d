/**
 * Told of sign-in and sign-out by SysmessHandler: process("login") or process("logout").
 */
public interface Verified {
    public void process(String msg);
}
