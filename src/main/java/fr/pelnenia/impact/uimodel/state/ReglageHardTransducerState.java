/*
 * Groups hardware settings for a transducer: three int settings, a sampling-frequency enum, an
 * averaging enum and a nested ReferenceSignalState. All are set once by the constructor and
 * returned by the getters. Nothing here checks that samplingPeriod agrees with freqEch or with the
 * nested signal's own samplingFrequency.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumFreqEchant;
import fr.pelnenia.impact.uimodel.EnumMoyennage;

public class ReglageHardTransducerState implements IState {

	public final int tensionEmetteur;
	public final int largeurPic;
	/**
	 * This int is kept independently of freqEch, and no range or consistency check is applied to
	 * either one.
	 */
	public final int samplingPeriod;
	public final EnumFreqEchant freqEch;
	public final EnumMoyennage moyennage;
	public final ReferenceSignalState referenceSignal;

	/**
	 * The first three parameters are all ints, so swapping them at a call site compiles silently.
	 */
	public ReglageHardTransducerState(int tensionEmetteur, int largeurPic, int samplingPeriod, EnumFreqEchant freqEch, EnumMoyennage moyennage, ReferenceSignalState referenceSignal) {
		this.tensionEmetteur = tensionEmetteur;
		this.largeurPic = largeurPic;
		this.samplingPeriod = samplingPeriod;
		this.freqEch = freqEch;
		this.moyennage = moyennage;
		this.referenceSignal = referenceSignal;
	}

	public final int getTensionEmetteur() {
		return tensionEmetteur;
	}

	public final int getLargeurPic() {
		return largeurPic;
	}

	public final int getSamplingPeriod() {
		return samplingPeriod;
	}

	public final EnumFreqEchant getFreqEch() {
		return freqEch;
	}

	public final EnumMoyennage getMoyennage() {
		return moyennage;
	}

	public final ReferenceSignalState getReferenceSignal() {
		return referenceSignal;
	}

}
