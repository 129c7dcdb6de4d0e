/*
 * Builds the measured dimensions drawn on a 3D specimen for whichever shape the geometry node
 * currently holds: a parallelepiped, a tee, an external cylinder or a nozzle. computeState tells
 * how many dimensions exist for that shape, and getStateNode(index) assembles one dimension from
 * four compute nodes: a localized label, a shift direction for the drawn line, and its two end
 * points. Every compute node reads the same shared GeometrieNode, and the point nodes also read
 * the WeldNode, both taken from the context's piece node. Shapes are tested in one fixed order,
 * parallelepiped, then tee, then cylinder, then nozzle, so the first non-null shape decides the
 * count, label, direction and points. Point coordinates are built in the shape's own frame and
 * moved when no weld value is set, or, for the cylinder, when its orientation is ALONG.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.IV3DDimensionListStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DDimensionStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionListState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * The dimension count comes from computeState, and getStateNode turns each index below that count
 * into a drawable dimension; the index meaning depends on the active shape, as listed in
 * LabelNode.
 */
public class V3DSpecimenDimensionListStateNode extends AV3DImpactStateNode<V3DDimensionListState> implements IV3DDimensionListStateNode
{
	/**
	 * Looked up once, when the class is initialized, and shared by every LabelNode, so every label
	 * resolves against this one bundle.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
	
	/**
	 * Both fields come from the context's piece node in the constructor and are handed unchanged
	 * to every compute node that getStateNode creates.
	 */
	private final WeldNode<?> weldNode;
	private final GeometrieNode geometrieNode;
	
