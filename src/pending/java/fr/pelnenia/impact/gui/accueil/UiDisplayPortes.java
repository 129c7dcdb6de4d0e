/*
 * Builds a fixed form of three option rows, each chosen with a radio button, where every option
 * shows read-only numeric fields next to unit selectors. The first row pairs an Amplitude field
 * with a DB/PERCENTAGE selector, and the second pairs a Profondeur field with an MM/MICRO
 * selector. The third row stacks both kinds of field and both selectors in two nested panels. All
 * three radio buttons share one ButtonGroup, so selecting one clears the others, and the first one
 * starts selected. Everything is built once by the constructor, and the ButtonGroup is the only
 * component kept in a field of this class.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public class UiDisplayPortes extends JPanel {
	
	// /////////////////////////////////////////////////
	//
	// 			Classes internes
	//
	// /////////////////////////////////////////////////
	
	public enum EnumAmplitude implements IResourceBundleKey {
		/**
		 * Each constant carries the bundle key LangUtils gives for an EnumUnit, so it resolves to
		 * the same localized label as that unit: PERCENTAGE uses the PERCENT unit's key and DB
		 * uses the DECIBEL unit's key.
		 */
		PERCENTAGE(LangUtils.getBundleKey(EnumUnit.PERCENT)),
		DB(LangUtils.getBundleKey(EnumUnit.DECIBEL));

		/**
		 * Resolved once, when the enum class is initialized; getKey only forwards to it.
		 */
		private final IResourceBundleKey key;

		private EnumAmplitude(IResourceBundleKey key) {
			this.key = key;
		}

		/**
		 * Returns the wrapped key's string rather than the constant name, so lookups through this
		 * enum resolve to the unit's text.
		 */
		public String getKey() {
			return this.key.getKey();
		}
	}
	
	/**
	 * Same delegation as EnumAmplitude, for the Profondeur selectors: MM maps to the MILIMETER
	 * unit key and MICRO to the MICROSECONDS unit key.
	 */
	public enum EnumProfondeur implements IResourceBundleKey {
		MM(LangUtils.getBundleKey(EnumUnit.MILIMETER)),
		MICRO(LangUtils.getBundleKey(EnumUnit.MICROSECONDS));
		
		private IResourceBundleKey key;

		EnumProfondeur(IResourceBundleKey key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return this.key.getKey();
		}
	}

	
	// /////////////////////////////////////////////////
	//
	// 			Attributs et constructeur
	//
	// /////////////////////////////////////////////////
	
	private final ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * Constructeur par défaut
	 */
	public UiDisplayPortes() {
		// All layout is done here, so the panel is complete as soon as it is constructed.
		this.initComponents();
	}
	
	
	
	// /////////////////////////////////////////////////
	//
	// 				Initialisations
	//
	// /////////////////////////////////////////////////
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum widths of the three used columns. The 0 lets the radio column shrink to the
		// button, and 200 and 115 reserve room for the fields and the selectors. The fourth entry
		// describes a trailing empty column.
		gridBagLayout.columnWidths = new int[]{0, 200, 115, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		// All real columns have weight 0, so no column receives extra horizontal space and the
		// grid keeps its preferred width.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		// Only row 4, the stacked row, has weight 1.0, so it takes all extra vertical height. Rows
		// 0 to 3 stay at their preferred height, and the trailing Double.MIN_VALUE entry belongs
		// to an empty sixth row.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		
		// The radio buttons carry no text; the field in the next column serves as their caption.
		JRadioButton radioButton = UiButtonFactory.createUnlocalizedRadioButton(null);
		// The first option starts selected, so the group has a choice before the user clicks.
		radioButton.setSelected(true);
		buttonGroup.add(radioButton);
		GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.insets = new Insets(0, 5, 5, 5);
		gbc_radioButton.gridx = 0;
		gbc_radioButton.gridy = 0;
		this.add(radioButton, gbc_radioButton);
		
		NumberImpactTextField<Double> nmbrmpctxtfldAmplitude = UiFactory.createDoubleTextField();
		// Disabled and not editable: the field only shows the caption set below and takes no
		// input.
		nmbrmpctxtfldAmplitude.setEditable(false);
		nmbrmpctxtfldAmplitude.setEnabled(false);
		nmbrmpctxtfldAmplitude.setText("Amplitude");		
		GridBagConstraints gbc_nmbrmpctxtfldAmplitude = new GridBagConstraints();
		gbc_nmbrmpctxtfldAmplitude.insets = new Insets(0, 0, 5, 5);
		gbc_nmbrmpctxtfldAmplitude.fill = GridBagConstraints.HORIZONTAL;
		gbc_nmbrmpctxtfldAmplitude.gridx = 1;
		gbc_nmbrmpctxtfldAmplitude.gridy = 0;
		this.add(nmbrmpctxtfldAmplitude, gbc_nmbrmpctxtfldAmplitude);
		
		// Unit choice for the first row. The same two constants, in the same order, are reused for
		// selectAmp in row 4.
		BoolChoiceSelector<EnumAmplitude> selectBoolButton = new BoolChoiceSelector<>(EnumAmplitude.DB, EnumAmplitude.PERCENTAGE);
		GridBagConstraints gbc_selectOneButton = new GridBagConstraints();
		gbc_selectOneButton.fill = GridBagConstraints.HORIZONTAL;
		// The top inset of 5 differs from the field's 0, which offsets the selector vertically
		// against the field in the same row.
		gbc_selectOneButton.insets = new Insets(5, 0, 5, 5);
		gbc_selectOneButton.gridx = 2;
		gbc_selectOneButton.gridy = 0;
		this.add(selectBoolButton, gbc_selectOneButton);
		
		// Separators span all three columns (gridwidth 3) on their own rows 1 and 3, dividing the
		// three options.
		final JSeparator separator = new JSeparator();
		separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridwidth = 3;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		this.add(separator, gbc_separator);
		
		// Not preselected. Adding it to the same buttonGroup makes it exclusive with the first and
		// third buttons.
		JRadioButton radioButton_1 = UiButtonFactory.createUnlocalizedRadioButton(null);
		buttonGroup.add(radioButton_1);
		GridBagConstraints gbc_radioButton_1 = new GridBagConstraints();
		gbc_radioButton_1.insets = new Insets(0, 5, 5, 5);
		gbc_radioButton_1.gridx = 0;
		gbc_radioButton_1.gridy = 2;
		this.add(radioButton_1, gbc_radioButton_1);
		
		NumberImpactTextField<Double> nmbrmpctxtfldProfondeur = UiFactory.createDoubleTextField();
		// Read-only caption field, set up like the one in row 0.
		nmbrmpctxtfldProfondeur.setEnabled(false);
		nmbrmpctxtfldProfondeur.setEditable(false);
		nmbrmpctxtfldProfondeur.setText("Profondeur");
		GridBagConstraints gbc_nmbrmpctxtfldProfondeur = new GridBagConstraints();
		gbc_nmbrmpctxtfldProfondeur.insets = new Insets(0, 0, 5, 5);
		gbc_nmbrmpctxtfldProfondeur.fill = GridBagConstraints.HORIZONTAL;
		gbc_nmbrmpctxtfldProfondeur.gridx = 1;
		gbc_nmbrmpctxtfldProfondeur.gridy = 2;
		this.add(nmbrmpctxtfldProfondeur, gbc_nmbrmpctxtfldProfondeur);
		
		// Unit choice for the second row. The same MM/MICRO pair reappears as selectProf in row 4.
		BoolChoiceSelector<EnumProfondeur> selectOneButton_1 = new BoolChoiceSelector<>(EnumProfondeur.MM, EnumProfondeur.MICRO);
		GridBagConstraints gbc_selectOneButton_1 = new GridBagConstraints();
		gbc_selectOneButton_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectOneButton_1.insets = new Insets(5, 0, 5, 5);
		gbc_selectOneButton_1.gridx = 2;
		gbc_selectOneButton_1.gridy = 2;
		this.add(selectOneButton_1, gbc_selectOneButton_1);
		
		
		final JSeparator separator_1 = new JSeparator();
		separator_1.setForeground(UiColorFactory.PAINT_SEPARATOR);
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 3;
		gbc_separator_1.gridx = 0;
		gbc_separator_1.gridy = 3;
		this.add(separator_1, gbc_separator_1);
		
		// The bottom inset is 0 here, unlike the upper rows, because this is the last row.
		JRadioButton radioButton_2 = UiButtonFactory.createUnlocalizedRadioButton(null);
		buttonGroup.add(radioButton_2);
		GridBagConstraints gbc_radioButton_2 = new GridBagConstraints();
		gbc_radioButton_2.insets = new Insets(0, 5, 0, 5);
		gbc_radioButton_2.gridx = 0;
		gbc_radioButton_2.gridy = 4;
		this.add(radioButton_2, gbc_radioButton_2);
		
		// A transparent sub-panel in column 1 of row 4 stacks an Amplitude field over a Prodondeur
		// field, so this option shows both values in one grid cell.
		final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 0, 5);
		// fill BOTH lets the sub-panel grow with row 4, which owns all extra vertical height.
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 4;
		this.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Two rows of equal weight 1.0 split the sub-panel's height in half. The top field is
		// anchored SOUTH and the bottom one NORTH, so both sit against the middle line rather than
		// at the edges.
		gbl_panel.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		NumberImpactTextField<Double> nmbrmpctxtfldAmplitude_1 = UiFactory.createDoubleTextField();
		nmbrmpctxtfldAmplitude_1.setEnabled(false);
		nmbrmpctxtfldAmplitude_1.setEditable(false);
		nmbrmpctxtfldAmplitude_1.setText("Amplitude");
		GridBagConstraints gbc_nmbrmpctxtfldAmplitude_1 = new GridBagConstraints();
		gbc_nmbrmpctxtfldAmplitude_1.anchor = GridBagConstraints.SOUTH;
		// A bottom inset of 5 keeps a gap between the two stacked fields; the lower field has no
		// insets.
		gbc_nmbrmpctxtfldAmplitude_1.insets = new Insets(0, 0, 5, 0);
		gbc_nmbrmpctxtfldAmplitude_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_nmbrmpctxtfldAmplitude_1.gridx = 0;
		gbc_nmbrmpctxtfldAmplitude_1.gridy = 0;
		panel.add(nmbrmpctxtfldAmplitude_1, gbc_nmbrmpctxtfldAmplitude_1);
		
		NumberImpactTextField<Double> nmbrmpctxtfldProdondeur = UiFactory.createDoubleTextField();
		nmbrmpctxtfldProdondeur.setEnabled(false);
		nmbrmpctxtfldProdondeur.setEditable(false);
		nmbrmpctxtfldProdondeur.setText("Prodondeur");
		GridBagConstraints gbc_nmbrmpctxtfldProdondeur = new GridBagConstraints();
		gbc_nmbrmpctxtfldProdondeur.anchor = GridBagConstraints.NORTH;
		gbc_nmbrmpctxtfldProdondeur.fill = GridBagConstraints.HORIZONTAL;
		gbc_nmbrmpctxtfldProdondeur.gridx = 0;
		gbc_nmbrmpctxtfldProdondeur.gridy = 1;
		panel.add(nmbrmpctxtfldProdondeur, gbc_nmbrmpctxtfldProdondeur);
		
		// A matching sub-panel in column 2 uses the same two-row layout, so each selector lines up
		// with the field to its left.
		final JPanel panel_1 = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 0, 5);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 2;
		gbc_panel_1.gridy = 4;
		this.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{1.0, 1.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		// Anchored SOUTH like the Amplitude field beside it, which keeps the pair on the same
		// line.
		BoolChoiceSelector<EnumAmplitude> selectAmp = new BoolChoiceSelector<>(EnumAmplitude.DB, EnumAmplitude.PERCENTAGE);
		GridBagConstraints gbc_selectAmp = new GridBagConstraints();
		gbc_selectAmp.insets = new Insets(5, 0, 5, 0);
		gbc_selectAmp.anchor = GridBagConstraints.SOUTH;
		gbc_selectAmp.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectAmp.gridx = 0;
		gbc_selectAmp.gridy = 0;
		panel_1.add(selectAmp, gbc_selectAmp);
		
		// Anchored NORTH to match the lower field in the other sub-panel.
		BoolChoiceSelector<EnumProfondeur> selectProf = new BoolChoiceSelector<>(EnumProfondeur.MM, EnumProfondeur.MICRO);
		GridBagConstraints gbc_selectProf = new GridBagConstraints();
		gbc_selectProf.insets = new Insets(5, 0, 5, 0);
		gbc_selectProf.anchor = GridBagConstraints.NORTH;
		gbc_selectProf.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectProf.gridx = 0;
		gbc_selectProf.gridy = 1;
		panel_1.add(selectProf, gbc_selectProf);
	}
}
