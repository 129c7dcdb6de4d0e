/*
 * Builds a non-opaque panel on an eight-column GridBagLayout. It holds a blue bold title and a
 * right-aligned step label, then two rows of caption–field–unit triples, then a checkbox row. Its
 * column widths, weights and field positions match UiATFMPanelZoneInspection, but it has no
 * separator at the top and it adds the checkbox at the bottom. The constructor runs initComponents
 * once. Every widget except the captions comes from a getter that creates it on first call and
 * caches it, so the object a caller gets is the one on screen.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.sub;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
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
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class UiATFMPanelZoneProfile extends JPanel {
	/**
	 * These entry fields stay null until their getter runs, and initComponents calls each getter
	 * while building the grid.
	 */
	private NumberImpactTextField<Double> ftfHauteur;
	private NumberImpactTextField<Double> ftfLargeur;
	private NumberImpactTextField<Double> ftfProfondeur;
	private NumberImpactTextField<Double> ftfOffsetX;
	/**
	 * getChkDisplaySurfaceProfile builds this checkbox with a localized caption; this class
	 * attaches no listener to it.
	 */
	private ImpactCheckBox chkDisplaySurfaceProfile;
	private JLabel lblHauteurUnit;
	private JLabel lblLargeurUnit;
	private JLabel lblProfondeurUnit;
	private JLabel lblOffsetXUnit;
	/**
	 * getLblStepInfo creates this label once with constant text, and the panel shows that same
	 * instance.
	 */
	private ImpactLabel lblStepInfo;

	/**
	 * The constructor builds the whole layout, so the panel is ready to add to a container once it
	 * returns.
	 */
	public UiATFMPanelZoneProfile() {
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// These are the same eight columns as the inspection panel, with a 5-pixel gap in column 1
		// and fixed minimums of 103, 103 and 95 pixels for columns 3, 5 and 6.
		gridBagLayout.columnWidths = new int[] { 0, 5, 0, 103, 0, 103, 95, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		// Only the last column has a nonzero weight (Double.MIN_VALUE), so it takes all spare
		// width and the widgets stay left-packed. Zero row weights keep rows at their preferred
		// height.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		setLayout(gridBagLayout);

		// iRow runs from 0 to 4, covering the title, the step label, the width/depth row, the
		// height/offset row and the checkbox row.
		int iRow = 0;
		JLabel lblZone = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.LBL_ZONE_1));
		// Blue sets this title apart from the red title of the inspection panel.
		lblZone.setForeground(Color.BLUE);
		GridBagConstraints gbc_lblZone = new GridBagConstraints();
		gbc_lblZone.fill = GridBagConstraints.HORIZONTAL;
		// A top inset of 5 gives the title some space above it, since no separator comes before it
		// in this panel.
		gbc_lblZone.insets = new Insets(5, 0, 5, 5);
		gbc_lblZone.gridwidth = 6;
		gbc_lblZone.gridx = 0;
		gbc_lblZone.gridy = iRow;
		add(lblZone, gbc_lblZone);
		iRow++;

		GridBagConstraints gbc_lblStepInfo = new GridBagConstraints();
		gbc_lblStepInfo.fill = GridBagConstraints.NONE;
		gbc_lblStepInfo.anchor = GridBagConstraints.EAST;
		gbc_lblStepInfo.insets = new Insets(0, 0, 5, 5);
		// The label spans all eight columns with an EAST anchor and no fill, so it sits at the far
		// right, where column 7 has taken the spare width.
		gbc_lblStepInfo.gridwidth = 8;
		gbc_lblStepInfo.gridx = 0;
		gbc_lblStepInfo.gridy = iRow;
		add(getLblStepInfo(), gbc_lblStepInfo);
		iRow++;

		// Width row: the caption goes in column 2, the field in column 3 and the unit in column 4,
		// with columns 0 and 1 left empty as an indent.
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
		// The depth caption is anchored EAST without fill, so it hugs the field to its right.
		gbc_lblProfondeur.anchor = GridBagConstraints.EAST;
		gbc_lblProfondeur.insets = new Insets(0, 0, 5, 5);
		gbc_lblProfondeur.gridx = 5;
		gbc_lblProfondeur.gridy = iRow;
		add(lblProfondeur, gbc_lblProfondeur);
		GridBagConstraints gbc_ftfProfondeur = new GridBagConstraints();
		// BOTH makes this field fill its cell in height as well as width.
		gbc_ftfProfondeur.fill = GridBagConstraints.BOTH;
		gbc_ftfProfondeur.insets = new Insets(0, 0, 5, 5);
		gbc_ftfProfondeur.gridx = 6;
		gbc_ftfProfondeur.gridy = iRow;
		add(getFtfProfondeur(), gbc_ftfProfondeur);
		GridBagConstraints gbc_lblProfondeurUnit = new GridBagConstraints();
		gbc_lblProfondeurUnit.anchor = GridBagConstraints.WEST;
		// Column 7 is the last column, so the right inset here is 0 instead of 5.
		gbc_lblProfondeurUnit.insets = new Insets(0, 0, 5, 0);
		gbc_lblProfondeurUnit.gridx = 7;
		gbc_lblProfondeurUnit.gridy = iRow;
		add(getLblProfondeurUnit(), gbc_lblProfondeurUnit);
		iRow++;

		JLabel lblHauteur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_HEIGHT));
		GridBagConstraints gbc_lblHauteur = new GridBagConstraints();
		gbc_lblHauteur.fill = GridBagConstraints.BOTH;
		// Bottom insets are 0 on this row even though the checkbox row follows, so the checkbox
		// sits directly beneath the fields.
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
		// This cell has no insets, unlike every other field or unit cell, all of which keep a
		// 5-pixel right gap.
		gbc_lblOffsetXUnit.anchor = GridBagConstraints.WEST;
		gbc_lblOffsetXUnit.gridx = 7;
		gbc_lblOffsetXUnit.gridy = iRow;
		add(getLblOffsetXUnit(), gbc_lblOffsetXUnit);
		// Move to the row below for the checkbox.
		iRow++;

		GridBagConstraints gbc_chkDisplaySurface = new GridBagConstraints();
		gbc_chkDisplaySurface.anchor = GridBagConstraints.WEST;
		gbc_chkDisplaySurface.insets = new Insets(0, 0, 0, 5);
		gbc_chkDisplaySurface.gridwidth = 7;
		// The checkbox starts at column 1, the gap column, and spans through column 7. It is
		// anchored WEST, so it is indented past column 0 and ahead of the captions in column 2.
		gbc_chkDisplaySurface.gridx = 1;
		gbc_chkDisplaySurface.gridy = iRow;
		add(getChkDisplaySurfaceProfile(), gbc_chkDisplaySurface);
	}

	/**
	 * Creates the checkbox with the localized CHKBX_ZONE_1 caption on first call, then returns
	 * that same instance every time.
	 */
	public ImpactCheckBox getChkDisplaySurfaceProfile() {
		if (chkDisplaySurfaceProfile == null) {
			chkDisplaySurfaceProfile = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.CHKBX_ZONE_1));
		}
		return chkDisplaySurfaceProfile;
	}

	/**
	 * Each field getter creates its widget on first use and caches it, so later calls return the
	 * instance already in the layout.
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
	 * There are four separate ImpactDistanceUnitLabel instances, one per field, each returned
	 * typed as a JLabel.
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
	 * Creates the label once with constant text and right alignment; initComponents then anchors
	 * it EAST across the whole row.
	 */
	public ImpactLabel getLblStepInfo() {
		if (lblStepInfo == null) {
			lblStepInfo = UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Step: 12.34 mm/pts"));
			lblStepInfo.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblStepInfo;
	}
}
