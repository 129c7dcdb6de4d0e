package priroVio.gui.list;

import static org.junit.Assert.assertEquals;

import priroVio.gui.slider.CVSliderLayeredPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;

import org.junit.Test;

public class CVSliderListTest {

    /** Renderer that handles the clicks on the first row itself. */
    private static final class FirstRowRenderer extends ACVListCellRenderer<String> {
        @Override
        public boolean checkMouseEvent(final MouseEvent e, final Point hitPoint, final String value, final int index) {
            return index == 0;
        }
    }

    private static void click(final CVSliderList<String> list, final int index) {
        final Rectangle cell = list.getCellBounds(index, index);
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
        list.setSize(200, 200);

        click(list, 0);
        assertEquals(-1, list.getSelectedIndex());

        click(list, 1);
        assertEquals(1, list.getSelectedIndex());
    }
}
