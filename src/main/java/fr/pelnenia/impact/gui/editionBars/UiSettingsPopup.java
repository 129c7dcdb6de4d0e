package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.comboBox.ComboBoxListCellRenderer;
import priroVio.gui.comboBox.IComboBoxListCellRenderer;
import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A popup to edit the settings for the auto sizing tools.
 * 
 */
@SuppressWarnings("serial")
public final class UiSettingsPopup extends ACVPopup {

	/**
	 * These sizes are static, so a property change after class loading is not seen by popups
	 * created later.
	 */
	private static final int popupHeight = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.PopupHeight);

	private static final int cbbWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.PopupCbbWidth);

	private static final int cbbHeight = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.PopupCbbHeight);

	private static final int cbbFontSize = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.PopupCbbFontSize);

	private static final int tfWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.PopupTextFieldWidth);

	private static final int tfHeight = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.IndicationProperty.PopupTextFieldHeight);

	/** The combo box used to modify the type of Sizing */
	private ACVComboBox<EnumTypeSizing> typeSizingComboBox;

	/** The general panel, with a CardLayout */
	private CVCardPanel<EnumTypeSizing> cardPanel;

	/** The panel associated with the case of Amp. Max. */
	private CVMatrixPanel panelAmpmax;

	/** The image displayed in the Amp. Max. panel */
	private JPanel imagePanelAmpMax;

	/** The panel associated with the case of Amp. Ref. */
	private CVMatrixPanel panelAmpRef;

	/** The image displayed in the Amp. Ref. panel */
	private JPanel imagePanelAmpRef;

	/** The text field associated with Spatial Criteria (Amp. Max) */
	private CVNumberTextField<Double> txtCriteriaSpatial;

	/** The text field associated with Depth Criteria (Amp. Max) */
	private CVNumberTextField<Double> txtCriteriaDepth;

	/** The text field associated with the Spatial Criteria (Amp. Ref) */
	private CVNumberTextField<Double> txtCriteriaRefSpatial;

	/** The text field associated with the Depth Criteria (Amp. Ref) */
	private CVNumberTextField<Double> txtCriteriaRefDepth;

	/** The label displayed beside the Spatial criteria text field */
	private ACVLabel fshLabelSpacial;

	/** The label displayed beside the Depth criteria text field */
	private ACVLabel fshLabelDepth;

	/** The panel associated with the case of Wall Thickness */
	private CVMatrixPanel panelWallThickness;

	/** The image displayed in the Wall Thickness panel */
	private JPanel imagePanelWT;

	/** The text field associated with the Detection Thickness Criteria (Wall Thickness) */
	private CVNumberTextField<Double> txtCriteriaDetectionThickness;

	/** The label displayed beside the Detection Thickness Criteria (Wall Thickness) */
	private ACVLabel wtLabelDetectionThickness;

	/** The text field associated with the Sizing Thickness Criteria (Wall Thickness) */
	private CVNumberTextField<Double> txtCriteriaSizingThickness;

	/** The label displayed beside the Sizing Thickness Criteria (Wall Thickness) */
	private ACVLabel wtLabelSizingThickness;

	/** The label displayed beside Detection Thickness Criteria(Wall Thickness) to display units */
	private UnitLabel detectionThicknessUnitLabel;

	/** The label displayed beside Sizing Thickness Criteria (Wall Thickness) to display units */
	private UnitLabel sizingThicknessUnitLabel;

	/** The lamp button */
	private ACVSelectableButton lampButton;

	/** The text field associated with the Minimal Scan Criteria (Advanced) */
	private CVNumberTextField<Double> txtCriteriaMinimalScan;

	/** The unit label displayed beside the Minimal Scan Criteria text field (Advanced) */
	private UnitLabel unitLabelMinimalScan;

	/** The text field associated with the Minimal Index Criteria (Advanced) */
	private CVNumberTextField<Double> txtCriteriaMinimalIndex;

	/** The unit label displayed beside the Minimal Index Criteria text field (Advanced) */
	private UnitLabel unitLabelMinimalIndex;

	/** The current mode */
	private EnumTypeSizing mode;

	/**
	 * Constructor
	 */
	public UiSettingsPopup() {
		// popupHeight is read once, when the class loads, from the edition bars resource manager
		// and shared by every instance.
		super(createLS(LocalizedResources.General.PopUp.Sizing.LBL_AUTO_SIZING_POPUP), popupHeight);
		// All components are built in the constructor, so the lazy getters below return the same
		// instances from then on.
		initComponents();
	}

	/**
	 * Sets the current mode
	 * 
	 * @param editionMode the new mode
	 */
	public void setMode(EnumTypeSizing editionMode) {
		// A null mode is stored and then makes the switch throw a NullPointerException.
		this.mode = editionMode;

		// Shows only the panel matching the mode
		switch (editionMode) {
			case AMPLITUDE_MAX:
				getPanelAmpMax().setVisible(true);
				getPanelAmpRef().setVisible(false);
				getPanelWallThickness().setVisible(false);
				break;
			case AMPLITUDE_REF:
				getPanelAmpMax().setVisible(false);
				getPanelAmpRef().setVisible(true);
				getPanelWallThickness().setVisible(false);
				break;
			case DEPTH:
				getPanelAmpMax().setVisible(false);
				getPanelAmpRef().setVisible(false);
				getPanelWallThickness().setVisible(true);
				break;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Retrieves the current mode
	 * 
	 * @return the current mode
	 */
	public EnumTypeSizing getMode() {
		return mode;
	}

	/**
	 * Inits the components
	 */
	private void initComponents() {
		// The same insets serve as the layout default and as the empty border around the central
		// panel.
		getCentralPanel().setDefaultInsets(getCentralInsets());
		getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));
		getCentralPanel().setLayout(new BorderLayout());

		// Creates the panel with the combo box
		CVMatrixPanel listPanel = new CVMatrixPanel();
		listPanel.setBackground(getCentralBackground());
		listPanel.getRow(0).addLeft(factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_BASED)));
		// Components added to the right go in the order they are added, so the lamp button is
		// placed before the combo box.
		listPanel.getRow(0).addRight(getLampButton());
		listPanel.getRow(0).addRight(getTypeSizingComboBox());
		getCentralPanel().add(listPanel, BorderLayout.NORTH);

		// Add the cardPanel with all the different panels
		getCentralPanel().add(getCardPanel(), BorderLayout.CENTER);
		// The card keys must match the modes handled in setMode; DEPTH is the key for the wall
		// thickness panel.
		getCardPanel().add(getPanelAmpMax(), EnumTypeSizing.AMPLITUDE_MAX);
		getCardPanel().add(getPanelAmpRef(), EnumTypeSizing.AMPLITUDE_REF);
		getCardPanel().add(getPanelWallThickness(), EnumTypeSizing.DEPTH);
	}

	/**
	 * Retrieves the lamp button
	 * 
	 * @return the lamp button
	 */
	public ACVSelectableButton getLampButton() {
		// Created on first use and then reused, so callers can attach listeners to the same button
		// the layout shows.
		if (lampButton == null) {
			lampButton = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.LARGE);
		}
		return lampButton;
	}

	/**
	 * Retrieves the combo box of the type of sizing
	 * 
	 * @return the combo box of the type of sizing
	 */
	public ACVComboBox<EnumTypeSizing> getTypeSizingComboBox() {
		// Created once; later calls return the same combo so that selection listeners and the
		// displayed combo stay the same object.
		if (typeSizingComboBox == null) {
			final int widthComboBox = cbbWidth;
			final int fontSize = cbbFontSize;

			final IComboBoxListCellRenderer<EnumTypeSizing> boxListCellRenderer = new ComboBoxListCellRenderer<EnumTypeSizing>() {
				@Override
				public ILocalizedString getTextFor(final EnumTypeSizing value) {
					// A null item (no selection) renders as empty text instead of failing on the
					// bundle key lookup.
					if (value == null) {
						return LocalizedStringEmpty.INSTANCE;
					}

					if (value == EnumTypeSizing.AMPLITUDE_REF) {
						// Built as a constant string because it mixes bundle text with a live
						// preference value, which a plain bundle key cannot carry.
						String txt = UiSettingsPopup.getBundle().getString(CVLangUtils.getBundleKey(value));
						// The AmpRef entry appends the current gain threshold preference, read
						// each time the text is asked for, e.g. a threshold of 6 shows the bundle
						// text followed by "(6%)"; the value is taken as it stands, with no
						// formatting.
						return new LocalizedStringConstant(txt + "(" + DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue() + "%)");
					}
					return new LocalizedString(UiSettingsPopup.getBundle(), CVLangUtils.getBundleKey(value));
				}
			};

			// Combo box specific of a given direction
			typeSizingComboBox = new CVEnumComboBox<EnumTypeSizing>(EnumTypeSizing.class, boxListCellRenderer, widthComboBox, cbbHeight, fontSize, true, ACVComboBox.ArrowDirection.UP);
		}
		return typeSizingComboBox;
	}

	/**
	 * Retrieves the panel associated to the AmpMax mode
	 * 
	 * @return the panel associated to the AmpMax mode
	 */
	private CVMatrixPanel getPanelAmpMax() {
		// Built once; the mode switch only toggles its visibility and never rebuilds it.
		if (panelAmpmax == null) {
			panelAmpmax = new CVMatrixPanel();
			panelAmpmax.setBackground(getCentralBackground());
			panelAmpmax.setDefaultInsets(getCentralInsets());
			// Rows are numbered in order: image, spatial criteria, depth criteria.
			int row = 0;
			// Image in the first line
			panelAmpmax.getRow(row).addLeft(getImagePanelAmpMax());
			row++;
			panelAmpmax.getRow(row).addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL)));
			panelAmpmax.getRow(row).addRight(getTxtCriteriaSpatial());
			panelAmpmax.getRow(row).addRight(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_SPATIAL)));
			row++;
			panelAmpmax.getRow(row).addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH)));
			panelAmpmax.getRow(row).addRight(getTxtCriteriaDepth());
			panelAmpmax.getRow(row).addRight(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_DEPTH)));
		}
		return panelAmpmax;
	}

	/**
	 * Retrieves the image of the AmpMax mode
	 * 
	 * @return the image of the AmpMax mode
	 */
	private JPanel getImagePanelAmpMax() {
		if (imagePanelAmpMax == null) {
			// The preferred size is taken from the image itself so that the panel shows it at its
			// natural size; if the image is not yet loaded, getWidth and getHeight return -1.
			Image img = ResourceService.getImageFor("PictureAmpDropMax.png");
			imagePanelAmpMax = new CVImagePanel(img);
			imagePanelAmpMax.setPreferredSize(new Dimension(img.getWidth(imagePanelAmpMax), img.getHeight(imagePanelAmpMax)));
		}
		return imagePanelAmpMax;
	}

	/**
	 * Retrieves the text field for the spatial criteria in the AmpMax mode
	 * 
	 * @return the text field for the spatial criteria in the AmpMax mode
	 */
	public CVNumberTextField<Double> getTxtCriteriaSpatial() {
		if (txtCriteriaSpatial == null) {
			// The factory builds a Double field of the shared popup size; every criteria field
			// below is built the same way so they line up.
			txtCriteriaSpatial = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaSpatial.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaSpatial.setEditable(true);
		}
		return txtCriteriaSpatial;
	}

	/**
	 * Retrieves the text field for the depth criteria in the AmpMax mode
	 * 
	 * @return the text field for the depth criteria in the AmpMax mode
	 */
	public CVNumberTextField<Double> getTxtCriteriaDepth() {
		if (txtCriteriaDepth == null) {
			txtCriteriaDepth = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaDepth.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaDepth.setEditable(true);
		}
		return txtCriteriaDepth;
	}

	/**
	 * Retrieves the panel associated to the AmpRef mode
	 * 
	 * @return the panel associated to the AmpRef mode
	 */
	private CVMatrixPanel getPanelAmpRef() {
		// Unlike the AmpMax panel, each criteria row here is a nested grid panel so that a
		// per-criterion label can be shown at its right.
		if (panelAmpRef == null) {
			panelAmpRef = new CVMatrixPanel();
			panelAmpRef.setBackground(getCentralBackground());
			panelAmpRef.setDefaultInsets(getCentralInsets());
			int row = 0;
			panelAmpRef.getRow(row).addLeft(getImagePanelAmpRef());
			row++;
			panelAmpRef.getRow(row).addLeft(getCriteriaSpatialPanel());
			row++;
			panelAmpRef.getRow(row).addLeft(getCriteriaDepthPanel());
		}
		return panelAmpRef;
	}

	/**
	 * Retrieves the panel associated to the Depth criteria in the AmpRef mode
	 * 
	 * @return the panel associated to the Depth criteria in the AmpRef
	 */
	private CVMatrixPanel getCriteriaDepthPanel() {
		// A new panel is built on every call, but it holds the same cached text field and labels;
		// it is called only from the lazy AmpRef builder, so it runs once.
		final CVMatrixPanel panel = new CVMatrixPanel();
		// Columns are label 250, field 75, a 5-pixel gap left empty, unit 70, and a last column of
		// 100 that alone takes the extra width (weight 1.0); column 2 is never filled, so it only
		// spaces the field from its unit.
		final int[] cols = new int[] { 250, 75, 5, 70, 100 };
		final int[] rows = new int[] { 0 };
		final double[] cws = new double[] { 0, 0, 0, 0, 1.0 };
		final double[] rws = new double[] { 0 };
		panel.setLayout(cols, rows, cws, rws);
		// first line
		panel.addComponent(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH)), 0, 0, 1, 1, GridBagConstraints.WEST, 1);
		panel.addComponent(getTxtCriteriaRefDepth(), 1, 0, 1, 1, GridBagConstraints.EAST, 1);
		panel.addComponent(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_DEPTH)), 3, 0, 1, 1, GridBagConstraints.CENTER, 1);
		panel.addComponent(getFshLabelDepth(), 4, 0, 1, 1, GridBagConstraints.EAST, 1);
		return panel;
	}

	/**
	 * Retrieves the panel associated to the spatial criteria in the AmpRef mode
	 * 
	 * @return the panel associated to the spatial criteria in the AmpRef mode
	 */
	private CVMatrixPanel getCriteriaSpatialPanel() {
		final CVMatrixPanel panel = new CVMatrixPanel();
		// Same grid as the depth row, so that the spatial and depth rows of the AmpRef panel line
		// up column by column; change both together.
		final int[] cols = new int[] { 250, 75, 5, 70, 100 };
		final int[] rows = new int[] { 0 };
		final double[] cws = new double[] { 0, 0, 0, 0, 1.0 };
		final double[] rws = new double[] { 0 };
		panel.setLayout(cols, rows, cws, rws);
		// First line
		panel.addComponent(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL)), 0, 0, 1, 1, GridBagConstraints.WEST, 1);
		panel.addComponent(getTxtCriteriaRefSpatial(), 1, 0, 1, 1, GridBagConstraints.EAST, 1);
		panel.addComponent(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_UNIT_SPATIAL)), 3, 0, 1, 1, GridBagConstraints.CENTER, 1);
		panel.addComponent(getFshLabelSpatial(), 4, 0, 1, 1, GridBagConstraints.EAST, 1);
		return panel;
	}

	/**
	 * Retrieves the image of the AmpRef mode
	 * 
	 * @return the image of the AmpRef mode
	 */
	private JPanel getImagePanelAmpRef() {
		if (imagePanelAmpRef == null) {
			Image img = ResourceService.getImageFor("PictureAmpDropRef.png");
			imagePanelAmpRef = new CVImagePanel(img);
			imagePanelAmpRef.setPreferredSize(new Dimension(img.getWidth(imagePanelAmpRef), img.getHeight(imagePanelAmpRef)));
		}
		return imagePanelAmpRef;
	}

	/**
	 * Retrieves the text field for the spatial criteria in the AmpRef mode
	 * 
	 * @return the text field for the spatial criteria in the AmpRef mode
	 */
	public CVNumberTextField<Double> getTxtCriteriaRefSpatial() {
		if (txtCriteriaRefSpatial == null) {
			txtCriteriaRefSpatial = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaRefSpatial.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaRefSpatial.setEditable(true);
		}
		return txtCriteriaRefSpatial;
	}

	/**
	 * Retrieves the label for the spatial criteria in the AmpRef mode
	 * 
	 * @return the label for the spatial criteria in the AmpRef mode
	 */
	public ACVLabel getFshLabelSpatial() {
		if (fshLabelSpacial == null) {
			// Created without text; the caller fills it, and it is placed in the last, stretching
			// column of the spatial row.
			fshLabelSpacial = factory.createLabelParameter();
		}
		return fshLabelSpacial;
	}

	/**
	 * Retrieves the text field for the depth criteria in the AmpRef mode
	 * 
	 * @return the text field for the depth criteria in the AmpRef mode
	 */
	public CVNumberTextField<Double> getTxtCriteriaRefDepth() {
		if (txtCriteriaRefDepth == null) {
			txtCriteriaRefDepth = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaRefDepth.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaRefDepth.setEditable(true);
		}
		return txtCriteriaRefDepth;
	}

	/**
	 * Retrieves the label for the depth criteria in the AmpRef mode
	 * 
	 * @return the label for the depth criteria in the AmpRef mode
	 */
	public ACVLabel getFshLabelDepth() {
		if (fshLabelDepth == null) {
			// Created without text and placed in the last column of the depth row; the caller sets
			// its text.
			fshLabelDepth = factory.createLabelParameter();
		}
		return fshLabelDepth;
	}

	/**
	 * Retrieves the panel associated to the Wall Thickness mode
	 * 
	 * @return the panel associated to the Wall Thickness mode
	 */
	private CVMatrixPanel getPanelWallThickness() {
		if (panelWallThickness == null) {
			// Creates a main panel
			panelWallThickness = new CVMatrixPanel();
			panelWallThickness.setBackground(getCentralBackground());
			panelWallThickness.setDefaultInsets(getCentralInsets());

			// Rows: image, bold thickness title, detection row, sizing row, bold advanced title,
			// minimal scan, minimal index.
			int row = 0;
			// Image in the first line
			panelWallThickness.getRow(row).addLeft(getImagePanelWT());
			row++;
			panelWallThickness.getRow(row).addLeft(factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_THICKNESS_CRITERIA)));
			row++;
			panelWallThickness.getRow(row).addLeft(getDetectionThicknessPanel());
			row++;
			panelWallThickness.getRow(row).addLeft(getSizingThicknessPanel());
			row++;
			panelWallThickness.getRow(row).addLeft(factory.createLabelParameterBold(createLS(LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_POPUP)));
			row++;
			panelWallThickness.getRow(row).addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_MINIMAL_SCAN)));
			panelWallThickness.getRow(row).addRight(getTxtCriteriaMinimalScan());
			panelWallThickness.getRow(row).addRight(getUnitLabelMinimalScan());
			row++;
			panelWallThickness.getRow(row).addLeft(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_ADVANCED_SIZING_MINIMAL_INDEX)));
			panelWallThickness.getRow(row).addRight(getTxtCriteriaMinimalIndex());
			panelWallThickness.getRow(row).addRight(getUnitLabelMinimalIndex());
		}
		return panelWallThickness;
	}

	/**
	 * Retrieves the panel associated to the detection thickness criteria in the WallThickness mode
	 * 
	 * @return the panel associated to the detection thickness criteria in the WallThickness mode
	 */
	private CVMatrixPanel getDetectionThicknessPanel() {
		// Built anew on each call like the AmpRef rows; it reuses the cached field and labels, and
		// runs once through the lazy wall thickness panel.
		final CVMatrixPanel panel = new CVMatrixPanel();
		// The wall thickness rows use a wider label column (280) and a narrower unit column (40)
		// than the AmpRef rows, because their unit is a UnitLabel rather than a fixed text label.
		final int[] cols = new int[] { 280, 75, 5, 40, 100 };
		final int[] rows = new int[] { 0 };
		final double[] cws = new double[] { 0, 0, 0, 0, 1.0 };
		final double[] rws = new double[] { 0 };
		panel.setLayout(cols, rows, cws, rws);
		// First line
		panel.addComponent(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_DETECTION_THICKNESS)), 0, 0, 1, 1, GridBagConstraints.WEST, 1);
		panel.addComponent(getTxtDetectionThickness(), 1, 0, 1, 1, GridBagConstraints.EAST, 1);
		panel.addComponent(getWTUnitLabelDetectionThickness(), 3, 0, 1, 1, GridBagConstraints.CENTER, 1);
		panel.addComponent(getWTLabelDetectionThickness(), 4, 0, 1, 1, GridBagConstraints.EAST, 1);
		return panel;
	}

	/**
	 * Retrieves the panel associated to the sizing thickness criteria in the WallThickness mode
	 * 
	 * @return the panel associated to the sizing thickness criteria in the WallThickness mode
	 */
	private CVMatrixPanel getSizingThicknessPanel() {
		final CVMatrixPanel panel = new CVMatrixPanel();
		// Keep this grid identical to the detection thickness row so both criteria rows stay
		// aligned.
		final int[] cols = new int[] { 280, 75, 5, 40, 100 };
		final int[] rows = new int[] { 0 };
		final double[] cws = new double[] { 0, 0, 0, 0, 1.0 };
		final double[] rws = new double[] { 0 };
		panel.setLayout(cols, rows, cws, rws);
		// First line
		panel.addComponent(factory.createLabelParameter(createLS(LocalizedResources.General.PopUp.Sizing.LBL_SIZING_SIZING_THICKNESS)), 0, 0, 1, 1, GridBagConstraints.WEST, 1);
		panel.addComponent(getTxtSizingThickness(), 1, 0, 1, 1, GridBagConstraints.EAST, 1);
		panel.addComponent(getWTUnitLabelSizingThickness(), 3, 0, 1, 1, GridBagConstraints.CENTER, 1);
		panel.addComponent(getWTLabelSizingThickness(), 4, 0, 1, 1, GridBagConstraints.EAST, 1);
		return panel;
	}

	/**
	 * Retrieves the image of the WallThickness mode
	 * 
	 * @return the image of the WallThickness mode
	 */
	private JPanel getImagePanelWT() {
		if (imagePanelWT == null) {
			Image img = ResourceService.getImageFor("PictureRWT.png");
			imagePanelWT = new CVImagePanel(img);
			imagePanelWT.setPreferredSize(new Dimension(img.getWidth(imagePanelWT), img.getHeight(imagePanelWT)));
		}
		return imagePanelWT;
	}

	/**
	 * Retrieves the label placed beside the detectionThickness text field, in the WallThickness mode
	 * 
	 * @return the label placed beside the detectionThickness text field, in the WallThickness mode
	 */
	public ACVLabel getWTLabelDetectionThickness() {
		if (wtLabelDetectionThickness == null) {
			// Empty at creation; the caller sets its text, shown right of the unit.
			wtLabelDetectionThickness = factory.createLabelParameter();
		}
		return wtLabelDetectionThickness;
	}

	/**
	 * Retrieves the label placed beside the sizingThickness text field, in the WallThickness mode
	 * 
	 * @return the label placed beside the sizingThickness text field, in the WallThickness mode
	 */
	public ACVLabel getWTLabelSizingThickness() {
		if (wtLabelSizingThickness == null) {
			wtLabelSizingThickness = factory.createLabelParameter();
		}
		return wtLabelSizingThickness;
	}

	/**
	 * Retrieves the unit label for the detection thickness text field in the WallThickness mode
	 * 
	 * @return the unit label for the detection thickness text field in the WallThickness mode
	 */
	public UnitLabel getWTUnitLabelDetectionThickness() {
		if (detectionThicknessUnitLabel == null) {
			// Each field has its own UnitLabel taking millimetre and inch; a shared instance could
			// sit in only one parent at a time.
			detectionThicknessUnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return detectionThicknessUnitLabel;
	}

	/**
	 * Retrieves the unit label for sizing thickness text field in the WallThickness mode
	 * 
	 * @return the unit label for sizing thickness text field in the WallThickness mode
	 */
	public UnitLabel getWTUnitLabelSizingThickness() {
		if (sizingThicknessUnitLabel == null) {
			sizingThicknessUnitLabel = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return sizingThicknessUnitLabel;
	}

	/**
	 * Retrieves the text field associated to the detection thickness criteria in the WallThickness mode
	 * 
	 * @return the text field associated to the detection thickness criteria in the WallThickness mode
	 */
	public CVNumberTextField<Double> getTxtDetectionThickness() {
		if (txtCriteriaDetectionThickness == null) {
			txtCriteriaDetectionThickness = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaDetectionThickness.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaDetectionThickness.setEditable(true);
		}
		return txtCriteriaDetectionThickness;
	}

	/**
	 * Retrieves the text field associated to the sizing thickness criteria in the WallThickness mode
	 * 
	 * @return the text field associated to the sizing thickness criteria in the WallThickness mode
	 */
	public CVNumberTextField<Double> getTxtSizingThickness() {
		if (txtCriteriaSizingThickness == null) {
			txtCriteriaSizingThickness = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaSizingThickness.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaSizingThickness.setEditable(true);
		}
		return txtCriteriaSizingThickness;
	}

	/**
	 * Retrieves the general panel
	 * 
	 * @return the general panel
	 */
	public CVCardPanel<EnumTypeSizing> getCardPanel() {
		if (cardPanel == null) {
			cardPanel = new CVCardPanel<EnumTypeSizing>();
			// Not opaque, so the central background shows through around the cards.
			cardPanel.setOpaque(false);
		}
		return cardPanel;
	}

	/**
	 * Retrieves the text field containing the Minimal Scan Criteria value
	 * 
	 * @return the text field containing the Minimal Scan Criteria value
	 */
	public CVNumberTextField<Double> getTxtCriteriaMinimalScan() {
		if (txtCriteriaMinimalScan == null) {
			txtCriteriaMinimalScan = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaMinimalScan.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaMinimalScan.setEditable(true);
		}
		return txtCriteriaMinimalScan;
	}

	/**
	 * Retrieves the unit label for the Minimal Scan criteria text field
	 * 
	 * @return the unit label for the Minimal Scan criteria text field
	 */
	public UnitLabel getUnitLabelMinimalScan() {
		if (unitLabelMinimalScan == null) {
			// Own instance, for the same reason as the thickness unit labels: a Swing component
			// can sit in only one parent at a time.
			unitLabelMinimalScan = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return unitLabelMinimalScan;
	}

	/**
	 * Retrieves the text field containing the Minimal Index Criteria value
	 * 
	 * @return the text field containing the Minimal Index Criteria value
	 */
	public CVNumberTextField<Double> getTxtCriteriaMinimalIndex() {
		if (txtCriteriaMinimalIndex == null) {
			txtCriteriaMinimalIndex = factory.createDoubleField(tfWidth, tfHeight);
			txtCriteriaMinimalIndex.setHorizontalAlignment(SwingConstants.CENTER);
			txtCriteriaMinimalIndex.setEditable(true);
		}
		return txtCriteriaMinimalIndex;
	}

	/**
	 * Retrieves the unit label for the Minimal Index criteria text field
	 * 
	 * @return the unit label for the Minimal Index criteria text field
	 */
	public UnitLabel getUnitLabelMinimalIndex() {
		if (unitLabelMinimalIndex == null) {
			unitLabelMinimalIndex = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return unitLabelMinimalIndex;
	}
}
