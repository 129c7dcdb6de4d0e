/*
 * Binds a scanner configuration panel to the coder axis that is current in a context shared with
 * the parent coder presenter. install keeps the axis nodes for mode, input, resolution, inversion
 * and unit in step with the panel's widgets. It also adds one-way synchros that enable or show
 * those widgets from a computed flag, and registers the calibration action. Last, it attaches one
 * listener to each of the three axes, so a change to an axis's resolution clears that axis's
 * calibrated flag.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.InputScannerValidatorNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.codeur.UiConfigScanner;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.BooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.util.ImpactConverterFactory;

import java.beans.PropertyChangeEvent;

public class UiConfigScannerPr extends AContextPresenter<UiConfigScanner,CodeurContext> {
    /**
     * Number of axes; the validator dependencies and the resolution triggers both loop over
     * indices 0 to 2, so each of these indices must exist on the codeur node.
     */
    private static final int AXE_COUNT = 3;
    /**
     * One listener per axis, indexed by axis number; held in a field so the set is built only
     * once.
     */
    private PresenterPropertyChangeListener[] resolutionCalibratedTriggers;
    private AComputeNode<Boolean> isIncrementTypeNode;

    public UiConfigScannerPr(UiConfigScanner component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        //Connections
        addSynchro(getContext().getCurrentCoderAxisNode().getModeNode().createSynchro(getComponent().getCbbAxisMode(),
                "selectedItem",new AConverterWithNullSource<EnumMode,CodeurMecaNode.CoderMecaMode>(){
                    @Override
                    public CodeurMecaNode.CoderMecaMode getValueIfSourceNull() {
                        // A null mode on the node shows as Quadrature in the combo box.
                        return CodeurMecaNode.CoderMecaMode.Quadrature;
                    }

                    @Override
                    public EnumMode convertReverse(CodeurMecaNode.CoderMecaMode value) {
                        return value.toEnumMode();
                    }

                    @Override
                    public CodeurMecaNode.CoderMecaMode convertForward(EnumMode value) {
                        return CodeurMecaNode.CoderMecaMode.fromEnumMode(value);
                    }
                }));
        addSynchro(getContext().getCurrentCoderAxisNode().getInputNode().createSynchro(getComponent().getCbbInput(),
                "selectedItem",new AConverterWithNullSource<Integer, AxeCodeurNode.InputType>() {
                    @Override
                    public AxeCodeurNode.InputType getValueIfSourceNull() {
                        // A null input on the node shows as InputType._0.
                        return AxeCodeurNode.InputType._0;
                    }

                    @Override
                    public AxeCodeurNode.InputType convertForward(Integer value) {
                        // The combo's selected Integer is used as an ordinal: 1 maps to the second
                        // InputType constant, so the combo's items must follow the enum's order.
                        return AxeCodeurNode.InputType.values()[value];
                    }

                    @Override
                    public Integer convertReverse(AxeCodeurNode.InputType value) {
                        return value.getInput();
                    }

                }));
        // The validator only colours the input combo; it also depends on the input nodes of all
        // three axes, so an input change on any axis recomputes the result for the current one.
        IValidatorNode<Integer> inputValidatorNode = new InputScannerValidatorNode(getContext().getCurrentCoderAxisNode(),getCodeurNode());
        for(int j = 0; j < AXE_COUNT; j++)
            inputValidatorNode.addDependency(getCodeurNode().getAxeNode(j).getInputNode());
        addSynchro(inputValidatorNode.createUniColorSynchro(getComponent().getCbbInput()));
        addSynchro(getContext().getCurrentCoderAxisNode().getSwitchedResolutionNode().createSynchro(getComponent().getFtfResolution(),
                "value"));
        // The resolution field takes its display format from the preferences node, so a change
        // there reformats the field.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getFtfResolution(),"DecimalFormat"));

        addSynchro(getContext().getCurrentCoderAxisNode().getInvertedNode().createSynchro(getComponent().getDirectionField(),"selected",new BooleanConverterWithNullSource(false)));
        addSynchro(getContext().getCurrentCoderAxisNode().getAxisTypeNode().getEnumUnitNode().createSynchro(
                getComponent().getLblResolutionUnit(),"value",
                ImpactConverterFactory.get().getResolutionConverter()));
        //Visible / enabled
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getCbbAxisMode(),"enabled"));
        // The mode and input combos are enabled, and the resolution widgets and direction field
        // shown, only while the flag is true, that is, while the displacement is not INCREMENT.
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getCbbInput(),"enabled"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getLblResolution(),"visible"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getFtfResolution(),"visible"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getLblResolutionUnit(),"visible"));
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getDirectionField(),"visible"));

        //Calibration
        addSynchro(getIsIncrementTypeNode().createUniSynchro(getComponent().getCalibrationButton(),"enabled"));
        // The axis's calibrated flag appears as the button's checked state; a null flag reads as
        // unchecked.
        addSynchro(getContext().getCurrentCoderAxisNode().getResolutionCalibratedNode().createSynchro(getComponent().getCalibrationButton(),"checked",
                new BooleanConverterWithNullSource(false)));
        addAction("Equipment_Scanner_ConfigurationTab_Calibration", getComponent().getCalibrationButton());
        // Because of its null check, running install again does not attach a second set of
        // resolution listeners.
        initResolutionCalibratedTriggers();
    }

    /**
     * Lazily creates the flag on first call: true whenever the current axis's displacement is
     * anything other than EnumDisplacement.INCREMENT. It is recomputed when the displacement node
     * changes and is registered for activity updates only on that first creation, so every caller
     * shares one node.
     */
    public AComputeNode<Boolean> getIsIncrementTypeNode() {
        if(isIncrementTypeNode == null){
            isIncrementTypeNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(UiConfigScannerPr.this.getContext().getCurrentCoderAxisNode().getAxisTypeNode().getEnumDisplacementNode());
                }

                @Override
                protected Boolean computePropertyValue() {
                    return UiConfigScannerPr.this.getContext().getCurrentCoderAxisNode().getAxisTypeNode().getEnumDisplacementNode().getValue() != EnumDisplacement.INCREMENT;
                }
            };
            addActivityUpdate(isIncrementTypeNode);
        }
        return isIncrementTypeNode;
    }

    @Override
    protected void preInitModel() {

    }
    private CodeurNode getCodeurNode(){
        return getContext().getCodeurNode();
    }

    @Override
    protected CodeurContext createContext() {
        // Reuses the parent coder presenter's context, so both presenters read and write the same
        // current axis and codeur node.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class).getContext();
    }

    private void initResolutionCalibratedTriggers(){
        if (resolutionCalibratedTriggers==null) {
            resolutionCalibratedTriggers = new PresenterPropertyChangeListener[AXE_COUNT];
            for (int i = 0; i < resolutionCalibratedTriggers.length; i++) {
                resolutionCalibratedTriggers[i] = buildResolutionCalibratedTrigger(getContext().getCodeurNode().getAxeNode(i), this);
            }
        }
    }

    /**
     * Builds a listener bound to one axis; its initializer registers it on that axis's resolution
     * node, so creating it is enough to make it active.
     */
    private static PresenterPropertyChangeListener buildResolutionCalibratedTrigger(final AxeCodeurNode axeCodeurNode, IActivity presenter)
    {
        return new PresenterPropertyChangeListener(presenter) {
            {
                axeCodeurNode.getResolutionNode().addPropertyChangeListener("value", this);
            }

            @Override
            public void propertyChangeRoutine(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("value"))
                {
                    // Any resolution change on this axis marks it uncalibrated, including one not
                    // made through this panel; when that axis is current, the calibration button
                    // is then unchecked through the synchro above.
                    axeCodeurNode.getResolutionCalibratedNode().setValue(false);
                }
            }
        };
    }
}
