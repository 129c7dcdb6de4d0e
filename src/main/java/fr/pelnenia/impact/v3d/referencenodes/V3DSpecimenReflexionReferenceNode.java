/*
 * Gives the frame of the n-th reflection of the specimen. It applies a shift along Z by a multiple
 * of the thickness, plus a Z mirror for odd indices, to the absolute frame.
 */
package fr.pelnenia.impact.v3d.referencenodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.v3d.referencenodes.base.AV3DReferenceNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class V3DSpecimenReflexionReferenceNode extends AV3DReferenceNode {

    private final int reflexionIndex;
    private final IRONode<Double> thicknessNode;

    public V3DSpecimenReflexionReferenceNode(IActivity activity, int reflexionIndex, GeometrieNode geometrieNode) {
        super(activity);
        this.reflexionIndex = reflexionIndex;
        this.thicknessNode = geometrieNode.getEpaisseurNode();

        addDependency(thicknessNode);
    }

    @Override
    protected Repere3D computeReference() {
        double thickness = thicknessNode.getValue();
        Transformation3D transform = Transformation3D.identity();

        // Even indices keep their own multiple and no mirror, while odd ones round up and flip: 0
        // gives 0·t with s=1, 1 gives 2·t with s=-1, 2 gives 2·t with s=1, and 3 gives 4·t with
        // s=-1. A negative odd index has remainder -1 in Java and takes the odd branch.
        int z = reflexionIndex % 2 == 0 ? reflexionIndex : reflexionIndex + 1;
        int s = reflexionIndex % 2 == 0 ? 1 : -1;

        transform = transform.mult(Transformation3D.translation(new Vecteur3D(0., 0., z * thickness)));
        transform = transform.mult(Transformation3D.scale(1., 1., s));

        return Repere3D.ABSOLU.transformer(transform);
    }

}
