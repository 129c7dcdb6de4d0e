/*
 * Shows a popup for entering a time as an hour and a minute plus an AM/PM choice. Its confirm and
 * cancel buttons are labelled from the time-edition resource keys. initIHM runs the superclass
 * setup, then lays out a bold label, the hour field, a colon, the minute field and the AM/PM combo
 * box in one GridBagLayout row of the content panel. The two fields and the combo box are created
 * lazily by public getters and kept in fields, so callers read and set values through the same
 * instances the layout shows.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValidEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiTimeControlPopup extends ImpactPopupCancelValidEx {
	
	// /////////////////////////////////////////////////
	//
	// 			Les valeurs de la ComboBox
	//
	// /////////////////////////////////////////////////
	
	public enum EnumAMPM implements IResourceBundleKey {
		/**
		 * Each constant wraps the AM or PM localization key, so it resolves through getKey to that
		 * bundle entry.
		 */
		AM(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_AM),
		PM(LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.LBL_PM);

		private IResourceBundleKey key;

		private EnumAMPM(IResourceBundleKey key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return this.key.getKey();
		}
	}
	
	// /////////////////////////////////////////////////
	//
	// 			Les attributs 
	//
	// /////////////////////////////////////////////////
	private JLabel lblHeure;
	/**
	 * Both labels are created in initComponents and stay null until initIHM runs.
	 */
	private JLabel lblColon;
	private JFormattedTextField ftfHeure;
	private JFormattedTextField ftfMinute;
	/**
	 * Created lazily by getcbAMPM.
	 */
	private ImpactComboBox<EnumAMPM> cbAMPM;


	// /////////////////////////////////////////////////
	//
	// 			Les constructeurs 
	//
	// /////////////////////////////////////////////////
	public UiTimeControlPopup() {
		// The title comes from the LBL_TIME_POPUP_TITLE key of the default bundle.
		super(new LocalizedString(
				ResourceService.getDefault().getBundle(), 
				LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Time.LBL_TIME_POPUP_TITLE), 
				200);
	}
	

	/**
	 * Overrides the superclass factory so the confirm button uses the BTN_POPUP_OK label of the
	 * localization edition keys.
	 */
	@Override
	protected JShapedButton createBtnValider() {
		return UiButtonFactory.createValidImpactButton(new LocalizedString(
				ResourceService.getDefault().getBundle(), 
				LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.BTN_POPUP_OK));
	}


	/**
	 * The cancel button uses the back-up button style and the BTN_POPUP_CANCEL label.
	 */
	@Override
	protected JShapedButton createBtnAnnuler() {
		return UiButtonFactory.createBackUpImpactButton(new LocalizedString(
				ResourceService.getDefault().getBundle(), 
				LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.BTN_POPUP_CANCEL));
	}


	// /////////////////////////////////////////////////
	//
	// 			Les initialisations
	//
	// /////////////////////////////////////////////////
	
	@Override
	public void initIHM() {
		// super.initIHM() comes first. initComponents then replaces the content panel's layout
		// with a GridBagLayout and adds the controls.
		super.initIHM();
		this.initComponents();
	}


	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five fixed column widths, in order: label 50, hour 64, colon 4, minute 64 and combo box
		// 40. All weights are 0, so the columns keep these minimum sizes and do not stretch.
		gridBagLayout.columnWidths = new int[]{50, 64, 4, 64, 40};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0};
		this.getContentPanel().setLayout(gridBagLayout);
		
		lblHeure = UiLabelFactory.createLabelParametreBold(new LocalizedString(
				ResourceService.getDefault().getBundle(), 
				LocalizedResources.Specific.Home.Preferences.SystemParameters.Localization.Edition.Time.LBL_TIME_POPUP));
		GridBagConstraints gbc_lblHeure = new GridBagConstraints();
		gbc_lblHeure.anchor = GridBagConstraints.WEST;
		gbc_lblHeure.insets = new Insets(0, 0, 5, 15);
		gbc_lblHeure.gridx = 0;
		// Every control uses gridy 1. Row 0 holds no component and has no rowHeights entry, so it
		// takes no height and row 1 is in effect the top row.
		gbc_lblHeure.gridy = 1;
		this.getContentPanel().add(lblHeure, gbc_lblHeure);
		GridBagConstraints gbc_ftfHeure = new GridBagConstraints();
		gbc_ftfHeure.fill = GridBagConstraints.BOTH;
		gbc_ftfHeure.insets = new Insets(0, 0, 5, 5);
		gbc_ftfHeure.gridx = 1;
		gbc_ftfHeure.gridy = 1;
		// The getter is used so that the field placed here is the same instance callers get from
		// getFtfHeure.
		this.getContentPanel().add(this.getFtfHeure(), gbc_ftfHeure);
		lblColon = UiLabelFactory.createUnlocalizedLabelParametreBold("UiTimeControlPopup.lblColon");
		// After creation from an unlocalized key, the text is set explicitly to a colon.
		lblColon.setText(":");
		GridBagConstraints gbc_lblColon = new GridBagConstraints();
		gbc_lblColon.insets = new Insets(0, 0, 5, 0);
		gbc_lblColon.gridx = 2;
		gbc_lblColon.gridy = 1;
		this.getContentPanel().add(lblColon, gbc_lblColon);
		GridBagConstraints gbc_ftfMinute = new GridBagConstraints();
		gbc_ftfMinute.fill = GridBagConstraints.BOTH;
		// The left inset of 5 on the minute field mirrors the hour field's right inset of 5, so
		// the colon sits between equal gaps.
		gbc_ftfMinute.insets = new Insets(0, 5, 5, 5);
		gbc_ftfMinute.gridx = 3;
		gbc_ftfMinute.gridy = 1;
		this.getContentPanel().add(this.getFtfMinute(), gbc_ftfMinute);
		GridBagConstraints gbc_cbAMPM = new GridBagConstraints();
		// Anchored NORTH with a top inset of 2 and horizontal fill only, so the combo box stays
		// near the fields' top edge instead of stretching to the row height.
		gbc_cbAMPM.anchor = GridBagConstraints.NORTH;
		gbc_cbAMPM.insets = new Insets(2, 10, 5, 0);
		gbc_cbAMPM.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbAMPM.gridx = 4;
		gbc_cbAMPM.gridy = 1;
		this.getContentPanel().add(this.getcbAMPM(), gbc_cbAMPM);
	}


	public JFormattedTextField getFtfHeure() {
		if (ftfHeure == null) {
			// Built as a NumberImpactTextField of Integer but returned as JFormattedTextField, its
			// supertype.
			NumberImpactTextField<Integer> result = UiFactory.createIntegerTextField();
			// The pattern 00 pads to at least two digits: 7 is shown as 07 and 0 as 00, while 123
			// stays 123 because the pattern sets no maximum.
			result.setDecimalFormat(new DecimalFormat("00"));
			result.setHorizontalAlignment(SwingConstants.CENTER);
			ftfHeure = result;
        }
        return ftfHeure;
	}


	public JFormattedTextField getFtfMinute() {
		if (ftfMinute == null) {
			NumberImpactTextField<Integer> result = UiFactory.createIntegerTextField();
			// Same two-digit format as the hour field, so 5 minutes is shown as 05.
			result.setDecimalFormat(new DecimalFormat("00"));
			result.setHorizontalAlignment(SwingConstants.CENTER);
			ftfMinute = result;				
		}
		return ftfMinute;
	}


	public ImpactComboBox<EnumAMPM> getcbAMPM() {
		if (cbAMPM == null) {
			cbAMPM = UiFactory.createComboBox();
			// The model lists EnumAMPM.values() in declaration order, AM then PM.
			// DefaultComboBoxModel selects the first item of a non-empty array, so AM is selected
			// at first.
			cbAMPM.setModel(new DefaultComboBoxModel<>(EnumAMPM.values()));
		}
		return cbAMPM;
	}
}
