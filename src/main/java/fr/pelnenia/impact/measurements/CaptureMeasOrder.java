/*
 * Names the kinds of measurement order, each overriding toString with its own text tag.
 */
package fr.pelnenia.impact.measurements;

public enum CaptureMeasOrder {
	
	/**
	 * Gate and Other print the same text, so toString alone cannot tell them apart.
	 */
	Gate {
		
		@Override
		public String toString() {return ""; }
	},
	Cursor {
		
		@Override
		public String toString() {return "cursor"; }
	},
	Cscan {
	
		@Override
		public String toString() {return "cscan"; }
	},
	Area {
	
		@Override
		public String toString() {return "area"; }
	},
	Other {

		@Override
		public String toString() {return "";}
	}
}
