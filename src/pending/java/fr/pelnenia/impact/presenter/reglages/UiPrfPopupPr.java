/*
 * Presenter for a popup that binds its Annuler and Valider buttons to event topics and sends each
 * topic to the inherited cancel or validate handler. install wires the buttons, the two
 * subscribers receive the posted topics, and a lazily built boolean node tracks whether the coder
 * value is a CodeurTemps.
 */
package fr.pelnenia.impact.presenter.reglages;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.gui.reglages.UiPrfPopup;
import fr.pelnenia.impact.presenter.tools.navigation.UiPrfConfigBasePopupPr;
import fr.pelnenia.impact.uimodel.CodeurTemps;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiPrfPopupPr extends UiPrfConfigBasePopupPr<UiPrfPopup> {

    /**
     * Null until getLblPrfMinInfoVisibleNode first runs; it then holds the same node for the
     * presenter's lifetime.
     */
    private IRONode<Boolean> lblPrfMinInfoVisibleNode;

    public UiPrfPopupPr(final IGlobalContext context, final UiPrfPopup component) {
        super(context, component);
    }

    @Override
    public void install() {
        // Base installation runs first, then each button is bound to a topic string that must
        // match the topic of the subscriber below exactly.
        super.install();
        addAction("Configuration_Motion_PRFPopup_Cancel", getComponent().getBtnAnnuler());
        addAction("Configuration_Motion_PRFPopup_Validate", getComponent().getBtnValider());
    }

    /**
     * Handles the topic posted for the Valider button and delegates to onValidate; both arguments
     * are ignored.
     */
    @EventTopicSubscriber(topic = "Configuration_Motion_PRFPopup_Validate")
    public void onPRFValid(final String topic, final UiPrfPopupPr data) {
        onValidate();
    }

    @EventTopicSubscriber(topic = "Configuration_Motion_PRFPopup_Cancel")
    public void onPRFCancel(final String topic, final UiPrfPopupPr data) {
        onCancel();
    }

    /**
     * Builds the node on first call, with codeurNode as its source, and returns the cached
     * instance afterwards.
     */
    private IRONode<Boolean> getLblPrfMinInfoVisibleNode() {
        if (lblPrfMinInfoVisibleNode == null) {
            final CodeurNode codeurNode = getContext().getImpactNode().getPrepVerifNode().getCodeurNode();
            lblPrfMinInfoVisibleNode = new AComputeNode<Boolean>(Boolean.class, this, codeurNode) {
                {
                    // Instance initializer that registers the node with the presenter's activity
                    // updates as soon as it is constructed.
                    UiPrfPopupPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // A null coder value gives false, because instanceof is false for null.
                    return codeurNode.getValue() instanceof CodeurTemps;
                }
            };
        }
        return lblPrfMinInfoVisibleNode;
    }
}
