/*
 * Keeps the superclass grid indexing but reports a single sequence and one shot per ATFM profile
 * column of the salvo.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.uimodel.Impact;

public class AtfmProfilIbstDataIndexer extends BasicIbstDataIndexer {

	/**
	 * Column count read once at construction.
	 */
	private final int shotCount;

	public AtfmProfilIbstDataIndexer(Impact impact, int salvoIndex, boolean hardwareAxisInversion) {
		super(impact, salvoIndex, hardwareAxisInversion);
		shotCount = CaptureAtfmUtil.getProfileColumnCount(impact, salvoIndex);
	}

	@Override
	public int getSequenceMaxCount() {
		return 1;
	}

	@Override
	public int getShotMaxCount() {
		return shotCount;
	}

}
