/*
 * An immutable key of salvo, gate and skew ids, with skew defaulting to 0. equals and hashCode
 * both use all three ids, so keys with equal ids are equal and hash alike.
 */
package fr.pelnenia.impact.util;

/**
 * Key for a gate, made of a salvo id, a gate id and a skew id.
 */
public class GateKey {
	public static final int SKEW_DEFAULT = 0;
	private final int salvoId;
	private final int skewId;
	private final int gateId;
	public static GateKey ZERO = new GateKey(0, 0, 0);

	public GateKey(int salvoId, int gateId) {
		this(salvoId, gateId, SKEW_DEFAULT);
	}

	public GateKey(int salvoId, int gateId, int skewId) {
		super();
		this.salvoId = salvoId;
		this.skewId = skewId;
		this.gateId = gateId;
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	public int getSkewId() {
		return skewId;
	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + gateId;
		result = prime * result + salvoId;
		result = prime * result + skewId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The cast assumes obj is a GateKey; any other type raises ClassCastException.
		GateKey other = (GateKey) obj;
		if (gateId != other.gateId)
			return false;
		if (salvoId != other.salvoId)
			return false;
		if (skewId != other.skewId)
			return false;
		return true;
	}
}
