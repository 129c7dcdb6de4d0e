/*
 * Turns law data into a Reglages whose shots are laid out along a single dimension, either from an
 * imported law file (build) or by reshaping an existing Reglages (R_BUIDLER). Both paths follow
 * the same steps. They create an ImpAPIReglageUS and size it with a dims array whose fourth entry
 * is the shot count. They give it a VoieInfo that answers channel questions per shot. They then
 * walk the shots, writing emission and reception delays and amplitudes through a selection array
 * whose fifth entry is the shot index. Any exception is rethrown wrapped in a RuntimeException.
 */
package fr.privenex.impact.laws;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.util.coherency.ModelCoherency_3_1_to_3_2;
import fr.pelnenia.reglageus.APIReglageUS;
import fr.pelnenia.reglageus.ImpAPIReglageUS;

import java.util.Arrays;

/**
 * Construit depuis le fichier de loi translaté un Reglages. Il peut s'avérer utiles d'avoir des {@link Reglages} non ligne.
 */
public final class CaptureReglagesLawBuilder {

	/**
	 * Contructeur privé
	 */
	private CaptureReglagesLawBuilder() {
		super();
	}

	/**
	 * Construit depuis le fichier de loi des {@link Reglages} non lignes
	 *
	 * @param captureLawImport fichier de loi
	 * @return reglages
	 */
	public static Reglages build(final ICaptureLawImport captureLawImport) {
		try {
			ImpAPIReglageUS apiReglageUS = new ImpAPIReglageUS();
			apiReglageUS.getTypeOndeEmission();

			// reg is built on apiReglageUS before anything is filled in; from here on the method
			// only writes to apiReglageUS and finally returns reg.
			Reglages reg = new Reglages(apiReglageUS);

			// All nine dimensions are 1 except index 3, which is set to the number of absolute
			// shots; for example, a file with 2 sequences of 4 shots gives dims[3] = 8.
			final int[] dims = new int[9];
			Arrays.fill(dims, 1);
			dims[3] = captureLawImport.getCountAbsoluteShots();

			// Each callback reads the shot from selection[4], the same slot the loop below fills
			// with the absolute shot index, so each shot's own channel count and channel numbers
			// come from the import.
			APIReglageUS.VoieInfo vi = new APIReglageUS.VoieInfo() {
				@Override
				public int getNbVoieEmi(int[] selection) {
					return captureLawImport.getEmissionChannelCount(selection[4]);
				}
				@Override
				public int getNbVoieRec(int[] selection) {
					return captureLawImport.getReceptionChannelCount(selection[4]);
				}
				@Override
				public int getVoieEmi(int[] selection, int index) {
					return captureLawImport.getEmissionChannel(selection[4], index);
				}
				@Override
				public int getVoieRec(int[] selection, int index) {
					return captureLawImport.getReceptionChannel(selection[4], index);
				}
			};

			// Sizing happens here, before any selection is created or any value is written.
			apiReglageUS.updateDimension(dims, vi);

			// The buffers start empty and are reallocated only when a shot's channel count differs
			// from the previous shot's, so consecutive shots of equal size share one array.
			float[] emission = new float[0];
			float[] reception = new float[0];

			for (int i = 0; i < captureLawImport.getCountAbsoluteShots(); i++) {
				int[] selection = apiReglageUS.createNewSelection();
				selection[2] = 0;
				selection[4] = i;
				selection[6] = 0;
				selection[9] = 0;

				if (emission.length != captureLawImport.getEmissionChannelCount(i)) {
					emission = new float[captureLawImport.getEmissionChannelCount(i)];
				}
				if (reception.length != captureLawImport.getReceptionChannelCount(i)) {
					reception = new float[captureLawImport.getReceptionChannelCount(i)];
				}

				// Each getter fills the buffer and returns it; the delays are handed to their
				// setter before the same buffer is refilled with amplitudes.
				apiReglageUS.setRetardsEmission(selection, captureLawImport.getEmissionDelay(i, emission));
				apiReglageUS.setAmplitudesEmission(selection, captureLawImport.getEmissionAmplitude(i, emission));
				apiReglageUS.setRetardsReception(selection, captureLawImport.getReceptionDelay(i, reception));
				apiReglageUS.setAmplitudesReception(selection, captureLawImport.getReceptionAmplitude(i, reception));
			}

			return reg;

		}catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	public static final ModelCoherency_3_1_to_3_2.IReglageBuilder R_BUIDLER = new ModelCoherency_3_1_to_3_2.IReglageBuilder() {
		@Override
		public Reglages buildReglagesFrom(final Reglages reglageToConvert) {
			try {
				// Only the sequence and shot counts at index 0 are read.
				final int nbSeq = reglageToConvert.getNbSequences(0);
				final int nbTir = reglageToConvert.getNbTirsE(0, 0);

				// Input with more than one sequence is returned as is; only input with one
				// sequence (or none) is reshaped.
				if (nbSeq > 1) {
					return reglageToConvert;
				}

				ImpAPIReglageUS apiReglageUS = new ImpAPIReglageUS();
				apiReglageUS.getTypeOndeEmission();

				Reglages reg = new Reglages(apiReglageUS);

				final int[] dims = new int[9];
				Arrays.fill(dims, 1);
				// With nbSeq = 1 and nbTir = 16, dims[3] is 16, so each shot of the single
				// sequence becomes its own entry along dimension 3.
				dims[3] = nbSeq * nbTir;

				// Unlike build, every shot here gets the same channel count and channels, those of
				// the (0, 0) lists, whatever selection is passed in.
				APIReglageUS.VoieInfo vi = new APIReglageUS.VoieInfo() {
					@Override
					public int getNbVoieEmi(int[] selection) {
						return reglageToConvert.getListVoiesEmissions(0, 0).length;
					}
					@Override
					public int getNbVoieRec(int[] selection) {
						return reglageToConvert.getListVoiesReceptions(0, 0).length;
					}
					@Override
					public int getVoieEmi(int[] selection, int index) {
						return reglageToConvert.getListVoiesEmissions(0, 0)[index];
					}
					@Override
					public int getVoieRec(int[] selection, int index) {
						return reglageToConvert.getListVoiesReceptions(0, 0)[index];
					}
				};

				apiReglageUS.updateDimension(dims, vi);

				float[] emission = new float[0];
				float[] reception = new float[0];

				for (int i = 0; i < nbSeq * nbTir; i++) {
					int[] selection = apiReglageUS.createNewSelection();
					selection[2] = 0;
					selection[4] = i;
					selection[6] = 0;
					selection[9] = 0;

					if (emission.length != reglageToConvert.getListVoiesEmissions(0, 0).length) {
						emission = new float[reglageToConvert.getListVoiesEmissions(0, 0).length];
					}
					if (reception.length != reglageToConvert.getListVoiesReceptions(0, 0).length) {
						reception = new float[reglageToConvert.getListVoiesReceptions(0, 0).length];
					}

					// Values for shot i are read at index i of the source; the reception values
					// are read with an extra index of 0.
					apiReglageUS.setRetardsEmission(selection, reglageToConvert.getListRetardsEmission(0, 0, i));
					apiReglageUS.setAmplitudesEmission(selection, reglageToConvert.getListAmplitudesEmission(0, 0, i));
					apiReglageUS.setRetardsReception(selection, reglageToConvert.getListRetardsReception(0, 0, i, 0));
					apiReglageUS.setAmplitudesReception(selection, reglageToConvert.getListAmplitudesReception(0, 0, i, 0));
				}

				return reg;
			}catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	};
}
