/*
 * Builds a fixed-size settings popup for the TOFD tools with Cancel and Validate buttons. Its rows
 * hold a two-way mode selector, type combos, detection and phase combos, and three numeric fields
 * each paired with a millimetre/inch unit label. Every widget is created lazily by its public
 * getter and cached in a field, so the layout code and outside callers share the same instances.
 * initIHM hands off to initComponents, which lays the widgets out on one GridBagLayout by moving
 * four shared constraint objects down row by row. Two nested enums give the detection and phase
 * combos their choices and their resource-bundle keys.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class UiTofdToolsSettingsPopup extends EmptyImpactPopupCancelValid {
    
    // Etat du composant Mode
    private ImpactLabel modeLabel;
    /**
     * Offers exactly two choices, CALIBRATION and STRAIGHTENING.
     */
    private BoolChoiceSelector<EnumTofdToolMode> modeSelector;
    
    // Etat des composant Type Calibration
    private ImpactLabel typeLabel;
    private EnumImpactComboBox<EnumTofdCalibrationType> calibrationTypeCombo;
    
    // Etat des composant Type Redressement
    private ImpactComboBox<EnumTofdStraighteningType> straighteningTypeCombo;
    
    // Etat des composant Detection
    private ImpactLabel detectionLabel;
    /**
     * Declared as the concrete EnumImpactComboBox, but getDetectionCombo exposes it only as a
     * plain JComboBox.
     */
    private EnumImpactComboBox<EnumDetection> detectionCombo;
    
    // Etat des composant Phase
    private ImpactLabel phaseLabel;
    private EnumImpactComboBox<EnumPhase> phaseCombo;
    
    // Etat des composant Depth 1
    private ImpactLabel depth1Label;
    private NumberImpactTextField<Double> depth1Field;
    private ImpactUnitLabel depth1UnitLabel;
    
    //Etat des composant Pcs
    private ImpactLabel pcsLabel;
    private NumberImpactTextField<Double> pcsField;
    private ImpactUnitLabel pcsUnitLabel;
    
    // Etat des composant Depth2
    private ImpactLabel depth2Label;
    private NumberImpactTextField<Double> depth2Field;
    private ImpactUnitLabel depth2UnitLabel;
    
    /**
     * Detection choices for the detection combo. Each constant except CURSOR wraps one
     * EnumModeDetection value. CURSOR has no mode and carries its own label key instead.
     */
    public enum EnumDetection implements IResourceBundleKey {
        PIC_MAX(EnumModeDetection.PIC_MAX),
        PREMIER_PIC(EnumModeDetection.PREMIER_PIC),
        DERNIER_PIC(EnumModeDetection.DERNIER_PIC),
        FRONT_MAX(EnumModeDetection.FRONT_MAX),
        PREMIER_FRONT(EnumModeDetection.PREMIER_FRONT),
        ZERO_MAX(EnumModeDetection.ZERO_MAX),
        PREMIER_ZERO(EnumModeDetection.PREMIER_ZERO),
        CURSOR(null, LocalizedResources.Specific.Analysis.TofdTools.LBL_CURSOR);
        
        /**
         * Null only for CURSOR; each other constant has a distinct mode, so a mode maps back to at
         * most one constant.
         */
        private final EnumModeDetection mode;
        /**
         * Resource key whose string getKey returns for this constant's label.
         */
        private final IResourceBundleKey key;
        
        /**
         * Takes the label key from LangUtils.getBundleKey for the wrapped mode, so these constants
         * need no explicit key.
         */
        private EnumDetection(EnumModeDetection mode) {
            this(mode, LangUtils.getBundleKey(mode));
        }
        
        /**
         * Used directly only by CURSOR, which has no mode to derive a key from.
         */
        private EnumDetection(EnumModeDetection mode, IResourceBundleKey key) {
            this.mode = mode;
            this.key = key;
        }
        
        /**
         * Linear search over all constants comparing by identity. Because modes are distinct,
         * findAny can match at most one constant, so its lack of ordering does not matter. A null
         * argument matches CURSOR, since that constant's mode is null. A mode missing from the
         * list gives null. For example, fromMode(PREMIER_FRONT) returns PREMIER_FRONT.
         */
        public static EnumDetection fromMode(EnumModeDetection mode) {
            return Arrays.stream(EnumDetection.values())
                    .filter(v -> v.getMode() == mode)
                    .findAny()
                    .orElse(null);
        }
        
        public EnumModeDetection getMode() {
            return mode;
        }
        
        /**
         * Delegates to the stored key. For CURSOR that is the explicit TofdTools label, for the
         * others the key derived from the mode.
         */
        @Override
        public String getKey() {
            return key.getKey();
        }
    }
    
    /**
     * Phase choices for the phase combo. Each constant only wraps the resource key of its label,
     * and NA is a choice like any other.
     */
    public enum EnumPhase implements IResourceBundleKey {
        POSITIVE(LocalizedResources.Specific.Analysis.TofdTools.Phase.POSITIVE),
        NEGATIVE(LocalizedResources.Specific.Analysis.TofdTools.Phase.NEGATIVE),
        POSITIVE_NEGATIVE(LocalizedResources.Specific.Analysis.TofdTools.Phase.POSITIVE_NEGATIVE),
        NEGATIVE_POSITIVE(LocalizedResources.Specific.Analysis.TofdTools.Phase.NEGATIVE_POSITIVE),
        NA(LocalizedResources.Specific.Analysis.TofdTools.Phase.NA);
        
        private final IResourceBundleKey key;
        
        private EnumPhase(IResourceBundleKey key) {
            this.key = key;
        }
        
        @Override
        public String getKey() {
            return key.getKey();
        }
    }
    
    /**
     * The widgets are laid out only after the parent popup's own initIHM has run.
     */
    @Override
    public void initIHM() {
        super.initIHM();
        initComponents();
    }
    
    /**
     * Each getter below builds its widget on the first call and returns that cached instance
     * afterwards. A caller may therefore fetch a widget before or after layout and still get the
     * one shown in the popup.
     */
    public ImpactLabel getModeLabel() {
        if (modeLabel == null) {
            modeLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.EditionBar.Tofd.LBL_MODE));
        }
        return modeLabel;
    }
    
    /**
     * The first argument is CALIBRATION and the second STRAIGHTENING.
     */
    public BoolChoiceSelector<EnumTofdToolMode> getModeSelector() {
        if (modeSelector == null) {
            modeSelector = new BoolChoiceSelector<>(EnumTofdToolMode.CALIBRATION, EnumTofdToolMode.STRAIGHTENING);
        }
        return modeSelector;
    }
    
    public ImpactLabel getTypeLabel() {
        if (typeLabel == null) {
            typeLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.General.EditionBar.Tofd.LBL_TYPE));
        }
        return typeLabel;
    }
    
    /**
     * Exposed as the ImpactComboBox supertype; the combo's items come from the
     * EnumTofdCalibrationType class and the default bundle.
     */
    public ImpactComboBox<EnumTofdCalibrationType> getCalibrationTypeCombo() {
        if (calibrationTypeCombo == null) {
            calibrationTypeCombo = new EnumImpactComboBox<>(EnumTofdCalibrationType.class, ResourceService.getDefault().getBundle());
        }
        return calibrationTypeCombo;
    }
    
    /**
     * Built the same way as the calibration combo, but from EnumTofdStraighteningType.
     */
    public ImpactComboBox<EnumTofdStraighteningType> getStraighteningTypeCombo() {
        if (straighteningTypeCombo == null) {
            straighteningTypeCombo = new EnumImpactComboBox<>(EnumTofdStraighteningType.class, ResourceService.getDefault().getBundle());
        }
        return straighteningTypeCombo;
    }
    
    public ImpactLabel getDetectionLabel() {
        if (detectionLabel == null) {
            detectionLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Analysis.TofdTools.LBL_DETECTION));
        }
        return detectionLabel;
    }
    
    public JComboBox<EnumDetection> getDetectionCombo() {
        if (detectionCombo == null) {
            detectionCombo = new EnumImpactComboBox<>(EnumDetection.class, ResourceService.getDefault().getBundle());
        }
        return detectionCombo;
    }
    
    public ImpactLabel getPhaseLabel() {
        if (phaseLabel == null) {
            phaseLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Analysis.TofdTools.LBL_PHASE));
        }
        return phaseLabel;
    }
    
    public EnumImpactComboBox<EnumPhase> getPhaseCombo() {
        if (phaseCombo == null) {
            phaseCombo = new EnumImpactComboBox<>(EnumPhase.class, ResourceService.getDefault().getBundle());
        }
        return phaseCombo;
    }
    
    public ImpactLabel getDepth1Label() {
        if (depth1Label == null) {
            depth1Label = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Analysis.TofdTools.LBL_DEPTH1));
        }
        return depth1Label;
    }
    
    /**
     * Each of the three numeric fields comes from UiFactory.createDoubleTextField and holds Double
     * values.
     */
    public NumberImpactTextField<Double> getDepth1Field() {
        if (depth1Field == null) {
            depth1Field = UiFactory.createDoubleTextField();
        }
        return depth1Field;
    }
    
    /**
     * Each field gets its own unit label instance, built with millimetre and inch, as a Swing
     * component can sit in only one parent cell.
     */
    public ImpactUnitLabel getDepth1UnitLabel() {
        if (depth1UnitLabel == null) {
            depth1UnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return depth1UnitLabel;
    }
    
    public ImpactLabel getPcsLabel() {
        if (pcsLabel == null) {
            pcsLabel = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Analysis.TofdTools.LBL_PCS));
        }
        return pcsLabel;
    }
    
    public NumberImpactTextField<Double> getPcsField() {
        if (pcsField == null) {
            pcsField = UiFactory.createDoubleTextField();
        }
        return pcsField;
    }
    
    public ImpactUnitLabel getPcsUnitLabel() {
        if (pcsUnitLabel == null) {
            pcsUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return pcsUnitLabel;
    }
    
    public ImpactLabel getDepth2Label() {
        if (depth2Label == null) {
            depth2Label = UiLabelFactory.createLabelParametreBold(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Analysis.TofdTools.LBL_DEPTH2));
        }
        return depth2Label;
    }
    
    public NumberImpactTextField<Double> getDepth2Field() {
        if (depth2Field == null) {
            depth2Field = UiFactory.createDoubleTextField();
        }
        return depth2Field;
    }
    
    public ImpactUnitLabel getDepth2UnitLabel() {
        if (depth2UnitLabel == null) {
            depth2UnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return depth2UnitLabel;
    }
    
    /**
     * Lays out six rows: mode, type, detection, phase, depth 1 with PCS beside it, then depth 2.
     * Buttons go in a right-aligned flow, Cancel before Validate.
     */
    private void initComponents() {
        setFixedWidth(500);
        setHeight(500);
        setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_SETTING_POPUP_TITLE));
        final JPanel panelCenter = UiPanelFactoryUtils.createNonOpaquePanel();
        final GridBagLayout layout = new GridBagLayout();
        // Six columns. Column 0 holds labels, 1 the fields, 2 the units, and 3–5 repeat that
        // pattern for PCS on the depth 1 row.
        layout.columnWidths = new int[] { 100, 80, 0, 50, 80, 0 };
        // Column 5 takes all spare width. Column 3's Double.MIN_VALUE weight is effectively zero,
        // so the other columns keep their preferred widths.
        layout.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 1.0 };
        layout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
        // Only the last row has weight 1.0, so spare height goes to the depth 2 row rather than
        // spreading across all rows.
        layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        panelCenter.setLayout(layout);
        
        // Labels sit right-aligned in column 0 with a 10-pixel left margin.
        final GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 0;
        labelConstraints.anchor = GridBagConstraints.EAST;
        labelConstraints.insets = new Insets(5, 10, 5, 5);
        
        // Combos and the mode selector span columns 1–4, covering the field, unit and PCS columns
        // on a single row.
        final GridBagConstraints selectorConstraints = new GridBagConstraints();
        selectorConstraints.gridx = 1;
        selectorConstraints.gridy = 0;
        selectorConstraints.gridwidth = 4;
        selectorConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectorConstraints.insets = new Insets(5, 5, 5, 5);
        
        // Plain fields fill only column 1 and keep a 10-pixel right margin before the unit column.
        final GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridx = 1;
        fieldConstraints.gridy = 0;
        fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        fieldConstraints.insets = new Insets(5, 5, 5, 10);
        
        final GridBagConstraints unitLabelConstraints = new GridBagConstraints();
        unitLabelConstraints.gridx = 2;
        unitLabelConstraints.gridy = 0;
        unitLabelConstraints.anchor = GridBagConstraints.WEST;
        unitLabelConstraints.insets = new Insets(5, 5, 5, 5);
        
        // Row 0 needs only the label and selector constraints; the others still start at row 0 so
        // all four advance together.
        panelCenter.add(getModeLabel(), labelConstraints);
        panelCenter.add(getModeSelector(), selectorConstraints);
        
        // All four gridy values advance on every row, even for constraints not used in that row,
        // so they always name the same row.
        labelConstraints.gridy++;
        selectorConstraints.gridy++;
        fieldConstraints.gridy++;
        unitLabelConstraints.gridy++;
        panelCenter.add(getTypeLabel(), labelConstraints);
        panelCenter.add(getCalibrationTypeCombo(), selectorConstraints);
        // Both type combos use the same constraints, so both occupy the same cell of row 1
        // spanning columns 1–4.
        panelCenter.add(getStraighteningTypeCombo(), selectorConstraints);
        
        labelConstraints.gridy++;
        selectorConstraints.gridy++;
        fieldConstraints.gridy++;
        unitLabelConstraints.gridy++;
        panelCenter.add(getDetectionLabel(), labelConstraints);
        panelCenter.add(getDetectionCombo(), selectorConstraints);
        
        labelConstraints.gridy++;
        selectorConstraints.gridy++;
        fieldConstraints.gridy++;
        unitLabelConstraints.gridy++;
        panelCenter.add(getPhaseLabel(), labelConstraints);
        panelCenter.add(getPhaseCombo(), selectorConstraints);
        
        labelConstraints.gridy++;
        selectorConstraints.gridy++;
        fieldConstraints.gridy++;
        unitLabelConstraints.gridy++;
        panelCenter.add(getDepth1Label(), labelConstraints);
        panelCenter.add(getDepth1Field(), fieldConstraints);
        panelCenter.add(getDepth1UnitLabel(), unitLabelConstraints);
        
        // Shifts the three column-based constraints three columns right for the PCS trio on the
        // same row: label 0→3, field 1→4, unit 2→5.
        labelConstraints.gridx += 3;
        fieldConstraints.gridx += 3;
        unitLabelConstraints.gridx += 3;
        panelCenter.add(getPcsLabel(), labelConstraints);
        panelCenter.add(getPcsField(), fieldConstraints);
        panelCenter.add(getPcsUnitLabel(), unitLabelConstraints);
        // Restores columns 0, 1 and 2 so the depth 2 row lines up under depth 1; without this,
        // depth 2 would land in columns 3–5.
        labelConstraints.gridx -= 3;
        fieldConstraints.gridx -= 3;
        unitLabelConstraints.gridx -= 3;
        
        labelConstraints.gridy++;
        selectorConstraints.gridy++;
        fieldConstraints.gridy++;
        unitLabelConstraints.gridy++;
        panelCenter.add(getDepth2Label(), labelConstraints);
        panelCenter.add(getDepth2Field(), fieldConstraints);
        panelCenter.add(getDepth2UnitLabel(), unitLabelConstraints);
        
        // The grid goes in the centre of the parent popup's content panel.
        getContentPanel().add(panelCenter, BorderLayout.CENTER);
        // Replaces the button panel's layout before adding the two inherited buttons.
        getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
        getButtonPanel().add(getBtnAnnuler());
        getButtonPanel().add(getBtnValider());
    }
}
