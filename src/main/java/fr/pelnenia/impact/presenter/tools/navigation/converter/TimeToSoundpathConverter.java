package fr.pelnenia.impact.presenter.tools.navigation.converter;

/**
 * Converter from a ToF to a soundpath distance.
 * The ToF is considere for a signal with no propagation on wedge.
 */
public class TimeToSoundpathConverter extends ATimeToSoundpathConverter {
	
	private final double wedgeTime;
	private final double wedgeSpeed;
	private final double specimenSpeed;
	
	/**
	 * Create a converter for a wedge with a specific height and a specific sound speed.<br>
	 * The probe is consider perfectly coupled to the wedge. The specimen speed sound is used without following Snell Law.
	 * @param wedgeHeight height of the wedge [mm].
	 * @param wedgeSpeed sound speed in wedge [m]
	 * @param specimenSpeed sound speed in specimen
	 * @return a time to soundpath converter with propagation on wedge.
	 */
	public static TimeToSoundpathConverter build(double wedgeHeight, double wedgeSpeed, double specimenSpeed) {
		// The assert only checks when assertions are enabled, and wedgeSpeed 0 would divide by
		// zero. Speeds are divided by 2000 to get per-microsecond, one-way distance in mm from m/s
		// round-trip time.
		assert (wedgeSpeed>0);
		// Example: height 20 mm, wedgeSpeed 2000 gives speed 1 mm per microsecond and a wedge time
		// of 20.
		return new TimeToSoundpathConverter(
				wedgeHeight/(wedgeSpeed/2000),
				wedgeSpeed/2000,
				specimenSpeed/2000
		);
	}
	
	/**
	 * Create a converter for specimen only geometrie.
	 * @param speed sound speed
	 * @return a time to soundpath converter with no propagation on wedge.
	 */
	public static TimeToSoundpathConverter build(double speed) {
		// A wedge speed of 0 disables the wedge branch in convertForward.
		return new TimeToSoundpathConverter(
				0,
				0,
				speed/2000
		);
	}
	
	/**
	 * Create a converter for a specimen with no wedge.
	 * It can be used when sound wave are incident but are not parallel to the specimen surface (ie interior rebond).
	 * @param wedgeSpeed sound speed in wedge [m]
	 * @param specimenSpeed sound speed in specimen
	 * @return a time to soundpath converter for no wedge.
	 */
	public static TimeToSoundpathConverter build(double wedgeSpeed, double specimenSpeed) {
		// A wedge time of 0 means negative times convert with the wedge speed, while positive
		// times use the specimen speed.
		return new TimeToSoundpathConverter(
				0,
				wedgeSpeed/2000,
				specimenSpeed/2000
		);
	}
	
	private TimeToSoundpathConverter(double wedgeTime, double wedgeSpeed, double specimenSpeed) {
		this.wedgeTime = wedgeTime;
		this.wedgeSpeed = wedgeSpeed;
		this.specimenSpeed = specimenSpeed;
	}

	/**
	 * Time is measured from the wedge exit; times before it give negative soundpath in the wedge.
	 * Example: wedgeTime 20, speeds 1 and 3, time 30 gives 30. A null time throws.
	 */
	@Override
	public Double convertForward(Double time) {
		if (time < this.wedgeTime && this.wedgeSpeed>0) {
			return (time-this.wedgeTime)*this.wedgeSpeed;
		}
		return (time-this.wedgeTime)*this.specimenSpeed;
	}

	/**
	 * Negative soundpath maps back through the wedge speed, mirroring convertForward.
	 */
	@Override
	public Double convertReverse(Double soundpath) {
		if (soundpath < 0 && this.wedgeSpeed>0) {
			return this.wedgeTime+soundpath/this.wedgeSpeed;
		}
		return this.wedgeTime+soundpath/this.specimenSpeed;
	}
}
