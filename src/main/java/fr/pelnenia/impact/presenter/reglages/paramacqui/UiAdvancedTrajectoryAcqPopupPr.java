/*
 * Presenter for the acquisition advanced trajectory popup. Its context is built from the global
 * motion node and encoder node. Validate commits the context, closes the panel and marks the
 * pending request complete. Cancel undoes the edits and closes the panel without completing the
 * request.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import fr.pelnenia.impact.context.AdvancedTrajectoryAcqContext;
import fr.pelnenia.impact.context.IAdvancedTrajectoryContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryAcqPopup;
import fr.pelnenia.impact.swing.RequestServiceProvider;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAdvancedTrajectoryAcqPopupPr extends UiAdvancedTrajectoryPopupBasePr<UiAdvancedTrajectoryAcqPopup>
{
	public UiAdvancedTrajectoryAcqPopupPr(UiAdvancedTrajectoryAcqPopup component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		
		addAction("AdvancedTrajectoryAcq_Validate", getComponent().getBtnOk());
		addAction("AdvancedTrajectoryAcq_Cancel", getComponent().getBtnCancel());
	}

	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_Validate")
	public void onAdvancedTrajectoryValidate(String topic, Object data)
	{
		getContext().validate();
		getFrameImpact().removePanel(getComponent());
		// Called only after the context has been committed and the panel removed, so the request
		// finishes on validated values.
		RequestServiceProvider.getInstance().complete();
	}

	@EventTopicSubscriber(topic="AdvancedTrajectoryAcq_Cancel")
	public void onAdvancedTrajectoryCancel(String topic, Object data)
	{
		// Undoes the edits without calling complete, so cancelling does not mark the request
		// complete.
		getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	public IAdvancedTrajectoryContext createContext()
	{
		// Both nodes come from the global Impact node, so the context edits the application-wide
		// settings.
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		return new AdvancedTrajectoryAcqContext(impactNode.getReglageNode().getMotionNode(), impactNode.getPrepVerifNode().getCodeurNode());
	}
}
