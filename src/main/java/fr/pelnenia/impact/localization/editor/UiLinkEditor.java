/*
 * Builds a panel with a single-selection, sortable table over a LinkTableModel and a bottom bar
 * holding a category filter field with Cancel and Ok buttons. The panel only creates these
 * components and exposes them through getters. It attaches no listeners itself. A private renderer
 * colors rows from the model's null, root-bundle and link state.
 */
package fr.pelnenia.impact.localization.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class UiLinkEditor extends JPanel {
	
	JScrollPane     scrollPane;
	JTable          table;
	LinkTableModel defaultTableModel;
	TableRowSorter<LinkTableModel> tableSorter;
	RowFilter<Object, Object> filter;
	private JPanel pnlCommandButtons;
	private JButton btnValid;
	private JButton btnCancel;
	private JTextField txtFilter;
	private JLabel lblFilter;
	private MyRenderer                           EmptyCellRenderer;


	UiLinkEditor() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout(0, 0));

		initializeComponents();

	}

	/**
	 * The model, sorter and renderer must exist before getTable runs, because the table is built
	 * from them on its first call. The button bar goes south and the scrolling table fills the
	 * center.
	 */
	private void initializeComponents() {

		defaultTableModel = new LinkTableModel();
		tableSorter = new TableRowSorter<LinkTableModel>(defaultTableModel);

		EmptyCellRenderer = new MyRenderer();

		add(getPnlCommandButtons(), BorderLayout.SOUTH);

		scrollPane = new JScrollPane(getTable());
		add(scrollPane, BorderLayout.CENTER);		
	}


	public JTable getTable() {
		if (table == null) {
			table = new JTable(defaultTableModel);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			// The renderer becomes the default for whatever class column 2 reports, so every
			// column of that class is drawn by it.
			table.setDefaultRenderer(table.getColumnClass(2), EmptyCellRenderer);
			table.setRowSorter(tableSorter);
		}
		return table;
	}

	/**
	 * Call only after getTable has created the table. View columns 0 and 1 get the widest rendered
	 * cell plus 5 pixels, never under 10; every other column gets 200. The viewport's preferred
	 * width becomes the sum, and its height is kept.
	 */
	public void resizeColumnWidth() {
		final TableColumnModel columnModel = table.getColumnModel();
		int tableWidth= 0;
		for (int column = 0; column < table.getColumnCount(); column++) {
			int numColumnModel = table.convertColumnIndexToModel(column);
			int width = 10;
			if ((column == 0)||(column == 1)) {
				for (int row = 0; row < table.getRowCount(); row++) {
					int numRowModel    = table.convertRowIndexToModel(row); 
					TableCellRenderer renderer = table.getCellRenderer(row,numColumnModel);
					Component comp = table.prepareRenderer(renderer, row, numColumnModel);
					width = Math.max(comp.getPreferredSize().width +5, width);
				}			
			} else
				width = 200;
			columnModel.getColumn(numColumnModel).setPreferredWidth(width);
			tableWidth += width;
		} 
		table.setPreferredScrollableViewportSize(new Dimension(tableWidth,
				(int) table.getPreferredScrollableViewportSize().getHeight()));

	}

	public LinkTableModel getTableModel() {
		return defaultTableModel;
	}

	public JPanel getPnlCommandButtons() {
		if (pnlCommandButtons == null) {
			pnlCommandButtons = new JPanel();
			// The cast holds because a new JPanel defaults to FlowLayout; items are right-aligned
			// in the order they are added.
			FlowLayout flowLayout = (FlowLayout) pnlCommandButtons.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			pnlCommandButtons.add(getLblFilter());
			pnlCommandButtons.add(getTxtFilter());
			pnlCommandButtons.add(getBtncancel());
			pnlCommandButtons.add(getBtnValid());
		}
		return pnlCommandButtons;
	}

	/**
	 * Sums the current widths of the four bar components plus nine horizontal gaps of the bar's
	 * FlowLayout, with height 0. Widths are 0 until the bar has been laid out.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(getLblFilter().getWidth()+getTxtFilter().getWidth()
				           + getBtncancel().getWidth() + getBtnValid().getWidth() 
				           +9*( (FlowLayout)pnlCommandButtons.getLayout()).getHgap(),0);
	}

	public JLabel getLblFilter() {
		if(lblFilter == null) {
			lblFilter = new JLabel("Category filter :");
		}
		return lblFilter;
	}

	public JTextField getTxtFilter() {
		if (txtFilter == null) {
			txtFilter = new JTextField(30);
		}
		return txtFilter;
	}

	public JButton getBtnValid() {
		if(btnValid == null) {
			btnValid = new JButton("Ok");
		}
		return btnValid;
	}
	
	public JButton getBtncancel() {
		if(btnCancel == null) {
			btnCancel = new JButton("Cancel");
		}
		return btnCancel;
	}
	
	public TableRowSorter<LinkTableModel> getTableSorter() {
		return tableSorter;
	}
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	/**
	 * Null entries in a root bundle are light red, other null entries light yellow, and links
	 * green, with column 2 showing the linked field name. Colored cells are darkened when
	 * selected, while selected plain cells keep the default selection look.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		Color backgroundColor;

		MyRenderer() {
			// Keeps the initial background so plain rows can be reset, since a reused renderer
			// otherwise keeps the last color set on it.
			backgroundColor = this.getBackground();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			LinkTableModel model = (LinkTableModel) table.getModel();

			Color colorCell;
			// View rows are converted to model indexes because the sorter can reorder the view.
			if (model.isNull(table.convertRowIndexToModel(row))
					&& model.isResourceBundleRoot())
				colorCell = new Color(255, 200, 200);
			else if (model.isNull(table.convertRowIndexToModel(row)))
				colorCell = new Color(255, 255, 180);
			else if (model.isLinkTranslation(table.convertRowIndexToModel(row))) {
				if (table.convertColumnIndexToModel(column) == 2)
					((JLabel) c).setText(model
							.getRelativeFieldNameFromLink(table.convertRowIndexToModel(row)));
				colorCell = new Color(150, 255, 200);
			} else
				if (isSelected) return c; else  colorCell = backgroundColor;

			if (isSelected) {
				colorCell = colorCell.darker();
			}
			c.setBackground(colorCell);
			return c;
		}
	}
}
