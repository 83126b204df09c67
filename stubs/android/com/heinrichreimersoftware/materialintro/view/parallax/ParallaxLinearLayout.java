// Stand-in for the material-intro library (not served by the registries): the slide layout's
// root, a LinearLayout (the parallax scrolling is not reproduced).
package com.heinrichreimersoftware.materialintro.view.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ParallaxLinearLayout extends LinearLayout {
    public ParallaxLinearLayout(Context context) {
        super(context);
    }

    public ParallaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
