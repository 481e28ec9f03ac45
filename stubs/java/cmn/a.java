package cmn;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for an AppBrain SDK helper (not served here): sets a view's background.
 */
public class a {
    private static final a b = new a();

    public static a a() {
        return b;
    }

    public void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
