package fr.pelnenia.xtools.progressstatus;

import fr.pelnenia.util.IProgressModel;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;

/**
 * You may use this utility class to easily obtain:<ul>
 * <li>a no operation implementation of {@link IProgressStatusModel},</li>
 * <li>a success implementation of {@link IProgressStatusModel},</li>
 * <li>the status resulting of a sequence of two operations regarding the status of each operation,</li>
 * <li>some conversions about {@link EnumProgressStatus}.
 * </ul>
 */
public final class ProgressStatusModelUtil {

	/**
	 * A non operational implementation of {@link IProgressStatusModel}.
	 */
	private static IProgressStatusModel NO_PROGRESS_STATUS_MODEL = new NoProgressStatusModel();
	
	/**
	 * A success implementation of {@link IProgressStatusModel}.
	 */
	private static IProgressStatusModel SUCCESS_PROGRESS_STATUS_MODEL = new SuccessProgressStatusModel();

	/**
	 * Don't instantiate this constructor.
	 * @throws UnsupportedOperationException
	 */
	private ProgressStatusModelUtil() {
		// Throwing here also blocks instantiation through reflection; the class only offers static
		// helpers.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Return an object implementing a "non operational" {@link IProgressStatusModel}
	 * : "non operational" here means that the returned progress status model does not
	 * effectively provide progress status.
	 * <p>
	 * The returned progress status model is:<ul>
	 * <li>"1.0" progress percentage,</li>
	 * <li>{@link EnumProgressStatus#SUCCESS success status}.</li>
	 * </ul>
	 * @return a "non operational" {@link IProgressStatusModel}.
	 */
	public static IProgressStatusModel getNoProgressStatusModel() {
		// Every call returns the same shared instance. Its setProgressStatus does nothing, so it
		// always reports 1.0 and SUCCESS.
		return NO_PROGRESS_STATUS_MODEL;
	}
	
	/** 
	 @return an object of type IProgressStatusModel with 1.0 progress percentage and
	 {@link EnumProgressStatus#SUCCESS success status}.
	 */
	public static IProgressStatusModel getSuccessProgressStatusModel() {
		// Every call returns the same shared instance. In the code shown it behaves exactly like
		// the no-operation model.
		return SUCCESS_PROGRESS_STATUS_MODEL;
	}
	
	/**
	 * <table BORDER COLS=3 WIDTH="40%" >
	 * <tr><th>S1 \ S2</th><th>WAITING</th><th>IN_PROGRESS</th><th>SUCCESS</th><th>ERROR</th><th>INTERRUPTED</th>
	 * <tr><th>WAITING    </th><th>WAITING    </th><th>IN_PROGRESS</th><th>IN_PROGRESS</th><th>ERROR</th><th>INTERRUPTED</th>
	 * <tr><th>IN_PROGRESS</th><th>IN_PROGRESS</th><th>IN_PROGRESS</th><th>IN_PROGRESS</th><th>ERROR</th><th>INTERRUPTED</th>
	 * <tr><th>SUCCESS    </th><th>IN_PROGRESS</th><th>IN_PROGRESS</th><th>SUCCESS    </th><th>ERROR</th><th>INTERRUPTED</th>
	 * <tr><th>ERROR      </th><th>ERROR      </th><th>ERROR      </th><th>ERROR      </th><th>ERROR</th><th>ERROR      </th>
	 * <tr><th>INTERRUPTED</th><th>INTERRUPTED</th><th>INTERRUPTED</th><th>INTERRUPTED</th><th>ERROR</th><th>INTERRUPTED</th>
	 * </table>
	 * 
	 * @param s1 a checked not null type of EnumProgressStatus
	 * @param s2 a checked not null type of EnumProgressStatus
	 * @return EnumProgressStatus a type of progress status resulting of both progress status s1 and s2
	 * @throws IllegalArgumentException if s1 or s2 is null
	 */
	public static EnumProgressStatus getCumulatedStatus(EnumProgressStatus s1, EnumProgressStatus s2) {
		// These null checks throw explicitly, so they hold even when assertions are disabled,
		// unlike the assert used by the two EProgressState conversions.
		if (s1 == null) {
			throw new IllegalArgumentException("s1 can't be null.");
		}
		if (s2 == null) {
			throw new IllegalArgumentException("s2 can't be null.");
		}

		EnumProgressStatus res;
		// The table follows fixed precedence rules. ERROR on either side wins. Otherwise
		// INTERRUPTED wins. Otherwise two SUCCESS give SUCCESS and two WAITING give WAITING. Any
		// other mix gives IN_PROGRESS, for example SUCCESS then WAITING. The result is symmetric:
		// swapping s1 and s2 never changes it.
		switch (s1) {
		case WAITING:
			switch (s2) {
			case WAITING:
				res = EnumProgressStatus.WAITING;
				break;
			case IN_PROGRESS:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case SUCCESS:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case ERROR:
				res = EnumProgressStatus.ERROR;
				break;
			case INTERRUPTED:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			// The throwing default lets the compiler treat res as always assigned. It is reached
			// only by a constant not listed here, so a new status needs both a row and a column in
			// this switch.
			default:
				throw new UnsupportedOperationException("Unsupported value of s2 : " + s2 + ".");
			} // end of s2 switch
			break;
		case IN_PROGRESS:
			switch (s2) {
			case WAITING:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case IN_PROGRESS:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case SUCCESS:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case ERROR:
				res = EnumProgressStatus.ERROR;
				break;
			case INTERRUPTED:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			default:
				throw new UnsupportedOperationException("Unsupported value of s2 : " + s2 + ".");
			} // end of s2 switch
			break;
		case SUCCESS:
			switch (s2) {
			case WAITING:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case IN_PROGRESS:
				res = EnumProgressStatus.IN_PROGRESS;
				break;
			case SUCCESS:
				res = EnumProgressStatus.SUCCESS;
				break;
			case ERROR:
				res = EnumProgressStatus.ERROR;
				break;
			case INTERRUPTED:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			default:
				throw new UnsupportedOperationException("Unsupported value of s2 : " + s2 + ".");
			} // end of s2 switch
			break;
		case ERROR:
			switch (s2) {
			case WAITING:
				res = EnumProgressStatus.ERROR;
				break;
			case IN_PROGRESS:
				res = EnumProgressStatus.ERROR;
				break;
			case SUCCESS:
				res = EnumProgressStatus.ERROR;
				break;
			case ERROR:
				res = EnumProgressStatus.ERROR;
				break;
			case INTERRUPTED:
				res = EnumProgressStatus.ERROR;
				break;
			default:
				throw new UnsupportedOperationException("Unsupported value of s2 : " + s2 + ".");
			} // end of s2 switch
			break;
		case INTERRUPTED:
			switch (s2) {
			case WAITING:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			case IN_PROGRESS:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			case SUCCESS:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			case ERROR:
				res = EnumProgressStatus.ERROR;
				break;
			case INTERRUPTED:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			default:
				throw new UnsupportedOperationException("Unsupported value of s2 : " + s2 + ".");
			} // end of s2 switch
			break;
		default:
			throw new UnsupportedOperationException("Unsupported value of s1 : " + s1 + ".");
		} // end of s1 switch

		return res;
	}
	
	/**
	 * A mapping from {@link EProgressState} to {@link EnumProgressStatus}.
	 * @param progressState Not null type of EProgressState.
	 * @return EnumProgressStatus a type of progress status corresponding to the specified progress state.
	 */
	public static EnumProgressStatus toProgressStatus(IProgressModel.EProgressState progressState) {
		// Only an assert guards null. With assertions disabled, a null reaches the switch and
		// fails there with a NullPointerException.
		assert progressState != null;

		final EnumProgressStatus res;
		
		switch (progressState) {
		case Waiting:
			res = EnumProgressStatus.WAITING;
			break;
		case Started:
			res = EnumProgressStatus.IN_PROGRESS;
			break;
		// AskCancel and Cancelled both map to INTERRUPTED, so the conversion is lossy.
		// toProgressState turns INTERRUPTED back into Cancelled only.
		case AskCancel:
			res = EnumProgressStatus.INTERRUPTED;
			break;
		case Cancelled:
			res = EnumProgressStatus.INTERRUPTED;
			break;
		case Failed:
			res = EnumProgressStatus.ERROR;
			break;
		case Completed:
			res = EnumProgressStatus.SUCCESS;
			break;
		default:
			throw new UnsupportedOperationException("Unsupported value of progressState : " + progressState + ".");
		}
		
		return res;
	}
	
	/**
	 * A mapping from {@link EnumProgressStatus} to {@link EProgressState}.
	 * @param progressStatus a checked not null type of EnumProgressStatus
	 * @return EProgressState a type of progress state corresponding to the specified progress status
	 */
	public static IProgressModel.EProgressState toProgressState(EnumProgressStatus progressStatus) {
		// As above, null is only asserted. With assertions off, the switch throws
		// NullPointerException instead.
		assert progressStatus != null;
		
		final IProgressModel.EProgressState res;
		
		switch (progressStatus) {
		case WAITING:
			res = IProgressModel.EProgressState.Waiting;
			break;
		case IN_PROGRESS:
			res = IProgressModel.EProgressState.Started;
			break;
		case SUCCESS:
			res = IProgressModel.EProgressState.Completed;
			break;
		case ERROR:
			res = IProgressModel.EProgressState.Failed;
			break;
		case INTERRUPTED:
			res = IProgressModel.EProgressState.Cancelled;
			break;
		default:
			throw new UnsupportedOperationException("Unsupported value of progressStatus : " + progressStatus + ".");
		}
		
		return res;
	}
	
	/**
	 * A mapping from {@link IResultCallback.EnumResultStatus} to {@link EnumProgressStatus}.
	 * @param resultStatus a checked not null value of EnumResultStatus
	 * @return EnumProgressStatus a type of progress status corresponding to the specified result status
	 */
	public static EnumProgressStatus toProgressStatus(IResultCallback.EnumResultStatus resultStatus) {
		// Only SUCCESS, INTERRUPTED and ERROR are mapped. Any other constant reaches the default
		// and throws, so WAITING and IN_PROGRESS never come out of this method.
		if (resultStatus == null) {
			throw new IllegalArgumentException("resultStatus can't be null.");
		}
		
		final EnumProgressStatus res;
		
		switch (resultStatus) {
		case SUCCESS:
			res = EnumProgressStatus.SUCCESS;
			break;
		case INTERRUPTED:
			res = EnumProgressStatus.INTERRUPTED;
			break;
		case ERROR:
			res = EnumProgressStatus.ERROR;
			break;
		default:
			throw new UnsupportedOperationException("Unsupported value of resultStatus " + resultStatus + ".");
		}
		
		return res;
		
	}
	
	/**
	 * Adapt a specified implementation of {@link IProgressStatusModel} so that this
	 * implementation will always be invoked in the EDT.
	 * @param progressStatusModel a {@link IProgressStatusModel}.
	 * @return an adapter implementation which will delegate to the specified implementation
	 * by using {@link SwingUtilities#invokeLater(Runnable)} for all theirs methods.
	 */
	public static IProgressStatusModel adaptToInvokeLaterInEDT(IProgressStatusModel progressStatusModel) {
		// Each call builds a new decorator, so wrapping the same model twice gives two distinct
		// adapters.
		return new EDTProgressStatusModelDecorator(progressStatusModel);
	}

	/**
	 * A class implementing "no operation" {@link IProgressStatusModel}.
	 */
	private static final class NoProgressStatusModel extends AROProgressStatusModel implements IProgressStatusModel {
		
		/**
		 * @return 1.0.
		 */
		@Override
		public double getProgress() {
			return 1.0;
		}
		
		/**
		 * @return {@link EnumProgressStatus#SUCCESS}.
		 */
		@Override
		public EnumProgressStatus getStatus() {
			return EnumProgressStatus.SUCCESS;
		}
		
		/**
		 * This is a non operational model, thus this method won't set the progress and the status.
		 * @param progress a progress value.
		 * @param progressStatus a progress status.
		 */
		@Override
		public void setProgressStatus(double progress, EnumProgressStatus progressStatus) {
			// A no operation
		}
		
		/**
		 * @return the name of the class.
		 */
		@Override
		public String toString() {
			return getClass().getName();
		}
		
	}
	
	/**
	 * A class implementing success {@link IProgressStatusModel}.
	 */
	private static final class SuccessProgressStatusModel extends AROProgressStatusModel implements IProgressStatusModel {
		
		/**
		 * @return 1.0.
		 */
		@Override
		public double getProgress() {
			return 1.0;
		}
		
		/**
		 * @return {@link EnumProgressStatus#SUCCESS}.
		 */
		@Override
		public EnumProgressStatus getStatus() {
			return EnumProgressStatus.SUCCESS;
		}
		
		/**
		 * This is a non operational model, thus this method won't set the progress and the status.
		 * @param progress a progress value.
		 * @param progressStatus a progress status.
		 */
		@Override
		public void setProgressStatus(double progress, EnumProgressStatus progressStatus) {
			// A no operation
		}
		
		/**
		 * @return the name of the class.
		 */
		@Override
		public String toString() {
			return getClass().getName();
		}
		
	}

}
