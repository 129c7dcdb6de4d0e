/*
 * Builds the profile part for an impact model by wrapping the model in a ModelUSServiceAdapter,
 * with a time window from the digit delay to the delay plus sampling period times digit depth.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstProfilPart;
import fr.pelnenia.civavisu.src.ibst.IbstProfilPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 * Factory of BST Profil
 * 
 */
class IbstProfilPartFactory implements IIbstProfilPartFactory {
	
	@Override
	public IIbstProfilPart build(final IImmutableModelImpact model) {
		return new IbstProfilPart(new ModelUSServiceAdapter(model,model.getDigitDelay(),model.getDigitDelay()+model.getSamplingPeriod()*model.getDigitDepth()));
	}

}
