/*
 * Builds the main localization editing panel. The center holds a sortable, multi-selection table
 * over a LocalizationPropertyTableModel, the east side holds a reference-language panel, and the
 * south bar holds link, filter, language, save and reload controls. Getters create each component
 * lazily, so it is built once and shared on every later call. The only behavior wired here is a
 * right-click menu with a copy action on the table; the buttons get no listeners in this class. A
 * private renderer colors rows from the model's null, root-bundle and link state.
 */
package fr.pelnenia.impact.localization.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

public class UiLocalizationEditor extends JPanel {

	JScrollPane     scrollPane;
	JTable          table;
	LocalizationPropertyTableModel defaultTableModel;
	TableRowSorter<LocalizationPropertyTableModel> tableSorter;
	private MyRenderer                           EmptyCellRenderer;
	RowFilter<Object, Object> filter;
	
	DefaultComboBoxModel<String> defaultComboBoxEditModel;
	DefaultComboBoxModel<String> defaultComboBoxReferenceModel;
	DefaultComboBoxModel<String> defaultComboBoxFilter;
	private JPanel pnlCommandButtons;
	private JButton btnLink;
	private JButton btnReload;
	
	private JButton btnSave;
	private JComboBox<String> cbxLangEdit;
	private JTextField txtFilter;
	private JLabel lblFilter;
	private JComboBox<String> cbxFilter;
	private JPanel                               pnlLangEditParameters;
	private JLabel lblLangEditTitle;
	
	private JComboBox<String> cbxLangReference;
	private JLabel lblLangChoice;
	private JLabel lblFlagChoice;
	private JTextField txtImagePath;
	private JButton btnImagePath;
		
	/**
	 * Built once with the panel and shown by both mouse handlers in getTable.
	 */
	private final JPopupMenu pm = new JPopupMenu();	

	UiLocalizationEditor() {
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout(0, 0));

