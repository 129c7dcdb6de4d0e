/*
 * Groups captures behind one ICapture and forwards each call to every non-null member in array
 * order; a null array acts as an empty group.
 */
package fr.pelnenia.civavisu.core.graph.capture;

import fr.pelnenia.civavisu.core.graph.IDataProgress;

import java.awt.Graphics2D;

public final class CompositeCapture implements ICapture {
	private final ICapture[] grs;

	public CompositeCapture(final ICapture[] grs) {
		// Shallow copy, so later changes to the caller's array don't affect the group.
		this.grs = grs != null ? grs.clone() : null;
	}

	@Override
	public void draw(Graphics2D gRo) {
		if (grs != null) {
			for (final ICapture gr : grs) {
				if (gr != null) gr.draw(gRo);
			}
		}
	}

	@Override
	public boolean needPreProcessing() {
		if (grs != null) {
			for (final ICapture gr : grs) {
				if (gr != null && gr.needPreProcessing()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean preProcess(IDataProgress dp) throws InterruptedException {
		boolean needMoreProc = false;
		if (grs != null) {
			for (final ICapture gr : grs) {
				if (gr != null) {
					// There is no early exit, so every member runs its preProcess; the result is
					// true if any member needs more.
					needMoreProc |= gr.preProcess(dp);
				}
			}
		}
		return needMoreProc;
	}
}
