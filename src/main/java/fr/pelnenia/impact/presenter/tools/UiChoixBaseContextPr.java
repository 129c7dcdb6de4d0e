/*
 * Base presenter for choice panels that work through a choice context. The context is created once
 * in the constructor and then gives both the node shown and, through AChoiceContext, the original
 * node. Validation and cancel both remove the panel from the frame. Only validation runs
 * onValidate, while cancel clears the selection.
 */
package fr.pelnenia.impact.presenter.tools;

import priroVio.gui.panels.CVMatrixPanel;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.IChoiceContext;
import fr.pelnenia.impact.context.IContextMasterManagement;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.gui.tools.UiChoixBase;

import m2m.capture.application.IApplication;

public abstract class UiChoixBaseContextPr<Panel extends UiChoixBase, P extends Pojo, K extends IChoiceContext<P>>
extends UiChoixBasePr<P, INode<P>>
implements IContextMasterManagement<K>
{

	protected final K context;
	
	
	public UiChoixBaseContextPr(final UiChoixBase component) {
		super(component);
		// The context is built during construction and is final, so getContext returns this one
		// instance for the presenter's whole life.
		this.context = this.createContext();
	}
	
	@Override
	public K getContext() {
		return context;
	}
	
	@Override
	public void entry()
	{
		// Re-entry while the panel is already showing does nothing. The showing flag is set before
		// the veto-wrapped setup runs, and inside it the steps run in order: pre-entry, save,
		// model init, then the entry sequence.
		if( !this.isPresenterShowing() )
		{
			this.setPresenterLeaving(false);
			CVMatrixPanel.recursiveChangeSize( this.getComponent() );
			this.setPresenterShowing(true);
			IApplication.runWithVetoOnSettings(()->{
				this.preEntryRoutine();
				onSave();
				this.preInitModel();
				this.sequenceEntry();
			});
		}
	}
	
	@Override
	protected INode<P> getNodeVisualized()
	{
		return this.getContext().getNodeVisualized();
	}
	
	@Override
	protected void valider()
	{
		this.onValidate();
		this.getFrameImpact().removePanel(this.getComponent());
	}
	
	@Override
	protected void annuler()
	{
		this.clearSelection();
		this.getFrameImpact().removePanel(this.getComponent());
	}
	
	@Override
	protected INode<P> getNode()
	{
		// The context must be an AChoiceContext, or this cast throws ClassCastException.
		AChoiceContext<P> choiceContext = (AChoiceContext<P>) this.getContext();
		return choiceContext.getOriginalNode();
	}


}
