/*
 * Covers vector operations: a right-handed cross product, unsigned and signed angles, projection
 * on a vector, and normalisation, including of the null vector. It also covers an orthogonal
 * vector of the same length and a translation that moves points but not vectors.
 */
package fr.pelnenia.math.geom3d;

import org.junit.Assert;
import org.junit.Test;

public class Vecteur3DTest {

	private static final double EPS = 1e-12;

	@Test
	public void crossProductIsRightHanded() {
		Assert.assertTrue(Vecteur3D.VX.cross(Vecteur3D.VY).estEgal(Vecteur3D.VZ));
		// Swapping the operands flips the sign of the result.
		Assert.assertTrue(Vecteur3D.VY.cross(Vecteur3D.VX).estEgal(Vecteur3D.VZ.inv()));
	}

	@Test
	public void angleIsUnsignedAndSignedAngleFollowsNormal() {
		final Vecteur3D v = new Vecteur3D(1, 1, 0);
		Assert.assertEquals(Math.PI / 4, Vecteur3D.VX.angle(v), EPS);
		// The unsigned angle does not depend on the order of the operands.
		Assert.assertEquals(Math.PI / 4, v.angle(Vecteur3D.VX), EPS);
		// Going from v to VX about the normal VZ turns clockwise, hence -π/4.
		Assert.assertEquals(-Math.PI / 4, v.angle(Vecteur3D.VX, Vecteur3D.VZ), EPS);
	}

	@Test
	public void projectionOnAVectorKeepsTheComponentAlongIt() {
		// Projecting on (0, 2, 0) keeps only the Y component 4; the length of the target does not
		// scale the result.
		final Vecteur3D p = new Vecteur3D(3, 4, 5).projectOn(new Vecteur3D(0, 2, 0));
		Assert.assertTrue(p.estEgal(new Vecteur3D(0, 4, 0)));
	}

	@Test
	public void normalizingTheNullVectorGivesItBack() {
		// The null vector has no direction, and normalize returns a null vector for it.
		Assert.assertTrue(Vecteur3D.NUL.normalize().estNul());
		// (3, 0, 4) has length 5 before normalising.
		Assert.assertEquals(1., new Vecteur3D(3, 0, 4).normalize().longueur(), EPS);
	}

	@Test
	public void orthogonalVectorHasSameLength() {
		final Vecteur3D v = new Vecteur3D(0, 0, 2);
		final Vecteur3D o = v.orthogonal();
		// A dot product of 0 means the two vectors are perpendicular.
		Assert.assertEquals(0., v.dot(o), EPS);
		Assert.assertEquals(2., o.longueur(), EPS);
	}

	@Test
	public void translationMovesPointsButNotVectors() {
		final Transformation3D t = Transformation3D.translation(new Vecteur3D(1, 2, 3));
		Assert.assertEquals(new Point3D(1, 2, 3), Point3D.ORIGINE.transform(t));
		// Vectors have no position, so the translation leaves VX unchanged.
		Assert.assertEquals(Vecteur3D.VX, Vecteur3D.VX.transform(t));
	}
}
