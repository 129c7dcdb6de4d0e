/*
 * Presents the layout-naming settings screen and ties its buttons to event-bus topics that this
 * class handles. Cancel and validate run annuler or valider, then return to the Reglage wizard
 * step and reselect the settings button. Save shows the save-file popup; load first switches the
 * choice popup's context to INTERNAL mode and then shows it. Validation comes from two lazily
 * built nodes: a static one shared by every instance that wraps the right frame's static node, and
 * a per-instance local node that combines the left and right frame presenters' local nodes.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.LayoutsChoiceContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * 
 * Présenter du renseignement de Nom de Layouts
 * 
 * 
 */
public class UiLayoutsPr extends
        ALayoutsPr<UiLayouts> {
    /**
     * Built on the first call to getValidatorLocalNode and reused for the life of this presenter.
     */
    private IMultiValidatorNode validatorLocalNode;

    /**
     * Renvoie le noeud de validation
     * 
     * @return le noeud de validation
     */
    public static IMultiValidatorNode getValidatorNode() {
        // The first call builds the node; every later call returns that same node, shared across
        // all instances.
        if (validatorNode == null) {
            validatorNode = buildValidatorNode();
        }
        return validatorNode;
    }

    private static IMultiValidatorNode validatorNode;

    /**
     * Construit le noeud de validation
     * 
     * @return le noeud de validation
     */
    public static IMultiValidatorNode buildValidatorNode() {
        // Each call creates a fresh node, so only getValidatorNode gives a single shared instance.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(UiLayoutsFrameRightPr.getValidatorNode());
        return validatorNode;
    }

    /**
     * Constructeur par défaut.
     * 
     * @param component
     *            : le composant concerné.
     */
    public UiLayoutsPr(UiLayouts component) {
        super(component);
    }

    /**
     * ajoute les actions aux boutons
     */
    @Override
    public void addLayoutActions() {
        // Each topic here is the same string as the subscriber topic on one of the handlers below.
        addAction("Configuration_Display_Cancel", this.getComponent().getBtnCancel());
        addAction("Configuration_Display_Validate", this.getComponent().getBtnOk());
        addAction("Settings_Layouts_Load_Layout", this.getComponent().getBtnLoadLayout());
        addAction("Settings_Layouts_Save_Layout", this.getComponent().getBtnSaveLayout());
    }

    /**
     * Action annuler
     */
    @EventTopicSubscriber(topic = "Configuration_Display_Cancel")
    public void onLayoutsAnnuler(String topic, UiLayoutsPr data) {
        annuler();
        // Cancel and validate end with the same navigation back to the Reglage step.
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Reglage, true);
        getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
    }

    /**
     * Action valider
     */
    @EventTopicSubscriber(topic = "Configuration_Display_Validate")
    public void onLayoutsValider(String topic, UiLayoutsPr data) {
        valider();
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Reglage, true);
        getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
    }

    /**
     * Action enregistrer
     * 
     * @param topic
     *            l'identifiant du déclenchement
     *            
     */
    @EventTopicSubscriber(topic = "Settings_Layouts_Save_Layout")
    public void onLayoutsSaveLayout(String topic, Object data) {
        // The Object data parameter is not used.
        getFrameImpact().putPanel(getComponent().getLayoutSaveFileFolderPopup());
    }

    /**
     * Action charger
     * 
     * @param topic
     *            l'identifiant du déclenchement
     *            
     */
    @EventTopicSubscriber(topic = "Settings_Layouts_Load_Layout")
    public void onLayoutsLoadLayout(String topic, Object data) {
        // The mode is set before putPanel, so the popup's presenter is already in INTERNAL mode
        // when the popup is shown.
        ACVPresenter.getUiPresenter(getComponent().getUiChoixLayoutsPopUp(), UiChoixLayoutsPr.class).getContext().setMode(AChoiceContext.ChoiceMode.INTERNAL);
        getFrameImpact().putPanel(getComponent().getUiChoixLayoutsPopUp());
    }

    /**
     * Renvoie le noeud local de validation qui valide la cohérence des titres de Layouts
     * 
     * @return l'objet noeud local de validation
     */
    @Override
    protected IMultiValidatorNode getValidatorLocalNode() {
        // The casts throw ClassCastException if either frame's presenter is not of the expected
        // class.
        if (validatorLocalNode == null) {
            validatorLocalNode = NodeFactory.getInstance().createMultiValidatorNode();
            validatorLocalNode.addValidatorNode(((UiLayoutsFrameLeftPr) getComponent().getALayoutsFrameLeft().getPresenter())
                    .getValidatorLocalNode());
            validatorLocalNode.addValidatorNode(((UiLayoutsFrameRightPr) getComponent().getALayoutsFrameRight().getPresenter())
                    .getValidatorLocalNode());
        }
        return validatorLocalNode;
    }
}
