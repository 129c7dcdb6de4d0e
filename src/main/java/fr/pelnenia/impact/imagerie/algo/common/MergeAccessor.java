/*
 * Bundles a list of accessors with one colour model, a min/max colour threshold pair and a merge
 * strategy, and exposes them as a single IAccessor. Every field is set once by the constructor and
 * only read back through getters.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.uimodel.EnumMergeStrategy;

import java.awt.image.IndexColorModel;
import java.util.List;

public class MergeAccessor<Accessor extends IAccessor> implements IAccessor {

	private final IndexColorModel colorModel;
	private final float minColorThreshold;
	private final float maxColorThreshold;
	private final EnumMergeStrategy mergeStrategy;

	/**
	 * The caller's list is stored as given, so later changes to that list show through
	 * getAccessors.
	 */
	private final List<Accessor> accessors;

	public MergeAccessor(final IndexColorModel colorModel, final float minColorThreshold, final float maxColorThreshold,
			final EnumMergeStrategy mergeStrategy, final List<Accessor> accessors) {
		this.colorModel = colorModel;
		this.minColorThreshold = minColorThreshold;
		this.maxColorThreshold = maxColorThreshold;
		this.mergeStrategy = mergeStrategy;
		this.accessors = accessors;
	}

	public EnumMergeStrategy getMergeStrategy() {
		return mergeStrategy;
	}
	
	public List<Accessor> getAccessors() {
		return accessors;
	}

	@Override
	public IndexColorModel getIndexColorModel() {
		return colorModel;
	}

	@Override
	public float getMinColorThreshold() {
		return minColorThreshold;
	}

	@Override
	public float getMaxColorThreshold() {
		return maxColorThreshold;
	}

}
