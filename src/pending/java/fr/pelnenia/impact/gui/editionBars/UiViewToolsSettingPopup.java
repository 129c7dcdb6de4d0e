/*
 * Settings popup that stacks eight localized checkboxes for view display options in a
 * single-column matrix panel inside the content area. initIHM calls the base initialisation, sets
 * the title, hides the cancel button and then adds one checkbox per row. Each checkbox and the
 * panel are created on the first call to their getter and cached, so callers that read or set the
 * options get the same instances that are displayed. This class attaches no listeners, so what a
 * checked box does is left to the code using the getters.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

/**
 * Settings popup for the view tools
 *
 */
public class UiViewToolsSettingPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Static, so it is looked up once when the class loads; the title in initIHM fetches the
	 * bundle again at call time.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	private ImpactMatrixPanel panelCenter;
	/**
	 * Every checkbox field stays null until its getter runs.
	 */
	private ImpactCheckBox chbGatesDisplay;
	private ImpactCheckBox chbDacDisplay;
	private ImpactCheckBox chbFftInfoDisplay;
	private ImpactCheckBox chbCursorsLabelsDisplay;
	private ImpactCheckBox chbCursorsInfoDisplay;
	private ImpactCheckBox chbEnhancedMissingDataDisplay;
	private ImpactCheckBox chbZoomLinked;
	private ImpactCheckBox chbPaletteShowed;
	
	@Override
	public void initIHM() {
		super.initIHM();

		setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS));
		// Only the validation button remains visible.
		getBtnAnnuler().setVisible(false);

		
		// The counter is incremented before each add, so the checkboxes fill rows 0 to 7 in the
		// order written. Reordering them means moving whole blocks. FFT is last here even though
		// its getter comes third.
		int curRow = 0;

		// chbGatesDisplay
		getPanelCenter().addComponent(getChbGatesDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);

		// chbDacDisplay
		++curRow;
		// Like every row, this spans 2 columns and 1 row and is anchored WEST, so the labels line
		// up on the left.
		getPanelCenter().addComponent(getChbDacDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);
		
		// chbCursorsLabelsDisplay
		++curRow;
		getPanelCenter().addComponent(getChbCursorsLabelsDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);

		// chbCursorsInfoDisplay
		++curRow;
		getPanelCenter().addComponent(getChbCursorsInfoDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);
		
		// chbEnhancedMissingDataDisplay
		++curRow;
		getPanelCenter().addComponent(getChbEnhancedMissingDataDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);
		
		// chbZoomLinkedDisplay
		++curRow;
		getPanelCenter().addComponent(getChbZoomLinkedDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);

		// chbPaletteShowedDisplay
		++curRow;
		getPanelCenter().addComponent(getChbPaletteShowedDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);
		
		// chbFftInfoDisplay
		++curRow;
		getPanelCenter().addComponent(getChbFftInfoDisplay(), 0, curRow, 2, 1, GridBagConstraints.WEST);

		
		// The panel is added only after it is filled, and sits in the CENTER of the content panel.
		getContentPanel().add(getPanelCenter(), BorderLayout.CENTER);
	}

	public ImpactCheckBox getChbGatesDisplay() {
		if (chbGatesDisplay == null) {
			chbGatesDisplay = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_GATES_DISPLAY));
		}
		return chbGatesDisplay;
	}

	public ImpactCheckBox getChbDacDisplay() {
		if (chbDacDisplay == null) {
			// The label comes from the TCG-curve display key.
			chbDacDisplay = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_TCG_CURVE_DISPLAY));
		}
		return chbDacDisplay;
	}
	public ImpactCheckBox getChbFftInfoDisplay() {
		if (chbFftInfoDisplay == null) {
			chbFftInfoDisplay = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_FFT_INFO_DISPLAY));
		}
		return chbFftInfoDisplay;
	}

	public ImpactCheckBox getChbCursorsLabelsDisplay() {
		if (chbCursorsLabelsDisplay == null) {
			chbCursorsLabelsDisplay = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_CURSORS_Labels_DISPLAY));
		}
		return chbCursorsLabelsDisplay;
	}	
	public ImpactCheckBox getChbCursorsInfoDisplay() {
		if (chbCursorsInfoDisplay == null) {
			chbCursorsInfoDisplay = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_CURSORS_INFO_DISPLAY));
		}
		return chbCursorsInfoDisplay;
	}
	
	public ImpactCheckBox getChbEnhancedMissingDataDisplay() {
		if (chbEnhancedMissingDataDisplay == null) {
			chbEnhancedMissingDataDisplay = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_MISSING_DATA_DISPLAY));
		}
		return chbEnhancedMissingDataDisplay;
	}
	
	public ImpactCheckBox getChbZoomLinkedDisplay() {
		if (chbZoomLinked == null) {
			// The getter name ends in ZoomLinkedDisplay, but the field it fills is chbZoomLinked.
			chbZoomLinked = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_ZOOM_LINK_DISPLAY));
		}
		return chbZoomLinked;
	}
	
	public ImpactCheckBox getChbPaletteShowedDisplay() {
		if (chbPaletteShowed == null) {
			chbPaletteShowed = UiFactory.createCheckBox(new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.ViewTools.VIEW_TOOLS_SETTINGS_PALETTE_SHOWED_DISPLAY));
		}
		return chbPaletteShowed;
	}
	
	/**
	 * This method initializes panelCenter
	 * 
	 * @return ImpactMatrixPanel
	 */
	public ImpactMatrixPanel getPanelCenter() {
		if (panelCenter == null) {
			
			// One column width and one row height of 0 are given, while initIHM places rows up to
			// 7 and spans of 2 columns.
			int[] columnWidths = {0};
			int[] rowHeights = {0};
			
			panelCenter = new ImpactMatrixPanel(columnWidths, rowHeights);
		}
		return panelCenter;
	}
}
