/*
 * Builds two rows of start, end and step number fields, an increment row and an encoded row, and
 * stacks them at the west edge of this panel. Every component is created lazily by its getter on
 * first call and cached in a field, so the layout code and the overridden field getters always
 * share the same instances. initIHM asks for the increment box before the encoded box, which puts
 * the increment row on top. The visibility overrides show or hide a whole row at once, and every
 * field in both rows is built by the nested parameter class.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxisBase;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxisBase;
import fr.pelnenia.impact.gui.tools.navigation.UiFieldParameter;
import priroVio.gui.lang.LocalizedResources.Specific;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JTextField;

public class UiAreaSecondAxisEditionBar extends UiAreaSecondAxisBase {

    /**
     * Resolved once when the class loads and shared by every instance; each label below reads its
     * text through it.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Each component field stays null until its getter first runs; no code resets them, so each
     * one is built once per instance.
     */
    private ImpactMatrixPanel encodedParameterBox;
    private UiFieldParameter encodedStartParameter;
    private UiFieldParameter encodedEndParameter;
    private UiFieldParameter encodedStepParameter;
    private ImpactMatrixPanel incrementParameterBox;
    private UiFieldParameter incrementStartParameter;
    private UiFieldParameter incrementEndParameter;
    private UiFieldParameter incrementStepParameter;

    public void initIHM() {
        super.initIHM();
        // Runs after super.initIHM, so this panel uses BorderLayout whatever layout the base class
        // set.
        setLayout(new BorderLayout());
        Box vBox = Box.createVerticalBox();
        vBox.add(getIncrementParameterBox());
        vBox.add(getEncodedParameterBox());
        add(vBox, BorderLayout.WEST);
    }
    
    @Override
    public void setIncrementPanelVisible(boolean b) {
    	// Works even before initIHM, because the getter builds the row on first use.
    	getIncrementParameterBox().setVisible(b);
    }
    
    @Override
    public void setEncodedPanelVisible(boolean b) {
    	getEncodedParameterBox().setVisible(b);
    }
    
    public ImpactMatrixPanel getEncodedParameterBox() {
        if (encodedParameterBox == null) {
            // The 80 entries hold the three fields and the 10 entries at indices 1 and 3 hold the
            // separators between them; both rows use the same grid.
            int[] cols = { 80, 10, 80, 10, 80 };
            int[] rows = { 0 };
            encodedParameterBox = new ImpactMatrixPanel(cols, rows);
            encodedParameterBox.setDefaultInsets(new Insets(5, 5, 5, 5));
            // Calling the parameter getters here fixes which cached instances the row displays;
            // the field getters below return those same instances.
            encodedParameterBox.addComponent(getEncodedStartParameter(), 0, 0);
            encodedParameterBox.addVSeparator(1, 0, 1);
            encodedParameterBox.addComponent(getEncodedEndParameter(), 2, 0);
            encodedParameterBox.addVSeparator(3, 0, 1);
            encodedParameterBox.addComponent(getEncodedStepParameter(), 4, 0);
        }
        return encodedParameterBox;
    }

    private UiFieldParameter getEncodedStartParameter() {
        if (encodedStartParameter == null) {
            // The encoded and increment rows use the same label keys, but each getter builds its
            // own parameter, so no component is shared between rows.
            encodedStartParameter = new UiIndexFieldParameter(new LocalizedString(resourceBundle, Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
        }
        return encodedStartParameter;
    }

    @Override
	public NumberImpactTextField<Double> getEncodedStartField() {
        // Builds the start parameter if needed, so this is safe to call before the box exists; the
        // field returned is the one later placed in column 0.
        return getEncodedStartParameter().getMainComponent();
    }

    public ImpactLabelMulti<EnumUnit> getEncodedStartUnitLabel() {
        return getEncodedStartParameter().getLblUnit();
    }

    private UiFieldParameter getEncodedEndParameter() {
        if (encodedEndParameter == null) {
            encodedEndParameter = new UiIndexFieldParameter(new LocalizedString(resourceBundle, Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
        }
        return encodedEndParameter;
    }

    @Override
	public NumberImpactTextField<Double> getEncodedEndField() {
        return getEncodedEndParameter().getMainComponent();
    }

    public ImpactLabelMulti<EnumUnit> getEncodedEndUnitLabel() {
        return getEncodedEndParameter().getLblUnit();
    }

    private UiFieldParameter getEncodedStepParameter() {
        if (encodedStepParameter == null) {
            encodedStepParameter = new UiIndexFieldParameter(new LocalizedString(resourceBundle, Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
        }
        return encodedStepParameter;
    }

    @Override
	public NumberImpactTextField<Double> getEncodedStepField() {
        return getEncodedStepParameter().getMainComponent();
    }

    public ImpactLabelMulti<EnumUnit> getEncodedStepUnitLabel() {
        return getEncodedStepParameter().getLblUnit();
    }

    public ImpactMatrixPanel getIncrementParameterBox() {
        if (incrementParameterBox == null) {
            int[] cols = { 80, 10, 80, 10, 80 };
            int[] rows = { 0 };
            // Identical layout to the encoded box, so both rows line up when stacked.
            incrementParameterBox = new ImpactMatrixPanel(cols, rows);
            incrementParameterBox.setDefaultInsets(new Insets(5, 5, 5, 5));
            incrementParameterBox.addComponent(getIncrementStartParameter(), 0, 0);
            incrementParameterBox.addVSeparator(1, 0, 1);
            incrementParameterBox.addComponent(getIncrementEndParameter(), 2, 0);
            incrementParameterBox.addVSeparator(3, 0, 1);
            incrementParameterBox.addComponent(getIncrementStepParameter(), 4, 0);
        }
        return incrementParameterBox;
    }

    private UiFieldParameter getIncrementStartParameter() {
        if (incrementStartParameter == null) {
            // Separate instance from the encoded start parameter despite the same label key.
            incrementStartParameter = new UiIndexFieldParameter(new LocalizedString(resourceBundle, Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
        }
        return incrementStartParameter;
    }

    @Override
	public NumberImpactTextField<Double> getIncrementStartField() {
        return getIncrementStartParameter().getMainComponent();
    }

    public ImpactLabelMulti<EnumUnit> getIncrementStartUnitLabel() {
        return getIncrementStartParameter().getLblUnit();
    }

    private UiFieldParameter getIncrementEndParameter() {
        if (incrementEndParameter == null) {
            incrementEndParameter = new UiIndexFieldParameter(new LocalizedString(resourceBundle, Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
        }
        return incrementEndParameter;
    }

    @Override
	public NumberImpactTextField<Double> getIncrementEndField() {
        return getIncrementEndParameter().getMainComponent();
    }

    public ImpactLabelMulti<EnumUnit> getIncrementEndUnitLabel() {
        return getIncrementEndParameter().getLblUnit();
    }

    private UiFieldParameter getIncrementStepParameter() {
        if (incrementStepParameter == null) {
            incrementStepParameter = new UiIndexFieldParameter(new LocalizedString(resourceBundle, Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
        }
        return incrementStepParameter;
    }

    @Override
	public NumberImpactTextField<Double> getIncrementStepField() {
        return getIncrementStepParameter().getMainComponent();
    }

    public ImpactLabelMulti<EnumUnit> getIncrementStepUnitLabel() {
        return getIncrementStepParameter().getLblUnit();
    }

    /**
     * Supplies the main component for all six parameters, encoded ones included.
     */
    private static class UiIndexFieldParameter extends UiFieldParameter {

        public UiIndexFieldParameter(ILocalizedString lst) {
            super(lst);
        }

        @Override
        protected NumberImpactTextField<Double> createMainComponent() {
            // The border comes from the first-axis base helper with the INCREMENT colour, so both
            // rows share one look.
            NumberImpactTextField<Double> field = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase
                    .createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            // A fixed 80 by 40 preferred size, matching the 80 grid entries and keeping the three
            // fields equal in width.
            field.setPreferredSize(new Dimension(80, 40));
            field.setHorizontalAlignment(JTextField.CENTER);
            return field;
        }
    }
}
