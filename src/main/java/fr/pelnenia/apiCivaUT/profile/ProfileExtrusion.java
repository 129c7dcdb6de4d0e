package fr.pelnenia.apiCivaUT.profile;

/**
 * Description of the extrusion
 */
public class ProfileExtrusion {

	/**
	 * Enum of different kind of extrusion.
	 */
	public enum EExtrusion {
		/** plane extrusion */
		Plane,
		/** cylindrical extrusion */
		Cylindrical
	}
	
	/**
	 * Builder method for {@link EExtrusion#Plane} {@link ProfileExtrusion}
	 * 
	 * @param length
	 * @return {@link ProfileExtrusion}
	 */
	public static ProfileExtrusion makePlane(double length) {
		// A plane extrusion only uses length; opening angle and axis offset are stored as 0.
		return new ProfileExtrusion(EExtrusion.Plane, length, 0, 0);
	}
	
	/**
	 * Builder method for {@link EExtrusion#Cylindrical} {@link ProfileExtrusion}
	 * 
	 * @param openingAngle
	 * @param extrusionAxisOffset
	 * @return {@link ProfileExtrusion}
	 */
	public static ProfileExtrusion makeCylindrical(double openingAngle, double extrusionAxisOffset) {
		// A cylindrical extrusion only uses the angle and the offset; length is stored as 0.
		return new ProfileExtrusion(EExtrusion.Cylindrical, 0, openingAngle, extrusionAxisOffset);
	}
	
	// private member values
	private final EExtrusion extrusion;
	/**
	 * Meaningful only for Plane; the value is 0 for Cylindrical.
	 */
	private final double length;
	/**
	 * Meaningful only for Cylindrical, together with axisOffset.
	 */
	private final double openingAngle;
	private final double axisOffset;
	
	private ProfileExtrusion(EExtrusion extrusion, double length, double openingAngle, double axisOffset) {
		this.extrusion = extrusion;
		this.length = length;
		this.openingAngle = openingAngle;
		this.axisOffset = axisOffset;
	}
	
	/**
	 * Get the {@link EExtrusion} of the {@link ProfileExtrusion}
	 * 
	 * @return {@link EExtrusion}
	 */
	public EExtrusion getExtrusion() {
		return this.extrusion;
	}
	
	/**
	 * Get the length of the {@link EExtrusion#Plane} {@link ProfileExtrusion}
	 * 
	 * @return length value
	 */
	public double getLength() {
		return this.length;
	}
	
	/**
	 * Get the opening angle of the {@link EExtrusion#Cylindrical} {@link ProfileExtrusion}
	 * 
	 * @return openingAngle value
	 */
	public double getOpeningAngle() {
		return this.openingAngle;
	}
	
	/**
	 * Get the axis offset of the {@link EExtrusion#Cylindrical} {@link ProfileExtrusion}
	 * 
	 * @return axisOffset value
	 */
	public double getAxisOffset() {
		return this.axisOffset;
	}

	@Override
	public int hashCode() {
		// Built from the same four fields that equals compares, so equal objects get equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.extrusion == null) ? 0 : this.extrusion.hashCode());
		long temp;
		// The bit pattern of the double is folded into an int, in step with the doubleToLongBits
		// test in equals.
		temp = Double.doubleToLongBits(this.axisOffset);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.length);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.openingAngle);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ProfileExtrusion other = (ProfileExtrusion) obj;
		if (this.extrusion != other.extrusion) {
			return false;
		}
		// Doubles are compared by bit pattern, so NaN matches NaN but 0.0 and -0.0 count as
		// different, the same rule as Double.equals.
		if (Double.doubleToLongBits(this.axisOffset) != Double.doubleToLongBits(other.axisOffset)) {
			return false;
		}
		if (Double.doubleToLongBits(this.length) != Double.doubleToLongBits(other.length)) {
			return false;
		}
		if (Double.doubleToLongBits(this.openingAngle) != Double.doubleToLongBits(other.openingAngle)) {
			return false;
		}
		return true;
	}
	
	
}
