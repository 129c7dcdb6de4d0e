/*
 * Provides Swing helpers for a capture table editor: a checkbox cell renderer that mirrors Boolean
 * cell values, and a column editor whose header shows a label beside plus and minus icon buttons.
 * The editor lazily builds one shared header renderer and adds one mouse listener to the table
 * header. A press in the editor's column header is routed by its position to a header, plus or
 * minus hook that subclasses override. On a button press, the renderer is briefly placed in the
 * live header so that the button's click runs, and is then removed. The static sizes are shared by
 * the layout code and the hit testing.
 */
package fr.privenex.impact.bart.table;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.renderer.CVRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVCheckboxTableCellRenderer;
import priroVio.gui.table.CVSliderTable;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.table.ICaptureTableContext;
import fr.privenex.impact.table.ICaptureTableSizingProvider;
import fr.privenex.impact.table.attribut.ICaptureAttribut;
import fr.privenex.impact.table.editor.CaptureTableEditorBasic;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;

public final class CaptureBartEditorUtil {
    /**
     * Public and mutable, so a change affects every header label built afterwards.
     */
    public static int headerFontSize = 16;
    /**
     * Gap in pixels used in the renderer insets, the column width sum and the header hit test.
     */
    public static int smallGap = 2;

    public static class BartTableSelectionBoxRenderer extends CVCheckboxTableCellRenderer {

        final ICaptureTableContext tableContext;
        final CaptureBartTableManager.ICaptureBartEnable bartEnable;
        final IRONode<Boolean> eQualRNode;
        final boolean emission;

        public BartTableSelectionBoxRenderer(ICaptureTableContext tableContext, CaptureBartTableManager.ICaptureBartEnable bartEnable, IRONode<Boolean> eQualRNode,
                boolean emission) {
            this.tableContext = tableContext;
            this.bartEnable = bartEnable;
            this.eQualRNode = eQualRNode;
            this.emission = emission;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass supplies the component and its styling; only the checkbox state is
            // adjusted below.
            CVRenderer c = (CVRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Null or non-Boolean values leave the checkbox as the superclass set it.
            if (value instanceof Boolean) {
                checkbox.setSelected(((Boolean) value).booleanValue());
            }
            return c;
        }
    }

    public static class CaptureEditorActivation extends CaptureTableEditorBasic {
        /**
         * Set once, so only the first table passed to buildHeaderRenderer gets a listener, even if
         * later calls pass another table.
         */
        private MouseListener listener;
        /**
         * Edge in pixels of each header button, reused by the hit test so that click zones match
         * the drawn buttons.
         */
        private final int SIZE = 24;
        private MyHeaderRenderer renderer;

        public CaptureEditorActivation(ICaptureAttribut attribut) {
            super(attribut);
        }

        private void installMouseListener(final JTable table, final ICaptureTableContext tableContext) {
            if (listener == null) {
                listener = new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        // columnAtPoint gives -1 outside any column, which never equals a valid
                        // id, so such presses are ignored.
                        int column = table.columnAtPoint(e.getPoint());

                        int columnId = tableContext.getTableModelToDisplay().getColumnId(getAttribut().getIdentifiant());
                        if (column != columnId)
                            return;
                        Point pt = e.getPoint();
                        Rectangle rec = table.getTableHeader().getHeaderRect(columnId);
                        // left part of the header: plain header action; right part: plus (top) or minus (bottom) button
                        if (pt.x < rec.x + rec.width - SIZE - 3 * smallGap) {
                            actionOnHeader(tableContext);
                        } else {
                            // The plus button sits in the top SIZE pixels and the minus button
                            // below it; with rec.y = 0 and y = 30, 30 > 24 selects minus.
                            if (pt.y > rec.y + SIZE) {
                                // The renderer only paints and is not a live child of the header,
                                // so it is given the header's bounds and added so its buttons can
                                // be laid out and clicked.
                                renderer.setBounds(rec);
                                table.getTableHeader().add(renderer);
                                renderer.validate();
                                renderer.button2.doClick();
                                // Removing the renderer and repainting clears the temporary
                                // component before the subclass hook runs.
                                table.getTableHeader().remove(renderer);
                                table.getTableHeader().repaint();
                                actionOnMinus(tableContext);
                            } else {
                                renderer.setBounds(rec);
                                table.getTableHeader().add(renderer);
                                renderer.validate();
                                renderer.button1.doClick();
                                table.getTableHeader().remove(renderer);
                                table.getTableHeader().repaint();
                                actionOnPlus(tableContext);
                            }
                        }
                    }
                };
                table.getTableHeader().addMouseListener(listener);
            }
        }

