package com.appbrain.a;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appbrain.AdOptions;

/**
 * Stand-in for an AppBrain SDK internal (not served here): the ad view that p shows. It asks u for
 * an ad, shows the picked app's package and a close control that runs the dismiss Runnable, and
 * keeps the shown app in the saved state.
 */
public class o {
    public enum c { a, b }

    private final Activity a;
    private final Runnable b;
    private String d;

    public o(Activity activity, Bundle saved, AdOptions options, c style, boolean mediaBanner, Runnable dismiss, int id) {
        a = activity;
        b = dismiss;
        d = saved == null ? null : saved.getString("o.app");
    }

    public View a() {
        FrameLayout frame = new FrameLayout(a);
        frame.setBackgroundColor(0xee202020);
        frame.setClickable(true);
        final TextView text = new TextView(a);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(a);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b.run();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
        if (d != null) {
            text.setText(d);
        } else {
            text.setText("Loading");
            u.a().a(a, null, null, new cmn.m() {
                public void a(Object result) {
                    com.appbrain.f.c.b ads = (com.appbrain.f.c.b) result;
                    int i = ads == null ? -1 : u.a().a(a, ads);
                    d = i < 0 ? null : ads.a(i);
                    text.setText(d == null ? "No ad" : d);
                }
            }, true);
        }
        return frame;
    }

    public void a(Bundle outState) {
        outState.putString("o.app", d);
    }
}
