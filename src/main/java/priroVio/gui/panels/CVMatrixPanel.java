package priroVio.gui.panels;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.group.ILabelComponentUnit;
import priroVio.gui.resizables.IResizable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Panel laid out as a grid (GridBagLayout) of columns and rows, whose components are added by
 * cell. A top view adds a last row that takes the spare height, keeping the rows packed at the
 * top.
 */
public class CVMatrixPanel extends JPanel {

    protected static final int CENTER = GridBagConstraints.CENTER;
    protected static final int NORTHWEST = GridBagConstraints.NORTHWEST;
    protected static final int SOUTHWEST = GridBagConstraints.SOUTHWEST;
    protected static final int NONE = GridBagConstraints.NONE;
    protected static final int BOTH = GridBagConstraints.BOTH;

    /**
     * Default cell margin: 5 above, 2 below, 5 on the right, none on the left.
     */
    private Insets defaultInsets = new Insets(5, 0, 2, 5);
    private boolean topView;
    private boolean alignToLeft;
    /**
     * Whether the current layout already holds the extra filler column, so that it is added only
     * once per layout.
     */
    private boolean fillerColumn;
    private boolean debug;
    private final Map<Integer, Row> rows = new HashMap<>();

    public CVMatrixPanel() {
        setOpaque(false);
    }

    public CVMatrixPanel(final int nCols, final int nRows) {
        this();
        setLayout(nCols, nRows);
    }

    public CVMatrixPanel(final int[] cols, final int[] rows) {
        this();
        setLayout(cols, rows);
    }

    public CVMatrixPanel(final int[] cols, final int[] rows, final double[] colWeights, final double[] rowWeights) {
        this(false, cols, rows, colWeights, rowWeights);
    }

    public CVMatrixPanel(final boolean topView, final int[] cols, final int[] rows, final double[] colWeights,
            final double[] rowWeights) {
        this();
        setTopView(topView);
        setLayout(cols, rows, colWeights, rowWeights);
    }

    /**
     * An array of n times the value (column widths or row heights of a regular grid).
     */
    public static int[] toArrays(final int n, final int value) {
        final int[] array = new int[n];
        java.util.Arrays.fill(array, value);
        return array;
    }

    /**
     * An array of n times the weight.
     */
    public static double[] toArrays(final int n, final double value) {
        final double[] array = new double[n];
        java.util.Arrays.fill(array, value);
        return array;
    }

    /**
     * Size of the bounds.
     */
    protected Dimension toDimension(final Rectangle bounds) {
        return new Dimension(bounds.width, bounds.height);
    }

    /**
     * A transparent panel paints no background.
     */
    public void setTransparent(final boolean transparent) {
        setOpaque(!transparent);
        repaint();
    }

    /**
     * Keeps the columns packed on the left: a last empty column takes the spare width.
     */
    public void setAlignToLeft(final boolean alignToLeft) {
        this.alignToLeft = alignToLeft;
        // Before a grid layout is set, the flag is only stored; setLayout applies it later.
        if (getLayout() instanceof GridBagLayout) {
            applyAlignToLeft((GridBagLayout) getLayout());
            revalidate();
        }
    }

    private void applyAlignToLeft(final GridBagLayout gbl) {
        // Needs explicit widths and weights, and runs once per layout. Example: widths {50,100}
        // become {50,100,0} and weights {0,0} become {0,0,1}.
        if (!alignToLeft || gbl.columnWidths == null || gbl.columnWeights == null || fillerColumn) {
            return;
        }
        final int n = gbl.columnWidths.length;
        gbl.columnWidths = java.util.Arrays.copyOf(gbl.columnWidths, n + 1);
        gbl.columnWeights = java.util.Arrays.copyOf(gbl.columnWeights, n + 1);
        gbl.columnWeights[n] = 1.0;
        fillerColumn = true;
    }

    /**
     * Bounds of the given size at the panel's current location.
     */
    protected Rectangle toRectangle(final Dimension size) {
        return new Rectangle(getLocation(), size);
    }

