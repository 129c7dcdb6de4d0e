/*
 * Maps a child's 0 to 100 progress scale onto a slice of a parent monitor: offset is where the
 * slice starts and subinterval is its width, both in the parent's percent. Progress calls are
 * rescaled before being forwarded, notes and warnings get the postMessage prefix, and the other
 * calls go straight to the parent. Instances can be nested, either through createSubProgressIter
 * or by composing slices in getPieceOfProgress. The static factory returns the parent unchanged
 * when there is nothing to split.
 */
package fr.pelnenia.util;

public final class SubProgressMonitor implements IProgressMonitor {
	private final IProgressMonitor progressMonitor;
	private final int offset;
	private final int subinterval;
	private final String postMessage;

	public SubProgressMonitor(final IProgressMonitor progressMonitor, final int offset, final int subinterval) {
		this(progressMonitor, offset, subinterval, "");
	}

	public SubProgressMonitor(final IProgressMonitor progressMonitor, final int offset, final int subinterval,
			final String postMessage) {
		this.progressMonitor = progressMonitor;
		this.subinterval = subinterval;
		this.offset = offset;
		// A null prefix becomes empty, so the note methods never put "null" in front of a note.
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
		// Iteration numIter of nbIter gets the slice starting at numIter*100/nbIter with width
		// 100/nbIter. With integer division, nbIter 3 gives offsets 0, 33 and 66 of width 33, so
		// the last slice ends at 99. Fewer than two iterations reuse this monitor.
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
		// Composes the requested slice into this one before asking the parent: with this offset 50
		// and width 25, a piece at 40 of width 20 becomes offset 50+25*40/100 = 60 and width
		// 25*20/100 = 5.
		return progressMonitor.getPieceOfProgress(this.offset + this.subinterval * offset / 100,
				this.subinterval * subinterval / 100, postMessage);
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
		// A null or empty note forwards nothing and just returns the parent's cancellation flag.
		return (note == null || note.isEmpty()) ? progressMonitor.getIsCancelled()
				: progressMonitor.setNote(postMessage + note);
	}

	@Override
	public void setNoteFast(String note) {
		// Unlike setNote there is no empty check here, so an empty note still forwards the prefix
		// on its own.
		progressMonitor.setNoteFast(postMessage + note);
	}

	@Override
	public boolean setWarning(String note) {
		return (note == null || note.isEmpty()) ? progressMonitor.getIsCancelled()
				: progressMonitor.setWarning(postMessage + note);
	}

	@Override
	public void setWarningFast(String note) {
		progressMonitor.setWarningFast(postMessage + note);

	}

	@Override
	public boolean setProgress(int newProgress) {
		// Multiplying before dividing keeps precision: with offset 50 and width 25, newProgress 40
		// gives 50+25*40/100 = 60, while 0 and 100 map to 50 and 75.
		return progressMonitor.setProgress(offset + subinterval * newProgress / 100);
	}

	@Override
	public void setProgressFast(final int newProgress) {
		progressMonitor.setProgress(offset + subinterval * newProgress / 100);
	}

	@Override
	public boolean setProgressNote(final int newProgress, final String note) {
		// Only the progress is rescaled; the note reaches the parent without the postMessage
		// prefix, unlike in setNote.
		return progressMonitor.setProgressNote(offset + subinterval * newProgress / 100, note);
	}

	@Override
	public void setProgressNoteFast(final int newProgress, final String note) {
		progressMonitor.setProgressNoteFast(offset + subinterval * newProgress / 100, note);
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
		// A null monitor is returned as null, so callers may pass one without checking.
		return (progressMonitor == null || nbIter < 2) ? progressMonitor
				: new SubProgressMonitor(progressMonitor, numIter * 100 / nbIter, 100 / nbIter, postMessage);
	}

}
