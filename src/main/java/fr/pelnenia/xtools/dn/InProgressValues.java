/*
 * Factory for the three terminal IInProgressValue states: success, error and interruption. Success
 * builds a new object around the given value. Error and interruption return one shared object
 * each, whatever V the caller asks for, because neither holds a value. All three report progress
 * 1.0, so a finished computation looks complete whatever its outcome.
 */
package fr.pelnenia.xtools.dn;

import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;

public final class InProgressValues
{
	/**
	 * Raw-typed singletons shared by every caller; the generic getters hand back the same object
	 * for any V.
	 */
	private static final IInProgressValue ERROR_IN_PROGRESS_VALUE = new ErrorInProgressValue();
	private static final IInProgressValue INTERRUPTED_IN_PROGRESS_VALUE = new InterruptedInProgressValue();

	/**
	 * Throws even when reached by reflection, so the class can never be instantiated.
	 */
	private InProgressValues()
	{
		throw new UnsupportedOperationException();
	}

	public static <V> IInProgressValue<V> buildSuccessProgressValue(V value)
	{
		return new SuccessValue<>(value);
	}

	public static <V> IInProgressValue<V> getErrorProgressValue()
	{
		return ERROR_IN_PROGRESS_VALUE;
	}

	public static <V> IInProgressValue<V> getInterruptedProgressValue()
	{
		return INTERRUPTED_IN_PROGRESS_VALUE;
	}

	private static class SuccessValue<V> implements IInProgressValue<V>
	{
		private final V value;

		public SuccessValue(V value)
		{
			this.value = value;
		}

		/**
		 * A success always reports full progress, for example 1.0 with SUCCESS and the wrapped
		 * value.
		 */
		@Override
		public double getProgress()
		{
			return 1.0;
		}

		@Override
		public EnumProgressStatus getStatus()
		{
			return EnumProgressStatus.SUCCESS;
		}

		@Override
		public V getValue()
		{
			return this.value;
		}
	}

	/**
	 * Carries no value: getValue returns null, the status is ERROR and progress is 1.0.
	 */
	private static class ErrorInProgressValue implements IInProgressValue
	{
		@Override
		public double getProgress()
		{
			return 1.0;
		}

		@Override
		public EnumProgressStatus getStatus()
		{
			return EnumProgressStatus.ERROR;
		}

		@Override
		public Object getValue()
		{
			return null;
		}
	}

	/**
	 * Same shape as the error state but reports INTERRUPTED.
	 */
	private static class InterruptedInProgressValue implements IInProgressValue
	{
		@Override
		public double getProgress()
		{
			return 1.0;
		}

		@Override
		public EnumProgressStatus getStatus()
		{
			return EnumProgressStatus.INTERRUPTED;
		}

		@Override
		public Object getValue()
		{
			return null;
		}
	}

}
