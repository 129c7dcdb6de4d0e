/*
 * Builds a Swing edition bar for UT settings: a mode combo box next to a card panel with three
 * pages (pulser, receiver and data), each a row of labelled fields, bulb buttons and combo boxes.
 * Every component is created lazily by its getter on first call, so the constructor's single call
 * to initIHM pulls in the whole component tree through getBottomCenterPanel. setMode switches the
 * visible page using the EditionMode constant name as the card key. Public getters hand out the
 * inner controls. setDataCompressionVisible toggles the compression widgets and fires a property
 * change.
 */
package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.groupComponents.BulbDoubleFieldPanel;
import priroVio.gui.groupComponents.BulbIntegerFieldPanel;
import priroVio.gui.groupComponents.ComboboxBulbParameterPanel;
import priroVio.gui.groupComponents.ComboboxParameterPanel;
import priroVio.gui.groupComponents.UnitIntegerFieldPanel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.tabs.CVCardLayout;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.prepverif.sonde.UiUtFirPopup;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;

public class UiUTEditionBar extends ACVEditionBar {

	private UiUtFirPopup firPopup;
	private CVMatrixPanel pulserPanel;
	private CVMatrixPanel receiverPanel;
	private CVMatrixPanel dataPanel;
	/**
	 * Last value passed to setMode; it stays null until setMode is first called.
	 */
	private EditionMode mode;

	public static final String PN_MODE = "mode";

	private CVMatrixPanel bottomCenterPanel;
	private ACVComboBox<EditionMode> utModeSeletor;

	/**
	 * Filter choices listed in cbbFilterType, each holding its label resource key. Enum constants
	 * are single shared instances, so setActive changes the flag for every combo that shows that
	 * constant. isLicenseAvailable returns true for all three.
	 */
	public static enum EnumCVUTFilter implements IActivable, ILicenseInfo, IResourcePropertyKey {
		AUTO(LocalizedResources.General.LBL_AUTO),
		MANUAL(LocalizedResources.General.LBL_MANUAL),
		NONE(LocalizedResources.Specific.Configuration.JobDetails.Interior.LBL_NONE);

		boolean active = true;
		private final IResourcePropertyKey key;

		private EnumCVUTFilter(IResourcePropertyKey key) {
			this.key = key;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public boolean isLicenseAvailable() {
			return true;
		}

		@Override
		public String getResourceKey() {
			// Delegates through getBundleKey to the key given to the constructor.
			return getBundleKey().getResourceKey();
		}

		@Override
		public IResourcePropertyKey getBundleKey() {
			return key;
		}
	}

	/**
	 * Sample-frequency choices, each pairing a label key with a period. The thirteen periods are
	 * all distinct, so getFromPeriod can match at most one constant. values(), and so the combo
	 * list, follows declaration order: F_100 through F_10, then F_125 through F_16_125.
	 */
	public static enum EnumCVSampleFrequency implements IActivable, ILicenseInfo, IResourcePropertyKey {
		F_100(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F100, 10),
		F_50(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F50, 20),
		F_33(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F33, 30),
		F_25(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F25, 40),
		F_20(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F20, 50),
		F_16(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F16, 60),
		F_14(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F14, 70),
		F_12(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F12, 80),
		F_10(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F10, 100),
		F_125(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F125, 8),
		F_62(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F62, 16),
		F_31(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F31, 32),
		F_16_125(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.CBO_F16_125, 64),;

		private boolean active = true;
		private final IResourcePropertyKey key;
		private final int period;

		private EnumCVSampleFrequency(IResourcePropertyKey key, int period) {
			this.key = key;
			this.period = period;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public boolean isLicenseAvailable() {
			return true;
		}

		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}

		public int getPeriod() {
			return period;
		}

