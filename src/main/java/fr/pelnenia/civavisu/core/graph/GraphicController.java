/*
 * Keeps a graphic's data in step with a data node and a coordinate context by running an
 * IDataAlgo, either on the calling thread or through a WorkerThread. A listener marks the state as
 * needing an update when the graphic's context changes and the manager accepts it, or when the
 * node's content changes. checkRebuild then runs after each transaction and whenever the graphic
 * becomes active. Each rebuild fills an IGraphicData obtained from the manager and hands it to the
 * graphic on the Swing event thread. lastTask, guarded by the controller's lock, ensures only the
 * most recent task marks the state up to date.
 */
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.util.WorkerThread;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;

public class GraphicController {

	/**
	 * SYNCH runs the task on the caller's thread; CONTINUE and INTERRUPT queue it on the worker,
	 * and INTERRUPT passes true to retry.
	 */
	public static final int REBUILD_SYNCH = 0;
	public static final int REBUILD_CONTINUE = 1;
	public static final int REBUILD_INTERRUPT = 2;

	private final AbstractGrGraphic graphic;
	private final GeneralListener l;
	private final WorkerThread worker;
	private final IDataAlgo algo;
	private final AAccessorNode dnode;
	private final IGraphicManager gmgr;

	private int rebuildMode;
	
	/**
	 * Cycle: NEED_UPDATE after a change, RUNNING_UPDATE once a task is scheduled, and UP_TO_DATE
	 * only when the latest task's postProcess finishes.
	 */
	private static final int STATE_NEED_UPDATE = 1;
	private static final int STATE_RUNNING_UPDATE = 2;
	private static final int STATE_UP_TO_DATE = 3;

	private int rebuildState;

	private Runnable lastTask;
	
	public GraphicController(AbstractGrGraphic graphic, IDataAlgo algo,
		AAccessorNode dnode, IGraphicManager gmgr)
	{
		l = new GeneralListener();
		worker = new WorkerThread();
		rebuildMode = CivaParams.useBackgroundThread() ? REBUILD_CONTINUE : REBUILD_SYNCH;
		rebuildState = STATE_NEED_UPDATE;
		lastTask = null;

		// These checks run after the listener and worker are built; gmgr is not checked, but
		// checkRebuild dereferences it.
		if (graphic == null) throw new IllegalArgumentException();
		if (algo == null) throw new IllegalArgumentException();
		if (dnode == null) throw new IllegalArgumentException();

		this.graphic = graphic;
		this.algo = algo;
		this.dnode = dnode;
		this.gmgr = gmgr;
		
		graphic.addPropertyChangeListener(l);
		l.listenTo(dnode);

		// Starts a first build if the graphic is already active and the manager supplies data.
		checkRebuild();
	}
	
	public void releaseResources() {
		worker.abort();
	}
	
	public void rebuild() {
		checkRebuild();
	}

	public void forceRebuild() {
		// Resetting the state makes checkRebuild run even when the data is already up to date.
		rebuildState = STATE_NEED_UPDATE;
		checkRebuild();		
	}
	
	public void setRebuildMode(int newMode) {
		assert ( (newMode == REBUILD_SYNCH)
				|| (newMode == REBUILD_CONTINUE)
				|| (newMode == REBUILD_INTERRUPT) );

		if (rebuildMode != newMode) {
			rebuildMode = newMode;
			// Aborts the worker with true before checkRebuild runs the build on this thread.
			if ( (rebuildMode == REBUILD_SYNCH) && (worker != null) ) {
				worker.abort(true);
			}
			checkRebuild();
		}
	}

	public interface IGraphicManager
	{
		IGraphicData getGraphic();
		boolean setContext(CoordContext ctx);
	}
	
	public static abstract class AAccessorNode extends AInstanceNode<IDataAccessor>
	{
	}

	private void checkRebuild() {
		// Skips the rebuild when up to date or when the graphic is inactive. A null result from
		// getGraphic also skips, leaving the state unchanged so a later call retries.
		if (rebuildState == STATE_UP_TO_DATE) return;
		if (!graphic.isActive()) return;
		IGraphicData newdata = gmgr.getGraphic();
		if (newdata != null) scheduleRebuildTask(newdata);
	}
	
