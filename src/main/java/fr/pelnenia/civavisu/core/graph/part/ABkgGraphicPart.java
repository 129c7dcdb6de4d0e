package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;

import java.awt.Graphics2D;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

/**
 * Graphic part whose preprocessing runs once, possibly off the drawing thread, and whose drawing
 * is allowed only after that preprocessing has ended.
 */
public abstract class ABkgGraphicPart<ACC, GR> implements IGraphicPart<GR> {
	/** Logger de la classe */
	private final static Logger logger = Logger.getLogger(ABkgGraphicPart.class.getName());
	public static enum ProcessingState {	UNDONE, PROCESSING, DONE }

	/**
	 * Moves only UNDONE to PROCESSING to DONE; it never goes back, so a part is preprocessed at
	 * most once.
	 */
	private final AtomicReference<ProcessingState> state = new AtomicReference<ProcessingState>(ProcessingState.UNDONE);
	
	public final void draw(Graphics2D g_ro, CoordContext ctx, GR gr) {
		// Drawing before preprocessing has ended throws IllegalStateException; DONE is also
		// reached when preprocessing failed or was interrupted.
		if(state.get()!=ProcessingState.DONE)
			throw new IllegalStateException();
		doDraw(g_ro, ctx, gr);
	}

	public final void draw(Graphics2D g_ro, ACC accessor, CoordContext ctx, GR gr) {
		try {
			// Preprocesses on the caller's thread with no progress indicator; if another thread
			// already started, this waits for that thread to end before drawing.
			preProcess(accessor, ctx, null);
			synchronized(state) {
				while(state.get()!=ProcessingState.DONE)
					state.wait();
			}
			doDraw(g_ro, ctx, gr);
		} catch (InterruptedException e1) {
			// Dessin non fait si cela nous est demandé...
		}
	}

	/** Retourne vrai si cet objet graphique est suffisant pour un dessin dans le contexte demandé */
	public abstract boolean isSuitableFor(CoordContext ctx);

	/**
	 * Préalable au dessin.<br>
	 * Cette méthode peut conténer une partie des traitements du dessin mais
	 * doit avoir pour résultat la mise à jour de l'état de cet objet graphique
	 * afin qu'il soit prêt pour le dessin.<br>
	 * Cet objet renferme les résultats du traitement.
	 * L'execution est bloquée.
	 * @param acc Accesseur de données pour les calculs.
	 * Les résultats du calcul devront être centralisés dans cet objet graphique qui pourra être par la suite utilisé pour les dessins.
	 * @param ctx de dessin pour lequel on effectue le pre-rendu
	 * @param dp Indicateur d'état d'avancement du travail
	 * @throws InterruptedException Si la task est interrompu 
	 */
	protected abstract void doPreProcess(ACC acc, CoordContext ctx, IDataProgress dp) throws InterruptedException;
	
	/** Dessine dans le contexte graphique fourni en utilisant les données de cet objet graphique */
	protected abstract void doDraw(Graphics2D g_ro, CoordContext ctx, GR gr);
	
	/**
	 * Procède au pré-traitement si nécessaire.<br>
	 * Retourne vrai si un pré-traitement a été effectivement effectué.<br>
	 * Une fois effectué, la méthode ne le refera plus.
	 */
	public final boolean preProcess(ACC acc, CoordContext ctx, IDataProgress dp) throws InterruptedException {
		// Only the caller that wins this compare-and-set runs doPreProcess; concurrent callers get
		// false straight away.
		if(state.compareAndSet(ProcessingState.UNDONE, ProcessingState.PROCESSING)) {
			try {
				doPreProcess(acc, ctx, dp);
			} finally {
				// Set in finally, so an exception or interruption still ends in DONE and the work
				// is never retried on this instance.
				state.set(ProcessingState.DONE);
				synchronized(state) {
					state.notifyAll();
				}
			}
			return true;
		}
		return false;
	}
	
	public final ProcessingState getState() { return state.get(); } 
}
