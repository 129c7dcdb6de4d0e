/*
 * Backs the navigation advanced-settings popup by binding its split-gain checkbox, analog and
 * digital gain fields and decimal formats to nodes. The gain and split nodes are switched first on
 * the salvo index and then on the model mode, so each field shows and edits the value for the
 * current salvo and mode. preInitModelInternal seeds a working split-gain list from the layout
 * acquisition node. onValidate writes PRF, PRF calculation mode, gain and split algorithm back to
 * either every calibration rafale or only the current one (mono-salvo). Validation adds, per
 * salvo, gain validators that follow the current mode.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.EnumPrfCalculationModeNode;
import fr.pelnenia.impact.core.node.model.IGainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationConfigPopup;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;

import java.text.DecimalFormat;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Modèle de présentation de la popup {@link UiNavigationConfigPopup}.</br>
 */
public class UiNavigationConfigPopupPr extends UiPrfConfigBasePopupPr<UiNavigationConfigPopup>
{

    /**
     * Working per-salvo split-gain list where entry i belongs to salvo i, except in mono-salvo
     * mode where entry 0 holds the current salvo's value; onValidate reads it back.
     */
    private ListPropertyNode<EnumSplitGainAlgo> splitGainAlgoNodes;
    /**
     * Built lazily by getGainAnaElementaireNode as a two-level switch, salvo then mode; the
     * digital counterpart below is built the same way.
     */
    private SwitchedNumberNode<Integer, Double> switchedGainAnaElementaireNode;
    private SwitchedNumberNode<Integer, Double> switchedGainNumSommeNode;
    private SwitchedNode<Integer, EnumSplitGainAlgo> switchedSplitGainAlgoNode;
    /**
     * Computed flags, built lazily by their getters and bound one-way to the component's enabled
     * states.
     */
    private IRONode<Boolean> enabledGainNode;
    private IRONode<Boolean> enabledSplitAlgoNode;

    /**
     * Constructeur
     *
     * @param context Context
     * @param component UiNavigationConfigPopup
     */
    public UiNavigationConfigPopupPr(IGlobalContext context, UiNavigationConfigPopup component)
    {
        super(context, component);
    }

    @Override
    public void install()
    {
        super.install();

        // These topic strings match the @EventTopicSubscriber topics further down, which route the
        // buttons to onValidate and onCancel.
        addAction("_NavigationBar_AdvancedSettingsPopup_Cancel", getComponent().getBtnAnnuler());
        addAction("_NavigationBar_AdvancedSettingsPopup_Validate", getComponent().getBtnValider());

        // Checked means ANALOG_FIRST (automatic gain) and unchecked means DIGIT_FIRST, through
        // SplitGainAlgoConverter, for whichever salvo the index node selects.
        addSynchro(getSplitGainAlgoNode().createSynchro(getComponent().getSplitGainAlgoCheckbox(), "selected", new SplitGainAlgoConverter()));
        addSynchro(getEnabledSplitAlgoNode().createUniSynchro(getComponent().getSplitGainAlgoCheckbox(), "enabled"));

        // Gain fields become editable only when gain is manual and the TCG/mode rules in
        // getEnabledGainNode allow it.
        addSynchro(getEnabledGainNode().createUniSynchro(getComponent(), "gainEnabled"));
        addSynchro(getGainAnaElementaireNode().createSynchro(getComponent().getFtfGainAna(), "value"));
        addSynchro(getGainNumSommeNode().createSynchro(getComponent().getFtfGainDigit(), "value"));

        // A single format node drives both gain fields, so they always display with the same
        // format.
        SwitchedNode<EnumUnit, DecimalFormat> decimalFormatNode = getContext().getPreferencesNode().getDecimalFormatNode(2, 2);
        addSynchro(decimalFormatNode.createSynchro(getComponent().getFtfGainDigit(), "decimalFormat"));
        addSynchro(decimalFormatNode.createSynchro(getComponent().getFtfGainAna(), "decimalFormat"));
    }

    /**
     * Adds a gain validator for every salvo id that MathUtil.count yields for the maximum salvo
     * count, on top of the base validators.
     */
    @Override
    protected void buildValidatorNode(IMultiValidatorNode multiValidatorNode)
    {
        super.buildValidatorNode(multiValidatorNode);

        // Tous les salvo
        for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
        {
            multiValidatorNode.addValidatorNode(createGainValidatorNode(salvoId));
        }
    }
    
    /**
     * Per-salvo variant: the same gain validator is added for just the given salvo.
     */
    @Override
    protected void buildSalvoValidatorNode(IMultiValidatorNode multiValidatorNode, int salvoId)
    {
        super.buildSalvoValidatorNode(multiValidatorNode, salvoId);
        multiValidatorNode.addValidatorNode(createGainValidatorNode(salvoId));
    }

