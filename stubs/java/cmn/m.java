package cmn;

/**
 * Stand-in for an AppBrain SDK helper (not served here): a callback with a result.
 */
public interface m {
    void a(Object result);
}
