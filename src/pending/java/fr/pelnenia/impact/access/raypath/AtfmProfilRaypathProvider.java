/*
 * Supplies raypaths taken from the ATFM's zone-profile raypath data rather than computing them. A
 * flat shot index is split into a sequence number and a shot number within that sequence. The
 * matching 3D raypath is then read from that data.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.INativeTrajet;

public class AtfmProfilRaypathProvider extends BasicRaypathProvider
{
	private final ATFM atfm;

	public AtfmProfilRaypathProvider(Impact impact, Rafale rafale, Transducer transducer,
			TransducerPositionning transducerPositionning, EnumOrientation orientation,
			ATFM atfm, IPositionExtractorProvider positionExtractorProvider)
	{
		// The transducer is accepted but not passed to the superclass or kept.
		super(impact, rafale, transducerPositionning, orientation, positionExtractorProvider);
		this.atfm = atfm;
	}

	@Override
	public void setSpecimen(PieceParametrique specimen)
	{
		// Writes the node directly instead of calling the superclass's setSpecimen.
		computingSpecimenNode.setValue(specimen);
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean direct, boolean nominal)
	{
		INativeTrajet nativeTrajet = (INativeTrajet) atfm.getZoneProfileRayPaths();
		if (nativeTrajet == null)
			return null;

		// Indices at or beyond nbTir × nbSeq give null; for example, with 4 shots and 3 sequences,
		// any index of 12 or more.
		if (shotIndex >= nativeTrajet.getNbTir() * nativeTrajet.getNbSeq())
			return null;

		// Shot-major split: with 4 shots per sequence, index 9 gives shot 1 of sequence 2.
		int numTir = shotIndex % nativeTrajet.getNbTir();
		int numSeq = shotIndex / nativeTrajet.getNbTir();

		// The direct and nominal flags do not affect the result, and the first index is always 0.
		return nativeTrajet.getTrajet3D(0, numSeq, numTir, raypathCache);
	}

	@Override
	protected INativeTrajet getNativeTrajet(boolean nominal)
	{
		// Nominal and non-nominal requests both return the same ATFM data.
		return (INativeTrajet) atfm.getZoneProfileRayPaths();
	}
}
