/*
 * Combines several child progress models into one weighted view. Each child gets a weight and the
 * same shared listener. Any child change, and any add, remove or reweight, clears the cached
 * result and notifies this model's own listeners. Progress is the weighted mean of child progress
 * and status folds child statuses pairwise; both are computed on the next read and kept until the
 * next change. Children are matched by identity.
 */
package fr.pelnenia.xtools.progressstatus;

import fr.pelnenia.check.ConditionUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CumulatedProgressStatusModel
	extends AROProgressStatusModel
	implements IROProgressStatusModel
{
	private final List<WeightedProgressModel> weightedProgressModels ;
	/**
	 * A single listener instance is shared by all children, so the same object can later be
	 * removed from each.
	 */
	private final IProgressStatusListener progressStatusListener ;
	/**
	 * NaN here and null for the status mean "not yet computed"; internalFireProgressStatusChanged
	 * resets both.
	 */
	private double cumulatedProgress = Double.NaN ;
	private EnumProgressStatus cumulatedStatus = null ;
	
	public CumulatedProgressStatusModel()
	{
		this.weightedProgressModels = new ArrayList<WeightedProgressModel>() ;
		progressStatusListener = new ProgressStatusListener() ;
	}
	
	public void addChildProgressStatusModel(IROProgressStatusModel childProgressStatusModel, double weight)
	{
		if (childProgressStatusModel == null)
			throw new IllegalArgumentException("childProgressStatusModel can't be null.");
		ConditionUtil.checkPositiveStrict(weight, "weight");
		
		final WeightedProgressModel weightedProgressModel = new WeightedProgressModel(childProgressStatusModel, weight) ;
		weightedProgressModels.add(weightedProgressModel) ;
		// Duplicates are not rejected: adding a child twice creates two weighted entries.
		childProgressStatusModel.addProgressListener(progressStatusListener) ;
		
		internalFireProgressStatusChanged() ;
	}
	
	public void removeChildProgressStatusModel(IProgressStatusModel childProgressStatusModel)
	{
		if (childProgressStatusModel == null)
			throw new IllegalArgumentException("childProgressStatusModel can't be null.");
		
		final Iterator<WeightedProgressModel> it = weightedProgressModels.iterator() ;
		while (it.hasNext())
		{
			final WeightedProgressModel weightedProgressModel = it.next() ;
			// Compared by identity; every entry for that child is removed, not only the first.
			if (weightedProgressModel.getProgressStatusModel() == childProgressStatusModel)
			{
				it.remove() ;
			}
		}
		
		childProgressStatusModel.removeProgressListener(progressStatusListener) ;
		
		internalFireProgressStatusChanged() ;
	}
	
	public void removeAllChildProgressStatusModel()
	{
		for (WeightedProgressModel weightedProgressModel : weightedProgressModels)
		{
			final IROProgressStatusModel childProgressStatusModel = weightedProgressModel.getProgressStatusModel() ;
			childProgressStatusModel.removeProgressListener(progressStatusListener) ;
		}
		
		weightedProgressModels.clear() ;
		
		internalFireProgressStatusChanged() ;
	}
	
	public void setWeight(IProgressStatusModel childProgressStatusModel, double weight)
	{
		if (childProgressStatusModel == null)
			throw new IllegalArgumentException("childProgressStatusModel can't be null.");
		ConditionUtil.checkPositiveStrict(weight, "weight");
		
		final ListIterator<WeightedProgressModel> it = weightedProgressModels.listIterator() ;
		WeightedProgressModel newWeightedProgressModel = null ;
		while (it.hasNext())
		{
			final WeightedProgressModel weightedProgressModel = it.next() ;
			if (weightedProgressModel.getProgressStatusModel() == childProgressStatusModel)
			{
				// Each matching entry is replaced in place by one shared new entry, so list order
				// and the number of duplicates are kept; the assertion expects at least one match.
				it.remove() ;
				
				if (newWeightedProgressModel == null)
					newWeightedProgressModel = new WeightedProgressModel(childProgressStatusModel, weight) ;
				
				it.add(newWeightedProgressModel) ;
			}
		}
		
		assert (newWeightedProgressModel != null) ;
		
		internalFireProgressStatusChanged() ;
	}

	@Override
	public double getProgress()
	{
		// An empty model reports 0 instead of dividing by a zero weight sum.
		if (weightedProgressModels.size() == 0)
			return 0. ;
		
		if (Double.isNaN(cumulatedProgress))
		{
			double progressSum = 0. ;
			double weightSum = 0. ;
			for (WeightedProgressModel weightedProgressModel : weightedProgressModels)
			{
				final IROProgressStatusModel childProgressStatusModel = weightedProgressModel.getProgressStatusModel() ;
				final double weight = weightedProgressModel.getWeight() ;
				
				progressSum += childProgressStatusModel.getProgress() * weight ;
				weightSum += weight ;
			}
			
			// Weights are strictly positive, so weightSum is never zero here. Example: weights 1
			// and 3 with progress 0.5 and 1.0 give (0.5 + 3.0) / 4 = 0.875.
			cumulatedProgress = progressSum / weightSum ;
			
			ConditionUtil.checkInMinMax(cumulatedProgress, "cumulatedProgress", 0., "0", 1., "1.0") ;
		}
		
		return cumulatedProgress ;
	}

	@Override
	public EnumProgressStatus getStatus()
	{
		if (cumulatedStatus == null)
		{
			for (WeightedProgressModel weightedProgressModel : weightedProgressModels)
			{
				final IROProgressStatusModel childProgressStatusModel = weightedProgressModel.getProgressStatusModel() ;
				final EnumProgressStatus status = childProgressStatusModel.getStatus() ;
				
				// The first child's status seeds the fold; later ones are merged in list order.
				if (cumulatedStatus == null)
					cumulatedStatus = status ;
				else
					cumulatedStatus = ProgressStatusModelUtil.getCumulatedStatus(cumulatedStatus, status) ;
			}
			
			// No children gives WAITING, matching the zero progress reported above.
			if (cumulatedStatus == null)
				cumulatedStatus = EnumProgressStatus.WAITING ;
		}
		
		return cumulatedStatus ;
	}
	
	private void internalFireProgressStatusChanged()
	{
		// Clearing the cache before firing makes the fire, and any listener reading back,
		// recompute from current child values.
		cumulatedProgress = Double.NaN ;
		cumulatedStatus = null ;
		
		super.fireProgressStatusChanged() ;
	}
	
	/**
	 * Inner rather than static, so it can reach the enclosing model's cache and listeners.
	 */
	class ProgressStatusListener implements IProgressStatusListener
	{
		@Override
		public void progressStatusChanged(IROProgressStatusModel progressModel, double progress, EnumProgressStatus progressStatus)
		{
			internalFireProgressStatusChanged() ;
		}
	}
	
	private static class WeightedProgressModel
	{
		private final IROProgressStatusModel progressStatusModel ;
		private final double weight ;
		
		public WeightedProgressModel(IROProgressStatusModel progressStatusModel, double weight)
		{
			if (progressStatusModel == null)
				throw new IllegalArgumentException("progressStatusModel can't be null.") ;
			
			this.progressStatusModel = progressStatusModel ;
			this.weight = weight ;
		}
		
		public IROProgressStatusModel getProgressStatusModel() { return this.progressStatusModel ; }
		public double getWeight() { return this.weight ; }
	}
}
