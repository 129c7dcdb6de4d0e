/*
 * Popup that shows a DAC information table inside a scrollable slider pane, with the Cancel button
 * hidden. The pane is created lazily and reused. Each call to setTable builds a new table from the
 * given rows and column names and sets it as the pane's view.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized._E;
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
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

public final class UiDACPopupInfo extends ACVPopup {

  private CVSliderLayeredPane<CVSliderTable> sliderPane;

  /** The static resource bundle. */
  public static final IResourceBundle popUpBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

  /** The displayed table. */
  private CVSliderTable table;

  /** The label containing the current transducer name */
  private JLabel lblTransducerName;

  /**
   * Creates the new ui DAC popup
   */
  public UiDACPopupInfo() {
    super(_E.MPTY, 520);
    initComponents();
  }

  /** Initializes the components. */
  private void initComponents() {

    // The layout is borderless with no insets, and the slider pane fills the center at a preferred
    // size of 512 by 500.
    getCentralPanel().setLayout(new BorderLayout(0, 0));
    getCentralPanel().setBorder(null);
    getCentralPanel().setEmptyInsets();
    getCentralPanel().add(getSliderPane(), BorderLayout.CENTER);
    getCentralPanel().setPreferredSize(new Dimension(512, 500));
    // Only the OK button remains, and its presenter closes the popup.
    getBtnCancel().setVisible(false);
  }

  /** @return the slider pane */
  protected CVSliderLayeredPane<CVSliderTable> getSliderPane() {
    // Created on first use, so initComponents and setTable work on the same pane.
    if (sliderPane == null) {
      this.sliderPane = new CVSliderLayeredPane<>();
      this.sliderPane.setPreferredSize(new Dimension(512, 500));
      // The frame's numeric popup is given priority in the scroll pane.
      this.sliderPane.getScrollPane().setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
      this.sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
      this.sliderPane.getScrollPane().setViewportBorder(null);
    }
    return sliderPane;
  }

  /**
   * Method getter for the name of the transducer
   */
  public JLabel getLblTransducerName() {
    // Created lazily through the inherited parameter-label factory.
    if (this.lblTransducerName == null) {
      this.lblTransducerName = createLabelParameter();
    }
    return lblTransducerName;
  }

  public void setTable(final Object[][] dataTable, final String[] columnNames) {
    // A new table replaces any earlier one. The false flags are passed through to the slider table
    // unchanged.
    this.table = new CVSliderTable(getSliderPane(), dataTable, columnNames, false, false) {

      protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
        // The header renderer gets a fixed set of units: none, microseconds, millimetres, inches
        // and decibels.
        return new CVTableHeaderUnitRenderer(EnumUnit.NONE, EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DECIBEL);
      }
    };

    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Only one row can be selected at a time, and the first column is capped at 56 pixels wide.
    table.getColumnModel().getColumn(0).setMaxWidth(56);
    table.setColumnSelectionAllowed(false);
    getSliderPane().setView(table);
    // Repaints so the new table shows at once.
    this.repaint();
  }
}
