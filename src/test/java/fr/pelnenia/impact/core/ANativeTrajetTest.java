/*
 * Checks that ANativeTrajet.save throws a RuntimeException when the parent of its target is a
 * plain file; the anonymous subclass calls initbufferroot(0) before saving.
 */
package fr.pelnenia.impact.core;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ANativeTrajetTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(expected = RuntimeException.class)
	public void saveIntoAnUncreatableFolderFails() throws Exception {
		final File notAFolder = tmp.newFile("plain");
		final ANativeTrajet trajet = new ANativeTrajet(1, 1, 1, 1, 1) {
			{
				initbufferroot(0);
			}
		};
		trajet.save(new File(notAFolder, "raypaths").getPath());
	}
}
