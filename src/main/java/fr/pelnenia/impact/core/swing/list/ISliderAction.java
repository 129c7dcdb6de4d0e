package fr.pelnenia.impact.core.swing.list;

import java.awt.event.MouseEvent;

/**
 * To use only with JSliderList, where the selection is done when the mouse is pressed (not click)
 */
public interface ISliderAction
{
    /**
     * Method called when the user click on a slider
     *
     * @param x                    X position
     * @param y                    Y position
     * @param mouseEventFromSlider mouse click event, with the slider as source
     */
    void onAction(int x, int y, MouseEvent mouseEventFromSlider);//NOSONAR
}
