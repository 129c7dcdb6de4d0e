/*
 * Draws a color bar for the value held by a ramp color map node. The bar is a 1×255 indexed image
 * whose rows hold the color indices of values spread over the context's Y range, stretched to fill
 * the drawing area. The image is cached and rebuilt only when the Y range changes, or when the
 * node listener clears it after a transaction on the map node and calls notifyUpdate. getCapture
 * returns a snapshot that builds its own image once, from the context and map current at capture
 * time.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class GrColorMap extends GrObj {

    /**
     * Cached bar image; null forces a rebuild on the next draw.
     */
    private BufferedImage img = null;

    /**
     * Y bounds the cached image was built for: amin stores the context's Ymax and amax its Ymin,
     * as set in draw.
     */
    private double amin = 0.f;

    private double amax = 0.f;

    private IRampColorMapNode colTblNode;

    private final ColTblNodeListener lst = new ColTblNodeListener();

    /**
     * Starts listening at once so map changes clear the cached image; releaseResources stops
     * listening before it drops the node reference.
     */
    public GrColorMap(final IRampColorMapNode colTblNode) {
        this.colTblNode = colTblNode;
        this.lst.listenTo(colTblNode);
    }

    @Override
    public void releaseResources() {
        this.lst.stopListening(this.colTblNode);
        this.colTblNode = null;
        return;
    }

    @Override
    public void draw(final Graphics2D g_ro, final CoordContext ctx_ro) {
        final IRampColorMap tcol = this.colTblNode.getValue();

        // With no map value nothing is drawn and the cached image is left as it is.
        if (tcol != null) {
            // Rebuild when nothing is cached or when the context's Y bounds differ from those the
            // image was built with.
            if (this.img == null
                    || (this.amin != ctx_ro.getYmax())
                    || (this.amax != ctx_ro.getYmin())) {
                this.amin = ctx_ro.getYmax();
                this.amax = ctx_ro.getYmin();
                this.img =
                    new BufferedImage(1,
                            255,
                            BufferedImage.TYPE_BYTE_INDEXED,
                            tcol.getIndexColorModel());
                final byte[] imgbuff =
                    ((DataBufferByte) this.img.getRaster().getDataBuffer())
                    .getData();

                // The buffer holds 255 bytes, so row i gets Ymin + i*(Ymax-Ymin)/254: for Ymin 0
                // and Ymax 254, row i samples value i, with row 0 holding Ymin and the last row
                // holding Ymax.
                for (int i = 0; i < imgbuff.length; i++) {
                    final double value =
                        i * (this.amin - this.amax) / (imgbuff.length - 1)
                        + this.amax;
                    imgbuff[i] = tcol.getColorIndex(value);
                }
            }
            // Scales the single column to drawWidth+1 pixels and the 255 rows to drawHeight; with
            // drawHeight 510, each row covers 2 pixels.
            final AffineTransform tr =
                new AffineTransform(ctx_ro.getDrawWidth() + 1.,
                        0.,
                        0.,
                        ctx_ro.getDrawHeight() / 255.,
                        0.,
                        0.);
            g_ro.drawImage(this.img, tr, null);
        }

    }

    @Override
    public ICapture getCapture(final CoordContext ctx) {
        return new Capture(ctx, this.colTblNode.getValue());
    }

    /**
     * Draws from the context and map it was given at capture time, not from the node.
     */
    private static final class Capture implements ICapture {

        private final CoordContext ctx_ro;

        private final IRampColorMap tcol;

        private BufferedImage img = null;

        public Capture(final CoordContext ctx_ro, final IRampColorMap tcol) {
            this.ctx_ro = ctx_ro;
            this.tcol = tcol;
        }

        @Override
        public void draw(final Graphics2D g_ro) {

            if (this.tcol != null) {

                try {
                    // Built once on first draw, with the same row sampling as GrColorMap.draw, and
                    // reused afterwards.
                    if (this.img == null) {
                        final double amin = this.ctx_ro.getYmax();
                        final double amax = this.ctx_ro.getYmin();
                        this.img =
                            new BufferedImage(1,
                                    255,
                                    BufferedImage.TYPE_BYTE_INDEXED,
                                    this.tcol.getIndexColorModel());

                        final byte[] imgbuff =
                            ((DataBufferByte) this.img.getRaster()
                                    .getDataBuffer()).getData();

                        for (int i = 0; i < imgbuff.length; i++) {
                            final double value =
                                i * (amin - amax) / (imgbuff.length - 1) + amax;
                            imgbuff[i] = this.tcol.getColorIndex(value);
                        }
                    }
                    final AffineTransform tr =
                        new AffineTransform(this.ctx_ro.getDrawWidth() + 1.,
                                0.,
                                0.,
                                this.ctx_ro.getDrawHeight() / 255.,
                                0.,
                                0.);
                    g_ro.drawImage(this.img, tr, null);
                } catch (final UnavailableInstanceException e) {
                }
            }
        }

        /**
         * No preparation step: needPreProcessing reports false and preProcess does nothing.
         */
        @Override
        public boolean preProcess(final IDataProgress dp)
                                                         throws InterruptedException {
            return false;
        }

        @Override
        public boolean needPreProcessing() {
            return false;
        }
    }

    /**
     * Runs after each transaction on the map node: it clears the cached image so the next draw
     * rebuilds it with the new colors, then notifies the update.
     */
    private class ColTblNodeListener extends ADataNodeListener {

        @Override
        protected void postProcessTransaction()
                                               throws UnavailableInstanceException,
                                               InterruptedException {
            GrColorMap.this.img = null;
            GrColorMap.this.notifyUpdate();
        }

    }

}
