/*
 * Builds a scrollable Swing form for editing two rectangular zones, a resolution slider, a
 * transducer offset and orientation, and an optional block of advanced water, material and
 * profiler settings. Every widget is created on first request by a getter, cached in a field, and
 * returned unchanged on later calls. The constructor runs getMainPanel once, which pulls each
 * widget through its getter and places it on a seven-column grid. Outside code reaches the
 * editable widgets through the public getters, fills the interpolation combo boxes with
 * fillModels, and shows or hides the advanced block with setAtfmAdvancedSettingsVisible.
 */
package fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.BulletIconLabel;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.slider.CVSlider;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

public class UiATFM extends CVPanel
{
	/**
	 * Keys of the two cards in the orientation card panel: EDITION holds the free numeric field
	 * and SELECTION holds the combo box of fixed values.
	 */
	public enum EnumEditionMode
	{
		EDITION,
		SELECTION;
	}

	/**
	 * Dimension fields of the first zone (the one headed by the blue bullet and the enable
	 * selector). Each is null until its getter first runs.
	 */
	private CVNumberTextField<Double> ftfProfileHauteur;
	private CVNumberTextField<Double> ftfProfileLargeur;
	private CVNumberTextField<Double> ftfProfileProfondeur;
	private CVNumberTextField<Double> ftfProfileOffsetX;

	private JLabel lblProfileHauteurUnit;
	private JLabel lblProfileLargeurUnit;
	private JLabel lblProfileProfondeurUnit;
	private JLabel lblProfileOffsetXUnit;
	private ACVLabel lblProfileStepInfo;

	/**
	 * Bullets at the start of each zone header; their colours match the header text set in
	 * getMainPanel, blue for the first zone and Red300 for the second.
	 */
	private BulletIconLabel profileIconLabel;
	private BulletIconLabel inspectionIconLabel;

	/**
	 * Dimension fields of the second zone, laid out with the same columns as the first zone's
	 * fields.
	 */
	private CVNumberTextField<Double> ftfInspectionHauteur;
	private CVNumberTextField<Double> ftfInspectionLargeur;
	private CVNumberTextField<Double> ftfInspectionProfondeur;
	private CVNumberTextField<Double> ftfInspectionOffsetX;

	private JLabel lblInspectionHauteurUnit;
	private JLabel lblInspectionLargeurUnit;
	private JLabel lblInspectionProfondeurUnit;
	private JLabel lblInspectionOffsetXUnit;
	private ACVLabel lblInspectionStepInfo;

	private JLabel lblTransducer;
	private JLabel lblTransducerOffset;
	private CVNumberTextField<Double> ftfTransducerOffset;
	private JLabel lblTransducerOffsetUnit;
	private JLabel lblTransducerOrientation;
	/**
	 * Holds ftfTransducerOrientation and cbxTransducerOrientation as two cards in the same grid
	 * cell, keyed by EnumEditionMode.
	 */
	private CVCardPanel<EnumEditionMode> cplTransducerOrientation;
	private CVNumberTextField<Double> ftfTransducerOrientation;
	private ACVComboBox<Double> cbxTransducerOrientation;
	private JLabel lblTransducerOrientationUnit;
	private JButton btnSettings;
	/**
	 * Header control of the first zone; its label is placed in the grid separately from the
	 * selector itself.
	 */
	private CVBoolSelector<Boolean> profileEnableSelector;

	private JLabel lblResolution;

	/**
	 * Creates the panel
	 */
	public UiATFM()
	{
		// Builds the whole grid here, so every widget that getMainPanel places already exists once
		// the constructor returns.
		initComponents();
	}

	private BulletIconLabel getProfileIconLabel()
	{
		// Lazy creation: the bullet is built on the first call and the same instance is returned
		// afterwards, so the grid and any caller share one object.
		if(profileIconLabel == null)
		{
			profileIconLabel = new BulletIconLabel(IGui.EAlignment.LEFT, Color.BLUE);
		}
		return profileIconLabel;
	}

