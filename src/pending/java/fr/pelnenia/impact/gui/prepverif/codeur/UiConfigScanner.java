/*
 * Builds a transparent settings panel for one scanner axis with mode and input selectors, a
 * calibration toggle button, a numeric resolution field with its unit label, and an inversion
 * checkbox. Nothing is built at construction. initIHM lays every widget out on a seven-column,
 * three-row ImpactMatrixPanel. Each widget comes from a public getter that creates it on first
 * call and caches it in a field, so callers always get the very instance shown on screen.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.swing.button.JShapedCheckableButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiConfigScanner extends APanelEx {

    /**
     * Read once when the class is initialised, so ResourceService must already have a default
     * bundle by then; most labels here build their LocalizedString from it.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    private JShapedCheckableButton calibrationButton;
    private JLabel lblAxisMode;
    private ImpactComboBox<CodeurMecaNode.CoderMecaMode> cbbAxisMode;
    private ImpactLabel lblAxisInput;
    private ImpactComboBox<AxeCodeurNode.InputType> cbbInput;
    private ImpactLabel lblResolution;
    private NumberImpactTextField<Double> ftfResolution;
    private ImpactLabelMulti<EnumUnit> lblAxisResolutionUnit;
    private ImpactCheckBox axisDirectionField;

    @Override
    public void initIHM() {
        // The widget tree is built here rather than in a constructor, so a new UiConfigScanner is
        // empty until initIHM runs; each run creates and adds another matrix panel.
        initComponents();
    }

    @Override
    public void doShow() {
        super.doShow();
    }

    private void initComponents() {
        setOpaque(false);
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel();
        // Seven column widths and three row heights; addComponent takes the column first and the
        // row second, so rows 0, 1 and 2 each hold one line of settings.
        int[] cols = new int[]{100, 50, 50, 50, 40, 50, 30};
        int[] rows = new int[]{50, 50, 50};
        mainPanel.setLayout(cols, rows);

        mainPanel.addComponent(getLblAxisMode(), 0, 0);
        // With a span of 6, the mode selector covers columns 1 to 6, that is 50+50+50+40+50+30 =
        // 270 wide, everything right of the 100-wide label column.
        mainPanel.addComponent(getCbbAxisMode(), 1, 0, 6, 1, 10);

        mainPanel.addComponent(getLblInput(), 0, 1);
        mainPanel.addComponent(getCbbInput(), 1, 1, 3, 1, 10);
        // The input selector covers columns 1 to 3 and the calibration button sits at column 5, so
        // the 40-wide column 4 stays empty as a gap.
        mainPanel.addComponent(getCalibrationButton(),5, 1, 1, 1,13);

        mainPanel.addComponent(getLblResolution(), 0, 2, 1, 1, 13);
        // The field takes columns 1 and 2, its unit label column 3, and the checkbox columns 5 and
        // 6, leaving column 4 empty again.
        mainPanel.addComponent(getFtfResolution(), 1, 2, 2, 1, 10);
        mainPanel.addComponent(getLblResolutionUnit(), 3, 2, 1, 1, 17);
        mainPanel.addComponent(getDirectionField(), 5, 2, 2, 1, 10);

        this.add(mainPanel);

    }

    //region accessors
    public JShapedCheckableButton getCalibrationButton() {
        // Created on the first call only; every later call returns this same button, the one
        // placed in the layout.
        if (calibrationButton == null) {
            calibrationButton = UiButtonFactory.createImpactCheckableTextButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_CALIBRATION));
        }
        return calibrationButton;
    }

    public JLabel getLblAxisMode() {
        if (lblAxisMode == null) {
            lblAxisMode = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_MODE));
            lblAxisMode.setHorizontalAlignment(SwingConstants.TRAILING);//Le texte est aligné à droite
        }
        return lblAxisMode;
    }

    public ImpactComboBox<CodeurMecaNode.CoderMecaMode> getCbbAxisMode() {
        if (cbbAxisMode == null) {
            cbbAxisMode = UiFactory.createComboBox();
            // The model lists every CoderMecaMode constant in declaration order, and
            // DefaultComboBoxModel preselects the first one whenever the array is non-empty.
            cbbAxisMode.setModel(new DefaultComboBoxModel<>(CodeurMecaNode.CoderMecaMode.values()));
            DefaultComboBoxModelRenderer<CodeurMecaNode.CoderMecaMode> renderer = new DefaultComboBoxModelRenderer<>();
            cbbAxisMode.setRenderer(renderer);
            renderer.setParent(cbbAxisMode);
        }
        return cbbAxisMode;
    }

    public ImpactLabel getLblInput() {
        if (lblAxisInput == null) {
            lblAxisInput = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT));
            lblAxisInput.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblAxisInput;
    }

    public ImpactComboBox<AxeCodeurNode.InputType> getCbbInput() {
        if (cbbInput == null) {
            // Built with createComboBox(false) where the mode selector uses the no-argument
            // factory; the model likewise holds every InputType constant with the first one
            // preselected.
            cbbInput = UiFactory.createComboBox(false);
            cbbInput.setModel(new DefaultComboBoxModel<>(AxeCodeurNode.InputType.values()));
            DefaultComboBoxModelRenderer<AxeCodeurNode.InputType> renderer = new DefaultComboBoxModelRenderer<>();
            cbbInput.setRenderer(renderer);
            renderer.setParent(cbbInput);
        }
        return cbbInput;
    }

    public ImpactLabel getLblResolution() {
        if (lblResolution == null) {
            lblResolution = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION));
            lblResolution.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblResolution;
    }

    public NumberImpactTextField<Double> getFtfResolution() {
        if (ftfResolution == null) {
            ftfResolution = UiFactory.createDoubleTextField();
        }
        return ftfResolution;
    }

    public ImpactLabelMulti<EnumUnit> getLblResolutionUnit() {
        if (lblAxisResolutionUnit == null) {
            // Exactly three units are registered, each keyed by its EnumUnit constant and paired
            // with the localized text UnitStringUtilities builds for it.
            lblAxisResolutionUnit = UiLabelFactory.createLabelMulti(EnumUnit.class);
            lblAxisResolutionUnit.addValue(EnumUnit.POINT_PER_MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER));
            lblAxisResolutionUnit.addValue(EnumUnit.POINT_PER_DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_DEGREE));
            lblAxisResolutionUnit.addValue(EnumUnit.POINT_PER_INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_INCH));
        }
        return lblAxisResolutionUnit;
    }

    public ImpactCheckBox getDirectionField() {
        if (axisDirectionField == null) {
            axisDirectionField = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED));

        }
        return axisDirectionField;
    }

//endregion accessors
}
