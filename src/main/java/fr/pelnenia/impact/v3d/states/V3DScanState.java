/*
 * Immutable state for drawing a scan image in 3D: a frame, a geometry, a byte buffer with its
 * width and height, and a colour table. Each createStateWith method swaps one of the frame, the
 * data or the colour table and keeps every other field, sharing arrays and objects by reference.
 * equals and hashCode compare the buffer by content, so states built from distinct but identical
 * byte arrays count as equal. Each call makes a pass over the whole buffer.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.nappe.Geometry3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.util.V3DColorTable;

import java.util.Arrays;

public class V3DScanState implements IV3DState {
	
	public V3DScanState(final Repere3D repere, final Geometry3D geometry,
			final byte[] data, final int dataWidth, final int dataHeight, final V3DColorTable colorTable) {
		this.repere = repere;
		this.geometry = geometry;
		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.colorTable = colorTable;
	}

	public V3DScanState createStateWithUpdatedRepere(final Repere3D repere) {
		return new V3DScanState(repere, geometry, data, dataWidth, dataHeight, colorTable);
	}

	/**
	 * Only the buffer is replaced; the stored width and height are kept, so the new data must fit
	 * the same dimensions.
	 */
	public V3DScanState createStateWithUpdatedData(final byte[] data) {
		return new V3DScanState(repere, geometry, data, dataWidth, dataHeight, colorTable);
	}

	public V3DScanState createStateWithUpdatedColorTable(final V3DColorTable colorTable) {
		return new V3DScanState(repere, geometry, data, dataWidth, dataHeight, colorTable);
	}

	public Repere3D getRepere() {
		return repere;
	}

	public Geometry3D getGeometry() {
		return geometry;
	}

	public byte[] getData() {
		return data;
	}

	public int getDataWidth() {
		return dataWidth;
	}

	public int getDataHeight() {
		return dataHeight;
	}

	public V3DColorTable getColorTable() {
		return colorTable;
	}

	/**
	 * Uses the usual 31-multiplier chain over the same six fields that equals checks: colour
	 * table, data, height, width, geometry, then frame.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((colorTable == null) ? 0 : colorTable.hashCode());
		result = prime * result + Arrays.hashCode(data);
		result = prime * result + dataHeight;
		result = prime * result + dataWidth;
		result = prime * result
				+ ((geometry == null) ? 0 : geometry.hashCode());
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DScanState other = (V3DScanState) obj;
		if (colorTable == null) {
			if (other.colorTable != null)
				return false;
		} else if (!colorTable.equals(other.colorTable))
			return false;
		// Arrays.equals treats two null buffers as equal and compares lengths before bytes.
		if (!Arrays.equals(data, other.data))
			return false;
		if (dataHeight != other.dataHeight)
			return false;
		if (dataWidth != other.dataWidth)
			return false;
		if (geometry == null) {
			if (other.geometry != null)
				return false;
		} else if (!geometry.equals(other.geometry))
			return false;
		if (repere == null) {
			if (other.repere != null)
				return false;
		} else if (!repere.equals(other.repere))
			return false;
		return true;
	}

	private final Repere3D repere;

	private final Geometry3D geometry;
	
	private final byte[] data;

	private final int dataWidth;

	private final int dataHeight;

	private final V3DColorTable colorTable;
}