		initializeComponents();

	}

	/**
	 * The renderer is created first because getTable installs it. The bar and east panel are added
	 * before the scrolling table.
	 */
	private void initializeComponents() {

		EmptyCellRenderer = new MyRenderer();
		add(getPnlCommandButtons(), BorderLayout.SOUTH);
		
		add(getPnlLandEdit(), BorderLayout.EAST);

		scrollPane = new JScrollPane(getTable());
		add(scrollPane, BorderLayout.CENTER);

		// The menu holds a single CopyAction bound to the same table instance that getTable
		// returns.
		pm.add(new CopyAction(getTable()));
		
	}

	
	public JTable getTable() {
		if (table == null) {
			table = new JTable(getTableModel());
			table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
			// The renderer becomes the default for whatever class column 2 reports, so every
			// column of that class is colored by it.
			table.setDefaultRenderer(table.getColumnClass(2), EmptyCellRenderer);
			table.setRowSorter(getTableSorter());
			
			// The popup trigger is checked on both press and release because platforms differ in
			// which of the two events reports it.
			table.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				    if (e.isPopupTrigger()) {
				        highlightRow(e); // récupérer la ligne du clic
				        doPopup(e);
				    }
				  }
				 
				  public void mouseReleased(MouseEvent e) {
				    if (e.isPopupTrigger()) {
				        highlightRow(e);
				    	doPopup(e);
				    }
				  }
				 
				  protected void doPopup(MouseEvent e) {
				    pm.show(e.getComponent(), e.getX(), e.getY());
				  }
				
				  // récupérer la ligne du clic et la sélectionner
				  protected void highlightRow(MouseEvent e) {
					    JTable table = (JTable)e.getSource();
					    Point point = e.getPoint();
					    int row = table.rowAtPoint(point);
					    int col = table.columnAtPoint(point);
					    // A right-click replaces any existing multi-row selection with just the
					    // clicked cell before the menu appears.
					    table.setRowSelectionInterval(row, row);
					    table.setColumnSelectionInterval(col, col);
					  }
			});
		}
		return table;
	}

	/**
	 * Starts from an empty model; entries can be added through getComboBoxEditModel.
	 */
	public JComboBox<String> getCbxLangEdit() {
		if (cbxLangEdit == null) {
			cbxLangEdit = new JComboBox<String>(getComboBoxEditModel());
		}
		return cbxLangEdit;
	
	}
	
	/**
	 * Starts from an empty model; entries can be added through getComboBoxReferenceModel.
	 */
	public JComboBox<String> getCbxLangReference() {
		if (cbxLangReference == null) {
			cbxLangReference = new JComboBox<String>(getComboBoxReferenceModel());
		}
		return cbxLangReference;
	
	}
	

	/**
	 * Requires the table to exist. With this model's six columns, view columns 0 and 1 take their
	 * widest rendered cell plus 5, never under 10, and the other four take 200 each. The
	 * viewport's preferred width is therefore those two widths plus 800, and its height is kept.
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

	/**
	 * Created once, so the table, the sorter and the filter combo all share the same model
	 * instance.
	 */
	public LocalizationPropertyTableModel getTableModel() {
		if (defaultTableModel == null) {
			defaultTableModel = new LocalizationPropertyTableModel();
		}
		return defaultTableModel;
	}

	public DefaultComboBoxModel<String> getComboBoxEditModel() {
		if (defaultComboBoxEditModel == null) {
			defaultComboBoxEditModel = new DefaultComboBoxModel<String>();
		}
		return defaultComboBoxEditModel;
	}
	
	public DefaultComboBoxModel<String> getComboBoxReferenceModel() {
		if (defaultComboBoxReferenceModel == null) {
			defaultComboBoxReferenceModel = new DefaultComboBoxModel<String>();
		}
		return defaultComboBoxReferenceModel;
	}
	
	/**
	 * Fills the list with the model's column names, "Category" through "Description", in column
	 * order, so a combo index equals a model column index.
	 */
	public DefaultComboBoxModel<String> getDefaultComboBoxFilter() {
		if (defaultComboBoxFilter == null) {
			defaultComboBoxFilter = new DefaultComboBoxModel<String>();
			for (int i = 0; i < getTableModel().getColumnCount();i++)
				defaultComboBoxFilter.addElement(getTableModel().getColumnName(i));;
		}
		return defaultComboBoxFilter;
	}
	
	public JLabel getLblLangEditTitle() {
		if(lblLangEditTitle == null) {
			lblLangEditTitle = new JLabel("Lang parameters");
		}
		return lblLangEditTitle;
	}
	
	public JLabel getLblLangChoice() {
		if(lblLangChoice == null) {
			lblLangChoice = new JLabel("Reference     ");
		}
		return lblLangChoice;
	}
	
	public JLabel getLblFlagChoice() {
		if(lblFlagChoice == null) {
			lblFlagChoice = new JLabel("Flag choice");
		}
		return lblFlagChoice;
	}
	
	public JTextField getTxtImagePath() {
		if(txtImagePath == null) {
			txtImagePath = new JTextField();
			// Caps the maximum size at the preferred size measured while the field is still empty.
			txtImagePath.setMaximumSize(txtImagePath.getPreferredSize());
		}
		return txtImagePath;
	}
	
	public JButton getBtnImagePath() {
		if(btnImagePath == null) {
			btnImagePath = new JButton("Browse");
		}
		return btnImagePath;
	}
	
	/**
	 * Uses a one-column grid with the reference label in row 0 and the reference-language combo in
	 * row 1, both stretched horizontally with 5-pixel insets. Row 3 has weight 1.0 and takes all
	 * extra height, which keeps both at the top.
	 */
	public JPanel getPnlLandEdit() {
		if (pnlLangEditParameters == null) {
			pnlLangEditParameters = new JPanel();
			GridBagLayout gbl_pnlLangEditParameters = new GridBagLayout();
			gbl_pnlLangEditParameters.columnWidths = new int[]{79, 0};
			gbl_pnlLangEditParameters.rowHeights = new int[]{23, 0, 0, 0, 0};
			gbl_pnlLangEditParameters.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_pnlLangEditParameters.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
			pnlLangEditParameters.setLayout(gbl_pnlLangEditParameters);
			
			GridBagConstraints gbc_lblLangChoice = new GridBagConstraints();
			gbc_lblLangChoice.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblLangChoice.insets = new Insets(5, 5, 5, 5);
			gbc_lblLangChoice.gridx = 0;
			gbc_lblLangChoice.gridy = 0;
			pnlLangEditParameters.add(getLblLangChoice(), gbc_lblLangChoice);
			
			GridBagConstraints gbc_cbxLangReference = new GridBagConstraints();
			gbc_cbxLangReference.insets = new Insets(5, 5, 5, 5);
			gbc_cbxLangReference.fill = GridBagConstraints.HORIZONTAL;
			gbc_cbxLangReference.gridx = 0;
			gbc_cbxLangReference.gridy = 1;
			pnlLangEditParameters.add(getCbxLangReference(), gbc_cbxLangReference);
			
		}
		return pnlLangEditParameters;
	}

	public JPanel getPnlCommandButtons() {
		if (pnlCommandButtons == null) {
			pnlCommandButtons = new JPanel();
			// The cast holds because a new JPanel defaults to FlowLayout; controls are
			// right-aligned in the order added.
			FlowLayout flowLayout = (FlowLayout) pnlCommandButtons.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			pnlCommandButtons.add(getBtnLink());
			pnlCommandButtons.add(getLblFilter());
			pnlCommandButtons.add(getTxtFilter());
			pnlCommandButtons.add(getCbxFilter());
			pnlCommandButtons.add(getCbxLangEdit());
			pnlCommandButtons.add(getBtnSave());
			pnlCommandButtons.add(getBtnReload());
		}
		return pnlCommandButtons;
	}
	
	/**
	 * Sums the current widths of the filter label, filter field, edit-language combo, save and
	 * reload buttons plus nine FlowLayout gaps, with height 0. pnlCommandButtons must already
	 * exist, and the widths are 0 until the bar has been laid out.
	 */
	public Dimension getMinimumSize() {
		return new Dimension(getLblFilter().getWidth()+getTxtFilter().getWidth()+ getCbxLangEdit().getWidth()
				+ getBtnSave().getWidth() + getBtnReload().getWidth() 
				+9*( (FlowLayout)pnlCommandButtons.getLayout()).getHgap(),0);
	}

	public JLabel getLblFilter() {
		if(lblFilter == null) {
			lblFilter = new JLabel("Filter :");
		}
		return lblFilter;
	}
	
	public JTextField getTxtFilter() {
		if (txtFilter == null) {
			txtFilter = new JTextField(30);
		}
		return txtFilter;
	}
	
	public JComboBox<String> getCbxFilter() {
		if (cbxFilter == null) {
			cbxFilter = new JComboBox<String>(getDefaultComboBoxFilter());
			// Starts on the first entry, "Category", so a column is always selected.
			cbxFilter.setSelectedIndex(0);
		}
		return cbxFilter;
	}

	public JButton getBtnLink() {
		if(btnLink == null) {
			btnLink = new JButton("Link ...");
			btnLink.setToolTipText("Create a reference to another translation");
		}
		return btnLink;
	}

	public JButton getBtnReload() {
		if(btnReload == null) {
			btnReload = new JButton("Reload");
		}
		return btnReload;
	}
	
	public JButton getBtnSave() {
		if(btnSave == null) {
			btnSave = new JButton("Save");
		}
		return btnSave;
	}
	
	/**
	 * Built from getTableModel, so sorting works on the same model the table shows.
	 */
	public TableRowSorter<LocalizationPropertyTableModel> getTableSorter() {
		if (tableSorter == null) {
			tableSorter = new TableRowSorter<LocalizationPropertyTableModel>(getTableModel());
		}
		return tableSorter;
	}	
	
	public JScrollPane getScrollPane() {
		return scrollPane;
	}
	
	/**
	 * Paints a null entry light red when the bundle is the root and light yellow otherwise. A link
	 * is painted green, and its raw value column shows the linked relative field name instead of
	 * the stored text.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		Color backgroundColor;

		MyRenderer() {
			backgroundColor = this.getBackground();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			LocalizationPropertyTableModel model = (LocalizationPropertyTableModel) table.getModel();

			Color colorCell;
			// Every model query converts the view row first, since sorting can reorder rows.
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
