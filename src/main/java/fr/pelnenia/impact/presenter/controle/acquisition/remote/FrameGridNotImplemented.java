/*
 * Provides a grid placeholder whose every method throws UnsupportedOperationException, so a
 * subclass overrides only the members it supports. Any call that reaches an inherited,
 * non-overridden method fails at run time instead of returning a made-up value. The remote frame
 * grids in this package extend it and override registerFrame plus a few size, rate and reset
 * methods.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveAlgo;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.awt.Rectangle;
import java.util.Collection;

/**
 * Has no state and no constructor of its own, so subclasses are free to add their own fields and
 * constructors.
 */
public class FrameGridNotImplemented implements IFrameGrid {

	@Override
	public int getXSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getYSize() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Rectangle getRefreshWindow() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Rectangle getCoverageWindow() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearRefreshWindow() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTopFrameIdAt(int x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTopShotIdAt(int x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ISampleData getTopSampleAt(int x) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSideFrameIdAt(int y) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSideShotIdAt(int y) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ISampleData getSideSampleAt(int y) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Registering an algorithm always fails here, so a caller that attaches progressive algorithms
	 * to a subclass must expect the exception unless the subclass overrides this.
	 */
	@Override
	public void registerAlgo(IProgressiveAlgo<?, ?> progressiveScanAlgo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterAlgo(IProgressiveAlgo<?, ?> progressiveScanAlgo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<IProgressiveAlgo<?, ?>> getRegisteredAlgos() {
		throw new UnsupportedOperationException();
	}

	/**
	 * This is the frame entry point that both remote subclasses override; calling it on this base
	 * class throws without reading any argument.
	 */
	@Override
	public boolean registerFrame(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor,
			IFrame frame) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isDataRegistered(int x, int y) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getFrameIdAt(int x, int y) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getShotIdAt(int x, int y) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ISampleData getSampleAt(int x, int y) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Reset also throws, so code that clears grids in bulk fails on this class unless a subclass
	 * overrides it.
	 */
	@Override
	public void reset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getTotalDataCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getCoverageDataCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getRegisteredDataCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getCoverageRate() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The last of the unsupported methods; like the others it never returns normally.
	 */
	@Override
	public float getDataLossRate() {
		throw new UnsupportedOperationException();
	}
}
