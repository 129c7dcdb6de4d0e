/*
 * Indexes a snapshot salvo with one sequence and one shot per ATFM profile column of that salvo.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.uimodel.Impact;

public class AtfmProfilSnapshotIbstDataIndexer extends SnapshotIbstDataIndexer {

	/**
	 * Profile column count, reported as the shot maximum.
	 */
	private final int shotCount;

	public AtfmProfilSnapshotIbstDataIndexer(Impact impact, int salvoIndex) {
		super(1, CaptureAtfmUtil.getProfileColumnCount(impact, salvoIndex));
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
