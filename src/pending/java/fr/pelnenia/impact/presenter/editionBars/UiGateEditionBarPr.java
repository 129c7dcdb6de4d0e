/*
 * Presenter for the gate edition bar. It links the linearized selector to the gate context and
 * shows the linearize controls only while a computed node is true. That node depends on every gate
 * slot's synchronization node and on the electronic sweep angle. The apply button leaves gate
 * editing for Analysis mode and clears the selected gate. The settings button opens the settings
 * popup. A trigger watching the current rafale index reselects a gate whenever that index changes.
 * The context is validated when the presenter's leave routine runs.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.GateContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import priroVio.presenter.inspection.ViewScanProvider;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGateEditionBarPr extends AGateEditionBarPr<UiGateEditionBar, GateContext> {

    /**
     * Built on first call to getShowLinearizeNode and cached.
     */
    private IRONode<Boolean> showLinearizeNode;
    /**
     * Built on first call to getGateSelectionTrigger; install registers it and fires it once.
     */
    private AMultiInvalidationTrigger gateSelectionTrigger;

    public UiGateEditionBarPr(UiGateEditionBar component) {
        super(component);
    }
    
    @Override
    public void install() {
        super.install();

        // No cancel path exists; leaveRoutine always validates, so hiding the button keeps the
        // bar's behaviour consistent.
        getComponent().getCancelButton().setVisible(false);

        addSynchro(getContext().getLinearizedNode().createSynchro(getComponent().getLinearizedSelector(), "selectedItem"));
        addSynchro(getShowLinearizeNode().createUniSynchro(getComponent().getLinearizedLabel(), "visible"));
        addSynchro(getShowLinearizeNode().createUniSynchro(getComponent().getLinearizedSelector(), "visible"));

        addAction("Acquisition_GateEdition_Close", getComponent().getApplyButton());
        addAction("Acquisition_GateEditionSettings", getComponent().getSettingsButton());

        addActivityUpdate(getGateSelectionTrigger());
        // One forced invalidation picks a gate at install time instead of waiting for the first
        // rafale index change.
        getGateSelectionTrigger().invalidate();
    }

    /**
     * This prefers the global current gate index when the salvo's selected set holds it. For
     * example, current 3 with set {1,3} selects 3. With set {1,2}, the first element from the
     * set's iterator is chosen. An empty set makes next() throw NoSuchElementException.
     */
    public void setSelecteGateKey() {
        int currentGateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
        Set<Integer> gateIds = getContext().getSelectedSalvoGateIdSetNode().getValue();
        if (gateIds.contains(currentGateId)) {
            getContext().getSelectedGateIdNode().setValue(currentGateId);
        } else {
            getContext().getSelectedGateIdNode().setValue(gateIds.iterator().next());
        }
    }

    public void resetSelectedGateKey() {
        // A null gate id means no gate is selected; it is used when gate editing closes.
        getContext().getSelectedGateIdNode().setValue(null);
    }

    public IRONode<Boolean> getShowLinearizeNode() {
        if (showLinearizeNode == null) {
            final RafaleNode rafaleNode = getContext().getRafaleNode();
            final PortesNode portesNode = rafaleNode.getPortesNode();
            final IRONode<Double> angleNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getAngleNode();
            // The value is recomputed by ImpactView2DTools.getShowLinearize on the rafale node
            // whenever a registered dependency changes.
            showLinearizeNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    ListPropertyNode<Porte> listPortesNode = portesNode.getListPorteNode();
                    // One dependency is added per slot index up to the hardware gate maximum, not
                    // just per gate in use, so a slot that is filled in later still triggers
                    // recomputation.
                    for (int id : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                        PorteNode porteNode = (PorteNode) listPortesNode.getNodeAt(Porte.class, id);
                        addDependency(porteNode.getSynchronizationNode());
                    }
                    addDependency(angleNode);
                    // Registering with the outer presenter ties this node's updates to the
                    // presenter's activity.
                    UiGateEditionBarPr.this.addActivityUpdate(this);
                }
                @Override
                protected Boolean computePropertyValue() {
                    return ImpactView2DTools.getShowLinearize(rafaleNode);
                }
            };
        }
        return showLinearizeNode;
    }

    @EventTopicSubscriber(topic = "Acquisition_GateEdition_Close")
    public void onGateEditionClose(String topic, Object value) {
        // Unlike the area bar, which returns to Scan, gate editing returns to Analysis; the
        // selection is cleared after the mode change.
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);
        resetSelectedGateKey();
    }

    @EventTopicSubscriber(topic = "Acquisition_GateEditionSettings")
    public void onGateEditionSettings(String topic, Object value) {
        // The popup is removed again by the validate and cancel handlers of UiGateSettingsPopupPr.
        getFrameImpact().putPanel(getComponent().getSettingsPopup());
    }

    @Override
    protected void leaveRoutine() {
        // Leaving the bar always commits the gate context, which matches the absence of a cancel
        // button.
        getContext().validate();
    }

    @Override
    protected GateContext createContext() {
        // The gate context takes its cursor and gate node managers from the view scan provider of
        // the acquisition start presenter.
        ViewScanProvider viewScanProvider = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).getViewScanProvider();
        return new GateContext(viewScanProvider.getCursorNodeManager(), viewScanProvider.getGateNodeManager(), this);
    }

    public AMultiInvalidationTrigger getGateSelectionTrigger() {
        // La gate actuelle doit toujours etre selectionnee
        if (gateSelectionTrigger == null) {
            gateSelectionTrigger = new AMultiInvalidationTrigger(this) {
                {
                    // Only the current rafale index is watched; a change of the current gate index
                    // alone does not fire this trigger.
                    addDependency(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty());
                }
                @Override
                protected void invalidated() {
                    setSelecteGateKey();
                }
            };
        }
        return gateSelectionTrigger;
    }
}
