/*
 * Declares actions on indications: numbering, locking or unlocking all of them, and moving a
 * cursor to an indication's peak. It also hands out the positioning, cursor-creation, computing,
 * log and lock sub-services, and publishes a lock-on-job-in-progress flag as an IRONode<Boolean>.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;

/**
 * service pour les indications
 *
 */
public interface ICaptureIndicationService {
	void moveCursorToPeakSelection(ICaptureIndication indication);
	void numberAllIndications();
	void lockedAllIndications();
	void unlockedAllIndications();
	ICaptureIndicationPositionningService getIndicationPositionningService();
	ICaptureIndicationCursorCreationService getCursorIndicationCreationService();
	ICaptureIndicationComputingService getIndicationComputingService();
	ICaptureIndicationLog getCaptureIndicationLog();
	IRONode<Boolean> getLockedOnJobInProgressNode();
	ICaptureIndicationLockedService getIndicationLockedService();

}
