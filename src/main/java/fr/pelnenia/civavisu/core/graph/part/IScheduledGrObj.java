package fr.pelnenia.civavisu.core.graph.part;

import java.util.concurrent.TimeUnit;

/**
 * Graphic object whose repaints can be awaited: first call requestRepaint, then wait for the draw
 * that follows it.
 */
public interface IScheduledGrObj {

	/**
	 * Demande la prochaine notification de dessin.<br>
	 */
	public void requestRepaint();

	/**
	 * Attend la prochaine notification de dessin.<br>
	 * Cette méthode n' a pas d' effet si le dessin à déjà été notifié.<br>
	 * @return Vrai si le dessin à eu lieu, faux si le délai d' attente a expiré.
	 */
	public boolean waitRepaint(long timeout, TimeUnit unit);

	/**
	 * Attend la prochaine notification de dessin.<br>
	 * Cette méthode n' a pas d' effet si le dessin à déjà été notifié.<br>
	 */
	public void waitRepaint() throws InterruptedException;

}
