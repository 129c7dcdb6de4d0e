/*
 * Exposes a trajet retriever's shots as raypaths, always fetched for the one mode given at
 * construction. Each raypath is a flat array of four doubles per point (x, y, z, time), and the
 * last fetched array is cached so repeated point reads on one raypath query the retriever once.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.util.ITrajetRetriever;

public class AdapterRaypathAccessor implements RaypathContainer.IRaypathAccessor {
	private final ITrajetRetriever trajetRetriever;
	private final int mode;
	private int currentRaypathIndex = -1 ;
	private double [] currentRaypath = null;
	public AdapterRaypathAccessor(ITrajetRetriever trajetRetriever, int mode) {
		super();
		this.trajetRetriever = trajetRetriever;
		this.mode = mode;
	}
	@Override
	public int getRaypathCount() {
		return trajetRetriever.getShotCount();
	}
	/**
	 * The starting index of -1 forces a fetch on the first call; alternating between two raypaths
	 * refetches every time.
	 */
	private void selectRaypath(int raypathIndex) {
		if(raypathIndex != currentRaypathIndex) {
			currentRaypath = trajetRetriever.getTrajet(mode,raypathIndex);
			currentRaypathIndex = raypathIndex;
		}
	}
	@Override
	public int getPointCount(int raypathIndex) {
		selectRaypath(raypathIndex);
		// A 12-element array gives 3 points; any leftover values past a multiple of four are
		// ignored.
		return currentRaypath.length/4;
	}
	@Override
	public double getX(int raypathIndex, int pointIndex) {
		selectRaypath(raypathIndex);
		return currentRaypath[4*pointIndex+0];
	}
	@Override
	public double getY(int raypathIndex, int pointIndex) {
		selectRaypath(raypathIndex);
		return currentRaypath[4*pointIndex+1];
	}
	@Override
	public double getZ(int raypathIndex, int pointIndex) {
		selectRaypath(raypathIndex);
		return currentRaypath[4*pointIndex+2];
	}
	@Override
	public double getTime(int raypathIndex, int pointIndex) {
		selectRaypath(raypathIndex);
		return currentRaypath[4*pointIndex+3];
	}

	
}
