/*
 * Position indicator presenter for acquisition. It builds its own
 * AcquisitionPositionIndicatorContext. It makes every scanner position panel editable only while a
 * computed flag holds. That flag depends on the mechanical coder node, its sinus arm node and the
 * recording state read from UiAcquisitionDepartPr. It also shows the advanced trajectory button
 * for any trajectory type except PAINT_BRUSH, and opens the acquisition advanced trajectory popup
 * when the button is clicked.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.AcquisitionPositionIndicatorContext;
import fr.pelnenia.impact.context.IPositionIndicatorContext;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicatorAcq;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCartoPositionIndicatorAcqPr extends UiCartoPositionIndicatorBasePr<UiCartoPositionIndicatorAcq>
{

	private AComputeNode<Boolean> coderValueSettableNode;

	public UiCartoPositionIndicatorAcqPr(final UiCartoPositionIndicatorAcq component)
	{
		super(component);
	}

	@Override
	public void install()
	{
		super.install();
		// One synchro per panel, all reading the same cached settable node.
		getComponent().getScannerPositionPanels()
				.forEach(panel -> addSynchro(getCoderValueSettableNode().createUniSynchro(panel, "editable")));

		addAction("AdvancedTrajectoryAcq", getComponent().getBtnAdvancedTrajectory());

		addSynchro(getContext().getTrajectoryNode().getTypeTrajectoryNode().createUniSynchro(getComponent().getBtnAdvancedTrajectory(),
				"visible", new ForwardConverter<EnumTypeTrajectory, Boolean>()
				{
					@Override
					public Boolean convertForward(final EnumTypeTrajectory typeTrajectory)
					{
						// A null type also gives true, since null differs from PAINT_BRUSH.
						return Boolean.valueOf(typeTrajectory != EnumTypeTrajectory.PAINT_BRUSH);
					}
				}));
	}

	@Override
	public IPositionIndicatorContext createContext()
	{
		// A new context instance each time this is called, unlike presenters that borrow another
		// presenter's context.
		return new AcquisitionPositionIndicatorContext();
	}

	private AComputeNode<Boolean> getCoderValueSettableNode()
	{
		if(coderValueSettableNode == null)
		{
			// The recording state is read from the acquisition start presenter, so that presenter
			// must already be registered when this node is first built.
			final IRONode<Boolean> recordInProgressNode = ACVPresenter.getPresenter(UiAcquisitionDepartPr.class)
					.getRecordInProgressNode();
			coderValueSettableNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					// The coder node itself is a dependency, so a change to it alone triggers a
					// recompute.
					addDependency(recordInProgressNode);
					addDependency(UiCartoPositionIndicatorAcqPr.this.getContext().getCodeurMecaNode());
					addDependency(UiCartoPositionIndicatorAcqPr.this.getContext().getCodeurMecaNode().getBrasSinusNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// Example: coder set, sinus arm null, no recording gives true; once recording
					// starts, the value turns false and the panels stop being editable.
					return Boolean.valueOf(UiCartoPositionIndicatorAcqPr.this.getContext().getCodeurMecaNode().getValue() != null
							&& UiCartoPositionIndicatorAcqPr.this.getContext().getCodeurMecaNode().getBrasSinusNode().getValue() == null
							&& !recordInProgressNode.getValue().booleanValue());
				}
			};
			addActivityUpdate(coderValueSettableNode);
		}
		return coderValueSettableNode;
	}

	@EventTopicSubscriber(topic = "AdvancedTrajectoryAcq")
	public void onAdvancedTrajectoryAcq(final String topic, final Object data)
	{
		// Opens the acquisition variant of the advanced trajectory popup.
		getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiAdvancedTrajectoryAcqPopup());
	}

}
