/*
 * Checks how ImpAPIReglageUS sizes its laws after updateDimension, with two emission and two
 * reception channels. With dynamic computation off, the selected entry gets default parameters of
 * 0 and emission amplitudes of 1. The reception delta delay buffer also gets the same capacity as
 * the reception delay buffer.
 */
package fr.pelnenia.reglageus;

import org.junit.Assert;
import org.junit.Test;

public class ImpAPIReglageUSTest {

	@Test
	public void buildsDefaultLawsForEveryRafWithoutDynamicComputation() {
		final ImpAPIReglageUS reglage = new ImpAPIReglageUS();
		// Two channels in emission and in reception for every shot.
		final APIReglageUS.VoieInfo voies = new APIReglageUS.VoieInfo() {
			@Override public int getNbVoieEmi(int[] selection) { return 2; }
			@Override public int getNbVoieRec(int[] selection) { return 2; }
			@Override public int getVoieEmi(int[] selection, int index) { return index; }
			@Override public int getVoieRec(int[] selection, int index) { return index; }
		};

		// Dynamic computation is off on a new object; two rafs of one shot each.
		reglage.updateDimension(reglage.createHomogeneousDimensions(2, 1, 1, 1), voies);

		final int[] selection = reglage.createNewSelection();
		// Moves index 2 of the selection to 1, so an entry other than the first is read.
		selection[2] = 1;
		Assert.assertArrayEquals(new double[] {0.0, 0.0}, reglage.getParamsRaf(selection), 0.0);
		Assert.assertArrayEquals(new float[] {1f, 1f}, reglage.getAmplitudesEmission(selection), 0f);
	}

	@Test
	public void allocatesDeltaBuffersLikeTheirLaws() {
		final ImpAPIReglageUS reglage = new ImpAPIReglageUS();
		// Here the third count is 2 instead of the first; the channel counts match the first test.
		reglage.updateDimension(reglage.createHomogeneousDimensions(1, 1, 2, 1), new APIReglageUS.VoieInfo() {
			@Override public int getNbVoieEmi(int[] selection) { return 2; }
			@Override public int getNbVoieRec(int[] selection) { return 2; }
			@Override public int getVoieEmi(int[] selection, int index) { return index; }
			@Override public int getVoieRec(int[] selection, int index) { return index; }
		});

		Assert.assertEquals(reglage.getRetardsReception().capacity(), reglage.getDeltaRetardsReception().capacity());
	}
}
