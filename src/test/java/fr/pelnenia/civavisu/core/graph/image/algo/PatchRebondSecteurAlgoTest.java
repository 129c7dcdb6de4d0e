package fr.pelnenia.civavisu.core.graph.image.algo;

import fr.pelnenia.civavisu.core.util.RayPath;

import org.junit.Assert;
import org.junit.Test;

public class PatchRebondSecteurAlgoTest {

	@Test
	public void slightBendOfARayGoingTowardsNegativeXIsNoReflection() {
		// Two segments heading left, at about 179.4 and -179.4 degrees: a turn of about 1 degree.
		final RayPath rayPath = new RayPath(new double[] {0., 0., -10., 0.1, -20., 0.}, new double[] {0., 1., 2.});

		// The two headings sit on either side of the ±180 wrap; the turn must come out near 1°,
		// not near 359°.
		Assert.assertFalse(PatchRebondSecteurAlgo.hasReflection(rayPath));
	}
}
