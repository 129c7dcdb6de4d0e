/*
 * Builds a non-opaque panel of labelled numeric entry fields on an eight-column GridBagLayout.
 * From top to bottom it holds a separator, a red bold title and a right-aligned step label, then
 * two rows that each hold two caption–field–unit triples. The constructor calls initComponents
 * once, and that call places every widget. The public getters create each field and unit label on
 * first call and cache it, so the instance a caller reads or writes is the one shown in the panel.
 * Caption labels stay local to initComponents and cannot be reached afterwards.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.sub;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class UiATFMPanelZoneInspection extends JPanel {
	/**
	 * These Double-valued entry fields stay null until their getter runs. initComponents calls
	 * every getter, so none of them is null once construction ends.
	 */
	private NumberImpactTextField<Double> ftfHauteur;
	private NumberImpactTextField<Double> ftfLargeur;
	private NumberImpactTextField<Double> ftfProfondeur;
	private NumberImpactTextField<Double> ftfOffsetX;
	/**
	 * Each unit label is built as an ImpactDistanceUnitLabel but exposed only as a JLabel, so
	 * callers see just the JLabel API.
	 */
	private JLabel lblHauteurUnit;
	private JLabel lblLargeurUnit;
	private JLabel lblProfondeurUnit;
	private JLabel lblOffsetXUnit;
	/**
	 * getLblStepInfo sets this up with constant text, and the panel shows this same shared
	 * instance.
	 */
	private ImpactLabel lblStepInfo;

	/**
	 * All layout work happens here, so the panel is complete as soon as it is constructed and
	 * needs no further setup call.
	 */
	public UiATFMPanelZoneInspection() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are eight columns. Column 1 is a 5-pixel gap that only spanning widgets cross.
		// Columns 3 and 5 have 103-pixel minimums and column 6 a 95-pixel minimum, while zeros let
		// a column size to its content.
		gridBagLayout.columnWidths = new int[] { 0, 5, 0, 103, 0, 103, 95, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		// Every column weight is zero except Double.MIN_VALUE on the last, so all spare width goes
		// to column 7 and the fields stay packed to the left.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		// With every row weight at zero, rows keep their preferred heights and GridBagLayout
		// centres the grid vertically in any extra space.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
		setLayout(gridBagLayout);

		// iRow is advanced after each finished row, so a row can be inserted or removed without
		// renumbering later gridy values. Here it runs from 0 to 4.
		int iRow = 0;
		JSeparator separator = new JSeparator();
		separator.setForeground(UiColorFactory.PAINT_SEPARATOR);
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.gridwidth = 8;
		gbc_separator.fill = GridBagConstraints.HORIZONTAL;
		// The 10-pixel bottom inset opens a gap between the rule and the title below it.
		gbc_separator.insets = new Insets(0, 0, 10, 5);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = iRow;
		add(separator, gbc_separator);
		iRow++;

		JLabel lblZone = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.LBL_ZONE_2));
		// Red marks this title; UiATFMPanelZoneProfile gives its own title blue instead.
		lblZone.setForeground(Color.RED);
		GridBagConstraints gbc_lblZone = new GridBagConstraints();
		gbc_lblZone.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblZone.insets = new Insets(0, 0, 5, 5);
		// The title spans columns 0 to 5 and fills them, leaving columns 6 and 7 empty on this
		// row.
		gbc_lblZone.gridwidth = 6;
		gbc_lblZone.gridx = 0;
		gbc_lblZone.gridy = iRow;
		add(lblZone, gbc_lblZone);
		iRow++;

		GridBagConstraints gbc_lblStepInfo = new GridBagConstraints();
		gbc_lblStepInfo.fill = GridBagConstraints.NONE;
		// The label spans all eight columns with no fill and an EAST anchor. Because column 7
		// takes all spare width, this pins it to the panel's right edge.
		gbc_lblStepInfo.anchor = GridBagConstraints.EAST;
		gbc_lblStepInfo.insets = new Insets(0, 0, 5, 5);
		gbc_lblStepInfo.gridwidth = 8;
		gbc_lblStepInfo.gridx = 0;
		gbc_lblStepInfo.gridy = iRow;
		// Calling the getter rather than reading the field makes sure the label exists before it
		// is added.
		add(getLblStepInfo(), gbc_lblStepInfo);
		iRow++;

		// Width row: the caption goes in column 2, the field in column 3 and the unit in column 4.
		// Column 0 and the gap column stay empty, which indents the row.
		JLabel lblLargeur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_WIDTH));
		GridBagConstraints gbc_lblLargeur = new GridBagConstraints();
		gbc_lblLargeur.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblLargeur.insets = new Insets(0, 0, 5, 5);
		gbc_lblLargeur.gridx = 2;
		gbc_lblLargeur.gridy = iRow;
		add(lblLargeur, gbc_lblLargeur);
		GridBagConstraints gbc_ftfLargeur = new GridBagConstraints();
		gbc_ftfLargeur.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfLargeur.insets = new Insets(0, 0, 5, 5);
		gbc_ftfLargeur.gridx = 3;
		gbc_ftfLargeur.gridy = iRow;
		add(getFtfLargeur(), gbc_ftfLargeur);
		GridBagConstraints gbc_lblLargeurUnit = new GridBagConstraints();
		gbc_lblLargeurUnit.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblLargeurUnit.insets = new Insets(0, 0, 5, 5);
		gbc_lblLargeurUnit.gridx = 4;
		gbc_lblLargeurUnit.gridy = iRow;
		add(getLblLargeurUnit(), gbc_lblLargeurUnit);

		JLabel lblProfondeur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DEPTH));
		GridBagConstraints gbc_lblProfondeur = new GridBagConstraints();
		// An EAST anchor without fill right-aligns this caption against its field, whereas the
		// width caption fills its cell.
		gbc_lblProfondeur.anchor = GridBagConstraints.EAST;
		gbc_lblProfondeur.insets = new Insets(0, 0, 5, 5);
		gbc_lblProfondeur.gridx = 5;
		gbc_lblProfondeur.gridy = iRow;
		add(lblProfondeur, gbc_lblProfondeur);
		GridBagConstraints gbc_ftfProfondeur = new GridBagConstraints();
		// BOTH also stretches the field to the row's full height, while the width field beside it
		// fills only horizontally.
		gbc_ftfProfondeur.fill = GridBagConstraints.BOTH;
		gbc_ftfProfondeur.insets = new Insets(0, 0, 5, 5);
		gbc_ftfProfondeur.gridx = 6;
		gbc_ftfProfondeur.gridy = iRow;
		add(getFtfProfondeur(), gbc_ftfProfondeur);
		GridBagConstraints gbc_lblProfondeurUnit = new GridBagConstraints();
		gbc_lblProfondeurUnit.anchor = GridBagConstraints.WEST;
		// The right inset is 0 because column 7 is the last column; every other cell keeps a
		// 5-pixel right gap.
		gbc_lblProfondeurUnit.insets = new Insets(0, 0, 5, 0);
		gbc_lblProfondeurUnit.gridx = 7;
		gbc_lblProfondeurUnit.gridy = iRow;
		add(getLblProfondeurUnit(), gbc_lblProfondeurUnit);
		iRow++;

		JLabel lblHauteur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_HEIGHT));
		GridBagConstraints gbc_lblHauteur = new GridBagConstraints();
		gbc_lblHauteur.fill = GridBagConstraints.BOTH;
		// This is the last row, so bottom insets drop to 0 and no gap is left beneath the panel's
		// content.
		gbc_lblHauteur.insets = new Insets(0, 0, 0, 5);
		gbc_lblHauteur.gridx = 2;
		gbc_lblHauteur.gridy = iRow;
		add(lblHauteur, gbc_lblHauteur);
		GridBagConstraints gbc_ftfHauteur = new GridBagConstraints();
		gbc_ftfHauteur.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfHauteur.insets = new Insets(0, 0, 0, 5);
		gbc_ftfHauteur.gridx = 3;
		gbc_ftfHauteur.gridy = iRow;
		add(getFtfHauteur(), gbc_ftfHauteur);
		GridBagConstraints gbc_lblHauteurUnit = new GridBagConstraints();
		gbc_lblHauteurUnit.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblHauteurUnit.insets = new Insets(0, 0, 0, 5);
		gbc_lblHauteurUnit.gridx = 4;
		gbc_lblHauteurUnit.gridy = iRow;
		add(getLblHauteurUnit(), gbc_lblHauteurUnit);

		JLabel lblOffsetX = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_OFFSET));
		GridBagConstraints gbc_lblOffsetX = new GridBagConstraints();
		gbc_lblOffsetX.anchor = GridBagConstraints.EAST;
		gbc_lblOffsetX.insets = new Insets(0, 0, 0, 5);
		gbc_lblOffsetX.gridx = 5;
		gbc_lblOffsetX.gridy = iRow;
		add(lblOffsetX, gbc_lblOffsetX);
		GridBagConstraints gbc_ftfOffsetX = new GridBagConstraints();
		gbc_ftfOffsetX.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfOffsetX.insets = new Insets(0, 0, 0, 5);
		gbc_ftfOffsetX.gridx = 6;
		gbc_ftfOffsetX.gridy = iRow;
		add(getFtfOffsetX(), gbc_ftfOffsetX);
		GridBagConstraints gbc_lblOffsetXUnit = new GridBagConstraints();
		gbc_lblOffsetXUnit.anchor = GridBagConstraints.WEST;
		// This cell has no insets because it is the bottom-right cell, where both the bottom and
		// right gaps are 0.
		gbc_lblOffsetXUnit.gridx = 7;
		gbc_lblOffsetXUnit.gridy = iRow;
		add(getLblOffsetXUnit(), gbc_lblOffsetXUnit);
	}

	/**
	 * Each getter creates its widget on the first call and returns that cached instance on every
	 * later call.
	 */
	public NumberImpactTextField<Double> getFtfHauteur() {
		if (ftfHauteur == null) {
			ftfHauteur = UiFactory.createDoubleTextField();
		}
		return ftfHauteur;
	}

	public NumberImpactTextField<Double> getFtfLargeur() {
		if (ftfLargeur == null) {
			ftfLargeur = UiFactory.createDoubleTextField();
		}
		return ftfLargeur;
	}

	public NumberImpactTextField<Double> getFtfProfondeur() {
		if (ftfProfondeur == null) {
			ftfProfondeur = UiFactory.createDoubleTextField();
		}
		return ftfProfondeur;
	}

	public NumberImpactTextField<Double> getFtfOffsetX() {
		if (ftfOffsetX == null) {
			ftfOffsetX = UiFactory.createDoubleTextField();
		}
		return ftfOffsetX;
	}

	/**
	 * There are four unit labels, one beside each entry field, and each is a separate
	 * ImpactDistanceUnitLabel.
	 */
	public JLabel getLblHauteurUnit() {
		if (lblHauteurUnit == null) {
			lblHauteurUnit = new ImpactDistanceUnitLabel();
		}
		return lblHauteurUnit;
	}

	public JLabel getLblLargeurUnit() {
		if (lblLargeurUnit == null) {
			lblLargeurUnit = new ImpactDistanceUnitLabel();
		}
		return lblLargeurUnit;
	}

	public JLabel getLblOffsetXUnit() {
		if (lblOffsetXUnit == null) {
			lblOffsetXUnit = new ImpactDistanceUnitLabel();
		}
		return lblOffsetXUnit;
	}

	public JLabel getLblProfondeurUnit() {
		if (lblProfondeurUnit == null) {
			lblProfondeurUnit = new ImpactDistanceUnitLabel();
		}
		return lblProfondeurUnit;
	}

	/**
	 * The label is created once with constant text and right-aligned text. Together with the EAST
	 * anchor from initComponents, this keeps its text flush right.
	 */
	public ImpactLabel getLblStepInfo() {
		if (lblStepInfo == null) {
			lblStepInfo = UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Step: 12.34 mm/pts"));
			lblStepInfo.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblStepInfo;
	}
}
