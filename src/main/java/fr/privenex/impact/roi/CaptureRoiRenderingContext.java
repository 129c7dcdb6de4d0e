/*
 * Holds the font, the tag text and the foreground and background colours used to render a capture
 * ROI, each wrapped in its own node. buildDefault takes the tag and colours from the translated
 * None capture indication type and a regular 12-point font from the current language bundle. It
 * then goes through build, which wraps any four values in new external nodes.
 */
package fr.privenex.impact.roi;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.civa.prefs.IndicationType;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;

import java.awt.Color;
import java.awt.Font;

public class CaptureRoiRenderingContext implements ICaptureRoiRenderingContext {
	
	private final INode<Font> fontNode;
	private final INode<String> tagNode;
	private final INode<Color> foregroundColorNode;
	private final INode<Color> backgroundColorNode;
	public static ICaptureRoiRenderingContext buildDefault() {

		final IndicationType typeCapture = CaptureIndicationTypeUtil.CaptureIndicationType.None
				.buildIndicationTypeTranslated();
		return CaptureRoiRenderingContext.build(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(
						ICVFontBundle.EnumFontStyleProperty.Regular, 12),
				typeCapture.getTypeName(),
				typeCapture.getTypeForegroundColor(),
				typeCapture.getTypeBackgroundColor());
	}


	public static ICaptureRoiRenderingContext build(
			Font font,
			String tag,
			Color colorFont,
			Color colorBack) {
		
		// Each value gets its own new external node, so separately built contexts share no node,
		// even when given equal values.
		final INode<Font> fontNode=NodeFactory.getInstance().createExternalNode(font);
		final INode<String> tagNode=NodeFactory.getInstance().createExternalNode(tag);
		final INode<Color> foregroundColorNode=NodeFactory.getInstance().createExternalNode(colorFont);
		final INode<Color> backgroundColorNode=NodeFactory.getInstance().createExternalNode(colorBack);
		return new CaptureRoiRenderingContext(
				fontNode,
				tagNode,
				foregroundColorNode,
				backgroundColorNode);
	}

	/**
	 * Public, so callers can pass nodes they already hold and share them between contexts.
	 */
	public CaptureRoiRenderingContext(
			INode<Font> fontNode,
			INode<String> tagNode,
			INode<Color> foregroundColorNode,
			INode<Color> backgroundColorNode) {
		this.fontNode=fontNode;
		this.tagNode=tagNode;
		this.foregroundColorNode=foregroundColorNode;
		this.backgroundColorNode=backgroundColorNode;
	}

	@Override
	public INode<String> getTagNode() {
		return tagNode;
	}

	@Override
	public INode<Font> getFontNode() {
		return fontNode;
	}

	@Override
	public INode<Color> getForegroundColorNode() {
		return foregroundColorNode;
	}

	@Override
	public INode<Color> getBackgroundColorNode() {
		return backgroundColorNode;
	}
	
	/**
	 * Empty: nothing is released, and the nodes remain as they were.
	 */
	@Override
	public void releaseContext() {
		
		
	}


}
