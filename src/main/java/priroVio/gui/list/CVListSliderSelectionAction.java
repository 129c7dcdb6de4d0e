package priroVio.gui.list;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Slider list action selecting the row released on (a drag scrolls the list and selects
 * nothing).
 */
public class CVListSliderSelectionAction<E> implements ICVSliderAction {

    protected final CVSliderList<E> sliderList;
    private final boolean log;
    private Point pressPoint;

    public CVListSliderSelectionAction(final CVSliderList<E> sliderList, final boolean log) {
        this.sliderList = sliderList;
        this.log = log;
    }

    public boolean isLog() {
        return log;
    }

    @Override
    public void onAction(final int x, final int y, final MouseEvent event) {
        switch (event.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                pressPoint = new Point(x, y);
                break;
            case MouseEvent.MOUSE_RELEASED:
                if (pressPoint != null && pressPoint.distance(x, y) < 10) {
                    final int index = sliderList.locationToIndex(new Point(x, y));
                    if (index >= 0 && sliderList.getCellBounds(index, index).contains(x, y)) {
                        sliderList.setSelectedIndex(index);
                    }
                }
                pressPoint = null;
                break;
            default:
                break;
        }
    }
}