        @Override
        public ACVTableHeaderCellRenderer buildHeaderRenderer(CVSliderTable table, ICaptureTableContext tableContext,
                ICaptureTableSizingProvider tableProviderSizing) {
            // The listener reads renderer only when a press happens, and renderer is assigned
            // later in this same call.
            installMouseListener(table, tableContext);
            // One renderer instance is reused for every header paint of this column.
            if (renderer == null) {
                renderer = new MyHeaderRenderer();
            }
            return renderer;
        }

        /**
         * Empty hook, called after the plus button's click; subclasses override it.
         */
        protected void actionOnPlus(ICaptureTableContext context) {
        }

        protected void actionOnMinus(ICaptureTableContext context) {
        }

        protected void actionOnHeader(ICaptureTableContext context) {
        }

        /**
         * Final and empty, so subclasses react to header presses through actionOnHeader and the
         * two button hooks.
         */
        @Override
        public final void actionHeader(ICaptureTableContext context) {
        }

        private class MyHeaderRenderer extends ACVTableHeaderCellRenderer {
            final ACVIconButton button1;
            final ACVIconButton button2;
            protected ACVLabel label;

            public MyHeaderRenderer() {
                CVResizablePanel panel = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_LEFT_RIGHT);
                panel.setDefaultInsets(new Insets(smallGap, smallGap, 0, smallGap));
                button1 = ComponentFactory.getSingleton().createFixedIconButton(SIZE, SIZE, IconResources.Bart.Plus);
                button1.setTransparent(true);
                button2 = ComponentFactory.getSingleton().createFixedIconButton(SIZE, SIZE, IconResources.Bart.Minus);
                button2.setTransparent(true);
                label = new AutoResizableLabel(_E.MPTY, IGui.EAlignment.CENTER, 0, style, headerFontSize);
                // The middle column takes all the extra horizontal weight, which pushes the
                // buttons to the right edge.
                int[] cols = new int[] { 0, 10, 0 };
                int[] rows = new int[] { 0, 0, 0 };
                double[] cws = new double[] { 0., 1., 0. };
                double[] rws = new double[] { 0., 0., 0. };
                panel.setLayout(cols, rows, cws, rws);
                // The label spans both rows of column 0, and the plus and minus buttons stack in
                // column 1, matching the top/bottom split of the hit test.
                panel.addComponent(label, 0, 0, 1, 2, GridBagConstraints.NORTHWEST, 0);
                panel.addComponent(button1, 1, 0, 1, 1, GridBagConstraints.EAST, 0);
                panel.addComponent(button2, 1, 1, 1, 1, GridBagConstraints.EAST, 0);
                add(panel);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                setBackground(backgroundColor);

                // The label is reset on every paint to the attribute's label with its unit, in
                // upper case.
                label.setLocalizedString(new priroVio.gui.lang.localized._C(getAttribut().getLocalizedLabelWithUnit().toUpperCase()));
                // Uses the current bounds rather than preferred sizes; with a label width of 80,
                // smallGap 2 and a button width of 24, the width is 80 + 8 + 24 = 112.
                final int width = label.getBounds().width + 4 * smallGap + button1.getBounds().width;
                // Enforced again on each paint, so the column cannot be shrunk past the label plus
                // one button.
                table.getColumnModel().getColumn(column).setMinWidth(width);
                // A fixed height of 56 leaves room for the two 24-pixel buttons stacked with the
                // insets.
                setBounds(new Rectangle(width, 56));
                return this;
            }
        }
    }
};
