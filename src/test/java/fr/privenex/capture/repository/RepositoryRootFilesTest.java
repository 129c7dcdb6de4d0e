/*
 * Builds a repository root file from temporary folders: with user and factory paths it is a
 * directory of two named children, and with only a user path it is that folder itself.
 */
package fr.privenex.capture.repository;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepositoryRootFilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sets both paths after the super constructor so that createRepositoryRootFile can read them.
	 */
	private static final class TestRepository extends CaptureRepository {
		TestRepository(String external, String internal) {
			super("Probes");
			setExternalPath(external);
			setInternalPath(internal);
		}
	}

	@Test
	public void libraryWithUserAndFactoryRootsShowsBothUnderTheirNames() throws Exception {
		File user = folder.newFolder("user");
		File factory = folder.newFolder("factory");
		File root = new TestRepository(user.getAbsolutePath(), factory.getAbsolutePath()).createRepositoryRootFile();

		Assert.assertTrue(root instanceof RepositoryRootFiles);
		Assert.assertTrue(root.isDirectory());
		// Only directories are listed; the user child is expected first, under the name User but
		// at the user folder's own path.
		File[] children = root.listFiles(File::isDirectory);
		Assert.assertEquals(2, children.length);
		Assert.assertEquals("User", children[0].getName());
		Assert.assertEquals(user.getAbsolutePath(), children[0].getAbsolutePath());
		Assert.assertEquals("Factory", children[1].getName());
		Assert.assertEquals(user.getAbsolutePath(), ((RepositoryRootFiles) root).getExternalAbsolutePath());
	}

	@Test
	public void libraryWithOnlyAUserRootIsThatFolder() throws Exception {
		File user = folder.newFolder("user");
		File root = new TestRepository(user.getAbsolutePath(), null).createRepositoryRootFile();

		// With a null internal path the result is a plain File, not the two-root type.
		Assert.assertFalse(root instanceof RepositoryRootFiles);
		Assert.assertEquals(user.getAbsolutePath(), root.getAbsolutePath());
	}
}
