package fr.pelnenia.impact.core.swing.table;

import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Same as <code>JTable</code> but in slider mode.
 */
public class JSliderTable
    extends JTable
{
    // ---------------------------------------------------------------------
    // ------------------------- constructors ------------------------------
    // ---------------------------------------------------------------------

    /**
     * default constructor
     *
     */
    public JSliderTable() {
        super();
        init();
    }

    /**
     * Constructor init  from a TableModel
     *
     * @param dataModel the underlying TableModel
     */
    public JSliderTable(TableModel dataModel) {
        super(dataModel);
        init();
    }

    /**
     * Constructor init  from a TableModel and a column model
     *
     * @param dataModel the underlying TableModel
     * @param columnNames the column model of the table
     */
    public JSliderTable(TableModel dataModel,
        TableColumnModel columnNames) {
        super(dataModel,columnNames);
        init();
    }

    /**
     * Constructor with initial items
     *
     * @param dataTable table of data displayed in table
     * @param columnNames names for table header column
     */
    public JSliderTable(Object [][] dataTable,String[] columnNames) {
        super(dataTable,columnNames);
        init();
    }

    /**
     * Init method
     *
     */
    private void init() {
        // Goes through the overriding setSelectionMode, which also repaints.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Runs after the JTable constructor, so the mouse motion and wheel listeners it registered
        // are removed.
        removeListeners();
    }

    /**
     * Listeners are not allowed removing them
     *
     */
    private void removeListeners() {
        MouseMotionListener[] mouseMotionL = getMouseMotionListeners();
        for (int i = 0;i < mouseMotionL.length;i++) {
            removeMouseMotionListener(mouseMotionL[i]);
        }

        MouseWheelListener[] mouseWheelL = getMouseWheelListeners();
        for (int i = 0;i < mouseWheelL.length;i++) {
            removeMouseWheelListener(mouseWheelL[i]);
        }
    }

    /**
     * Sets the selection mode and repaints the table.
     *
     * @param sm the selection mode
     */
    @Override
    public void setSelectionMode(int sm) {
        super.setSelectionMode(sm);
        repaint();
    }

    /**
     * To take account of header height
     *
     */
    @Override
    public int getHeight() {
        // Reported height includes the header; getTableHeader can return null, which throws here.
        return super.getHeight() +  this.getTableHeader().getHeight();
    }
}
