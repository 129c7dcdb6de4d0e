/*
 * Stores a graphic part with the resource and coordinate context it was given at construction, so
 * draw can replay it later on any Graphics2D. It never needs pre-processing, so preProcess does
 * nothing and returns false.
 */
package fr.pelnenia.civavisu.core.graph.capture;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;

import java.awt.Graphics2D;

public final class GrPartCapture<GR> implements ICapture {
	private final IGraphicPart<GR> grPart;
	private final GR grRes;
	private final CoordContext ctx;

	public GrPartCapture(final IGraphicPart<GR> grPart, final GR grRes, final CoordContext ctx) {
		this.grPart = grPart;
		this.grRes = grRes;
		this.ctx = ctx;
	}

	@Override
	public void draw(Graphics2D gRo) {
		grPart.draw(gRo, ctx, grRes);
	}

	@Override
	public boolean needPreProcessing() {
		return false;
	}

	@Override
	public boolean preProcess(IDataProgress dp) throws InterruptedException {
		return false;
	}
}
