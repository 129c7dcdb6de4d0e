/*
 * Builds a Swing options dialog with a resolution slider at the top and, below it, a grid of
 * advanced settings in three sections (water, material, profiler). Each setting is a caption
 * beside a numeric field or an integer combo box. Every widget is held in a field and built lazily
 * by its getter, so the layout code, the visibility toggle and outside callers all share one
 * instance per widget. initIHM calls the superclass version first, then lays the widgets out in
 * getContentPanel(). fillModels puts the interpolation choices into the four combo boxes.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.ImpactSlider;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Relies on the superclass for the popup window and its content panel; the constructor only passes
 * the localized title.
 */
public class UiBalayageATFMOptions extends EmptyImpactPopupCancelValid {

	/**
	 * Widget fields stay null until their getters first run, so code should reach widgets through
	 * the getters rather than the fields.
	 */
	private JLabel lblResolution;
	private JLabel lblResolutionMin;
	private JLabel lblResolutionMax;
	private ImpactSlider resolutionSlider = null;
	private JPanel pnlAtfmSettings;
	private JSeparator sepSkew;
	private JLabel lblWaterTitle;
	private JLabel lblWaterDistributionXZ;
	private NumberImpactTextField<Double> ftfWaterDistributionXZ;
	private JLabel lblWaterInterpolationX;
	private ImpactComboBox<Integer> cbxWaterInterpolationX;
	private JLabel lblWaterInterpolationZ;
	private ImpactComboBox<Integer> cbxWaterInterpolationZ;
	private JSeparator sepWater;
	private JLabel lblMaterialTitle;
	private JLabel lblMaterialDistributionXZ;
	private NumberImpactTextField<Double> ftfMaterialDistributionXZ;
	private JLabel lblMaterialInterpolationX;
	private ImpactComboBox<Integer> cbxMaterialInterpolationX;
	private JLabel lblMaterialInterpolationZ;
	private ImpactComboBox<Integer> cbxMaterialInterpolationZ;
	private JLabel lblMaterialEnvelop;
	private ImpactCheckBox chkMaterialEnvelop;
	private JSeparator sepMaterial;
	private JLabel lblProfilerTitle;
	private JLabel lblProfilerPolynomOrder;
	private NumberImpactTextField<Integer> ftfProfilerPolynomOrder;
	private JLabel lblProfilerPolynomRange;
	private NumberImpactTextField<Integer> ftfProfilerPolynomRange;
	private JLabel lblProfilerAmplitudeThreshold;
	private NumberImpactTextField<Double> ftfProfilerAmplitudeThreshold;

	/**
	 * Create the dialog.
	 */
	public UiBalayageATFMOptions() {
		// The title text is looked up in the default resource bundle under the ATFM options title
		// key.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_OPTIONS_TITLE));
	}

	@Override
	public void initIHM() {
		// The superclass setup runs first and initComponents then adds to getContentPanel(), so
		// these two calls must keep this order.
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		setFixedWidth(550);

		JPanel pnlResolution = UiPanelFactoryUtils.createNonOpaquePanel();
		// The resolution block sits in the NORTH slot, so it keeps its preferred height while the
		// settings grid takes the CENTER.
		getContentPanel().add(pnlResolution, BorderLayout.NORTH);
		{
			GridBagLayout layout = new GridBagLayout();
			// There are four columns, with a 60-pixel minimum on the second, and only the third
			// column has weight, so extra width goes there. Rows 2 to 5 hold nothing, and the last
			// row's weight of 1.0 takes any spare height, which keeps the two used rows at the
			// top.
			layout.columnWidths = new int[] { 0, 60, 0, 0 };
			layout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0 };
			layout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
			layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
			pnlResolution.setLayout(layout);
		}

