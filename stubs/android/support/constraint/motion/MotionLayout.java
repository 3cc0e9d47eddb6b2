// Stand-in for constraint-layout 2.0's MotionLayout (never on Maven Central): a plain ViewGroup
// whose transitions finish at once, calling the listener as a finished transition would.
package android.support.constraint.motion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MotionLayout extends FrameLayout {

    private static final int START = 0;
    private static final int END = 1;

    private TransitionListener listener;
    private int state = START;

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionListener(TransitionListener listener) {
        this.listener = listener;
    }

    public void transitionToStart() {
        transitionTo(START);
    }

    public void transitionToEnd() {
        transitionTo(END);
    }

    /**
     * Starts and completes at once, never calling onTransitionChange, unlike MotionLayout, which
     * animates and reports constraint set ids rather than 0 and 1.
     */
    private void transitionTo(int target) {
        int from = state;
        state = target;
        if (listener != null) {
            listener.onTransitionStarted(this, from, target);
            listener.onTransitionCompleted(this, target);
        }
    }

    public interface TransitionListener {
        void onTransitionStarted(MotionLayout layout, int startId, int endId);

        void onTransitionChange(MotionLayout layout, int startId, int endId, float progress);

        void onTransitionCompleted(MotionLayout layout, int currentId);

        void onTransitionTrigger(MotionLayout layout, int triggerId, boolean positive, float progress);
    }
}
