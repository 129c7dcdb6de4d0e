package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.gui.reglages.layouts.ALayouts;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

/**
 * Classe mère des pre-sentateurs des configurations pour une famille d'analyses.
 *
 * @param <C> le type de la composant associé au presentateur
 */
public abstract class ALayoutsPr<C extends ALayouts> extends ACVContextPresenter<C, LayoutsContext> {

    /**
     * Construit un {@link ALayoutsPr }
     *
     * @param _component le composant associé au presentateur
     */
    public ALayoutsPr(final C _component) {
        super(_component);
    }

    /**
     * @return le node de validité.
     */
    protected abstract IMultiValidatorNode getValidatorLocalNode();

    /**
     * {@inheritDoc }
     */
    @Override
    public void install() {
        super.install();
        // Subclasses register their layout actions after the parent install and before the
        // validity synchros are bound.
        addLayoutActions();

        // validate
        addSynchro(getValidatorLocalNode().createUniSynchro(getComponent().getBtnSaveLayout(), "enabled"));
        addSynchro(getValidatorLocalNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
        addSynchro(getValidatorLocalNode().createUniSynchro(getComponent().getBtnOk(), "todo"));

    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected boolean isMaster() {
        return true;
    }

    /**
     * Ajoute les actions liées aux layouts
     */
    public abstract void addLayoutActions();

    /**
     * Annuler.
     */
    public void annuler() {
        // on ne veut plus être notifié
        setListening(false);
    }

    /**
     * @return le model des layouts.
     */
    protected LayoutAcquisitionNode getLayoutAcquisitionNode() {
        return getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
    }

    /**
     * Fait les traitements de validation.
     */
    protected void valider() {
        // Both sub-cards are validated first, then onValidate, and only after that is the step
        // marked VALIDE, so the state never reads valid before the cards have run.
        ACVPresenter.getUiPresenter(getComponent().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard(), ALayoutsFrameLeftDefaultCardPr.class).valider();
        ACVPresenter.getUiPresenter(getComponent().getALayoutsFrameRight().getALayoutsFrameRightLayoutCard(), ALayoutsFrameRightLayoutCardPr.class).valider();
        onValidate();
        this.getLayoutAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
    }

	protected ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard() {
		return this.getComponent().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard();
	}

    /**
     * {@inheritDoc }
     */
    @Override
    protected void preInitModel() {
    	// nothing here
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public LayoutsContext createContext() {
    	// Built from the facade, not getContext(), because the context does not exist yet while it
    	// is being created.
    	return new LayoutsContext(this.getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void entryRoutine() {
        super.entryRoutine();
        // While the layouts screen is shown, the workflow navigation bar is disabled; leaveRoutine
        // re-enables it.
        getFrameImpact().showFirstRibbon();
        getFrameImpact().showWorkflowRibbon();
        getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(false);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    protected void leaveRoutine() {
        // Mirrors entryRoutine: hides the ribbons and turns navigation back on.
        super.leaveRoutine();
        getFrameImpact().hideFirstRibbon();
        getFrameImpact().hideWorkflowRibbon();
        getFrameImpact().getWorkflowRibbon().setEnabledNavigationBar(true);
    }

}
