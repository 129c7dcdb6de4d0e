/*
 * Popup that shows an editor pane at the top and, below it, a scrollable table of grid
 * verification measures. Construction lays out both areas and hides the cancel button, but no
 * table exists until setTable is called. Each call to setTable builds a new table from the given
 * data and puts it in the slider pane in place of the previous one.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableHeaderUnitRenderer;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * UI of measure table pop up
 */
public class UiGridVerificationMeasureTablePopupInfo extends ACVPopup {

	private CVSliderLayeredPane<CVSliderTable> sliderPane;
	private CVEditorPane parametersInfoPane;
	private CVSliderTable table;

	/**
	 * Create the pop up.
	 */
	public UiGridVerificationMeasureTablePopupInfo() {
		super(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.TTL_GRID_VERIFICATION_TABLE), 600);

		initComponents();

	}

	/**
	 * init components of the widget
	 */
	private void initComponents() {
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getCentralPanel().setBorder(null);
		getCentralPanel().setEmptyInsets();
		getCentralPanel().add(getParametersInfoPane(), BorderLayout.NORTH);
		// The slider pane takes the CENTER region, so it gets the height left after the editor
		// pane in NORTH.
		getCentralPanel().add(getSliderPane(), BorderLayout.CENTER);

		getBtnCancel().setVisible(false);
	}

	/**
	 * get the parameter info of the pop up
	 * 
	 * @return CVEditorPane
	 */
	public CVEditorPane getParametersInfoPane() {
		if (parametersInfoPane == null) {
			parametersInfoPane = getUiFactory().getPanelFactory().createEditorPane();
		}
		return parametersInfoPane;
	}

	/**
	 * get the CVSliderLayeredPane
	 * 
	 * @return CVSliderLayeredPane<CVSliderTable>
	 */
	public CVSliderLayeredPane<CVSliderTable> getSliderPane() {
		if (sliderPane == null) {
			sliderPane = new CVSliderLayeredPane<CVSliderTable>();
			sliderPane.setPreferredSize(new Dimension(getPopupWidth(), 450));
			// The slider pane is first built during construction, so GekkoUtil.getFrame() must
			// already return a frame when this popup is created.
			sliderPane.getScrollPane().setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
			sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
			sliderPane.getScrollPane().setViewportBorder(null);
		}
		return sliderPane;
	}

	/**
	 * set the table to the CVSliderLayeredPane
	 * 
	 * @param dataTable : data table of results
	 * @param columnNames : column names of the table
	 */
	public void setTable(Object[][] dataTable, String[] columnNames) {
		// A new table is built on every call. Its header renderer is overridden to show millimetre
		// and percent units.
		table = new CVSliderTable(getSliderPane(), dataTable, columnNames, false, false) {

			@Override
			protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
				return new CVTableHeaderUnitRenderer(EnumUnit.MILIMETER, EnumUnit.PERCENT);
			}
		};

		// With more than five columns, automatic resizing is turned off, so the columns keep their
		// widths instead of being squeezed into the view. For example, 6 names turn it off, while
		// 5 names leave the default mode.
		if (columnNames.length > 5) {
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		// Column 0 is read here, so columnNames needs at least one entry. That column is kept at
		// 160 px or wider.
		table.getColumnModel().getColumn(0).setMinWidth(160);
		// Only one row can be selected at a time, and selecting a column is not allowed.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setColumnSelectionAllowed(false);

		// Setting the new table as the view replaces whatever table was shown before, and repaint
		// refreshes the popup.
		getSliderPane().setView(table);
		repaint();

	}
}