    /**
     * Création de la validation du gain.</br>
     * Si le checkbox est sur AUTO : Gain Analogique et Numérique sont calculés.</br>
     * Si le checkbox est sur MANUEL : Gain Analogique et Numérique sont saisies par l'utilisateur et potentiellement invalides.</br>
     *
     * @param salvoId Salvo
     * @return validité du gain {@link IValidityNode}
     */
    protected IValidityNode createGainValidatorNode(int salvoId)
    {
        // Combines two validators that each follow currentModeNode, so only the gain node of the
        // mode in use decides validity; in AUTO these values are computed, in MANUAL they come
        // from the user.
        IMultiValidatorNode multiValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        // Salvo taken from getRafalesNode(), the same list the multi-salvo branch of onValidate
        // uses as its source.
        RafaleNode rafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

        SwitchedValidatorNode<ModelMode> switchedGainAnaElementaireValidatorNode = new SwitchedValidatorNode<ModelMode>(currentModeNode);
        SwitchedValidatorNode<ModelMode> switchedGainNumSommeValidatorNode = new SwitchedValidatorNode<ModelMode>(currentModeNode);

        // Every mode is registered, so the switch has a target whatever value currentModeNode
        // takes.
        for (ModelMode mode : ModelMode.values())
        {
            IGainNode gainNode = ModelImpact.getGainNode(mode, getFacade(), getContext().getImpactNode(), rafaleNode);

            switchedGainAnaElementaireValidatorNode.addRefNode(mode, gainNode.getGainAnaElementaireNode().getValidatorNode());
            switchedGainNumSommeValidatorNode.addRefNode(mode, gainNode.getGainNumSommeNode().getValidatorNode());
        }

        multiValidatorNode.addValidatorNode(switchedGainAnaElementaireValidatorNode);
        multiValidatorNode.addValidatorNode(switchedGainNumSommeValidatorNode);

        return multiValidatorNode;
    }

    @Override
    protected void preInitModelInternal()
    {
        super.preInitModelInternal();

        ImpactNode impactNode = getContext().getImpactNode();
        ListPropertyNode<EnumSplitGainAlgo> splitGainAlgoNodes = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSplitGainAlgoNode();
        // The working list starts from the layout list's cloneValue result; popup edits go to the
        // working list and reach the rafales only in onValidate.
        getSplitGainAlgoNodes().setValue(splitGainAlgoNodes.cloneValue());
        // In mono-salvo mode onValidate reads only entry 0, so that entry takes the current
        // salvo's value; e.g. current index 2 sets working[0] to layout[2].
        if (getIsMonoSalvoNode().getValue())
        {
            Integer salvoIdx = getCurrentRafaleIndexProperty().getValue();
            getSplitGainAlgoNodes().getNodeAt(EnumSplitGainAlgo.class, 0).setValue(splitGainAlgoNodes.get(salvoIdx));
        }
    }

