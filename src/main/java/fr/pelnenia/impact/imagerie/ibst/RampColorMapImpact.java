/*
 * Converts a color map, a ramp shape, a ramp interval and a domain into the ramp format the
 * graphics library expects. The constructor builds the palette once, overwrites its first six
 * entries with the seventh, then derives an IndexColorModel from that palette. Both getPixel and
 * getColorIndex first turn a value into a fractional position through getDblIndex, which picks the
 * linear, symmetric or antisymmetric mapping from the ramp shape, and then scale that position to
 * a palette slot.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.core.graph.ctbl.ColorSetMgr;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Color;
import java.awt.image.IndexColorModel;

/**
 * Classe qui gère la conversion du modèle de donnée collecté par le noeud RampColorMapNode
 * dans le format du modèle de donnée de la librairie. <br>
 * Les 6 premières couleurs de la palette sont remplacées par la septième.
 */
public class RampColorMapImpact implements IRampColorMap {

	// PROPRIETES

	private final IRampColorMap.RampShape rampShape;

	private final Interval ramp;

	private final Interval domain;

	private final Color[] colors;

	private final IndexColorModel indexColorModel;

	// CONSTRUCTEURS

	/**
	 * Constructeur.
	 * 
	 * @param colorMap
	 *            palette.
	 * @param rampShape
	 *            forme de la palette.
	 * @param ramp
	 *            rampe.
	 * @param domain
	 *            domaine.
	 */
	public RampColorMapImpact(final ColorMap colorMap, final IRampColorMap.RampShape rampShape, final Interval ramp,
			final Interval domain) {

		this.rampShape = rampShape;
		this.ramp = ramp;
		this.domain = domain;

		this.colors = PaletteUtil.getPaletteFromColorMap(colorMap);

		for (int i = 0; i < 6; i++) {
			// The palette must hold at least seven colors. Each of slots 0 to 5 gets a fresh copy
			// of slot 6's ARGB value, keeping its alpha.
			this.colors[i] = new Color(this.colors[6].getRGB(), true);
		}

		// This is built after the overwrite, so the color model holds the replaced entries.
		this.indexColorModel = PaletteUtil.getIndexColorModelFromPalette(this.colors);

	}

	// METHODES PUBLIQUES

	@Override
	public int getPixel(final double value, final int type) {

		// A NaN value gives the transparent pixel, whatever the ramp is.
		if (Double.isNaN(value)) {
			return ColorSetMgr.TRANSPARENT.getPixel(type);
		}
		Double dblIndex = this.getDblIndex(value);

		// With n colors, positions up to 1 fill slots 0 to n-2, and only positions past the ramp
		// reach slot n-1. For n=10, position 1.0 gives slot 8, while 1.2 gives int(9.6)=9 > 8,
		// which selects slot 9.
		final int l = this.colors.length - 2;
		int idx = (int) (l * dblIndex);
		if (idx < 0) {
			idx = 0;
		}
		if (idx > l) {
			idx = this.colors.length - 1;
		}

		return this.colors[idx].getRGB();

	}

	private double getDblIndex(final double val) {

		switch (this.getRampShape()) {
		case LINEAR:
			return this.getDblIndexLinear(val);
		case SYMETRIC:
			return this.getDblIndexSymetric(val);
		case ANTISYMETRIC:
			return this.getDblIndexAntisymetric(val);
		default:
			// An unknown shape fails the assertion when assertions are on, and otherwise maps to
			// mid-palette.
			assert false;
			return 0.5;
		}

	}

	private double getDblIndexLinear(final double val) {

		return this.ramp.getRelativePosition(val);

	}

	// FIXME : code non comprehensible
	private double getDblIndexSymetric(final double val) {

		final double max = this.ramp.getMax();
		final double min = this.ramp.getMin();

		double dblIdx;
		// The ramp is used only when val and max+min have the same strict sign. A zero on either
		// side takes the mirrored interval.
		if (Double.compare(val * (max + min), 0) > 0) {
			dblIdx = this.ramp.getRelativePosition(val);
		} else {
			dblIdx = new Interval(-min, -max).getRelativePosition(val);
		}

		return dblIdx;

	}

	// FIXME : code non comprehensible
	private double getDblIndexAntisymetric(final double val) {

		final double max = this.ramp.getMax();
		final double min = this.ramp.getMin();

		double dblIdx;
		if (Double.compare(val * (max + min), 0) > 0) {
			dblIdx = this.ramp.getRelativePosition(val);
			// Positions below zero are clamped, and the branch maps into the upper half. Relative
			// 0.4 becomes 0.7, but values past the ramp can exceed 1.
			if (Double.compare(dblIdx, 0) < 0) {
				dblIdx = 0.;
			}
			dblIdx = 0.5 * dblIdx + 0.5;
		} else {
			dblIdx = new Interval(-max, -min).getRelativePosition(val);
			// This branch clamps above 1 and maps into the lower half, so relative 0.4 becomes
			// 0.2.
			if (Double.compare(dblIdx, 1) > 0) {
				dblIdx = 1.;
			}
			dblIdx = 0.5 * dblIdx;
		}

		return dblIdx;

	}

	// GETTERS

	public IndexColorModel getIndexColorModel() {

		return this.indexColorModel;

	}

	public byte getColorIndex(final double value) {

		Double dblIndex = this.getDblIndex(value);

		if (Double.isNaN(dblIndex)) {
			return (byte) 0;
		}

		// zone vide a evite
		final int l = this.colors.length - 3;
		// With n colors, l = n-3 and slots run from 1 to n-1, because 0 is left for transparent.
		// For n=256, position 0.5 gives 126.5, then 127.5, which truncates to 127. Slots above 127
		// come out negative as Java bytes.
		double idx = l * dblIndex;
		if (idx < 0) {
			idx = 0;
		}
		if (idx > l) {
			idx = 1 + (double) l;
		}

		// mais 0 reserve au transparent
		idx = idx + 1;

		return (byte) idx;

	}

	@Override
	public RampShape getRampShape() {

		return this.rampShape;

	}

	@Override
	public Interval getRamp() {

		return this.ramp;

	}

	public Interval getDomain() {

		return this.domain;

	}

	public String[] getAuthColorSetKeys() {

		// The color-set and shape-index queries below are not supported here and throw.
		throw new UnsupportedOperationException();

	}

	public IRampColorMap.RampShape[] getAuthRampShapes() {

		throw new UnsupportedOperationException();

	}

	public String getColorSetKey() {

		throw new UnsupportedOperationException();

	}

	public int getColorSetIndex() {

		throw new UnsupportedOperationException();

	}

	public int getRampShapeIndex() {

		throw new UnsupportedOperationException();

	}

}
