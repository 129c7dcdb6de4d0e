package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.m2m.capture.collection.list.IntList;

/**
 * Returns the required raypath elements.
 */
public class RaypathProvider implements IRaypathProvider {
	/**
	 * Serves raypaths and a patchwork to painting. When synchro is set, raypaths are taken in
	 * synchronized form.
	 */
	private final IRaypathReferenceComputer referenceComputer;
	private final RaypathContainer raypaths;
	private final Patchwork patchwork;
	private final EnumReflexionDisplay reflexionDisplay;
	private final int skipCount;
	private final boolean synchro;

	/**
	 * Builds a RaypathProvider from raypaths and additional parameters.
	 */
	public RaypathProvider(IRaypathReferenceComputer referenceComputer, RaypathContainer raypaths, Patchwork patchwork, EnumReflexionDisplay reflexionDisplay, int skipCount, boolean synchro) {
		this.referenceComputer = referenceComputer;
		this.raypaths = raypaths;
		this.patchwork = patchwork;
		this.reflexionDisplay = reflexionDisplay;
		this.skipCount = skipCount;
		this.synchro = synchro;
	}

	/**
	 * Returns the transducer position reference.
	 *
	 * @param timer
	 *            the time passing.
	 * @param coders
	 *            the coder values.
	 * @return the transducer position reference.
	 */
	@Override
	public double[] getRepereTransducer(float timer, IntList coders) {
		return referenceComputer.computeReference(timer, coders);
	}

	/**
	 * Returns the selected raypath.
	 *
	 * @param shotIndex
	 *            the shot index.
	 * @return the selected raypath.
	 */
	@Override
	public RaypathContainer.Raypath getRaypathLocal(int shotIndex, boolean direct) {
		// With reflection display active, meaning neither SPECIMEN_MIRROR nor NONE, and direct
		// false, the segment bound extends by skipCount. For example, skipCount 2 gives 5 instead
		// of 3.
		if(synchro) {
			if(!direct && this.reflexionDisplay != EnumReflexionDisplay.SPECIMEN_MIRROR && this.reflexionDisplay != EnumReflexionDisplay.NONE) {
				return this.raypaths.getSynchronizedRaypath(shotIndex, 1, skipCount + 3);
			}
			else {
				return this.raypaths.getSynchronizedRaypath(shotIndex, 1, 3);
			}
		}
		else {
			if(!direct && this.reflexionDisplay != EnumReflexionDisplay.SPECIMEN_MIRROR && this.reflexionDisplay != EnumReflexionDisplay.NONE) {
				return this.raypaths.getRaypath(shotIndex, skipCount + 3);
			}
			else {
				return this.raypaths.getRaypath(shotIndex, 3);
			}
		}
	}

	/**
	 * Returns the patchwork based on selected raypath container.
	 *
	 * @return the patchwork based on selected raypath container.
	 */
	@Override
	public Patchwork getPatchwork() {
		return patchwork;
	}

	/**
	 * Returns the painter input segment required by the painting.
	 *
	 * @return the painter input segment required by the painting.
	 */
	@Override
	public int getInputSegment() {
		// Painting always starts at segment 1, matching the starting index passed to
		// getSynchronizedRaypath.
		return 1;
	}

	/**
	 * Returns the shot count of available raypaths.
	 *
	 * @return the shot count of available raypaths.
	 */
	@Override
	public int getShotCount() {
		return raypaths.getRaypathCount();
	}
}
