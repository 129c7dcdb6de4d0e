/*
 * Builds a Swing panel for a transducer's hardware settings, split into a digitizer section
 * (sampling frequency and averaging) and a pulser section (voltage and pulse width). initIHM lays
 * out a gradient panel inside a one-cell grid and fills it through the lazy getters. Each getter
 * creates its control on first call and returns that same instance afterwards, so the layout and
 * outside callers share one object per control. The setters only replace the stored reference; a
 * component already added to the panel stays where it is. updateI18n first runs the superclass
 * refresh and then repaints both combo boxes.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.node.model.EnumSampleFrequency;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Every control field stays null until its getter or initIHM runs, so code that reads the fields
 * directly, rather than through the getters, can see null.
 */
public class UiReglageHardTransducer extends APanel implements I18nSupport {

	/**
	 * Assigned only in initComponents, so it is null until initIHM has been called.
	 */
	private JPanel       panelConfig;

	/**
	 * Pulseur
	 */
	private JLabel                          lblTension;
	private NumberImpactTextField<Integer>  ftfTension;
	private JLabel                          lblVoltUnit;
	private JLabel                          lblLargeurPic;
	/**
	 * Declared as a plain JFormattedTextField even though its getter fills it from the same
	 * integer-field factory as the voltage field, so the setter accepts any formatted field.
	 */
	private JFormattedTextField             ftfLargeurPic;
	private JLabel                          lblNanosecondUnit;

	/**
	 * Numériseur
	 */
	private JLabel                               lblFreqEch;
	/**
	 * Built only in getBtnInit; initComponents never adds it to panelConfig.
	 */
	private JShapedButton                        btnInit;
	private ImpactComboBox<EnumSampleFrequency>  cbbFreqEch;
	private JComboBox<EnumMoyennage>             cbbMoyennage;
	/**
	 * Each bulb button sits in column 1 of the row it belongs to: row 1 for sampling frequency,
	 * row 6 for pulse width.
	 */
	private JShapedButton						 btnSamplingBulb;
	private JShapedButton                        btnPulseBulb;


	/**
	 * Créé l'IHM
	 */
	@Override
	public void initIHM() {
		// All layout work happens here, so calling it twice would create a second panelConfig and
		// add it to this panel again.
		initComponents();
	}