		{
			// currentRow counts rows inside the resolution panel: row 0 holds the bold title and
			// row 1 holds the slider strip.
			int currentRow = 0;
			GridBagConstraints gbc_lblResolution = new GridBagConstraints();
			gbc_lblResolution.fill = GridBagConstraints.HORIZONTAL;
			gbc_lblResolution.insets = new Insets(0, 0, 5, 5);
			// Spanning all four columns puts the title on its own line above the slider strip.
			gbc_lblResolution.gridwidth = 4;
			gbc_lblResolution.gridx = 0;
			gbc_lblResolution.gridy = currentRow;
			pnlResolution.add(getResolutionLabel(), gbc_lblResolution);
			currentRow++;

			JPanel pnlResolutionSlider = UiPanelFactoryUtils.createNonOpaquePanel();
			{
				// FlowLayout places the min caption, the slider and the max caption left to right,
				// so the slider sits between its range captions.
				pnlResolutionSlider.setLayout(new FlowLayout());
				pnlResolutionSlider.add(getResolutionMinLabel());
				pnlResolutionSlider.add(getResolutionSlider());
				pnlResolutionSlider.add(getResolutionMaxLabel());
			}

			GridBagConstraints gbc_lblPnlResolutionSlider = new GridBagConstraints();
			// fill BOTH lets the strip take the full four-column width, and FlowLayout's default
			// centre alignment then centres the three children within it.
			gbc_lblPnlResolutionSlider.fill = GridBagConstraints.BOTH;
			gbc_lblPnlResolutionSlider.insets = new Insets(0, 0, 0, 0);
			gbc_lblPnlResolutionSlider.gridwidth = 4;
			gbc_lblPnlResolutionSlider.gridx = 0;
			gbc_lblPnlResolutionSlider.gridy = currentRow;
			pnlResolution.add(pnlResolutionSlider, gbc_lblPnlResolutionSlider);

		}

