/*
 * A graphic-part process that keeps two buffer indices, one for building and one for drawing, and
 * swaps them each time the process is validated. The other callbacks do no work: preProcess always
 * succeeds, reload ignores its option, and isOver always reports false.
 */
package fr.pelnenia.visudck.us.ibst.ui.test;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.mt.common.graph.IGraphicPartProcess;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.ColorModel;

/**
 * {@link DoubleBufferedImageScanGrPart} implémente {@link IGraphicPartProcess}.
 * <p>
 * Il gère un double buffer : un index de construction et un index d'affichage, basculés à chaque validation du processus.
 */
public class DoubleBufferedImageScanGrPart implements IGraphicPartProcess<ColorModel> {
	/** Algorithme associé à ce graphique. */
	private final IAlgo algo;
	/**
	 * The index being built, either 0 or 1, is always the opposite of idResultDraw.
	 */
	private int        idResultBuild;
	private int        idResultDraw;

	private boolean              isDone = false;

	/**
	 * @param algo
	 *            {@link #algo}
	 */
	public DoubleBufferedImageScanGrPart(final IAlgo algo) {
		this.algo = algo;

		// Starting with build on 0 and draw on 1 makes the two indices differ from the outset.
		this.idResultBuild = 0;
		this.idResultDraw = 1;
	}

	@Override
	public boolean preProcess(final IDataProgress dp) throws InterruptedException {
		return true;
	}

	@Override
	public void reload(final EReloadOption reloadOption) {
		// Every option reaches default and returns, so reloading has no effect.
		switch (reloadOption) {
			default:
				return;
		}
	}

	@Override
	public synchronized void doValidateProcess() {
		// Flips build to the other index, then derives draw from it. For example, build 0 and draw
		// 1 become build 1 and draw 0. Because this method and draw are synchronized, a swap
		// cannot interleave with drawing.
		this.idResultBuild = (this.idResultBuild + 1) % 2;
		this.idResultDraw  = (this.idResultBuild + 1) % 2;			
	}

	@Override
	public synchronized void doValidateProcessInSwing() 
	{
		
	}

	@Override
	public final synchronized void draw(final Graphics2D dev_rw, final CoordContext oldCtxtGr_ro, final ColorModel pixel2ColorConverter_ro) {
	
	}



	@Override
	public boolean isOver(final CoordContext oldCtxtGr_ro, final Point posDev) {
		return false;
	}
	public IAlgo getAlgo()
	{
		return algo;
	}

	@Override
	public boolean isDone() {
		return this.isDone;
	}

}