	private BulletIconLabel getInspectionIconLabel()
	{
		if(inspectionIconLabel == null)
		{
			// Uses the same dictionary colour as the second zone's title in getMainPanel, so
			// bullet and title stay visually paired.
			inspectionIconLabel = new BulletIconLabel(IGui.EAlignment.LEFT, ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
		}
		return inspectionIconLabel;
	}


	/**
	 * Init all the components of the panel
	 */
	private void initComponents()
	{
		// The grid becomes the view of the inherited scroll pane, so the form scrolls instead of
		// being clipped when the panel is smaller than the grid.
		this.getScrollPane().setViewportView(getMainPanel());

		// BorderLayout with the scroll pane in CENTER lets the scroll pane take all the space of
		// this panel.
		this.setLayout(new BorderLayout());
		this.add(this.getScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * Creates a new grid panel on each call but fills it with the cached widgets from the getters.
	 * Rows are counted by y, which rises by one per line of the form. Columns follow one pattern:
	 * label, field, unit in columns 0 to 2, a spacer in column 3, then a second label, field and
	 * unit in columns 4 to 6.
	 */
	private CVMatrixPanel getMainPanel()
	{
		// Column 3 is the spacer between the two label/field/unit groups. It has a minimum width
		// of 50, and the other columns are sized by their content.
		int[] columnWidths = { 0, 0, 0, 50, 0, 0, 0 };
		int[] rowHeights = this.toArrays(20, 0);
		// Only column 3 has a non-zero weight, so it takes all extra horizontal space. When the
		// panel widens, the right-hand group moves right and the fields keep their size.
		double[] columnWeights = { 0, 0, 0, 1, 0, 0, 0 };
		double[] rowWeights = this.toArrays(20, 0.0);
		CVMatrixPanel mainPanel = new CVMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);

		// Integer division: a padding width of 11 gives w = 5, and a padding height of 8 gives h =
		// 4.
		final int w = this.getPaddingWidth() / 2, h = this.getPaddingHeight() / 2;
		// Each cell gets half the padding above and below and half on its right, so neighbouring
		// cells are spaced by the gap on the right side only.
		mainPanel.setDefaultInsets(new Insets(h, 0, h, w));
		// The outer border repeats the half padding on the left, top and bottom but keeps only 1
		// on the right, because each cell already adds w on its right.
		mainPanel.setBorder(new EmptyBorder(h, w, h, 1));
		mainPanel.setBackground(this.getCentralBackground());

		int y, x;

		y = 0;
		x = 0;

		// The selector's label is coloured before placement so the first zone's header text
		// matches its blue bullet.
		this.getProfileEnableSelector().getLbl().setTextColor(Color.BLUE);

		// Row 0, column 0: bullet only, kept at its natural size (NONE) and aligned to the west.
		mainPanel.addComponent(this.getProfileIconLabel(), x++, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		// x is 1 here, so the header text covers columns 1 to 4 and leaves column 5 for the
		// selector's buttons.
		mainPanel.addComponent(this.getProfileEnableSelector().getLbl(), x++, y, 4, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		// The selector is placed with a literal column 5 rather than x, because x was only
		// advanced to 2 by the spans above.
		mainPanel.addComponent(this.getProfileEnableSelector(), 5, y);
		y++;
		x = 0;
		// Row 1 trace: width label at x 0, field at 1, unit at 2, x skips 3, depth label at 4,
		// field at 5, unit at 6.
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_WIDTH)), x++, y);
		mainPanel.addComponent(this.getFtfZoneProfileWidth(), x++, y);
		mainPanel.addComponent(this.getLblProfileLargeurUnit(), x++, y);
		// Skips the spacer column 3 so that the second label/field/unit triple lands in columns 4
		// to 6.
		x++;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DEPTH)), x++, y);
		mainPanel.addComponent(this.getFtfZoneProfileDepth(), x++, y);
		mainPanel.addComponent(this.getLblProfileProfondeurUnit(), x++, y);
		y++;
		x = 0;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_HEIGHT)), x++, y);
		mainPanel.addComponent(this.getFtfZoneProfileHeight(), x++, y);
		mainPanel.addComponent(this.getLblProfileHauteurUnit(), x++, y);
		x++;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_OFFSET)), x++, y);
		mainPanel.addComponent(this.getFtfZoneProfileXOffset(), x++, y);
		mainPanel.addComponent(this.getLblProfileOffsetXUnit(), x++, y);
		y++;

		// Spans all seven columns, because columnWidths.length is 7.
		mainPanel.addHSeparator(0, y, columnWidths.length);
		y++;

		x = 0;
		mainPanel.addComponent(this.getInspectionIconLabel(), x++, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);

		// x is already 1 after the bullet; setting it again makes the title's start column
		// explicit.
		x = 1;
		ACVLabel lblZone = this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.LBL_ZONE_2));
		lblZone.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
		// The title spans columns 1 to 5, one column more than the first zone's header, because
		// this header has no selector in column 5.
		mainPanel.addComponent(lblZone, x, y, 5, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		y++;
		x = 0;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_WIDTH)), x++, y);
		mainPanel.addComponent(this.getFtfZoneInspectionWidth(), x++, y);
		mainPanel.addComponent(this.getLblInspectionLargeurUnit(), x++, y);
		x++;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DEPTH)), x++, y);
		mainPanel.addComponent(this.getFtfZoneInspectionDepth(), x++, y);
		mainPanel.addComponent(this.getLblInspectionProfondeurUnit(), x++, y);
		y++;
		x = 0;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_HEIGHT)), x++, y);
		mainPanel.addComponent(this.getFtfZoneInspectionHeight(), x++, y);
		mainPanel.addComponent(this.getLblInspectionHauteurUnit(), x++, y);
		x++;
		mainPanel.addComponent(this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_OFFSET)), x++, y);
		mainPanel.addComponent(this.getFtfZoneInspectionXOffset(), x++, y);
		mainPanel.addComponent(this.getLblInspectionOffsetXUnit(), x++, y);
		y++;

		mainPanel.addHSeparator(0, y, columnWidths.length);
		y++;

		//---- Résolution
		mainPanel.addComponent(this.getResolutionLabel(), 0, y, 3, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		// Slider starts at column 4 and spans columns 4 to 6, next to its label in columns 0 to 2.
		mainPanel.addComponent(this.getResolutionSlider(), 4, y, 3, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		y++;
		// Both step-info labels take a whole row across all seven columns, first zone then second
		// zone.
		mainPanel.addComponent(this.getLblZoneProfileStepInfo(), 0, y, columnWidths.length, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblInspectionStepInfo(), 0, y, columnWidths.length, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		y++;

		mainPanel.addHSeparator(0, y, columnWidths.length);
		y++;

		// Title row across all columns and centred, unlike the west-aligned zone headers.
		mainPanel.addComponent(this.getLblTransducer(), 0, y, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;

		x = 0;
		mainPanel.addComponent(this.getLblTransducerOffset(), x++, y);
		mainPanel.addComponent(this.getFtfTransducerOffset(), x++, y);
		mainPanel.addComponent(this.getLblTransducerOffsetUnit(), x++, y);
		x++;
		mainPanel.addComponent(this.getLblTransducerOrientation(), x++, y);
		// The card panel fills column 5, where the second numeric field would sit, so the
		// orientation slot accepts either text input or a combo box.
		mainPanel.addComponent(this.getCplTransducerOrientation(), x++, y);
		mainPanel.addComponent(this.getLblTransducerOrientationUnit(), x++, y);
		y++;

		// The separator and the water title share one row. The separator covers all columns and
		// the title overlaps columns 0 to 2 of it.
		mainPanel.addComponent(this.getSepSkew(), 0, y, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getLblWaterTitle(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblWaterDistributionXZ(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		// Advanced rows put the label across columns 0 to 2 and the value in column 5. Combo boxes
		// span columns 5 and 6.
		mainPanel.addComponent(this.getFtfWaterDistributionXZ(), 5, y);
		y++;
		mainPanel.addComponent(this.getLblWaterInterpolationX(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getCbxWaterInterpolationX(), 5, y, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblWaterInterpolationZ(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getCbxWaterInterpolationZ(), 5, y, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getSeparatorWater(), 0, y, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblMaterialTitle(), 0, y, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblMaterialDistributionXZ(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getFtfMaterialDistributionXZ(), 5, y);
		y++;
		mainPanel.addComponent(this.getLblMaterialInterpolationX(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getCbxMaterialInterpolationX(), 5, y, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblMaterialInterpolationZ(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getCbxMaterialInterpolationZ(), 5, y, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getSeparatorMaterial(), 0, y, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblProfilerTitle(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		y++;
		mainPanel.addComponent(this.getLblProfilerPolynomOrder(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getFtfProfilerPolynomOrder(), 5, y);
		y++;
		mainPanel.addComponent(this.getLblProfilerPolynomRange(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getFtfProfilerPolynomRange(), 5, y);
		y++;
		mainPanel.addComponent(this.getLblProfilerAmplitudeThreshold(), 0, y, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		mainPanel.addComponent(this.getFtfProfilerAmplitudeThreshold(), 5, y);
		// Last row; y is not advanced because nothing follows.
		return mainPanel;
	}

	/**
	 * Public getters for the zone fields return the cached field, creating it through the
	 * inherited createDoubleField on the first call, so callers may bind to it at any time.
	 */
	public CVNumberTextField<Double> getFtfZoneInspectionHeight()
	{
		if(this.ftfInspectionHauteur == null)
		{
			this.ftfInspectionHauteur = this.createDoubleField();
		}
		return this.ftfInspectionHauteur;
	}

	public CVNumberTextField<Double> getFtfZoneInspectionWidth()
	{
		if(this.ftfInspectionLargeur == null)
		{
			this.ftfInspectionLargeur = this.createDoubleField();
		}
		return this.ftfInspectionLargeur;
	}

	public CVNumberTextField<Double> getFtfZoneInspectionDepth()
	{
		if(this.ftfInspectionProfondeur == null)
		{
			this.ftfInspectionProfondeur = this.createDoubleField();
		}
		return this.ftfInspectionProfondeur;
	}

	public CVNumberTextField<Double> getFtfZoneInspectionXOffset()
	{
		if(this.ftfInspectionOffsetX == null)
		{
			this.ftfInspectionOffsetX = this.createDoubleField();
		}
		return this.ftfInspectionOffsetX;
	}

	/**
	 * All eight zone unit labels are separate DistanceUnitLabel instances, one per field, because
	 * a Swing component can sit in only one place in a grid.
	 */
	public JLabel getLblInspectionHauteurUnit()
	{
		if(this.lblInspectionHauteurUnit == null)
		{
			this.lblInspectionHauteurUnit = new DistanceUnitLabel();
		}
		return this.lblInspectionHauteurUnit;
	}

	public JLabel getLblInspectionLargeurUnit()
	{
		if(this.lblInspectionLargeurUnit == null)
		{
			this.lblInspectionLargeurUnit = new DistanceUnitLabel();
		}
		return this.lblInspectionLargeurUnit;
	}

	public JLabel getLblInspectionOffsetXUnit()
	{
		if(this.lblInspectionOffsetXUnit == null)
		{
			this.lblInspectionOffsetXUnit = new DistanceUnitLabel();
		}
		return this.lblInspectionOffsetXUnit;
	}

	public JLabel getLblInspectionProfondeurUnit()
	{
		if(this.lblInspectionProfondeurUnit == null)
		{
			this.lblInspectionProfondeurUnit = new DistanceUnitLabel();
		}
		return this.lblInspectionProfondeurUnit;
	}

	public ACVLabel getLblInspectionStepInfo()
	{
		if(this.lblInspectionStepInfo == null)
		{
			// Starts with a fixed literal text wrapped in _C, the same text as the first zone's
			// step label.
			this.lblInspectionStepInfo = this.createDefaultSmallLabelParameter(new _C("Step: 12.34 mm/pts"));
		}
		return this.lblInspectionStepInfo;
	}

	public CVNumberTextField<Double> getFtfZoneProfileHeight()
	{
		if(this.ftfProfileHauteur == null)
		{
			this.ftfProfileHauteur = this.createDoubleField();
		}
		return this.ftfProfileHauteur;
	}

	public CVNumberTextField<Double> getFtfZoneProfileWidth()
	{
		if(this.ftfProfileLargeur == null)
		{
			this.ftfProfileLargeur = this.createDoubleField();
		}
		return this.ftfProfileLargeur;
	}

	public CVNumberTextField<Double> getFtfZoneProfileDepth()
	{
		if(this.ftfProfileProfondeur == null)
		{
			this.ftfProfileProfondeur = this.createDoubleField();
		}
		return this.ftfProfileProfondeur;
	}

	public CVNumberTextField<Double> getFtfZoneProfileXOffset()
	{
		if(this.ftfProfileOffsetX == null)
		{
			this.ftfProfileOffsetX = this.createDoubleField();
		}
		return this.ftfProfileOffsetX;
	}

	public JLabel getLblProfileHauteurUnit()
	{
		if(this.lblProfileHauteurUnit == null)
		{
			this.lblProfileHauteurUnit = new DistanceUnitLabel();
		}
		return this.lblProfileHauteurUnit;
	}

	public JLabel getLblProfileLargeurUnit()
	{
		if(this.lblProfileLargeurUnit == null)
		{
			this.lblProfileLargeurUnit = new DistanceUnitLabel();
		}
		return this.lblProfileLargeurUnit;
	}

	public JLabel getLblProfileOffsetXUnit()
	{
		if(this.lblProfileOffsetXUnit == null)
		{
			this.lblProfileOffsetXUnit = new DistanceUnitLabel();
		}
		return this.lblProfileOffsetXUnit;
	}

	public JLabel getLblProfileProfondeurUnit()
	{
		if(this.lblProfileProfondeurUnit == null)
		{
			this.lblProfileProfondeurUnit = new DistanceUnitLabel();
		}
		return this.lblProfileProfondeurUnit;
	}

	public ACVLabel getLblZoneProfileStepInfo()
	{
		if(this.lblProfileStepInfo == null)
		{
			this.lblProfileStepInfo = this.createDefaultSmallLabelParameter(new _C("Step: 12.34 mm/pts"));
		}
		return this.lblProfileStepInfo;
	}

	private JLabel getLblTransducer()
	{
		if(this.lblTransducer == null)
		{
			// Bold title built from the TFM transducer resource key, unlike the zone titles, which
			// use ATFM keys.
			this.lblTransducer = this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Transducer.LBL_TRANSDUCER));
		}
		return this.lblTransducer;
	}

	public JLabel getLblTransducerOffset()
	{
		if(this.lblTransducerOffset == null)
		{
			this.lblTransducerOffset = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
		}
		return this.lblTransducerOffset;
	}

	public CVNumberTextField<Double> getFtfTransducerOffset()
	{
		if(this.ftfTransducerOffset == null)
		{
			this.ftfTransducerOffset = this.createDoubleField();
		}
		return this.ftfTransducerOffset;
	}

	public JLabel getLblTransducerOffsetUnit()
	{
		if(this.lblTransducerOffsetUnit == null)
		{
			this.lblTransducerOffsetUnit = new DistanceUnitLabel();
		}
		return this.lblTransducerOffsetUnit;
	}

	private JLabel getLblTransducerOrientation()
	{
		if(this.lblTransducerOrientation == null)
		{
			this.lblTransducerOrientation = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
		}
		return this.lblTransducerOrientation;
	}

	public CVBoolSelector<Boolean> getProfileEnableSelector()
	{
		if(this.profileEnableSelector == null)
		{
			// The label passed in becomes the selector's own label, which getMainPanel later
			// retrieves with getLbl, colours blue and places apart from the selector.
			this.profileEnableSelector = this.createCentralLeftSelector(this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Zone.LBL_ZONE_1)), false, true);
		}
		return this.profileEnableSelector;
	}

	public ICVButtonGroup<Boolean> getProfileEnableSelectorGrp()
	{
		// Goes through getProfileEnableSelector, so asking for the button group also creates the
		// selector if it does not exist yet.
		return this.getProfileEnableSelector().getGroupButtons();
	}

	public CVCardPanel<EnumEditionMode> getCplTransducerOrientation()
	{
		if(this.cplTransducerOrientation == null)
		{
			// Both cards are added when the card panel is first created, so either mode can be
			// shown without building further widgets.
			this.cplTransducerOrientation = new CVCardPanel<EnumEditionMode>();
			this.cplTransducerOrientation.add(this.getFtfTransducerOrientation(), EnumEditionMode.EDITION);
			this.cplTransducerOrientation.add(this.getCbxTransducerOrientation(), EnumEditionMode.SELECTION);
		}
		return this.cplTransducerOrientation;
	}

	public CVNumberTextField<Double> getFtfTransducerOrientation()
	{
		if(this.ftfTransducerOrientation == null)
		{
			this.ftfTransducerOrientation = this.createDoubleField();
		}
		return this.ftfTransducerOrientation;
	}

	public ACVComboBox<Double> getCbxTransducerOrientation()
	{
		if(this.cbxTransducerOrientation == null)
		{
			// The orientation combo is created with the argument 80, while the interpolation
			// combos use 95.
			this.cbxTransducerOrientation = this.createComboBox(80);
			// The list comes from the inherited getList90_270. Unlike the interpolation combos,
			// this combo is filled when it is created, not in fillModels.
			this.cbxTransducerOrientation.setListModel(getList90_270());
		}
		return this.cbxTransducerOrientation;
	}

	private JLabel getLblTransducerOrientationUnit()
	{
		if(this.lblTransducerOrientationUnit == null)
		{
			this.lblTransducerOrientationUnit = new UnitLabel(EnumUnit.DEGREE);
		}
		return this.lblTransducerOrientationUnit;
	}

	public JButton getBtnTransducerSettings()
	{
		if(this.btnSettings == null)
		{
			this.btnSettings = this.createCentralIconButton(IconResources.CentralPanel.Button.Config);
		}
		return this.btnSettings;
	}

	/**
	 * Declared next to its getter. It stays null until getResolutionSlider first runs.
	 */
	private CVSlider resolutionSlider = null;

	public CVSlider getResolutionSlider()
	{
		if(this.resolutionSlider == null)
		{
			this.resolutionSlider = new CVSlider();
			// Sets only the lower bound and a tick spacing of 1; the upper bound is left to the
			// caller.
			this.resolutionSlider.setMinimum(0);
			this.resolutionSlider.setMajorTickSpacing(1);
		}
		return this.resolutionSlider;
	}

	/**
	 * Reports the water title's visibility as the state of the whole advanced block. This holds as
	 * long as the block is only toggled through setAtfmAdvancedSettingsVisible.
	 */
	public Boolean isAtfmAdvancedSettingsVisible()
	{
		return getLblWaterTitle().isVisible();
	}
	/**
	 * Applies one flag to all 24 advanced widgets: the first separator, the eight water widgets,
	 * the eight material widgets and the seven profiler widgets. The Boolean is unboxed for each
	 * setVisible call, so a null argument throws a NullPointerException at the first call.
	 */
	public void setAtfmAdvancedSettingsVisible(Boolean newValue)
	{
		// sepSkew belongs to the advanced block because it shares the water title's row.
		getSepSkew().setVisible(newValue);
		getLblWaterTitle().setVisible(newValue);
		getLblWaterDistributionXZ().setVisible(newValue);
		getFtfWaterDistributionXZ().setVisible(newValue);
		getLblWaterInterpolationX().setVisible(newValue);
		getCbxWaterInterpolationX().setVisible(newValue);
		getLblWaterInterpolationZ().setVisible(newValue);
		getCbxWaterInterpolationZ().setVisible(newValue);
		getSeparatorWater().setVisible(newValue);

		getLblMaterialTitle().setVisible(newValue);
		getLblMaterialDistributionXZ().setVisible(newValue);
		getFtfMaterialDistributionXZ().setVisible(newValue);
		getLblMaterialInterpolationX().setVisible(newValue);
		getCbxMaterialInterpolationX().setVisible(newValue);
		getLblMaterialInterpolationZ().setVisible(newValue);
		getCbxMaterialInterpolationZ().setVisible(newValue);
		getSeparatorMaterial().setVisible(newValue);

		getLblProfilerTitle().setVisible(newValue);
		getLblProfilerPolynomOrder().setVisible(newValue);
		getFtfProfilerPolynomOrder().setVisible(newValue);
		getLblProfilerPolynomRange().setVisible(newValue);
		getFtfProfilerPolynomRange().setVisible(newValue);
		getLblProfilerAmplitudeThreshold().setVisible(newValue);
		getFtfProfilerAmplitudeThreshold().setVisible(newValue);
	}

	/**
	 * The interpolation getters create empty combo boxes, and this method supplies their items.
	 * Each of the four combos receives 1, 2, 4 and 8 in that order.
	 */
	public void fillModels()
	{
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
	 * Widgets of the advanced block. getMainPanel creates each of them through its getter, and
	 * setAtfmAdvancedSettingsVisible toggles them as a group.
	 */
	private JSeparator sepSkew;
	private JLabel lblWaterTitle;
	private JLabel lblWaterDistributionXZ;
	private CVNumberTextField<Double> ftfWaterDistributionXZ;
	private JLabel lblWaterInterpolationX;
	private ACVComboBox<Integer> cbxWaterInterpolationX;
	private JLabel lblWaterInterpolationZ;
	private ACVComboBox<Integer> cbxWaterInterpolationZ;
	private JSeparator sepWater;
	private JLabel lblMaterialTitle;
	private JLabel lblMaterialDistributionXZ;
	private CVNumberTextField<Double> ftfMaterialDistributionXZ;
	private JLabel lblMaterialInterpolationX;
	private ACVComboBox<Integer> cbxMaterialInterpolationX;
	private JLabel lblMaterialInterpolationZ;
	private ACVComboBox<Integer> cbxMaterialInterpolationZ;
	private JSeparator sepMaterial;
	private JLabel lblProfilerTitle;
	private JLabel lblProfilerPolynomOrder;
	/**
	 * Polynomial order and range use integer fields, while the amplitude threshold and the
	 * distribution values use double fields.
	 */
	private CVNumberTextField<Integer> ftfProfilerPolynomOrder;
	private JLabel lblProfilerPolynomRange;
	private CVNumberTextField<Integer> ftfProfilerPolynomRange;
	private JLabel lblProfilerAmplitudeThreshold;
	private CVNumberTextField<Double> ftfProfilerAmplitudeThreshold;

	/**
	 * Each section separator has its own instance, built by createSeparator on first use.
	 */
	private JSeparator getSeparatorWater()
	{
		if(this.sepWater == null)
		{
			this.sepWater = this.createSeparator();
		}
		return this.sepWater;
	}
	private JSeparator getSeparatorMaterial()
	{
		if(this.sepMaterial == null)
		{
			this.sepMaterial = this.createSeparator();
		}
		return this.sepMaterial;
	}

	public CVNumberTextField<Double> getFtfWaterDistributionXZ()
	{
		if(this.ftfWaterDistributionXZ == null)
		{
			this.ftfWaterDistributionXZ = this.createDoubleField();
		}
		return this.ftfWaterDistributionXZ;
	}

	public ACVComboBox<Integer> getCbxWaterInterpolationX()
	{
		if(this.cbxWaterInterpolationX == null)
		{
			// All four interpolation combos share the createComboBox argument 95 and hold Integer
			// items.
			this.cbxWaterInterpolationX = this.createComboBox(95);
		}
		return this.cbxWaterInterpolationX;
	}

	public ACVComboBox<Integer> getCbxWaterInterpolationZ()
	{
		if(this.cbxWaterInterpolationZ == null)
		{
			this.cbxWaterInterpolationZ = this.createComboBox(95);
		}
		return this.cbxWaterInterpolationZ;
	}

	public CVNumberTextField<Double> getFtfMaterialDistributionXZ()
	{
		if(this.ftfMaterialDistributionXZ == null)
		{
			this.ftfMaterialDistributionXZ = this.createDoubleField();
		}
		return this.ftfMaterialDistributionXZ;
	}

	public ACVComboBox<Integer> getCbxMaterialInterpolationX()
	{
		if(this.cbxMaterialInterpolationX == null)
		{
			this.cbxMaterialInterpolationX = this.createComboBox(95);
		}
		return this.cbxMaterialInterpolationX;
	}

	public ACVComboBox<Integer> getCbxMaterialInterpolationZ()
	{
		if(this.cbxMaterialInterpolationZ == null)
		{
			this.cbxMaterialInterpolationZ = this.createComboBox(95);
		}
		return this.cbxMaterialInterpolationZ;
	}

	public CVNumberTextField<Integer> getFtfProfilerPolynomOrder()
	{
		if(this.ftfProfilerPolynomOrder == null)
		{
			this.ftfProfilerPolynomOrder = this.createIntegerField();
		}
		return this.ftfProfilerPolynomOrder;
	}

	public CVNumberTextField<Integer> getFtfProfilerPolynomRange()
	{
		if(this.ftfProfilerPolynomRange == null)
		{
			this.ftfProfilerPolynomRange = this.createIntegerField();
		}
		return this.ftfProfilerPolynomRange;
	}

	public CVNumberTextField<Double> getFtfProfilerAmplitudeThreshold()
	{
		if(this.ftfProfilerAmplitudeThreshold == null)
		{
			this.ftfProfilerAmplitudeThreshold = this.createDoubleField();
		}
		return this.ftfProfilerAmplitudeThreshold;
	}

	/**
	 * The section titles are private because outside code only needs them shown or hidden, which
	 * setAtfmAdvancedSettingsVisible does.
	 */
	private JLabel getLblWaterTitle()
	{
		if(this.lblWaterTitle == null)
		{
			this.lblWaterTitle = this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_SECTION));
		}
		return this.lblWaterTitle;
	}
	private JLabel getLblMaterialTitle()
	{
		if(this.lblMaterialTitle == null)
		{
			this.lblMaterialTitle = this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_SECTION));
		}
		return this.lblMaterialTitle;
	}
	private JLabel getLblProfilerTitle()
	{
		if(this.lblProfilerTitle == null)
		{
			this.lblProfilerTitle = this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_SECTION));
		}
		return this.lblProfilerTitle;
	}

	private JLabel getLblWaterDistributionXZ()
	{
		if(this.lblWaterDistributionXZ == null)
		{
			this.lblWaterDistributionXZ = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_DISTRIBUTION_XZ));
		}
		return this.lblWaterDistributionXZ;
	}
	private JLabel getLblWaterInterpolationX()
	{
		if(this.lblWaterInterpolationX == null)
		{
			this.lblWaterInterpolationX = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_INTERPOLATION_X));
		}
		return this.lblWaterInterpolationX;
	}

	private JLabel getLblWaterInterpolationZ()
	{
		if(this.lblWaterInterpolationZ == null)
		{
			this.lblWaterInterpolationZ = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_WATER_INTERPOLATION_Z));
		}
		return this.lblWaterInterpolationZ;
	}
	private JLabel getLblMaterialDistributionXZ()
	{
		if(this.lblMaterialDistributionXZ == null)
		{
			this.lblMaterialDistributionXZ = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_DISTRIBUTION_XZ));
		}
		return this.lblMaterialDistributionXZ;
	}
	private JLabel getLblMaterialInterpolationX()
	{
		if(this.lblMaterialInterpolationX == null)
		{
			this.lblMaterialInterpolationX = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_INTERPOLATION_X));
		}
		return this.lblMaterialInterpolationX;
	}
	private JLabel getLblMaterialInterpolationZ()
	{
		if(this.lblMaterialInterpolationZ == null)
		{
			this.lblMaterialInterpolationZ = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_MATERIAL_INTERPOLATION_Z));
		}
		return this.lblMaterialInterpolationZ;
	}
	private JLabel getLblProfilerPolynomOrder()
	{
		if(this.lblProfilerPolynomOrder == null)
		{
			this.lblProfilerPolynomOrder = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_POLYNOM_ORDER));
		}
		return this.lblProfilerPolynomOrder;
	}
	private JLabel getLblProfilerPolynomRange()
	{
		if(this.lblProfilerPolynomRange == null)
		{
			this.lblProfilerPolynomRange = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_POLYNOM_RANGE));
		}
		return this.lblProfilerPolynomRange;
	}
	private JLabel getLblProfilerAmplitudeThreshold()
	{
		if(this.lblProfilerAmplitudeThreshold == null)
		{
			this.lblProfilerAmplitudeThreshold = this.createLabelParameter(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ATFM.Options.LBL_PROFILER_AMPLITUDE_THRESHOLD));
		}
		return this.lblProfilerAmplitudeThreshold;
	}
	/**
	 * Returns a new separator on each call; the cached getters call it once per field.
	 */
	private JSeparator createSeparator()
	{
		JSeparator separator = new JSeparator();
		// The same grey is applied by hand to sepSkew, so changing the colour here does not change
		// sepSkew.
		separator.setForeground(new Color(197, 197, 197));
		return separator;
	}


	private JLabel getResolutionLabel()
	{
		if(this.lblResolution == null)
		{
			this.lblResolution = this.createLabelParameterBold(this.createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION));
		}
		return this.lblResolution;
	}

	/**
	 * Built inline rather than through createSeparator, with the same foreground colour.
	 */
	private JSeparator getSepSkew()
	{
		if(this.sepSkew == null)
		{
			this.sepSkew = new JSeparator();
			this.sepSkew.setForeground(new Color(197, 197, 197));
		}
		return this.sepSkew;
	}

}
