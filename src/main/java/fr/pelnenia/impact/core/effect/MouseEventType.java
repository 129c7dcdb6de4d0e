package fr.pelnenia.impact.core.effect;

import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Diverses définitions d'évènements liés à la souris.<br>
 * <p>
 * Custom mouse events flags are defined. Their identifier constant values are superior or equal to 2^12 = 4096.
 * MouseEventType.CUSTOM_EVENT_FLAG is the flag that indicates that a custom event has occured (like EXIT_DRAGGED for
 * instance).
 *
 */
public abstract class MouseEventType {

    // java equivalents
    public final static int PRESSED = 1;
    /**
     * Single-bit values, so several types can be ORed into one mask.
     */
    public final static int CLICKED = 2;
    public final static int MOVED = 4;
    public final static int DRAGGED = 8;
    public final static int EXITED = 16;
    public final static int ENTERED = 32;
    public final static int RELEASED = 64;

    // custom events
    public final static int EXIT_DRAGGED = 128 | 4096;
    public final static int CUSTOM_EVENT_FLAG = 4096;
    /**
     * Maps AWT event IDs to these bit flags; it is a mutable, shared static map.
     */
    public final static Map<Integer, Integer> mouseEventsMap = new HashMap<Integer, Integer>();

    static {
        mouseEventsMap.put(MouseEvent.MOUSE_CLICKED, CLICKED);
        mouseEventsMap.put(MouseEvent.MOUSE_DRAGGED, DRAGGED);
        mouseEventsMap.put(MouseEvent.MOUSE_MOVED, MOVED);
        mouseEventsMap.put(MouseEvent.MOUSE_RELEASED, RELEASED);
        mouseEventsMap.put(MouseEvent.MOUSE_ENTERED, ENTERED);
        mouseEventsMap.put(MouseEvent.MOUSE_EXITED, EXITED);
        mouseEventsMap.put(MouseEvent.MOUSE_PRESSED, PRESSED);
    }
}
