/*
 * Merges several converter nodes into one range, from the smallest min to the largest max of their
 * current values, with a fixed step of 0.1. Example: sub-ranges [2, 5] and [-1, 3] give [-1, 5].
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

import java.util.List;

public class MergedCursorConverterNode extends ACursorConverterNode<Double> {

   private final List<ICursorConverterNode<Double>> subConverterNodes;

   public MergedCursorConverterNode(List<ICursorConverterNode<Double>> subDepthCursorConverterNodeList) {
      this.subConverterNodes = subDepthCursorConverterNodeList;
      addDependencies(subDepthCursorConverterNodeList);
   }

   @Override
   protected RangeCursorConverter computePropertyValue() {
      double min = Double.POSITIVE_INFINITY;
      double max = Double.NEGATIVE_INFINITY;

      for (ICursorConverterNode<Double> subConverterNode : subConverterNodes) {
         CursorConverter<Double> subConverter = subConverterNode.getValue();
         min = Math.min(min, subConverter.getMin());
         max = Math.max(max, subConverter.getMax());
      }

      // An empty list, or sub-ranges that are all unbounded, leaves a bound infinite, and the
      // result is then null, so callers must handle null.
      if (Double.isFinite(min) && Double.isFinite(max)) {
         return new RangeCursorConverter(min, max, 0.1);
      } else {
         return null;
      }
   }

}
