/*
 * Scaling (1, 1, 0) by 2 in X gives (2, 1, 0), which the direction renormalises to (2, 1, 0)/√5,
 * so its length stays 1.
 */
package fr.pelnenia.math.geom3d;

import org.junit.Assert;
import org.junit.Test;

public class Direction3DTest {

	@Test
	public void transformedDirectionKeepsUnitLength() {
		final Direction3D direction = new Direction3D(1, 1, 0).transform(Transformation3D.scale(2.0, 1.0, 1.0));

		Assert.assertEquals(1.0, direction.getVecteur().longueur(), 1e-12);
		Assert.assertEquals(2.0 / Math.sqrt(5.0), direction.getX(), 1e-12);
	}
}
