/*
 * Checks that aborting two requests opened after a parent request, the later one first, leaves the
 * parent not completed, with this service installed as the provider's instance for the test's
 * length.
 */
package test.fonctionnel.application;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fr.pelnenia.impact.swing.IRequest;
import fr.pelnenia.impact.swing.RequestServiceProvider;

public class RequestServiceTest {

	/** Each aborted child cascades to the asynchronous parent; the second finds it already aborted. */
	@Test
	public void abortingTwoChildrenOfOneParent() {
		RequestService service = new RequestService();
		RequestServiceProvider.initInstance(service);
		try {
			IRequest parent = service.open("Analysis_Segmentation_Settings_Popup_Ok");
			IRequest first = service.open("RequestServiceTest_First");
			IRequest second = service.open("RequestServiceTest_Second");
			service.abort(second);
			service.abort(first);
			assertFalse(parent.isCompleted());
		} finally {
			// Resetting to null keeps this service from staying installed for later tests in the
			// same JVM.
			RequestServiceProvider.initInstance(null);
		}
	}
}