	public V3DSpecimenDimensionListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer)
	{
		super(activity, context, stateNodeRegisterer);
		
		// The geometry node must be read before the dependencies below, because each sub-node
		// dependency is reached through it.
		this.geometrieNode = context.getPieceNode().getGeometrieNode();
		this.weldNode = context.getPieceNode().getWeldNode();
		
		// The list state depends on which shape is set, so each of the four shape nodes is
		// registered along with the parent geometry node; the weld node is registered too,
		// although computeState itself does not read it.
		this.addDependency(weldNode);
		this.addDependency(geometrieNode);
		this.addDependency(geometrieNode.getCylindreExterneNode());
		this.addDependency(geometrieNode.getNozzleNode());
		this.addDependency(geometrieNode.getPieceTeeWeldNode());
		this.addDependency(geometrieNode.getParallelepipedeNode());
	}

	/**
	 * Returns a list sized by shape precedence: a parallelepiped gives 3 dimensions even if a tee
	 * is also set, a tee gives 6, a cylinder 3 and a nozzle 6. With no shape set it returns null
	 * rather than an empty list.
	 */
	@Override
	protected V3DDimensionListState computeState()
	{	
		CylindreExterne cylindre = geometrieNode.getCylindreExterneNode().getValue();
		Nozzle nozzle = geometrieNode.getNozzleNode().getValue();
		PieceTeeWeld tee = geometrieNode.getPieceTeeWeldNode().getValue();
		Parallelepipede parallelepipede = geometrieNode.getParallelepipedeNode().getValue();
		
		// The order of these tests must stay in step with the compute nodes below, which use the
		// same precedence; changing it here alone would pair a count for one shape with labels and
		// points for another.
		if(parallelepipede != null)
			return new V3DDimensionListState(3);
		else if(tee != null)
			return new V3DDimensionListState(6);
		else if(cylindre != null)
			return new V3DDimensionListState(3);
		else if(nozzle != null)
			return new V3DDimensionListState(6);
		else
			return null;
	}
	
	/**
	 * Builds a new set of compute nodes and a new dimension state node on each call, so callers
	 * should keep the result instead of asking again for the same index.
	 */
	@Override
	public V3DDimensionStateNode getStateNode(int dimensionIndex)
	{
		// The label and shift direction are chosen inside their nodes from the index, so these two
		// are made the same way for every index, including indexes that have no dimension.
		IRONode<String> labelNode = new LabelNode(geometrieNode, dimensionIndex);
		IRONode<Vecteur3D> shiftDirectionNode = new ShiftDirectionNode(geometrieNode, dimensionIndex);
		IRONode<Point3D> point1Node;
		IRONode<Point3D> point2Node;

		// Each index has its own point node class, and each class is built twice: pointID 0 gives
		// the first end of the dimension line and pointID 1 the second.
		switch (dimensionIndex)
		{
			case 0:
					point1Node =  new DimensionID0Node(geometrieNode, weldNode, 0);
					point2Node =  new DimensionID0Node(geometrieNode, weldNode, 1);
				break;
				
			case 1:
					point1Node =  new DimensionID1Node(geometrieNode, weldNode, 0);
					point2Node =  new DimensionID1Node(geometrieNode, weldNode, 1);
				break;	
				
			case 2:
					point1Node =  new DimensionID2Node(geometrieNode, weldNode, 0);
					point2Node =  new DimensionID2Node(geometrieNode, weldNode, 1);
				break;
				
			case 3:
					point1Node =  new DimensionID3Node(geometrieNode, weldNode, 0);
					point2Node =  new DimensionID3Node(geometrieNode, weldNode, 1);
				break;
				
			case 4:
					point1Node =  new DimensionID4Node(geometrieNode, weldNode, 0);
					point2Node =  new DimensionID4Node(geometrieNode, weldNode, 1);
				break;
				
			case 5:
					point1Node =  new DimensionID5Node(geometrieNode, weldNode, 0);
					point2Node =  new DimensionID5Node(geometrieNode, weldNode, 1);
				break;
				
			// Indexes outside 0..5 get null end points, while the label and shift direction nodes
			// are still made and fall back to their defaults.
			default:
				point1Node =  null;
				point2Node =  null;
		}
		
		// The new dimension node shares this node's activity, context and registerer, so it sits
		// in the same 3D context as this list.
		return new V3DDimensionStateNode(getActivity(), getContext(), getStateNodeRegisterer(), labelNode, point1Node, point2Node, shiftDirectionNode);
	}

	/**
	 * Gives the localized name of dimension index for the active shape. Tee order: 0 L1, 1 L3, 2
	 * E1, 3 L2, 4 L4, 5 E2. Nozzle order: 0..2 are diameter, length and thickness of the first
	 * cylinder, and 3..5 are the same for the second.
	 */
	private static class LabelNode extends AComputeNode<String>
	{
		private final GeometrieNode geometrieNode;
		private final int index;

		public LabelNode(GeometrieNode geometrieNode, int index)
		{
			super(String.class, geometrieNode);
			this.index = index;
			this.geometrieNode = geometrieNode;
			// The shape nodes are registered so that a label changes when the specimen switches
			// shape.
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getParallelepipedeNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getCylindreExterneNode());
			this.addDependency(geometrieNode.getNozzleNode());
		}

		@Override
		protected String computePropertyValue() 
		{
			CylindreExterneNode cylindreNode = geometrieNode.getCylindreExterneNode();
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
			
			// Each shape block only returns for the indexes it knows. An index it does not cover,
			// for example 3 on a parallelepiped, drops through to the next shape test instead of
			// returning at once.
			if(parallelepipedeNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return  resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_WIDTH);
					case 1:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_LENGTH);
					case 2:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_THICKNESS);
				}
			}
			
			if(teeNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L1);
					case 1:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L3);
					case 2:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E1);
					case 3:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L2);
					case 4:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_L4);
					case 5:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E2);
				}
			}
			
			if(cylindreNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_DIAMETER);
					case 1:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_LENGTH);
					case 2:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.ExternalCylinder.LBL_THICKNESS);
				}
			}
			
			if(nozzleNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_DIAMETER_1);
					case 1:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_LENGTH_1);
					case 2:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_THICKNESS_1);
					case 3:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_DIAMETER_2);
					case 4:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_LENGTH_2);
					case 5:
						return resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_THICKNESS_2);
				}
			}
			
			// Returned when no shape is set or no shape block covers the index; a single space
			// rather than an empty string.
			return " ";
		}
	}

	/**
	 * Gives the direction and distance by which a dimension line is drawn away from the measured
	 * edge. Most vectors are unit-axis mixes scaled by 10; cylinder index 2 scales with the
	 * radius, and nozzle vectors use 30 or 50.
	 */
	private static class ShiftDirectionNode extends AComputeNode<Vecteur3D>
	{
		private final GeometrieNode geometrieNode;
		private final int index;

		public ShiftDirectionNode(GeometrieNode geometrieNode, int index)
		{
			super(Vecteur3D.class, geometrieNode);
			this.index = index;
			this.geometrieNode = geometrieNode;
			// Besides the shape nodes, the cylinder radius, the nozzle angle and the tee angle are
			// registered, because those three values enter the vectors below.
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getParallelepipedeNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getCylindreExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getNozzleAngleNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
		}

		@Override
		protected Vecteur3D computePropertyValue() 
		{
			CylindreExterneNode cylindreNode = geometrieNode.getCylindreExterneNode();
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
			
			// Multiplier for the parallelepiped, tee and cylinder cases; for example (0, -1, 0.5)
			// scaled by 10 gives (0, -10, 5).
			final double shiftValueDefault = 10;
			
			if(parallelepipedeNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return new Vecteur3D(0., -1., 0.5).mult(shiftValueDefault);
					case 1:
						return new Vecteur3D(-1., 0., 0.5).mult(shiftValueDefault);
					case 2:
						return new Vecteur3D(-0.5, 1., 0.).mult(shiftValueDefault);
				}
			}
			
			if(teeNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return new Vecteur3D(0., 1., 0.5).mult(shiftValueDefault);
					case 1:
						return new Vecteur3D(1., 0., 0.5).mult(shiftValueDefault);
					case 2:
						return new Vecteur3D(1., -1., 0.).mult(shiftValueDefault);
					case 3:
						return new Vecteur3D(0., 0., -1.).mult(shiftValueDefault);
					case 4:
						return new Vecteur3D(0., -1., 0.).mult(shiftValueDefault);
					case 5:
						// The tee angle is stored in degrees and converted to radians. At 90
						// degrees, cos is close to 0 and sin is 1, so the vector is about (0, -1,
						// -1) times 10, giving (0, -10, -10).
						double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
						return new Vecteur3D(Math.cos(angle), -1., -Math.sin(angle)).mult(shiftValueDefault);
				}
			}
			
			if(cylindreNode.getValue() != null)
			{
				switch (index)
				{
					case 0:
						return new Vecteur3D(0., -1., 0.).mult(shiftValueDefault);
					case 1:
						return new Vecteur3D(-1., 0., 0.).mult(shiftValueDefault);
					case 2:
						// The offset grows with the cylinder: an outer radius of 50 gives (-20, 0,
						// 0), so the thickness line stays clear of the wall whatever the size.
						return new Vecteur3D(-1., 0., 0.).mult(0.4 * geometrieNode.getCylindreExterneNode().getRayonExterneNode().getValue());
				}
			}
			
			if(nozzleNode.getValue() != null)
			{
				// Read once, before the switch, because cases 0 and 2 both tilt their vectors by
				// the nozzle angle.
				double nozzleAngle = nozzleNode.getNozzleAngleNode().getValue();
				switch (index)
				{
					case 0:
						// With a nozzle angle of 60, the tilt is 30 degrees, so dy = 0.5 and dz ≈
						// 0.866, and the vector is (0, 15, -25.98). At exactly 90 the vector is
						// plain -Z.
						if(nozzleAngle != 90)
						{
							double angle = (90-nozzleAngle) * Math.PI / 180;
							double dy = Math.sin(angle);
							double dz = Math.cos(angle);
							return new Vecteur3D(0., dy, -dz).mult(30);
						}
						else
							return new Vecteur3D(0., 0., -1.).mult(30);
					case 1:
						return new Vecteur3D(1., 0., 0.).mult(30);
					case 2:
						// Same tilt as case 0 with both components negated, so at 60 degrees this
						// gives (0, -15, 25.98), and at exactly 90 it points along +Z.
						if(nozzleAngle != 90)
						{
							double angle = (90-nozzleAngle) * Math.PI / 180;
							double dy = -Math.sin(angle);
							double dz = -Math.cos(angle);
							return new Vecteur3D(0., dy, -dz).mult(30);
						}
						else
							return new Vecteur3D(0., 0., 1.).mult(30);
					case 3:
						return new Vecteur3D(0., -1., 0.).mult(30);
					case 4:
						return new Vecteur3D(0., 0., -1.).mult(30);
					case 5:
						return new Vecteur3D(1., 0., 0.).mult(50);
				}
			}
			
			// Used when no shape is set or the index is not covered by the active shape.
			return Vecteur3D.VX;
		}
	}

	/**
	 * End points of dimension 0: the parallelepiped's LongueurNode span along X, the tee's L1
	 * span, and the diameter of the cylinder or of the nozzle's first cylinder.
	 */
	private static class DimensionID0Node extends AComputeNode<Point3D>
	{
		private final int pointID;
		private final GeometrieNode geometrieNode;
		private final WeldNode<?> weldNode;

		public DimensionID0Node(GeometrieNode geometrieNode, WeldNode<?> weldNode, int pointID) 
		{
			super(Point3D.class, geometrieNode);
			this.pointID = pointID;
			this.geometrieNode = geometrieNode;
			this.weldNode = weldNode;
			// Every value read in computePropertyValue has a matching dependency here; a new field
			// read without an addDependency call would leave that value out of this node's
			// dependencies.
			this.addDependency(weldNode);
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getParallelepipedeNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL1Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL2Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL3Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE1Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
			this.addDependency(geometrieNode.getCylindreExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getNozzleAngleNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getLongueurNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getLongueurNode());
		}

		@Override
		protected Point3D computePropertyValue()
		{
			CylindreExterneNode cylindreNode = geometrieNode.getCylindreExterneNode();
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
			// Stays at the origin when no shape is set, so both ends coincide and the dimension
			// has zero length.
			Point3D point = Point3D.ORIGINE;
			
			if(parallelepipedeNode.getValue() != null)
			{
				double thickness = parallelepipedeNode.getEpaisseurNode().getValue();
				double width = parallelepipedeNode.getLongueurNode().getValue();
				
				// Both ends lie at height thickness, symmetric about X = 0; for example, width 100
				// and thickness 10 give (50, 0, 10) and (-50, 0, 10).
				if(pointID == 0)
					point = new Point3D(width/2, 0, thickness);
				else
					point = new Point3D(-width/2, 0, thickness);
				
				// Continuing the example, the shift moves the ends to (100, 0, 10) and (0, 0, 10),
				// so the span starts at X = 0.
				if(weldNode.getValue() == null)
				{
					//Shift the dimensions as they are not referred to the weld (weld not initialized)
					point = point.add(new Vecteur3D(width/2, 0, 0));
				}
			}
			
			else if(teeNode.getValue() != null)
			{	
				double L1 = teeNode.getL1Node().getValue();
				double L2 = teeNode.getL2Node().getValue();
				double L3 = teeNode.getL3Node().getValue();
				double e1 = teeNode.getE1Node().getValue();
				double e2 = teeNode.getE2Node().getValue();
				
				// The two ends differ by exactly L1 in X and sit at Y = L3 and Z = e1; for
				// example, L1 = 200, L2 = 80, e2 = 10 gives X = 115 and X = -85.
				if(pointID == 0)
					point = new Point3D(L1 - L2 - e2/2, L3, e1);
				else
					point = new Point3D(-L2 - e2/2, L3, e1);
				
				//Shift point depending on tee angle
				double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
				// The angle comparison is done in radians; at 90 degrees the offset formula would
				// give zero anyway, since sin is 1.
				if(angle != Math.PI / 2)
				{
					// The offset is e2/2 · (1/sin(angle) - 1), and it is applied to both ends, so
					// the L1 length is kept and only the position moves. For example, 30 degrees
					// with e2 = 10 gives 5 · (2 - 1) = 5, taken off X.
					double angleOffset = e2 / 2 * (1 / Math.sin(angle) - 1);
					point = new Point3D(point.getX() - angleOffset, L3, e1);
				}
			}		
			
			else if(cylindreNode.getValue() != null)
			{
				double rayon = cylindreNode.getRayonExterneNode().getValue();
				double length = cylindreNode.getLongueurNode().getValue();
				
				// Both ends sit on the X axis at ±radius, spanning the outer diameter, with Y =
				// -length/2.
				if(pointID == 0)
					point = new Point3D(rayon, -length/2, 0);
				else
					point = new Point3D(-rayon, -length/2, 0);
				
				// When there is no weld value, or the orientation is ALONG, Y becomes 0 and the
				// ends are measured from the cylinder's end face instead of its middle.
				if(weldNode.getValue() == null || cylindreNode.getOrientationNode().getValue() == EnumOrientation.ALONG)
				{
					//Shift the dimensions as they are not referred to the weld (weld not initialized or along cylinder)
					point = point.add(new Vecteur3D(0, length/2, 0));
				}
			}
			
			else if(nozzleNode.getValue() != null)
			{
				double rayon = nozzleNode.getFirstCylinderNode().getRayonExterneNode().getValue();
				double length = nozzleNode.getFirstCylinderNode().getLongueurNode().getValue();
				double length2 = nozzleNode.getSecondCylinderNode().getLongueurNode().getValue();
				double nozzleAngle = geometrieNode.getNozzleNode().getNozzleAngleNode().getValue();
				
				// Both ends sit at ±radius in X, at Y = length2 + radius and Z = -length/2, which
				// is the far end of the first cylinder when it is not tilted.
				if(pointID == 0)
					point = new Point3D(rayon, length2 + rayon, -length/2);
				else
					point = new Point3D(-rayon, length2 + rayon, -length/2);
				
				// The nozzle angle is in degrees; only a value other than exactly 90 tilts the
				// first cylinder, by 90 - nozzleAngle.
				if(nozzleAngle != 90)
				{
					double angle = (90 - nozzleAngle) * Math.PI / 180;
					
					// Rotates the end about the X axis through Y = length2 + radius. For example,
					// length 200, radius 50, length2 100 and angle 60 give Y = 100 · 0.5 + 150 =
					// 200 and Z = -100 · 0.866 = -86.6.
					double new_y = length/2 * Math.sin(angle) + point.getY();
					double new_z = - (length/2) * Math.cos(angle);
					
					point = new Point3D(point.getX(), new_y, new_z);
					
					// Because cos(angle) < 1 for any tilt, the offset is negative and subtracting
					// it raises Y. In the example, 50 - 50/0.866 ≈ -7.74, so the final Y is about
					// 207.74.
					double offset = rayon - rayon / Math.cos(angle);
					point = point.add(new Vecteur3D(0, -offset ,0));
				}
			}
			
			return point;
		}
	}

	/**
	 * End points of dimension 1: the LargeurNode span along Y for the parallelepiped, L3 for the
	 * tee, and the length of the cylinder or of the nozzle's first cylinder.
	 */
	private static class DimensionID1Node extends AComputeNode<Point3D>
	{
		private final int pointID;
		private final GeometrieNode geometrieNode;
		private final WeldNode<?> weldNode;

		public DimensionID1Node(GeometrieNode geometrieNode, WeldNode<?> weldNode, int pointID) 
		{
			super(Point3D.class, geometrieNode);
			this.pointID = pointID;
			this.geometrieNode = geometrieNode;
			this.weldNode = weldNode;
			this.addDependency(weldNode);
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getParallelepipedeNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL1Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL2Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL3Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE1Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
			this.addDependency(geometrieNode.getCylindreExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getNozzleAngleNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getLongueurNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getLongueurNode());
		}

		@Override
		protected Point3D computePropertyValue()
		{
			CylindreExterneNode cylindreNode = geometrieNode.getCylindreExterneNode();
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
			Point3D point = Point3D.ORIGINE;

			if(parallelepipedeNode.getValue() != null)
			{
				double thickness = parallelepipedeNode.getEpaisseurNode().getValue();
				double length = parallelepipedeNode.getLargeurNode().getValue();
				double width = parallelepipedeNode.getLongueurNode().getValue();
				
				// The ends differ only in Y, from length down to 0, at X = -width/2 on the top
				// face.
				if(pointID == 0)
					point = new Point3D(-width/2, length, thickness);
				else
					point = new Point3D(-width/2, 0, thickness);
				
				if(weldNode.getValue() == null) 
				{
					//Shift the dimensions as they are not referred to the weld (weld not initialized)
					point = point.add(new Vecteur3D(width/2, 0, 0));
				}
			}
			else if(teeNode.getValue() != null)
			{
				double L3 = teeNode.getL3Node().getValue();
				double L2 = teeNode.getL2Node().getValue();
				double L1 = teeNode.getL1Node().getValue();
				double e1 = teeNode.getE1Node().getValue();
				double e2 = teeNode.getE2Node().getValue();
				
				// Same X as the first end of dimension 0, so this dimension starts where the L1
				// dimension ends; Y runs from L3 to 0 at height e1.
				if(pointID == 0)
					point = new Point3D(L1 - L2 - e2/2, L3, e1);
				else
					point = new Point3D(L1 - L2 - e2/2, 0, e1);
				
				//Shift point depending on tee angle
				double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
				if(angle != Math.PI / 2)
				{
					double angleOffset = e2 / 2 * (1 / Math.sin(angle) - 1);
					point = new Point3D(point.getX() - angleOffset, point.getY(), point.getZ());
				}
			}	
			else if(cylindreNode.getValue() != null)
			{
				double rayon = cylindreNode.getRayonExterneNode().getValue();
				double length = cylindreNode.getLongueurNode().getValue();
				
				// The ends differ only in Y, from -length/2 to +length/2, along the outer surface
				// at X = -radius.
				if(pointID == 0)
					point = new Point3D(-rayon, -length/2, 0);
				else
					point = new Point3D(-rayon, length/2, 0);
				
				if(weldNode.getValue() == null || cylindreNode.getOrientationNode().getValue() == EnumOrientation.ALONG)
				{
					//Shift the dimensions as they are not referred to the weld (weld not initialized or along cylinder)
					point = point.add(new Vecteur3D(0, length/2, 0));
				}
			}
			
			else if(nozzleNode.getValue() != null)
			{
				//First cylinder
				double rayon = nozzleNode.getFirstCylinderNode().getRayonExterneNode().getValue();
				double length = nozzleNode.getFirstCylinderNode().getLongueurNode().getValue();
				
				//Second cylinder
				double length2 = nozzleNode.getSecondCylinderNode().getLongueurNode().getValue();
				
				double nozzleAngle = nozzleNode.getNozzleAngleNode().getValue();
				
				// The two ends sit at opposite ends of the first cylinder's axis, with Z =
				// ∓length/2.
				if(pointID == 0)
					point = new Point3D(rayon, length2 + rayon, -length/2);
				else
					point = new Point3D(rayon, length2 + rayon, length/2);
				
				if(nozzleAngle != 90)
				{
					double angle = (90 - nozzleAngle) * Math.PI / 180;
					
					// The signum of -Z sends the two ends in opposite Y directions, so the pair
					// rotates about its midpoint. With length 200 and 30 degrees, the first end
					// gets dy = +50 and the second dy = -50; a zero length gives dy = 0.
					double dy = Math.sin(angle) * (length/2) * Math.signum(-point.getZ());
					double dz = Math.cos(angle);
					
					// Scaling Z by cos(angle) completes the rotation: in the example, Z becomes
					// ∓86.6, so the distance between the ends stays 200.
					point = new Point3D(point.getX(), point.getY() + dy, point.getZ() * dz);
					
					double offset = rayon - rayon / Math.cos(angle);
					point = point.add(new Vecteur3D(0, -offset, 0 ));
				}
			}
			
			
			return point;
		}
	}

	/**
	 * End points of dimension 2: the wall thickness. This is Z from 0 to thickness for the
	 * parallelepiped, 0 to e1 for the tee, and a radial span of the cylinder or of the nozzle's
	 * first cylinder.
	 */
	private static class DimensionID2Node extends AComputeNode<Point3D>
	{
		private final int pointID;
		private final GeometrieNode geometrieNode;
		private final WeldNode<?> weldNode;

		public DimensionID2Node(GeometrieNode geometrieNode, WeldNode<?> weldNode, int pointID) 
		{
			super(Point3D.class, geometrieNode);
			this.pointID = pointID;
			this.geometrieNode = geometrieNode;
			this.weldNode = weldNode;
			this.addDependency(weldNode);
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getParallelepipedeNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getEpaisseurNode());
			this.addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL1Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL2Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE1Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
			this.addDependency(geometrieNode.getCylindreExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getEpaisseurNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getNozzleAngleNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getEpaisseurNode());
			this.addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getLongueurNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getLongueurNode());
		}

		@Override
		protected Point3D computePropertyValue()
		{
			CylindreExterneNode cylindreNode = geometrieNode.getCylindreExterneNode();
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			ParallelepipedeNode parallelepipedeNode = geometrieNode.getParallelepipedeNode();
			Point3D point = Point3D.ORIGINE;
			
			if(parallelepipedeNode.getValue() != null)
			{
				double thickness = parallelepipedeNode.getEpaisseurNode().getValue();
				double length = parallelepipedeNode.getLargeurNode().getValue();
				double width = parallelepipedeNode.getLongueurNode().getValue();
				
				// Both ends are at the far Y edge and X = -width/2, so the thickness line stands
				// at a corner of the block.
				if(pointID == 0)
					point = new Point3D(-width/2, length, 0);
				else
					point = new Point3D(-width/2, length, thickness);
				
				if(weldNode.getValue() == null) 
				{
					//Shift the dimensions as they are not referred to the weld (weld not initialized)
					point = point.add(new Vecteur3D(width/2, 0, 0));
				}
			}
			else if(teeNode.getValue() != null)
			{	
				double e1 = teeNode.getE1Node().getValue();
				double e2 = teeNode.getE2Node().getValue();
				double L2 = teeNode.getL2Node().getValue();
				double L1 = teeNode.getL1Node().getValue();
				
				// The line is placed on the X of the L1/L3 corner, at Y = 0.
				if(pointID == 0)
					point = new Point3D(L1 - L2 - e2/2, 0, 0);
				else
					point = new Point3D(L1 - L2 - e2/2, 0, e1);
				
				//Shift point depending on tee angle
				double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
				if(angle != Math.PI / 2)
				{
					double angleOffset = e2 / 2 * (1 / Math.sin(angle) - 1);
					point = new Point3D(point.getX() - angleOffset, point.getY(), point.getZ());
				}
			}	
			
			else if(cylindreNode.getValue() != null)
			{
				double rayon = cylindreNode.getRayonExterneNode().getValue();
				double length = cylindreNode.getLongueurNode().getValue();
				double thickness = cylindreNode.getEpaisseurNode().getValue();
				
				// Runs from the outer surface at Z = -radius inward by the wall thickness, at
				// mid-length before any shift.
				if(pointID == 0)
					point = new Point3D(0, length/2, -rayon);
				else
					point = new Point3D(0, length/2, -rayon + thickness);
				
				if(weldNode.getValue() == null || cylindreNode.getOrientationNode().getValue() == EnumOrientation.ALONG)
				{
					//Shift the dimensions as they are not referred to the weld (weld not initialized or along cylinder)
					point = point.add(new Vecteur3D(0, length/2, 0));
				}
				
			}
			
			else if(nozzleNode.getValue() != null)
			{
				//First cylinder
				double rayon = nozzleNode.getFirstCylinderNode().getRayonExterneNode().getValue();
				double thickness = nozzleNode.getFirstCylinderNode().getEpaisseurNode().getValue();
				double length = nozzleNode.getFirstCylinderNode().getLongueurNode().getValue();
				double nozzleAngle = nozzleNode.getNozzleAngleNode().getValue();
				
				//Second cylinder
				double length2 = nozzleNode.getSecondCylinderNode().getLongueurNode().getValue();
				
				// The outer end is at Y = length2 + 2·radius, and the inner end is one wall
				// thickness lower, at Z = length/2.
				if(pointID == 0)
					point = new Point3D(0, length2 + 2 * rayon, length/2);
				else
					point = new Point3D(0,length2 + 2 * rayon - thickness, length/2);
				
				if(nozzleAngle != 90)
				{
					double angle = (90 - nozzleAngle) * Math.PI / 180;
					
					// The rotation centre is (0, length2 + radius, 0), which is the same axis used
					// by dimensions 0 and 1; translating by this vector moves that centre to the
					// origin before rotating.
					Vecteur3D shiftCenter = new Vecteur3D(0, -length2 - rayon, 0);
					
					Vecteur3D pointVect = new Vecteur3D(point.toArray());
					
					// A rotation about the X axis by 90 - nozzleAngle degrees, in radians, so the
					// thickness line follows the tilted cylinder.
					Transformation3D rotation = Transformation3D.rotation(Vecteur3D.VX, angle);
					
					pointVect = pointVect.add(shiftCenter); // re-center
					pointVect = pointVect.transform(rotation); // make rotation
					pointVect = pointVect.add(shiftCenter.inv()); //re-center
					
					// Same vertical correction as dimensions 0 and 1, so all three first-cylinder
					// dimensions stay aligned after the tilt.
					double offset = rayon - rayon / Math.cos(angle);
					point = new Point3D(pointVect.toArray()).add(new Vecteur3D(0, -offset, 0 ));
				}
			}
			
			return point;
		}
	}

	/**
	 * End points of dimension 3, used only by the tee (the L2 span) and the nozzle (the second
	 * cylinder's diameter). For the other shapes both ends stay at the origin; computeState lists
	 * only three dimensions for them.
	 */
	private static class DimensionID3Node extends AComputeNode<Point3D>
	{
		private final int pointID;
		private final GeometrieNode geometrieNode;
		private final WeldNode<?> weldNode;

		public DimensionID3Node(GeometrieNode geometrieNode, WeldNode<?> weldNode, int pointID)
		{
			super(Point3D.class, geometrieNode);
			this.pointID = pointID;
			this.geometrieNode = geometrieNode;
			this.weldNode = weldNode;
			this.addDependency(weldNode);
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL3Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL2Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode());
		}

		@Override
		protected Point3D computePropertyValue() 
		{
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			Point3D point = Point3D.ORIGINE;

			if(teeNode.getValue() != null)
			{	
				double L3 = teeNode.getL3Node().getValue();
				double L2 = teeNode.getL2Node().getValue();
				double e2 = teeNode.getE2Node().getValue();
				
				// The ends are L2 apart along X at Y = L3 and Z = 0; the second end is at X =
				// -e2/2.
				if(pointID == 0)
					point = new Point3D(-L2 - e2/2, L3, 0);
				else
					point = new Point3D(-e2/2, L3, 0);
				
				//Shift point depending on tee angle
				double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
				if(angle != Math.PI / 2)
				{
					double angleOffset = e2 / 2 * (1 / Math.sin(angle) - 1);
					point = new Point3D(point.getX() - angleOffset, point.getY(), point.getZ());
				}
			}	
			else if(nozzleNode.getValue() != null)
			{
				// The ends sit on the Z axis at ±radius2, spanning the second cylinder's outer
				// diameter, and no nozzle-angle correction is applied.
				double rayon2 = nozzleNode.getSecondCylinderNode().getRayonExterneNode().getValue();
				
				if(pointID == 0)
					point = new Point3D(0, 0, -rayon2);
				else
					point = new Point3D(0, 0, rayon2);
			}
			
			return point;
		}
	}

	/**
	 * End points of dimension 4: the tee's L4 span along the tilted branch and the length of the
	 * nozzle's second cylinder.
	 */
	private static class DimensionID4Node extends AComputeNode<Point3D>
	{
		private final int pointID;
		private final GeometrieNode geometrieNode;
		private final WeldNode<?> weldNode;

		public DimensionID4Node(GeometrieNode geometrieNode, WeldNode<?> weldNode, int pointID)
		{
			super(Point3D.class, geometrieNode);
			this.pointID = pointID;
			this.geometrieNode = geometrieNode;
			this.weldNode = weldNode;
			this.addDependency(weldNode);
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL4Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getLongueurNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode());
		}

		@Override
		protected Point3D computePropertyValue() 
		{
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			Point3D point = Point3D.ORIGINE;

			if(teeNode.getValue() != null)
			{
				double L4 = teeNode.getL4Node().getValue();
				double e2 = teeNode.getE2Node().getValue();
				double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
				
				// Starts at the origin and runs L4 along the branch direction. At 90 degrees this
				// is about (0, 0, -L4); at 60 degrees with L4 = 100 it is (50, 0, -86.6).
				if(pointID == 0)
					point = new Point3D(0, 0, 0);
				else
					point = new Point3D(L4 * Math.cos(angle) , 0, - L4 * Math.sin(angle));
				
			}
			else if(nozzleNode.getValue() != null)
			{
				double length2 = nozzleNode.getSecondCylinderNode().getLongueurNode().getValue();
				double rayon2 = nozzleNode.getSecondCylinderNode().getRayonExterneNode().getValue();
				
				// Runs along Y from 0 to length2 on the surface at Z = -radius2.
				if(pointID == 0)
					point = new Point3D(0, 0, -rayon2);
				else
					point = new Point3D(0, length2, -rayon2);
			}
			
			return point;
		}
	}

	/**
	 * End points of dimension 5: the tee's e2 thickness across the end of the branch, and the wall
	 * thickness of the nozzle's second cylinder.
	 */
	private static class DimensionID5Node extends AComputeNode<Point3D>
	{
		private final int pointID;
		private final GeometrieNode geometrieNode;
		private final WeldNode<?> weldNode;

		public DimensionID5Node(GeometrieNode geometrieNode, WeldNode<?> weldNode, int pointID)
		{
			super(Point3D.class, geometrieNode);
			this.pointID = pointID;
			this.geometrieNode = geometrieNode;
			this.weldNode = weldNode;
			this.addDependency(weldNode);
			this.addDependency(geometrieNode);
			this.addDependency(geometrieNode.getPieceTeeWeldNode());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getL4Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
			this.addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
			this.addDependency(geometrieNode.getNozzleNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getEpaisseurNode());
			this.addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getRayonExterneNode());
		}

		@Override
		protected Point3D computePropertyValue() 
		{
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			PieceTeeWeldNode teeNode = geometrieNode.getPieceTeeWeldNode();
			Point3D point = Point3D.ORIGINE;

			if(teeNode.getValue() != null)
			{	
				double L4 = teeNode.getL4Node().getValue();
				double e2 = teeNode.getE2Node().getValue();
				double angle = teeNode.getAngleNode().getValue() * Math.PI / 180;
				
				// Before tilting, the ends are e2 apart across the branch end, at Z = -L4.
				if(pointID == 0)
					point = new Point3D(-e2/2, 0, -L4);
				else
					point = new Point3D(e2/2, 0, -L4);
				
				//Shift point depending on tee angle
				if(angle != Math.PI / 2)
				{
					// Rotates the ends about the branch base. For example, 60 degrees, e2 = 10 and
					// L4 = 100 give (45.67, 0, -89.1) and (54.33, 0, -84.1), which are still 10
					// apart. At 90 degrees the formulas return the untilted points.
					double new_x = point.getX() * Math.sin(angle) + L4 * Math.cos(angle) ;
					double new_z = point.getX() * Math.cos(angle) - L4 * Math.sin(angle);
					
					point = new Point3D(new_x, 0, new_z);
				}
			}
			
			else if(nozzleNode.getValue() != null)
			{
				double thickness2 = nozzleNode.getSecondCylinderNode().getEpaisseurNode().getValue();
				double rayon2 = nozzleNode.getSecondCylinderNode().getRayonExterneNode().getValue();
				
				// Runs inward from the outer surface at Z = radius2 by thickness2, without any
				// nozzle-angle correction.
				if(pointID == 0)
					point = new Point3D(0, 0, rayon2);
				else
					point = new Point3D(0, 0, rayon2 - thickness2);
			}
			
			// Shapes other than tee or nozzle return the origin for both ends.
			return point;
		}
	}
}
