package fr.pelnenia.xtools.dn;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.util.data.MutableValue;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchComputeValueFromAsynchValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.AAsynchComputeValueOnCollectionNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.AROAsynchComputeValueFromROAsynchValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusListener;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.SwingUtilities;

/**
 *
 * <b>DESCRIPTION:</b> This class contains all static methods and classes that
 * have been implemented in the <i>data node</i> package to deal with specific
 * processing.
 */
public final class DnUtilities {
  /**
   * The product 2 * 1000 * 1000 * 1000 is evaluated in int and exceeds Integer.MAX_VALUE, so it
   * wraps to -294967296 before the widening to long; estimateComputationDuration divides by this
   * value.
   */
  private static final long OPERATION_COUNT_PER_SEC = 2 * 1000 * 1000 * 1000;

  /**
   * Delay in milliseconds, exposed only through getDurationUntilDisplayProgress.
   */
  private static final int DURATION_UNTIL_DISPLAY_PROGRESS = 3000;

  /**
   * The _FOLLOWING_REF modes also compare the referenced node of any IGetRefValueNode operand when
   * the direct comparison fails.
   */
  public enum ENodeComparisonMode {
    EQUALS, IDENTITY, EQUALS_FOLLOWING_REF, IDENTITY_FOLLOWING_REF;
  }

  private DnUtilities() {
    throw new UnsupportedOperationException();
  }

  public static int getDurationUntilDisplayProgress() {
    return DURATION_UNTIL_DISPLAY_PROGRESS;
  }

  public static interface IComputeValueFromValue<SrcValue, DstValue> {
    double getEstimatedComputationDurationSec();

    DstValue computeValue(SrcValue value);
  }

  public static abstract class AComputeValueFromValue<SrcValue, DstValue>
      implements IComputeValueFromValue<SrcValue, DstValue> {
    @Override
    public double getEstimatedComputationDurationSec() {
      // 5e-10 seconds matches one operation at two billion operations per second.
      return 5e-10;
    }

    @Override
    public abstract DstValue computeValue(SrcValue value);
  }

  public static interface IAsynchValueNodeAdapter<SrcValue, DstValue> {
    double getEstimatedDstComputationDurationSec();

    DstValue computeDstValue(SrcValue srcValue);

    double getEstimatedSrcComputationDurationSec();

    SrcValue computeSrcValue(DstValue dstValue);
  }

  public static abstract class AAsynchValueNodeAdapter<SrcValue, DstValue>
      implements IAsynchValueNodeAdapter<SrcValue, DstValue> {
    @Override
    public double getEstimatedDstComputationDurationSec() {
      return 5e-10;
    }

    @Override
    public double getEstimatedSrcComputationDurationSec() {
      return 5e-10;
    }

    @Override
    public abstract DstValue computeDstValue(SrcValue srcValue);

    @Override
    public abstract SrcValue computeSrcValue(DstValue dstValue);
  }

  public static interface IComputeValueFromCollection<SrcValue, DstValue> {
    double getEstimatedDstComputationDurationSec();

    DstValue computeValue(List<SrcValue> values);
  }

  public static abstract class AComputeValueFromCollection<SrcValue, DstValue>
      implements IComputeValueFromCollection<SrcValue, DstValue> {
    @Override
    public double getEstimatedDstComputationDurationSec() {
      // Collection computations report no estimated cost unless overridden.
      return 0.0d; // we estimate the default computation duration at 0ms.
    }

    @Override
    public abstract DstValue computeValue(List<SrcValue> values);
  }

