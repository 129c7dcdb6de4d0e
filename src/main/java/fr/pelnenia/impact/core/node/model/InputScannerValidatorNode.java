/*
 * Rejects an axis input number that another axis of the same codeur node already uses. It is
 * attached to the edited axis's input node, and verify checks a proposed value against the current
 * input of every axis in the codeur's axis list.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;

public class InputScannerValidatorNode extends ExternalValidatorNode<Integer> {

    private final ACodeurNode<? extends Codeur> codeurNode;
    private final AxeCodeurNode axeCodeurNode;

    public InputScannerValidatorNode(AxeCodeurNode axeCodeurNode, ACodeurNode<? extends Codeur> codeurNode) {
        // The validator is registered on the axis's input node, so verify receives the values
        // proposed for that property.
        super(axeCodeurNode.getInputNode());
        this.codeurNode=codeurNode;
        this.axeCodeurNode=axeCodeurNode;
    }

    @Override
    public boolean verify(Integer value) {
        // A null input is accepted without any check.
        if(value==null) return true;
        int indexAxis=axeCodeurNode.getPropertyIndexNode().getValue();
        int[] inputMap=buildInputMap();
        for(int i=0;i<codeurNode.getAxeListNode().size();i++){
            // Example: with axis inputs {0, 1} and indexAxis 1, the value 0 fails because index 0
            // already uses it, while 1 passes because index 1 is the edited axis itself.
            if(inputMap[i]==value && i!=indexAxis) return false;
        }
        return true;
    }

    /**
     * Copies each axis's current input in list order, so array index i matches axis index i in the
     * loop of verify.
     */
    private int[] buildInputMap() {
        int[] usedInput=new int[codeurNode.getAxeListNode().size()];
        int i=0;
        for(AxeCodeur coder:codeurNode.getAxeListNode()){
            usedInput[i]=coder.getInput();
            i++;
        }
        return usedInput;
    }

}
