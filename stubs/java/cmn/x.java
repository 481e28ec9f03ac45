package cmn;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an AppBrain SDK helper (not served here): a background task. a(Void[]) runs a() on
 * a new thread and hands its result to a(Object) on the main thread.
 */
public abstract class x {
    private static final Handler b = new Handler(Looper.getMainLooper());

    protected abstract Object a();

    protected void a(Object result) {
    }

    public final x a(Void[] params) {
        new Thread(() -> {
            final Object result = a();
            b.post(() -> a(result));
        }).start();
        return this;
    }
}
