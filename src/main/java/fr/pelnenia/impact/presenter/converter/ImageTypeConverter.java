/*
 * Maps an image-type value to an image resource whose file name is built from a fixed prefix, the
 * value's text and an extension.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.node.model.IImageConverterType;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Image;

public class ImageTypeConverter<ImageType extends IImageConverterType> extends AForwardConverterWithNullSource<ImageType, Image>
{
	public static final String GIF = ".gif";
	public static final String PNG = ".png";
	public static final String JPG = ".jpg";
	public static final String BMP = ".bmp";

	private final String name;
	private final String ext;

	public ImageTypeConverter(String name)
	{
		this(name, PNG);
	}

	public ImageTypeConverter(String name, String ext)
	{
		this.name = name;
		this.ext = ext;
	}

	@Override
	public Image getValueIfSourceNull()
	{
	    // A null source asks the resource service for a null name.
	    return ResourceService.getImageFor(null);
	}

	@Override
	public Image convertForward(ImageType type)
	{
		// E.g. name "icon", the default extension and a value printing as A give "icon_A.png".
		return ResourceService.getImageFor(name + "_" + type.toString() + ext);
	}

}
