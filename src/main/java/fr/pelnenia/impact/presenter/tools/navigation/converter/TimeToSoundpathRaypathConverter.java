package fr.pelnenia.impact.presenter.tools.navigation.converter;

import fr.pelnenia.impact.core.RaypathContainer;

/**
 * Converter from a ToF to a soundpath distance.
 * The ToF is considere according to a raypath and a specific input segment index.
 */
public class TimeToSoundpathRaypathConverter extends ATimeToSoundpathConverter {
	
	private final RaypathContainer.Raypath raypath;
	
	private final double wedgeSoundpath;
	
	/**
	 * @param raypath the raypath used for the conversion
	 * @param inputSegment the segment on the raypath to be considere for input signal.
	 */
	public TimeToSoundpathRaypathConverter(RaypathContainer.Raypath raypath, int inputSegment) {
		// The assert requires inputSegment+1 points. Only segment inputSegment is measured as the
		// wedge part.
		assert raypath.getPointCount()>=inputSegment+1;
		this.raypath = raypath;
		double dx=0, dy=0, dz=0;
		if (inputSegment > 0) {
			dx = raypath.getX(inputSegment) - raypath.getX(inputSegment-1);
			dy = raypath.getY(inputSegment) - raypath.getY(inputSegment-1);
			dz = raypath.getZ(inputSegment) - raypath.getZ(inputSegment-1);
		}
		// With inputSegment 0 the wedge length is 0, so soundpath counts from the raypath start.
		this.wedgeSoundpath = Math.sqrt(dx*dx + dy*dy + dz*dz);
	}

	/**
	 * The loop accumulates segment lengths while segment end times are below time, then
	 * interpolates within the first segment that reaches it. The result is relative to the wedge
	 * length.
	 */
	@Override
	public Double convertForward(Double time) {
		double soundpath = 0;
		for (int i=1 ; i<this.raypath.getPointCount() ; i++) {
			double dx = this.raypath.getX(i) - this.raypath.getX(i-1);
			double dy = this.raypath.getY(i) - this.raypath.getY(i-1);
			double dz = this.raypath.getZ(i) - this.raypath.getZ(i-1);
			double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
			if (this.raypath.getTime(i) < time) {
				// target time is after the current segment -> add to the total soundpath
				soundpath += length;
			}
			else {
				// target time within the current segment -> add partialy to the total soundpath
				double dt = this.raypath.getTime(i) - this.raypath.getTime(i-1);
				// A zero-duration segment gives division by zero. If time exceeds every point
				// time, the full path length is returned without interpolation.
				double ratio = (time-this.raypath.getTime(i-1))/dt;
				soundpath += ratio * length;
				break;
			}
		}
		return soundpath - this.wedgeSoundpath;
	}

	@Override
	public Double convertReverse(Double soundpath) {
		// Shifts back to an absolute path length from the raypath start.
		soundpath = soundpath + this.wedgeSoundpath;
		// A negative path extrapolates backwards along the first segment, which needs at least 2
		// points.
		if (soundpath < 0) {
			double dx = this.raypath.getX(1) - this.raypath.getX(0);
			double dy = this.raypath.getY(1) - this.raypath.getY(0);
			double dz = this.raypath.getZ(1) - this.raypath.getZ(0);
			double dt = this.raypath.getTime(1) - this.raypath.getTime(0);
			double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
			return this.raypath.getTime(0) + soundpath * (dt/length);
		}
		else {
			for (int i=1 ; i<this.raypath.getPointCount() ; i++) {
				double dx = this.raypath.getX(i) - this.raypath.getX(i-1);
				double dy = this.raypath.getY(i) - this.raypath.getY(i-1);
				double dz = this.raypath.getZ(i) - this.raypath.getZ(i-1);
				double length = Math.sqrt(dx*dx + dy*dy + dz*dz);
				if (length < soundpath) {
					// remaining soundpath goes beyond the current segment
					soundpath -= length;
				}
				else {
					// the current segment is the one containing the requested soundpath (at least partialy)
					double dt = this.raypath.getTime(i) - this.raypath.getTime(i-1);
					double ratio = soundpath/length;
					return this.raypath.getTime(i-1)+( ratio * dt );
				}
			}
		}
		// soundpath beyond the end of the raypath
		return this.raypath.getTime(this.raypath.getPointCount() - 1);
	}
}
