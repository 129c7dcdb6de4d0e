/*
 * Does the inverse of SubProgressMonitor: callers report progress on an outer 0 to 100 scale, and
 * the slice given by offset and subinterval is stretched to fill the wrapped monitor's whole
 * range. Progress values and requested pieces are converted back through the slice before being
 * forwarded, notes and warnings get the postMessage prefix, and the other calls go straight
 * through. The fast note, warning and progress variants call the ordinary methods of the wrapped
 * monitor.
 */
package fr.pelnenia.util;

public final class SuperProgressMonitor implements IProgressMonitor {
	private final IProgressMonitor progressMonitor;
	private final int offset;
	private final int subinterval;
	private final String postMessage;

	public SuperProgressMonitor(final IProgressMonitor progressMonitor, final int offset, final int subinterval) {
		this(progressMonitor, offset, subinterval, "");
	}

	public SuperProgressMonitor(final IProgressMonitor progressMonitor, final int offset, final int subinterval,
			final String postMessage) {
		this.progressMonitor = progressMonitor;
		this.subinterval = subinterval;
		this.offset = offset;
		this.postMessage = postMessage == null ? "" : postMessage;
	}

	@Override
	public void cancel() {
		progressMonitor.cancel();

	}

	@Override
	public IProgressMonitor createSubProgress(String title, double weight) {
		return progressMonitor.createSubProgress(title, weight);
	}

	// Attention : internal : + par %
	@Override
	public IProgressMonitor createSubProgressIter(int numIter, int nbIter, String postMessage) {
		// Iteration numIter covers its slice of this monitor's range, as in SubProgressMonitor.
		return (nbIter < 2) ? this
				: new SubProgressMonitor(this, numIter * 100 / nbIter, 100 / nbIter, postMessage);
	}

	@Override
	public void failed() {
		progressMonitor.failed();
	}

	@Override
	public boolean getIsCancelled() {
		return progressMonitor.getIsCancelled();
	}

	@Override
	public IProgressMonitor getPieceOfProgress(int offset, int subinterval, String postMessage) {
		// Maps the requested outer slice into the wrapped monitor's scale: with this offset 20 and
		// width 50, a piece at 30 of width 10 becomes offset 100*(30-20)/50 = 20 and width
		// 100*10/50 = 20. This integer division throws an ArithmeticException when this
		// subinterval is 0, which the factory produces once nbIter is greater than 100.
		return progressMonitor.getPieceOfProgress(100 * (offset - this.offset) / this.subinterval,
				100 * subinterval / this.subinterval, postMessage);
	}

	@Override
	public void removeSubProgress(IProgressMonitor iProgressModel) {
		progressMonitor.removeSubProgress(iProgressModel);

	}

	@Override
	public void setAutoAdvancementFromChild(boolean autoAdvancement) {
		progressMonitor.setAutoAdvancementFromChild(autoAdvancement);

	}

	@Override
	public void setButtonStopEnabled(boolean enabled) {
		progressMonitor.setButtonStopEnabled(enabled);
	}

	@Override
	public void setIndeterminate(boolean indeterminate) {
		progressMonitor.setIndeterminate(indeterminate);
	}

	@Override
	public boolean setNote(String note) {
		return (note == null || note.isEmpty()) ? progressMonitor.getIsCancelled()
				: progressMonitor.setNote(postMessage + note);
	}

	@Override
	public void setNoteFast(String note) {
		// Null or empty notes are dropped without a call, whereas setNote still returns the
		// cancellation flag.
		if (note == null || note.isEmpty())
			return;
		progressMonitor.setNote(postMessage + note);
	}

	@Override
	public boolean setWarning(String warning) {
		return (warning == null || warning.isEmpty()) ? progressMonitor.getIsCancelled()
				: progressMonitor.setWarning(postMessage + warning);
	}

	@Override
	public void setWarningFast(String warning) {
		if (warning == null || warning.isEmpty())
			return;
		progressMonitor.setWarning(postMessage + warning);
	}

	@Override
	public boolean setProgress(int newProgress) {
		return progressMonitor.setProgress(computeSuperProgress(newProgress));
	}

	@Override
	public void setProgressFast(final int newProgress) {
		progressMonitor.setProgress(computeSuperProgress(newProgress));
	}

	@Override
	public boolean setProgressNote(final int newProgress, final String note) {
		// Only the progress is converted; the note reaches the wrapped monitor without the
		// postMessage prefix.
		return progressMonitor.setProgressNote(computeSuperProgress(newProgress), note);
	}

	@Override
	public void setProgressNoteFast(final int newProgress, final String note) {
		progressMonitor.setProgressNote(computeSuperProgress(newProgress), note);
	}

	@Override
	public void setTitle(String title) {
		// on garde le précédent nom
	}

	@Override
	public void setWeight(double weight) {
		// On garde la charge de ses enfants
		// cela ne sert a rien
	}

	@Override
	public void stop() {
		progressMonitor.stop();
	}

	// ------------------------------------------------------------------
	public static IProgressMonitor getSubProgressMonitor(final IProgressMonitor progressMonitor, final int numIter,
			final int nbIter) {
		return getSubProgressMonitor(progressMonitor, numIter, nbIter, "");
	}

	public static IProgressMonitor getSubProgressMonitor(final IProgressMonitor progressMonitor, final int numIter,
			final int nbIter, final String postMessage) {
		// Same slicing as the SubProgressMonitor factory: iteration 1 of 4 gives offset 25 and
		// width 25.
		return (progressMonitor == null || nbIter < 2) ? progressMonitor
				: new SuperProgressMonitor(progressMonitor, numIter * 100 / nbIter, 100 / nbIter, postMessage);
	}

	/**
	 * Works in double so the ratio is not cut off before scaling: with offset 20 and width 50,
	 * newProgress 45 gives 100*(25/50) = 50 and 70 gives 100. Values outside the slice come out
	 * outside 0 to 100; for example 10 gives -20. The cast truncates toward zero.
	 */
	private int computeSuperProgress(final int newProgress) {
		// must convert if progress < 0 or progress>=100
		return (int)(100.0*(((double)(newProgress - offset)) / this.subinterval));
	}

}
