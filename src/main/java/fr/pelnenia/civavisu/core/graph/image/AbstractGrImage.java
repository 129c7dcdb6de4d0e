/*
 * Renders gridded sample data as a color-mapped ARGB image. setData and each transaction on the
 * color map node lead to rebuildImage, which converts the 16-bit samples through the node's
 * IColorMap into a BufferedImage and its placement transform. draw then maps that image to the
 * screen with the view's user-to-draw transform and the alpha. The color map node comes from the
 * constructor or setColorTable, or otherwise from the installed view.
 */
package fr.pelnenia.civavisu.core.graph.image;

import fr.pelnenia.civavisu.core.graph.AbstractGrGraphic;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.ctbl.IColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.ui.ICvView;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public abstract class AbstractGrImage extends AbstractGrGraphic {

	private Image image;
	private IImageData imgData;
	private AffineTransform imgTr = new AffineTransform();

	private IRampColorMapNode tcNode;
	/**
	 * True while the color table follows the view's node; cleared as soon as a node is given
	 * explicitly.
	 */
	private boolean useViewColorTableNode = true;
	private final TableCouleursListener lTC = new TableCouleursListener();


	/**
	 * Rebuilds the image after each transaction on the watched color map node.
	 */
	private class TableCouleursListener extends ADataNodeListener {

		@Override
		protected void postProcessTransaction() {
			rebuildImage();
		}
	}

	public AbstractGrImage() {
	}

	public AbstractGrImage(IRampColorMapNode tColNode) {
		this.tcNode = tColNode;
		lTC.listenTo(tcNode);
		useViewColorTableNode = false;
	}

	/**
	 * Picks up the view's color table node only when no explicit node was given; desinstalle drops
	 * it under the same condition.
	 */
	@Override
	public void installe(ICvView view) {
		super.installe(view);
		if (view != null && useViewColorTableNode) {
			internalChangeColorTableNode(view.getTableCouleurNode());
		}
	}

	@Override
	public void desinstalle(ICvView view) {
		super.desinstalle(view);
		if (view != null && useViewColorTableNode) {
			internalChangeColorTableNode(null);
		}
	}

	/**
	 * A null argument switches back to the color table node of getDestinationComponent().
	 */
	public void setColorTable(IRampColorMapNode tColNode) {
		if (tColNode != null) {
			useViewColorTableNode = false;
			internalChangeColorTableNode(tColNode);
		} else {
			useViewColorTableNode = true;
			internalChangeColorTableNode(getDestinationComponent().getTableCouleurNode());
		}
	}

	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		if (image != null && isVisible()) {
			float alpha = (float) getAlpha();
			if (alpha > 0.01) {
				// Cloned so that composing with the view transform leaves imgTr unchanged; the
				// result maps image pixels to draw space.
				AffineTransform tr = (AffineTransform) imgTr.clone();
				AffineTransform user2DrawTransform = ctx_ro.getUser2DrawTransform();
				if (user2DrawTransform != null) {
					tr.preConcatenate(user2DrawTransform);

					if (alpha < 0.99) {
						Graphics2D g2d = (Graphics2D) g_ro.create();
						try {
							g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
							g2d.drawImage(image, tr, null);
						} finally {
							g2d.dispose();
						}
					} else {
						g_ro.drawImage(image, tr, null);
					}
				}
			}
		}
	}

	@Override
	public void setData(IGraphicData data) {
		this.imgData = (IImageData) data;
		rebuildImage();
	}

	/**
	 * Switching to another node stops listening to the old one, listens to the new one and
	 * rebuilds. Passing the current node does nothing.
	 */
	private void internalChangeColorTableNode(IRampColorMapNode tColNode) {
		if (tcNode != tColNode) {
			if (tcNode != null) {
				lTC.stopListening(tcNode);
				tcNode = null;
			}
			tcNode = tColNode;
			lTC.listenTo(tcNode);
			rebuildImage();
		}
	}

	/**
	 * The image is cleared first, so an early return or an unavailable color map leaves no image;
	 * listeners are notified only when the image reference changes.
	 */
	private void rebuildImage() {
		Image oldImage = image;
		image = null;

		if (imgData == null || imgData.isEmpty() || tcNode == null) {
			if (oldImage != null) {
				notifyUpdate();
			}
			return;
		}

		IColorMap tcol = null;
		try {
			int h = imgData.getHeight();
			int w = imgData.getWidth();
			if (h > 0 && w > 0) {
				tcol = tcNode.getValue();
				if (tcol != null) {
					BufferedImage newImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
					// Writes straight into the raster's int array, whose length is w*h; data is
					// read at the same indices, so it must hold at least w*h samples.
					int[] buff = ((DataBufferInt) (newImage.getRaster().getDataBuffer())).getData();
					short[] data = imgData.getData();
					double dmin = imgData.getAmin();
					double dmax = imgData.getAmax();

					// Sample 0 means no value, and samples 1..65535 span amin..amax, so level =
					// amin + (amax-amin)/65534*(s-1). With amin 0 and amax 100, s = 1 gives 0, s =
					// 32768 gives about 50 and s = 65535 gives 100.
					double rdata = (dmax - dmin) / 65534;
					for (int i = 0; i < buff.length; i++) {
						// Zero samples leave the pixel at 0, which in TYPE_INT_ARGB is fully
						// transparent.
						if (data[i] != 0) {
							// Masking reads the signed short as unsigned, so a stored -1 becomes
							// 65535.
							int isrc = data[i] & 0xFFFF;
							double level = dmin + rdata * (isrc - 1);
							buff[i] = tcol.getPixel(level, BufferedImage.TYPE_INT_ARGB);
						}
					}
					image = newImage;
					// The placement transform is refreshed only when a new image is built, and
					// imgTr is reused as the target.
					imgTr = imgData.getImageTransform(imgTr);
				}
			}
		} catch (UnavailableInstanceException e) {
			// color map not available: no image
		}
		// Because each build creates a new image object, replacing an old image also notifies.
		if (oldImage != image) {
			notifyUpdate();
		}
	}
}
