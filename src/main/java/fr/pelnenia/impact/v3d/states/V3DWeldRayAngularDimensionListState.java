/*
 * Describes a list of angular dimensions for the 3D view by their count, with an optional index
 * list and an intersection range length.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

import java.util.List;

public class V3DWeldRayAngularDimensionListState implements IV3DListOfObjectsState {

	private final List<Integer> indexMap;

	private final double intersectionRangeLength;
	
	/**
	 * Keeps the given index list as passed, without copying.
	 */
	public V3DWeldRayAngularDimensionListState(int nbDimension,
											   List<Integer> dimIdxMap,
											   double intersectionRangeLength) {
		this.nbDimension = nbDimension;
		this.indexMap = dimIdxMap;
		this.intersectionRangeLength = intersectionRangeLength;
	}

	/**
	 * Count-only form with a null index map and a range length of zero, so callers of getIndexMap
	 * must allow for null.
	 */
	public V3DWeldRayAngularDimensionListState(int nbDimension) {
		this.nbDimension = nbDimension;
		this.indexMap = null;
		this.intersectionRangeLength = 0;
	}

	@Override
	public int getSize() {
		return nbDimension;
	}

	private final int nbDimension;

	public List<Integer> getIndexMap() {
		return indexMap;
	}

	public double getIntersectionRangeLength() {return intersectionRangeLength;}
}
