/*
 * Builds a FIR filter settings form with a filter-type combobox and minimum and maximum frequency
 * fields, each followed by a MHz unit label. Each widget is created lazily by its getter, and
 * initIHM calls them in row order from the constructor to place them on a three-column grid. Sizes
 * are read from resource managers once, at class load. The two static convert methods map between
 * the popup's EFirFilterType and the model's EnumFirFilterType.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.EnumUnit;

import javax.swing.border.EmptyBorder;

public class UiFirPopup extends ACVPopup {
	// Zone Filter Type
	private ACVLabel lblFilterType;
	private ACVComboBox<EFirFilterType> cbbFilterType;
	// Zone Frequence minimale
	private ACVLabel lblFreqMin;
	private CVNumberTextField<Double> ftfFreqMin;
	private LabelMultiValue<EnumUnit> lblFreqUnitMin;
	// Zone Frequence maximale
	private ACVLabel lblFreqMax;
	private CVNumberTextField<Double> ftfFreqMax;
	private LabelMultiValue<EnumUnit> lblFreqUnitMax;

	/**
	 * Pairs each model filter type with its label key; the combobox lists all three constants.
	 */
	public static enum EFirFilterType implements IActivable, ILicenseInfo, IResourcePropertyKey {
		LOWPASS(EnumFirFilterType.LOWPASS,
				LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_LOWPASS),
		HIGHPASS(EnumFirFilterType.HIGHPASS,
				LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_HIGHPASS),
		BANDPASS(EnumFirFilterType.BANDPASS,
				LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_ENUM_BANDPASS);

		/**
		 * Enum constants are shared by every popup, so setActive changes this flag for all of them
		 * at once.
		 */
		boolean active = true;
		private final IResourcePropertyKey key;
		private final EnumFirFilterType type;

		private EFirFilterType(EnumFirFilterType type, IResourcePropertyKey key) {
			this.type = type;
			this.key = key;
		}

		/**
		 * @see fr.pelnenia.impact.core.utils.IActivable#isActive()
		 */
		public boolean isActive() {
			return active;
		}

		/**
		 * @see fr.pelnenia.impact.core.utils.IActivable#setActive(boolean)
		 */
		public void setActive(boolean active) {
			this.active = active;
		}

		/**
		 * @see fr.pelnenia.impact.core.utils.ILicenseInfo#isLicenseAvailable()
		 */
		public boolean isLicenseAvailable() {
			// FIXME implementation a voir
			return true;
		}

		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}

		public EnumFirFilterType getType() {
			return type;
		}

		@Override
		public IResourcePropertyKey getBundleKey() {
			return key;
		}
	}

	/**********
	 * CONST
	 ***********/
	private static final int popupHeight = (Integer) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.FirPopupHeight);
	/**
	 * Each Integer property is unboxed during class initialization, so a null property value would
	 * throw there.
	 */
	private static final int popupCbbWidth = (Integer) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.FirPopupCbbWidth);
	private static final int textFieldWidth = (Integer) PanelResourceManager.getSingleton()
			.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Width);
	private static final int textFieldHeight = (Integer) PanelResourceManager.getSingleton()
			.getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Height);

	public UiFirPopup() {
		super(new LocalizedString(getBundle(),
				LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_POPUP_TITLE),
				popupHeight);
		// Builds and places all widgets at once, so the getters below return existing components
		// after construction.
		initIHM();
	}

	/**
	 * Inits the ihm.
	 */
	private void initIHM() {
		int curRow = 0;
		// Place components
		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));

		// Center panel
		int[] cols = new int[] { 356, 56, 56 };
		// Three rows with label, field and unit columns; curRow advances once per row.
		int[] rows = new int[] { 0, 0, 0 };
		getCentralPanel().setTopView(true);
		getCentralPanel().setLayout(cols, rows);
		getCentralPanel().addComponent(getLblFilterType(), 0, curRow);
		// The combobox spans columns 1 and 2, taking the places of both the field and the unit
		// label on its row.
		getCentralPanel().addComponent(getCbbFilterType(), 1, curRow, 2, 1, 17, 1);
		curRow++;
		getCentralPanel().addComponent(getLblFreqMin(), 0, curRow);
		getCentralPanel().addComponent(getFtfFreqMin(), 1, curRow);
		getCentralPanel().addComponent(getLblFreqUnitMin(), 2, curRow);
		curRow++;
		getCentralPanel().addComponent(getLblFreqMax(), 0, curRow);
		getCentralPanel().addComponent(getFtfFreqMax(), 1, curRow);
		getCentralPanel().addComponent(getLblFreqUnitMax(), 2, curRow);
	}

	/*********
	 * FILTER TYPE
	 ***********/

	private ACVLabel getLblFilterType() {
		if (lblFilterType == null) {
			lblFilterType = createLabelParameter(
					new LocalizedString(getBundle(),
							LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FILTER_TYPE));
		}
		return lblFilterType;
	}

	public ACVComboBox<EFirFilterType> getCbbFilterType() {
		if (cbbFilterType == null) {
			int widthComboBox = popupCbbWidth;
			// The width comes from the popupCbbWidth property, and the list model is then set
			// explicitly to every EFirFilterType value.
			cbbFilterType = factory.createEnumCombobox(EFirFilterType.class, IGui.ESize.SMALL, widthComboBox, true,
					ACVComboBox.ArrowDirection.DOWN);
			cbbFilterType.setListModel(new CVCbbListModel<EFirFilterType>(EFirFilterType.values()));
		}
		return cbbFilterType;
	}

	/*********
	 * MIN FREQ
	 ***********/
	public ACVLabel getLblFreqMin() {
		if (lblFreqMin == null) {
			lblFreqMin = createLabelParameterBold(createLS(
					LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FREQ_MIN));
		}
		return lblFreqMin;
	}

	public CVNumberTextField<Double> getFtfFreqMin() {
		if (ftfFreqMin == null) {
			// Both frequency fields use the same shared text-field width and height.
			ftfFreqMin = createDoubleField(textFieldWidth, textFieldHeight);
		}
		return ftfFreqMin;
	}

	public LabelMultiValue<EnumUnit> getLblFreqUnitMin() {
		if (lblFreqUnitMin == null) {
			// The unit is fixed to MHz; nothing in this class changes it.
			lblFreqUnitMin = new UnitLabel(EnumUnit.MEGAHERZ);
		}
		return lblFreqUnitMin;
	}

	/*********
	 * MAX FREQ
	 ***********/
	public ACVLabel getLblFreqMax() {
		if (lblFreqMax == null) {
			lblFreqMax = createLabelParameterBold(createLS(
					LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FREQ_MAX));
		}
		return lblFreqMax;
	}

	public CVNumberTextField<Double> getFtfFreqMax() {
		if (ftfFreqMax == null) {
			ftfFreqMax = createDoubleField(textFieldWidth, textFieldHeight);
		}
		return ftfFreqMax;
	}

	public LabelMultiValue<EnumUnit> getLblFreqUnitMax() {
		if (lblFreqUnitMax == null) {
			lblFreqUnitMax = new UnitLabel(EnumUnit.MEGAHERZ);
		}
		return lblFreqUnitMax;
	}

	/**
	 * Linear search over the three constants; a type with no matching constant, null included,
	 * throws UnsupportedOperationException.
	 */
	public static EFirFilterType convert(EnumFirFilterType type) {
		for (EFirFilterType value : EFirFilterType.values()) {
			if (value.getType() == type) {
				return value;
			}
		}
		throw new UnsupportedOperationException();
	}

	public static EnumFirFilterType convert(EFirFilterType value) {
		// A null value throws NullPointerException here.
		return value.getType();
	}
}
