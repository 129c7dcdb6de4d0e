/*
 * Provider for imported laws, where no ray path is computed: setSpecimen only stores the specimen
 * in the node without building native managers, and getRaypathLocal always returns null. The input
 * segment comes from whether the transducer has a sabot, and the shot count from the rafale's
 * sequence count times its shot count.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;

public class ImportLawNoRaypathProvider extends BasicRaypathProvider
{
	private final Transducer transducer;

	public ImportLawNoRaypathProvider(final Impact impact, final Rafale rafale, final Transducer transducer, final TransducerPositionning transducerPositionning, final EnumOrientation orientation, final IPositionExtractorProvider positionExtractorProvider)
	{
		super(impact, rafale, transducerPositionning, orientation, positionExtractorProvider);
		this.transducer = transducer;
	}

	@Override
	public void setSpecimen(final PieceParametrique specimen)
	{
		computingSpecimenNode.setValue(specimen);
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean direct, boolean nominal)
	{
		return null;
	}

	@Override
	public int getInputSegment()
	{
		// With a sabot the specimen entry is taken as segment 1, otherwise segment 0.
		if (transducer.getSabot() != null)
			return 1;
		else
			return 0;
	}

	@Override
	public int getShotCount()
	{
		return ImpactTools.getSequenceCount(rafale) * ImpactTools.getShotCount(rafale);
	}
}