  /**
   * Returns a copy when one can be obtained and the original otherwise, so callers must not rely
   * on getting a distinct object. Null gives null.
   */
  public static <T> T tryClone(T orig) {
    T res;

    if (orig == null) {
      res = null;
    } else if (!orig.getClass().isArray()) {
      if (orig instanceof Cloneable) {
        // I know that's ugly code, but this should be only way to proceed any
        // kind of clonable object
        try {
          // getMethod finds only a public clone, so a Cloneable class that keeps clone protected
          // falls through to the catch and returns the original.
          Method method = orig.getClass().getMethod("clone");
          @SuppressWarnings("unchecked")
          // Java language doesn't permit to cast the result type of the method
          // clone because it's generic type is removed at compile time (because
          // of the type erasure). Fortunately, the implementor was warned about
          // the risk and must ensure that the returned result has the same type
          // as the sample of the clone method.
          T resultOfClone = (T) method.invoke(orig);
          res = resultOfClone;
        } catch (SecurityException | IllegalArgumentException | NoSuchMethodException |
            IllegalAccessException | InvocationTargetException e) {
          res = orig;
        }
      } else {
        res = orig;
      }
    } else { // arrays are cloned according to their component type
      // Object arrays are copied deeply by cloning every element recursively; nested arrays are
      // copied at every level.
      if (orig instanceof Object[]) {
        Object[] cl = ((Object[]) orig).clone();
        for (int i = 0; i < cl.length; i++) {
          cl[i] = tryClone(cl[i]);
        }
        @SuppressWarnings("unchecked")
        T result = (T) cl;
        res = result;
      } else if (orig instanceof double[]) {
        @SuppressWarnings("unchecked")
        T result = (T) ((double[]) orig).clone();
        res = result;
      } else if (orig instanceof float[]) {
        @SuppressWarnings("unchecked")
        T result = (T) ((float[]) orig).clone();
        res = result;
      } else if (orig instanceof int[]) {
        @SuppressWarnings("unchecked")
        T result = (T) ((int[]) orig).clone();
        res = result;
      } else if (orig instanceof boolean[]) {
        @SuppressWarnings("unchecked")
        T result = (T) ((boolean[]) orig).clone();
        res = result;
      } else {
        res = orig;
      }
    }

    return res;
  }

  public static boolean isEquals(Integer o1, Integer o2) {
    boolean res;

    // Reference comparison first, so two nulls or the same boxed instance are equal without
    // calling equals.
    if (o1 == o2) {
      res = true;
    } else if (o1 == null) {
      res = false;
    } else { // o1 is not null in this case by construction
      res = o1.equals(o2);
    }

    return res;
  }

  /**
   * Arrays are compared by content, Object arrays deeply, and only for the component types listed;
   * a long, short, byte or char array equals only itself.
   */
  public static <T> boolean isEquals(T o1, T o2) {
    boolean res;

    if (o1 == o2) {
      res = true;
    } else if (o1 == null) { // o2 is not null in this case by construction
      res = false;
    } else if (!o1.getClass().isArray()) {
      // o1 is not null in this case by construction
      res = o1.equals(o2);
    } else if (o1 instanceof Object[]) {
      if (o2 instanceof Object[]) {
        res = Arrays.deepEquals((Object[]) o1, (Object[]) o2);
      } else {
        res = false;
      }
    } else if (o1 instanceof double[]) {
      if (o2 instanceof double[]) {
        res = Arrays.equals((double[]) o1, (double[]) o2);
      } else {
        res = false;
      }
    } else if (o1 instanceof float[]) {
      if (o2 instanceof float[]) {
        res = Arrays.equals((float[]) o1, (float[]) o2);
      } else {
        res = false;
      }
    } else if (o1 instanceof int[]) {
      if (o2 instanceof int[]) {
        res = Arrays.equals((int[]) o1, (int[]) o2);
      } else {
        res = false;
      }
    } else if (o1 instanceof boolean[]) {
      if (o2 instanceof boolean[]) {
        res = Arrays.equals((boolean[]) o1, (boolean[]) o2);
      } else {
        res = false;
      }
    } else {
      // o1 is not a known instance of array and o2 is null or non null. We
      // can't quantify o1 and o2 equalities, so we may say that the result is
      // false.
      res = false;
    }

    return res;
  }

