/*
 * Presenter for the equipment screen. On entry it asks the application to refresh acquisition
 * information, and each of three edit topics opens the matching wizard in the component. Before
 * the transducer wizard opens, it calls save on the offset transducer-reference map, the motion
 * references, the calibration burst node, the prep-verif transducers node and the acquisition
 * layout node, and then on every transducer node. The encoder wizard saves only the encoder node
 * first, and the specimen wizard saves nothing before opening.
 */
package fr.pelnenia.impact.presenter.prepverif;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.prepverif.UiEquipment;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiEquipmentPr extends ACVPresenter<UiEquipment>
{

	public UiEquipmentPr( UiEquipment _component )
	{
		super( _component );
	}

	@Override
	protected void preInitModel( )
	{
		// Nothing to do
	}

	@Override
	protected void entryRoutine( )
	{
		getApplication( ).updateAcquisitionInformation( );
	}

	@EventTopicSubscriber( topic = "Equipment_EditProbe" )
	public void onModifierSonde( String topic, Object _o )
	{
		getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode( ).getOffsetNode().getMapTransducerReferenceNode().save();
		getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().save();
		getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().save();
		getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().save();
		getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().save();

		// Walks every transducer node and calls save on each one after the aggregate nodes above
		// are saved.
		ForEachProcedures.transducerNodes( new ForEachProcedures.IForEachProcess<TransducerNode>( )
		{
			@Override
			public ProcessState processItem( final TransducerNode transducerNode )
			{
				transducerNode.save( );
				// Returning CONTINUE keeps the walk going so that no transducer node is skipped.
				return ProcessState.CONTINUE;
			}
		} );

		getComponent( ).showProcess( UiEquipment.EquipmentWizardType.Transducer, true );
	}

	@EventTopicSubscriber( topic = "Equipment_EditScanner" )
	public void onModifierCodeur( String topic, Object _o )
	{
		// The encoder node is saved before its wizard is shown, in the same way as the transducer
		// path.
		getCodeurNode().save( );
		getComponent( ).showProcess( UiEquipment.EquipmentWizardType.Codeur, true );
	}

	@EventTopicSubscriber( topic = "Equipment_EditSpecimen" )
	public void onModifierPiece( String topic, Object _o )
	{
		getComponent( ).showProcess( UiEquipment.EquipmentWizardType.Piece, true );
	}

	private CodeurNode getCodeurNode()
	{
		return getFacade().getImpactNode( ).getPrepVerifNode( ).getCodeurNode( );
	}

}