		getContentPanel().add(getPnlAtfmAdvancedSettings(), BorderLayout.CENTER);
		getPnlAtfmAdvancedSettings().setLayout(new GridBagLayout());
		// Columns 1 and 3 hold the fields and combo boxes with a 100-pixel minimum width. Column 2
		// carries the only weight, so extra width opens between the X and Z pairs. rowHeights
		// lists eight rows but rows up to 11 are filled, and GridBagLayout adds the further rows
		// itself.
		GridBagLayout gbl_pnlAtfmSettings = new GridBagLayout();
		gbl_pnlAtfmSettings.columnWidths = new int[] { 0, 100, 0, 100 };
		gbl_pnlAtfmSettings.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_pnlAtfmSettings.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0 };
		gbl_pnlAtfmSettings.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		getPnlAtfmAdvancedSettings().setLayout(gbl_pnlAtfmSettings);

		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 4;
		gbc_separator_1.insets = new Insets(5, 0, 5, 5);
		gbc_separator_1.gridx = 0;
		gbc_separator_1.gridy = 0;
		// Row 0 is a full-width line between the resolution block and the settings, and
		// setAtfmAdvancedSettingsVisible hides it with the rest of the section.
		getPnlAtfmAdvancedSettings().add(getSepSkew(), gbc_separator_1);

		// row advances after each grid line, giving 1 water title, 2 water distribution, 3 water
		// X/Z, 4 separator, 5 material title, 6 material distribution, 7 material X/Z, 8
		// separator, 9 profiler title, 10 polynomial order and range, and 11 amplitude threshold.
		int row = 1;
		GridBagConstraints gbc = new GridBagConstraints();
		// Section titles anchor WEST, while the field captions below anchor EAST so each caption
		// sits against its field; the 14-pixel right inset keeps a gap before the next column.
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblWaterTitle(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblWaterDistributionXZ(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getFtfWaterDistributionXZ(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		// The X pair uses columns 0 and 1 and the Z pair uses columns 2 and 3, so both axes share
		// one row.
		getPnlAtfmAdvancedSettings().add(getLblWaterInterpolationX(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getCbxWaterInterpolationX(), gbc);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 2;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblWaterInterpolationZ(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 3;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getCbxWaterInterpolationZ(), gbc);

		row++;
		// gridwidth 4 with fill BOTH stretches the separator across the whole grid, matching the
		// separator in row 0.
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(5, 0, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getSeparatorWater(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblMaterialTitle(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblMaterialDistributionXZ(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getFtfMaterialDistributionXZ(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblMaterialInterpolationX(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getCbxMaterialInterpolationX(), gbc);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 2;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblMaterialInterpolationZ(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 3;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getCbxMaterialInterpolationZ(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 4;
		gbc.insets = new Insets(5, 0, 5, 5);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getSeparatorMaterial(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblProfilerTitle(), gbc);

		row++;
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblProfilerPolynomOrder(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getFtfProfilerPolynomOrder(), gbc);
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 2;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblProfilerPolynomRange(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 3;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getFtfProfilerPolynomRange(), gbc);
		row++;
		// The threshold occupies only columns 0 and 1, leaving the right half of row 11 empty.
		gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.gridx = 0;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getLblProfilerAmplitudeThreshold(), gbc);
		gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 14);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 1;
		gbc.gridy = row;
		getPnlAtfmAdvancedSettings().add(getFtfProfilerAmplitudeThreshold(), gbc);
	}

	/**
	 * The panel is created on the first call only; initComponents calls this getter many times and
	 * must get the same panel each time.
	 */
	private JPanel getPnlAtfmAdvancedSettings() {
		if (pnlAtfmSettings == null) {
			pnlAtfmSettings = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return pnlAtfmSettings;
	}

	/**
	 * Reports the water title's visibility as the state of the whole section. The answer holds
	 * only while every advanced widget is shown or hidden together, as
	 * setAtfmAdvancedSettingsVisible does.
	 */
	public Boolean isAtfmAdvancedSettingsVisible() {
		return getLblWaterTitle().isVisible();
	}

	/**
	 * Toggles each advanced widget one by one rather than the panel. GridBagLayout skips invisible
	 * components, so the rows collapse while the panel stays in CENTER. visible is unboxed for
	 * every setVisible call, so a null argument throws NullPointerException. Any widget not yet
	 * built is created here by its getter.
	 */
	public void setAtfmAdvancedSettingsVisible(Boolean visible) {
		getSepSkew().setVisible(visible);
		getLblWaterTitle().setVisible(visible);
		getLblWaterDistributionXZ().setVisible(visible);
		getFtfWaterDistributionXZ().setVisible(visible);
		getLblWaterInterpolationX().setVisible(visible);
		getCbxWaterInterpolationX().setVisible(visible);
		getLblWaterInterpolationZ().setVisible(visible);
		getCbxWaterInterpolationZ().setVisible(visible);
		getSeparatorWater().setVisible(visible);

		getLblMaterialTitle().setVisible(visible);
		getLblMaterialDistributionXZ().setVisible(visible);
		getFtfMaterialDistributionXZ().setVisible(visible);
		getLblMaterialInterpolationX().setVisible(visible);
		getCbxMaterialInterpolationX().setVisible(visible);
		getLblMaterialInterpolationZ().setVisible(visible);
		getCbxMaterialInterpolationZ().setVisible(visible);
		getSeparatorMaterial().setVisible(visible);

		getLblProfilerTitle().setVisible(visible);
		getLblProfilerPolynomOrder().setVisible(visible);
		getFtfProfilerPolynomOrder().setVisible(visible);
		getLblProfilerPolynomRange().setVisible(visible);
		getFtfProfilerPolynomRange().setVisible(visible);
		getLblProfilerAmplitudeThreshold().setVisible(visible);
		getFtfProfilerAmplitudeThreshold().setVisible(visible);
	}

	/**
	 * Appends the choices 1, 2, 4 and 8, in that order, to each of the four interpolation combo
	 * boxes. addItem appends, so a second call would list every value twice; call it once per
	 * dialog.
	 */
	public void fillModels() {
		getCbxWaterInterpolationX().addItem(1);
		getCbxWaterInterpolationX().addItem(2);
		getCbxWaterInterpolationX().addItem(4);
		getCbxWaterInterpolationX().addItem(8);

		getCbxWaterInterpolationZ().addItem(1);
		getCbxWaterInterpolationZ().addItem(2);
		getCbxWaterInterpolationZ().addItem(4);
		getCbxWaterInterpolationZ().addItem(8);

		getCbxMaterialInterpolationX().addItem(1);
		getCbxMaterialInterpolationX().addItem(2);
		getCbxMaterialInterpolationX().addItem(4);
		getCbxMaterialInterpolationX().addItem(8);

		getCbxMaterialInterpolationZ().addItem(1);
		getCbxMaterialInterpolationZ().addItem(2);
		getCbxMaterialInterpolationZ().addItem(4);
		getCbxMaterialInterpolationZ().addItem(8);
	}

	/**
	 * Both section separators come from createSeparator and are created once each, then reused by
	 * the layout and by the visibility toggle.
	 */
	private JSeparator getSeparatorWater() {
		if (sepWater == null) {
			sepWater = createSeparator();
		}
		return sepWater;
	}

	private JSeparator getSeparatorMaterial() {
		if (sepMaterial == null) {
			sepMaterial = createSeparator();
		}
		return sepMaterial;
	}

	public NumberImpactTextField<Double> getFtfWaterDistributionXZ() {
		if (ftfWaterDistributionXZ == null) {
			// The pattern string is handed to the factory. Read as a DecimalFormat pattern,
			// "0.###" shows at least one integer digit and at most three decimals, so 1.23456
			// displays as 1.235 and 2.0 as 2.
			ftfWaterDistributionXZ = UiFactory.createDoubleTextField("0.###");
		}
		return ftfWaterDistributionXZ;
	}

	public JComboBox<Integer> getCbxWaterInterpolationX() {
		if (cbxWaterInterpolationX == null) {
			// Each combo box gets its own renderer and formatter. DecimalFormat "0" prints a whole
			// number with no decimals or grouping, so item 8 shows as 8. LocalizedStringConstant
			// wraps that literal text instead of looking up a bundle key.
			cbxWaterInterpolationX = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<Integer>() {

				private final DecimalFormat formatter = new DecimalFormat("0");

				@Override
				protected ILocalizedString getTextForLabel(Integer value) {
					return new LocalizedStringConstant(formatter.format(value));
				}
			});
		}
		return cbxWaterInterpolationX;
	}

	public JComboBox<Integer> getCbxWaterInterpolationZ() {
		if (cbxWaterInterpolationZ == null) {
			// Built the same way as the water X box; the four combo getters differ only in the
			// field they fill.
			cbxWaterInterpolationZ = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<Integer>() {
				private final DecimalFormat formatter = new DecimalFormat("0");

				@Override
				protected ILocalizedString getTextForLabel(Integer value) {
					return new LocalizedStringConstant(formatter.format(value));
				}
			});
		}
		return cbxWaterInterpolationZ;
	}

	public NumberImpactTextField<Double> getFtfMaterialDistributionXZ() {
		if (ftfMaterialDistributionXZ == null) {
			// Uses the same "0.###" pattern as the water distribution field, so both distributions
			// show the same precision.
			ftfMaterialDistributionXZ = UiFactory.createDoubleTextField("0.###");
		}
		return ftfMaterialDistributionXZ;
	}

	public JComboBox<Integer> getCbxMaterialInterpolationX() {
		if (cbxMaterialInterpolationX == null) {
			cbxMaterialInterpolationX = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<Integer>() {

				private final DecimalFormat formatter = new DecimalFormat("0");

				@Override
				protected ILocalizedString getTextForLabel(Integer value) {
					return new LocalizedStringConstant(formatter.format(value));
				}
			});
		}
		return cbxMaterialInterpolationX;
	}

	public JComboBox<Integer> getCbxMaterialInterpolationZ() {
		if (cbxMaterialInterpolationZ == null) {
			cbxMaterialInterpolationZ = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<Integer>() {
				private final DecimalFormat formatter = new DecimalFormat("0");

				@Override
				protected ILocalizedString getTextForLabel(Integer value) {
					return new LocalizedStringConstant(formatter.format(value));
				}
			});
		}
		return cbxMaterialInterpolationZ;
	}

	public NumberImpactTextField<Integer> getFtfProfilerPolynomOrder() {
		if (ftfProfilerPolynomOrder == null) {
			// No display pattern is passed for the integer fields, so their formatting is left to
			// the factory.
			ftfProfilerPolynomOrder = UiFactory.createIntegerTextField();

		}
		return ftfProfilerPolynomOrder;
	}

	public NumberImpactTextField<Integer> getFtfProfilerPolynomRange() {
		if (ftfProfilerPolynomRange == null) {
			ftfProfilerPolynomRange = UiFactory.createIntegerTextField();
		}
		return ftfProfilerPolynomRange;
	}

	public NumberImpactTextField<Double> getFtfProfilerAmplitudeThreshold() {
		if (ftfProfilerAmplitudeThreshold == null) {
			// Allows at most two decimals, one fewer than the distribution fields. Under
			// DecimalFormat's default half-even rounding, 0.127 displays as 0.13.
			ftfProfilerAmplitudeThreshold = UiFactory.createDoubleTextField("0.##");
		}
		return ftfProfilerAmplitudeThreshold;
	}

	private JLabel getLblWaterTitle() {
		if (lblWaterTitle == null) {
			// Section titles use the bold label factory, and the field captions below use the
			// plain one.
			lblWaterTitle = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_SECTION));
		}
		return lblWaterTitle;
	}

	private JLabel getLblMaterialTitle() {
		if (lblMaterialTitle == null) {
			lblMaterialTitle = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_SECTION));
		}
		return lblMaterialTitle;
	}

	private JLabel getLblProfilerTitle() {
		if (lblProfilerTitle == null) {
			lblProfilerTitle = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_SECTION));
		}
		return lblProfilerTitle;
	}

	private JLabel getLblWaterDistributionXZ() {
		if (lblWaterDistributionXZ == null) {
			// Each caption builds its LocalizedString from the default bundle on first request,
			// then reuses the same label afterwards.
			lblWaterDistributionXZ = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_DISTRIBUTION_XZ));
		}
		return lblWaterDistributionXZ;
	}

	private JLabel getLblWaterInterpolationX() {
		if (lblWaterInterpolationX == null) {
			lblWaterInterpolationX = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_INTERPOLATION_X));
		}
		return lblWaterInterpolationX;
	}

	private JLabel getLblWaterInterpolationZ() {
		if (lblWaterInterpolationZ == null) {
			lblWaterInterpolationZ = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_INTERPOLATION_Z));
		}
		return lblWaterInterpolationZ;
	}

	private JLabel getLblMaterialDistributionXZ() {
		if (lblMaterialDistributionXZ == null) {
			lblMaterialDistributionXZ = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_DISTRIBUTION_XZ));
		}
		return lblMaterialDistributionXZ;
	}

	private JLabel getLblMaterialInterpolationX() {
		if (lblMaterialInterpolationX == null) {
			lblMaterialInterpolationX = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_INTERPOLATION_X));
		}
		return lblMaterialInterpolationX;
	}

	private JLabel getLblMaterialInterpolationZ() {
		if (lblMaterialInterpolationZ == null) {
			lblMaterialInterpolationZ = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_INTERPOLATION_Z));
		}
		return lblMaterialInterpolationZ;
	}

	private JLabel getLblProfilerPolynomOrder() {
		if (lblProfilerPolynomOrder == null) {
			lblProfilerPolynomOrder = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_POLYNOM_ORDER));
		}
		return lblProfilerPolynomOrder;
	}

	private JLabel getLblProfilerPolynomRange() {
		if (lblProfilerPolynomRange == null) {
			lblProfilerPolynomRange = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_POLYNOM_RANGE));
		}
		return lblProfilerPolynomRange;
	}

	private JLabel getLblProfilerAmplitudeThreshold() {
		if (lblProfilerAmplitudeThreshold == null) {
			lblProfilerAmplitudeThreshold = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_AMPLITUDE_THRESHOLD));
		}
		return lblProfilerAmplitudeThreshold;
	}

	/**
	 * Returns a new light-grey separator on each call, because a Swing component can sit in only
	 * one parent and each section needs its own.
	 */
	private JSeparator createSeparator() {
		JSeparator separator = new JSeparator();
		separator.setForeground(new Color(197, 197, 197));
		return separator;
	}

	private JLabel getResolutionLabel() {
		if (lblResolution == null) {
			// The three resolution captions read TFM options keys, while the rest of the dialog
			// reads ATFM options keys.
			lblResolution = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION));
		}
		return lblResolution;
	}

	private JLabel getResolutionMinLabel() {
		if (lblResolutionMin == null) {
			lblResolutionMin = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));
		}
		return lblResolutionMin;
	}

	private JLabel getResolutionMaxLabel() {
		if (lblResolutionMax == null) {
			lblResolutionMax = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MAX));
		}
		return lblResolutionMax;
	}

	public ImpactSlider getResolutionSlider() {
		if (resolutionSlider == null) {
			// Only the minimum is fixed here, at 0; the maximum and the value are left to callers
			// through this public getter. With major ticks every 1 and snapping on, the knob
			// settles only on whole numbers such as 0, 1 or 2, each drawn as a tick. Turning
			// opacity off lets the panel background show through.
			resolutionSlider = new ImpactSlider();
			resolutionSlider.setOpaque(false);
			resolutionSlider.setSnapToTicks(true);
			resolutionSlider.setMinimum(0);
			resolutionSlider.setMajorTickSpacing(1);
			resolutionSlider.setPaintTicks(true);
		}
		return resolutionSlider;
	}

	/**
	 * Built directly rather than through createSeparator but with the same grey, so all three
	 * separators match. It is the top line of the advanced section and is hidden with it.
	 */
	private JSeparator getSepSkew() {
		if (sepSkew == null) {
			sepSkew = new JSeparator();
			sepSkew.setForeground(new Color(197, 197, 197));
		}
		return sepSkew;
	}
}
