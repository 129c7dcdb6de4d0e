/*
 * Checks CVSliderTable in two ways. The select-all checkbox state is derived from the boolean
 * first column of the rows. The rows are replaced by a node bound to the table's "tableModel"
 * property.
 */
package priroVio.gui.table;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.NodeFactory;
import priroVio.gui.checkbox.ICheckboxStateFactory.EnumCheckboxState;
import priroVio.gui.slider.CVSliderLayeredPane;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class CVSliderTableTest {

    @Test
    public void selectAllStateFollowsTheRowCheckboxes() {
        // One row is checked and one is not, which gives the mixed HALF_CHECKED state.
        final CVSliderTable table = new CVSliderTable(new CVSliderLayeredPane<>(),
                new Object[][] { { true, "v1" }, { false, "v2" } }, new String[] { "", "name" }, false, true);
        assertEquals(EnumCheckboxState.HALF_CHECKED, table.getAllCheckboxState());

        // Switching every row on gives SELECTED_DEFAULT, and switching every row off gives
        // UNSELECTED_DEFAULT.
        table.switchAllActivations(true);
        assertEquals(EnumCheckboxState.SELECTED_DEFAULT, table.getAllCheckboxState());

        table.switchAllActivations(false);
        assertEquals(EnumCheckboxState.UNSELECTED_DEFAULT, table.getAllCheckboxState());
    }

    /** The beam-balancing screen binds its rows to the table's "tableModel" property (UiBeamBalancingPr.install). */
    @Test
    public void rowsFollowTheNodeBoundToTheTableModel() throws Exception {
        // The table starts with no rows, so any row it shows afterwards came from the node.
        final CVSliderTable table = new CVSliderTable(new CVSliderLayeredPane<>(), new Object[0][], new String[] { "shot", "gain" }, false, true);
        final ANode<Object[][]> rows = NodeFactory.getInstance().createNode(new Object[][] { { "Angle 35°", "-6" } });
        // bind alone pushes the node's current value, since "-6" is read without any setValue.
        rows.createUniSynchro(table, "tableModel").bind();
        assertEquals("-6", table.getValueAt(0, 1));

        // The new rows are set on the event dispatch thread, and the row count is read only after
        // invokeAndWait returns, so the update has already run.
        SwingUtilities.invokeAndWait(() -> rows.setValue(new Object[][] { { "Angle 35°", "0" }, { "Angle 70°", "0" } }));
        assertEquals(2, table.getRowCount());
    }
}