    @Override
    protected void onValidate()
    {

        end();

        // Mode is read once, so every salvo copies the gain node of the same mode.
        ModelMode mode = currentModeNode.getValue();

        if (!getIsMonoSalvoNode().getValue())
        {
            RafalesNode destRafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
            final RafalesNode sourceRafalesNode = getRafalesNode();

            // index pairs destination rafale i with source rafale i, PRF list entry i and split
            // entry i; it only advances at the end of each item.
            ForEachProcedures.rafaleNodes(destRafalesNode.getListRafaleNode(), new ForEachProcedures.IForEachProcess<RafaleNode>()
            {

                private int index = 0;

                @Override
                public ProcessState processItem(RafaleNode destRafaleNode)
                {
                    RafaleNode sourceRafaleNode = (RafaleNode) sourceRafalesNode.getListRafaleNode().getNodeAt(Rafale.class, index);
                    INode<Double> destPrfNode = destRafaleNode.getRafaleParamAcqNode().getPRFNode();
                    IRONode<Double> sourcePrfNode = getPrfListNode().getNodeAt(Double.class, index);
                    // In multi-salvo mode the PRF comes from the PRF list, not from the source
                    // rafale's PRF node.
                    destPrfNode.setValue(sourcePrfNode.getValue());

                    EnumPrfCalculationModeNode destPrfCalculationModeNode = destRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();
                    EnumPrfCalculationModeNode sourcePrfCalculationModeNode = sourceRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();

                    destPrfCalculationModeNode.setValue(sourcePrfCalculationModeNode.getValue());

                    IGainNode destGainNode = ModelImpact.getGainNode(mode, APresenter.getFacade(), getContext().getImpactNode(), destRafaleNode);
                    IGainNode sourceGainNode = ModelImpact.getGainNode(mode, APresenter.getFacade(), getContext().getImpactNode(), sourceRafaleNode);

                    destGainNode.setValue(sourceGainNode.getValue());

                    // Post-increment reads entry index and then moves on for the next rafale.
                    destRafaleNode.getSplitAlgoNode().setValue(getSplitGainAlgoNodes().get(index++));

                    return ProcessState.CONTINUE;
                }
            });
        }
        else
        {

            // Mono-salvo: only the current calibration rafale is written, using the popup's rafale
            // node as the source.
            final RafaleNode destRafaleNode = getCurrentRafaleNode();
            final RafaleNode sourceRafaleNode = getRafaleNode();

            EnumPrfCalculationModeNode destPrfCalculationModeNode = destRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();

            EnumPrfCalculationModeNode sourcePrfCalculationModeNode = sourceRafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();

            // Here the calculation mode is assigned through IApplication.runWithVetoOnSettings and
            // before the PRF; the multi-salvo branch assigns it directly after the PRF.
            IApplication.runWithVetoOnSettings(() -> destPrfCalculationModeNode.setValue(sourcePrfCalculationModeNode.getValue()));

            INode<Double> destPrfNode = destRafaleNode.getRafaleParamAcqNode().getPRFNode();
            // PRF comes from the single PRF node rather than the per-salvo list.
            IRONode<Double> sourcePrfNode = getPrfNode();
            destPrfNode.setValue(sourcePrfNode.getValue());

            {
                IGainNode destGainNode = ModelImpact.getGainNode(mode, getFacade(), getContext().getImpactNode(), destRafaleNode);
                IGainNode sourceGainNode = ModelImpact.getGainNode(mode, getFacade(), getContext().getImpactNode(), sourceRafaleNode);

                destGainNode.setValue(sourceGainNode.getValue());

                // Entry 0 was filled with the current salvo's value in preInitModelInternal.
                destRafaleNode.getSplitAlgoNode().setValue(getSplitGainAlgoNodes().get(0));
            }
        }
    }

    @EventTopicSubscriber(topic = "_NavigationBar_AdvancedSettingsPopup_Validate")
    public void onConfigNavigationValid(String topic, UiNavigationConfigPopupPr data)
    {
        // Both handlers ignore topic and data and just delegate.
        onValidate();
    }

    @EventTopicSubscriber(topic = "_NavigationBar_AdvancedSettingsPopup_Cancel")
    public void onConfigNavigationCancel(String topic, UiNavigationConfigPopupPr data)
    {
        onCancel();
    }

    private IRONode<Boolean> getEnabledGainNode()
    {
        if (enabledGainNode == null)
        {
            // Recomputed from the split algorithm, the rafale's TCG flag and the mode. With TCG,
            // manual gain is allowed only in the listed calibration modes; e.g. DIGIT_FIRST in
            // Calibration_Porte gives true, while any algorithm in Acquisition_Enregistrement
            // gives false. Without TCG the result depends only on DIGIT_FIRST.
            enabledGainNode = new AComputeNode<Boolean>(Boolean.class, this, getSplitGainAlgoNode(), getRafaleNode().getHasTCGNode(), currentModeNode)
            {
                {
                    // Registered with the activity in the anonymous class's initializer, so the
                    // registration happens as soon as the node is built.
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    EnumSplitGainAlgo splitGainAlgo = getSplitGainAlgoNode().getValue();
                    if (getRafaleNode().getHasTCGNode().getValue())
                    {
                        ModelMode currentMode = currentModeNode.getValue();
                        switch (currentMode)
                        {
                            case Calibration_PosBal:
                            case Calibration_Porte:
                            case Calibration_PorteMono:
                            case Calibration_BeamBalancing:
                            case Calibration_AmplitudeMultiTCG:
                            case Calibration_AmplitudeManual:
                            case Calibration_AmplitudeMono:
                                // isGainAuto throws for any value other than ANALOG_FIRST or
                                // DIGIT_FIRST.
                                return !isGainAuto(splitGainAlgo);
                            default:
                                return false;
                        }
                    }
                    else
                    {
                        return !isGainAuto(splitGainAlgo);
                    }
                }
            };
        }
        return enabledGainNode;
    }

    private ListPropertyNode<EnumSplitGainAlgo> getSplitGainAlgoNodes()
    {
        if (splitGainAlgoNodes == null)
        {
            // Starts as an empty observable list; its contents are set in preInitModelInternal.
            splitGainAlgoNodes = NodeFactory.getInstance().createListNode(new ObservableListCore(), EnumSplitGainAlgo.class);
        }
        return splitGainAlgoNodes;
    }

