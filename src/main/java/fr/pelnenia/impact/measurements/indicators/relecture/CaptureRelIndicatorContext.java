/*
 * Wires one readback indicator into the node graph. A lazy node computes an
 * ICaptureRelIndicatorResult by running an algorithm built by algoFactory, and it depends on the
 * consign node. A support object exposes the result's value, shot and skew as nodes. An
 * invalidation trigger watches those three and copies them into the bound IndicatorNode. bind
 * registers these dependencies and fires the trigger once; unBind removes them from the same
 * nodes.
 */
package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.measurements.indicators.ACaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureAlgoFactory;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;

import java.util.Optional;

public class CaptureRelIndicatorContext extends ACaptureIndicatorContext implements ICaptureRelIndicatorContext {

  private final ILazyNode<ICaptureRelIndicatorResult> nodeAsynch;//synchronise dans le process de calcul de la valeur
  private ICaptureRelIndicatorSupport indicatorSupport;

  //il peut etre null dans le cas ou il n'y a pas besoin de dependencies
  private INode<CaptureRelIndicatorConsign> consignNode;

  private final LazyNode.LazyConsign lazyConsign;


  public CaptureRelIndicatorContext(ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager) {
    // Instance field initializers, including algoFactory and fakeAlgo, run after super and before
    // this body. The method reference therefore binds a non-null factory.
    super(manager);
    lazyConsign = new LazyNode.LazyConsign();
    lazyConsign.computeOnCreate = false;
    lazyConsign.interuptTaskInProgress = true;
    lazyConsign.invalidResult = false;
    nodeAsynch = NodeFactory.getInstance().createLazyNode(ICaptureRelIndicatorResult.class, algoFactory::buildNewAlgo, lazyConsign);
  }

  /**
   * Looks up the indicator matching the current measure identity, and lets it build its algorithm
   * from the current consign value. When no indicator is registered, fakeAlgo is used and the
   * result is null.
   */
  private final ICaptureAlgoFactory<ICaptureRelIndicatorResult> algoFactory = new ICaptureAlgoFactory<ICaptureRelIndicatorResult>() {
    @Override
    public ACaptureAlgo<ICaptureRelIndicatorResult> buildNewAlgo() {
      CaptureMeasIdentite identite = getMeasureNode().getValue();
      Optional<ICaptureIndicator> indicator = getManager().getMeasure(identite);
      if (indicator.isPresent()) {
        return indicator.get().buildRelAlgo(getMeasureConsignNode().getValue());
      } else {
        return fakeAlgo;
      }
    }
  };

  private final ACaptureAlgo<ICaptureRelIndicatorResult> fakeAlgo = new ACaptureAlgo<ICaptureRelIndicatorResult>() {
    @Override
    public ICaptureRelIndicatorResult run() throws InterruptedException {
      return null;
    }
  };

  @Override
  public final INode<CaptureRelIndicatorConsign> getMeasureConsignNode() {
    // Created on first use as an external node holding null. Reusing the same instance lets unBind
    // remove the dependency from the node that bind added it to.
    if (consignNode == null) {
      consignNode = NodeFactory.getInstance().createExternalNode(null);
    }
    return consignNode;
  }

  @Override
  public final ILazyNode<ICaptureRelIndicatorResult> getMeasureResultNode() {
    return nodeAsynch;
  }

  @Override
  public final ICaptureRelIndicatorSupport getMeasureResultSupport() {
    // Created once around nodeAsynch and then reused, so the value, shot and skew nodes removed in
    // unBind are the ones added in bind.
    if (indicatorSupport == null) {
      indicatorSupport = new CaptureRelIndicatorSupport(nodeAsynch);
    }
    return indicatorSupport;
  }

  final AMultiInvalidationTrigger invalidationTrigger = new AMultiInvalidationTrigger() {
    @Override
    protected void invalidated() {
      // With no indicator node bound, there is nothing to copy into.
      if (getIndicatorNode() == null) {
        return;
      }
      
      
      
      getIndicatorNode().getValueNode().setValue(getMeasureResultSupport().getResultValueNode().getValue());
      getIndicatorNode().getShotNode().setValue(getMeasureResultSupport().getShotValueNode().getValue());
      // A null skew is stored as 0, while a null value or shot is copied as null.
      getIndicatorNode().getSkewNode().setValue(getMeasureResultSupport().getSkewValueNode().getValue() == null ? 0 : getMeasureResultSupport().getSkewValueNode().getValue());
    }

  };

  @Override
  public void bind(IndicatorNode indicatorNode) {
    super.bind(indicatorNode);
    invalidationTrigger.addDependencies(getMeasureResultSupport().getResultValueNode());
    invalidationTrigger.addDependencies(getMeasureResultSupport().getShotValueNode());
    invalidationTrigger.addDependencies(getMeasureResultSupport().getSkewValueNode());
    // The result is cleared to null before the consign dependency is attached.
    getMeasureResultNode().setInitialInstance(null);
    getMeasureResultNode().addDependencies(getMeasureConsignNode());
    // Fires once so the indicator node reflects the current support values without waiting for a
    // change.
    invalidationTrigger.invalidate();
  }

  @Override
  public void unBind() {
    super.unBind();
    //node is destroyed => now need to detach
    getMeasureResultNode().removeDependencies(getMeasureConsignNode());
    invalidationTrigger.removeDependencies(getMeasureResultSupport().getResultValueNode());
    invalidationTrigger.removeDependencies(getMeasureResultSupport().getShotValueNode());
    invalidationTrigger.removeDependencies(getMeasureResultSupport().getSkewValueNode());
  }

}
