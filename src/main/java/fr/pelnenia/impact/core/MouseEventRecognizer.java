/*
 * Turns raw press, move and release events, each carrying a millisecond timestamp, into click,
 * grab, drag and release callbacks through a small state machine. The states are 0 idle, 1
 * pressed, 2 released quickly and waiting for a possible further click, and 3 dragging. Subclasses
 * implement the four callbacks, and callers feed the three mouse methods in event order. A task
 * scheduled on the first press of a sequence reports the accumulated click once the tolerance
 * window has passed.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.utils.tools.SwingTools;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;

import java.awt.Point;

public abstract class MouseEventRecognizer {

    /**
     * Distance in pixels the pointer may move from the press point before a press turns into a
     * grab.
     */
    private final int MOTION_TOLERANCE = 10; // px
    private final long CLICK_TOLERANCE = 200; // ms

    /**
     * 0 idle, 1 pressed, 2 quick release awaiting more clicks, 3 dragging.
     */
    private int state = 0;
    private int clickCount = 0;
    private Point pressPoint;
    private long pressTime;

    public abstract void onClick(Point pt, int clickCount, CaptureModifiersUtil.ICaptureModifiers modifiers);
    public abstract void onGrab(Point pt, int clickCount, CaptureModifiersUtil.ICaptureModifiers modifiers);
    public abstract void onDrag(Point pt, long timeElapsedInMillis);
    public abstract void onReleased(Point pt, long timeElapsedInMillis);

    public void mousePressed(final Point pt, long time, final CaptureModifiersUtil.ICaptureModifiers modifiers) {
        if (state == 0) {
            pressPoint = pt;
            pressTime = time;
            state = 1;

            // Scheduled only when leaving idle; if the sequence has since turned into a drag or an
            // immediate click, the state is no longer 2 and the task does nothing.
            SwingTools.invokeIn(CLICK_TOLERANCE, new Runnable() {
                @Override
                public void run() {
                    if (state == 2) {
                        onClick(pt, clickCount, modifiers);
                        state = 0;
                        clickCount = 0;
                    }
                }
            });
        }
        // A press during the waiting state re-enters the pressed state without scheduling a new
        // task, so clicks keep accumulating in clickCount.
        if (state == 2) {
            state = 1;
        }

    }

    public void mouseMoved(Point pt, long time, CaptureModifiersUtil.ICaptureModifiers modifiers) {
        if (state == 1 && pt.distance(pressPoint) > MOTION_TOLERANCE) {
            // The grab reports the original press point, not the current one.
            onGrab(pressPoint, clickCount, modifiers);
            state = 3;
        }
        if (state == 3) {
            onDrag(pt, time-pressTime);
        }
    }

    public void mouseReleased(Point pt, long time, CaptureModifiersUtil.ICaptureModifiers modifiers) {
        if (state == 1) {
            // Example: press at t=1000 and release at t=1150 gives clickCount 1 and state 2, and
            // the delayed task reports the click; release at t=1300 instead reports the click at
            // once.
            if (time-pressTime < CLICK_TOLERANCE) {
                clickCount++;
                state = 2;
            }
            else {
                clickCount++;
                onClick(pt, clickCount, modifiers);
                state = 0;
                clickCount = 0;
            }
        }
        if (state == 3) {
            onReleased(pt, time-pressTime);
            clickCount = 0;
            state = 0;
        }
    }
}
