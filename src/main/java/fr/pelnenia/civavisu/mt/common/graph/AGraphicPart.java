/*
 * A graphic part that steps through UNDONE, PROCESSING and DONE, held in an atomic reference.
 * preProcess runs the subclass's doPreProcess at most once until the next reload, draw is allowed
 * only in DONE, and reload resets the state to UNDONE for another pass. Both validation hooks do
 * nothing unless overridden.
 */
package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;

import java.awt.Graphics2D;
import java.util.concurrent.atomic.AtomicReference;

public abstract class AGraphicPart<GR> implements IGraphicPartProcess<GR> {

	public enum ProcessingState {
		UNDONE, PROCESSING, DONE
	};

	private final AtomicReference<ProcessingState> state = new AtomicReference<ProcessingState>(ProcessingState.UNDONE);
	
	//--------------------------------------------------------------------------------

	public AGraphicPart() {
	}

	//--------------------------------------------------------------------------------

	@Override
	public final void draw(Graphics2D g_ro, CoordContext ctx, GR gr) {
		if (state.get() != ProcessingState.DONE) {
			// Drawing before a successful preProcess throws IllegalStateException.
			throw new IllegalStateException();
		}
		doDraw(g_ro, ctx, gr);
	}

	@Override
	public final boolean preProcess(IDataProgress dp) throws InterruptedException {
		// Only the caller that moves the state from UNDONE to PROCESSING does the work. A
		// concurrent call, or any call made after DONE, returns false without processing.
		if (state.compareAndSet(ProcessingState.UNDONE, ProcessingState.PROCESSING)) {
			boolean isOk = false;
			try {
				doPreProcess(dp);
				isOk = true;
			} finally {
				if (isOk) {
					state.set(ProcessingState.DONE);
				} else {
					// On any exception, including InterruptedException, the state goes back to
					// UNDONE so a later call can retry. compareAndSet leaves alone a state that
					// reload changed in the meantime.
					state.compareAndSet(ProcessingState.PROCESSING, ProcessingState.UNDONE);
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void doValidateProcess() {
		// Nothing to do !
	}
	
	@Override
	public void doValidateProcessInSwing() {
		// Nothing to do !
	}	
	
	@Override
	public void reload(EReloadOption reloadOption) {
		state.set(ProcessingState.UNDONE);
	}
	
	public final ProcessingState getState(){
		return state.get();
	}
	
	@Override
	public final boolean isDone(){
		return state.get() == ProcessingState.DONE;
	}
	
	//--------------------------------------------------------------------------------
	
	protected abstract void doPreProcess(IDataProgress dp) throws InterruptedException;

	protected abstract void doDraw(Graphics2D g, CoordContext ctx, GR gr);
}
