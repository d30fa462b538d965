/*
 * Loads an animation asset by name into a view and starts it, either once or looping.
 */
package app.core;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/** Plays one of the app's animations, assets/lottie/<name>.json, on a LottieAnimationView. */
public final class LottieUtil {

    private LottieUtil() {
    }

    public static void playAnimation(LottieAnimationView view, String name, boolean loop) {
        view.setAnimation("lottie/" + name + ".json");
        // A repeat count of 0 plays the animation once; INFINITE keeps repeating it.
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        view.playAnimation();
    }
}
