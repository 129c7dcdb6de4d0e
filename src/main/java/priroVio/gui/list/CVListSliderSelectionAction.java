package priroVio.gui.list;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Slider list action selecting the row released on (a drag scrolls the list and selects
 * nothing). The press and release are first offered to the list's renderer: a click it handles
 * itself selects nothing.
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

    /**
     * Gives the event to the list's renderer with the point relative to the top of the cell under
     * it; true when the renderer handled it.
     */
    private boolean offerToRenderer(final int x, final int y, final MouseEvent event) {
        // Renderers of any other type never handle events.
        if (!(sliderList.getCellRenderer() instanceof ACVListCellRenderer)) {
            return false;
        }
        final int index = sliderList.locationToIndex(new Point(x, y));
        // Rows at a negative index or without bounds are never offered.
        final Rectangle cell = index < 0 ? null : sliderList.getCellBounds(index, index);
        if (cell == null) {
            return false;
        }
        @SuppressWarnings("unchecked")
        final ACVListCellRenderer<E> renderer = (ACVListCellRenderer<E>) sliderList.getCellRenderer();
        // The renderer receives the event in the list's coordinates.
        final MouseEvent listEvent = SwingUtilities.convertMouseEvent(event.getComponent(), event, sliderList);
        // y is relative to the cell top, so a click at y 130 in a cell starting at 120 gives 10.
        return renderer.checkMouseEvent(listEvent, new Point(x, y - cell.y), sliderList.getModel().getElementAt(index), index);
    }

    @Override
    public void onAction(final int x, final int y, final MouseEvent event) {
        switch (event.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                pressPoint = event.getLocationOnScreen();
                // The press result is ignored; only the release decides whether a row is selected.
                offerToRenderer(x, y, event);
                break;
            case MouseEvent.MOUSE_RELEASED:
                final boolean handled = offerToRenderer(x, y, event);
                // A release within 10 screen pixels of the press counts as a click; anything
                // farther is a drag. Screen coordinates stay fixed while the list scrolls.
                if (!handled && pressPoint != null && pressPoint.distance(event.getLocationOnScreen()) < 10) {
                    final int index = sliderList.locationToIndex(new Point(x, y));
                    // locationToIndex gives the nearest row even below the last one, so this check
                    // stops clicks on empty space from selecting.
                    if (index >= 0 && sliderList.getCellBounds(index, index).contains(x, y)) {
                        sliderList.setSelectedIndex(index);
                    }
                }
                // Cleared so a release with no press before it selects nothing.
                pressPoint = null;
                break;
            default:
                break;
        }
    }
}
