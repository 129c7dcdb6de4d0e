package priroVio.gui.list;

import java.awt.event.MouseEvent;

/**
 * What a slider list does with a mouse event at a point of the list.
 */
public interface ICVSliderAction {

    /**
     * x and y are in the list's coordinates. The event's ID tells a press from a release.
     */
    void onAction(int x, int y, MouseEvent event);
}
