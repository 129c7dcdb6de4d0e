/*
 * Supplies one straight raypath per shot of the imported laws, that is sequences × shots. Only the
 * two count nodes are dependencies, so other changes to the import node do not trigger
 * recomputation.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.StraightRaypathAccessor;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;

public class BiclRaypathsNode extends AComputeNode<RaypathContainer> {

    private final BalayageImportCivaLawsNode biclNode;

    public BiclRaypathsNode(final BalayageImportCivaLawsNode biclNode) {
        super(RaypathContainer.class);
        this.biclNode = biclNode;
        addDependency(this.biclNode.getNbSequenceNode());
        addDependency(this.biclNode.getNbTirNode());
    }

    @Override
    protected RaypathContainer computePropertyValue() {
        int ns = biclNode.getNbSequenceNode().getValue().intValue();
        int nt = biclNode.getNbTirNode().getValue().intValue();

        // Example: 4 sequences × 16 shots gives 64 raypaths. The product is an int multiplication.
        return RaypathContainer.build(new StraightRaypathAccessor(ns * nt));
    }
}
