package fr.pelnenia.visudck.core.graph.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Draws a one-pixel-high horizontal color ramp for the current color map, stretched over the whole
 * drawing area: the left edge has the colour of the context's Xmin, the right edge that of its
 * Xmax. The ramp is rebuilt when the map or the horizontal range changes.
 */
public class GrHColTbl extends GrObj {

	/**
	 * Width of the ramp image in pixels, one colour index per pixel.
	 */
	private static final int NB_COLORS = 255;

	private BufferedImage img = null;

	/** Value range the ramp image was built for. */
	private double xmin = 0.;
	private double xmax = 0.;

	private IRampColorMapNode colTblNode;

	private final ColTblNodeListener lst = new ColTblNodeListener();

	public GrHColTbl(final IRampColorMapNode colTblNode) {
		this.colTblNode = colTblNode;
		this.lst.listenTo(colTblNode);
	}

	@Override
	public void releaseResources() {
		// After this, draw returns at once because the node is null.
		this.lst.stopListening(this.colTblNode);
		this.colTblNode = null;
	}

	@Override
	public void draw(final Graphics2D g_ro, final CoordContext ctx_ro) {
		if (colTblNode == null) {
			return;
		}
		final IRampColorMap tcol = this.colTblNode.getValue();
		if (tcol != null) {
			// Rebuilt when there is no image yet, which is the case after a map change clears it,
			// or when the context's X range differs from the one cached.
			if (this.img == null || this.xmin != ctx_ro.getXmin() || this.xmax != ctx_ro.getXmax()) {
				this.xmin = ctx_ro.getXmin();
				this.xmax = ctx_ro.getXmax();
				this.img = new BufferedImage(NB_COLORS, 1, BufferedImage.TYPE_BYTE_INDEXED,
						tcol.getIndexColorModel());
				final byte[] imgbuff = ((DataBufferByte) this.img.getRaster().getDataBuffer()).getData();
				for (int i = 0; i < imgbuff.length; i++) {
					// Pixel i takes the value i/254 of the way from xmin to xmax. With xmin 0 and
					// xmax 254, pixel 0 gets 0, pixel 100 gets 100 and pixel 254 gets 254.
					final double value = i * (this.xmax - this.xmin) / (imgbuff.length - 1) + this.xmin;
					imgbuff[i] = tcol.getColorIndex(value);
				}
			}
			// Stretches the 255 pixels over the draw width and the single row to drawHeight + 1.
			final AffineTransform tr = new AffineTransform(ctx_ro.getDrawWidth() / (double) NB_COLORS, 0., 0.,
					ctx_ro.getDrawHeight() + 1., 0., 0.);
			g_ro.drawImage(this.img, tr, null);
		}
	}

	/** Any change of the color map drops the cached ramp. */
	private class ColTblNodeListener extends ADataNodeListener {

		@Override
		protected void postProcessTransaction() {
			// Clearing the image forces a rebuild at the next draw, even when the range is
			// unchanged.
			GrHColTbl.this.img = null;
			GrHColTbl.this.notifyUpdate();
		}
	}
}