  /**
   * Return the computation result of the instance of {@link IAsynchValuedInstance}. this method
   * needs that the passed <i>progressModel</i> manages all progression status.<br>
   * <br>
   * <b>CAUTION:</b><br>
   * <br>
   * This method is synchronous (the result is returned only when the computation has ended) and it
   * can be interrupted (i.e. the current thread and caller thread).
   *
   * @param asynchInstance the instance you want the asynchronous value.
   *
   * @param progressModel the progress status model used to backward the current status of
   *        computation to higher level. This parameter can't be null.
   *
   * @return the result of the computation.
   *
   * @throws InterruptedException when the calling thread has been interrupted before the end of the
   *         computation.
   */
  public static <V> V getValueFromAsynchInstance(IAsynchValuedInstance<V> asynchInstance,
      IProgressStatusModel progressModel) throws InterruptedException {
    V res;

    if (asynchInstance == null) {
      throw new IllegalArgumentException("asynchInstance can't be null.");
    }
    if (progressModel == null) {
      throw new IllegalArgumentException("progressModel can't be null.");
    }

    // Long.MAX_VALUE is passed but unused because unlimited is true and the latch waits without a
    // deadline, so no TimeoutException can come.
    try {
      res = internalGetValueFromAsynchInstance(asynchInstance, progressModel,
          true, Long.MAX_VALUE, TimeUnit.MILLISECONDS);
    } catch (TimeoutException e) {
      throw new UnsupportedOperationException(e);
    }

    return res;
  }

  /**
   * Return the computation result of the instance of {@link IAsynchValuedInstance}. This method
   * needs that the passed <i>progressModel</i> manages all progression status. When called outside
   * the Event Dispatch Thread, the wait stops after the <i>timeout</i> delay.<br>
   * The program may also be stopped by the calling thread.<br>
   * <br>
   * <b>CAUTION:</b><br>
   * <br>
   * This method is synchronous and it can be interrupted (i.e. the current thread and caller
   * thread).
   *
   * @param asynchInstance the instance you want the asynchronous value.
   *
   * @param progressModel the progress status model used to backward the current status of
   *        computation to higher level. This parameter can't be null.
   *
   * @return the result of the computation.
   *
   * @throws InterruptedException when the calling thread has been interrupted before the end of the
   *         computation.
   */
  public static <V> V getValueFromAsynchInstance(IAsynchValuedInstance<V> asynchInstance,
      IProgressStatusModel progressModel, long timeout, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
    V res;

    if (asynchInstance == null) {
      throw new IllegalArgumentException("asynchInstance can't be null.");
    }
    if (progressModel == null) {
      throw new IllegalArgumentException("progressModel can't be null.");
    }

    // With unlimited false a timeout ends the wait with a TimeoutException and cancels the
    // computation.
    boolean unlimited = false;
    res = internalGetValueFromAsynchInstance(asynchInstance, progressModel,
        unlimited, timeout, timeUnit);

    return res;
  }

