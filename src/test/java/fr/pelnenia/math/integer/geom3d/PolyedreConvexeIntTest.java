package fr.pelnenia.math.integer.geom3d;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * A third point that differs from the first two only in Z is not on their line, so it can start
 * the hull's tetrahedron.
 */
public class PolyedreConvexeIntTest {

	@Test
	public void pointOffTheLineOnlyInZStartsTheHull() throws Exception {
		ArrayList<Point3DInt> points = new ArrayList<>(Arrays.asList(new Point3DInt(0, 0, 0), new Point3DInt(1, 0, 0),
				new Point3DInt(0, 0, 1), new Point3DInt(0, 1, 0)));
		Assert.assertEquals(4, new PolyedreConvexeInt(points).getListeTriangles().size());
	}
}
