/*
 * Starts the licensing API with init parameters whose end-user data, work and log folders lie in a
 * fresh temporary directory, then checks that an arbitrary licence code is refused as invalid,
 * that the product stays inactive with a status below Authorized, and that the Internet connection
 * test fails.
 */
package fr.m2m.nalpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The licence check stays in force: with the licensing library absent, no code is accepted. */
public class LicensingApiRefusalTest {

	@Test
	public void noLicenceIsGrantedWhateverTheCode() throws Exception {
		File dir = Files.createTempDirectory("nalp").toFile();
		LicensingInitParams params = new LicensingInitParams();
		params.setCustomerId(1);
		params.setProductId("PRODUCT00001");
		params.setEndUserDataFilePath(new File(dir, "enduser").getPath());
		params.getLicensing().workDir = new File(dir, "work").getPath();
		params.getLogconfig().outputDir = new File(dir, "log").getPath();

		LicensingApi api = new LicensingApi();
		api.setInitParams(params);
		// start() must succeed before a licence is asked for; the test expects it to start even
		// though no licence can be granted.
		assertTrue(api.start());

		assertEquals(EGetLicenseResult.InvalidLicenseCode, api.getLicense("ANY-CODE-1234", ""));
		assertEquals(ELicenseApiStatus.ProductInactive, api.getLicenseStatus());
		// Comparing the numeric values keeps this check true for any status ordered below
		// Authorized.
		assertTrue(api.getLicenseStatus().getValue() < ELicenseApiStatus.Authorized.getValue());
		assertFalse(api.testInternetConnection());
		api.stop();
	}
}
