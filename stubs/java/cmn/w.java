package cmn;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for an AppBrain SDK helper (not served here): the activity's content frame.
 */
public class w {
    public static FrameLayout a(Activity activity) {
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }
}
