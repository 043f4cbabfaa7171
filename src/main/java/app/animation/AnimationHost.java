package app.animation;

/**
 * A screen part that shows an animation once it has loaded.
 */
public interface AnimationHost {

    // Starts showing the loaded animation
    void playAnimation();

    // The animation finished loading: the host plays it
    static void handleAnimationLoaded(AnimationHost host) {
        host.playAnimation();
    }
}
