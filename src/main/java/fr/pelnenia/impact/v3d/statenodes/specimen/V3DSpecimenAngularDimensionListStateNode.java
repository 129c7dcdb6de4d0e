/*
 * Builds the angular dimension annotations for the specimen from the piece's geometry and weld
 * model nodes. computeState decides how many dimensions exist, zero or one, from which shape is
 * set. getStateNode then assembles a V3DAngularDimensionStateNode from seven private compute nodes
 * that supply the label, origin, two direction vectors, angle and two scales. Each compute node
 * reads the tee, cylinder and nozzle sub-nodes of the geometry when it is evaluated, and registers
 * these as dependencies. computeState and LabelNode test the shapes in the order tee, cylinder,
 * nozzle and stop at the first one found. OriginNode and VectorNodeID0 test each shape in turn, so
 * a later set shape overwrites an earlier result.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.statenodes.dimension.V3DAngularDimensionStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenAngularDimensionListState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DSpecimenAngularDimensionListStateNode extends AV3DImpactStateNode<V3DSpecimenAngularDimensionListState> implements IV3DSpecimenAngularDimensionListStateNode
{
  private final static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

  /**
   * The weld and geometry nodes are read from the context's piece node once, at construction.
   * Every compute node built in getStateNode shares these same instances.
   */
  private final WeldNode<?> weldNode;
  private final GeometrieNode geometrieNode;

  public V3DSpecimenAngularDimensionListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer)
  {
    super(activity, context, stateNodeRegisterer);

    geometrieNode = context.getPieceNode().getGeometrieNode();
    weldNode = context.getPieceNode().getWeldNode();

    // These dependencies include every node that computeState reads, including the cylinder's
    // angular sector. The count is therefore recomputed when a shape appears or disappears, or
    // when the sector changes.
    addDependency(weldNode);
    addDependency(geometrieNode);
    addDependency(geometrieNode.getCylindreExterneNode());
    addDependency(geometrieNode.getNozzleNode());
    addDependency(geometrieNode.getPieceTeeWeldNode());
    addDependency(geometrieNode.getParallelepipedeNode());
    addDependency(geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode());
  }


  /**
   * Returns a list state holding the number of angular dimensions. A tee gives one. A cylinder
   * gives one when its angular sector is below 360. A full cylinder, a nozzle or no shape gives
   * zero. Example: a cylinder with a 270 degree sector gives 1; with 360 it gives 0. The tee is
   * tested first, so when a tee is set the cylinder sector is never consulted.
   */
  @Override
  protected V3DSpecimenAngularDimensionListState computeState()
  {
    CylindreExterne cylindre  = geometrieNode.getCylindreExterneNode().getValue();
    Nozzle          nozzle    = geometrieNode.getNozzleNode().getValue();
    PieceTeeWeld    tee       = geometrieNode.getPieceTeeWeldNode().getValue();

    if (tee != null)
    {
      return new V3DSpecimenAngularDimensionListState(1);
    }
    else if (cylindre != null)
    {
      // The comparison is strict, so a sector of exactly 360 or more falls into the zero branch.
      if(geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode().getValue()<360.)
      {
        return new V3DSpecimenAngularDimensionListState(1);
      }
      else
      {
        return new V3DSpecimenAngularDimensionListState(0);
      }
    }
    else if (nozzle != null)
    {
      return new V3DSpecimenAngularDimensionListState(0); // @TODO to be checked
    }
    else
    {
      return new V3DSpecimenAngularDimensionListState(0);
    }
  }

  /**
   * Each call creates new compute nodes and a new dimension node; nothing is cached between calls.
   * The label, scale, origin and angle nodes receive listIndex. The two vector nodes always
   * receive the ids 0 and 1, and become the first and second vectors passed to the dimension node.
   */
  @Override
  public V3DAngularDimensionStateNode getStateNode(int listIndex)
  {
    IRONode<String> labelNode     = new LabelNode              (geometrieNode,             listIndex);
    IRONode<Double> arcScaleNode  = new ArcScaleNode           (geometrieNode,             listIndex);
    IRONode<Double> baseScaleNode = new BaseScaleNode          (geometrieNode,             listIndex);
    IRONode<Point3D> originNode   = new OriginNode             (geometrieNode, weldNode,   listIndex);
    IRONode<Vecteur3D> vector1Node= new VectorNodeID0         (geometrieNode,             0);
    IRONode<Vecteur3D> vector2Node= new VectorNodeID0         (geometrieNode,             1);
    IRONode<Double> angleNode     = new AngleNode              (geometrieNode,             listIndex);

    return new V3DAngularDimensionStateNode(getActivity(),
                                            getContext(),
                                            getStateNodeRegisterer(),
                                            labelNode,
                                            originNode,
                                            vector1Node,
                                            vector2Node,
                                            angleNode,
                                            baseScaleNode,
                                            arcScaleNode);

  }

  /**
   * Computes the dimension label. It returns "A" when a tee, cylinder or nozzle is present, and
   * otherwise a single space, so the label string is never empty.
   */
  private static class LabelNode extends AComputeNode<String>
  {
    private final GeometrieNode geometrieNode;
    private final int            index;

    public LabelNode(GeometrieNode geometrieNode, final int index)
    {
      // The geometry node is passed to super and also added explicitly below, together with the
      // three shape sub-nodes that computePropertyValue reads.
      super(String.class, geometrieNode);
      this.index          = index;
      this.geometrieNode  = geometrieNode;

      addDependency(geometrieNode);
      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getNozzleNode());
    }

    @Override
    protected String computePropertyValue()
    {
      CylindreExterneNode cylindreNode  = geometrieNode.getCylindreExterneNode();
      NozzleNode          nozzleNode    = geometrieNode.getNozzleNode();
      PieceTeeWeldNode    teeNode       = geometrieNode.getPieceTeeWeldNode();

      if (teeNode.getValue() != null)
      {
        return "A";
      }
      else if (cylindreNode.getValue() != null)
      {
        return "A";
      }
      else if (nozzleNode.getValue() != null)
      {
        return "A";
      }
      else
      {
        return " ";
      }
    }
  }


  /**
   * Computes the angle value shown by the dimension. With a tee it is the tee's angle node value;
   * with a cylinder it is the angular sector; otherwise it is 0. Values pass through unconverted.
   * OriginNode and VectorNodeID0 read the same tee angle and sector as degrees, multiplying them
   * by pi/180.
   */
  private static class AngleNode extends AComputeNode<Double>
  {
    private final GeometrieNode  geometrieNode;
    private final int            index;

    public AngleNode(GeometrieNode geometrieNode, final int index)
    {
      super(Double.class, geometrieNode);
      this.index = index;
      this.geometrieNode = geometrieNode;

      addDependency(geometrieNode);
      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getNozzleNode());
      addDependency(geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode());
      addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());
    }

    @Override
    protected Double computePropertyValue()
    {
      CylindreExterneNode cylindreNode  = geometrieNode.getCylindreExterneNode();
      PieceTeeWeldNode    teeNode       = geometrieNode.getPieceTeeWeldNode();

      if (teeNode.getValue() != null)
      {
        //TODO not solved -correct
        return teeNode.getAngleNode().getValue();

      }
      else if (cylindreNode.getValue() != null)
      {
        return cylindreNode.getSecteurAngulaireNode().getValue();
      }
      else
      {
        return 0.;
      }
    }
  }

  /**
   * Computes the dimension's origin point, starting from the global origin. The tee and cylinder
   * blocks are separate ifs rather than an else chain. When both shapes are set, the cylinder's
   * point replaces the tee's point.
   */
  private static class OriginNode extends AComputeNode<Point3D>
  {
    private final WeldNode<?>        weldNode;
    private final GeometrieNode      geometrieNode;
    private final int                index;

    public OriginNode(GeometrieNode geometrieNode, WeldNode<?> weldNode, final int index)
    {
      super(Point3D.class, geometrieNode);

      this.index = index;
      this.geometrieNode  = geometrieNode;
      this.weldNode       = weldNode;

      addDependency(weldNode);
      addDependency(geometrieNode);
      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getNozzleNode());

      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getPieceTeeWeldNode().getL3Node());
      addDependency(geometrieNode.getPieceTeeWeldNode().getE2Node());
      addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());

      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
      addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());

      addDependency(geometrieNode.getNozzleNode());
      addDependency(geometrieNode.getNozzleNode().getNozzleAngleNode());
      addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
      addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getLongueurNode());
      addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getLongueurNode());
    }

    @Override
    protected Point3D computePropertyValue()
    {
      CylindreExterneNode cylindreNode  = geometrieNode.getCylindreExterneNode();
      NozzleNode          nozzleNode    = geometrieNode.getNozzleNode();
      PieceTeeWeldNode    teeNode       = geometrieNode.getPieceTeeWeldNode();
      // Point3D.ORIGINE is returned unchanged when neither the tee nor the cylinder block assigns
      // a new point.
      Point3D origin = Point3D.ORIGINE;

      if (teeNode.getValue() != null) // @TODO to be reviewed --> for tee
      {
        double L3     = teeNode.getL3Node().getValue();
        double e2     = teeNode.getE2Node().getValue();
        double angle  = teeNode.getAngleNode().getValue()*Math.PI/180.;

        // Both branches give the same point at a right angle, because 1/sin(pi/2) - 1 = 0. The
        // else branch simply skips the offset computation.
        if (angle!=Math.PI/2.)
        {
          // The offset grows as the tee angle moves away from 90 degrees. Example: e2 = 10 and an
          // angle of 30 degrees give sin = 0.5, so the offset is 5 * (2 - 1) = 5 and the origin is
          // (5 + 5, L3, 0) = (10, L3, 0).
          double angleOffset = e2 / 2. * (1. / Math.sin(angle) - 1.);
          origin = new Point3D(e2 / 2. + angleOffset, L3, 0.);
        }
        else
        {
          origin = new Point3D(e2 / 2., L3, 0.);
        }
      }
      // For a cylinder the origin starts at y = -length/2 and is shifted back to y = 0 when there
      // is no weld or the orientation is ALONG. Example: a length of 200 gives (0, -100, 0) when a
      // weld is present and the orientation is not ALONG, and (0, 0, 0) in every other case.
      if (cylindreNode.getValue() != null)
      {
        double length = cylindreNode.getLongueurNode().getValue();
        origin = new Point3D(0.,-length/2.,0);
        if(weldNode.getValue() == null || cylindreNode.getOrientationNode().getValue() == EnumOrientation.ALONG)
        {
          origin = origin.add(new Vecteur3D(0.,length/2.,0));
        }
      }
      if (nozzleNode.getValue() != null) // @TODO to be reviewed --> for noozle when weld is present
      {

      }
      return origin;
    }
  }

  /**
   * Scale for the base of the dimension: the cylinder's outer radius when a cylinder is set,
   * otherwise the fixed value 60. Unlike LabelNode, AngleNode, OriginNode and VectorNodeID0, it
   * calls super with only the value type and adds the geometry node as a dependency itself.
   */
  private static class BaseScaleNode extends AComputeNode<Double>
  {
    private final int             index;
    private final GeometrieNode   geometrieNode;

    public BaseScaleNode(GeometrieNode geometrieNode, final int index)
    {
      super(Double.class);
      this.geometrieNode  = geometrieNode;
      this.index          = index;

      addDependency(geometrieNode);
      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
    }

    @Override
    protected Double computePropertyValue()
    {
      CylindreExterneNode cylindreNode  = geometrieNode.getCylindreExterneNode();

      if (cylindreNode.getValue() != null)
      {
        return cylindreNode.getRayonExterneNode().getValue();
      }
      else
      {
        return 60.; // TODO
      }
    }
  }

  /**
   * Scale for the arc of the dimension. It is a constant, 40 when a cylinder is set and 60
   * otherwise, and does not depend on any shape measurement.
   */
  private static class ArcScaleNode extends AComputeNode<Double>
  {
    private final GeometrieNode  geometrieNode;
    private final int            index;

    public ArcScaleNode(GeometrieNode geometrieNode, final int index)
    {
      super(Double.class);
      this.index          = index;
      this.geometrieNode  = geometrieNode;

      addDependency(geometrieNode);
      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getCylindreExterneNode());
    }

    @Override
    protected Double computePropertyValue()
    {
      CylindreExterneNode cylindreNode  = geometrieNode.getCylindreExterneNode();

      if (cylindreNode.getValue() != null)
      {
        return 40.;
      }
      else
      {
        return 60.; // TODO
      }
    }
  }

  /**
   * Computes one of the two direction vectors of the dimension. vectorID 0 selects the first
   * vector; any other value selects the second. The tee and cylinder blocks run one after the
   * other, so a set cylinder overwrites the tee result.
   */
  private static class VectorNodeID0 extends AComputeNode<Vecteur3D>
  {
    private final GeometrieNode  geometrieNode;
    private final int            vectorID;

    public VectorNodeID0(GeometrieNode geometrieNode, int vectorID)
    {
      super(Vecteur3D.class, geometrieNode);
      this.vectorID       = vectorID;
      this.geometrieNode  = geometrieNode;

      addDependency(geometrieNode);
      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getNozzleNode());

      addDependency(geometrieNode.getPieceTeeWeldNode());
      addDependency(geometrieNode.getPieceTeeWeldNode().getAngleNode());

      addDependency(geometrieNode.getCylindreExterneNode());
      addDependency(geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode());

      addDependency(geometrieNode.getNozzleNode());
      addDependency(geometrieNode.getNozzleNode().getNozzleAngleNode());
      addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
      addDependency(geometrieNode.getNozzleNode().getFirstCylinderNode().getLongueurNode());
      addDependency(geometrieNode.getNozzleNode().getSecondCylinderNode().getLongueurNode());
    }

    @Override
    protected Vecteur3D computePropertyValue()
    {
      CylindreExterneNode cylindreNode  = geometrieNode.getCylindreExterneNode();
      NozzleNode          nozzleNode    = geometrieNode.getNozzleNode();
      PieceTeeWeldNode    teeNode       = geometrieNode.getPieceTeeWeldNode();

      // The X unit vector is the default. It is returned when neither the tee nor the cylinder
      // block assigns a vector.
      Vecteur3D vector = Vecteur3D.VX;

      if (teeNode.getValue() != null)
      {
        //TODO not solved -correct
        double angle = teeNode.getAngleNode().getValue()*Math.PI/180.;

        if(vectorID==0)
        {
          // For a tee, vector 0 is the X axis rotated by the tee angle toward -Z in the XZ plane,
          // while vector 1 stays along X. Example: a 90 degree angle gives about (0, 0, -1), at
          // right angles to vector 1.
          vector =new Vecteur3D(Math.cos(angle),0.,-Math.sin(angle));
        }
        else
        {
          vector =Vecteur3D.VX;
        }

      }
      if (cylindreNode.getValue() != null)
      {

        double angle = cylindreNode.getSecteurAngulaireNode().getValue()*Math.PI/180.;
        // The sector is turned into half of its complement, angle = (2pi - sector) / 2. Example: a
        // 270 degree sector gives (360 - 270) / 2 = 45 degrees. With a full 360 degree sector the
        // angle is 0, and both vectors collapse onto (0, 0, 1).
        angle = (2.*Math.PI-angle)/2.;

        if(vectorID==0)
        {
          // The two cylinder vectors mirror each other in X, and each makes the computed angle
          // with +Z. Example: at 45 degrees they are (0.707, 0, 0.707) and (-0.707, 0, 0.707),
          // which are 90 degrees apart.
          vector = new Vecteur3D(Math.sin(angle), 0., Math.cos(angle));
        }
        else
        {
          vector = new Vecteur3D(-Math.sin(angle), 0., Math.cos(angle));
        }
      }
      if (nozzleNode.getValue() != null) // @TODO to be reviewed -nozzle
      {

      }

      return vector;
    }
  }



}
