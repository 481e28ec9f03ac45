package cmn;

import android.content.res.Resources;

/**
 * Stand-in for an AppBrain SDK helper (not served here): dp to pixels.
 */
public class n {
    public static int b(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
