package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.InProgressValue;
import fr.pelnenia.xtools.dn.InProgressValues;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;

import javax.swing.SwingUtilities;

/**
 * Adapter from a IValuedInstance into a IInProgressValue.
 * Publishes EnumProgressStatus.IN_PROGRESS when executing the background computation.
 */
final class ValuedNodeToROInProgressNode<V> extends AROValueNode<IInProgressValue<V>> implements ActionListener {
			/**
			 * Wrapped roValueNode which holds a IValuedInstance.
			 */
			private final IROValueNode<? extends IValuedInstance<V>> valuedNode;

			/**
			 * The task serializer which performs the background computation.
			 */
			private final TaskSerializer<IInProgressValue<V>> taskSerializer;
			
			/**
			 * Value returned during in progress computation by a delegate valued node.
			 */
			private final V computeInProgressValue;
			
			/**
			 * Flag which defines the in progress state of this node. To take in account if modification occurs during computation.
			 */
			private boolean inProgress;
			
			/**
			 * Constructs a new adapter.
			 * @param valuedNode Wrapped roValueNode which holds a IValuedInstance.
			 * @param executorService Executor service on which background computation are performed.
			 * @param computeInProgressValue the value which is returned by a delegate node when it is in compute progess state.
			 */
			public ValuedNodeToROInProgressNode(final IROValueNode<? extends IValuedInstance<V>> valuedNode, final ExecutorService executorService, final V computeInProgressValue) {
				super();
				
				//Arguments check
				if (valuedNode==null){
					throw new IllegalArgumentException("valuedNode can't be null.");
				}
				
				this.valuedNode = valuedNode;

				// A null executor falls back to the serializer's own default executor.
				if (executorService!=null) {
					this.taskSerializer = new TaskSerializer<IInProgressValue<V>>(executorService);
				} else {
					this.taskSerializer = new TaskSerializer<IInProgressValue<V>>();
				}
				
				this.computeInProgressValue = computeInProgressValue;
				// Starts idle so the first recomputation publishes the in-progress placeholder.
				this.setInProgress(false);
				
				//Listens to valuedNode
				this.listenTo(valuedNode);
				
				//Forces another compute (on null).
				this.cancelInstance();
			}

			/**
			 * Republishes a copy of the current in progress value without computing the underlying IValuedInstance.
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				//Get old in progress value
				IInProgressValue<V> oldInProgressValue = getValue();
				// A copy with the same status, progress and value is published, so listeners are
				// notified without any recomputation.
				EnumProgressStatus status = oldInProgressValue.getStatus();
				double progress = oldInProgressValue.getProgress();
				V value = oldInProgressValue.getValue();
				
				//Replace computed in progress value
				IInProgressValue<V> newInProgressValue = new InProgressValue<V>(status, progress, value);
				changeCurrentValue(newInProgressValue);
			}

			@Override
			protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
				//Should it be requested a background computation
				if (this.isInProgress()==false){
					//Replace by in progress value
					IInProgressValue<V> newInProgressValue = new InProgressValue<V>(EnumProgressStatus.IN_PROGRESS, 0d, this.computeInProgressValue);
					this.changeCurrentValue(newInProgressValue);
				}

				//Getting the instance to compute in background
				final IValuedInstance<V> valuedInstance = valuedNode.getValue();
				// Set before submitting the task; postProcess clears it when a result arrives.
				this.setInProgress(true);
				
				// retry supersedes any earlier pending task, so only the latest request's result
				// is meant to be published.
				this.taskSerializer.retry(new TaskSerializer.BackgroundTask<IInProgressValue<V>>() {
					@Override
					public IInProgressValue<V> call() throws Exception {
						//Result to return
						IInProgressValue<V> res;
						
						//Perform the time consuming process
						try {
							//Get value in the background
							V value = valuedInstance.getValue();
							
							//Test interruption
							TaskSerializer.checkInterrupt();
							
							//Generate successfull return
							res = new InProgressValue<V>(EnumProgressStatus.SUCCESS, 1.0, value);
						} catch (InterruptedException e) {
							//Generate interrupted return
							res = InProgressValues.getInterruptedProgressValue();
							
							// On interruption the interrupted status is shown, then reset to in
							// progress on the event thread, so a later request can still start a
							// computation.
							SwingUtilities.invokeAndWait(new Runnable(){
								@Override
								public void run() {
									//Set the value to interrupted.
									IInProgressValue<V> newInterruptedProgressValue = InProgressValues.getInterruptedProgressValue();
									changeCurrentValue(newInterruptedProgressValue);
									
									//Initialises the progress of this node to allow a new computation if needed
									IInProgressValue<V> newInProgressValue = new InProgressValue<V>(EnumProgressStatus.IN_PROGRESS, 0d, computeInProgressValue);
									changeCurrentValue(newInProgressValue);
								}
							});
						} catch (Throwable e) {
							//Generate error return
							res = InProgressValues.getErrorProgressValue();
						}
						
						//Return result
						return res;
					}

					@Override
					public void postProcess(IInProgressValue<V> result) {
						//Sets the value as currentValue
						changeCurrentValue(result);
						
						//Change progress state
						setInProgress(false);
					}
				}, true);
			}
			
			/**
			 * Clears the flag before aborting, so a later use starts with a fresh placeholder.
			 */
			@Override
			protected void releaseRessources() {
				//Call super
				super.releaseRessources();

				//Set not in progress
				setInProgress(false);
				
				//Abort possible existing computation
				this.taskSerializer.abort(true);
			}
			
			private boolean isInProgress() { 
				assert this.ensureValidThread();
				return inProgress;
			}
			
			private void setInProgress(boolean inProgress) { 
				assert this.ensureValidThread();
				this.inProgress = inProgress; 
			}
		}
