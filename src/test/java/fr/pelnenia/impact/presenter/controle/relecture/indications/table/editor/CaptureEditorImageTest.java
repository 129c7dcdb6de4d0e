/*
 * Installs a proxied application with GekkoUtil. It answers only its properties, and they answer
 * only a screenshot repository whose external path is a temporary folder. Then it checks that a
 * cell naming a file in that folder that is not an image gives no icon.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.privenex.capture.repository.IRepository;
import m2m.capture.application.IApplication;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

/** The screenshot cell of the indication table shows the first screenshot of the indication. */
public class CaptureEditorImageTest {

	/**
	 * Clears the application installed by the test so later tests do not see the proxies.
	 */
	@After
	public void noApplication() {
		GekkoUtil.initialize(null);
	}

	@Test
	public void aScreenshotThatIsNotAnImageShowsNoIcon() throws Exception {
		File folder = Files.createTempDirectory("screenshots").toFile();
		// The .png name holds plain text, so it cannot be read as an image.
		Files.writeString(new File(folder, "shot.png").toPath(), "not an image");
		IRepository screenshots = (IRepository) Proxy.newProxyInstance(IRepository.class.getClassLoader(),
			new Class<?>[] { IRepository.class }, (p, m, a) -> m.getName().equals("getExternalPath") ? folder.getPath() : null);
		IAppProperties properties = (IAppProperties) Proxy.newProxyInstance(IAppProperties.class.getClassLoader(),
			new Class<?>[] { IAppProperties.class }, (p, m, a) -> m.getName().equals("getScreenshotRepository") ? screenshots : null);
		GekkoUtil.initialize((IApplication) Proxy.newProxyInstance(IApplication.class.getClassLoader(),
			new Class<?>[] { IApplication.class }, (p, m, a) -> m.getName().equals("getAppProperties") ? properties : null));

		// The cell value lists two names split by ';'. Only shot.png exists in the folder, and it
		// is the first name.
		CaptureEditorImage.ImageEditable cell = new CaptureEditorImage.ImageEditable("shot.png;other.png");
		Assert.assertNull(cell.getImageIcon());
	}
}
