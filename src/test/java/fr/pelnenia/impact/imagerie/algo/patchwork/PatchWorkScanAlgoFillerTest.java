package fr.pelnenia.impact.imagerie.algo.patchwork;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.IndexColorModel;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.IScanAlgoFiller;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

/**
 * The patchwork scan view fills the pixels each patch between two shots covers, also when the
 * view is turned a quarter so that its rows run along the user's x axis.
 */
public class PatchWorkScanAlgoFillerTest {

	@Test
	public void aQuarterTurnedViewFillsThePixelsThePatchCovers() throws Exception {
		// A patch between the shot at x = 0.25 and the shot at x = 0.75, over the whole depth 0..1.
		PatchData patch = PatchData.compute(0, 0.25, 0.0, 0.0, 0.25, 1.0, 1.0, 1, 0.75, 0.0, 0.0, 0.75, 1.0, 1.0);
		IPatchWorkAccessor accessor = new IPatchWorkAccessor() {
			@Override public double getAmpRef() { return 1.0; }
			@Override public IntList getShotIds() { return null; }
			@Override public double getStartTime(int shot) { return 0.0; }
			@Override public double getEndTime(int shot) { return 1.0; }
			@Override public ISignalData getSignal(int shot) { return null; }
			@Override public List<PatchData> getPatchList() { return Collections.singletonList(patch); }
			@Override public MagFilter getMagFilter() { return MagFilter.Nearest; }
			@Override public IndexColorModel getIndexColorModel() { return null; }
			@Override public float getMinColorThreshold() { return 0; }
			@Override public float getMaxColorThreshold() { return 1; }
		};
		// The view's axes swapped: draw rows follow user x, draw columns user y.
		CoordContext ctx = new CoordContext(new RectangularArea(0.0, 0.0, 1.0, 1.0), new IntDimension(30, 40),
				new CoordContext.MarginDimension(0, 0, 0, 0), new AffineTransform(0.0, 1.0, 1.0, 0.0, 0.0, 0.0));

		IScanAlgoFiller.PixelGrid<PatchWorkScanAlgoFiller.Pixel> grid = new PatchWorkScanAlgoFiller().preBuildAlgo(accessor, ctx, null);

		// Each draw pixel is mapped back to user space, so the checks follow the patch through the
		// axis swap.
		AffineTransform draw2User = ctx.getDraw2UserImageTransform();
		for (int j = 0; j < ctx.getDevDrawHeight(); j++) {
			for (int i = 0; i < ctx.getDevDrawWidth(); i++) {
				Point2D user = draw2User.transform(new Point2D.Double(i, j), null);
				// Well inside the patch (x 0.25 to 0.75, depth 0 to 1), a pixel must be filled;
				// the margins leave room for pixel rounding.
				if (user.getX() > 0.3 && user.getX() < 0.7 && user.getY() > 0.05 && user.getY() < 0.95) {
					assertNotNull("pixel " + i + "," + j + " at user " + user, grid.getPixel(i, j));
				} else if (user.getX() < 0.2 || user.getX() > 0.8) {
					// Below x = 0.2 or above 0.8 lies outside the patch and must stay empty; the
					// bands near the edges are left unchecked.
					assertNull("pixel " + i + "," + j + " at user " + user, grid.getPixel(i, j));
				}
			}
		}
	}
}