  /**
   * Waits for the asynchronous value, using a secondary loop when called from the Event Dispatch
   * Thread and a latch otherwise.
   */
  private static <V> V internalGetValueFromAsynchInstance(
      IAsynchValuedInstance<V> asynchInstance,
      IProgressStatusModel progressModel,
      boolean unlimited,
      long timeout, TimeUnit timeUnit)
          throws InterruptedException, TimeoutException {
    assert asynchInstance != null;
    assert (progressModel != null);
    assert (timeUnit != null);

    MutableValue<V> mutableRes = new MutableValue<>();
    MutableValue<IResultCallback.EnumResultStatus> mutableResultStatus = new MutableValue<>();
    MutableValue<Future<V>> mutableFuture = new MutableValue<>();

    try {
      SecondaryLoop secondaryLoop;
      CountDownLatch computeCountDownLatch;

      // On the EDT a latch would deadlock because the posted runnable could never run, so a
      // secondary loop keeps dispatching events while waiting.
      if (SwingUtilities.isEventDispatchThread()) { // Delegate to SecondaryLoop
        secondaryLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        computeCountDownLatch = null;
      } else { // Delegate to CountDownLatch
        computeCountDownLatch = new CountDownLatch(1);
        secondaryLoop = null;
      }

      // The future is published under the lock on mutableFuture because the interrupt handler
      // reads it from another EDT runnable.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          Future<V> future = asynchInstance.getAsynchValue(
              progressModel,
              new IResultCallback<V>() {
                @Override
                public void valueComputed(
                    V value, EnumResultStatus resultStatus,
                    IAsynchValuedInstance<V> valuedInstance) {

                  mutableRes.setValue(value);
                  mutableResultStatus.setValue(resultStatus);
                  if (secondaryLoop != null) {
                    secondaryLoop.exit();
                  } else {
                    assert computeCountDownLatch != null;
                    computeCountDownLatch.countDown();
                  }
                }
              });
          synchronized (mutableFuture) {
            mutableFuture.setValue(future);
          }
        }
      });

      if (secondaryLoop != null) {
        // The SecondaryLoop is created only when running in the EDT, so events keep being
        // dispatched while waiting.
        secondaryLoop.enter();
      } else {
        if (unlimited) {
          computeCountDownLatch.await();
        } else if (! computeCountDownLatch.await(timeout, timeUnit)) {
          throw new TimeoutException();
        }
      }
    } catch (InterruptedException | TimeoutException e) {
      // Cancellation is posted to the EDT after the request runnable, so by then the future has
      // been stored; the interrupt or timeout is rethrown to the caller.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          Future<V> future;
          synchronized (mutableFuture) {
            future = mutableFuture.getValue();
          }
          assert future != null;
          future.cancel(true);
        }
      });
      throw e;
    } catch (Exception e) {
      // Any other failure, such as an exception from the toolkit, is wrapped as unchecked.
      throw new UnsupportedOperationException(e);
    }

    // A computation reported as INTERRUPTED is turned into an InterruptedException even if the
    // caller was not interrupted.
    if (mutableResultStatus.getValue() == IResultCallback.EnumResultStatus.INTERRUPTED) {
      throw new InterruptedException();
    }

    return mutableRes.getValue();
  }

  /**
   * Return an {@link IInProgressValue} object which describes the current computation state. If the
   * result is ready then the computation is finished else the computation is not finished.
   *
   * @param asynchInstance the instance you want the asynchronous value.
   *
   * @return an instance of {@link IInProgressValue} that describes the current computation state.
   */
  public static <V> IInProgressValue<V> tryGetValue(IAsynchValuedInstance<V> asynchInstance) {
    if (asynchInstance == null) {
      throw new IllegalArgumentException("asynchInstance can't be null.");
    }
    assert SwingUtilities.isEventDispatchThread();

    final MutableValue<V> mutableRes = new MutableValue<>();
    final MutableValue<IResultCallback.EnumResultStatus> mutableResultStatus = new MutableValue<>();

    IProgressStatusModel progressStatusModel = new DefaultProgressStatusModel();
    Future<V> future = asynchInstance.getAsynchValue(
        progressStatusModel, new IResultCallback<V>() {
      @Override
      public void valueComputed(
          V value, EnumResultStatus resultStatus,
          IAsynchValuedInstance<V> vinstance) {

        mutableRes.setValue(value);
        mutableResultStatus.setValue(resultStatus);
      }
    });

    future.cancel(true);

    return new InProgressValue<>(
        progressStatusModel.getStatus(),
        progressStatusModel.getProgress(),
        mutableRes.getValue());
  }

  /**
   * Build a new derived value that manages a new object {@link IAsynchValuedInstance} which is the
   * computation result of the instance held by <i>valueNode</i>.
   *
   * @param valueNode is the reference value.
   *
   * @param computeValue is the computation that has to be applied on the reference value.
   *
   * @param subNodeName the name that we need to give to the derived value.
   *
   * @return the reference of the new derived value.
   */
  public static <SrcValue, DstValue> IROValueNode<IAsynchValuedInstance<DstValue>> buildROAsynchDerivedValueNode(
      IROValueNode<IAsynchValuedInstance<SrcValue>> valueNode,
      final IComputeValueFromValue<SrcValue, DstValue> computeValue,
      String subNodeName) {
    if (valueNode == null) {
      throw new IllegalArgumentException("valueNode can't be null.");
    }
    if (computeValue == null) {
      throw new IllegalArgumentException("computeValue can't be null.");
    }
    if (subNodeName == null) {
      throw new IllegalArgumentException("subNodeName can't be null.");
    }
    // The anonymous node delegates the duration estimate and the computation to computeValue on
    // each use.
    return new AROAsynchComputeValueFromROAsynchValueNode<SrcValue, DstValue>(
        valueNode, subNodeName) {
      @Override
      protected double getEstimatedComputationDurationSec() {
        return computeValue.getEstimatedComputationDurationSec();
      }

      @Override
      protected DstValue computeValue(SrcValue value) {
        return computeValue.computeValue(value);
      }
    };
  }

  /**
   * Build a new derived value that manages a new object {@link IAsynchValuedInstance} which is the
   * computation result of the application of <i>computeValue</i> on the list of values managed by
   * the collection <i>valueNodes</i>.
   *
   * @param valueNodes the nodes whose contains the reference states of the new instance of
   *        {@link IAsynchValuedInstance}.
   *
   * @param computeValue the computation that has to be applied on the reference values.
   *
   * @param subNodeName the name that we need to give to the derived value.
   *
   * @return the reference of the new derived value.
   */
  public static <SrcValue, DstValue> IROValueNode<IAsynchValuedInstance<DstValue>> buildROAsynchDerivedValueNode(
      List<IROValueNode<IAsynchValuedInstance<SrcValue>>> valueNodes,
      final IComputeValueFromCollection<SrcValue, DstValue> computeValue,
      String subNodeName) {
    if (valueNodes == null) {
      throw new IllegalArgumentException("valueNodes can't be null.");
    }
    // Null elements are rejected here rather than at computation time.
    ConditionUtil.checkDoNotContainNullValue(valueNodes, "valueNodes");
    if (computeValue == null) {
      throw new IllegalArgumentException("computeValue can't be null.");
    }
    if (subNodeName == null) {
      throw new IllegalArgumentException("subNodeName can't be null.");
    }
    return new AAsynchComputeValueOnCollectionNode<SrcValue, DstValue>(
        valueNodes, subNodeName) {
      @Override
      protected double getEstimatedComputationDurationSec() {
        return computeValue.getEstimatedDstComputationDurationSec();
      }

      @Override
      protected DstValue computeValue(List<SrcValue> listValue) {
        return computeValue.computeValue(listValue);
      }
    };
  }

  /**
   * Build a new derived value that manages a new object {@link IAsynchValuedInstance}.
   *
   * @param valueNode the natural node that contains the source value.
   *
   * @param asynchValueNodeAdapter the functions that define the transformations required to build
   *        the derived value.
   *
   * @param subNodeName the name of the derived value.
   *
   * @return the reference of the new derived instance.
   */
  public static <SrcValue, DstValue> IROValueNode<IAsynchValuedInstance<DstValue>> buildAsynchDerivedValueNode(
      IValueNode<IAsynchValuedInstance<SrcValue>> valueNode,
      final IAsynchValueNodeAdapter<SrcValue, DstValue> asynchValueNodeAdapter,
      String subNodeName) {
    if (valueNode == null) {
      throw new IllegalArgumentException("valueNode can't be null.");
    }
    if (asynchValueNodeAdapter == null) {
      throw new IllegalArgumentException("asynchValueNodeAdapter can't be null.");
    }
    if (subNodeName == null) {
      throw new IllegalArgumentException("subNodeName can't be null.");
    }
    // Both directions of the adapter are delegated, so the derived node can write back to the
    // source node through computeSrcValue.
    return new AAsynchComputeValueFromAsynchValueNode<SrcValue, DstValue>(
        valueNode, subNodeName) {
      @Override
      protected double getEstimatedDstComputationDurationSec() {
        return asynchValueNodeAdapter.getEstimatedDstComputationDurationSec();
      }

      @Override
      protected DstValue computeDstValue(SrcValue value) {
        return asynchValueNodeAdapter.computeDstValue(value);
      }

      @Override
      protected double getEstimatedSrcComputationDurationSec() {
        return asynchValueNodeAdapter.getEstimatedSrcComputationDurationSec();
      }

      @Override
      protected SrcValue computeSrcValue(DstValue value) {
        return asynchValueNodeAdapter.computeSrcValue(value);
      }
    };
  }

  /**
   * Provide a quick estimation of a number of operations requested by a computation process.
   *
   * @param operationCount the number of operations.
   *
   * @return the estimated duration in second, during which the computation process should take
   *         place.
   */
  public static double estimateComputationDuration(long operationCount) {
    // A positive operation count yields a negative duration because the divisor is negative, and
    // zero yields 0.0.
    return operationCount / (double) OPERATION_COUNT_PER_SEC;
  }

  /**
   * This method forces the computation of all instances of {@link IAsynchValuedInstance} that are
   * listed in the collection <i>colValuedInstance</i>.
   *
   * @param colValuedInstance the collection of instances of {@link IAsynchValuedInstance} whose
   *        computation is requested by the caller.
   *
   * @param progressModel the instance of {@link IProgressStatusModel} used to backward the current
   *        state of computation(s).
   *
   * @param computationName the computation name.
   *
   * @throws InterruptedException when the calling thread is interrupted before all computations
   *         have ended.
   */
  public static void computeAllValues(
      final Collection<IAsynchValuedInstance<?>> colValuedInstance,
      final IProgressStatusModel progressModel,
      final String computationName)
          throws InterruptedException {

    // Must not run on the EDT: the requests are posted to the EDT and awaited here, so calling
    // from the EDT would block forever.
    assert !SwingUtilities.isEventDispatchThread();
    ConditionUtil.checkDoNotContainNullValue(colValuedInstance, "colValuedInstance");
    if (progressModel == null) {
      throw new IllegalArgumentException("progressModel can't be null.");
    }
    if (computationName == null) {
      throw new IllegalArgumentException("computationName can't be null.");
    }

    // An empty collection gives a latch of zero and returns at once with no progress update.
    final int instanceCount = colValuedInstance.size();
    final CountDownLatch countDownLatch = new CountDownLatch(instanceCount);
    IResultCallback resultCallback = new IResultCallback<Object>() {
      @Override
      public void valueComputed(Object value, EnumResultStatus resultStatus,
          IAsynchValuedInstance<Object> asynchValuedInstance) {
        countDownLatch.countDown();
        // Progress is the fraction done; with 4 instances the third callback gives (4 - 1) / 4 =
        // 0.75.
        double progress =
            ((double) (instanceCount - (int) countDownLatch.getCount())) / instanceCount;
        progressModel.setProgressStatus(progress, EnumProgressStatus.IN_PROGRESS);
      }
    };
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {

        for (IAsynchValuedInstance<?> valuedInstance : colValuedInstance) {
          // Each instance reports to a no-op model, so progressModel reflects only the count of
          // finished instances.
          valuedInstance.getAsynchValue(
              ProgressStatusModelUtil.getNoProgressStatusModel(), resultCallback);
        }
      }
    });

    countDownLatch.await();
  }

  public static boolean isNodeAndValueNotNull(IROValueNode<?> node) {
    return (node != null) && (node.getValue() != null);
  }

  /**
   * Falls back to nullValue both when the node is null and when it holds null.
   */
  public static <V> V smartGetValue(IROValueNode<V> node, V nullValue) {
    V res;

    if (node == null) {
      res = nullValue;
    } else {
      res = node.getValue();
      if (res == null) {
        res = nullValue;
      }
    }

    return res;
  }

  public static <V> V smartGetValue(IROValueNode<V> node) {
    return smartGetValue(node, null);
  }

  public static <N extends IROValueNode<V>, V> List<V> getValues(List<N> nodes) {
    ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");
    // Node values are read only on the EDT.
    ConditionUtil.checkIsInEDT();

    List<V> values = new ArrayList<V>(nodes.size());
    for (N node : nodes) {
      V value = node.getValue();
      values.add(value);
    }
    return values;
  }

  /**
   * Construct an instance of {@link BoundedRangeModel} and attach it to the
   * {@link IProgressStatusModel} referenced by <i>progressStatusModel</i>. The bounded range is set
   * to [0, 100], the progress rate being handled as described in the {@link IProgressStatusModel}.
   *
   * @param progressStatusModel the model of the progression status. This parameter can't be null.
   *
   * @return the new build instance of {@link BoundedRangeModel} linked to the model
   *         <i>progressStatusModel</i>.
   */
  public static BoundedRangeModel buildDefaultProgressBoundedRangeModel(
      IProgressStatusModel progressStatusModel) {
    final DefaultBoundedRangeModel boundedRangeModel = new DefaultBoundedRangeModel();
    progressStatusModel.addProgressListener(new IProgressStatusListener() {
      @Override
      public void progressStatusChanged(IROProgressStatusModel progressModel,
          double progress, EnumProgressStatus progressStatus) {
        // With the default range [0, 100], progress 0.456 gives 0 + (int) 45.6 = 45; the cast
        // truncates.
        int length = boundedRangeModel.getMaximum() - boundedRangeModel.getMinimum();
        int intProgress = boundedRangeModel.getMinimum() + ((int) (progress * length));
        boundedRangeModel.setValue(intProgress);
      }
    });

    return boundedRangeModel;
  }

  /**
   * Helper method to compare two nodes.
   *
   * @param node1 the first node to compare.
   *
   * @param node2 the second node to compare.
   *
   * @param nodeComparisonMode the comparison mode that is applied.
   *
   * @return <b>true</b> when the two nodes are equals.
   */
  public static boolean equals(IDataNode node1, IDataNode node2, ENodeComparisonMode nodeComparisonMode) {
    boolean res;

    if (nodeComparisonMode == null) {
      throw new IllegalArgumentException("nodeComparisonMode can't be null.");
    }

    // Identical nodes, including two nulls, are equal in every mode.
    if (node1 == node2) {
      res = true;
    } else if ((node1 == null) || (node2 == null)) {
      res = false;
    } else {
      switch (nodeComparisonMode) {
        case EQUALS:
        case EQUALS_FOLLOWING_REF:
          res = node1.equals(node2);
          break;
        case IDENTITY:
        case IDENTITY_FOLLOWING_REF:
          // Always false here, since identical nodes returned earlier; IDENTITY modes depend only
          // on the reference-following step.
          res = node1 == node2;
          break;
        default:
          throw new UnsupportedOperationException(
              "Unsupported value of nodeComparisonMode : " + nodeComparisonMode + ".");
      }

      // Check if one of the two nodes is a reference and test recursively the comparison
      switch (nodeComparisonMode) {
        case EQUALS_FOLLOWING_REF:
        case IDENTITY_FOLLOWING_REF:
          // Following is recursive, so chains of references are walked until a match or a
          // non-reference node; a cycle of references would not terminate.
          if (!res && (node1 instanceof IGetRefValueNode<?>)) {
            IGetRefValueNode<?> getRefValueNode1 = (IGetRefValueNode<?>) node1;
            IValueNode<?> refValueNode1 = getRefValueNode1.getReferenceNode();
            res = equals(refValueNode1, node2, nodeComparisonMode);
          }
          if (!res && (node2 instanceof IGetRefValueNode<?>)) {
            IGetRefValueNode<?> getRefValueNode2 = (IGetRefValueNode<?>) node2;
            IValueNode<?> refValueNode2 = getRefValueNode2.getReferenceNode();
            res = equals(node1, refValueNode2, nodeComparisonMode);
          }
          break;
        default:
          break;
      }
    }

    return res;
  }
}
