/*
 * Shows per-channel amplitude-balancing results in a table whose first column is a checkbox
 * toggling each channel's activation. setCoeffs rebuilds the rows from gain coefficients,
 * formatting each as decibels and deriving a Pass, Fail or Unkown result. Each row's first cell
 * holds one mutable ChannelState that is shared by the model, the mouse handler and the checkbox
 * renderer. A click on that cell flips the state and writes it back to the model, which fires the
 * listener that enables the OK button only while at least one channel is active.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.checkbox.ICheckboxStateFactory;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVCheckboxTableCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableHeaderCheckboxCellRenderer;
import priroVio.gui.table.CVTableHeaderUnitRenderer;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.GainTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public final class UiEquilibragePopupInfo extends ACVPopup {

	/** The slider pane. */
	private CVSliderLayeredPane<CVSliderTable> sliderPane;
	/**
	 * Null until the first getTable call, which builds it; setCoeffs and the checkbox helpers all
	 * go through getTable for that reason.
	 */
	private AmplitudeBalancingTable table;
	/** The ihm lang. */
	private final static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
			.getBundle();
	/**
	 * Registered on the table model when the table is built, so any model change re-evaluates the
	 * OK button.
	 */
	private TableModelListener tableModelListener;

	/**
	 * Index of the ChannelState column, used by the renderer lookups, the mouse handler and every
	 * activation loop.
	 */
	private final static int columnActivated = 0;

	public UiEquilibragePopupInfo() {
		super(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_CHANNEL_STATUS),
				500);
		// Only builds the central panel and the slider pane; the table itself is created later by
		// getTable.
		initComponents();
	}

	/**
	 * <p>
	 * Gets the table.
	 * </p>
	 * 
	 * @return the table
	 */
	public AmplitudeBalancingTable getTable() {
		// Lazy creation with one placeholder row (channel "1", coefficient "0.0", Unkown, active
		// and not defective), so column 0 already holds a ChannelState before any setCoeffs call.
		if (table == null) {
			// Create columns names
			String[] columNames = { "", //$NON-NLS-1$
					resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_CHANNEL),
					resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.TBLTITLE_COEFF),
					resourceBundle
							.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_CALIBRATION) };

			Object[][] dataTable = new Object[1][];
			ChannelState cs = new ChannelState(false, false);
			dataTable[0] = new Object[] { cs, "1", "0.0", EnumResult.Unkown }; //$NON-NLS-1$ //$NON-NLS-2$
			// Create actual table
			table = new AmplitudeBalancingTable(getSliderPane(), dataTable, columNames);
			// Managing scroller
			getSliderPane().setView(table);
			// Managing observers
			tableModelListener = new TableModelListener() {
				@Override
				public void tableChanged(TableModelEvent e) {
					TableModel model = (TableModel) e.getSource();
					switchButtonFromModel(model);
				}
			};
			// Evaluated once before the listener is attached; with the active placeholder row the
			// OK button starts enabled.
			switchButtonFromModel(table.getModel());
			table.getModel().addTableModelListener(tableModelListener);
			table.setRowSelectionAllowed(false);
			table.setColumnSelectionAllowed(false);
			table.getColumnModel().getColumn(0).setWidth(50);
			repaint();
		}
		return table;
	}

	public void setCoeffs(List<Double> coeffs, List<Integer> voiesDefectueuses, List<Integer> voiesDesactivees,
			MeasureNPoints.EnumMeasureMode enumMeasureMode) {
		// A null coefficient list gives zero rows; when it is non-empty, both channel lists must
		// be non-null and hold zero-based row indices.
		Object[][] dataTable = new Object[coeffs != null ? coeffs.size() : 0][];
		DecimalFormat format = new DecimalFormat("#.##"); //$NON-NLS-1$

		for (int i = 0; i < dataTable.length; i++) {
			ChannelState cs = new ChannelState(voiesDefectueuses.contains(i), voiesDesactivees.contains(i));

			// "#.##" keeps at most two decimals, e.g. 3.14159 becomes "3.14" and 2.0 becomes "2";
			// an infinite decibel value is shown as "NA" instead of the format's infinity symbol.
			double gainValue = GainTools.toDecibel(coeffs.get(i));
			String formattedValue = format.format(gainValue);
			if (Double.isInfinite(gainValue)) {
				formattedValue = "NA"; //$NON-NLS-1$
			}
			// Defective wins over deactivated: a channel in both lists gets Fail.
			EnumResult result = EnumResult.Pass;
			if (cs.isDefective) {
				result = EnumResult.Fail;
			} else if (cs.isDeactivated) {
				result = EnumResult.Unkown;
			}
			// The displayed channel number is one-based while the lists are matched against the
			// zero-based index.
			dataTable[i] = new Object[] { cs, String.valueOf(i + 1), formattedValue, result };
		}
		// setDataTable replaces all rows; the cast below expects column 0's renderer to be the
		// AmplitudeBalancingBooleanTableRender supplied by createCheckboxTableCellRenderer.
		getTable().setDataTable(dataTable);
		// Pass the measure mode to the renderer of the activation column
		AmplitudeBalancingBooleanTableRender ambtr = (AmplitudeBalancingBooleanTableRender) table.getColumnModel()
				.getColumn(0).getCellRenderer();
		ambtr.setEnumMeasureMode(enumMeasureMode);
		repaint();
	}

	/**
	 * Inits the components.
	 */
	private void initComponents() {
		// The slider pane fills the whole central panel through the CENTER slot of the
		// BorderLayout.
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getCentralPanel().setBorder(null);
		getCentralPanel().setEmptyInsets();
		getCentralPanel().add(getSliderPane(), BorderLayout.CENTER);
		getCentralPanel().setPreferredSize(new Dimension(512, 500));
	}

	/**
	 * <p>
	 * Gets the pane with the scroller.
	 * </p>
	 * 
	 * @return the pane with the scroller
	 */
	public CVSliderLayeredPane<CVSliderTable> getSliderPane() {
		// Lazily created; getTable also uses this pane as the table's scroller.
		if (sliderPane == null) {
			sliderPane = new CVSliderLayeredPane<CVSliderTable>();
			sliderPane.setPreferredSize(new Dimension(512, 450));
			sliderPane.getScrollPane().setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
			sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
			sliderPane.getScrollPane().setViewportBorder(null);
		}
		return sliderPane;
	}

	/**
	 * The Class AmplitudeBalancingTable.
	 */
	public class AmplitudeBalancingTable extends CVSliderTable {

		/** The drag/click distinction. */
		boolean pressed;

		/**
		 * Last row toggled by a click; only written into the log messages, -1 until the first
		 * toggle.
		 */
		int currSRow = -1;

		/**
		 * Instantiates a new amplitude balancing table.
		 * 
		 * @param sliderPane
		 *            the slider pane
		 */
		public AmplitudeBalancingTable(CVSliderLayeredPane<?> sliderPane) {
			super((CVSliderLayeredPane) sliderPane, true, true);
		}

		/**
		 * Instantiates a new amplitude balancing table.
		 * 
		 * @param sliderPane
		 *            the slider pane
		 * @param dataTable
		 *            the data table
		 * @param columnNames
		 *            the column names
		 */
		public AmplitudeBalancingTable(CVSliderLayeredPane<?> sliderPane, Object[][] dataTable, String[] columnNames) {
			super((CVSliderLayeredPane) sliderPane, dataTable, columnNames, true, true);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Column 0 reports ChannelState, the other columns keep the superclass class.
			return columnIndex == columnActivated ? ChannelState.class : super.getColumnClass(columnIndex);
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// No cell editor ever opens; activation changes only come from processMouseEvent,
			// switchAllActivations and setActivatedElement.
			return false;
		}

		protected CVCheckboxTableCellRenderer createCheckboxTableCellRenderer() {
			// Starts in MeasureDone mode; setCoeffs replaces the mode on every refresh.
			return new AmplitudeBalancingBooleanTableRender(MeasureNPoints.EnumMeasureMode.MeasureDone);
		}

		protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
			return new CVTableHeaderUnitRenderer(EnumUnit.NONE, EnumUnit.DECIBEL);
		}

		@Override
		protected void processMouseEvent(MouseEvent e) {
			// Getting state
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			// Manage press
			if (SwingUtilities.isLeftMouseButton(e) && row != -1) {
				pressed = e.getID() == MouseEvent.MOUSE_RELEASED;
				// Detect single click on row checkbox
				if (pressed && col == columnActivated) {
					currSRow = row;
					ChannelState newCs = (ChannelState) super.getModel().getValueAt(row, col);
					newCs.isDeactivated = !newCs.isDeactivated;
					if (newCs.isDeactivated) {
						// Each toggle is logged to the root logger with the row index and the
						// current time in milliseconds.
						Logger.getLogger("").info( //$NON-NLS-1$
								"COMMAND Equipment_ProbePA_AmplitudeBalancing_Info_element_Unselection " //$NON-NLS-1$
										+ Integer.class.getName() + " " + currSRow + " TIME " //$NON-NLS-1$ //$NON-NLS-2$
										+ System.currentTimeMillis());
					} else {
						Logger.getLogger("").info( //$NON-NLS-1$
								"COMMAND Equipment_ProbePA_AmplitudeBalancing_Info_Element_Selection " //$NON-NLS-1$
										+ Integer.class.getName() + " " + currSRow + " TIME " //$NON-NLS-1$ //$NON-NLS-2$
										+ System.currentTimeMillis());
					}
					super.getModel().setValueAt(newCs, row, col);
				}
			}
			super.processMouseEvent(e);
		}

		/**
		 * Switch all activation status (check all other uncheck all).
		 *
		 * @param activated
		 *            the new all activations
		 */
		@Override
		public void switchAllActivations(boolean activated) {
			// Sets only the deactivated flag on every row; the defective flag and the result
			// column are left as they are.
			int maxRow = getRowCount();
			for (int i = 0; i < maxRow; i++) {
				ChannelState newCs = (ChannelState) super.getModel().getValueAt(i, columnActivated);
				newCs.isDeactivated = !activated;
				super.getModel().setValueAt(newCs, i, columnActivated);
			}
		}

		/**
		 * The method for update general column checking state from all rows values.
		 *
		 * @return the all checkbox state
		 * @see priroVio.gui.table.CVSliderTable#getAllCheckboxState()
		 */
		@Override
		public ICheckboxStateFactory.EnumCheckboxState getAllCheckboxState() {
			// All active gives SELECTED_DEFAULT, all deactivated gives UNSELECTED_DEFAULT, and a
			// mix gives HALF_CHECKED. With no rows both flags stay true, and the first test wins
			// with SELECTED_DEFAULT.
			TableModel tableModel = this.getModel();
			ICheckboxStateFactory.EnumCheckboxState state = ICheckboxStateFactory.EnumCheckboxState.HALF_CHECKED;
			boolean isAllActivated = true;
			boolean isAllDeactivated = true;
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				ChannelState newCs = (ChannelState) super.getModel().getValueAt(i, columnActivated);
				if (newCs.isDeactivated) {
					isAllActivated = false;
				} else {
					isAllDeactivated = false;
				}
			}

			if (isAllActivated) {
				state = ICheckboxStateFactory.EnumCheckboxState.SELECTED_DEFAULT;
			} else if (isAllDeactivated) {
				state = ICheckboxStateFactory.EnumCheckboxState.UNSELECTED_DEFAULT;
			}
			return state;
		}
	}

	/**
	 * Ties each result to its localized label key; Unkown is used for deactivated channels and for
	 * the placeholder row.
	 */
	public static enum EnumResult implements IResourcePropertyKey {
		Pass(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_PASS), // PASS
		Fail(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_FAIL), // FAIL
		Unkown(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_UNKOWN);
		IResourcePropertyKey key;

		private EnumResult(IResourcePropertyKey key) {
			this.key = key;
		}

		public IResourcePropertyKey getKey() {
			return key;
		}

		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}

	}

	/**
	 * Inner, non-static class, so instances need an enclosing popup; its fields are changed in
	 * place by every activation path.
	 */
	public class ChannelState {
		public boolean isDefective;
		public boolean isDeactivated;

		public ChannelState(boolean isDefective, boolean isDeactivated) {
			this.isDefective = isDefective;
			this.isDeactivated = isDeactivated;
		}
	}

	/**
	 * Draws a ChannelState as a checkbox that is checked while the channel is not deactivated.
	 */
	public static class AmplitudeBalancingBooleanTableRender extends CVCheckboxTableCellRenderer {

		private MeasureNPoints.EnumMeasureMode enumMeasureMode;

		/**
		 * Instantiates a new boolean table renderer.
		 * 
		 * @param text
		 *            the text
		 * @param selected
		 *            the selected
		 */
		public AmplitudeBalancingBooleanTableRender(String text, boolean selected) {

		}

		public AmplitudeBalancingBooleanTableRender(MeasureNPoints.EnumMeasureMode enumMeasureMode) {
			// Delegates to the two-argument constructor, then stores the mode.
			this("", true); //$NON-NLS-1$
			this.enumMeasureMode = enumMeasureMode;
		}

		public void setEnumMeasureMode(MeasureNPoints.EnumMeasureMode enumMeasureMode) {
			this.enumMeasureMode = enumMeasureMode;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// The value must be a ChannelState; the superclass receives a Boolean instead.
			ChannelState cs = (ChannelState) value;
			return super.getTableCellRendererComponent(table, !cs.isDeactivated, isSelected, hasFocus,
					row, column);
		}
	}

	/**
	 * Counts defective rows as active as long as they are not deactivated; an empty model disables
	 * OK.
	 */
	private void switchButtonFromModel(TableModel model) {
		boolean isAllDeactivated = true;
		for (int i = 0; i < model.getRowCount(); i++) {
			ChannelState actualCs = (ChannelState) model.getValueAt(i, columnActivated);
			if (!actualCs.isDeactivated) {
				isAllDeactivated = false;
			}
		}
		getBtnOk().setEnabled(!isAllDeactivated);
	}

	public JCheckBox getSelectAllCheckbox() {
		// Relies on column 0's header renderer being a CVTableHeaderCheckboxCellRenderer.
		CVTableHeaderCheckboxCellRenderer headerRender = (CVTableHeaderCheckboxCellRenderer) getTable()
				.getColumnModel().getColumn(columnActivated).getHeaderRenderer();
		return headerRender.getCheckbox();
	}

	public void onCheckboxClick() {
		// If every row is active, all are deactivated; otherwise all are activated. E.g. three
		// rows with one deactivated gives isAllActivated false, so switchAllActivations(true)
		// reactivates all three.
		getTable().switchAllActivations(!isAllActivated(getTable().getModel()));
	}

	/**
	 * Returns true for an empty model.
	 */
	public boolean isAllActivated(TableModel tableModel) {
		boolean isAllActivated = true;
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			ChannelState actualCs = (ChannelState) tableModel.getValueAt(i, columnActivated);
			if (actualCs.isDeactivated) {
				isAllActivated = false;
			}
		}
		return isAllActivated;
	}

	public void setActivatedElement(int index, boolean isActivated) {
		AmplitudeBalancingTable myTable = getTable();

		// Reads from the model but writes through the table's setValueAt, which takes view
		// coordinates; with no sorting they match the model index.
		ChannelState newCs = (ChannelState) myTable.getModel().getValueAt(index, columnActivated);
		newCs.isDeactivated = !isActivated;
		myTable.setValueAt(newCs, index, columnActivated);
	}

}
