package fr.pelnenia.impact.util;

public class TofdCalibrationTools {
	/***
	 * Compute the TD value for 1 echo
	 * @param pcs : Probe Center Separation (mm)
	 * @param depth : depth of the echo (mm)
	 * @param speed : material velocity
	 * @param time : time of the echo
	 * @return the TD value
	 */
	public static double computeTDFromOneEcho(double pcs, double depth, double speed, double time){
		// Half of the probe separation and the depth form a right triangle whose hypotenuse is the
		// one-way path.
		double soundpath=Math.sqrt(depth*depth + pcs*pcs/4);		
		// speed / 2000 turns mm/s into mm per µs for a round trip, so the time is assumed in µs.
		// With speed 5900, that is 2.95 mm/µs.
		return time - soundpath/(speed/2000.0);
	}
	
	public static double computePCSFromOneEcho(double td,  double depth, double speed, double time){
		double soundpath= (time-td)*(speed/2000.0);		
		// If the sound path is shorter than the depth, the square root is NaN.
		return 2*Math.sqrt(soundpath*soundpath-depth*depth);
	}
	
	public static double computeTDFromTwoEcho(double depth1, double depth2, double speed, double time1, double time2){
		// Removes the unknown delay TD by combining two echoes; equal times divide by zero.
		return (time2*time2-time1*time1-4E6*(depth2*depth2-depth1*depth1)/(speed*speed))/(2*(time2-time1));
	}

}