	private void initComponents() {
		
		// The outer grid has one cell with weight 1.0, so panelConfig takes all the space; the
		// trailing Double.MIN_VALUE entries follow the usual GridBagLayout pattern for an extra
		// empty slot.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		this.setOpaque(false);

		panelConfig = UiPanelFactory.createGradientPanel();
		panelConfig.setOpaque(false);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		this.add(panelConfig, gbc_panel);
		GridBagLayout gbl_panelConfig = new GridBagLayout();
		// Column 0 holds the right-aligned labels, column 1 the bulbs or the start of spanning
		// fields, column 2 the inputs and column 3 the units. Only column 4 has weight 1.0, so it
		// takes all extra width. Rows 0 to 6 are: digitizer header, frequency, averaging,
		// separator, pulser header, voltage, width.
		gbl_panelConfig.columnWidths = new int[]{197, 42, 85, 55, 0, 0, 0};
		gbl_panelConfig.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
		gbl_panelConfig.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		gbl_panelConfig.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelConfig.setLayout(gbl_panelConfig);

		JLabel lblNumeriseur = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_DIGITIZER));
		GridBagConstraints gbc_lblNumeriseur = new GridBagConstraints();
		gbc_lblNumeriseur.anchor = GridBagConstraints.WEST;
		gbc_lblNumeriseur.gridwidth = 3;
		// The 18-pixel left inset indents the section headers; the pulser header uses the same
		// insets.
		gbc_lblNumeriseur.insets = new Insets(0, 18, 5, 5);
		gbc_lblNumeriseur.gridx = 0;
		gbc_lblNumeriseur.gridy = 0;
		panelConfig.add(lblNumeriseur, gbc_lblNumeriseur);
		GridBagConstraints gbc_lblFreqEch = new GridBagConstraints();
		// The 14-pixel right inset keeps each label clear of its control; every row label uses it.
		gbc_lblFreqEch.insets = new Insets(0, 0, 5, 14);
		gbc_lblFreqEch.anchor = GridBagConstraints.EAST;
		gbc_lblFreqEch.gridx = 0;
		gbc_lblFreqEch.gridy = 1;
		panelConfig.add(getLblFreqEch(), gbc_lblFreqEch);
		GridBagConstraints gbc_FreqEchBulb = new GridBagConstraints();
		gbc_FreqEchBulb.anchor = GridBagConstraints.CENTER;
		gbc_FreqEchBulb.insets = new Insets(0, 0, 5, 0);
		gbc_FreqEchBulb.gridx = 1;
		gbc_FreqEchBulb.gridy = 1;
		panelConfig.add(getBtnSamplingBulb(), gbc_FreqEchBulb);
		GridBagConstraints gbc_cbbFreqEch = new GridBagConstraints();
		// Spans columns 2–3 because column 1 on this row holds the sampling bulb.
		gbc_cbbFreqEch.gridwidth = 2;
		gbc_cbbFreqEch.insets = new Insets(0, 1, 5, 5);
		gbc_cbbFreqEch.fill = GridBagConstraints.BOTH;
		gbc_cbbFreqEch.gridx = 2;
		gbc_cbbFreqEch.gridy = 1;
		panelConfig.add(getCbbFreqEch(), gbc_cbbFreqEch);
		JLabel lblMoyennage = UiLabelFactory.createLabelParametre(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_AVERAGING));
		GridBagConstraints gbc_lblMoyennage = new GridBagConstraints();
		gbc_lblMoyennage.insets = new Insets(0, 0, 5, 14);
		gbc_lblMoyennage.anchor = GridBagConstraints.EAST;
		gbc_lblMoyennage.gridx = 0;
		gbc_lblMoyennage.gridy = 2;
		panelConfig.add(lblMoyennage, gbc_lblMoyennage);
		GridBagConstraints gbc_cbbMoyennage = new GridBagConstraints();
		// Spans columns 1–3 because the averaging row has no bulb, so this combo lines up with the
		// left edge of the bulbs.
		gbc_cbbMoyennage.gridwidth = 3;
		gbc_cbbMoyennage.insets = new Insets(5, 0, 5, 5);
		gbc_cbbMoyennage.fill = GridBagConstraints.BOTH;
		gbc_cbbMoyennage.gridx = 1;
		gbc_cbbMoyennage.gridy = 2;
		panelConfig.add(getCbbMoyennage(), gbc_cbbMoyennage);
		JSeparator separator2 = new JSeparator();
		GridBagConstraints gbc_separator2 = new GridBagConstraints();
		gbc_separator2.fill = GridBagConstraints.BOTH;
		gbc_separator2.insets = new Insets(10, 10, 10, 10);
		// Spans all five columns, so the line crosses the whole panel between the two sections.
		gbc_separator2.gridwidth = 5;
		gbc_separator2.gridx = 0;
		gbc_separator2.gridy = 3;
		panelConfig.add(separator2, gbc_separator2);
		separator2.setForeground(UiColorFactory.PAINT_SEPARATOR);

		JLabel lblPulser = UiLabelFactory.createLabelParametreBold(
				new LocalizedString(ResourceService.getDefault().getBundle(), 
						LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_PULSER));
		GridBagConstraints gbc_lblPulser = new GridBagConstraints();
		gbc_lblPulser.anchor = GridBagConstraints.WEST;
		gbc_lblPulser.gridwidth = 3;
		gbc_lblPulser.insets = new Insets(0, 18, 5, 5);
		gbc_lblPulser.gridx = 0;
		gbc_lblPulser.gridy = 4;
		panelConfig.add(lblPulser, gbc_lblPulser);
		GridBagConstraints gbc_lblTension = new GridBagConstraints();
		gbc_lblTension.anchor = GridBagConstraints.EAST;
		gbc_lblTension.insets = new Insets(0, 0, 5, 14);
		gbc_lblTension.gridx = 0;
		gbc_lblTension.gridy = 5;
		panelConfig.add(getLblTension(), gbc_lblTension);
		GridBagConstraints gbc_ftfTension = new GridBagConstraints();
		gbc_ftfTension.insets = new Insets(0, 0, 5, 5);
		gbc_ftfTension.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 1–2 so the volt unit can sit in column 3.
		gbc_ftfTension.gridwidth = 2;
		gbc_ftfTension.gridx = 1;
		gbc_ftfTension.gridy = 5;
		panelConfig.add(getFtfTension(), gbc_ftfTension);
		GridBagConstraints gbc_lblVoltUnit = new GridBagConstraints();
		gbc_lblVoltUnit.anchor = GridBagConstraints.WEST;
		gbc_lblVoltUnit.insets = new Insets(5, 0, 5, 5);
		gbc_lblVoltUnit.gridx = 3;
		gbc_lblVoltUnit.gridy = 5;
		panelConfig.add(getLblVoltUnit(), gbc_lblVoltUnit);
		GridBagConstraints gbc_lblLargeurPic = new GridBagConstraints();
		gbc_lblLargeurPic.anchor = GridBagConstraints.EAST;
		// Bottom inset is 0 on the last row, so the width label adds no margin under the form.
		gbc_lblLargeurPic.insets = new Insets(0, 0, 0, 14);
		gbc_lblLargeurPic.gridx = 0;
		gbc_lblLargeurPic.gridy = 6;
		panelConfig.add(getLblLargeurPic(), gbc_lblLargeurPic);
		GridBagConstraints gbc_btnPulseBulb = new GridBagConstraints();
		gbc_btnPulseBulb.anchor = GridBagConstraints.CENTER;
		gbc_btnPulseBulb.insets = new Insets(0, 0, 5, 0);
		gbc_btnPulseBulb.gridx = 1;
		gbc_btnPulseBulb.gridy = 6;
		panelConfig.add(getBtnPulseBulb(), gbc_btnPulseBulb);
		GridBagConstraints gbc_ftfLargeurPic = new GridBagConstraints();
		// Takes only column 2 because the pulse bulb fills column 1; its left inset of 1 matches
		// the frequency combo above.
		gbc_ftfLargeurPic.insets = new Insets(0, 1, 5, 5);
		gbc_ftfLargeurPic.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfLargeurPic.gridx = 2;
		gbc_ftfLargeurPic.gridy = 6;
		panelConfig.add(getFtfLargeurPic(), gbc_ftfLargeurPic);
		GridBagConstraints gbc_lblNanosecondUnit = new GridBagConstraints();
		gbc_lblNanosecondUnit.anchor = GridBagConstraints.WEST;
		gbc_lblNanosecondUnit.insets = new Insets(5, 0, 5, 5);
		gbc_lblNanosecondUnit.gridx = 3;
		gbc_lblNanosecondUnit.gridy = 6;
		panelConfig.add(getLblNanosecondUnit(), gbc_lblNanosecondUnit);
	}


	public JButton getBtnInit() {
		if(btnInit == null) {
			btnInit = UiButtonFactory.createImpactButton(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.BTN_INIT));
			// The height value is applied only when the button is first created, so a caller that
			// replaces nothing keeps the 43.
			btnInit.setHauteur(43);
		}

		return btnInit;
	}

	public JComboBox<EnumMoyennage> getCbbMoyennage() {

		if(cbbMoyennage == null) {
			cbbMoyennage = UiFactory.createComboBox();
			// The list shows at most 4 rows before scrolling; the model holds every EnumMoyennage
			// constant in declaration order.
			cbbMoyennage.setMaximumRowCount(4);
			cbbMoyennage.setModel(new DefaultComboBoxModel<EnumMoyennage>(EnumMoyennage.values()));

		}

		return cbbMoyennage;
	}

	public ImpactComboBox<EnumSampleFrequency> getCbbFreqEch() {
		if(cbbFreqEch == null) {
			// Built with a DefaultComboBoxModelRenderer, unlike the averaging combo. It shows up
			// to 6 rows and lists every EnumSampleFrequency constant in declaration order.
			cbbFreqEch = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
			cbbFreqEch.setMaximumRowCount(6);
			cbbFreqEch.setModel(new DefaultComboBoxModel<EnumSampleFrequency>(EnumSampleFrequency.values()));
		}

		return cbbFreqEch;
	}


	public NumberImpactTextField<Integer> getFtfTension() {
		if(ftfTension == null) {
			// Voltage is entered as an Integer.
			ftfTension = UiFactory.createIntegerTextField();
		}
		return ftfTension;
	}

	public JFormattedTextField getFtfLargeurPic() {
		if(ftfLargeurPic == null) {
			// Uses the same integer factory as the voltage field, so pulse width is entered as a
			// whole number.
			ftfLargeurPic = UiFactory.createIntegerTextField();	
		}
		return ftfLargeurPic;
	}

	
	
    @Override
	public void updateI18n() {
		// The superclass refresh runs first, then the repaints. The combo boxes redraw the items
		// they show only after that refresh. Calling the getters here creates the combos if
		// initIHM has not run yet.
		super.updateI18n();
		
		getCbbFreqEch().repaint();
		getCbbMoyennage().repaint();
		
    }

	/*
	 * Accesseurs
	 */

	public JPanel getPanelConfig() {
		// Returns null before initIHM.
		return panelConfig;
	}

	public void setPanelConfig(JPanel panelConfig) {
		// Only swaps the reference; the replacement panel is not added to the layout and the old
		// one is not removed.
		this.panelConfig = panelConfig;
	}

	public JLabel getLblTension() {
		if(lblTension == null) {
			lblTension = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_VOLTAGE));
		}
		return lblTension;
	}

	public void setLblTension(JLabel lblTension) {
		this.lblTension = lblTension;
	}

	public JLabel getLblVoltUnit() {
		if(lblVoltUnit == null) {
			lblVoltUnit = UnitStringUtilities.createLabelUniteVoltUnit();
			// Trailing alignment pushes the unit text toward the end of its column-3 cell.
			lblVoltUnit.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblVoltUnit;
	}

	public void setLblVoltUnit(JLabel lblVoltUnit) {
		this.lblVoltUnit = lblVoltUnit;
	}

	public JLabel getLblLargeurPic() {
		if(lblLargeurPic == null) {
			lblLargeurPic = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_PULSE_WIDTH));
		}
		return lblLargeurPic;
	}

	public void setLblLargeurPic(JLabel lblLargeurPic) {
		this.lblLargeurPic = lblLargeurPic;
	}

	public JLabel getLblNanosecondUnit() {
		if(lblNanosecondUnit == null) {
			// Created once on first access, through the same unit-label helper family as the volt
			// label.
			lblNanosecondUnit = UnitStringUtilities.createLabelUniteNanosecondUnit();	
		}
		return lblNanosecondUnit;
	}

	public void setLblNanosecondUnit(JLabel lblNanosecondUnit) {
		this.lblNanosecondUnit = lblNanosecondUnit;
	}

	public JLabel getLblFreqEch() {
		if(lblFreqEch == null) {
			lblFreqEch = UiLabelFactory.createLabelParametre(
					new LocalizedString(ResourceService.getDefault().getBundle(), 
							LocalizedResources.Specific.Equipment.Probe.Interior.Configuration.LBL_SAMPLING_FREQUENCY));
		}
		return lblFreqEch;
	}

	public void setLblFreqEch(JLabel lblFreqEch) {
		this.lblFreqEch = lblFreqEch;
	}

	public void setFtfLargeurPic(JFormattedTextField ftfLargeurPic) {
		this.ftfLargeurPic = ftfLargeurPic;
	}

	public JShapedButton getBtnSamplingBulb() {
		if(btnSamplingBulb == null){
			// Each bulb getter calls the factory separately, so the sampling and pulse bulbs are
			// distinct buttons.
			btnSamplingBulb = UiButtonFactory.createImpactAmpouleButton();
		}
		return btnSamplingBulb;
	}
	
	public JShapedButton getBtnPulseBulb() {
		if(btnPulseBulb == null){
			// The pulse bulb is built the same way as the sampling bulb but kept in its own field.
			btnPulseBulb = UiButtonFactory.createImpactAmpouleButton();
		}
		return btnPulseBulb;
	}
	
}