    /**
     * Calls updateSize on every resizable component of the tree, the container first.
     */
    public static void recursiveChangeSize(final Container container) {
        // A null container is ignored. Children that are not resizable are still walked.
        if (container == null) {
            return;
        }
        if (container instanceof IResizable) {
            ((IResizable) container).updateSize();
        }
        for (final Component child : container.getComponents()) {
            if (child instanceof Container) {
                recursiveChangeSize((Container) child);
            }
        }
    }

    /**
     * In debug, each component added by cell gets a red line border (replacing its own) to show
     * the grid.
     */
    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    /**
     * With topView, a last row takes the spare height.
     */
    public void setTopView(final boolean topView) {
        this.topView = topView;
    }

    public void setLayout(final int nCols, final int nRows) {
        // Zero widths and weights: each column and row is sized by its contents and takes no spare
        // space.
        setLayout(new int[nCols], new int[nRows]);
    }

    public void setLayout(final int[] cols, final int[] rows) {
        setLayout(cols, rows, new double[cols.length], new double[rows.length]);
    }

    public void setLayout(final boolean topView, final int[] cols, final int[] rows) {
        setTopView(topView);
        setLayout(cols, rows);
    }

    public void setLayout(final int[] cols, final int[] rows, final double[] colWeights, final double[] rowWeights) {
        final GridBagLayout gbl = new GridBagLayout();
        // Copied so that later changes to the caller's arrays do not move the grid.
        gbl.columnWidths = cols.clone();
        gbl.columnWeights = new double[cols.length];
        // The weight arrays must be at least as long as the widths and heights, or arraycopy
        // throws; extra entries are ignored.
        System.arraycopy(colWeights, 0, gbl.columnWeights, 0, cols.length);
        // Example: 3 rows with topView give 4 row entries, the last one 1 pixel high.
        final int n = topView ? rows.length + 1 : rows.length;
        gbl.rowHeights = new int[n];
        gbl.rowWeights = new double[n];
        System.arraycopy(rows, 0, gbl.rowHeights, 0, rows.length);
        System.arraycopy(rowWeights, 0, gbl.rowWeights, 0, rows.length);
        if (topView) {
            gbl.rowHeights[n - 1] = 1;
            // A tiny weight: while the other rows weigh 0, this row takes all the spare height and
            // pushes them to the top. Next to weighted rows it gets practically nothing.
            gbl.rowWeights[n - 1] = Double.MIN_VALUE;
        }
        // A new layout has no filler column yet. Resetting the flag lets applyAlignToLeft add one
        // to it.
        fillerColumn = false;
        applyAlignToLeft(gbl);
        setLayout(gbl);
    }

    public void setDefaultInsets(final Insets defaultInsets) {
        this.defaultInsets = defaultInsets;
    }

    public void setEmptyInsets() {
        setDefaultInsets(new Insets(0, 0, 0, 0));
    }

    public void addComponent(final Component component, final int col, final int row) {
        addComponent(component, col, row, 1, 1, GridBagConstraints.CENTER);
    }

    public void addComponent(final Component component, final int col, final int row, final int anchor) {
        addComponent(component, col, row, 1, 1, anchor);
    }

    public void addComponent(final Component component, final int col, final int row, final int gridwidth,
            final int gridheight, final int anchor) {
        // Without an explicit fill, components stretch across their cell, with the default insets
        // and no weight.
        addComponent(component, col, row, gridwidth, gridheight, anchor, GridBagConstraints.HORIZONTAL);
    }

    public void addComponent(final Component component, final int col, final int row, final int gridwidth,
            final int gridheight, final int anchor, final int fill) {
        addComponent(component, col, row, gridwidth, gridheight, anchor, fill, defaultInsets, 0.0, 0.0);
    }

    public void addComponent(final Component component, final int col, final int row, final int gridwidth,
            final int gridheight, final int anchor, final int fill, final Insets insets) {
        addComponent(component, col, row, gridwidth, gridheight, anchor, fill, insets, 0.0, 0.0);
    }

    public void addComponent(final Component component, final int col, final int row, final int gridwidth,
            final int gridheight, final int anchor, final int fill, final double weightx, final double weighty) {
        addComponent(component, col, row, gridwidth, gridheight, anchor, fill, defaultInsets, weightx, weighty);
    }

