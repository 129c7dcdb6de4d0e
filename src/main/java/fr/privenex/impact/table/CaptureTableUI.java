/*
 * Builds a Swing slider table over the context's table model and keeps its row selection in step
 * with the context's selected-line node. A plain left press lets Swing select rows and then pushes
 * those rows into the context. In a column with an extended behaviour, the press runs that
 * behaviour instead. A header press commits through the editor manager and runs the column's
 * header action. A double left click narrows the selection to one line and hands it to each
 * listener. Each command is logged in the payload format that the nested event-bus subscribers
 * parse, filtered by this table's identity.
 */
package fr.privenex.impact.table;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableHeaderUnitRenderer;

import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.bart.table.CaptureBartEditorUtil;
import fr.privenex.impact.table.editor.CaptureTableEditorManager;
import fr.privenex.impact.table.editor.ICaptureTableEditor;
import fr.privenex.impact.table.editor.ICaptureTableEditorManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureTableUI implements ICaptureTableUI {
    /**
     * Supplies the identity, display model, line accessor and selection context that every handler
     * below reads.
     */
    private final ICaptureTableContext context;

    private CVSliderTable table;
    /**
     * Told in registration order about double clicks; addTableListener refuses an equal listener
     * twice.
     */
    private final List<ICaptureTableListener> listenerTables = new ArrayList<>();

    /**
     * Handed to the editor manager in init so it can size columns.
     */
    private final ICaptureTableSizingProvider tableProviderSizing;


    /**
     * Holds the model-contributed editors followed by the constructor's editors. The mouse
     * handlers read it when an event arrives, after the constructor has assigned it.
     */
    private final ICaptureTableEditorManager tableManager;

    /**
     * Created before the table so the mouse handlers can call it; it subscribes to the event bus
     * as soon as it is built.
     */
    private final SelectionManagement selectionManagement;

    /**
     * Uses no caller editors and a fresh CaptureTableSizingProvider.
     */
    public CaptureTableUI(ICaptureTableContext context, CVSliderLayeredPane<CVSliderTable> sliderPane) {
        this(context, new ArrayList<>(), new CaptureTableSizingProvider(), sliderPane);
    }

    /**
     * Same as the main constructor, with a fresh CaptureTableSizingProvider.
     */
    public CaptureTableUI(ICaptureTableContext context, List<ICaptureTableEditor> captureTableEditors, CVSliderLayeredPane<CVSliderTable> sliderPane) {
        this(context, captureTableEditors, new CaptureTableSizingProvider(), sliderPane);
    }

    public CaptureTableUI(ICaptureTableContext context, List<ICaptureTableEditor> captureTableEditors, ICaptureTableSizingProvider tableProviderSizing, CVSliderLayeredPane<CVSliderTable> sliderPane) {
        this.context = context;

        this.tableProviderSizing = tableProviderSizing;
        // Subscribers inside act only on payloads whose first field equals this identity, so
        // several tables can share the same topics.
        selectionManagement = new SelectionManagement(context.getTableIdentity());

        table = new CVSliderTable(sliderPane, false, false) {
            @Override
            protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
                ACVTableHeaderCellRenderer rdr = new CVTableHeaderUnitRenderer(EnumUnit.NONE, EnumUnit.NANOSECONDS);
                rdr.setFontSize(CaptureBartEditorUtil.headerFontSize);
                return rdr;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only view columns 3 and 5 accept edits, whatever the model would answer; every
                // other column is read-only.
                if (column != 3 && column != 5) {
                    return false;
                }
                return true;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            protected void processMouseEvent(MouseEvent e) {
                switch (e.getID()) {
                    case MouseEvent.MOUSE_CLICKED: {
                        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                            // getSelectedRow returns the lowest selected index, so with several
                            // rows selected the double click acts on the topmost one, not
                            // necessarily the row under the pointer.
                            int selectRow = table.getSelectedRow();
                            if (selectRow != -1) {
                                Object line = context.getLineAccessor().getCaptureLines(selectRow).getCaptureLine();
                                // Narrows the context's selection to this one line before any
                                // listener is told.
                                context.getTableSelectionContext().selectOnlyLine(line);
                                for (ICaptureTableListener listenerTable : listenerTables) {
                                    listenerTable.onActionDoubleClicked(line);
                                }
                            }
                        }
                    }
                    break;
                    case MouseEvent.MOUSE_PRESSED: {
                        // A single left press sends the selection through SelectionManagement.
                        // In a column with an extended behaviour this runs before super handles
                        // the event, so the rows read are the selection from before this press; in
                        // any other column super handles the press first, so the rows sent are
                        // the selection this press made.
                        if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
                            int col = table.columnAtPoint(e.getPoint());
                            int row = table.rowAtPoint(e.getPoint());
                            int[] selectRow = table.getSelectedRows();

                            String id = context.getTableModelToDisplay().getColumnId(col);
                            if (tableManager.isTableExtendedBehaviour(id)) {
                                selectionManagement.extendedSelect(col, row, selectRow);
                            } else {
                                super.processMouseEvent(e);
                                selectionManagement.select(table.getSelectedRows());
                            }

                            // Header and body are both repainted so they show whatever the
                            // selection or the extended action changed.
                            table.getTableHeader().invalidate();
                            table.getTableHeader().repaint();
                            table.invalidate();
                            table.repaint();
                            // Returning here keeps super from handling the same press twice. For
                            // an extended column the break instead leads to the single super call
                            // below.
                            if (!tableManager.isTableExtendedBehaviour(id)) {
                                return;
                            }
                        }
                    }
                    break;
                }

                // Swing's own mouse handling still runs after the custom handling, for every event
                // type but the press already handled above.
                super.processMouseEvent(e);
            }
        };

        // The model is set before the editors are collected, because both the press handler and
        // init read column ids from it.
        table.setModel(context.getTableModelToDisplay());

        table.setBorder(BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050)));
        sliderPane.getScrollPane().setViewportView(table);


        // Editors the model contributes come first and the caller's list is appended after them.
        // The model's default enhanceTableEditorProvider adds none.
        List<ICaptureTableEditor> editorInternal = new ArrayList<>();
        context.getTableModelToDisplay().enhanceTableEditorProvider(new ICaptureTableEditorManager.ICaptureTableEditorContributor() {
            @Override
            public void enhance(ICaptureTableEditor editor) {
                editorInternal.add(editor);
            }
        });
        editorInternal.addAll(captureTableEditors);
        tableManager = CaptureTableEditorManager.build(editorInternal);

        // Field initializers run before the constructor body, so listenerSelectionIndication
        // already exists here. From now on every change of the node's value rebuilds the table's
        // selection.
        context.getTableSelectionContext().getLineSelectedNode().addPropertyChangeListener("value", listenerSelectionIndication);

        // Runs last because it ends with tableManager.customizeTable, which needs the manager
        // built above.
        init();
    }

    public CVSliderTable getTable() {
        return table;
    }

    /**
     * Rebuilds the Swing selection from the node's current lines and ignores the event, which is
     * why extendedSelect can call it with null. If the node holds two lines at rows 2 and 6, the
     * selection becomes exactly rows 2 and 6.
     */
    private final PropertyChangeListener listenerSelectionIndication = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            ICaptureLineSelected lineSelected = context.getTableSelectionContext().getLineSelectedNode().getValue();
            // Clearing first deselects rows whose lines are no longer in the node.
            table.getSelectionModel().clearSelection();
            for (Object object : lineSelected.getAllSelectedLines()) {
                int index = context.getLineAccessor().getCaptureRowIndex(object);
                table.getSelectionModel().addSelectionInterval(index, index);
            }
        }
    };

    /**
     * After this the table no longer follows the selection node, tells no listener of double
     * clicks and ignores bus commands; the table component itself stays in place.
     */
    public void release() {
        context.getTableSelectionContext().getLineSelectedNode().removePropertyChangeListener("value", listenerSelectionIndication);

        listenerTables.clear();

        selectionManagement.release();
    }

    public void addTableListener(ICaptureTableListener tableListener) {
        // contains compares with equals, so an equal listener also counts as already registered.
        if (listenerTables.contains(tableListener)) {
            throw new RuntimeException("exist");
        }

        listenerTables.add(tableListener);
    }

    public void removeTableListener(ICaptureTableListener tableListener) {
        // Removing a listener that was never added does nothing.
        listenerTables.remove(tableListener);
    }

    private void init() {
        table.getTableHeader().setVisible(true);

        // Dragging cannot move columns, so a view column index such as 3, 5 or the one passed to
        // getColumnId stays at the position the model gave it.
        table.getTableHeader().setReorderingAllowed(false);

        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The header shares the table's x coordinates, so columnAtPoint finds the pressed
                // column; a press past the last column yields -1 and is ignored.
                int col = table.columnAtPoint(e.getPoint());
                if (col != -1) {
                    selectionManagement.extendedHeaderSelect(col);
                }
            }
        });

        // Lets the selection hold non-adjacent rows, as the selected-line node can list lines
        // anywhere in the table.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setShowHorizontalLines(true);
        table.setShowVerticalLines(true);

        // Columns keep the widths they are given and the table scrolls horizontally instead of
        // squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        table.setAutoscrolls(true);

        // Called after the defaults above so the editor manager can override them.
        tableManager.customizeTable(table, context, tableProviderSizing);
    }

    /**
     * Handles three commands (extended cell selection, extended header selection and plain
     * selection), each with a public action that logs its payload and an event-bus subscriber that
     * parses the same payload format.
     */
    private class SelectionManagement {
        private final String identity;

        public SelectionManagement(String identity) {
            this.identity = identity;

            // Registers the @EventTopicSubscriber methods below with the event bus; release undoes
            // this.
            AnnotationProcessor.process(this);
        }

        public void release() {
            AnnotationProcessor.unprocess(this);
        }

        @EventTopicSubscriber(topic = "Table_Ui_Extended_Selection")
        public void onTableUiExtendedSelection(String topic, String fullFilename) {
            // Expects identity:col:row:count;rows. For example, "T1:4:7:2;2;5" splits into T1, 4,
            // 7 and "2;2;5", and a payload with fewer than four parts is dropped.
            String[] value = fullFilename.split(":");
            if (value == null || value.length < 4) {
                return;
            }
            String id = value[0];
            if (!id.equals(identity)) {
                return;
            }
            // A non-numeric field makes parseInt throw NumberFormatException.
            int col = Integer.parseInt(value[1]);
            int row = Integer.parseInt(value[2]);
            String[] valueRows = value[3].split(";");
            if (valueRows == null || valueRows.length == 0) {
                return;
            }
            // The first entry sizes the array and the rest fill it. "2;2;5" yields {2, 5}, while
            // "0;" splits to just "0" and yields an empty array.
            int[] val = new int[Integer.parseInt(valueRows[0])];
            for (int i = 1; i < valueRows.length; i++) {
                val[i - 1] = Integer.parseInt(valueRows[i]);
            }

            // extendedSelect does not repaint, so this path repaints after it.
            extendedSelect(col, row, val);

            table.getTableHeader().invalidate();
            table.getTableHeader().repaint();
            table.invalidate();
            table.repaint();
        }

        /**
         * Looks up the behaviour for the column without checking for one; the press handler only
         * calls this for columns where isTableExtendedBehaviour is true.
         */
        public void extendedSelect(int col, int row, int[] selectRow) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(identity);
            stringBuilder.append(":");
            stringBuilder.append(col);
            stringBuilder.append(":");
            stringBuilder.append(row);
            stringBuilder.append(":");
            // The row count comes before the rows so the subscriber can size its array.
            stringBuilder.append(selectRow.length);
            stringBuilder.append(";");
            for (int i = 0; i < selectRow.length; i++) {
                stringBuilder.append(selectRow[i]);
                if (i != selectRow.length - 1) {
                    stringBuilder.append(";");
                }
            }
            String infoLog = stringBuilder.toString();

            // The logged payload, for example "T1:4:7:2;2;5", has the same format that
            // onTableUiExtendedSelection parses.
            Logger.getLogger(CaptureTableUI.class.getName()).info("COMMAND Table_Ui_Extended_Selection " + String.class.getName() + " " + infoLog + " TIME " + System.currentTimeMillis());

            String id = context.getTableModelToDisplay().getColumnId(col);
            ICaptureTableEditorManager.ICaptureTableExtendedBehaviour behaviour = tableManager.getTableExtendedBehaviour(id);
            behaviour.action(context, col, row, selectRow);

            // The behaviour may change the selection context, so the table's selection is rebuilt
            // from the node afterwards.
            listenerSelectionIndication.propertyChange(null);
        }

        @EventTopicSubscriber(topic = "Table_Ui_Extended_Header_Selection")
        public void onTableUiExtendedHeaderSelection(String topic, String fullFilename) {
            // Expects identity:col, for example "T1:4"; anything with fewer than two parts is
            // ignored.
            String[] value = fullFilename.split(":");
            if (value == null || value.length < 2) {
                return;
            }
            String id = value[0];
            if (!id.equals(identity)) {
                return;
            }
            int col = Integer.parseInt(value[1]);

            extendedHeaderSelect(col);
        }

        public void extendedHeaderSelect(int col) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(identity);
            stringBuilder.append(":");
            stringBuilder.append(col);
            String infoLog = stringBuilder.toString();

            Logger.getLogger(CaptureTableUI.class.getName()).info("COMMAND Table_Ui_Extended_Header_Selection " + String.class.getName() + " " + infoLog + " TIME " + System.currentTimeMillis());

            // The commit notice goes out for every header press, even on a column without an
            // extended behaviour, and before any header action runs.
            tableManager.notifyCommit();

            String id = context.getTableModelToDisplay().getColumnId(col);
            if (tableManager.isTableExtendedBehaviour(id)) {
                tableManager.getTableExtendedBehaviour(id).actionHeader(context);
            }

            table.getTableHeader().invalidate();
            table.getTableHeader().repaint();
            table.invalidate();
            table.repaint();
        }

        /**
         * Separates fields with ';', for example "T1;2;2;5" for rows {2, 5} and "T1;0;" for none.
         */
        private String parse(int[] selectedRows) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(identity);
            stringBuilder.append(";");
            stringBuilder.append(selectedRows.length);
            stringBuilder.append(";");
            for (int i = 0; i < selectedRows.length; i++) {
                stringBuilder.append(selectedRows[i]);
                if (i != selectedRows.length - 1) {
                    stringBuilder.append(";");
                }
            }
            return stringBuilder.toString();
        }

        /**
         * Inverse of parse. A payload for another identity yields null, which onTableUiSelection
         * ignores.
         */
        private int[] decode(String fullFilename) {
            String[] value = fullFilename.split(";");
            if (value == null || value.length == 0) {
                return new int[0];
            }
            String id = value[0];
            if (!id.equals(identity)) {
                return null;
            }
            // The second field is the count. "T1;2;2;5" gives an array of 2 filled from the third
            // field on, so {2, 5}.
            int[] val = new int[Integer.parseInt(value[1])];
            for (int i = 2; i < value.length; i++) {
                val[i - 2] = Integer.parseInt(value[i]);
            }

            return val;
        }

        @EventTopicSubscriber(topic = "Table_Ui_Selection")
        public void onTableUiSelection(String topic, String fullFilename) {
            int[] selectRow = decode(fullFilename);
            if (selectRow == null) {
                return;
            }

            select(selectRow);
        }

        /**
         * Rows are converted to lines and given to the selection context. The table's own
         * selection follows only through the "value" listener on the selected-line node.
         */
        public void select(int[] selectRow) {
            String infoLog = parse(selectRow);

            Logger.getLogger(CaptureTableUI.class.getName()).info("COMMAND Table_Ui_Selection " + String.class.getName() + " " + infoLog + " TIME " + System.currentTimeMillis());

            selectStandard(selectRow);
        }

        private void selectStandard(int[] selectRow) {
            // An empty array still reaches selectMultiLines, as an empty list.
            if (selectRow != null) {
                List<Object> objects = new ArrayList<>();
                for (int i = 0; i < selectRow.length; i++) {
                    objects.add(context.getLineAccessor().getCaptureLines(selectRow[i]).getCaptureLine());
                }
                context.getTableSelectionContext().selectMultiLines(objects);
            }
        }
    }
}
