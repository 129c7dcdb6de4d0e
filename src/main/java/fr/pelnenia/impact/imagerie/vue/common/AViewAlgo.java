/*
 * Binds a view to an optional algorithm. build runs the algorithm and keeps its result, and each
 * repaint request passes that cached result to the subclass's requestRepaintAlgoResult. The salvo
 * and gate ids are fixed at construction. Once releaseAlgo has run, build, clearCache and
 * updateAlgo do nothing.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;

public abstract class AViewAlgo<R, Algo extends IAlgoImpact<?, R>>
		extends AView implements IViewCache {

	private final int salvoId;
	private final int gateId;
	private Algo algo;
	/**
	 * The last computed algo result.
	 */
	private R currentResult;

	public AViewAlgo(final String idName,
			final IViewEssentialsBase<?> viewEssentials,
			final int salvoId,
			final int gateId,
			final Algo algo) {
		super(idName, viewEssentials);

		this.salvoId = salvoId;
		this.gateId = gateId;
		this.algo = algo;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	@Override
	public void build() {
		if (algo != null) {
			try {
				algo.build();
				// The result is read only after build returns; if build is interrupted, the
				// previous result stays.
				currentResult = algo.getResult();
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	protected final void requestRepaintIntern() {
		requestRepaintAlgoResult(currentResult);
	}

	protected abstract void requestRepaintAlgoResult(R _currentResult);

	@Override
	public final void clearCache() {
		// clear le cache de l'algo
		if (algo != null) {
			algo.clearCache();
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		// With the result dropped, a later repaint request hands null to the subclass.
		currentResult = null;
		releaseAlgo();
	}

	@Override
	public void releaseAlgo() {
		if (algo != null) {
			algo.releaseResources();
			algo = null;
		}
	}

	protected final Algo getAlgo() {
		return algo;
	}

	protected final void updateAlgo(CoordContext ctx) {
		if (ctx != null && algo != null) {
			if (algo instanceof IAlgoImpact<?, ?>) {
				((IAlgoImpact<?, ?>) algo).updateAlgo(ctx);
			}
		}
	}
}
