/*
 * Wraps start, end and period nodes into a TimeCursorConverter. A new converter is built whenever
 * any of the three nodes changes.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.TimeCursorConverter;

public class TimeCursorConverterNode extends ACursorConverterNode<Double> {
   private final IRONode<Double> startNode;
   private final IRONode<Double> endNode;
   private final IRONode<Double> periodNode;

   public TimeCursorConverterNode(IRONode<Double> startNode, IRONode<Double> endNode, IRONode<Double> periodNode) {
      this.startNode = startNode;
      this.endNode = endNode;
      this.periodNode = periodNode;

      addDependency(startNode);
      addDependency(endNode);
      addDependency(periodNode);
   }

   @Override
   protected CursorConverter<Double> computePropertyValue() {
      // Each value is unboxed into a double, so a node holding null throws NullPointerException.
      double start = startNode.getValue();
      double end = endNode.getValue();
      double period = periodNode.getValue();
      return new TimeCursorConverter(start, end, period);
   }
}
