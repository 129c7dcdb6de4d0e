/*
 * Drives the merged-view settings popup. install binds the context's mode node to the merge-mode
 * button group's selectedItem and each salvo node to its checkbox's selected property. It also
 * registers OK and Cancel actions whose names match the topics of the two subscriber methods. On
 * entry, the context reloads the global values, then each salvo checkbox is labelled, shown or
 * hidden, and enabled or disabled from the calibration salvo list. OK commits through validate and
 * closes the panel. Cancel calls the empty undo and closes, leaving unsaved edits in the context
 * until the next entry reloads them.
 */
package fr.pelnenia.impact.presenter.editionBars;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.editionBars.UiMergedViewSettingsPopup;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiMergedViewSettingsPopupPr extends ACVContextPresenter<UiMergedViewSettingsPopup, MergedViewSettingsContext> {

    public UiMergedViewSettingsPopupPr(final UiMergedViewSettingsPopup component) {
        super(component);
    }

    @Override
    public void install() {
        // The binding works both ways through the synchro, so selecting a mode button changes only
        // the context node, not the global strategy.
        addSynchro(getContext().getModeNode().createSynchro(getComponent().getMergeModeButtonGroup(), "selectedItem"));
        for (final Integer i : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final int salvoIndex = i.intValue();
            addSynchro(getContext().getActiveSalvoNode(salvoIndex).createSynchro(getComponent().getMergeSalvoCheckBoxes(salvoIndex), "selected"));
        }

        // These action names must stay identical to the @EventTopicSubscriber topics below, or the
        // buttons reach no handler.
        addAction("Analysis_ViewToolsEdition_MergeSettings_Valider", getComponent().getBtnOk());
        addAction("Analysis_ViewToolsEdition_MergeSettings_Cancel", getComponent().getBtnCancel());
    }

    @Override
    protected void entryRoutine() {
        // Loads the context first, so the bound checkboxes and buttons reflect the current global
        // settings before the loop adjusts their labels and visibility.
        getContext().entry();
        
        for (final Integer i : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final int salvoIndex = i.intValue();

            // Fetched inside the loop on each pass, but the same global nodes are read every time.
            final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
            final ListPropertyNode<Transducer> transducerListNode = impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode();
            final ListPropertyNode<Rafale> rafaleListNode = impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode();
            // The cast assumes the list node at each salvo index is a RafaleNode; any other node
            // type throws ClassCastException.
            final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, salvoIndex);
    
            // A null salvo value marks an unused slot, whose checkbox is hidden instead of
            // disabled.
            if (rafaleNode.getValue() != null) {
                // The label is built from the salvo, its emission transducer and the full salvo
                // and transducer lists.
                final ILocalizedString salvoName = CVModelUtilities.getSalvoName(rafaleNode.getValue(), rafaleNode.getTransducerEmissionNode().getValue(), rafaleListNode.getValue(), transducerListNode.getValue());
                getComponent().getMergeSalvoCheckBoxes(salvoIndex).setLocalizedString(salvoName);
                // Resizes after the label changes so the new text fits.
                getComponent().getMergeSalvoCheckBoxes(salvoIndex).updateSize();
                getComponent().getMergeSalvoCheckBoxes(salvoIndex).setVisible(true);
                // Disabled when either ImpactTools check holds for the salvo; the box stays
                // visible and keeps its bound checked state, but the user cannot change it.
                if (!(ImpactTools.isMono(rafaleNode.getValue())||ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue()))){
                    getComponent().getMergeSalvoCheckBoxes(salvoIndex).setEnabled(true);
                } else {
                    getComponent().getMergeSalvoCheckBoxes(salvoIndex).setEnabled(false);
                }
            }
            else {
                getComponent().getMergeSalvoCheckBoxes(salvoIndex).setVisible(false);
            }
        }
    }

    @Override
    public MergedViewSettingsContext createContext() {
        // Each presenter gets its own context, separate from the global nodes it copies.
        return new MergedViewSettingsContext();
    }

    @Override
    protected void preInitModel() {
        // NA
    }

    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_MergeSettings_Valider")
    public void onMergeViewSettingsValider(String topic, Object data) {
        // Commits before the panel is removed, so the global nodes are updated by the time the
        // popup closes.
        getContext().validate();
        getFrameImpact().removePanel(getComponent());
    }
    
    @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_MergeSettings_Cancel")
    public void onMergeViewSettingsCancel(String topic, Object data) {
        // undo is empty, so Cancel simply closes; the edits are not written to the global nodes.
        getContext().undo();
        getFrameImpact().removePanel(getComponent());
    }
}
