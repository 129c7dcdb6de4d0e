/*
 * Asks the AcquireImpactDataFileController singleton whether a .acquire_data file is incompatible
 * with a GEKKO_64x64 product, and expects it not to be.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

import fr.m2m.capture.review.platform.EProductType;

public class AcquireImpactDataFileControllerTest {

	@Test
	public void withTheAcquireLibraryAFileIsNotIncompatible() {
		// the Acquire library is on this class path
		assertFalse(AcquireImpactDataFileController.getSingleton().isIncompatiblePlatform(EProductType.GEKKO_64x64, new File("scan.acquire_data")));
	}
}
