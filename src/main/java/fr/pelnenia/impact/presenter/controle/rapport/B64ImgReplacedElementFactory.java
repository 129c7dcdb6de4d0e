/*
 * Supplies img replacements to the XHTML-to-PDF renderer. A src holding a base64 data URI is
 * decoded into an iText image scaled by the renderer's dots per pixel, and any other non-empty src
 * is loaded through the user agent callback. The result is then resized to the CSS width and
 * height when either is given. Any failure is logged and yields no replaced element.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import com.lowagie.text.Image;

import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.xhtmlrenderer.extend.FSImage;
import org.xhtmlrenderer.extend.ReplacedElement;
import org.xhtmlrenderer.extend.ReplacedElementFactory;
import org.xhtmlrenderer.extend.UserAgentCallback;
import org.xhtmlrenderer.layout.LayoutContext;
import org.xhtmlrenderer.pdf.ITextFSImage;
import org.xhtmlrenderer.pdf.ITextImageElement;
import org.xhtmlrenderer.render.BlockBox;
import org.xhtmlrenderer.simple.extend.FormSubmissionListener;

/**
 * Resolves the report's img elements for the PDF renderer: images embedded as base64 data URIs
 * ("data:image/...;base64,...") are decoded here, other sources go through the user agent.
 */
public class B64ImgReplacedElementFactory implements ReplacedElementFactory {

	private static final String BASE64_MARKER = "base64,";

	@Override
	public ReplacedElement createReplacedElement(LayoutContext c, BlockBox box, UserAgentCallback uac, int cssWidth,
			int cssHeight) {
		final Element element = box.getElement();
		// Boxes that are not img elements get no replaced element.
		if (element == null || !"img".equals(element.getNodeName())) {
			return null;
		}
		final String src = element.getAttribute("src");
		FSImage fsImage = null;
		try {
			// For "data:image/png;base64,<payload>" the bytes start just after the marker; trim
			// drops leading and trailing whitespace, which the basic decoder would reject.
			final int marker = src.indexOf(BASE64_MARKER);
			if (src.startsWith("data:image") && marker >= 0) {
				final Image image = Image.getInstance(Base64.getDecoder().decode(src.substring(marker + BASE64_MARKER.length()).trim()));
				// Same scaling as the renderer applies to the images it loads itself.
				final float factor = c.getSharedContext().getDotsPerPixel();
				// With a factor of 20, a 100-pixel-wide image becomes 2000 units wide.
				image.scaleAbsolute(image.getPlainWidth() * factor, image.getPlainHeight() * factor);
				fsImage = new ITextFSImage(image);
			} else if (!src.isEmpty()) {
				// A null image from the user agent is caught by the null check below.
				fsImage = uac.getImageResource(src).getImage();
			}
		} catch (Exception e) {
			// Bad base64, unreadable image data or a failed load end here, and the img is left
			// without a replacement.
			Logger.getLogger(B64ImgReplacedElementFactory.class.getName()).log(Level.WARNING, "Report image not loaded", e);
		}
		if (fsImage == null) {
			return null;
		}
		// -1 means that CSS dimension is not set; with both unset the image keeps the size
		// computed above.
		if (cssWidth != -1 || cssHeight != -1) {
			fsImage.scale(cssWidth, cssHeight);
		}
		return new ITextImageElement(fsImage);
	}

	/**
	 * The factory keeps no per-document state, so reset and remove have nothing to clear, and form
	 * submission does not concern images.
	 */
	@Override
	public void reset() {
	}

	@Override
	public void remove(Element e) {
	}

	@Override
	public void setFormSubmissionListener(FormSubmissionListener listener) {
	}
}
