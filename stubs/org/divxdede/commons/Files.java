/*
 * Stand-in for org.divxdede.commons.Files.createTempDir, which UiTestAutoPr calls and which the
 * Maven artifact org.divxdede:commons 0.2.1 (on the classpath, same package) does not have. That
 * jar has no Files class and does not seal its packages, so this class does not clash with it.
 */
package org.divxdede.commons;

import java.io.File;
import java.io.IOException;

public final class Files {

	private Files() {
	}

	/** Creates a new empty directory in the system temporary folder, its name starting with prefix. */
	public static File createTempDir(String prefix) throws IOException {
		return java.nio.file.Files.createTempDirectory(prefix).toFile();
	}
}
