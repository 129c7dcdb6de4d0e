/*
 * Converts each shot of the IRaypathProvider into a RayPath3D for CivaVisu. For each shot index it
 * fetches a flat local raypath array and splits its interleaved groups of four doubles into a
 * coordinate array and a time array, then appends the result in shot order. A null provider gives
 * an empty list.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;

/**
 * Node proposant une liste d'objets RayPath3D respectant le format attendu par CivaVisu. Cette classe dérive ses
 * informations d'un IRaypathProvider fournis.
 *
 */
public class SoftRaypathDirectListNode extends AComputeListNode<RayPath3D> {

    private final IRONode<IRaypathProvider> raypathProviderNode;
    private final PieceParametriqueNode softSpecimenNode;

    public SoftRaypathDirectListNode(IRONode<IRaypathProvider> raypathProviderNode,
                                     PieceParametriqueNode softSpecimenNode) {
        this.raypathProviderNode = raypathProviderNode;
        this.softSpecimenNode = softSpecimenNode;

        this.addDependencies(this.raypathProviderNode);
        this.addDependencies(this.softSpecimenNode);
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        final ObservableListCore<RayPath3D> list = new ObservableListCore<>();
        final IRaypathProvider raypathProvider = raypathProviderNode.getValue();

        if (raypathProvider != null) {
            for (int i = 0; i < raypathProvider.getShotCount(); ++i) {
                final double[] raypathLocal = raypathProvider.getRaypath3DLocal(i, null, true);

                if (raypathLocal != null) {
                    // Integer division keeps only whole groups of four values. For example, a
                    // 10-value array gives 2 points, so 6 coordinates and 2 times, and the last
                    // two values are ignored.
                    final int pointCount = raypathLocal.length / 4;
                    final double[] trajectoires = new double[pointCount * 3];
                    final double[] temps = new double[pointCount];

                    for (int j = 0; j < pointCount; ++j) {
                        // Point j reads x, y and z from offsets 4j to 4j+2 and writes them to
                        // offsets 3j to 3j+2. Its time comes from offset 4j+3.
                        trajectoires[j * 3] = raypathLocal[j * 4];
                        trajectoires[j * 3 + 1] = raypathLocal[j * 4 + 1];
                        trajectoires[j * 3 + 2] = raypathLocal[j * 4 + 2];

                        temps[j] = raypathLocal[j * 4 + 3];
                    }

                    final RayPath3D rayPath3D = new RayPath3D(trajectoires, temps);

                    list.add(rayPath3D);
                } else {
                    // A shot without a raypath still takes a slot, holding null, so later entries
                    // stay at their shot index.
                    list.add(null);
                }
            }
        }

        return list;
    }

}
