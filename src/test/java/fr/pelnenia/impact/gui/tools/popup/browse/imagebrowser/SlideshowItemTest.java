/*
 * Writes a 3-byte image and a 2-byte thumbnail, both named shot.png, in separate temporary
 * folders. It then renames the slideshow item to its own name with overwrite true, and checks that
 * the call returns true and that both files still exist.
 */
package fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser;

import java.io.File;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Renaming a screenshot to the name it already has, with overwrite confirmed, keeps the image and
 * its thumbnail.
 */
public class SlideshowItemTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void renameToCurrentNameWithOverwriteKeepsBothFiles() throws Exception {
		File imageFolder = folder.newFolder("images");
		File smallImageFolder = folder.newFolder("small");
		File image = new File(imageFolder, "shot.png");
		File thumbnail = new File(smallImageFolder, "shot.png");
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		Files.write(thumbnail.toPath(), new byte[] {4, 5});

		SlideshowItem item = new SlideshowItem("shot.png", thumbnail, null);
		// Both folder paths end with a separator, and the thumbnail folder is passed before the
		// image folder.
		Assert.assertTrue(item.renameFileTo("shot.png", smallImageFolder.getPath() + File.separator,
				imageFolder.getPath() + File.separator, true));

		Assert.assertTrue(image.exists());
		Assert.assertTrue(thumbnail.exists());
	}
}
