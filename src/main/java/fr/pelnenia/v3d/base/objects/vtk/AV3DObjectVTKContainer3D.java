/*
 * Groups child VTK 3D objects into a vtkAssembly whose user matrix comes from a local frame held
 * in a value node, and gives those children a decorated view context. The decorated context
 * re-expresses the outer context's reference, cutting and secondary frames relative to the local
 * frame. Frames that children hand to it are mapped back to outer coordinates before they reach
 * the outer context. Every derived node listens to its source node and to the shared local frame
 * node, so a setRepere call reaches all of them. Bounds come from the base class in local
 * coordinates and are turned into outer coordinates by transforming the eight corners of the box.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.AV3DViewContextDecorator;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.data.frames.FrameModel;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.ValuedInstance;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import vtk.vtkAssembly;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTKContainer3D<S extends IV3DState, P extends IV3DProperties, V extends IV3DObjectVTK3D<?, ?>>
		extends AV3DObjectVTKContainerBase<S, P, vtkAssembly, V> implements IV3DObjectVTK3D<S, P>
{
	
	/**
	 * Starts as Repere3D.ABSOLU and is handed by reference to every decorator and derived node, so
	 * one setValue here is seen by all their listeners.
	 */
	private final IValueNode<Repere3D> localFrameNode;
	
	/**
	 * Stays null until the first non-null context is decorated.
	 */
	private Map<IV3DViewContext, WeakReference<IV3DViewContext>> mapContextDecorators;

	
	protected AV3DObjectVTKContainer3D(S state, P properties)
	{
		super(state, properties);
		this.localFrameNode = new ValueNode<> (Repere3D.ABSOLU);
	}

	
	protected AV3DObjectVTKContainer3D(IV3DStateNode<S> stateNode, P properties)
	{
		super(stateNode, properties);
		this.localFrameNode = new ValueNode<> (Repere3D.ABSOLU);
	}

	
	@Override
	public vtkProp3D getVtkProp3D()
	{
		// The prop is built before it is read; the cast holds because the base prop is a
		// vtkAssembly, which is a vtkProp3D.
		checkBuildProp();
		return (vtkProp3D) getVtkPropBase();
	}

	
	@Override
	protected final vtkAssembly createNewAssembly()
	{
		final vtkAssembly assembly = new vtkAssembly();
		// The new assembly takes the current local frame as its user matrix at once, so parts
		// added to it are placed in that frame; later frame changes go through setRepere.
		VTKUtil.setUserMatrixFromRepere3D(assembly, localFrameNode.getValue());
		return assembly;
	}
	

	@Override
	protected final void clearAssembly(final vtkAssembly assembly)
	{
		// Only the parts are removed; the user matrix set at creation stays on the assembly.
		assembly.GetParts().RemoveAllItems();
	}
	

	@Override
	protected final void addToAssembly(final vtkAssembly assembly, final V object)
	{
		// The child's own 3D prop becomes a part, so its placement is combined with this
		// assembly's user matrix.
		assembly.AddPart(object.getVtkProp3D());
	}
	

	@Override
	protected final void addToAssembly(final vtkAssembly assembly, final vtkProp3D prop)
	{
		assembly.AddPart(prop);
	}
	

	@Override
	protected final void addOtherAtributes(final vtkAssembly assembly)
	{
		// nothing to do
	}
	

	@Override
	protected vtkPropCollection getAssemblyParts(final vtkAssembly assembly)
	{
		return assembly.GetParts();
	}

	
	@Override
	protected final void updateOtherAttributes()
	{
		// nothing to do: all objects do the job as they are in assembly
	}


	/**
	 * One decorator is kept per outer context, so repeated calls return the same instance while it
	 * is still in use, and its derived nodes are not rebuilt. The map holds its keys and its
	 * decorators weakly, so a context that is no longer used elsewhere can be collected along with
	 * its decorator. A null context gives null.
	 */
	@Override
	protected IV3DViewContext getContextDecorator(final IV3DViewContext context)
	{
		if (context == null)
			return null;
		else
		{
			if (this.mapContextDecorators == null)
				this.mapContextDecorators = new WeakHashMap<> ();
			// A missing entry and a cleared reference both lead to building a new decorator below.
			final WeakReference<IV3DViewContext> decoratorRef = this.mapContextDecorators.get(context);
			IV3DViewContext decorator = decoratorRef == null ? null : decoratorRef.get();
			if (decorator == null)
			{
				decorator = new V3DViewContextDecorator (context, this.localFrameNode);
				// The value is held through a WeakReference because the decorator keeps a strong
				// reference to the context; a strongly held value would keep its own WeakHashMap
				// key reachable.
				this.mapContextDecorators.put(context, new WeakReference<> (decorator));
			}
			return decorator;
		}
	}
	
	
	protected final Repere3D getRepere()
	{
		return this.localFrameNode.getValue();
	}
	
	
	protected final void setRepere(final Repere3D repere)
	{
		this.localFrameNode.setValue(repere);		
		// Before the prop is built there is nothing to update, since createNewAssembly reads the
		// node's value then; bounds are reset because getBoundsIntern depends on this frame.
		if (getVtkPropBase() != null)
			VTKUtil.setUserMatrixFromRepere3D((vtkProp3D) getVtkPropBase(), repere);
		resetBounds();
	}


	// ----------------------------------------------
	private static class V3DViewContextDecorator extends AV3DViewContextDecorator
	{
		private final IV3DViewContext context;
		private final IValueNode<Repere3D> localFrameNode;
		private final IValueNode<Repere3D> referenceFrameNode;
		private final IValueNode<Repere3D> cuttingFrameNode;
		private final IValueNode<FramesModel> secondaryFramesNode;
		
		/**
		 * Keyed by identity, so the exact node a child added finds the wrapper passed to the outer
		 * context, and that same wrapper is removed later.
		 */
		private final Map<IValueNode<FrameModel>, IValueNode<FrameModel>> mapFrameModelNodeDecorators;
		
		private V3DViewContextDecorator(final IV3DViewContext context, final IValueNode<Repere3D> localFrameNode)
		{
			super();
			this.context = context;
			this.localFrameNode = localFrameNode;
			// Nodes read by children are built from the outer context's nodes; cutting and
			// secondary frames use the inverse transform (outer to local), while the reference
			// frame composes the local frame onto the outer reference.
			this.referenceFrameNode = new ReferenceFrameNode (context.getReferenceFrameNode(), localFrameNode);
			this.cuttingFrameNode = new CuttingFrameNode (context.getCuttingFrameNode(), localFrameNode, true);
			this.secondaryFramesNode = new SecondaryFramesNode (context.getSecondaryFramesNode(), localFrameNode, true);
			this.mapFrameModelNodeDecorators = new IdentityHashMap<> ();
		}

		
		@Override
		protected IV3DViewContext getSource()
		{
			return this.context;
		}


		@Override
		public IValueNode<Repere3D> getReferenceFrameNode()
		{
			return this.referenceFrameNode;
		}


		@Override
		public IValueNode<Repere3D> getCuttingFrameNode()
		{
			return this.cuttingFrameNode;
		}
		
		
		@Override
		public IValueNode<FramesModel> getSecondaryFramesNode()
		{
			return this.secondaryFramesNode;
		}
		
		
		@Override
		public void setCuttingFrameNode(final IValueNode<Repere3D> cuttingFrameNode)
		{
			// A child gives its cutting frame in local coordinates, so it is wrapped with inverse
			// false to express it in outer coordinates before the outer context sees it.
			this.context.setCuttingFrameNode(new CuttingFrameNode (cuttingFrameNode, this.localFrameNode, false));
		}
		
		
		@Override
		public void addSecondaryFrameNode(final IValueNode<FrameModel> frameModelNode)
		{
			// Same direction as setCuttingFrameNode: local to outer; the wrapper is remembered so
			// removal can find it.
			final SecondaryFrameNode frameModelNodeDecorator = new SecondaryFrameNode (frameModelNode, this.localFrameNode, false);
			this.mapFrameModelNodeDecorators.put(frameModelNode, frameModelNodeDecorator);
			this.context.addSecondaryFrameNode(frameModelNodeDecorator);
		}
		
		
		@Override
		public void removeSecondaryFrameNode(final IValueNode<FrameModel> frameModelNode)
		{
			// A node that was never added gets null from the map, and that null is what the outer
			// context receives.
			this.context.removeSecondaryFrameNode(this.mapFrameModelNodeDecorators.remove(frameModelNode));
		}
	}

	
	/**
	 * Holds the source cutting frame transformed by the local frame or by its inverse, and
	 * refreshes it after any transaction on either node.
	 */
	private static class CuttingFrameNode extends ValueNode<Repere3D>
	{
		private final IValueNode<Repere3D> cuttingFrameSourceNode;
		private final IValueNode<Repere3D> localFrameNode;
		private final boolean inverse;
		
		
		public CuttingFrameNode(final IValueNode<Repere3D> cuttingFrameSourceNode, final IValueNode<Repere3D> localFrameNode, final boolean inverse)
		{
			this.cuttingFrameSourceNode = cuttingFrameSourceNode;
			this.localFrameNode = localFrameNode;
			this.inverse = inverse;
			
			// Both nodes are listened to before the first computation, so the value is set before
			// any transaction and stays current afterwards.
			listenTo(this.cuttingFrameSourceNode);
			listenTo(this.localFrameNode);
			
			updateValue();
		}

		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		
		private void updateValue()
		{
			// A null source gives a null value, and the local frame is then not read.
			if (this.cuttingFrameSourceNode.getValue() == null)
				changeCurrentValue(null);
			else
			{
				final Transformation3D transformation;
				// repereInv maps outer coordinates into the local frame; repere maps local
				// coordinates out, the same direction getBoundsIntern uses.
				if (this.inverse)
					transformation = Transformation3D.repereInv(this.localFrameNode.getValue());
				else
					transformation = Transformation3D.repere(this.localFrameNode.getValue());
				
				final Repere3D cuttingFrame = this.cuttingFrameSourceNode.getValue().transformer(transformation);
				changeCurrentValue(cuttingFrame);
			}
		}		
	}
	
	
	/**
	 * Same transform rule as CuttingFrameNode for a whole FramesModel, but computed through
	 * newInstance as an instance node and read-only to callers.
	 */
	private static class SecondaryFramesNode extends AInstanceNode<IValuedInstance<FramesModel>> implements IInstanceValueNode<FramesModel>
	{
		private final IValueNode<FramesModel> secondaryFramesSourceNode;
		private final IValueNode<Repere3D> localFrameNode;
		private final boolean inverse;
		
		
		public SecondaryFramesNode(final IValueNode<FramesModel> secondaryFramesSourceNode, final IValueNode<Repere3D> localFrameNode, final boolean inverse)
		{
			this.secondaryFramesSourceNode = secondaryFramesSourceNode;
			this.localFrameNode = localFrameNode;
			this.inverse = inverse;
			
			listenTo(this.secondaryFramesSourceNode);
			listenTo(this.localFrameNode);
		}

		
		@Override
		public final FramesModel getValue()
		{
			try
			{
				// With no instance, or if the wait is interrupted (the trace is printed), the
				// result is null.
				return getInstance() == null ? null : getInstance().getValue();
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public boolean isSettable()
		{
			// Read-only: the value comes only from the source and the local frame, so isSettable
			// is false and setValue throws.
			return false;
		}
		
		@Override
		public void setValue(final FramesModel value)
		{
			throw new UnsupportedOperationException();
		}
		
		@Override
		public final void setAjusting(final boolean ajusting)
		{
			changeAjusting(ajusting);
		}

		@Override
		protected IValuedInstance<FramesModel> newInstance() throws UnavailableInstanceException
		{
			FramesModel framesModel;
			// A null source still yields an instance, one wrapping null, so getValue returns null
			// instead of failing.
			if (this.secondaryFramesSourceNode.getValue() == null)
				framesModel = null;
			else
			{
				final Transformation3D transformation;
				if (this.inverse)
					transformation = Transformation3D.repereInv(this.localFrameNode.getValue());
				else
					transformation = Transformation3D.repere(this.localFrameNode.getValue());
				
				framesModel = this.secondaryFramesSourceNode.getValue(); 
				framesModel = framesModel.getTransformedModel(transformation);
			}
			return new ValuedInstance<> (framesModel);
		}
	}

	
	/**
	 * Single-frame version of SecondaryFramesNode; the decorator builds it with inverse false for
	 * frames that children register.
	 */
	private static class SecondaryFrameNode extends AInstanceNode<IValuedInstance<FrameModel>> implements IInstanceValueNode<FrameModel>
	{
		private final IValueNode<FrameModel> secondaryFrameSourceNode;
		private final IValueNode<Repere3D> localFrameNode;
		private final boolean inverse;
		
		
		public SecondaryFrameNode(final IValueNode<FrameModel> secondaryFrameSourceNode, final IValueNode<Repere3D> localFrameNode, final boolean inverse)
		{
			this.secondaryFrameSourceNode = secondaryFrameSourceNode;
			this.localFrameNode = localFrameNode;
			this.inverse = inverse;
			
			listenTo(this.secondaryFrameSourceNode);
			listenTo(this.localFrameNode);
		}

		
		@Override
		public final FrameModel getValue()
		{
			try
			{
				return getInstance() == null ? null : getInstance().getValue();
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public boolean isSettable()
		{
			return false;
		}
		
		@Override
		public void setValue(final FrameModel value)
		{
			throw new UnsupportedOperationException();
		}
		
		@Override
		public final void setAjusting(final boolean ajusting)
		{
			changeAjusting(ajusting);
		}

		@Override
		protected IValuedInstance<FrameModel> newInstance() throws UnavailableInstanceException
		{
			FrameModel frameModel;
			if (this.secondaryFrameSourceNode.getValue() == null)
				frameModel = null;
			else
			{
				final Transformation3D transformation;
				if (this.inverse)
					transformation = Transformation3D.repereInv(this.localFrameNode.getValue());
				else
					transformation = Transformation3D.repere(this.localFrameNode.getValue());
				
				frameModel = this.secondaryFrameSourceNode.getValue(); 
				frameModel = frameModel.getTransformedModel(transformation);
			}
			return new ValuedInstance<> (frameModel);
		}
	}

	
	/**
	 * Holds the local frame composed onto the outer context's reference frame and refreshes it
	 * after a transaction on either node; unlike the other derived nodes it has no inverse option.
	 */
	private static class ReferenceFrameNode extends ValueNode<Repere3D>
	{
		private final IValueNode<Repere3D> contextReferenceFrameNode;
		private final IValueNode<Repere3D> localFrameNode;
		
		
		public ReferenceFrameNode(final IValueNode<Repere3D> contextReferenceFrameNode, final IValueNode<Repere3D> localFrameNode)
		{
			this.contextReferenceFrameNode = contextReferenceFrameNode;
			this.localFrameNode = localFrameNode;
			
			listenTo(this.contextReferenceFrameNode);
			listenTo(this.localFrameNode);
			
			updateValue();
		}

		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		
		private void updateValue()
		{
			// The outer reference frame gives the transform, and the local frame is the value that
			// gets moved by it.
			final Repere3D contextReferenceFrame = this.contextReferenceFrameNode.getValue();
			final Transformation3D transformation = Transformation3D.repere(contextReferenceFrame);
			changeCurrentValue(this.localFrameNode.getValue().transformer(transformation));
		}		
	}
	
	
	@Override
	protected double[] getBoundsIntern()
	{
		// Bounds are in VTK order xmin, xmax, ymin, ymax, zmin, zmax, as the corner indices below
		// show.
		double[] bounds = super.getBoundsIntern(); // In local frame

		if (bounds == null)
			return null;
		else
		{
			// All eight corners are needed because a rotation can make any corner extreme: a unit
			// square in x and y turned 90 degrees about z, with (x, y) going to (-y, x), sends its
			// corners to (0,0), (0,1), (-1,0), (-1,1), giving x in [-1, 0] and y in [0, 1].
			final Point3D[] vertices = new Point3D[8];
			vertices[0] = new  Point3D(bounds[0], bounds[2], bounds[4]);
			vertices[1] = new  Point3D(bounds[0], bounds[2], bounds[5]);
			vertices[2] = new  Point3D(bounds[0], bounds[3], bounds[4]);
			vertices[3] = new  Point3D(bounds[0], bounds[3], bounds[5]);
			vertices[4] = new  Point3D(bounds[1], bounds[2], bounds[4]);
			vertices[5] = new  Point3D(bounds[1], bounds[2], bounds[5]);
			vertices[6] = new  Point3D(bounds[1], bounds[3], bounds[4]);
			vertices[7] = new  Point3D(bounds[1], bounds[3], bounds[5]);
			final Transformation3D transformation = Transformation3D.repere(this.localFrameNode.getValue());
			// Seeded with opposite extremes so the first transformed corner replaces every entry.
			bounds = new double[] {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
			for (int i = 0; i < vertices.length; i++)
			{
				final Point3D p = vertices[i].transform(transformation);
				bounds[0] = Math.min(bounds[0], p.getX());
				bounds[1] = Math.max(bounds[1], p.getX());
				bounds[2] = Math.min(bounds[2], p.getY());
				bounds[3] = Math.max(bounds[3], p.getY());
				bounds[4] = Math.min(bounds[4], p.getZ());
				bounds[5] = Math.max(bounds[5], p.getZ());
			}
			
			// The result is the axis-aligned box around the transformed box, which under rotation
			// can be wider than the content itself.
			return bounds;
		}
	}
}
