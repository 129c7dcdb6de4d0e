package fr.pelnenia.impact.presenter.tools.navigation.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.tools.navigation.converter.RangeToEndConverter;

/**
 * A node containing a RangeToEndConverter.
 * The converter is recomputed whenever the start node changes.
 * 
 */
public class RangeToEndConverterNode extends AComputeNode<RangeToEndConverter>{

    private final IRONode<Double> startNode;

    
    /**
     * Constructs an instance.
     *
     * @param startNode the offset of the converter.
     */
    public RangeToEndConverterNode(IRONode<Double> startNode) {
        super(RangeToEndConverter.class);
        this.startNode = startNode;
        // Registering the start node as a dependency is what triggers recomputation; without it
        // the converter would keep its first offset.
        addDependency(startNode);
    }

    /**
     * Constructs an instance.
     *
     * @param startNode the offset of the converter.
     * @param activity the activity to see the state
     */
    public RangeToEndConverterNode(IRONode<Double> startNode, IActivity activity) {
        super(RangeToEndConverter.class, activity);
        this.startNode = startNode;
        addDependency(startNode);
    }

    @Override
    protected RangeToEndConverter computePropertyValue() {
      // A new converter is built on each recompute, taking whatever value the start node holds at
      // that moment.
      return new RangeToEndConverter(this.startNode.getValue());
    }
   

}
