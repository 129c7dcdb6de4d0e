/*
 * Builds a frequency-axis range converter from a time window, a sampling frequency and a
 * compression factor. It is rebuilt whenever any of its four input nodes changes, because each one
 * is registered as a dependency.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;
import fr.pelnenia.impact.presenter.controle.relecture.converter.RangeCursorConverter;

public class FrequencyCursorConverterNode extends ACursorConverterNode<Double> {
   private final IRONode<Double> startTimeNode;
   private final IRONode<Double> endTimeNode;
   private final IRONode<Double> fechNode;
   private final IRONode<Integer> compressNode;

   public FrequencyCursorConverterNode(IRONode<Double> startTimeNode, IRONode<Double> endTimeNode, IRONode<Double> fechNode,
         IRONode<Integer> compressNode) {
      this.startTimeNode = startTimeNode;
      this.endTimeNode = endTimeNode;
      this.fechNode = fechNode;
      this.compressNode = compressNode;

      addDependencies(startTimeNode);
      addDependencies(endTimeNode);
      addDependencies(fechNode);
      addDependencies(compressNode);
   }

   @Override
   protected CursorConverter<Double> computePropertyValue() {
      double start = startTimeNode.getValue();
      double end = endTimeNode.getValue();
      // The raw sampling frequency is divided by the compression factor, which gives the effective
      // rate used for both bounds and the step.
      double fech = fechNode.getValue() / compressNode.getValue();

      double lenght = end - start;
      double fMin = 1d / lenght;
      double fMax = fech / 2d;
      // Example: start 0 and end 0.5 at an effective 1000 Hz give fMin 2 and fMax 500 (the Nyquist
      // limit). About 500 samples go through FFTUtil.forceNbPowerof2, and the step is the
      // frequency divided by that result.
      double dt = fech / FFTUtil.forceNbPowerof2((int) (lenght / (1d / fech)));

      return new RangeCursorConverter(fMin, fMax, dt);
   }

}
