/*
 * Builds the CivaVisu RayPath3D list from an IRaypathProvider, one entry per shot. The current
 * reflexion display mode picks which provider call is used for every shot. Each returned flat
 * array is read as groups of x, y, z and time, and becomes separate coordinate and time arrays. A
 * shot with no raypath gets a null entry, which keeps list positions aligned with shot indexes.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

/**
 * Node proposant une liste d'objets RayPath3D respectant le format attendu par CivaVisu. Cette classe dérive ses
 * informations d'un IRaypathProvider fournis.
 *
 */
public class SoftRaypathListNode extends AComputeListNode<RayPath3D> {

    private final IRONode<IRaypathProvider> raypathProviderNode;
    private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;

    public SoftRaypathListNode(IRONode<IRaypathProvider> raypathProviderNode, PieceParametriqueNode softSpecimenNode,
                               IRONode<EnumReflexionDisplay> reflexionDisplayNode,
                               IRONode<Integer> skipCountNode) {
        this.raypathProviderNode = raypathProviderNode;
        this.reflexionDisplayNode = reflexionDisplayNode;

        // All four inputs are registered as dependencies, including the specimen and skip count
        // nodes, which the constructor does not store.
        this.addDependency(this.raypathProviderNode);
        this.addDependency(softSpecimenNode);
        this.addDependency(reflexionDisplayNode);
        this.addDependency(skipCountNode);
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        final ObservableListCore<RayPath3D> list = new ObservableListCore<>();
        final IRaypathProvider raypathProvider = raypathProviderNode.getValue();

        if (raypathProvider != null) {
            for (int i = 0; i < raypathProvider.getShotCount(); ++i) {
                final double[] raypathLocal;

                // NONE and SPECIMEN_MIRROR share the three-argument call ending in true, and
                // RAYPATH_REFLEXION uses the two-argument call. Any other constant throws
                // UnsupportedOperationException. A null mode makes the enum switch throw
                // NullPointerException, so the display node must hold a value whenever a provider
                // is present.
                switch (reflexionDisplayNode.getValue()) {
                    case NONE:
                    case SPECIMEN_MIRROR:
                        raypathLocal = raypathProvider.getRaypath3DLocal(i, null, true);
                        break;

                    case RAYPATH_REFLEXION:
                        raypathLocal = raypathProvider.getRaypath3DLocal(i, null);
                        break;

                    default:
                        throw new UnsupportedOperationException();
                }

                if (raypathLocal != null) {
                    // Any trailing values that do not fill a group of four are dropped. For
                    // example, 12 values give 3 points.
                    final int pointCount = raypathLocal.length / 4;
                    final double[] trajectoires = new double[pointCount * 3];
                    final double[] temps = new double[pointCount];

                    for (int j = 0; j < pointCount; ++j) {
                        trajectoires[j * 3] = raypathLocal[j * 4];
                        trajectoires[j * 3 + 1] = raypathLocal[j * 4 + 1];
                        trajectoires[j * 3 + 2] = raypathLocal[j * 4 + 2];

                        temps[j] = raypathLocal[j * 4 + 3];
                    }

                    final RayPath3D rayPath3D = new RayPath3D(trajectoires, temps);

                    list.add(rayPath3D);
                } else {
                    // Keeps the list index equal to the shot index when the provider returns no
                    // array.
                    list.add(null);
                }
            }
        }

        return list;
    }

}
