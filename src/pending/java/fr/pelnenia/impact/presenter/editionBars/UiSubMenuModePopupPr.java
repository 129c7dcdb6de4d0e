/*
 * Presenter for the UT mode popup. Each of its three buttons posts a topic whose handler calls
 * setMode. setMode refreshes the button texts and stores the mode in the popup's current mode
 * node. For every mode except UTSettings it also passes the mode to the UT edition bar presenter
 * and the global edition mode, then closes the popup. The buttons on offer come from a computed
 * list that depends on the model mode and the current salvo.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.editionBars.UiSubMenuModePopup;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSubMenuModePopupPr extends APresenter<UiSubMenuModePopup> {

    private IRONode<List<EditionMode>> availableEditionModeListNode;
    private INode<EditionMode> currentModeNode;

    /**
     * Constructor.
     * @param globalContext : IGlobalContext
     * @param component : UiSubMenuModePopup
     */
    public UiSubMenuModePopupPr(IGlobalContext globalContext, UiSubMenuModePopup component) {
        super(globalContext, component);
    }

    /**
     * @return node of EditionMode
     */
    public INode<EditionMode> getCurrentModeNode() {
        if (currentModeNode == null) {
            // An external node holding the current EditionMode, created on first access and shared
            // by everyone who calls this getter.
            currentModeNode = NodeFactory.getInstance().createExternalNode(EditionMode.class);
        }
        return currentModeNode;
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected void validateModel() {
    }

    @Override
    public void install() {
        super.install();

        // UT Pulser
        addAction("ModeUTPulser", getComponent().getButton(EditionMode.UT_Pulser));
        // UT Receiver
        addAction("ModeUTReceiver", getComponent().getButton(EditionMode.UT_Receiver));
        // UT Data
        addAction("ModeUTData", getComponent().getButton(EditionMode.UT_Data));

        // The available modes are computed, so only a one-way synchro is used. The current mode is
        // two-way between the node and the popup.
        addSynchro(getAvailableEditionModeListNode().createUniSynchro(getComponent(), "availableModes"));
        addSynchro(getCurrentModeNode().createSynchro(getComponent(), "currentMode"));
    }

    @EventTopicSubscriber(topic = "ModeUTPulser")
    public final void onModeUTPulser(String topic, Object data) {
        setMode(EditionMode.UT_Pulser);
    }

    @EventTopicSubscriber(topic = "ModeUTReceiver")
    public final void onModeUTReceiver(String topic, Object data) {
        setMode(EditionMode.UT_Receiver);
    }

    @EventTopicSubscriber(topic = "ModeUTData")
    public final void onModeUTData(String topic, Object data) {
        setMode(EditionMode.UT_Data);
    }

    /**
     * Param UT Mode.
     *
     * @param mode : EditionMode
     */
    public void setMode(EditionMode mode) {
        // Without a component, nothing happens at all, and even the current mode node is left
        // unchanged.
        if (getComponent() != null) {

            // Update the UI
            for (EditionMode editionMode : EditionMode.values()) {
                // Not every EditionMode has a button in the popup, so missing ones are skipped.
                if (getComponent().getButton(editionMode) != null) {
                    getComponent().getButton(editionMode).updateI18n();
                }
            }

            // mode updating
            getCurrentModeNode().setValue(mode);
            // UTSettings is recorded only in the popup's own node. The UT bar and the global
            // edition mode are left unchanged.
            if (mode != EditionMode.UTSettings) {
                getUiUTEditionBarPr().getCurrentModeNode().setValue(mode);
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(mode);
            }
            getComponent().close();
        }
    }

    /**
     * Get presenter UIUTEditionBarPr.
     * @return UiUTEditionBarPr
     */
    private UiUTEditionBarPr getUiUTEditionBarPr() {
        return getUiPresenterEx(getUiUtEditionBar(), UiUTEditionBarPr.class);
    }

    /**
     * Get UIUTEditionBar.
     * @return UiUTEditionBar
     */
    public UiUTEditionBar getUiUtEditionBar() {
        // The UT edition bar is the frame's edition bar registered under UTSettings, cast to its
        // concrete type.
        return (UiUTEditionBar) getFrameImpact().getEditionBar(EditionMode.UTSettings);
    }

    /**
     * @return availableEditionModeListNode
     */
    private IRONode<List<EditionMode>> getAvailableEditionModeListNode() {
        if (availableEditionModeListNode == null) {
            // Recomputed when the current salvo or the model mode changes, because both are
            // declared as dependencies.
            availableEditionModeListNode = new AComputeNode<List<EditionMode>>(null, this) {
                {
                    UiSubMenuModePopupPr.this.addActivityUpdate(this);
                    addDependencies(getContext().getCurrentRafaleNode());
                    addDependencies(getGlobalContext().getModelModeNode());
                }

                @Override
                protected List<EditionMode> computePropertyValue() {
                    List<EditionMode> models = new ArrayList<EditionMode>();
                    // Only an acquisition model mode offers any mode, and otherwise the list is
                    // empty. An FTP or ATFM scan on the current salvo removes UT_Data: for
                    // example, acquisition with an FTP scan gives [UT_Pulser, UT_Receiver].
                    if (((ModelMode) getGlobalContext().getModelModeNode().getValue()).isAcquisition()) {
                        models.add(EditionMode.UT_Pulser);
                        models.add(EditionMode.UT_Receiver);
                        models.add(EditionMode.UT_Data);

                        Rafale salvo = getContext().getCurrentRafaleNode().getValue();
                        if (ImpactTools.isBalayageFTP(salvo) || ImpactTools.isBalayageATFM(salvo)) {
                            models.remove(EditionMode.UT_Data);
                        }
                    }
                    return models;
                }
            };
        }
        return availableEditionModeListNode;
    }

}
