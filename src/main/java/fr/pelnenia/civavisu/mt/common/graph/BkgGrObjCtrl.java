/*
 * Rebuilds a graphic object's part on a background task serializer, but only while the object is
 * active, and hands the result back through updateGraphic. handle stores the new part and marks
 * the state NEED_UPDATE. checkRebuild then submits a RebuildDataTask; it is also called from the
 * constructor and on every activation change. The task reloads, pre-processes and validates the
 * part, and its postProcess either installs the part or clears the graphic on error. Deactivation
 * aborts the worker.
 */
package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civa.util.ActiveEvt;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.xtools.util.TaskSerializer;

public final class BkgGrObjCtrl<GR> extends AGrObjCtrl<GR> {

	private final IBkgGrPart<GR> graphic;
	/**
	 * The part waiting to be rebuilt. It is set by handle and cleared once a rebuild of that same
	 * part succeeds.
	 */
	private IGraphicPartProcess<? super GR> grPart = null;
	private final IDataProgress dp;
	private final ActiveListener grObjLst = new ActiveListener();

	private final TaskSerializer<Void> worker = new TaskSerializer<Void>();
	/**
	 * False until the first task has been submitted, and passed to every retry call.
	 */
	private boolean started = false;
	
	//--------------------------------------------------------------------------------
	
	public BkgGrObjCtrl(IBkgGrPart<GR> graphic, IDataProgress dp) {
		this.graphic = graphic;
		this.dp = dp;

		graphic.addActivableListener(grObjLst);
		
		setRebuildState(ERebuildState.NEED_UPDATE);
		checkRebuild();
		
	}

	//--------------------------------------------------------------------------------

	@Override
	public final void handle(IGraphicPartProcess<? super GR> grPart) {
		this.grPart = grPart;
		setRebuildState(ERebuildState.NEED_UPDATE);
		checkRebuild();
	}

	//--------------------------------------------------------------------------------

	private void checkRebuild() {

		// Nothing happens while the object is inactive or already up to date; the next activation
		// event calls this again.
		if (graphic.isActive() && getRebuildState() == ERebuildState.NEED_UPDATE) {

			if (grPart != null) {
				try {
					RebuildDataTask rebuildDataTask = new RebuildDataTask(grPart, dp);
					// An exception during submission is dropped and the state stays NEED_UPDATE,
					// so the next call tries again.
					this.worker.retry(rebuildDataTask, started);
					started = true;
				} catch (Exception e) {
				}
			} else {
				// A null part means there is nothing to show: the graphic is cleared and marked up
				// to date at once.
				graphic.updateGraphic(null);
				setRebuildState(ERebuildState.UP_TO_DATE);
			}
		}
	}

	//--------------------------------------------------------------------------------

	private final class ActiveListener implements IActivableListener {
		@Override
		public void activeChanged(ActiveEvt evt) {
			if (!graphic.isActive()) {
				// On deactivation the running work is aborted first, and checkRebuild then returns
				// without doing anything. On activation, checkRebuild starts any rebuild that is
				// still pending.
				worker.abort(true);
			}
			checkRebuild();
		}
	}

	//--------------------------------------------------------------------------------

	private final class RebuildDataTask implements TaskSerializer.BackgroundTask<Void> {

		private final IGraphicPartProcess<? super GR> data;
		private final IDataProgress dataProgress;

		private ECompletionStatus completionStatus = ECompletionStatus.NONE;

		// --------------------------------------------------------------------------------

		public RebuildDataTask(IGraphicPartProcess<? super GR> data, IDataProgress dataProgress) {
			this.data = data;
			this.dataProgress = dataProgress;
		}

		// --------------------------------------------------------------------------------

		@Override
		public Void call() {

			try {
				// endTask sits in finally so every startTask is matched, whatever the outcome.
				dataProgress.startTask();

				try {

					// REFRESH reloads first, so a part that is already DONE, such as an
					// AGraphicPart, returns to UNDONE and is processed again.
					data.reload(EReloadOption.REFRESH);
					data.preProcess(dataProgress);
					data.doValidateProcess(); 
					
					completionStatus = ECompletionStatus.SUCCES;
				} catch (InterruptedException e) {
					// Interruption is recorded as INTERRUPTED, which postProcess ignores, leaving
					// the display unchanged.
					completionStatus = ECompletionStatus.INTERRUPTED;
				} catch (Exception e) {
					completionStatus = ECompletionStatus.ERROR;
				}

			} finally {
				dataProgress.endTask();
			}

			return null;
		}

		// --------------------------------------------------------------------------------

		@Override
		public void postProcess(Void result) {

			switch (completionStatus) {
			case SUCCES:
				// The state is marked up to date only if the controller still holds this same
				// part. If handle supplied a newer part meanwhile, the state stays NEED_UPDATE,
				// but this finished part is still validated and displayed.
				if(grPart == data) {
					grPart = null;
					setRebuildState(ERebuildState.UP_TO_DATE);
				}
				data.doValidateProcessInSwing();
				graphic.updateGraphic(data);
				break;
			case ERROR:
				graphic.updateGraphic(null);
				break;
			default:
				break;
			}
		}
	}
}
