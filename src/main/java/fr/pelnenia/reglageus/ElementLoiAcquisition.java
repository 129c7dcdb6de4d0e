/*
 * Immutable record of one channel's acquisition law: its index, then an amplitude, a delay and an
 * active flag for emission and the same three for reception. createLoiAcquisition builds one per
 * channel and zeroes and deactivates the side a channel does not use.
 */
package fr.pelnenia.reglageus;

public class ElementLoiAcquisition implements
		Comparable<ElementLoiAcquisition> {
	private final int indexVoie;
	private final float amplitudeEmission;
	private final float retardEmission;
	private final boolean actifEmission;
	private final float amplitudeReception;
	private final float retardReception;
	private final boolean actifReception;

	public ElementLoiAcquisition(int indexVoie, float amplitudeEmission,
			float retardEmission,boolean actifEmission,float amplitudeReception,
			float retardReception,boolean actifReception) {
		super();
		this.indexVoie = indexVoie;
		this.amplitudeEmission = amplitudeEmission;
		this.retardEmission = retardEmission;
		this.actifEmission=actifEmission;
		this.amplitudeReception = amplitudeReception;
		this.retardReception = retardReception;
		this.actifReception=actifReception;
	}

	public int getIndexVoie() {
		return indexVoie;
	}

	public float getAmplitudeEmission() {
		return amplitudeEmission;
	}

	public float getRetardEmission() {
		return retardEmission;
	}

	/**
	 * Returns only the channel index, such as "12".
	 */
	@Override
	public String toString() {
		return String.valueOf(indexVoie);
	}

	public boolean getActifEmission() {
		return actifEmission;
	}

	public float getAmplitudeReception() {
		return amplitudeReception;
	}

	public float getRetardReception() {
		return retardReception;
	}

	public boolean getActifReception() {
		return actifReception;
	}

	/**
	 * Orders by descending channel index: comparing channel 3 with channel 5 gives 5 - 3 = 2, so 3
	 * sorts after 5. Only the index is compared, so two elements on the same channel with
	 * different delays compare as 0 yet are not equal.
	 */
	@Override
	public int compareTo(ElementLoiAcquisition o) {
		return o.indexVoie-this.indexVoie;
	}

	/**
	 * Hashes all seven fields, consistent with equals. Floats go through floatToIntBits, so NaN
	 * matches NaN while 0.0 and -0.0 differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (actifEmission ? 1231 : 1237);
		result = prime * result + (actifReception ? 1231 : 1237);
		result = prime * result + Float.floatToIntBits(amplitudeEmission);
		result = prime * result + Float.floatToIntBits(amplitudeReception);
		result = prime * result + indexVoie;
		result = prime * result + Float.floatToIntBits(retardEmission);
		result = prime * result + Float.floatToIntBits(retardReception);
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
		ElementLoiAcquisition other = (ElementLoiAcquisition) obj;
		if (actifEmission != other.actifEmission)
			return false;
		if (actifReception != other.actifReception)
			return false;
		if (Float.floatToIntBits(amplitudeEmission) != Float
				.floatToIntBits(other.amplitudeEmission))
			return false;
		if (Float.floatToIntBits(amplitudeReception) != Float
				.floatToIntBits(other.amplitudeReception))
			return false;
		if (indexVoie != other.indexVoie)
			return false;
		if (Float.floatToIntBits(retardEmission) != Float
				.floatToIntBits(other.retardEmission))
			return false;
		if (Float.floatToIntBits(retardReception) != Float
				.floatToIntBits(other.retardReception))
			return false;
		return true;
	}



}
