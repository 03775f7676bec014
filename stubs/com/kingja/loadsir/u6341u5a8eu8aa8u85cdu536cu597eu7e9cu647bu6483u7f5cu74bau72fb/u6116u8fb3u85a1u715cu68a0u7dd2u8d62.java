// Stand-in for a LoadSir (kingja) callback class under the name its callers use: the default state page that
// LoadSir shows, a centred loading spinner.
package com.kingja.loadsir.u6341u5a8eu8aa8u85cdu536cu597eu7e9cu647bu6483u7f5cu74bau72fb;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class u6116u8fb3u85a1u715cu68a0u7dd2u8d62 {
    public View onCreateView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(new ProgressBar(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }
}
