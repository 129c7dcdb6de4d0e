/*
 * Reads and writes one attribute of a cell; RData holds the raw value and its text form, and
 * callers may pass one holder in to reuse it.
 */
package fr.privenex.impact.table.attribut;

public interface ICaptureAttributAccessor {

	class RData {

		public Object value;
		public String valueFormat;

		public void resetData() {
			this.value = null;
			this.valueFormat = null;
		}
	}

	// Remplie les data du tableau
	RData getData(Object cell, RData cdata);

	RData getData(Object cell);

	void setData(Object cell, Object value);
}
