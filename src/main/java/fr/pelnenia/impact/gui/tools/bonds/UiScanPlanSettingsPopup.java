/*
 * Builds a display-options popup in a nine-row grid. The first four rows hold on/off selectors for
 * angle, inspection-plan, length and element-reference annotations. Next come a bold beam label
 * with a drop-threshold combo box, then a sensitivity-map block: its selector, a bold title, a
 * reflector-type choice, and a reflector-orientation field with a degree unit and an icon. Each
 * widget is created lazily by its getter and placed by initComponents through that getter. The
 * constructor hides the cancel button only after layout. setMapVisible and setMapEnable switch the
 * sensitivity-map widgets as a group and record the state in static fields shared by every
 * instance.
 */
package fr.pelnenia.impact.gui.tools.bonds;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumReflectorType;

import java.awt.GridBagConstraints;

public class UiScanPlanSettingsPopup extends ACVPopup {

    /** Check box "Angle annotation" */
    private CVBoolSelector<Boolean> tglAngleAnnotation;

    /** Check box "Inspection plan" */
    private CVBoolSelector<Boolean> tglInspectionPlan;

    /** Check box "Length annotation" */
    private CVBoolSelector<Boolean> tglLengthAnnotation;

    /** Check box "Element reference" */
    private CVBoolSelector<Boolean> tglElemRefAnnotation;

    /** Display beam label */
    private ACVLabel lblBeamDisplay;

    /**
     * Combobox drop treshold
     */
    private ACVComboBox<EnumDbDropThreshold> cvCbbDropThreshold;

    /** Check box "Sensitivity Map" */
    private CVBoolSelector<Boolean> tglSensitivityMap;

    /** Sensitivity map Label */
    private ACVLabel lblSensitivityMap;

    /** Reflector type Label */
    private ACVLabel lblReflectorType;

    /** Selector reflector type */
    private CVSelectorGroup<EnumReflectorType> reflectorTypeSelector;

    /** Reflector Orientation Label */
    private ACVLabel lblReflectorOrientation;

    /** Reflector Orientation Numeric Field */
    private CVNumberTextField<Double> ftfReflectorOrientation;

    /** Reflector Orientation Unit Label */
    private ACVLabel unitLblReflectorOrientation;

    /** Reflector Orientation Icon Label */
    private ACVIconLabel iconLblReflectorOrientation;

    /**
     * Width handed to createComboBox for the drop-threshold combo box.
     */
    private final int widthComboBox = 150;

    /** UI Sensitivity map enable state */
    public static final String MAP_ENABLE = "mapEnable";

    /** Sensitivity map enable status */
    public static boolean mapEnable = false;

    /** UI Sensitivity map visibility */
    public static final String MAP_VISIBLE = "mapVisible";

    /** Sensitivity map visibility status */
    public static boolean mapVisible = false;

    /**
     * Constructor
     */
    public UiScanPlanSettingsPopup(ILocalizedString localizedString) {
        // The popup height comes from the DisplayOptionsPopup entry of the popup resource
        // singleton, while the title is supplied by the caller.
        super(localizedString,
                (int) PopupResourceManager.getSingleton()
                        .getPropertyValue(IPopupResourceManager.PopupProperty.DisplayOptionsPopup.Height));
        this.initComponents();
        // Only the cancel button is hidden; the popup keeps its other superclass buttons.
        this.getBtnCancel().setVisible(false);
    }

    private void initComponents() {
        // Columns width
        final int w3 = 0;
        // The first column is given zero width, so the row labels placed there take their size
        // from content and fill.
        final int w4 = 150;
        final int w5 = 30 + 26;
        final int w6 = 40;
        int w7 = 40;

        // Columns and rows table
        final int[] colsWidth = { w3, w4, w5, w6, w7 };
        // Column 1 is the only column with a non-zero weight, so it is the one that absorbs extra
        // width and pushes the later columns toward the right edge.
        final double[] colsWeight = { 0.0, 1.0, 0.0, 0.0, 0.0, 0.0 };
        // Nine rows, matching rows 0 to 8 filled below, all content-sized.
        final int[] rowsHeight = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

        // here set the num of rows
        final double[] rowsWeight = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };

        // Window construction
        this.getCentralPanel().setTopView(true);
        this.getCentralPanel().setLayout(colsWidth, rowsHeight, colsWeight, rowsWeight);

