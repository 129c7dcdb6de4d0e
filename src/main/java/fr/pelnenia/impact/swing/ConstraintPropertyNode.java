/*
 * Boolean node that is true only while none of its registered constraint nodes holds false.
 */
package fr.pelnenia.impact.swing;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.util.ArrayList;
import java.util.List;

class ConstraintPropertyNode extends AComputeNode<Boolean> {

    private final List<IRONode<Boolean>> constraintNodeList = new ArrayList<IRONode<Boolean>>();

    //-------------------------------------CONSTRUCTEURS----------------------------------------

    public ConstraintPropertyNode() {
        super(Boolean.class);

    }

    //------------------------------------METHODES PUBLIQUES--------------------------------
    @Override
    protected Boolean computePropertyValue() {
        // Starts at true, so an empty list gives true; null values are skipped and the loop stops
        // at the first false, so for [true, null, false, true] it reads true, skips null, hits
        // false and returns false without reading the last node.
        boolean result = true;
        for (IRONode<Boolean> node : constraintNodeList) {
            if (node.getValue() != null) {
                result = result && node.getValue();
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    public void addContraintDependencyNode(IRONode<Boolean> constraintNode) {
        this.constraintNodeList.add(constraintNode);
        addDependency(constraintNode);
        invalidate();
    }
}
