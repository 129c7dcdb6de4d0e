package fr.pelnenia.impact.presenter.tools.synchro;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Image;

/**
 * Converti une source (en formatage de service) vers un format {@link Image}
 *
 */
public class ImageConverterService<SV> extends AForwardConverterWithNullSource<SV, Image> {
	@Override
	public Image convertForward(SV value) {
		return ResourceService.getImageByClass(value);
	}

	/**
	 * With a null source, the visual folder image is returned instead of a lookup by class.
	 */
	@Override
	public Image getValueIfSourceNull() {
		return ImageProviderManager.getVisualFolder();
	}
}
