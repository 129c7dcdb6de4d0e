/*
 * Lays out a measurement selection form with a two-button selector for how measurements are
 * organised, category and application combo boxes, and identity, cursor, gate and unit combo
 * boxes. A multi-line description label sits below them. Each control is created lazily by its
 * getter and cached in a field, and the constructor's layout step calls every getter, so all
 * controls exist once construction finishes. Widths come from static values read once from the
 * edition bars resource manager. The panel only builds and hands out controls and attaches no
 * listeners, so filling them and reacting to changes happens in calling code.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.CVEnumSliderComboBox;
import priroVio.gui.comboBox.ComboBoxFactory;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Insets;

public class UiCaptureMeasurement extends CVPanel {

	private CVEnumComboBox<CaptureMeasCategory> cbxCategories;
	private CVEnumComboBox<CaptureMeasApplication> cbxApplication;
	private CVEnumSliderComboBox<CaptureMeasIdentite> cbxIdentite;
	private ACVComboBox<Integer> cbxGates;
	private CVEnumComboBox<CaptureMeasCurseur> cbxCursors;
	private CVEnumComboBox<EnumUnit> cbxUnit;
	private ACVLabel lblDesc;
	private CVSelectorGroup<CaptureMeasType> representationSelector;
	
	// TODO move static sizes to another place
	private static int mesurementTableWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableWidth),
			buttonWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableButtonWidth),
			cbbWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableCbbWidth),
			typeCbbWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableCbbTypeWidth),
			unitCbbWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableCbbUnitWidth),
			gateCbbWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableCbbGateWidth),
			cursorCbbWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.PopupIndications.MesurementTableCbbCursorWidth);
	
	
	public UiCaptureMeasurement() {
		
		initComponents();
	}

	private void initComponents() {
		setBorder(null);
		Insets inset = getCentralInsets();
		
		setLayout(new BorderLayout(0, 0));
		// Five columns and four rows; only the fifth column gets a non-zero weight (1), while the
		// other columns and all rows get 0.
		int[] cols = {0, 0, 0, 0, 1};
		int[] rows = {0, 0, 0, 0};
		double[] cws = {0, 0, 0, 0, 1};
		double[] rws = {0, 0, 0, 0};
		
		CVMatrixPanel panel = new CVMatrixPanel(cols, rows, cws, rws);
		panel.setDefaultInsets(inset);
		panel.setOpaque(true);

		panel.addComponent(createLabelParameterBold(createLS(LocalizedResources.General.Measurements.LBL_ORGANIZED)), 0,0,1,1, 17);
		panel.addComponent(getRepresentationSelectorGroup(), 1,0, 1, 1, 10, 1);
		
		
		panel.addComponent(createLabelParameterBold(createLS(LocalizedResources.General.Measurements.LBL_SELECTION)), 0,1,1,1, 10);
		// The category and application boxes are both placed at column 1, row 1, so they occupy
		// the same cell.
		panel.addComponent(getCbxCategories(), 1,1,1,1, 17, 0);
		panel.addComponent(getCbxApplication(), 1,1,1,1, 17, 0);
		
		panel.addComponent(createLabelParameterBold(createLS(LocalizedResources.General.Measurements.LBL_MEASUREMENTS)), 0,2,1,1, 17, 1);
		panel.addComponent(getCbxIdentite(), 1,2,1,1, 10, 0);
		// The cursor and gate boxes likewise share column 2, row 2.
		panel.addComponent(getCbxCursor(), 2,2,1,1, 17, 0);
		panel.addComponent(getCbxGates(), 2,2,1,1, 17, 0);
		panel.addComponent(getCbxUnit(), 3,2,1,1, 17, 0);
		
		// Spans cols.length columns, all five, so the description takes the whole bottom row.
		panel.addComponent(getLblDesc(), 0, 3, cols.length, 1, 17, 1);
		
		
		// In the NORTH region the form keeps its preferred height at the top and stretches only
		// horizontally.
		add(panel, BorderLayout.NORTH);
	}


	public CVSelectorGroup<CaptureMeasType> getRepresentationSelectorGroup() {
		if (representationSelector == null) {
			// The first call creates the selector over CaptureMeasType and adds one button for
			// Categories and one for Applications, each with the resource-driven button width.
			representationSelector = createSelectorGroup(CaptureMeasType.class, IGui.EAlignment.LEFT, false); 
			representationSelector.setButtonWidth(buttonWidth);
			representationSelector.addButton(CaptureMeasType.Categories, createLS(LocalizedResources.General.Measurements.LBL_MEAS_CAT));
			representationSelector.addButton(CaptureMeasType.Applications, createLS(LocalizedResources.General.Measurements.LBL_MEAS_APP));
			// Shows both buttons, matching the two added just above.
			representationSelector.setNbVisibleButtons(2);
		}
		return representationSelector;
	}

	public ICVButtonGroup<CaptureMeasType> getRepresentationSelector() {
		// Returns the selector's button group, which the popup exposes as getOrganizeSelector.
		return getRepresentationSelectorGroup().getGroupButtons();
	}

	public CVEnumComboBox<CaptureMeasCategory> getCbxCategories() {
		if (cbxCategories == null) {
			cbxCategories = createEnumCombobox(CaptureMeasCategory.class, IGui.ESize.SMALL, typeCbbWidth, false, ACVComboBox.ArrowDirection.DOWN); 
		}
		return cbxCategories;
	}

	public CVEnumComboBox<CaptureMeasApplication> getCbxApplication() {
		if (cbxApplication == null) {
			cbxApplication = createEnumCombobox(CaptureMeasApplication.class, IGui.ESize.SMALL, typeCbbWidth, false, ACVComboBox.ArrowDirection.DOWN); 
		}
		return cbxApplication;
	}

	public CVEnumSliderComboBox<CaptureMeasIdentite> getCbxIdentite() {
		if (cbxIdentite == null) {
			// Slider combo sized by cbbWidth. The 200 after it is a fixed value and does not come
			// from the resource manager like the other widths.
			cbxIdentite = createEnumSliderCombobox(CaptureMeasIdentite.class, IGui.ESize.SMALL, cbbWidth, 200, false, ACVComboBox.ArrowDirection.DOWN); 
		}
		return cbxIdentite;
	}

	public ACVComboBox<Integer> getCbxGates() {
		if (cbxGates == null) {
			int widthComboBox = gateCbbWidth;
			IComboBoxListCellRenderer<Integer> boxListCellRenderer = new ComboBoxListCellRenderer<Integer>() {
				@Override
				public ILocalizedString getTextFor(Integer gateId) {
					// A null item renders as an empty string. Any other id renders as the gate
					// name that CVModelUtilities returns for it.
					if(gateId == null)
						return LocalizedStringEmpty.INSTANCE;
					return CVModelUtilities.getGateName(gateId);
				};
			};
			cbxGates = ComboBoxFactory.getSingleton().createComboBox(boxListCellRenderer, IGui.ESize.SMALL, widthComboBox, false, ACVComboBox.ArrowDirection.DOWN); 
			// Starts with a single entry, gate 0, so only that gate can be chosen until another
			// list model is set.
			cbxGates.setListModel(new CVCbbListModel<Integer>(new Integer[] {0}));
			
		}
		return cbxGates;
	}

	public CVEnumComboBox<CaptureMeasCurseur> getCbxCursor() {
		if (cbxCursors == null) {
			cbxCursors = createEnumCombobox(CaptureMeasCurseur.class, IGui.ESize.SMALL, cursorCbbWidth, false, ACVComboBox.ArrowDirection.DOWN); 
		}
		return cbxCursors;
	}

	public CVEnumComboBox<EnumUnit> getCbxUnit() {
		if (cbxUnit == null) {
			// Lists the values of EnumUnit at the unit column width.
			cbxUnit = createEnumCombobox(EnumUnit.class, IGui.ESize.SMALL, unitCbbWidth, false, ACVComboBox.ArrowDirection.DOWN); 
		}
		return cbxUnit;
	}

	
	public ACVLabel getLblDesc() {
		if (lblDesc == null) {
			// Starts empty and wraps at the table width minus padding on both sides; a table width
			// of 400 with a padding of 12 gives 376.
			lblDesc = createLabelMultiLine(LocalizedStringEmpty.INSTANCE, mesurementTableWidth-(getPaddingWidth()*2)); 
		}
		return lblDesc;
	}


}
