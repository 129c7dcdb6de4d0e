/*
 * Builds the state for one specimen profile from its DXF description, the reference frame and an
 * extrusion derived from the piece geometry. A Parallelepipede extrudes flat over its width. A
 * CylindreExterne extrudes flat over its length when ALONG, or around the cylinder when ACROSS.
 * computeState returns null when the description is missing or the geometry is of any other kind.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.apiCivaUT.profile.ProfileExtrusion;
import fr.pelnenia.impact.core.node.model.DxfNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileState;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public class V3DSpecimenProfileStateNode extends AV3DImpactStateNode<V3DSpecimenProfileState> implements IV3DSpecimenProfileStateNode
{
  private final IV3DReferenceNode referenceNode;
  private final GeometrieNode geometrieNode;
  private final DxfNode dxfNode;

  public V3DSpecimenProfileStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IV3DReferenceNode referenceNode, DxfNode dxfNode)
  {
    super(activity, context, stateNodeRegisterer);
    this.referenceNode = referenceNode;
    geometrieNode = context.getPieceNode().getGeometrieNode();
    this.dxfNode = dxfNode;

    // The dependencies cover the reference frame, the description, and every box and cylinder
    // measurement that the extrusion reads, so a change to any of them rebuilds the state.
    addDependency(referenceNode);
    addDependency(dxfNode.getDescriptionNode());
    addDependency(geometrieNode.getParallelepipedeNode().getLongueurNode());
    addDependency(geometrieNode.getParallelepipedeNode().getLargeurNode());
    addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
    addDependency(geometrieNode.getCylindreExterneNode().getLongueurNode());
    addDependency(geometrieNode.getCylindreExterneNode().getSecteurAngulaireNode());
    addDependency(geometrieNode.getCylindreExterneNode().getRayonExterneNode());
  }

  @Override
  protected V3DSpecimenProfileState computeState()
  {
    Repere3D reference = referenceNode.getValue();
    Geometrie geometrie = geometrieNode.getValue();
    String description = dxfNode.getDescriptionNode().getValue();

    // A null description gives a null state before the geometry is examined.
    if (description == null)
    {
      return null;
    }

    ProfileExtrusion extrusion;

    if (geometrie instanceof Parallelepipede plane)
    {
      extrusion = ProfileExtrusion.makePlane(plane.getLargeur());
    }
    else
    {
      if (geometrie instanceof CylindreExterne cylinder)
      {
        switch (cylinder.getOrientation())
        {
          case ALONG -> extrusion = ProfileExtrusion.makePlane(cylinder.getLongueur());
          // For ACROSS, the sector is converted from degrees to radians and the outer radius is
          // passed negated. Example: a 90 degree sector with radius 50 calls makeCylindrical(pi/2,
          // -50).
          case ACROSS -> extrusion = ProfileExtrusion.makeCylindrical(Math.toRadians(cylinder.getSecteurAngulaire()), -cylinder.getRayonExterne());
          // Any orientation other than ALONG or ACROSS throws UnsupportedOperationException
          // instead of returning null.
          default -> throw new UnsupportedOperationException();
        }
      }
      else return null;
    }

    return new V3DSpecimenProfileState(reference, description, extrusion);
  }

}
