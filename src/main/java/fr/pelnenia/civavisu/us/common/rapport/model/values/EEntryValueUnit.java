package fr.pelnenia.civavisu.us.common.rapport.model.values;

/**
 * Specify an Entry unit.
 */
public enum EEntryValueUnit {

	/** Millimeter unit. */
	MM,
	/** Degrees unit. */
	DEGREES,
	/** Radians unit. */
	RADIANS,
	/** Decibel unit. */
	DB,
	/** Elements unit. */
	ELEMENTS,
	/** Megahertz frequency unit. */
	MHZ,
	/** Kilohertz frequency unit. */
	KHZ,
	/** Volt unit. */
	V,
	/** Micro second unit. */
	MS,
	/** Nano second unit. */
	NS,
	/** Specify that the entry has no unit. */
	NONE;

	@Override
	public String toString() {
		// Labels used when an entry's unit is displayed.
		switch (this) {
			case MM:
				return "mm"; //$NON-NLS-1$
			case DEGREES:
				return "deg"; //$NON-NLS-1$
			case RADIANS:
				return "rad"; //$NON-NLS-1$
			case DB:
				return "dB"; //$NON-NLS-1$
			case ELEMENTS:
				return "elt(s)"; //$NON-NLS-1$
			case MHZ:
				return "MHz"; //$NON-NLS-1$
			case KHZ:
				return "KHz"; //$NON-NLS-1$
			case V:
				return "V"; //$NON-NLS-1$
			case MS:
				// MS renders as the micro-second symbol, not milliseconds.
				return "\u00b5s"; //$NON-NLS-1$
			case NS:
				return "ns"; //$NON-NLS-1$
			case NONE:
				// NONE renders as an empty label so no unit text is shown.
				return "";
			// Adding a constant without a case here makes toString throw.
			default: throw new UnsupportedOperationException();
		}
	}
}