    private INode<Double> getGainAnaElementaireNode()
    {
        if (switchedGainAnaElementaireNode == null)
        {
            // Outer switch on the salvo index, inner switch on the mode: reading or writing
            // targets the analog elementary gain of ModelImpact's gain node for that mode and
            // rafale; e.g. salvo 1 in mode M resolves to getGainNode(M, …, rafale 1).
            switchedGainAnaElementaireNode = new SwitchedNumberNode<Integer, Double>(Double.class, getRafaleIndexNode(), this);

            for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
            {
                RafaleNode rafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

                SwitchedNumberNode<ModelMode, Double> switchedGainNode = new SwitchedNumberNode<ModelMode, Double>(Double.class, currentModeNode, this);
                for (ModelMode mode : ModelMode.values())
                {
                    switchedGainNode.addRefNode(mode, ModelImpact.getGainNode(mode, getFacade(), getContext().getImpactNode(), rafaleNode).getGainAnaElementaireNode());
                }

                switchedGainAnaElementaireNode.addRefNode(salvoId, switchedGainNode);
            }
        }
        return switchedGainAnaElementaireNode;
    }

    private INode<Double> getGainNumSommeNode()
    {
        if (switchedGainNumSommeNode == null)
        {
            // Same two-level structure as the analog gain, but targeting the digital sum gain
            // node.
            switchedGainNumSommeNode = new SwitchedNumberNode<Integer, Double>(Double.class, getRafaleIndexNode(), this);
            for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
            {
                RafaleNode rafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

                SwitchedNumberNode<ModelMode, Double> switchedGainNode = new SwitchedNumberNode<ModelMode, Double>(Double.class, currentModeNode, this);
                for (ModelMode mode : ModelMode.values())
                {
                    switchedGainNode.addRefNode(mode, ModelImpact.getGainNode(mode, getFacade(), getContext().getImpactNode(), rafaleNode).getGainNumSommeNode());
                }

                switchedGainNumSommeNode.addRefNode(salvoId, switchedGainNode);
            }
        }

        return switchedGainNumSommeNode;
    }

    private INode<EnumSplitGainAlgo> getSplitGainAlgoNode()
    {
        if (switchedSplitGainAlgoNode == null)
        {
            // Switches on the salvo index to that salvo's entry in the working list, so the
            // checkbox edits the list directly.
            switchedSplitGainAlgoNode = new SwitchedNode<Integer, EnumSplitGainAlgo>(EnumSplitGainAlgo.class, getRafaleIndexNode(), this);
            for (int salvoId : MathUtil.count(getAppProperties().getCountOfSalvoMax()))
            {
                switchedSplitGainAlgoNode.addRefNode(salvoId, getSplitGainAlgoNodes().getNodeAt(EnumSplitGainAlgo.class, salvoId));
            }
        }
        return switchedSplitGainAlgoNode;
    }

    private IRONode<Boolean> getEnabledSplitAlgoNode()
    {
        if (enabledSplitAlgoNode == null)
        {
            final IRONode<Boolean> hasTCGNode = getRafaleNode().getHasTCGNode();
            enabledSplitAlgoNode = new AComputeNode<Boolean>(Boolean.class, this, hasTCGNode, currentModeNode)
            {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // The checkbox is disabled only when the rafale has TCG and the mode is
                    // Acquisition_Enregistrement; every other combination enables it.
                    if (hasTCGNode.getValue() && currentModeNode.getValue() == ModelMode.Acquisition_Enregistrement)
                    {
                        return false;
                    }
                    else
                    {
                        return true;
                    }
                }
            };
        }
        return enabledSplitAlgoNode;
    }

    /**
     * Maps the split algorithm to the AUTO checkbox state and back: true gives ANALOG_FIRST and
     * false gives DIGIT_FIRST.
     */
    private static class SplitGainAlgoConverter extends Converter<EnumSplitGainAlgo, Boolean>
    {

        @Override
        public Boolean convertForward(EnumSplitGainAlgo splitGainAlgo)
        {
            return isGainAuto(splitGainAlgo);
        }

        @Override
        public EnumSplitGainAlgo convertReverse(Boolean isGainAuto)
        {
            return isGainAuto ? EnumSplitGainAlgo.ANALOG_FIRST : EnumSplitGainAlgo.DIGIT_FIRST;
        }
    }

    /**
     * ANALOG_FIRST counts as automatic gain, DIGIT_FIRST as manual; any other constant throws
     * UnsupportedOperationException.
     */
    private static boolean isGainAuto(EnumSplitGainAlgo splitGainAlgo)
    {
        boolean gainAuto;
        switch (splitGainAlgo)
        {
            case ANALOG_FIRST:
                gainAuto = true;
                break;
            case DIGIT_FIRST:
                gainAuto = false;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return gainAuto;
    }
}
