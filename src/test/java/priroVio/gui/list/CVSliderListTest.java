/*
 * Sends synthetic mouse events to a slider list to check two paths. A click on a row that the
 * renderer claims leaves the selection empty. On a list laid out in its scroll pane, a drag
 * scrolls the view without selecting, while a press and release at one spot selects one row. The
 * helpers find cell bounds, lay out the slider pane recursively and turn pane heights into list
 * coordinates using the viewport offset.
 */
package priroVio.gui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import priroVio.gui.slider.CVSliderLayeredPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;

import org.junit.Test;

public class CVSliderListTest {

    /** Renderer that handles the clicks on the first row itself. */
    private static final class FirstRowRenderer extends ACVListCellRenderer<String> {
        @Override
        public boolean checkMouseEvent(final MouseEvent e, final Point hitPoint, final String value, final int index) {
            // True for row 0 only; the test expects a true result to keep that click from
            // selecting.
            return index == 0;
        }
    }

    private static void click(final CVSliderList<String> list, final int index) {
        final Rectangle cell = list.getCellBounds(index, index);
        // One pixel inside the cell's top-left corner, so the point falls on that row.
        final int x = cell.x + 1;
        final int y = cell.y + 1;
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void aClickTheRendererHandlesSelectsNothing() {
        final CVSliderList<String> list = new CVSliderList<String>(new CVSliderLayeredPane<>(), false) {
            @Override
            protected ACVListCellRenderer<String> createListCellRenderer() {
                return new FirstRowRenderer();
            }
        };
        final DefaultListModel<String> model = new DefaultListModel<>();
        model.addElement("handled by the renderer");
        model.addElement("selectable");
        list.setModel(model);
        // A size without any window, so cell bounds and hit lookups have real geometry.
        list.setSize(200, 200);

        click(list, 0);
        assertEquals(-1, list.getSelectedIndex());

        click(list, 1);
        assertEquals(1, list.getSelectedIndex());
    }

    private static void layOut(final Component c) {
        c.doLayout();
        if (c instanceof Container) {
            for (final Component child : ((Container) c).getComponents()) {
                layOut(child);
            }
        }
    }

    /** A mouse event at height y of the pane, the pane being at the top left of the screen. */
    private static void mouse(final CVSliderList<String> list, final int id, final int y) {
        // Adds the viewport's scroll offset: with the view scrolled to 60, a pane height of 90
        // becomes list y 150, the point checked after the tap.
        final int listY = y + list.getScrollPane().getViewport().getViewPosition().y;
        // Press and drag carry the button-1 down mask, and the release carries none, as a real
        // release does.
        final int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        list.dispatchEvent(new MouseEvent(list, id, 0L, modifiers, 10, listY, 10, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void aDragScrollsAndSelectsNothingATapSelectsOnce() {
        final CVSliderList<String> list = new CVSliderList<>(new CVSliderLayeredPane<>(), false);
        final DefaultListModel<String> model = new DefaultListModel<>();
        for (int i = 0; i < 30; i++) {
            model.addElement("folder " + i);
        }
        list.setModel(model);
        list.getSliderPane().setSize(200, 100);
        // Calling doLayout down the tree sizes the scroll pane and viewport, which no window lays
        // out here.
        layOut(list.getSliderPane());
        final List<ListSelectionEvent> selections = new ArrayList<>();
        list.addListSelectionListener(selections::add);
        final JViewport viewport = list.getScrollPane().getViewport();

        // A drag 60 pixels up: the rows under the pointer go with it.
        mouse(list, MouseEvent.MOUSE_PRESSED, 80);
        // Six drags from 70 down to 20 in steps of 10, a 60-pixel move from the press at 80.
        for (int y = 70; y >= 20; y -= 10) {
            mouse(list, MouseEvent.MOUSE_DRAGGED, y);
        }
        mouse(list, MouseEvent.MOUSE_RELEASED, 20);
        assertEquals(60, viewport.getViewPosition().y);
        assertTrue(selections.isEmpty());
        assertEquals(-1, list.getSelectedIndex());

        // A tap on a row past the first ones: selected once.
        mouse(list, MouseEvent.MOUSE_PRESSED, 90);
        mouse(list, MouseEvent.MOUSE_RELEASED, 90);
        assertEquals(1, selections.size());
        assertEquals(list.locationToIndex(new Point(10, 150)), list.getSelectedIndex());
        assertEquals(60, viewport.getViewPosition().y);
    }
}
