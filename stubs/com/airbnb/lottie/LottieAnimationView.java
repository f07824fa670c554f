/* Stand-in for Lottie's com.airbnb.lottie.LottieAnimationView: a plain ImageView (no animation playback). */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
