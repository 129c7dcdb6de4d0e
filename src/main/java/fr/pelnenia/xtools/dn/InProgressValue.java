/*
 * Immutable triple of progress status, progress fraction and value that implements
 * IInProgressValue. The constructor rejects a null status and passes the progress and status to
 * DefaultProgressStatusModel.assertCoherency before any field is set. equals, hashCode and
 * toString all use the same three fields, so instances act as value objects that can be compared
 * or used as map keys.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.common.util.ComparisonUtil;
import fr.pelnenia.common.util.HashUtil;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;

public class InProgressValue<V> implements IInProgressValue<V>
{
	private final EnumProgressStatus progressStatus;
	private final double progress;
	private final V value;

	/**
	 * The value may be null; only the status is required.
	 */
	public InProgressValue(EnumProgressStatus progressStatus, double progress, V value)
	{
		if (progressStatus == null)
			throw new IllegalArgumentException("progressStatus can't be null.");

		// Runs before any field is assigned, so the check sees the raw arguments.
		DefaultProgressStatusModel.assertCoherency(progress, progressStatus);

		this.progressStatus = progressStatus;
		this.progress = progress;
		this.value = value;
	}

	@Override
	public double getProgress()
	{
		return this.progress;
	}

	@Override
	public EnumProgressStatus getStatus()
	{
		return this.progressStatus;
	}

	@Override
	public V getValue()
	{
		return this.value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof InProgressValue))
			return false;

		final InProgressValue<?> other = (InProgressValue<?>) obj;

		boolean eq = true;
		// The chain stops at the first mismatch, so the progress is compared first, then the
		// status by identity, then the value through ComparisonUtil.
		eq = eq && this.progress == other.progress;
		eq = eq && this.progressStatus == other.progressStatus;
		eq = eq && ComparisonUtil.equals(this.value, other.value);

		return eq;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same three fields that equals compares, so two equal instances always give
		// the same hash.
		int hash = HashUtil.seed();

		hash = HashUtil.hash(hash, this.progress);
		hash = HashUtil.hash(hash, this.progressStatus);
		hash = HashUtil.hash(hash, this.value);

		return hash;
	}

	@Override
	public String toString()
	{
		return this.getClass().getName() + "[progress=" + this.progress + ",progressStatus=" + this.progressStatus
				+ ",value=" + this.value + "]";
	}

}
