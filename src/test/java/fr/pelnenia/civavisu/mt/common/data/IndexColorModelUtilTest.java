/*
 * Builds an index colour model from a ramp colour map whose ramp starts below its domain. It
 * checks the model's size and two of its reds against a grey palette in which each entry's red
 * equals its index.
 */
package fr.pelnenia.civavisu.mt.common.data;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.image.IndexColorModel;

import org.junit.Assert;
import org.junit.Test;

public class IndexColorModelUtilTest {

	@Test
	public void rampStartingBelowTheDomainStillGivesAModel() {
		final byte[] grey = new byte[256];
		for (int i = 0; i < grey.length; i++) {
			grey[i] = (byte) i;
		}
		// Grey palette: entry i has red, green and blue all equal to i.
		final IndexColorModel palette = new IndexColorModel(8, 256, grey, grey, grey);
		// Linear ramp from -10 to 50 over a domain from 0 to 100: the first 25 ramp steps lie
		// below the domain, so index 0 takes ramp step 25 and index 128 lies past the ramp.
		final IRampColorMap map = new IRampColorMap() {
			public int getPixel(double value, int transfT) { return 0; }
			public IndexColorModel getIndexColorModel() { return palette; }
			public byte getColorIndex(double value) { return 0; }
			public String[] getAuthColorSetKeys() { return new String[0]; }
			public RampShape[] getAuthRampShapes() { return RampShape.values(); }
			public String getColorSetKey() { return ""; }
			public int getColorSetIndex() { return 0; }
			public RampShape getRampShape() { return RampShape.LINEAR; }
			public int getRampShapeIndex() { return 0; }
			public Interval getRamp() { return new Interval(-10., 50.); }
			public Interval getDomain() { return new Interval(0., 100.); }
		};

		final IndexColorModel model = IndexColorModelUtil.buildIndexColorModel(map);

		Assert.assertEquals(256, model.getMapSize());
		// Index 0 takes ramp step 25, scaled by 256 / 153 and truncated: (int) (25 × 1.673...) =
		// (int) 41.83 = 41.
		Assert.assertEquals((int) (25 * (256. / 153.)), model.getRed(0));
		// Index 200 lies past the ramp's end and gets the palette's last entry, red 255.
		Assert.assertEquals(255, model.getRed(200));
	}
}
