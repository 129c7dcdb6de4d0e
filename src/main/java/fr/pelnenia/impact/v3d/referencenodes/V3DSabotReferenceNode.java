/*
 * Builds the transform that orients the shoe frame relative to a parent reference. On a cylinder
 * whose orientation is ALONG, it first tilts by an angle taken from the inclined shoe's length,
 * its A value and the outer radius. In every case it ends with a quarter turn about Z. The
 * constructor registers each node that computeTransformation reads.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DRelativeReferenceNode;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

public class V3DSabotReferenceNode extends AV3DRelativeReferenceNode {

    private final SabotInclineNode sabotInclineNode;
    private final CylindreExterneNode cylindreNode;

    public V3DSabotReferenceNode(IActivity activity, IRONode<Repere3D> referenceNode, TransducerNode transducerNode, GeometrieNode geometrieNode) {
        super(activity, referenceNode);
        this.sabotInclineNode = transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
        this.cylindreNode = geometrieNode.getCylindreExterneNode();
        addDependency(sabotInclineNode);
        addDependency(sabotInclineNode.getLongueurNode());
        addDependency(sabotInclineNode.getANode());
        addDependency(cylindreNode);
        addDependency(cylindreNode.getRayonExterneNode());
        addDependency(cylindreNode.getOrientationNode());
    }

    @Override
    protected Transformation3D computeTransformation() {
        Transformation3D transform = Transformation3D.identity();
        
        if (sabotInclineNode.getValue() != null && cylindreNode.getValue() != null && cylindreNode.getOrientationNode().getValue() == EnumOrientation.ALONG) {
            double l = sabotInclineNode.getLongueurNode().getValue();
            double a = sabotInclineNode.getANode().getValue();
            double r = cylindreNode.getRayonExterneNode().getValue();
            // The sine of the tilt is the offset of A from the shoe's mid-length divided by the
            // radius: l=40, a=30, r=100 gives asin(0.1) ≈ 0.1002 rad, and a=20 gives no tilt. When
            // |a - l/2| exceeds r, Math.asin returns NaN.
            double da = Math.asin((a - (l / 2.)) / r);
            transform = transform.mult(Transformation3D.rotation(Direction3D.DY.inv(), da));
        }
        
        // The -π/2 turn about Z is applied whether or not the tilt branch ran, so a flat or
        // non-ALONG piece still gets it.
        return transform.mult(Transformation3D.rotation(Direction3D.DZ, -Math.PI/2.));
    }

}
