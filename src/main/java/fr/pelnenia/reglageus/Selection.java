/*
 * Wraps a copied ten-entry level selection. Every derived selection gets a fresh copy, and
 * equality is by content, so a Selection can serve as a map key.
 */
package fr.pelnenia.reglageus;

import java.util.Arrays;

public class Selection {
	public final int[] indices;

	public Selection(int[] indices) {
		super();
		// NBDATA + 1 is 10, one entry per tree level; any other length throws.
		if (indices.length != APIReglageUS.NBDATA + 1) {
			throw new RuntimeException();
		}
		this.indices = Arrays.copyOf(indices, indices.length);
	}

	public Selection createSelectionWithNewIndexFromNiveau(int indexNiveau,
			int index) {
		int[] ind = Arrays.copyOf(indices, indices.length);
		// A level outside 0 to NBDATA leaves the indices unchanged, and the result is a plain
		// copy.
		if (indexNiveau > -1 && indexNiveau <= APIReglageUS.NBDATA) {
			ind[indexNiveau] = index;
		}
		return new Selection(ind);
	}

	public Selection createSameSelection() {
		int[] ind = Arrays.copyOf(indices, indices.length);
		return new Selection(ind);
	}

	public static Selection getDefault() {
		return new Selection(new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(indices);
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
		Selection other = (Selection) obj;
		return Arrays.equals(indices, other.indices);
	}
}
