/*
 * Turns a curve algorithm result and a reference frame into a V3DCurveState: the abscissae become
 * points along the X axis joined by one polyline, and the values are carried in the state. Both
 * input nodes are registered as dependencies, and computeState is the full rebuild path.
 * updateValues lets the owning view replace only the values when the abscissae are unchanged.
 */
package fr.pelnenia.impact.imagerie.v3d.curve;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.atfmscan.Curve3DAlgoResult;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DCurveState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import java.util.Arrays;

/**
 * Nœud d'état utilisé pour modéliser la courbe
 *
 */
public class V3DProfileCurveStateNode extends AV3DImpactStateNode<V3DCurveState> {

    private final IV3DReferenceNode referenceNode;
    private final IRONode<Curve3DAlgoResult> algoResultNode;

    /**
     * The registerer goes to the base class; the reference and result nodes are kept to be read in
     * computeState.
     */
    public V3DProfileCurveStateNode(IActivity activity, IV3DImpactContext context, IV3DReferenceNode referenceNode, Registerer<IV3DStateNode<?>> stateNodeRegisterer, IRONode<Curve3DAlgoResult> algoResultNode) {
        super(activity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        this.algoResultNode = algoResultNode;
        addDependency(referenceNode);
        addDependency(algoResultNode);

    }

    /**
     * Met à jour certaines valeurs de la courbe
     *
     * @param values les nouvelles valeurs
     */
    public void updateValues(double[] values) {
        // Does nothing when the node is closed or no state exists yet; otherwise the new state is
        // derived from the current one, which keeps the reference and geometry as they were.
        V3DCurveState state = getState();
        if (!isClosed() && (state != null)) {
            changeCurrentState(state.createStateWithUpdatedValues(values));
        }

    }

    @Override
    protected V3DCurveState computeState() {
        Repere3D reference = referenceNode.getValue();
        Curve3DAlgoResult algoResult = algoResultNode.getValue();
        // Returns null until both a reference frame and a result are available. Example: abscissae
        // {0, 2.5, 5} with size 3 give the points (0,0,0), (2.5,0,0) and (5,0,0) and the single
        // line {0,1,2}.
        if ((reference != null) && (algoResult != null)) {
            double[] abscisses = algoResult.getAbscisses();
            double[] values = algoResult.getValues();
            int size = algoResult.getSize();

            // Création de la géométrie
            Point3D[] points = new Point3D[size];
            int[][] lines = new int[1][size];
            // Only the first size entries of abscissae are read, so the array must hold at least
            // that many.
            for (int i = 0; i < size; i++) {
                points[i] = new Point3D(abscisses[i], 0, 0);
                lines[0][i] = i;
            }
            // Only points and lines are given: there are no scalars, texture coordinates or
            // polygons.
            Geometry3D geometry = new Geometry3D(points, null, null, lines, null);
            
            // Génération des normales, toutes à +Z
            Vecteur3D[] normals = new Vecteur3D[size];
            // Every point shares the same +Z normal instance.
            Arrays.fill(normals, Vecteur3D.VZ);

            // Création de la courbe
            return new V3DCurveState(
                    reference,
                    geometry,
                    normals,
                    values);
        } else {
            return null;
        }

    
    }

}
