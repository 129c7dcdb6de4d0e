/*
 * Two orientations built from the same two directions must be equal and have equal hash codes, so
 * a HashSet keeps only one; that orientation, Z then X, also equals CANONIQUE.
 */
package fr.pelnenia.math.geom3d;

import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class Orientation3DTest {

	@Test
	public void equalOrientationsAreOneElementOfAHashSet() {
		final Set<Orientation3D> set = new HashSet<Orientation3D>();
		set.add(new Orientation3D(new Direction3D(0, 0, 1), new Direction3D(1, 0, 0)));
		set.add(new Orientation3D(new Direction3D(0, 0, 1), new Direction3D(1, 0, 0)));

		Assert.assertEquals(1, set.size());
		Assert.assertTrue(set.contains(Orientation3D.CANONIQUE));
	}
}
