/*
 * Wraps min, max and step nodes into a RangeCursorConverter. A new converter is built whenever any
 * of the three nodes changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

public class RangeCursorConverterNode extends ACursorConverterNode<Double> {
   private final IRONode<Double> minNode;
   private final IRONode<Double> maxNode;
   private final IRONode<Double> stepNode;

   public RangeCursorConverterNode(IRONode<Double> minNode, IRONode<Double> maxNode, IRONode<Double> stepNode) {
      this.minNode = minNode;
      this.maxNode = maxNode;
      this.stepNode = stepNode;

      addDependency(minNode);
      addDependency(maxNode);
      addDependency(stepNode);
   }

   @Override
   protected CursorConverter<Double> computePropertyValue() {
      // Each value is unboxed into a double, so a node holding null throws NullPointerException
      // here.
      double min = minNode.getValue();
      double max = maxNode.getValue();
      double step = stepNode.getValue();
      return new RangeCursorConverter(min, max, step);
   }

}
