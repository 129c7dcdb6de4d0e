/*
 * Builds a 600-pixel-wide popup that pairs a salvo selector with an editable PRF value and a set
 * of disabled speed and rate labels. The constructor calls fillCentralPanel once. That method lays
 * out eight grid rows from top to bottom and, by calling each getter, creates every component on
 * first use; later calls to a getter return the same cached instance. The PRF editor is one light
 * button that wraps a bulb selectable button and a double text field. Callers supply only the
 * title key and the height.
 */
package priroVio.gui.popups.prf;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lightButton.LightButton;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.selectors.CVSliderSelectorGroup;
import priroVio.gui.selectors.ISelectorFactory;
import priroVio.gui.sliders.ISliderPane;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class UiPrfConfigBasePopup extends ACVPopup {

	private ACVLabel lblPrf;
	private CVNumberTextField<Double> ftfPrf;
	private ACVLabel lblPrfUnit;
	private ACVLabel lblScanSpeedMax;
	private ACVLabel lblRefreshRateMax;
	private ACVLabel lblPrfInfo;
	private ACVLabel lblMaxSpeedPerScanStep;
	private ACVLabel lblSelectSalvo;
	private ACVSelectableButton btnPrfBulb;
	private LightButton prfLightButton;
	private ACVLabel lblAcquisitionSpeed;
	private JSeparator separatorPRF;
	private CVSliderSelectorGroup<Integer> sliderSelectorGroup;

	/**
	 * The width is fixed at 600 and only the height varies. Field initializers, including cols and
	 * cws, have already run when initComponents is reached, and fillCentralPanel depends on them.
	 */
	public UiPrfConfigBasePopup(IResourcePropertyKey titleKey, int height) {
		super(createLS(titleKey), 600, height);
		initComponents();
	}

	private void initComponents() {
		fillCentralPanel();
	}

	/**
	 * On first call, sizes the selector from the application's maximum salvo count: 40 pixels per
	 * button, with all buttons visible. For a count of 4 the selector is 160 wide and gets buttons
	 * with values 0, 1, 2 and 3, each labelled _E.MPTY; a count of 0 gives zero width and no
	 * buttons.
	 */
	public CVSliderSelectorGroup<Integer> getSliderSelectorGroup() {
		if (sliderSelectorGroup == null) {
			int nbBtnVisible = GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax();
			sliderSelectorGroup = createSliderSelectorGroup(ISelectorFactory.EnumDisplayType.SELECTOR, Integer.class,
					IGui.EAlignment.RIGHT, 40 * nbBtnVisible, nbBtnVisible,
					ISliderPane.EnumSliderButtonPosition.RIGHT, true);
			for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax(); i++) {
				sliderSelectorGroup.addButton(i, _E.MPTY);
			}
		}
		return sliderSelectorGroup;
	}

	/**
	 * Goes through getSliderSelectorGroup, so calling it before layout still creates the selector.
	 */
	public ICVButtonGroup<?> getSelectSalvo() {
		return getSliderSelectorGroup().getGroupButtons();
	}

	/**
	 * Grid row used while fillCentralPanel places components; it starts at 0 from this initializer
	 * and goes up by one after each line, ending at 7 for the max-speed-per-scan-step label.
	 */
	protected int row = 0;

	public void fillCentralPanel() {
		int[] cols = getDefaultColumns();
		int[] rows = toArrays(13, 0);
		double[] rws = toArrays(13, 0d);
		getCentralPanel().setTopView(true);
		// Only column 2 has a non-zero weight (1.0 in cws), so spare width goes there and the PRF
		// light button and unit label in columns 3 to 5 stay at the right.
		getCentralPanel().setLayout(cols, rows, cws, rws);
		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
		getCentralPanel().setDefaultInsets(getCentralInsets());
		// Select Salvo
		getCentralPanel().addComponent(getLblSelectSalvo(), 0, row, 1, 1, GridBagConstraints.WEST);
		// The selector spans columns 1 to 5 (cols.length - 1 = 5), next to its label in column 0.
		getCentralPanel().addComponent(getSliderSelectorGroup().getSliderSelector(), 1, row, cols.length - 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.BOTH);
		row++;

		// Separator
		GridBagConstraints gbc_separator = new GridBagConstraints();
		// The separator is added with its own constraints rather than through addComponent,
		// spanning all six columns with zero insets instead of the panel's default insets.
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator.gridwidth = getDefaultColumns().length;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = row;
		gbc_separator.insets = new Insets(0, 0, 0, 0);
		gbc_separator.anchor = GridBagConstraints.CENTER;
		getCentralPanel().add(getJSeparatorPrf(), gbc_separator);
		row++;

		// Acquisition Speed
		getCentralPanel().addComponent(getLblAcquisitionSpeed(), 0, row, getDefaultColumns().length, 1,
				GridBagConstraints.EAST);
		row++;

		// PRF
		getCentralPanel().addComponent(getLblPrf(), 0, row, 1, 1, GridBagConstraints.WEST);
		// Takes columns 3 and 4, so the weighted column 2 is the gap between the PRF label and its
		// editor.
		getCentralPanel().addComponent(getPrfLightButton(), 3, row, 2, 1, GridBagConstraints.EAST,
				GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getLblPrfUnit(), 5, row, 1, 1, GridBagConstraints.EAST,
				GridBagConstraints.NONE);
		row++;

		// PRF information
		getCentralPanel().addComponent(getLblPrfInfo(), 0, row, getDefaultColumns().length, 1, GridBagConstraints.WEST);
		row++;
		// Scan Speed max
		getCentralPanel().addComponent(getLblScanSpeedMax(), 0, row, getDefaultColumns().length, 1,
				GridBagConstraints.WEST);
		row++;

		// Refresh rate
		getCentralPanel().addComponent(getLblRefreshRateMax(), 0, row, getDefaultColumns().length, 1,
				GridBagConstraints.WEST);
		row++;
		// Last of the eight rows (index 7); row is not incremented after it.
		getCentralPanel().addComponent(getLblMaxSpeedPerScanStep(), 0, row, getDefaultColumns().length, 1,
				GridBagConstraints.WEST);
	}

	/**
	 * Six column entries; their count is the span that full-width rows get through
	 * getDefaultColumns().length.
	 */
	private final int[] cols = { 0, 0, 10, 0, 0, 0 };

	protected int[] getDefaultColumns() {
		return cols;
	}

	/**
	 * Column weights paired with cols; fillCentralPanel reads this field directly, not through
	 * getCws.
	 */
	private final double[] cws = { 0.0d, 0.0d, 1.0d, 0.0d, 0.0d, 0.0d };

	public double[] getCws() {
		return cws;
	}

	public JSeparator getJSeparatorPrf() {
		if (separatorPRF == null) {
			separatorPRF = new JSeparator();
			separatorPRF.setForeground(
					ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
		}
		return separatorPRF;
	}

	/**
	 * Starts with _E.MPTY text and disabled, like the PRF info label.
	 */
	public ACVLabel getLblMaxSpeedPerScanStep() {
		if (lblMaxSpeedPerScanStep == null) {
			lblMaxSpeedPerScanStep = createLabelParameter(_E.MPTY);
			lblMaxSpeedPerScanStep.setEnabled(false);
		}
		return lblMaxSpeedPerScanStep;
	}

	public ACVLabel getLblSelectSalvo() {
		if (lblSelectSalvo == null) {
			lblSelectSalvo = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Configuration.Summary.LBL_SELECT_SALVO));
		}
		return lblSelectSalvo;
	}

	public ACVLabel getLblAcquisitionSpeed() {
		if (lblAcquisitionSpeed == null) {
			lblAcquisitionSpeed = createLabelParameterBold(
					createLS(LocalizedResources.Specific.Configuration.Summary.LBL_ACQUISITION_SPEED));
		}
		return lblAcquisitionSpeed;
	}

	public ACVLabel getLblPrf() {
		if (lblPrf == null) {
			lblPrf = createLabelParameter(createLS(LocalizedResources.Specific.Navigation.LBL_PRF));
		}
		return lblPrf;
	}

	/**
	 * Double field edited through the numeric popup editor, registered in global editor mode under
	 * the key "GEM_PRF" with P01 precision.
	 */
	public CVNumberTextField<Double> getFtfPrf() {
		if (ftfPrf == null) {
			ftfPrf = createDoubleField();
			ftfPrf.setGlobalEditorMode(true, "GEM_PRF", ACVTextField.NumericPrecision.P01);
			ftfPrf.setEditor(ACVTextField.CVEnumEditor.NUMERIC_POPUP);
		}
		return ftfPrf;
	}

	/**
	 * Wraps the bulb button and the PRF field, left aligned; calling it creates both if they do
	 * not exist yet.
	 */
	public LightButton getPrfLightButton() {
		if (prfLightButton == null) {
			prfLightButton = createLightButton(getBtnPrfBulb(), getFtfPrf(), IGui.EAlignment.LEFT);
		}
		return prfLightButton;
	}

	public ACVLabel getLblPrfUnit() {
		if (lblPrfUnit == null) {
			lblPrfUnit = new UnitLabel(EnumUnit.KILOHERZ);
		}
		return lblPrfUnit;
	}

	public ACVLabel getLblPrfInfo() {
		if (lblPrfInfo == null) {
			lblPrfInfo = createLabelParameter(_E.MPTY);
			lblPrfInfo.setEnabled(false);
		}
		return lblPrfInfo;
	}

	public ACVLabel getLblRefreshRateMax() {
		if (lblRefreshRateMax == null) {
			lblRefreshRateMax = createLabelParameter(
					createLS(LocalizedResources.Specific.Configuration.Summary.LBL_REFRESH_RATE_MAX));
			lblRefreshRateMax.setEnabled(false);
		}
		return lblRefreshRateMax;
	}

	public ACVLabel getLblScanSpeedMax() {
		if (lblScanSpeedMax == null) {
			lblScanSpeedMax = createLabelParameter(
					createLS(LocalizedResources.Specific.Configuration.Summary.LBL_SPEED_MAX));
			lblScanSpeedMax.setEnabled(false);
		}
		return lblScanSpeedMax;
	}

	/**
	 * Small selectable button from the shared LightButtonFactory; it is the bulb part of the PRF
	 * light button.
	 */
	public ACVSelectableButton getBtnPrfBulb() {
		if (btnPrfBulb == null) {
			btnPrfBulb = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
		}
		return btnPrfBulb;
	}

}
