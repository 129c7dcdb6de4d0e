package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AsynchValuedInstanceUtil;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.beans.PropertyChangeEvent;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * This is the read-only counterpart of AdjustingAsynchNodeToValueNode and follows the same logic,
 * without setValue. It runs the asynchronous instance held by valueNode and shows its result. It
 * must be used only on the EDT.
 */
public final class AdjustingROAsynchNodeToROValueNode<V> extends AROValueNode<V> {
   // TODO : remove inactive listener
   private final IROValueNode<? extends IAsynchValuedInstance<V>> valueNode;
   /**
    * Value returned when the computation of the return item result in an error. For example, if an exception occurs
    * during the computation of the new item.
    */
   private final V errorValue;
   /** Used to display the move of progress of items which computation is working. Not null. */
   private final IProgressStatusModel progressStatusModel;
   /** Future on which we can interrupt the processing. null if no processing is being performed. */
   private Future<V> future;
   /** Instance which is currently being computed. null if no processing. */
   private IAsynchValuedInstance<V> currentValuedInstance;
   /** If a new value is set when adjusting, the instance is saved here and computed once the current processing ends. */
   private IAsynchValuedInstance<V> nextValuedInstanceToCompute;
   /** Callback of the last launched task. Results from other callbacks are ignored. */
   private IResultCallback<V> currentResultCallback;

   /**
    * Like AdjustingROAsynchNodeToROValueNode
    * (IROValueNode<? extends IAsynchValuedInstance<V>> valueNode,V initialProgressValue, V errorValue,IProgressStatusModel
    * progressStatusModel) with a progressStatusModel allowing to not dsplay anything.
    */
   public AdjustingROAsynchNodeToROValueNode(IROValueNode<? extends IAsynchValuedInstance<V>> valueNode, V initialProgressValue, V errorValue) {
      this(valueNode, initialProgressValue, errorValue, ProgressStatusModelUtil.getNoProgressStatusModel());
   }

   /**
    * Constructor.
    * @param valueNode             Node which contains the instance used to calculate value at the beginning
    *                              of processing. Not null.
    * @param initialProgressValue  Value adapted node will have during the calculation of the new value.
    * @param errorValue            Value adapted node will have when the calculation generated an error.
    * @param progressStatusModel   Object used to display the move of progress of items which computation is
    *                              working. Canot be null but you can use
    *                              ProgressStatusModelUtil.getNoProgressStatusModel().
    */
   public AdjustingROAsynchNodeToROValueNode(IROValueNode<? extends IAsynchValuedInstance<V>> valueNode,
                                             V initialProgressValue, V errorValue,
                                             IProgressStatusModel progressStatusModel) {
      // Arguments checking.
      if (valueNode == null) {
         throw new IllegalArgumentException("valuedNode can't be null.");
      }
      if (progressStatusModel == null) {
         throw new IllegalArgumentException("progressStatusModel can't be null.");
      }
      // The shared no-progress model is swapped for a private DefaultProgressStatusModel, so
      // progress from this node stays out of the singleton.
      if (progressStatusModel == ProgressStatusModelUtil.getNoProgressStatusModel()) {
         progressStatusModel = new DefaultProgressStatusModel();
      }

      // Attributes initialization.
      this.valueNode = valueNode;
      this.errorValue = errorValue;
      this.progressStatusModel = progressStatusModel;
      future = null;
      currentValuedInstance = null;
      nextValuedInstanceToCompute = null;

      // Listen to valueNode to be notified of new instance.
      listenTo(valueNode);
      // Change value before canceling to warn children node adjustement.
      changeCurrentValue(initialProgressValue);
      // The initial value is set first so adjusting children see it. cancelInstance then forces
      // the first computation.
      cancelInstance();
   }

   @Override
   public void close() {
      stopListening(valueNode);
      // The task is cancelled, but a result already posted to the EDT may still set the value.
      interruptCurrentComputation();
   }

