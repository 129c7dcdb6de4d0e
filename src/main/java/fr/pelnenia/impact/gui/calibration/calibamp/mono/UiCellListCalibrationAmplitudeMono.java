/*
 * Shows calibration points in a scrolling slider list above a separator and a toolbar. The toolbar
 * has delete, add and edit buttons on the left and a DAC/TCG selector on the right. Each part is
 * built lazily and cached, and initComponents builds them in a set order. getCellPane is reached
 * first, and it stores its pane before asking getList for the view. The list's constructor calls
 * getCellPane again, and because the field is already set it returns that pane. One renderer
 * instance is shared by the list and outside callers.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.slider.CVSliderLayeredPane;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;

import javax.swing.JList;

public class UiCellListCalibrationAmplitudeMono extends CVPanel {
	private ACVIconButton btnDelete;
	private ACVIconButton btnAddPoint;
	private ACVIconButton btnEdit;

	private JList<IDacPoint> list;
	private UiCellListCalibrationAmplitudeRenderer renderer;
	private CVSliderLayeredPane<JList<IDacPoint>> cellPane;
	private CVMatrixPanel panel;
	private CVSelectorGroup<EnumDisplayDac> dacTcgSelector;

	/**
	 * Create the panel.
	 */
	public UiCellListCalibrationAmplitudeMono ( ) {
		initComponents();
	}

	public ACVIconButton getBtnDelete ( ) {
		if ( btnDelete == null ) {
			btnDelete = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.SMALL,
                    IconResources.CentralPanel.Button.Delete
            );
		}
		
		return btnDelete;
	}
	
	public ACVIconButton getBtnAddPoint ( ) {
		if ( btnAddPoint == null ) {
			btnAddPoint = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.SMALL,
                    IconResources.CentralPanel.Button.Plus
            );
		}
		
		return btnAddPoint;
	}
	
	public final ACVIconButton getBtnEditPoint ( ) {
		if ( btnEdit == null ) {
			btnEdit = getUiFactory().getIconButtonFactory().createIconButton(
                    IGui.ESize.SMALL,
                    IconResources.CentralPanel.Button.Edit
            );
		}
		
		return btnEdit;
	}
	
	/**
	 * The selector is built once with the DAC button first and the TCG button second, each
	 * labelled from this panel's bundle.
	 */
	public CVSelectorGroup<EnumDisplayDac> getDacTcgSelectorGrp ( ) {
		if ( dacTcgSelector == null ) {
			dacTcgSelector = createSelectorGroup(
                    EnumDisplayDac.class,
                    IGui.EAlignment.RIGHT,
                    false
            );

			dacTcgSelector.addButton ( EnumDisplayDac.DAC, new LocalizedString(
                                                                    getBundle(),
                                                                    LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC
                                                                )
            );
			dacTcgSelector.addButton ( EnumDisplayDac.TCG, new LocalizedString(
                                                                    getBundle(),
                                                                    LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_TCG
                                                                )
            );
		}
		
		return dacTcgSelector;
	}
	
	/**
	 * Returns the button group behind the selector, so callers can read or listen to the DAC/TCG
	 * choice.
	 */
	public ICVButtonGroup<EnumDisplayDac> getDacTcgSelector ( ) {
		return getDacTcgSelectorGrp().getGroupButtons();
	}

	public UiCellListCalibrationAmplitudeRenderer getRenderer ( ) {
		if ( renderer == null ) {
			renderer = new UiCellListCalibrationAmplitudeRenderer ( );
		}
		
		return renderer;
	}
	
	public JList<IDacPoint> getList ( ) {
		if ( list == null ) {
			// The anonymous subclass supplies the cached renderer. This makes the list draw with
			// the same instance that getRenderer gives outside callers, such as the outer screen
			// that sets its support.
			list = new CVSliderList<IDacPoint> ( getCellPane(), false ) {
				@Override
				protected ACVListCellRenderer<IDacPoint> createListCellRenderer ( ) {
					return UiCellListCalibrationAmplitudeMono.this.getRenderer();
				}
			};
		
		}
		
		return list;
	}
	
	public CVSliderLayeredPane<JList<IDacPoint>> getCellPane ( ) {
		if ( cellPane == null ) {
			// The field is assigned before setView calls getList. Otherwise getList's own call to
			// getCellPane would find it null and build a second pane.
			cellPane = new CVSliderLayeredPane<JList<IDacPoint>> ( );
			// Registers the application frame's numeric popup as the scroll pane's priority
			// component.
			cellPane.getScrollPane().setPriorityComponent ( GekkoUtil.getApplication().getFrame().getNumericPopup() );
			cellPane.setBorder ( null );
			cellPane.setOpaque ( false );
			
			cellPane.setView ( getList() );
		}
		
		return cellPane;
	}

	public CVMatrixPanel getPanel ( ) {
		if ( panel == null ) {
			panel = getUiFactory().getPanelFactory().createHeightResizablePanel(
                    getFixedWidth(),
                    ACVPanel.EnumPanelState.BORDERLESS
            );
			panel.setDefaultInsets ( getCentralInsets() );
		}
		
		return panel;
	}

	private void initComponents ( ) {
		// A single column of weight 1.0. Row 0, the list pane, has the only vertical weight, so
		// the separator and toolbar rows keep their natural height.
		final int columnWidths[] = new int [] { 0 };
		final int rowHeights [] = new int [] { 0, 0, 0 };
		final double columnWeights [] = new double [] { 1.0 };
		final double rowWeights [] = new double [] { 1.0, 0.0, 0.0 };

		this.setLayout ( columnWidths, rowHeights, columnWeights, rowWeights );
		this.addComponent ( getCellPane(), 0, 0 );
		
		this.addHSeparator ( 0, 1, 2 );
		
		this.addComponent ( getPanel(), 0, 2 );
		
		// Three buttons are added to the left of toolbar row 0 and the selector to its right.
		getPanel().getRow ( 0 ).addLeft ( getBtnDelete() );
		getPanel().getRow ( 0 ).addLeft ( getBtnAddPoint() );
		getPanel().getRow ( 0 ).addLeft ( getBtnEditPoint() );
		getPanel().getRow ( 0 ).addRight ( getDacTcgSelectorGrp() );
	}
}
