package fr.pelnenia.civavisu.core.graph.part;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One-shot latch, re-armed by requestRepaint, letting threads wait until the next draw has
 * finished.
 */
public class DrawSynchro {

	/**
	 * Fair lock: waiting threads get the lock in arrival order.
	 */
	private final Lock lock = new ReentrantLock(true);
	private final Condition repaintCondition = lock.newCondition();
	private boolean repaintDone = false;
	
	/** Notification de la fin d' un dessin */
	public void repaintDone() {
		lock.lock();
		try {
			repaintDone = true;
			repaintCondition.signalAll();
		} finally {
			lock.unlock();
		}
	}
	
	/** Demande une notification de dessin */
	public void requestRepaint() {
		lock.lock();
		try {
			// Re-arms the flag; a draw that happened before this call no longer counts.
			repaintDone = false;
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Attend la prochaine notification de dessin.<br>
	 * Cette méthode n' a pas d' effet si le dessin à déjà été notifié.<br>
	 * @return Vrai si le dessin à eu lieu, faux si le délai d' attente a expiré.
	 */
	public boolean waitRepaint(long timeout, TimeUnit unit) {
		lock.lock();
		try {
			// Si on n' a toujours pas eu de dessin
			for(long nanosTimeout = unit.toNanos(timeout) ; !repaintDone && nanosTimeout>0;) {
				nanosTimeout = repaintCondition.awaitNanos(nanosTimeout);
			}
		} catch (InterruptedException e) {
			
		} finally {
			lock.unlock();
		}
		// Read after unlocking; an interruption during the wait is swallowed and the current flag
		// is returned.
		return repaintDone;
	}
	/**
	 * Attend la prochaine notification de dessin.<br>
	 * Cette méthode n' a pas d' effet si le dessin à déjà été notifié.<br>
	 */
	public void waitRepaint() throws InterruptedException {
		lock.lock();
		InterruptedException exception = null;
		try {
			// Si on n' a toujours pas eu de dessin
			while(!repaintDone) {
				repaintCondition.await();
			}
		} catch (InterruptedException e) {
			// The exception is kept and rethrown after the lock is released, and the thread's
			// interrupt status stays cleared.
			exception = e;
		} finally {
			lock.unlock();
		}
		if(exception!=null) throw exception;
	}

}
