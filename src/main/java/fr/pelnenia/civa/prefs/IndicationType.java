package fr.pelnenia.civa.prefs;

import fr.pelnenia.common.util.HashUtil;

import java.awt.Color;
import java.io.Serializable;

/**
 * Thin wrapper.
 */
public final class IndicationType implements IIndicationType, Serializable {

	private static final long serialVersionUID = 6355533356192550326L;

	/**
	 * The name of the {@link IndicationType}.
	 */
	private final String typeName;

	/**
	 * The color associated to the {@link IndicationType}.
	 */
	private final Color typeBackgroundColor;

	/**
	 * The color associated to the {@link IndicationType}.
	 */
	private final Color typeForegroundColor;

	/**
	 * Constructor, with required parameters
	 *
	 * @param typeName the name of the {@link IndicationType}
	 * @param typeBackgroundColor the background color of the {@link IndicationType}
	 * @param typeForegroundColor the foreground color of the {@link IndicationType}
	 */
	public IndicationType(String typeName, final Color typeBackgroundColor, final Color typeForegroundColor) {
		super();

		// Rejects empty or null names and null colors up front so equals and hashCode can
		// dereference all three fields.
		if(typeName == null || typeName.isEmpty()) {
			throw new IllegalArgumentException("All indication types must have a non-null and non-empty name");
		} else if(typeBackgroundColor == null) {
			throw new IllegalArgumentException("All indication types must have a non-null color");
		} else if(typeForegroundColor == null) {
			throw new IllegalArgumentException("All indication types must have a non-null color");
		}

		this.typeName = typeName;
		this.typeBackgroundColor = typeBackgroundColor;
		this.typeForegroundColor = typeForegroundColor;
	}

	@Override
	public String getTypeName() {
		return this.typeName;
	}

	@Override
	public Color getTypeBackgroundColor() {
		return this.typeBackgroundColor;
	}

	@Override
	public Color getTypeForegroundColor() {
		return this.typeForegroundColor;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		} else if(!(obj instanceof IndicationType)) {
			return false;
		}
		IndicationType other = (IndicationType) obj;

		boolean equals = true;
		equals = equals && this.typeName.equals(other.typeName);
		equals = equals && this.typeBackgroundColor.equals(other.typeBackgroundColor);
		equals = equals && this.typeForegroundColor.equals(other.typeForegroundColor);
		return equals;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines the same three fields used by equals, so equal types hash alike.
		int hashCode = HashUtil.seed();
		hashCode = HashUtil.hash(hashCode, this.typeName);
		hashCode = HashUtil.hash(hashCode, this.typeBackgroundColor);
		hashCode = HashUtil.hash(hashCode, this.typeForegroundColor);
		return hashCode;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return this.getClass().getName() + "[" + this.typeName + "]";
	}

}