        // Row 0
        this.getCentralPanel().addComponent(this.getTglAngleAnnotation().getLbl(), 0, 0, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        // Each selector's own label is taken out with getLbl and put in column 0, while the
        // selector itself sits alone in column 4, anchored east.
        this.getCentralPanel().addComponent(this.getTglAngleAnnotation(), 4, 0, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);

        // Row 1
        this.getCentralPanel().addComponent(this.getTglInspectionPlan().getLbl(), 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        this.getCentralPanel().addComponent(this.getTglInspectionPlan(), 4, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);

        // Row 2
        this.getCentralPanel().addComponent(this.getTglLengthAnnotation().getLbl(), 0, 2, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        this.getCentralPanel().addComponent(this.getTglLengthAnnotation(), 4, 2, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);

        // Row 3
        this.getCentralPanel().addComponent(this.getTglElemRefAnnotation().getLbl(), 0, 3, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        this.getCentralPanel().addComponent(this.getTglElemRefAnnotation(), 4, 3, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);

        // Row 4
        this.getCentralPanel().addComponent(this.getLblBeamDisplay(), 0, 4, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE);
        // The combo box starts at column 2 and spans three columns, reaching the last column on
        // the right.
        this.getCentralPanel().addComponent(this.getCbbDropTreshold(), 2, 4, 3, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE);

        // Row 5
        this.getCentralPanel().addComponent(this.getTglSensitivityMap().getLbl(), 0, 5, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        this.getCentralPanel().addComponent(this.getTglSensitivityMap(), 4, 5, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);

        // Row 6
        this.getCentralPanel().addComponent(this.getLblSensitivityMap(), 0, 6, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);

        // Row 7
        this.getCentralPanel().addComponent(this.getLblReflectorType(), 0, 7, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        // The reflector-type buttons span columns 2 to 4, on the same row as their label.
        this.getCentralPanel().addComponent(this.getReflectorTypeSelector(), 2, 7, 3, 1, GridBagConstraints.EAST,
                GridBagConstraints.BOTH);

        // Row 8
        this.getCentralPanel().addComponent(this.getLblReflectorOrientation(), 0, 8, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        // Row 8 splits across three columns: the numeric field in column 2, the degree unit in
        // column 3, and the rotation icon in column 4.
        this.getCentralPanel().addComponent(this.getFtfReflectorOrientation(), 2, 8, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH);
        this.getCentralPanel().addComponent(this.getUnitLblReflectorOrientation(), 3, 8, 1, 1,
                GridBagConstraints.EAST, GridBagConstraints.BOTH);
        this.getCentralPanel().addComponent(this.getIconLblReflectorOrientation(), 4, 8, 1, 1,
                GridBagConstraints.EAST, GridBagConstraints.BOTH);

    }

    public CVBoolSelector<Boolean> getTglAngleAnnotation() {
        if (this.tglAngleAnnotation == null) {
            // The selector is built around a separately created parameter label, with
            // Boolean.FALSE and Boolean.TRUE passed as its two values; the other three annotation
            // selectors and the sensitivity-map selector use the same pattern.
            this.tglAngleAnnotation = this.createCentralLeftSelector(
                    this.createLabelParameter(
                            createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_ANGLES)),
                    Boolean.FALSE, Boolean.TRUE);
        }
        return this.tglAngleAnnotation;
    }

    /**
     * Returns the button group inside the selector, building the selector first if needed.
     */
    public ICVButtonGroup<Boolean> getChbAngleAnnotation() {
        return this.getTglAngleAnnotation().getGroupButtons();
    }

    public CVBoolSelector<Boolean> getTglInspectionPlan() {
        if (this.tglInspectionPlan == null) {
            this.tglInspectionPlan = this.createCentralLeftSelector(
                    this.createLabelParameter(createLS(
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_INSPECTIONPLAN)),
                    Boolean.FALSE, Boolean.TRUE);
        }
        return this.tglInspectionPlan;
    }

    public ICVButtonGroup<Boolean> getChbInspectionPlan() {
        return this.getTglInspectionPlan().getGroupButtons();
    }

    public CVBoolSelector<Boolean> getTglLengthAnnotation() {
        if (this.tglLengthAnnotation == null) {
            this.tglLengthAnnotation = this.createCentralLeftSelector(
                    this.createLabelParameter(createLS(
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_LENGTHANNOTATION)),
                    Boolean.FALSE, Boolean.TRUE);
        }
        return this.tglLengthAnnotation;
    }

    public ICVButtonGroup<Boolean> getChbLengthAnnotation() {
        return this.getTglLengthAnnotation().getGroupButtons();
    }

    public CVBoolSelector<Boolean> getTglElemRefAnnotation() {
        if (this.tglElemRefAnnotation == null) {
            this.tglElemRefAnnotation = this
                    .createCentralLeftSelector(
                            this.createLabelParameter(createLS(
                                    LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_ELEMENT_REF)),
                            Boolean.FALSE, Boolean.TRUE);
        }
        return this.tglElemRefAnnotation;
    }

    public ICVButtonGroup<Boolean> getChbElemRefAnnotation() {
        return this.getTglElemRefAnnotation().getGroupButtons();
    }

    public ACVLabel getLblBeamDisplay() {
        if (this.lblBeamDisplay == null) {
            this.lblBeamDisplay = this.createLabelParameterBold(
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_BEAM));
        }
        return this.lblBeamDisplay;
    }

    public ACVComboBox<EnumDbDropThreshold> getCbbDropTreshold() {
        if (this.cvCbbDropThreshold == null) {
            this.cvCbbDropThreshold = this.createComboBox(this.widthComboBox);
            // The list model is filled from EnumDbDropThreshold.values(), so the entries appear in
            // the enum's declaration order.
            this.cvCbbDropThreshold.setListModel(new CVCbbListModel(EnumDbDropThreshold.values()));
        }
        return this.cvCbbDropThreshold;
    }

    public CVBoolSelector<Boolean> getTglSensitivityMap() {
        if (this.tglSensitivityMap == null) {
            this.tglSensitivityMap = this.createCentralLeftSelector(
                    this.createLabelParameter(
                            createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_SENSITIVITY_MAP)),
                    Boolean.FALSE, Boolean.TRUE);
        }
        return this.tglSensitivityMap;
    }

    public ICVButtonGroup<Boolean> getChbSensitivityMap() {
        return this.getTglSensitivityMap().getGroupButtons();
    }

    public ACVLabel getLblSensitivityMap() {
        if (this.lblSensitivityMap == null) {
            this.lblSensitivityMap = this.createLabelParameterBold(
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_SENSITIVITY_MAP));
        }
        return this.lblSensitivityMap;
    }

    public ACVLabel getLblReflectorType() {
        if (this.lblReflectorType == null) {
            this.lblReflectorType = this.createLabelParameter(
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_REFLECTOR_TYPE));
        }
        return this.lblReflectorType;
    }

    public CVSelectorGroup<EnumReflectorType> getReflectorTypeSelector() {
        if (this.reflectorTypeSelector == null) {
            // Buttons are added in this order, PLANAR then PONCTUAL, which fixes their order in
            // the group.
            this.reflectorTypeSelector = this.createSelectorGroup(EnumReflectorType.class, IGui.EAlignment.LEFT, false);
            this.reflectorTypeSelector.addButton(EnumReflectorType.PLANAR, createLS(
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_PLANAR));
            this.reflectorTypeSelector.addButton(EnumReflectorType.PONCTUAL, createLS(
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_PONCTUAL));
        }
        return this.reflectorTypeSelector;
    }

    public ICVButtonGroup<EnumReflectorType> getGrpReflectorType() {
        return this.getReflectorTypeSelector().getGroupButtons();
    }

    public ACVLabel getLblReflectorOrientation() {
        if (this.lblReflectorOrientation == null) {
            this.lblReflectorOrientation = this.createLabelParameter(
                    createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_REFLECTOR_ORIENTATION));
        }
        return this.lblReflectorOrientation;
    }

