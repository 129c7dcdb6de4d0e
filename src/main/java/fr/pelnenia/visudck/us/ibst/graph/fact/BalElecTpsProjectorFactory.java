/*
 * Builds projectors that place each acquisition horizontally at the S value its indexation tool
 * derives from the numeric id and vertically at its time of flight. The factory is reachable in
 * two ways: InstanceNode constructs it right away from the source and context values, and Node
 * wraps it in a ProjectorFactoryInstance whose computeValue waits on the asynchronous context
 * before constructing it. Depth reference, cylindric flag and external flag are all fixed when
 * buildProjector runs.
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

public class BalElecTpsProjectorFactory implements IProjectorFactory 
{
	private final IIBSTSrc src; 
	private final CoordContext context;

	public BalElecTpsProjectorFactory(IIBSTSrc src, CoordContext context)
	{
		this.src = src;
		this.context = context;
	}

	@Override
	public IProjector<DataAcquisition> buildProjector() throws InterruptedException 
	{
		double tmpDepthRef = src.getUserBoundsReference().getDepthRef();
		// Cylindric exactly when the source reports a finite radius; isExternal is always true for
		// this projector.
		boolean isCylindric = Double.isFinite(src.getGeomCylRadius());
		boolean isExternal = true;
		IProjector<DataAcquisition> projector = new AProjectorNonVrai(context,tmpDepthRef,isCylindric,isExternal) {

			@Override
			protected double getX(DataAcquisition data)
			{
				IBSTIndices ibstIndices = src.getIndexationTool().getIndicesFromIndex(data.getNumId());
				
				return ibstIndices.getS();
			}

			@Override
			protected double getY(DataAcquisition data)
			{
				// Y comes straight from the acquisition's time of flight, with no index lookup.
				return data.getTof();
			}

			@Override
			protected RectangularArea internalGetEnveloppe(DataAcquisition data,RectangularArea externalBound)
			{
				IBSTIndices ibstIndices = src.getIndexationTool().getIndicesFromIndex(data.getNumId());
				if(data.getEnvelop() != null)
				{
					// The time of flight enters twice: once when the envelope is moved, and again
					// as the vertical offset of the translation below.
					data.getEnvelop().move(data.getTof());
					RectangularArea area = data.getEnvelop().getBoundingBox();
					// Example: S = 5, tof = 40 and a bounding box spanning 0..1 by 0..2 give an
					// area spanning 5..6 by 40..42.
					return area.getTranslated(new Vector2d(ibstIndices.getS(), data.getTof()));
				}
				else 
				{
					// A missing envelope yields an empty area at the origin instead of null.
					return new RectangularArea(0, 0, 0, 0);
				}
				
			}
		};

		return projector;
	}

	//***************************************************************************
	//                 INNER CLASSES
	//***************************************************************************
	public static class InstanceNode extends AProjectorFactoryInstanceNode
	{
		public InstanceNode(IIBSTSrcNode srcNode,IROValueNode<CoordContext> ctxNode)
		{
			super(srcNode,ctxNode);
		}

		@Override
		protected IProjectorFactory newInstance() throws UnavailableInstanceException
		{

			// Source and context are read synchronously, so the returned factory reflects their
			// values at this moment only.
			IIBSTSrc srcInstance = getSrcNode().getInstance();
			CoordContext ctxtInstance = getCoordContextNode().getValue();

			IProjectorFactory projFact = new BalElecTpsProjectorFactory(srcInstance, ctxtInstance);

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

			ProjectorFactoryInstance instance = new ProjectorFactoryInstance("", srcInstance, ctxtInstance);

			// Publishes the new asynchronous instance as this node's current value; the factory
			// itself is built only when that instance computes.
			changeCurrentValue(instance);
		}

		public class ProjectorFactoryInstance extends AAsynchValuedInstance<IProjectorFactory>
		{
			private final IIBSTSrc src; 
			private final IAsynchValuedInstance<CoordContext> ctxtInstance;

			public ProjectorFactoryInstance(String name, IIBSTSrc src, IAsynchValuedInstance<CoordContext> ctxtInstance)
			{
				super("BalElecTpsProjectorFactoryInstance");
				this.src = src; 
				this.ctxtInstance = ctxtInstance;
				
				
				// The context handle is registered as a dependency before any computation reads
				// from it.
				addDependency(ctxtInstance);
			}

			@Override
			protected IProjectorFactory computeValue(IProgressStatusModel progressModel) throws InterruptedException 
			{
				// Blocks until the context value is available for this client instance; the wait
				// may throw InterruptedException.
				CoordContext ctxt = ctxtInstance.getSynchValueFromClientInstance(this);
			
				BalElecTpsProjectorFactory projectorFactory = new BalElecTpsProjectorFactory(src,ctxt);

				return projectorFactory;
			}

		}
	}
}
