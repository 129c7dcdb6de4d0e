/*
 * Builds a popup for TOFD tool settings: a grid of labelled controls for mode, type, detection and
 * phase, plus three numeric fields with unit labels. The constructor passes a localized title and
 * a configured height to the base popup, then initComponents lays out the central panel. Each
 * control is created lazily by its getter on first call and cached in a field, so the layout and
 * any caller of a getter share one instance. Two nested enums give the detection and phase combos
 * their entries and localized resource keys.
 */
package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;
import java.util.Arrays;

import javax.swing.border.EmptyBorder;

public class UiTofdToolsSettingsPopup extends ACVPopup
{
	// Mode
	private ACVLabel modeLabel;
	private CVSelectorGroup<EnumTofdToolMode> modeSelector;

	// Type
	private ACVLabel typeLabel;
	/**
	 * Both type combos are placed in the same grid cell by initComponents.
	 */
	private CVEnumComboBox<EnumTofdCalibrationType> calibrationTypeCombo;
	private CVEnumComboBox<EnumTofdStraighteningType> straighteningTypeCombo;

	// Detection
	private ACVLabel detectionLabel;
	private CVEnumComboBox<EnumDetection> detectionCombo;

	// Phase
	private ACVLabel phaseLabel;
	private CVEnumComboBox<EnumPhase> phaseCombo;

	// Depth
	private ACVLabel depth1Label;
	private CVNumberTextField<Double> depth1Field;
	private UnitLabel depth1UnitLabel;

	//PCS
	private ACVLabel pcsLabel;
	private CVNumberTextField<Double> pcsField;
	private UnitLabel pcsUnitLabel;

	//Depth2
	private ACVLabel depth2Label;
	private CVNumberTextField<Double> depth2Field;
	private UnitLabel depth2UnitLabel;

	/**
	 * Wraps each EnumModeDetection value used here with its label key, and adds a CURSOR entry
	 * that has no detection mode.
	 */
	public enum EnumDetection implements IResourcePropertyKey
	{
		PIC_MAX(			   EnumModeDetection.PIC_MAX),
		PREMIER_PIC(		   EnumModeDetection.PREMIER_PIC),
		DERNIER_PIC(        EnumModeDetection.DERNIER_PIC),
		FRONT_MAX(          EnumModeDetection.FRONT_MAX),
		PREMIER_FRONT(      EnumModeDetection.PREMIER_FRONT),
		ZERO_MAX(           EnumModeDetection.ZERO_MAX),
		PREMIER_ZERO(       EnumModeDetection.PREMIER_ZERO),
		/**
		 * CURSOR has a null mode, so its label key must be passed explicitly rather than derived
		 * from the mode.
		 */
		CURSOR(null, LocalizedResources.Specific.Analysis.TofdTools.LBL_CURSOR);

		private final EnumModeDetection mode;
		private final IResourcePropertyKey key;

		EnumDetection(EnumModeDetection mode)
		{
			// Derives the label key from the mode through CVLangUtils, so the seven mode entries
			// need no explicit key.
			this(mode, CVLangUtils.getBundleKey(mode));
		}

		EnumDetection(EnumModeDetection mode, IResourcePropertyKey key)
		{
			this.mode = mode;
			this.key = key;
		}

		/**
		 * Scans all entries and compares modes by identity, returning null if none match. Each
		 * mode appears once, so the match is unique: fromMode(EnumModeDetection.ZERO_MAX) gives
		 * ZERO_MAX, and fromMode(null) gives CURSOR.
		 */
		public static EnumDetection fromMode(EnumModeDetection mode) {
			return Arrays.stream(values()).filter(v -> v.getMode() == mode).findAny().orElse(null);
		}

		public EnumModeDetection getMode() {
			return mode;
		}

		@Override
		public String getResourceKey() {
			// Delegates to the stored key, which the combo uses to display localized text.
			return key.getResourceKey();
		}
	}

	/**
	 * Phase choices for the phase combo, each bound to its own localized resource key, including
	 * an NA entry.
	 */
	public enum EnumPhase implements IResourcePropertyKey
	{
		POSITIVE(		LocalizedResources.Specific.Analysis.TofdTools.Phase.POSITIVE),
		NEGATIVE(		LocalizedResources.Specific.Analysis.TofdTools.Phase.NEGATIVE),
		POSITIVE_NEGATIVE(LocalizedResources.Specific.Analysis.TofdTools.Phase.POSITIVE_NEGATIVE),
		NEGATIVE_POSITIVE(LocalizedResources.Specific.Analysis.TofdTools.Phase.NEGATIVE_POSITIVE),
		NA(LocalizedResources.Specific.Analysis.TofdTools.Phase.NA);