    public CVNumberTextField<Double> getFtfReflectorOrientation() {
        if (this.ftfReflectorOrientation == null) {
            this.ftfReflectorOrientation = this.factory.createCentralDoubleField();
        }
        return this.ftfReflectorOrientation;
    }

    public void setMapVisible(boolean b) {
        // The static field is written before any widget changes. Because it is static, the last
        // call on any instance decides what isMapVisible returns everywhere.
        mapVisible = b;

        // All eight sensitivity-map widgets, including the selector and its separate bold title,
        // are shown or hidden together.
        this.getTglSensitivityMap().setVisible(b);
        this.getLblSensitivityMap().setVisible(b);
        this.getLblReflectorType().setVisible(b);
        this.getReflectorTypeSelector().setVisible(b);
        this.getLblReflectorOrientation().setVisible(b);
        this.getFtfReflectorOrientation().setVisible(b);
        this.getUnitLblReflectorOrientation().setVisible(b);
        this.getIconLblReflectorOrientation().setVisible(b);
    }

    /**
     * Reads the static field, so it reflects the last setMapVisible call on any instance, and is
     * false before any call.
     */
    public boolean isMapVisible() {
        return mapVisible;
    }

    public void setMapEnable(boolean b) {
        mapEnable = b;

        // Unlike setMapVisible, this leaves the sensitivity-map selector itself untouched, so it
        // stays usable while the seven dependent widgets are disabled.
        this.getLblSensitivityMap().setEnabled(b);
        this.getLblReflectorType().setEnabled(b);
        this.getReflectorTypeSelector().setEnabled(b);
        this.getLblReflectorOrientation().setEnabled(b);
        this.getFtfReflectorOrientation().setEnabled(b);
        this.getUnitLblReflectorOrientation().setEnabled(b);
        this.getIconLblReflectorOrientation().setEnabled(b);
    }

    /**
     * Reads the static field, so it reflects the last setMapEnable call on any instance, and is
     * false before any call.
     */
    public boolean isMapEnable() {
        return mapEnable;
    }

    public ACVLabel getUnitLblReflectorOrientation() {
        if (this.unitLblReflectorOrientation == null) {
            // Built on first call with the superclass helper for degree unit labels, then reused.
            this.unitLblReflectorOrientation = this.createDegreeLabelUnit();
        }
        return this.unitLblReflectorOrientation;
    }

    public ACVIconLabel getIconLblReflectorOrientation() {
        if (this.iconLblReflectorOrientation == null) {
            // Built on first call with the rotation icon from the display-options icon set, then
            // reused.
            this.iconLblReflectorOrientation = this.createIconLabel(IconResources.DisplayOptionsPopup.Rotation);
        }
        return this.iconLblReflectorOrientation;
    }

}
