/*
 * Builds projectors that place each acquisition horizontally at its bal field and vertically at
 * the S value the source's indexation tool derives from its numeric id. InstanceNode builds the
 * factory directly from the current source and context values. Node instead publishes a
 * ProjectorFactoryInstance that depends on the asynchronous context and creates the factory in
 * computeValue. Coordinates and envelopes are computed per acquisition on demand, with getY and
 * the envelope consulting src again on each call.
 */
package fr.pelnenia.visudck.us.ibst.graph.fact;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.AProjectorNonVrai;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.algo.AProjectorFactoryInstanceNode;
import fr.pelnenia.visudck.us.ibst.data.algo.AProjectorFactoryNode;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.geom.g2d.Vector2d;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

public class BalMecBalElecProjectorFactory implements IProjectorFactory 
{
	private final IIBSTSrc src; 
	private final CoordContext context;

	public BalMecBalElecProjectorFactory(IIBSTSrc src, CoordContext context)
	{
		this.src = src;
		this.context = context;
	}

	@Override
	public IProjector<DataAcquisition> buildProjector() throws InterruptedException 
	{
		// The depth reference comes from the source's user bounds, and a finite cylinder radius
		// selects cylindric mode.
		double tmpDepthRef = src.getUserBoundsReference().getDepthRef();
		boolean isCylindric = Double.isFinite(src.getGeomCylRadius());
		boolean isExternal = true;
		IProjector<DataAcquisition> projector = new AProjectorNonVrai(context,tmpDepthRef,isCylindric,isExternal) {

			@Override
			protected double getX(DataAcquisition data)
			{

				// X is the acquisition's bal field read directly, so it needs no indexation
				// lookup.
				return data.bal;
			}

			@Override
			protected double getY(DataAcquisition data)
			{
				// S is derived from the numeric id through the indexation tool on every call.
				IBSTIndices ibstIndices = src.getIndexationTool().getIndicesFromIndex(data.getNumId());
				return ibstIndices.getS();
			}

			@Override
			protected RectangularArea internalGetEnveloppe(DataAcquisition data,RectangularArea externalBound)
			{
				IBSTIndices ibstIndices = src.getIndexationTool().getIndicesFromIndex(data.getNumId());
				if(data.getEnvelop() != null)
				{
					// The envelope is moved by the time of flight first; the bounding box is taken
					// afterwards so it includes that shift.
					data.getEnvelop().move(data.getTof());
					RectangularArea area = data.getEnvelop().getBoundingBox();
					
					// Example: bal = 7.5, S = 2 and a box spanning 0..1 by 0..3 give an area
					// spanning 7.5..8.5 by 2..5.
					return area.getTranslated(new Vector2d(data.bal, ibstIndices.getS()));
				}
				else
				{
					// When the acquisition has no envelope, a zero-size area at the origin is
					// returned.
					return new RectangularArea(0, 0, 0, 0);
				}
			}
		};

		return projector;
	}

	public static class InstanceNode extends AProjectorFactoryInstanceNode
	{
		public InstanceNode(IIBSTSrcNode srcNode,IROValueNode<CoordContext> ctxNode)
		{
			super(srcNode,ctxNode);
		}

		@Override
		protected IProjectorFactory newInstance() throws UnavailableInstanceException
		{
			// The source instance and context value are fetched now; later context changes are not
			// seen by this factory.
			IIBSTSrc srcInstance = getSrcNode().getInstance();
			CoordContext ctxtInstance = getCoordContextNode().getValue();

			IProjectorFactory projFact =  new BalMecBalElecProjectorFactory(srcInstance, ctxtInstance);

			return projFact;
		}

	}

	public static class Node extends AProjectorFactoryNode
	{
		public Node(IIBSTSrcNode srcNode,IROValueNode<IAsynchValuedInstance<CoordContext>> ctxNode)
		{
			super(srcNode,ctxNode);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException
		{
			IIBSTSrc srcInstance = getSrcNode().getInstance();
			IAsynchValuedInstance<CoordContext> ctxtInstance = getCoordContextNode().getValue();

			// Hands the context over as an asynchronous handle, deferring the read of its value to
			// computeValue.
			ProjectorFactoryInstance instance = new ProjectorFactoryInstance("", srcInstance, ctxtInstance);

			changeCurrentValue(instance);
		}
		//*******************************************************************************************
		//                 INNER CLASSES
		//*******************************************************************************************

		public class ProjectorFactoryInstance extends AAsynchValuedInstance<IProjectorFactory>
		{
			private final IIBSTSrc src; 
			private final IAsynchValuedInstance<CoordContext> ctxtInstance;

			public ProjectorFactoryInstance(String name, IIBSTSrc src, IAsynchValuedInstance<CoordContext> ctxtInstance)
			{
				super("BalMecBalElecProjectorFactoryInstance");
				this.src = src; 
				this.ctxtInstance = ctxtInstance;
				
				// Declares the context as a dependency of this asynchronous value.
				addDependency(ctxtInstance);
			}

			@Override
			protected IProjectorFactory computeValue(IProgressStatusModel progressModel) throws InterruptedException 
			{
				// Waits synchronously for the context value on behalf of this instance before
				// building the factory.
				CoordContext ctxt = ctxtInstance.getSynchValueFromClientInstance(this);
				BalMecBalElecProjectorFactory projectorFactory = new BalMecBalElecProjectorFactory(src,ctxt);

				return projectorFactory;
			}

		}
	}

}