    public void addComponent(final Component component, final int col, final int row, final int gridwidth,
            final int gridheight, final int anchor, final int fill, final Insets insets, final double weightx,
            final double weighty) {
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = col;
        gbc.gridy = row;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        gbc.anchor = anchor;
        gbc.fill = fill;
        gbc.insets = insets;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        // Applies only to components added while debug is on.
        if (debug && component instanceof JComponent) {
            ((JComponent) component).setBorder(BorderFactory.createLineBorder(Color.red));
        }
        add(component, gbc);
    }

    /**
     * Adds the field's label, the field and its unit label on one row, in columns col, col+1 and
     * col+2; comp must itself be a JComponent.
     */
    public void addLabelComponent(final ILabelComponentUnit comp, final int col, final int row) {
        // Uses columns col to col+2; the cast throws if comp is not a JComponent.
        addComponent(comp.getLbl(), col, row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
        addComponent((JComponent) comp, col + 1, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        addComponent(comp.getLblUnit(), col + 2, row, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    }

    public void addHSeparator(final int x, final int y, final int gridWidth) {
        addHSeparator(x, y, gridWidth, defaultInsets);
    }

    public void addHSeparator(final int x, final int y, final int gridWidth, final Insets insets) {
        final JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
        addComponent(separator, x, y, gridWidth, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets);
    }

    public void addVSeparator(final int x, final int y, final int gridHeight) {
        final JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
        // One pixel wide: the screens give it a one-pixel column.
        separator.setPreferredSize(new Dimension(1, 0));
        addComponent(separator, x, y, 1, gridHeight, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, defaultInsets);
    }

    /**
     * The row of the grid laid out as a left, a centre and a right group, the centre taking the
     * spare width.
     */
    public Row getRow(final int row) {
        return getRow(row, false, true, false);
    }

    /**
     * The row of the grid laid out as a left, a centre and a right group; the flags tell which
     * groups take the spare width. The row is created on first call.
     */
    public Row getRow(final int row, final boolean fillLeft, final boolean fillCenter, final boolean fillRight) {
        // The flags count only on the first call for a row; later calls return the existing row
        // unchanged.
        return rows.computeIfAbsent(row, r -> {
            // A panel left with JPanel's centred flow would line its rows up side by side: from
            // its second row on, its rows are put one under the other in a grid.
            if (!rows.isEmpty() && getLayout() instanceof FlowLayout
                    && ((FlowLayout) getLayout()).getAlignment() == FlowLayout.CENTER) {
                setLayout(new GridBagLayout());
                // Rows made earlier are added again with grid constraints, since the new layout
                // holds none for them.
                rows.forEach(this::addRow);
            }
            final Row created = new Row(fillLeft, fillCenter, fillRight);
            addRow(r, created);
            return created;
        });
    }

    private void addRow(final int row, final Row created) {
        // Spans every remaining column and takes the spare width, so the row fills the panel. The
        // insets are the default ones at the time of the call.
        addComponent(created, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, 1.0, 0.0);
    }

    /**
     * One row of the grid: components added to its left, centre or right group.
     */
    public static class Row extends JPanel {

        private final JPanel left = group(FlowLayout.LEFT);
        private final JPanel center = group(FlowLayout.CENTER);
        private final JPanel right = group(FlowLayout.RIGHT);

        Row(final boolean fillLeft, final boolean fillCenter, final boolean fillRight) {
            super(new GridBagLayout());
            setOpaque(false);
            place(left, 0, fillLeft);
            place(center, 1, fillCenter);
            place(right, 2, fillRight);
        }

        private static JPanel group(final int align) {
            // 4-pixel gap between components, no vertical gap, so rows stay tight.
            final JPanel panel = new JPanel(new FlowLayout(align, 4, 0));
            panel.setOpaque(false);
            return panel;
        }

        private void place(final JPanel group, final int col, final boolean fill) {
            final GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = col;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // Only groups marked to fill take spare width. If none do, the three groups sit at
            // their natural widths, centred.
            gbc.weightx = fill ? 1.0 : 0.0;
            add(group, gbc);
        }

        public void addLeft(final Component component) {
            left.add(component);
        }

        public void addCenter(final Component component) {
            center.add(component);
        }

        public void addRight(final Component component) {
            right.add(component);
        }
    }
}
