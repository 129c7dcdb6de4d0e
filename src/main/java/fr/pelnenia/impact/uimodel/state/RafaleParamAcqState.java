package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumDataCompression;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;

/**
 * Bundles acquisition parameters for one rafale: start and depth doubles, a GainState, a prf value
 * with its calculation mode, compression settings and an isometry flag. The constructor stores
 * every argument unchanged and the getters return them. Nothing here computes prf from
 * prfCalculationMode or checks that the compression fields agree with each other.
 */
public class RafaleParamAcqState implements IState {

	public final double depart;
	public final double profondeur;
	public final GainState gain;
	/**
	 * The value is stored exactly as passed, so zero or a negative number is kept. Nothing here
	 * derives it from prfCalculationMode.
	 */
	public final double prf;
	public final EnumPrfCalculationMode prfCalculationMode;
	public final EnumDataCompression dataCompression;
	/**
	 * This plain int has no bounds check, so 0, 1 or a negative factor is kept exactly as passed.
	 */
	public final int factorCompression;
	public final EnumCompressionMode compressionMode;
	public final boolean isometry;

	/**
	 * The first two parameters are adjacent doubles, and prf is a third double further on, so
	 * reordering them at a call site compiles silently.
	 */
	public RafaleParamAcqState(double depart, double profondeur, GainState gain, double prf, EnumPrfCalculationMode prfCalculationMode, EnumDataCompression dataCompression, int factorCompression, EnumCompressionMode compressionMode, boolean isometry) {
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.prf = prf;
		this.prfCalculationMode = prfCalculationMode;
		this.dataCompression = dataCompression;
		this.factorCompression = factorCompression;
		this.compressionMode = compressionMode;
		this.isometry = isometry;
	}

	public final double getDepart() {
		return depart;
	}

	public final double getProfondeur() {
		return profondeur;
	}

	public final GainState getGain() {
		return gain;
	}

	public final double getPrf() {
		return prf;
	}

	public final EnumPrfCalculationMode getPrfCalculationMode() {
		return prfCalculationMode;
	}

	public final EnumDataCompression getDataCompression() {
		return dataCompression;
	}

	public final int getFactorCompression() {
		return factorCompression;
	}

	public final EnumCompressionMode getCompressionMode() {
		return compressionMode;
	}

	public final boolean getIsometry() {
		return isometry;
	}

}