		private final IResourcePropertyKey key;

		EnumPhase(IResourcePropertyKey key)
		{
			this.key = key;
		}

		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}
	}
	
	/**
	 * Static because it is an argument to super() in the constructor, where instance fields cannot
	 * yet be read; it is read once per class.
	 */
	private static final int popupHeight = (int) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.TofdProperty.Popup.PopupHeight);
	/**
	 * Instance initializers run after super() returns and before initComponents, so the combos
	 * created during layout already see this width.
	 */
	private final int widthComboBox = (int) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.TofdProperty.Popup.CbbWidth);

	public UiTofdToolsSettingsPopup()
	{
		super(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_SETTING_POPUP_TITLE), popupHeight);
		// Runs after super() because it fills the central panel supplied by the base popup.
		initComponents();
	}

	private void initComponents()
	{
		// row count
		int curRow = 0;
		
		// Insets
		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
		
		// Five grid columns: labels in 0, the right-hand controls from 2, numeric fields in 3 and
		// unit labels in 4. Columns 1 and 2 carry all the horizontal weight, so extra width widens
		// the gap between labels and controls.
		int cols[] = {0,100,100,0,0};
		
		int rows[] = toArrays(8,0);
		double cws[] = {0,1,1,0,0};
		double rws[] = toArrays(8,0.0);
		
		getCentralPanel().setTopView(true);
		
		getCentralPanel().setLayout(cols, rows, cws, rws);

		// Mode
		getCentralPanel().addComponent(getModeLabel(), 0, curRow);
		// The selector spans columns 2 to 4 and fills its cell in both directions, anchored to the
		// east.
		getCentralPanel().addComponent(getModeSelector(), 2, curRow, 3, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
		curRow++;

		// Type (both combos share the same cell)
		getCentralPanel().addComponent(getTypeLabel(), 0, curRow);
		// Both type combos use the identical cell (column 2, span 3, no fill), so they overlap in
		// the layout.
		getCentralPanel().addComponent(getCalibrationTypeCombo(), 2, curRow, 3, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		getCentralPanel().addComponent(getStraighteningTypeCombo(), 2, curRow, 3, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		curRow++;

		// Detection
		getCentralPanel().addComponent(getDetectionLabel(), 0, curRow);
		getCentralPanel().addComponent(getDetectionCombo(), 2, curRow, 3, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		curRow++;

		// Phase
		getCentralPanel().addComponent(getPhaseLabel(), 0, curRow);
		getCentralPanel().addComponent(getPhaseCombo(), 2, curRow, 3, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		curRow++;

		// Depth
		getCentralPanel().addComponent(getDepth1Label(), 0, curRow);
		// Numeric fields start at column 3 so that fields and unit labels line up in column 3 and
		// 4 across all three numeric rows.
		getCentralPanel().addComponent(getDepth1Field(), 3, curRow);
		getCentralPanel().addComponent(getDepth1UnitLabel(), 4, curRow);
		curRow++;

		//PCS
		getCentralPanel().addComponent(getPcsLabel(), 0, curRow);
		getCentralPanel().addComponent(getPcsField(), 3, curRow);
		getCentralPanel().addComponent(getPcsUnitLabel(), 4, curRow);
		curRow++;

		//Depth2
		getCentralPanel().addComponent(getDepth2Label(), 0, curRow);
		getCentralPanel().addComponent(getDepth2Field(), 3, curRow);
		// No increment after the last row; six increments place the seven rows at 0 to 6.
		getCentralPanel().addComponent(getDepth2UnitLabel(), 4, curRow);
	}
	
	private ACVLabel getModeLabel()
	{
		if (modeLabel == null)
		{
			// Label getters follow the same lazy pattern: create once with a bold parameter label,
			// then return the cached instance.
			modeLabel = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.General.EditionBar.Tofd.LBL_MODE));
		}
		return modeLabel;
	}

	public CVSelectorGroup<EnumTofdToolMode> getModeSelector()
	{
		if (modeSelector == null)
		{
			// Two buttons are added below, which matches the count passed to setNbVisibleButtons.
			modeSelector = createSelectorGroup(EnumTofdToolMode.class, IGui.EAlignment.RIGHT, false);
			modeSelector.addButton(EnumTofdToolMode.CALIBRATION, createLS(CVLangUtils.getBundleKey(EnumTofdToolMode.CALIBRATION)));
			modeSelector.addButton(EnumTofdToolMode.STRAIGHTENING, createLS(CVLangUtils.getBundleKey(EnumTofdToolMode.STRAIGHTENING)));
			modeSelector.setNbVisibleButtons(2);
		}
		return modeSelector;
	}

	/**
	 * Exposes the selector's underlying button group, creating the selector first if needed.
	 */
	public ICVButtonGroup<EnumTofdToolMode> getBgModeSelector() {
		return getModeSelector().getGroupButtons();
	}

	public ACVLabel getTypeLabel()
	{
		if (typeLabel == null)
		{
			typeLabel = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.General.EditionBar.Tofd.LBL_TYPE));
		}
		return typeLabel;
	}

	public CVEnumComboBox<EnumTofdCalibrationType> getCalibrationTypeCombo()
	{
		if (calibrationTypeCombo == null)
		{
			calibrationTypeCombo = factory.createEnumCombobox(EnumTofdCalibrationType.class, widthComboBox, ACVComboBox.ArrowDirection.DOWN);
		}
		return calibrationTypeCombo;
	}

	public CVEnumComboBox<EnumTofdStraighteningType> getStraighteningTypeCombo()
	{
		if (straighteningTypeCombo == null)
		{
			straighteningTypeCombo = factory.createEnumCombobox(EnumTofdStraighteningType.class, widthComboBox, ACVComboBox.ArrowDirection.DOWN);
			// Unlike the other combos, this one replaces the factory's list model with one built
			// from every EnumTofdStraighteningType value.
			straighteningTypeCombo.setListModel(new CVCbbListModel(EnumTofdStraighteningType.values()));
		}
		return straighteningTypeCombo;
	}

	public ACVLabel getDetectionLabel()
	{
		if (detectionLabel == null)
		{
			detectionLabel = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.TofdTools.LBL_DETECTION));
		}
		return detectionLabel;
	}

	public CVEnumComboBox<EnumDetection> getDetectionCombo()
	{
		if (detectionCombo == null)
		{
			// Lists EnumDetection entries; a selected entry maps back to a detection mode through
			// getMode, where CURSOR gives null.
			detectionCombo = factory.createEnumCombobox(EnumDetection.class, widthComboBox, ACVComboBox.ArrowDirection.DOWN);
		}
		return detectionCombo;
	}

	public ACVLabel getPhaseLabel()
	{
		if (phaseLabel == null)
		{
			phaseLabel = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.TofdTools.LBL_PHASE));
		}
		return phaseLabel;
	}

	public CVEnumComboBox<EnumPhase> getPhaseCombo()
	{
		if (phaseCombo == null)
		{
			phaseCombo = factory.createEnumCombobox(EnumPhase.class, widthComboBox, ACVComboBox.ArrowDirection.DOWN);
		}
		return phaseCombo;
	}

	public ACVLabel getDepth1Label()
	{
		if (depth1Label == null)
		{
			depth1Label = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.TofdTools.LBL_DEPTH1));
		}
		return depth1Label;
	}

	public CVNumberTextField<Double> getDepth1Field()
	{
		if (depth1Field == null)
		{
			// Each of the three numeric rows gets its own double field from the factory.
			depth1Field = factory.createCentralDoubleField();
		}
		return depth1Field;
	}

	public UnitLabel getDepth1UnitLabel()
	{
		if (depth1UnitLabel == null)
		{
			// Each numeric row builds its own unit label for millimetres and inches, since a Swing
			// component can have only one parent and cannot be shared between rows.
			depth1UnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return depth1UnitLabel;
	}

	public ACVLabel getPcsLabel()
	{
		if (pcsLabel == null)
		{
			pcsLabel = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.TofdTools.LBL_PCS));
		}
		return pcsLabel;
	}

	public CVNumberTextField<Double> getPcsField()
	{
		if (pcsField == null)
		{
			pcsField = factory.createCentralDoubleField();
		}
		return pcsField;
	}

	public UnitLabel getPcsUnitLabel()
	{
		if (pcsUnitLabel == null)
		{
			pcsUnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return pcsUnitLabel;
	}


	public ACVLabel getDepth2Label()
	{
		if (depth2Label == null)
		{
			depth2Label = factory.createLabelParameterBold(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.TofdTools.LBL_DEPTH2));
		}
		return depth2Label;
	}

	public CVNumberTextField<Double> getDepth2Field()
	{
		if (depth2Field == null)
		{
			depth2Field = factory.createCentralDoubleField();
		}
		return depth2Field;
	}

	public UnitLabel getDepth2UnitLabel()
	{
		if (depth2UnitLabel == null)
		{
			depth2UnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return depth2UnitLabel;
	}
}