		/**
		 * This method allows to convert the period parameter embedded in the
		 * {@code EnumCVSampleFrequency} to the appropriate enum object.
		 *
		 * @param period - the period value
		 * @return the suited enum constant or {@code null} if none found
		 *
		 */
		public static EnumCVSampleFrequency getFromPeriod(int period) {
			// Linear scan in declaration order. For example, 40 returns F_25, while 45 matches
			// nothing and returns null, so callers must handle a null result.
			for (EnumCVSampleFrequency enumSampleFrequency : EnumCVSampleFrequency.values()) {
				if (enumSampleFrequency.getPeriod() == period) {
					return enumSampleFrequency;
				}
			}
			return null;
		}

	}

	/**
	 * Field initializers run after the superclass constructor and before the constructor body.
	 * These widths are therefore set by the time initIHM builds the combos. Any code reaching them
	 * from inside the superclass constructor would read 0.
	 */
	private final int utModeSelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.UtModeSelectorWidth);
	private final int textFieldWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.TextFieldWidth);
	private final int receiverFilterSelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.ReceiverFilterSelectorWidth);
	private final int receiverAveragingSelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.ReceiverAveragingSelectorWidth);
	private final int receiverSignalSelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.ReceiverSignalSelectorWidth);
	private final int dataSampleFrequencySelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.DataSampleFrequencySelectorWidth);
	private final int dataCompressionSelectorWidth = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.DataCompressionSelectorWidth);
	private final int dataInfoFontSize = (int) getEditionBarsResourceManager()
			.getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.UTSettingsProperty.DataInfoFontSize);
	private CVMatrixPanel rightPanel;

	private UnitIntegerFieldPanel pulserVoltagePanel;
	private BulbIntegerFieldPanel pulserWidthPanel;
	private BulbDoubleFieldPanel pulserPrfPanel;
	private ACVIconLabel lblPrfNoLicense;
	private ACVIconButton btnPrfSettings;
	private CVMatrixPanel receiverFilterPanel;
	private ACVLabel lblFilterType;
	private CVMatrixPanel receiverFilterBulbCbbPanel;
	private JButton btnFilterTypeBulb;
	private ACVComboBox<EnumCVUTFilter> cbbFilterType;
	private ACVIconButton btnConfigFilter;
	private ComboboxParameterPanel<EnumMoyennage> cbbAveragingPanel;
	private ComboboxParameterPanel<EnumSignalForm> cbbSignalFormPanel;
	private JLabel lblFreqEch;
	private ACVSelectableButton btnSamplingBulb;
	private ACVComboBox<EnumCVSampleFrequency> cbbFreqEch;
	private ComboboxBulbParameterPanel<EnumCompressionMode> dataCompressionPanel;
	private CVMatrixPanel dataInfoPanel;
	private ACVLabel lblSpeedResolution;
	private ACVLabel lblDataSize;

	public UiUTEditionBar() {
		super();

		// Builds the component tree once; each later getter call returns the same cached instance.
		initIHM();
	}

	private void initIHM() {

		// The OK button is shown and the back button hidden for this bar.
		getOkButton().setVisible(true);
		getBtnBack().setVisible(false);

        // Left-aligned with no gaps, so the bottom-centre panel hugs the left edge of the content
        // area.
        getContentsPanel().setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

		// Adding this panel builds the mode selector and all three pages in one pass.
		getContentsPanel().add (getBottomCenterPanel());
	}

	private CVMatrixPanel getBottomCenterPanel() {
		if (bottomCenterPanel == null) {
			bottomCenterPanel = new CVMatrixPanel();
			// Leaves a horizontal gap of padding between the mode selector and the card panel.
			bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT,padding , 0));
			bottomCenterPanel.add(getUtModeSelector());
			bottomCenterPanel.add(getRightPanel());
		}
		return bottomCenterPanel;
	}

	public CVMatrixPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = new CVMatrixPanel();
			rightPanel.setLayout(new CVCardLayout());
			// Each card is keyed by its EditionMode constant name. setMode shows a page by passing
			// mode.name(), so these keys and the selector's three modes must stay in step.
			rightPanel.add(getPulserPanel(), EditionMode.UT_Pulser.name());
			rightPanel.add(getReceiverPanel(), EditionMode.UT_Receiver.name());
			rightPanel.add(getDataPanel(), EditionMode.UT_Data.name());
		}
		return rightPanel;
	}

	public ACVComboBox<EditionMode> getUtModeSelector() {
		if (utModeSeletor == null) {
			int widthComboBox = utModeSelectorWidth;
			// The factory first builds a combo for the whole EditionMode enum; the next line
			// narrows its list.
			utModeSeletor = factory.createEnumCombobox(EditionMode.class, widthComboBox, buttonHeight, lblFontSize, true, ACVComboBox.ArrowDirection.UP);
			// Replaces the list model so only the three UT modes with a card are offered. Other
			// constants, such as UTSettings returned by getEditionMode, cannot be picked.
			utModeSeletor.setListModel(new CVCbbListModel<>(new EditionMode[] { EditionMode.UT_Pulser, EditionMode.UT_Receiver, EditionMode.UT_Data }));
		}
		return utModeSeletor;
	}

	/**
	 * @param mode selected mode
	 */
	public void setMode(EditionMode mode) {
		// mode must not be null, because its name() is used as the card key. The value is stored
		// even if no card has that name.
		this.mode = mode;
		((CVCardLayout) getRightPanel().getLayout()).show(getRightPanel(), mode.name());
	}

	/**
	 * @return selected mode
	 */
	public EditionMode getMode() {
		return this.mode;
	}

	public CVMatrixPanel getPulserPanel() {
		if (pulserPanel == null) {
			pulserPanel = new CVMatrixPanel();
			pulserPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			// Insertion order sets the left-to-right order: voltage, width, PRF, then the
			// no-license icon.
			pulserPanel.add(getPulserVoltagePanel());
			pulserPanel.add(getPulserWidthPanel());
			pulserPanel.add(getPulserPrfPanel());
			pulserPanel.add(getLblPrfNoLicense());
		}
		return pulserPanel;
	}

	private UnitIntegerFieldPanel getPulserVoltagePanel() {
		if (pulserVoltagePanel == null) {
			pulserVoltagePanel = createUnitIntegerFieldPanel(
					createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_VOLTAGE), true,
					textFieldWidth, buttonHeight);
			// no bulb to enable disable bulb
			pulserVoltagePanel.setPanelState(ACVPanel.EnumPanelState.BORDER_RIGHT);
			// Voltage is shown in volts; the unit label holds a single EnumUnit value.
			pulserVoltagePanel.getLblUnit().setValue(EnumUnit.VOLT);
		}

		return pulserVoltagePanel;
	}

	public ACVLabel getLblVoltage() {
		// Going through the lazy panel getter means this works even before the panel has been
		// placed, and it returns the same child each time.
		return getPulserVoltagePanel().getLblField();
	}

	public CVNumberTextField<Integer> getFtfVoltage() {
		return getPulserVoltagePanel().getMainComponent();
	}

	public LabelMultiValue<EnumUnit> getLblVoltageUnit() {
		return getPulserVoltagePanel().getLblUnit();
	}

	public BulbIntegerFieldPanel getPulserWidthPanel() {
		if (pulserWidthPanel == null) {
			// Unlike the voltage panel, this one comes with a bulb button, reachable through
			// getBtnPulserBulb.
			pulserWidthPanel = new BulbIntegerFieldPanel(
					createLS(LocalizedResources.General.Measurements.LBL_MEAS_WIDTH), true, true, buttonWidth,
					buttonHeight);
			// Pulse width is labelled in nanoseconds.
			pulserWidthPanel.getLblUnit().setValue(EnumUnit.NANOSECONDS);
		}
		return pulserWidthPanel;
	}

	public ACVLabel getLblPulseWidth() {
		return getPulserWidthPanel().getLblField();
	}

	public JButton getBtnPulserBulb() {
		return getPulserWidthPanel().getBtnBulb();
	}

	public CVNumberTextField<Integer> getFtfPulseWidth() {
		return getPulserWidthPanel().getTextField();
	}

	public LabelMultiValue<EnumUnit> getLblPulseWidthUnit() {
		return getPulserWidthPanel().getLblUnit();
	}

	public BulbDoubleFieldPanel getPulserPrfPanel() {
		if (pulserPrfPanel == null) {
			pulserPrfPanel = new BulbDoubleFieldPanel(
					createLS(LocalizedResources.Specific.Navigation.LBL_PRF),
					true, true, buttonWidth, buttonHeight);
			// Borderless, whereas the voltage panel keeps only a right border.
			pulserPrfPanel.setPanelState(ACVPanel.EnumPanelState.BORDERLESS);
			// PRF is labelled with EnumUnit.KILOHERZ.
			pulserPrfPanel.getLblUnit().setValue(EnumUnit.KILOHERZ);
		}
		return pulserPrfPanel;
	}

	public ACVLabel getLblPrf() {
		return getPulserPrfPanel().getLblField();
	}

	public JButton getBtnPrfBulb() {
		return getPulserPrfPanel().getBtnBulb();
	}

	public CVNumberTextField<Double> getFtfPrf() {
		return getPulserPrfPanel().getTextField();
	}

	public LabelMultiValue<EnumUnit> getLblPrfUnit() {
		return getPulserPrfPanel().getLblUnit();
	}

	public ACVIconLabel getLblPrfNoLicense() {
		if (lblPrfNoLicense == null) {
			// Built through the ComponentFactory singleton rather than this bar's own factory. It
			// sits directly after the PRF panel.
			lblPrfNoLicense = ComponentFactory.getSingleton().createIconLabel(IconResources.CentralPanel.Button.NoLicense);
		}
		return lblPrfNoLicense;
	}

	public ACVIconButton getBtnConfigPrf() {
		if (btnPrfSettings == null) {
			// Uses the same config icon as the filter config button and is created only when first
			// requested.
			btnPrfSettings = createEditionBarIconButton(IconResources.SecondRibbon.Button.Config);
		}
		return btnPrfSettings;
	}

	public CVMatrixPanel getReceiverPanel() {
		if (receiverPanel == null) {
			receiverPanel = new CVMatrixPanel();
			receiverPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			// Insertion order: filter group, then averaging, then signal form.
			receiverPanel.add(getReceiverFilterPanel());
			receiverPanel.add(getCbbAveragingPanel());
			receiverPanel.add(getCbbSignalFormPanel());
		}
		return receiverPanel;
	}

	private CVMatrixPanel getReceiverFilterPanel() {
		if (receiverFilterPanel == null) {
			receiverFilterPanel = new CVMatrixPanel();
			receiverFilterPanel.setLayout(new FlowLayout(FlowLayout.LEFT,padding,0));
			// Takes the fourth-ribbon background colour, as the data page panels do.
			receiverFilterPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
			receiverFilterPanel.add(getLblFilterType());
			receiverFilterPanel.add(getReceiverFilterBulbCbbPanel());
			receiverFilterPanel.add(getBtnConfigFilter());
		}
		return receiverFilterPanel;
	}

	private CVMatrixPanel getReceiverFilterBulbCbbPanel() {
		if (receiverFilterBulbCbbPanel == null) {
			receiverFilterBulbCbbPanel = new CVMatrixPanel();
			receiverFilterBulbCbbPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			// Laid out with zero gaps so the bulb sits flush against the filter combo.
			receiverFilterBulbCbbPanel.add(getBtnFilterTypeBulb());
			receiverFilterBulbCbbPanel.add(getCbbFilterType());
		}
		return receiverFilterBulbCbbPanel;
	}

	/**
	 * @return the lblFilterType
	 */
	private ACVLabel getLblFilterType() {
		if (lblFilterType == null) {
			// Bold parameter label used as the caption of the filter group.
			lblFilterType = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.FirFilter.LBL_FILTER));
		}
		return lblFilterType;
	}

	/**
	 * @return the btnFilterTypeBulb
	 */
	public JButton getBtnFilterTypeBulb() {
		if (btnFilterTypeBulb == null) {
			// A fixed-size toggle that swaps between the unselected and selected light icons; the
			// sampling bulb is built the same way.
			btnFilterTypeBulb = getUiFactory().getSelectableButtonFactory().createFixedSelectableButton(buttonWidth, buttonHeight,
					IconResources.LightButton.Unselected, IconResources.LightButton.Selected);
		}
		return btnFilterTypeBulb;
	}

	/**
	 * @return the cbbFilterType
	 */
	public ACVComboBox<EnumCVUTFilter> getCbbFilterType() {
		if (cbbFilterType == null) {
			int widthComboBox = receiverFilterSelectorWidth;
			cbbFilterType = factory.createEnumCombobox(EnumCVUTFilter.class, widthComboBox, buttonHeight, lblFontSize, true, ACVComboBox.ArrowDirection.UP);
			// Lists all three filters in declaration order: AUTO, MANUAL, NONE.
			cbbFilterType.setListModel(new CVCbbListModel<>(EnumCVUTFilter.values()));
		}
		return cbbFilterType;
	}

	/**
	 * @return the btnConfigFilter
	 */
	public ACVIconButton getBtnConfigFilter() {
		if (btnConfigFilter == null) {
			btnConfigFilter = createEditionBarIconButton(IconResources.SecondRibbon.Button.Config);
		}
		return btnConfigFilter;
	}

	/**
	 * @return the averaging combobox panel
	 */
	private ComboboxParameterPanel<EnumMoyennage> getCbbAveragingPanel() {
		if (cbbAveragingPanel == null) {
			// Label, combo of the EnumMoyennage type, configured width and height, with the list
			// opening upward like the other combos here.
			cbbAveragingPanel = new ComboboxParameterPanel<>(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_AVERAGING), EnumMoyennage.class, receiverAveragingSelectorWidth, buttonHeight, ACVComboBox.ArrowDirection.UP);
			cbbAveragingPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
			// The list model holds every EnumMoyennage constant in declaration order.
			cbbAveragingPanel.getMainComponent().setListModel(new CVCbbListModel<>(EnumMoyennage.values()));
		}
		return cbbAveragingPanel;
	}

	public ACVComboBox<EnumMoyennage> getCbbAveraging() {
		// The raw cast hands back the panel's main component as the typed combo whose model was
		// set in getCbbAveragingPanel.
		return (ACVComboBox) getCbbAveragingPanel().getMainComponent();
	}

	/**
	 * @return the signal form combobox panel
	 */
	private ComboboxParameterPanel<EnumSignalForm> getCbbSignalFormPanel() {
		if (cbbSignalFormPanel == null) {
			// Built the same way as the averaging panel, with its own width and the signal label.
			cbbSignalFormPanel = new ComboboxParameterPanel<>(createLS(LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.LBL_SIGNAL), EnumSignalForm.class, receiverSignalSelectorWidth, buttonHeight, ACVComboBox.ArrowDirection.UP);
			cbbSignalFormPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
			cbbSignalFormPanel.getMainComponent().setListModel(new CVCbbListModel<>(EnumSignalForm.values()));
		}
		return cbbSignalFormPanel;
	}

	public ACVComboBox<EnumSignalForm> getCbbSignalForm() {
		// Same raw-cast pattern as getCbbAveraging.
		return (ACVComboBox) getCbbSignalFormPanel().getMainComponent();
	}

	/**
	 * @return data panel
	 */
	public CVMatrixPanel getDataPanel() {
		if (dataPanel == null) {
			dataPanel = new CVMatrixPanel();
			// Items are spaced by padding and added in this order: sampling caption, bulb with
			// combo, compression, then info labels.
			dataPanel.setLayout(new FlowLayout(FlowLayout.LEFT,padding,0));
			dataPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
			dataPanel.add(getSampingFreqPanel());
			dataPanel.add(getSampingBulbCbbPanel());
			dataPanel.add(getDataCompressionPanel());
			dataPanel.add(getDataInfoPanel());
		}
		return dataPanel;
	}

	/**
	 * Starts true, and the setter acts only when the value changes, so calling it first with true
	 * does nothing and fires no event.
	 */
	private boolean dataCompressionVisible = true;
	/**
	 * Property name fired by setDataCompressionVisible.
	 */
	public static final String PN_DATACOMPRESSIONVISIBLE = "dataCompressionVisible";
	private CVMatrixPanel sampingFreqPanel;
	private ACVLabel lblFreqEchUnit;
	private CVMatrixPanel sampingBulbCbbPanel;

	private CVMatrixPanel getSampingFreqPanel() {
		if (sampingFreqPanel == null) {
			sampingFreqPanel = new CVMatrixPanel();
			sampingFreqPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));

			// These arrays describe a grid of one column and two rows, all with zero weight.
			int[] nbCol = { 0 };
			double[] colWe = { 0 };
			int[] nbRow = { 0, 0 };
			double[] rowWe = { 0, 0 };
			sampingFreqPanel.setLayout(nbCol, nbRow, colWe, rowWe);
			sampingFreqPanel.setEmptyInsets();

			// The caption and the unit label are placed at the two row indices of that grid.
			sampingFreqPanel.addComponent(getLblFreqEch(), 0, 0, 1, 1, 18, 0);
			sampingFreqPanel.addComponent(getLblFreqEchUnit(), 0, 1, 1, 1, 16, 0);
		}
		return sampingFreqPanel;
	}

	/**
	 * @return the lblFreqEch
	 */
	private JLabel getLblFreqEch() {
		if (lblFreqEch == null) {
			lblFreqEch = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_SAMPLING_FREQUENCY));
		}
		return lblFreqEch;
	}

	/**
	 * @return the lblFreqEchUnit
	 */
	private ACVLabel getLblFreqEchUnit() {
		if (lblFreqEchUnit == null) {
			// The sampling frequency unit is fixed at MEGAHERZ; nothing in this class changes it.
			lblFreqEchUnit = new UnitLabel(EnumUnit.MEGAHERZ);
		}
		return lblFreqEchUnit;
	}

	private CVMatrixPanel getSampingBulbCbbPanel() {
		if (sampingBulbCbbPanel == null) {
			sampingBulbCbbPanel = new CVMatrixPanel();
			sampingBulbCbbPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			sampingBulbCbbPanel.add(getBtnSamplingBulb());
			sampingBulbCbbPanel.add(getCbbFreqEch());
		}
		return sampingBulbCbbPanel;
	}

	public JButton getBtnSamplingBulb() {
		if (btnSamplingBulb == null) {
			btnSamplingBulb = getUiFactory().getSelectableButtonFactory().createFixedSelectableButton(buttonWidth, buttonHeight,
					IconResources.LightButton.Unselected, IconResources.LightButton.Selected);
		}
		return btnSamplingBulb;
	}

	public ACVComboBox<EnumCVSampleFrequency> getCbbFreqEch() {
		if (cbbFreqEch == null) {
			int widthComboBox = dataSampleFrequencySelectorWidth;
			cbbFreqEch = factory.createEnumCombobox(EnumCVSampleFrequency.class, widthComboBox, buttonHeight, lblFontSize, true, ACVComboBox.ArrowDirection.UP);
			// Offers every EnumCVSampleFrequency constant, so a period from getPeriod can be
			// mapped back with getFromPeriod.
			cbbFreqEch.setListModel(new CVCbbListModel<EnumCVSampleFrequency>(EnumCVSampleFrequency.values()));
		}
		return cbbFreqEch;
	}

	private ComboboxBulbParameterPanel<EnumCompressionMode> getDataCompressionPanel() {
		if (dataCompressionPanel == null) {
			dataCompressionPanel = new ComboboxBulbParameterPanel<>(
					createLS(LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION),
					EnumCompressionMode.class, dataCompressionSelectorWidth, ACVComboBox.ArrowDirection.UP, buttonWidth,
					buttonHeight);
			// Left border only, matching the averaging and signal panels.
			dataCompressionPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_LEFT);
			// Sizes the factor field to the same footprint as a bulb button.
			dataCompressionPanel.getTextField().setPreferredSize(new Dimension(buttonWidth, buttonHeight));
			// The compression-mode combo is hidden, so only the label, bulb and factor field show.
			// setDataCompressionVisible never touches the combo, so it stays hidden even when
			// visibility is set back to true.
			dataCompressionPanel.getCombobox().setVisible(false);
		}
		return dataCompressionPanel;
	}

	/**
	 * @return the lblDataCompression
	 */
	public ACVLabel getLblDataCompression() {
		return getDataCompressionPanel().getLblField();
	}

	/**
	 * @return the btnCompressionBulb
	 */
	public JButton getBtnCompressionBulb() {
		return getDataCompressionPanel().getBtnBulb();
	}

	/**
	 * @return the cbbCompressionMode
	 */
	public ACVComboBox<EnumCompressionMode> getCbbCompressionMode() {
		// Returns the combo that getDataCompressionPanel hid.
		return getDataCompressionPanel().getCombobox();
	}

	/**
	 * @return the ftfCompressionFactor
	 */
	public CVNumberTextField<Double> getFtfCompressionFactor() {
		return getDataCompressionPanel().getTextField();
	}

	/**
	 * @return panel with information (speed, resolution, data size)
	 */
	private CVMatrixPanel getDataInfoPanel() {
		if (dataInfoPanel == null) {
			dataInfoPanel = new CVMatrixPanel();
			dataInfoPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
			dataInfoPanel.setLayout(new BorderLayout());
			// BorderLayout stacks speed/resolution on top and data size below.
			dataInfoPanel.add(getLblSpeedResolution(), BorderLayout.NORTH);
			dataInfoPanel.add(getLblDataSize(), BorderLayout.SOUTH);
		}
		return dataInfoPanel;
	}

	/**
	 * @return the lblSpeedResolution
	 */
	public ACVLabel getLblSpeedResolution() {
		if (lblSpeedResolution == null) {
			// Starts with empty localized text and the configured info font size; this class never
			// sets its text.
			lblSpeedResolution = factory.createLabelParameter(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, dataInfoFontSize);
		}
		return lblSpeedResolution;
	}

	/**
	 * @return the lblDataSize
	 */
	public ACVLabel getLblDataSize() {
		if (lblDataSize == null) {
			lblDataSize = factory.createLabelParameter(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, dataInfoFontSize);
		}
		return lblDataSize;
	}

	public boolean isDataCompressionVisible() {
		return dataCompressionVisible;
	}

	public void setDataCompressionVisible(boolean dataCompressionVisible) {
		// Acts only on a real change, so repeated calls with the same value neither touch the
		// components nor fire. For example, going from true to false hides the label, bulb and
		// field, then fires (true, false).
		if (dataCompressionVisible != this.dataCompressionVisible) {
			this.dataCompressionVisible = dataCompressionVisible;
			getLblDataCompression().setVisible(this.dataCompressionVisible);
			getBtnCompressionBulb().setVisible(this.dataCompressionVisible);
			getFtfCompressionFactor().setVisible(this.dataCompressionVisible);
			// Because the two values differ here, the old value is simply the negation of the new
			// one.
			firePropertyChange(PN_DATACOMPRESSIONVISIBLE, !dataCompressionVisible, dataCompressionVisible);
		}
	}

	public UiUtFirPopup getFirPopup() {
		if (firPopup == null) {
			// Created once on first request and reused after that.
			firPopup = new UiUtFirPopup();
		}
		return firPopup;
	}

	@Override
	public EditionMode getEditionMode() {
		// Always UTSettings, whichever page setMode shows. getMode reports the selected page.
		return EditionMode.UTSettings;
	}


}
