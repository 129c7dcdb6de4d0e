/*
 * Presenter for the area edition bar. It ties the OK and Cancel buttons to event topics and drives
 * the OK button's "enabled" and "validMode" from a lazily built multi-validator node. It links the
 * axis selector to the context's axis index, and that index decides which of the two axis panels
 * is visible. Validating commits the context and refreshes acquisition information. Cancelling
 * undoes the context. Closing behaves like validating. All three end by returning the edition mode
 * to Scan. The axis name list and the validator are built on first use and then cached in fields.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AreaEditionBarMotionContext;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.editionBars.UiAreaEditionBar;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiAdvancedTrajectoryPopupBasePr;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationParametersPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAreaEditionBarPr extends
        AEditionBarPr<UiAreaEditionBar, AreaEditionBarMotionContext> {

    /**
     * Shared by every instance; used only to turn axis names into localized button labels.
     */
    private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Built lazily from the context's trajectory type node, so it needs the context to exist
     * before first use.
     */
    private IRONode<List<EnumAxisName>> axisNameListNode;
    /**
     * Stays null until getValidatorNode first runs; after that the same node feeds both OK-button
     * synchros.
     */
    private IMultiValidatorNode validatorNode;

    public UiAreaEditionBarPr(UiAreaEditionBar component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        addAction("Area_Edition_Settings_Validate", getComponent().getOkButton());
        addAction("Area_Edition_Settings_Cancel", getComponent().getCancelButton());
        // One validator drives two properties of the OK button, "enabled" and "validMode", so both
        // follow the same validation result.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "validMode"));
        // Unlike the panel bindings, this uses createSynchro rather than createUniSynchro to link
        // the selector's selectedItem with the axis index.
        addSynchro(getContext().getAxisIndexNode().createSynchro(getComponent().getAxisSelector(), "selectedItem"));
        // Index 0 shows only the first panel and index 1 shows only the second; any other index,
        // such as 2, hides both.
        addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getFirstAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>() {
            @Override
            public Boolean convertForward(Integer firstAxisIndex) {
                return firstAxisIndex == 0;
            }
        }));
        addSynchro(getContext().getAxisIndexNode().createUniSynchro(getComponent().getSecondAxisPanel(), "visible", new ForwardConverter<Integer, Boolean>() {
            @Override
            public Boolean convertForward(Integer firstAxisIndex) {
                return firstAxisIndex == 1;
            }
        }));
    }

    @EventTopicSubscriber(topic = "Area_Edition_Settings_Validate")
    public void onAreaEditionSettingsValidate(String topic, Object value) {
        // The context is committed before acquisition information is refreshed, so the refresh
        // runs after the edited values are in place; end() then leaves area edition.
        getContext().validate();
        UiNavigationParametersPr.updateAcquisitionInformation(ModelMode.Acquisition_Enregistrement);
        end();
    }

    @EventTopicSubscriber(topic = "Area_Edition_Settings_Cancel")
    public void onAreaEditionSettingsCancel(String topic, Object value) {
        // Undo restores the context before the mode is switched back, so Scan mode never sees the
        // discarded edits.
        getContext().undo();
        end();
    }

    @EventTopicSubscriber(topic = "Area_Edition_Settings_Close")
    public void onAreaEditionSettingsClose(String topic, Object value) {
        // Closing goes through the validate handler with null arguments, so edits are kept rather
        // than dropped.
        onAreaEditionSettingsValidate(null, null);
    }

    private void end() {
        // The global edition mode and the mode popup's current mode are both set to Scan, keeping
        // the two in step.
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Scan);
    }

    @Override
    protected AreaEditionBarMotionContext createContext() {
        ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        // The context is built around the motion node under the reglage node and the codeur node
        // under the prepVerif node of the global impact node.
        return new AreaEditionBarMotionContext(impactNode.getReglageNode().getMotionNode(), impactNode.getPrepVerifNode().getCodeurNode());
    }

    @Override
    protected void preInitModel() {
        INode<Integer> axisIndexNode = getContext().getAxisIndexNode();
        // This clamps a stale index. With two axis names and an index of 2, the index is reset to
        // 0. With one axis name and an index of 1, it is also reset to 0.
        if (axisIndexNode.getValue() >= getAxisNameListNode().getValue().size()) {
            axisIndexNode.setValue(0);
        }
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Labels are rebuilt on each entry because the axis name list follows the trajectory type
        // and can change between entries.
        updateAxisSelectorButtons();
    }

    private IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Element 0 of the calibration rafale list is always taken here, whichever rafale is
            // current elsewhere.
            RafaleNode currentRafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
            // The multi-validator holds a single validator, which is built from the context's
            // part, trajectory, codeur, transducer-reference, origin and transducer-list nodes
            // plus that rafale.
            validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(
                    getContext().getPieceParametriqueNode(),
                    getContext().getTrajectoryNode(),
                    getContext().getCodeurNode(),
                    getContext().getMapTransducerReferenceNode(),
                    currentRafaleNode,
                    getContext().getSpecimenReferenceNode().getOriginNode(),
                    getContext().getTransducerListNode(),
                    this));
        }
        return validatorNode;
    }

    private void updateAxisSelectorButtons() {
        List<EnumAxisName> axisNames = getAxisNameListNode().getValue();
        DynamicSelectOneButton axisSelector = getComponent().getAxisSelector();
        // Button i gets the localized label of axis name i, using the bundle key that LangUtils
        // returns for that axis.
        for (int i : MathUtil.count(axisNames.size())) {
            EnumAxisName axisName = axisNames.get(i);
            axisSelector.setLabel(new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisName(axisName)), i);
        }
        // Only as many buttons as there are axis names are shown, so leftover buttons from a
        // longer list are hidden.
        axisSelector.setNbVisibleButtons(axisNames.size());
    }

    private IRONode<List<EnumAxisName>> getAxisNameListNode() {
        if (axisNameListNode == null) {
            axisNameListNode = UiAdvancedTrajectoryPopupBasePr.buildAxisNameListNode(
                    this, getContext().getTrajectoryNode().getTypeTrajectoryNode());
        }
        return axisNameListNode;
    }
}
