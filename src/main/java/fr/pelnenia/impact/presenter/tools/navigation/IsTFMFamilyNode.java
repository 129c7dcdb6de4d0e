/*
 * Computed boolean node that is true when the rafale's value passes ImpactTools.isBalayageFTP or
 * isBalayageATFM, and false when that value is null.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.util.ImpactTools;

public class IsTFMFamilyNode extends AComputeNode<Boolean> {
    private final RafaleNode rafaleNode;

    public IsTFMFamilyNode(RafaleNode rafaleNode) {
        super(Boolean.class);

        this.rafaleNode = rafaleNode;

        addDependency(rafaleNode);
        // The balayage node reached through the rafale's calibration chain is a dependency as
        // well, alongside the rafale node itself.
        addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
    }

    @Override
    protected Boolean computePropertyValue() {
        // A null rafale gives false instead of being passed to ImpactTools.
        if(rafaleNode.getValue() == null) {
            return false;
        }
        return ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue());
    }
}