	private void scheduleRebuildTask(IGraphicData data) {
		try {
			// An invalid node leaves the state unchanged. Any exception, including
			// UnavailableInstanceException, is swallowed, and if it is thrown before the state is
			// set, the state stays as it was.
			if (!dnode.isValid()) return;
			final IDataAccessor acc = dnode.getInstance();
			final IDataAlgo algo = this.algo;
			final RebuildDataTask rebuildDataTask = new RebuildDataTask(acc, algo, data);
			rebuildState = STATE_RUNNING_UPDATE;
			// Records the newest task; an older task finishing later is not lastTask, so it
			// neither clears lastTask nor marks the state up to date.
			synchronized (this) {
				lastTask = rebuildDataTask;
			}
			if (rebuildMode == REBUILD_SYNCH) {
				rebuildDataTask.run();
			} else {
				worker.retry(rebuildDataTask, rebuildMode == REBUILD_INTERRUPT);
			}
		} catch (UnavailableInstanceException e) {
		} catch (Exception e) {
		}
	}
	
	private class GeneralListener extends ADataNodeListener {

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			if (evt.getSource() == graphic) {
				if ("GrObj.CoordContext".equals(evt.getPropertyName())) {
					graphicChanged( (GrObj) evt.getSource(), (CoordContext) evt.getNewValue() );
				} else if ("GrObj.Active".equals(evt.getPropertyName())) {
					GrObj grObj = (GrObj) evt.getSource();
					if (grObj.isActive()) {
						checkRebuild();						
					} else {
						// Deactivation interrupts the worker; an interrupted build returns without
						// setting data.
						worker.interrupt();
					}
				}
			} else if ("DataNodeContent".equals(evt.getPropertyName())) {
				dataNodeChanged( (IDataNode) evt.getSource() );
			}
		}
		
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// Change handlers only mark the state; the rebuild itself waits for this
			// post-transaction hook.
			checkRebuild();
		}

		private void graphicChanged(GrObj gr, CoordContext ctx) {
			// Only a context that the manager reports as changed triggers a rebuild.
			if (gmgr.setContext(ctx)) {
				rebuildState = STATE_NEED_UPDATE;
				setChanging();
			}
		}

		private void dataNodeChanged(IDataNode dn) {
			rebuildState = STATE_NEED_UPDATE;
			setChanging();
		}
	}
	
	private class RebuildDataTask implements Runnable {
		private final IDataAccessor accessor;
		private final IDataAlgo algo;
		private IGraphicData data;
		
		public RebuildDataTask(IDataAccessor accessor, IDataAlgo algo, IGraphicData data) {
			this.accessor = accessor;
			this.algo = algo;
			this.data = data;
		}
		
		public void run() {
			// The graphic's progress status must implement IDataProgress or this cast throws;
			// startTask and endTask bracket the build even when it is interrupted.
			IDataProgress dp = (IDataProgress) graphic.getProgressStatus();
			dp.startTask();
			try {
				try {
					algo.buildData(data, accessor, dp);
				} catch (InterruptedException e) {
					synchronized (GraphicController.this) {
						// The state stays RUNNING_UPDATE, so the next checkRebuild schedules
						// another build.
						if (lastTask == this) lastTask = null;
					}
					return;							
				} catch (Exception e) {
					// Any other failure passes null data to the graphic.
					data = null;
				}
				// setData always runs on the event dispatch thread; a synchronous build started
				// there applies its data immediately.
				if (SwingUtilities.isEventDispatchThread()) {
					postProcess();
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							postProcess();
						}
					});
				}
			} finally {
				dp.endTask();			
			}
		}
		
		private void postProcess() {
			try {
				// Skips setData once the state is up to date, for example when a newer task has
				// already delivered its data.
				if (rebuildState != STATE_UP_TO_DATE)
					graphic.setData(data);
			} finally {
				synchronized (GraphicController.this) {
					// Only the newest task may mark the graphic up to date.
					if (lastTask == this) {
						lastTask = null;
						rebuildState = STATE_UP_TO_DATE;
					}						
				}
			}
		}		
	}
}
