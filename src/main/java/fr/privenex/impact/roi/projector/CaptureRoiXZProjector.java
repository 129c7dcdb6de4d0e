/*
 * Finds the times at which a ray path lies in or crosses an ROI instance. The path is walked
 * segment by segment. A time is collected for each endpoint that lies in the instance's bounding
 * box. A time is also collected for each intersection of the segment with the instance,
 * interpolated from the endpoint times. The result is sorted ascending.
 */
package fr.privenex.impact.roi.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureGeometryUtil;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CaptureRoiXZProjector {
	
	private final ICaptureRoiInstance instance;
	
	private final RayPath rayPath;



	public CaptureRoiXZProjector(final ICaptureRoiInstance instance, final RayPath rayPath) {
		super();
		this.rayPath = rayPath;
		this.instance = instance;


	}
	
	public List<Double> times() {

		List<Double> times = new ArrayList<Double>();

		List<CapturePoint2D> ls = new ArrayList<CapturePoint2D>();

		// With fewer than two points nbSegs is zero or negative, the loop never runs and the
		// result is empty.
		int nbSegs = rayPath.getNbPts() - 1;

		for (int i = 0; i < nbSegs; i++) {
			// trajectoires holds x, y pairs in sequence, so point i sits at indices 2i and 2i+1
			// and point i+1 at 2i+2 and 2i+3; tps holds one time per point.
			CapturePoint2D point1 = new CapturePoint2D(rayPath.trajectoires[2 * i], rayPath.trajectoires[i * 2 + 1]);
			CapturePoint2D point2 = new CapturePoint2D(rayPath.trajectoires[i * 2 + 2], rayPath.trajectoires[i * 2 + 3]);
			CaptureInterval2D interval2d = new CaptureInterval2D(point1, point2);

			if (instance.getBoundingBox().isIn(point1.getX(), point1.getY(), false)) {
				times.add(rayPath.tps[i]);
			}

			// The list is reused for every segment, so it is emptied before intersection fills it.
			ls.clear();

			instance.intersection(interval2d, ls);

			if (ls.size() > 0) {
				for (CapturePoint2D pn : ls) {
					double alpha = CaptureGeometryUtil.getProduitScalar(interval2d, pn);

					// Only alpha between 0 and 1 inclusive is kept, the range in which the
					// interpolated time stays between the two endpoint times.
					if (alpha >= 0.0 && alpha <= 1.0) {

						// Linear interpolation of time along the segment: with tps[i] = 10,
						// tps[i+1] = 14 and alpha = 0.25 the crossing time is 11.
						double time = rayPath.tps[i] + alpha * (rayPath.tps[i + 1] - rayPath.tps[i]);

						times.add(time);

					}
				}
			}

			if (instance.getBoundingBox().isIn(point2.getX(), point2.getY(), false)) {
				times.add(rayPath.tps[i + 1]);
			}

		}

		Collections.sort(times);
		return times;
	}

}
