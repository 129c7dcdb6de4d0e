/*
 * Keeps a Camera3D in step with nine separately settable property nodes. Reading the camera
 * assembles a new Camera3D from their current values, and writing one pushes each of its fields
 * out to the matching node. The property nodes are created lazily by their getters and registered
 * as dependencies in the constructor, so a change to any of them reaches this node. A temporary
 * field in the property manager bridges the two directions during a write.
 */
package fr.pelnenia.impact.v3d.cameranodes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

/**
 * Node containing an object Camera3D<br/><br/>
 * 
 * In contrast to {@link Camera3D} object, its properties can be separately driven by other nodes,
 * so its property manager {@link IPropertyManager} is not trivial :
 * its value is built from the values of the property nodes, except while a value is being set,
 * during which the value being set is returned directly.
 * @see INode
 * @see Camera3D
 */
public class V3DCameraNode extends ANode<Camera3D> implements IV3DCameraNode
{
	//-----------------------------------------------------------------------------------------------------------
	//---PRIVATE MEMBERS-----------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------

	private INode<Point3D> positionNode;
	private INode<Vecteur3D> sightNode;
	private INode<Vecteur3D> upNode;
	private INode<Double> scaleNode;
	private INode<Double> scaleRatioNode;
	private INode<Double> azimuthNode;
	private INode<Double> elevationNode;
	private INode<Double> zoomNode;
	private INode<Boolean> sectionNode;

	//-----------------------------------------------------------------------------------------------------------
	//---CONSTRUCTORS--------------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------

	public V3DCameraNode()
	{
		this(new Camera3D());
	}

	public V3DCameraNode(final Camera3D value)
	{
		super(Camera3D.class, value);
		// Registering every property node as a dependency lets a change to any of them reach this
		// node; each getter call here also creates its node on first use.
		this.addDependency(this.getPositionNode());
		this.addDependency(this.getSightNode());
		this.addDependency(this.getUpNode());
		this.addDependency(this.getScaleNode());
		this.addDependency(this.getScaleRatioNode());
		this.addDependency(this.getAzimuthNode());
		this.addDependency(this.getElevationNode());
		this.addDependency(this.getZoomNode());
		this.addDependency(this.getSectionNode());
	}

	//-----------------------------------------------------------------------------------------------------------
	//---GETTERS AND SETTERS-------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------

	@Override
	public INode<Point3D> getPositionNode()
	{
		// Each property node is created on first request by the NodeFactory singleton and cached,
		// so later calls return the same node; the fields have no initializers, so a node created
		// while the superclass constructor runs is kept.
		if( this.positionNode == null)
		{
			this.positionNode = NodeFactory.getInstance().createExternalNode(Point3D.class);
		}
		return this.positionNode;
	}

	@Override
	public INode<Vecteur3D> getSightNode()
	{
		if( this.sightNode == null)
		{
			this.sightNode = NodeFactory.getInstance().createExternalNode(Vecteur3D.class);
		}
		return this.sightNode;
	}

	@Override
	public INode<Vecteur3D> getUpNode()
	{
		if( this.upNode == null)
		{
			this.upNode = NodeFactory.getInstance().createExternalNode(Vecteur3D.class);
		}
		return this.upNode;
	}

	@Override
	public INode<Double> getScaleNode()
	{
		if( this.scaleNode == null)
		{
			this.scaleNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return this.scaleNode;
	}

	/**
	 * Not declared in IV3DCameraNode, like getSectionNode, so callers needing the scale ratio must
	 * hold this concrete type.
	 */
	public INode<Double> getScaleRatioNode()
	{
		if( this.scaleRatioNode == null)
		{
			this.scaleRatioNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return this.scaleRatioNode;
	}

	@Override
	public INode<Double> getAzimuthNode()
	{
		if( this.azimuthNode == null)
		{
			this.azimuthNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return this.azimuthNode;
	}

	@Override
	public INode<Double> getElevationNode()
	{
		if( this.elevationNode == null)
		{
			this.elevationNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return this.elevationNode;
	}

	@Override
	public INode<Double> getZoomNode()
	{
		if( this.zoomNode == null)
		{
			this.zoomNode = NodeFactory.getInstance().createExternalNode(Double.class);
		}
		return this.zoomNode;
	}

	public INode<Boolean> getSectionNode()
	{
		if( this.sectionNode == null)
		{
			this.sectionNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
		}
		return this.sectionNode;
	}

	//-----------------------------------------------------------------------------------------------------------
	//---INHERITED METHODS---------------------------------------------------------------------------------------
	//-----------------------------------------------------------------------------------------------------------

	@Override
	protected IPropertyManager<Camera3D> createPropertyManager()
	{
		// The camera is not stored here but derived from the property nodes, which the anonymous
		// class reaches through V3DCameraNode.this.
		return new IPropertyManager<Camera3D>()
		{
			// Non-null only inside setPropertyValue, where it marks a write in progress.
			private Camera3D currentValue = null;

			@Override
			public Camera3D getPropertyValue()
			{
				// During a write, returns the camera being set instead of rebuilding it from nodes
				// that are only partly updated, for example after position is set but before zoom
				// is.
				if(this.currentValue != null)
				{
					return this.currentValue;
				}
				else
				{
					Point3D position = V3DCameraNode.this.getPositionNode().getValue();
					Vecteur3D sight = V3DCameraNode.this.getSightNode().getValue();
					Vecteur3D up = V3DCameraNode.this.getUpNode().getValue();
					// Double and Boolean values are unboxed here, so any of these nodes holding
					// null makes the read throw NullPointerException.
					double scale = V3DCameraNode.this.getScaleNode().getValue();
					double scaleRatio = V3DCameraNode.this.getScaleRatioNode().getValue();
					double azimuth = V3DCameraNode.this.getAzimuthNode().getValue();
					double elevation = V3DCameraNode.this.getElevationNode().getValue();
					double zoom = V3DCameraNode.this.getZoomNode().getValue();
					boolean section = V3DCameraNode.this.getSectionNode().getValue();
					// Outside a write, every read builds a new Camera3D, so two reads return
					// distinct objects.
					return new Camera3D(position, sight, up, scale, scaleRatio, azimuth, elevation, zoom, section);
				}
			}

			@Override
			public void setPropertyValue(final Camera3D value)
			{
				// Set before the nodes are updated so that any read triggered by those updates
				// sees the complete new camera.
				this.currentValue = value;
				// value must not be null, since value.getPosition() would throw.
				V3DCameraNode.this.getPositionNode().setValue(value.getPosition());
				V3DCameraNode.this.getSightNode().setValue(value.getSight());
				V3DCameraNode.this.getUpNode().setValue(value.getUp());
				V3DCameraNode.this.getScaleNode().setValue(value.getScale());
				V3DCameraNode.this.getScaleRatioNode().setValue(value.getScaleRatio());
				V3DCameraNode.this.getAzimuthNode().setValue(value.getAzimuth());
				V3DCameraNode.this.getElevationNode().setValue(value.getElevation());
				V3DCameraNode.this.getZoomNode().setValue(value.getZoom());
				V3DCameraNode.this.getSectionNode().setValue(value.isSection());

				// Cleared once all nine nodes hold the new values, so later reads rebuild from the
				// nodes; if a setValue above throws, this line is not reached and reads keep
				// returning that camera.
				this.currentValue = null;
			}
		};
	}

}