   // TODO : delete
   @Override
   protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
      super.handlePropertyChangeEvent(evt);
      // This string comparison uses ==, which relies on both sides being the same literal. It
      // reschedules a pass while an instance is waiting.
      if (evt.getPropertyName() == "DataNodeAjusting" && nextValuedInstanceToCompute != null) {

         cancelInstance();
      }

   }

   @Override
   protected void postProcessTransaction() throws UnavailableValueException,
         InterruptedException {
      // Post process if we are not adjusting. Post process is delayed while adjusting, post process will be done when
      // adjustment will finish.
      if (!isAjusting()) {
         // When not adjusting, each transaction interrupts the running task and starts on the
         // newest instance.
         postProcessTransactionNotAdjusting();
      } else {
         // While adjusting, a running task finishes and only the latest instance is queued.
         postProcessTransactionAdjusting();
      }
   }

   /** Method used by postProcessTransaction() when not adjusting. */
   private void postProcessTransactionNotAdjusting() {
      // Atomic execution to avoid obtainements of new value and change of instance during the test of its validity.
      AsynchValuedInstanceUtil.executeAtomic(new Runnable() {
         @Override
         public void run() {
            // stop current processing because the instance may change.
            interruptCurrentComputation();
            IAsynchValuedInstance<V> valuedInstance = valueNode.getValue();
            launchTask(valuedInstance);
         }
      }, currentValuedInstance);

   }

   /** Method used by postProcessTransaction() when adjusting. */
   private void postProcessTransactionAdjusting() {
      // if a computation is still running, keep the latest instance and compute it once the running one ends
      if (future != null && !future.isDone()) {
         // Earlier queued instances are overwritten, so intermediate values are skipped.
         nextValuedInstanceToCompute = valueNode.getValue();
      } else {
         IAsynchValuedInstance<V> valuedInstance = valueNode.getValue();
         launchTask(valuedInstance);
      }
   }

   /**
    * Launch the processing to obtain result corresponding to the given instance.
    * @param valuedInstance Not null.
    */
   private void launchTask(IAsynchValuedInstance<V> valuedInstance) {
      assert valuedInstance != null;
      currentValuedInstance = valuedInstance;
      IResultCallback<V> resultCallback = new ResultCallback();
      currentResultCallback = resultCallback;
      // A fresh callback is used for each launch. Cancelled tasks may still report a result.
      future = currentValuedInstance.getAsynchValue(progressStatusModel, resultCallback);
   }

   /**
    * Interrupt the obtainement of new value for this node.
    * Interruptions are cooperative, so value can be ending up being set.
    */
   private void interruptCurrentComputation() {
      if (future != null) {
         // Interruption is cooperative. Nulling the future lets the next adjusting pass start a
         // task right away.
         future.cancel(true);
         future = null;
      }
   }

   /**
    * Change current value according to the result status ({@link IResultCallback.EnumResultStatus} result obtained.
    * @param value       Value to obtain. Should be null if resultStatus equals {@link IResultCallback.EnumResultStatus#INTERRUPTED} or
    *                    {@link IResultCallback.EnumResultStatus#ERROR} .
    * @param resultStatus  {@link NullPointerException} if null.
    */
   private void changeCurrentValue(V value, IResultCallback.EnumResultStatus resultStatus) {
      switch (resultStatus) {
         case SUCCESS:
            changeCurrentValue(value);
            break;
         // An interrupted result leaves the current value unchanged.
         case INTERRUPTED:
            // Value is not changed if task is interrupted.
            // TODO : add a getLastValue() in case of interruption.
            break;
         case ERROR:
            // On error the value becomes errorValue, which may be null.
            changeCurrentValue(errorValue);
            break;
         default:
            throw new UnsupportedOperationException("Unable to processes value of resultStatus : " + resultStatus + ".");
      }
   }

   /**
    * Include private callback usefull for value adaptation.
    * Used as result callback after submitting asynchronous computation to AsynchValuedInstance object.
    * Suppose all the results come form the same instance.
    */
   private class ResultCallback implements IResultCallback<V> {
      @Override
      public void valueComputed(V value, EnumResultStatus resultStatus, IAsynchValuedInstance<V> asynchValuedInstance) {
         // The result is moved to the EDT, where all state of this node is read and written.
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               if (currentResultCallback != ResultCallback.this) {
                  return;
               }
               AdjustingROAsynchNodeToROValueNode.this.changeCurrentValue(value, resultStatus);
               // The queued instance starts only after this result is applied, which keeps one
               // task at a time.
               if (nextValuedInstanceToCompute != null) {
                  IAsynchValuedInstance<V> valuedInstance = nextValuedInstanceToCompute;
                  nextValuedInstanceToCompute = null;
                  launchTask(valuedInstance);
               }

            }
         });

      }
   }

}
