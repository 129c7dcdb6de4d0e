/*
 * Compute node that turns an integer sampling period from its source node into a double scaled by
 * 1e-3, recomputed from that single dependency.
 */
package fr.pelnenia.impact.presenter.controle.tools;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * Node donnant la période d'échantillonnage d'une acquisition, multipliée par 1e-3.
 */
public class SamplingPeriodNode extends AComputeNode<Double> {

  //------------------------------------------------------------------------------------------------------------------
  private final IRONode<Integer> samplingPeriodNode;

  //------------------------------------------------------------------------------------------------------------------
  public SamplingPeriodNode(final IRONode<Integer> samplingPeriodNode) {
    super(Double.class, samplingPeriodNode);
    this.samplingPeriodNode = samplingPeriodNode;
    this.addDependency(samplingPeriodNode);
  }

  //------------------------------------------------------------------------------------------------------------------
  @Override
  protected Double computePropertyValue() {
    // The source value is unboxed in the product, so it must not be null. Example: a stored period
    // of 2500 gives 1e-3 * 2500 = 2.5.
    final Integer samplingPeriod = this.samplingPeriodNode.getValue();
    return 1e-3 * samplingPeriod;
  }

}
