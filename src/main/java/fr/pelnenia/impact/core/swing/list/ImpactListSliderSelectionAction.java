package fr.pelnenia.impact.core.swing.list;

import fr.pelnenia.impact.core.swing.panel.ISliderMouseListener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * Implementation of ISliderAction, that handle the rendering of mouse click (select the item)
 */
public class ImpactListSliderSelectionAction implements ISliderAction
{
    JSliderList<?> list;

    public ImpactListSliderSelectionAction(JSliderList<?> list)
    {
        this.list = list;
    }

    @Override
    public void onAction(int x, int y, MouseEvent event)
    {
        final ListCellRenderer<?> renderer = list.getCellRenderer();
        // Only renderers implementing ISliderMouseListener get the event; any other renderer makes
        // the press a no-op.
        if (renderer instanceof ISliderMouseListener)
        {
            final ISliderMouseListener cellRenderer = (ISliderMouseListener) renderer;

            // Convert the mouse pressed coordinates to the list coordinates
            final MouseEvent eBis = SwingUtilities.convertMouseEvent(event.getComponent(), event, list);
            final Point hitPoint = new Point(eBis.getPoint());
            // Find the cell that has been clicked on, and set hitPoint to its hotspot to be used in the rendering of the cell
            final int index = list.locationToIndex(eBis.getPoint());
            // getCellBounds returns null when locationToIndex gives -1, which happens on an empty
            // model.
            final Rectangle hitArea = list.getCellBounds(index, index);
            if (hitArea == null)
            {
                // If the user clicked on an empty list, there is no cell to update
                return;
            }

            // Makes the hit point relative to the top of the hit cell, so the renderer gets
            // cell-local Y (e.g. click at list y=130 in a cell starting at y=100 gives 30); X is
            // left unchanged.
            hitPoint.y -= hitArea.y;

            // Send the event and the cell index to the slider cell renderer
            cellRenderer.checkMouseEvent(eBis, hitPoint, list.getModel().getElementAt(index), index);
        }

    }
}
