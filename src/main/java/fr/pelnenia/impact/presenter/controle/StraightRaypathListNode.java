/*
 * Provides a list of placeholder straight raypaths for CivaVisu, one per index. The list length
 * comes from a size node, which is one of three things: the transducer's element count (doubled
 * for TRL transducers), the product of imported shot and sequence counts, or a caller-supplied
 * integer node. Each entry is built on demand from its index alone, with no geometry, material or
 * speed involved.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Node permertant de proposé une représentation simplifier des raypaths pour CivaVisu pour la définissions des
 * LC ou de la pièce lorsque aucune information spécifique n'est donné.
 */
public class StraightRaypathListNode extends AListRONode<RayPath3D> {

    public StraightRaypathListNode(TransducerNode transducerNode) {
        this(createElementarySizeNode(transducerNode));

        // The size node is created inside this class, so once the delegating constructor has set
        // it, it is also passed to addToInternal. The constructor that takes a size node does not
        // make that call.
        this.addToInternal(this.getSizeNode());
    }

    public StraightRaypathListNode(BalayageImportCivaLawsNode biclNode) {
        this(createImportedSizeNode(biclNode));

        this.addToInternal(this.getSizeNode());
    }

    public StraightRaypathListNode(IRONode<Integer> sizeNode) {
        super(sizeNode);
    }

    @Override
    protected RayPath3D computeValueAt(int index) {
        // Index 2, for example, gives a segment from (2, 0, 0) to (2, 0, 100000) with times 0 and
        // 100000. The index acts as the x position.
        final double[] trajectories = {index, 0.0, 0.0, index, 0.0, 100000.0};
        final double[] times = {0.0, 100000.0};

        return new RayPath3D(trajectories, times);
    }

    @SuppressWarnings("AnonymousInnerClassMayBeStatic")
    private static IRONode<Integer> createElementarySizeNode(TransducerNode transducerNode) {
        return new AComputeNode<Integer>(Integer.class) {
            {
                // The dependencies are the linear element count and both matrix element counts.
                // The count itself is computed from the whole transducer value by
                // computeNbElements.
                this.addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());

                this.addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
                this.addDependency(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
            }

            @Override
            protected Integer computePropertyValue() {
                // For a TRL transducer with 16 computed elements, the list gets 32 entries.
                if(ImpactTools.isTRL(transducerNode.getValue())) {
                    // dans le cas des TRL il faut émettre et recevoir = double
                    return 2 * ImpactTools.computeNbElements(transducerNode.getValue());
                } else {
                    return ImpactTools.computeNbElements(transducerNode.getValue());
                }
            }
        };
    }

    @SuppressWarnings("AnonymousInnerClassMayBeStatic")
    private static IRONode<Integer> createImportedSizeNode(BalayageImportCivaLawsNode biclNode) {
        return new AComputeNode<Integer>(Integer.class) {
            {
                this.addDependency(biclNode.getNbTirNode());
                this.addDependency(biclNode.getNbSequenceNode());
            }

            @Override
            protected Integer computePropertyValue() {
                final Integer nbTir = biclNode.getNbTirNode().getValue();
                final Integer nbSeq = biclNode.getNbSequenceNode().getValue();

                // If either count is null, the size is null instead of failing on unboxing.
                // Otherwise, 4 shots and 3 sequences, for example, give 12 entries.
                if(null != nbTir && null != nbSeq) {
                    return nbTir * nbSeq;
                } else {
                    return null;
                }
            }
        };
    }
}
