/*
 * Single-transducer provider whose setSpecimen builds only the nominal native ray path manager for
 * the given transducer over the simplified specimen, then stores the specimen in the node without
 * calling the base class's setSpecimen. Ray path lookup, shot counting and transducer frames are
 * inherited from BasicRaypathProvider.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.NativeTrajet;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;

public class MonoRaypathProvider extends BasicRaypathProvider
{
	private final Transducer transducer;

	public MonoRaypathProvider(final Impact impact, final Rafale rafale, final Transducer transducer, final TransducerPositionning transducerPositionning, final EnumOrientation orientation, final IPositionExtractorProvider positionExtractorProvider)
	{
		super(impact, rafale, transducerPositionning, orientation, positionExtractorProvider);
		this.transducer = transducer;
	}

	@Override
	public void setSpecimen(final PieceParametrique specimen)
	{
		final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(specimen);
		
		final Geometrie geometrie = pieceSimple.getGeometrie();
		final Repere3D repereCapteur;
		// Tee weld and 2.5D CAD geometries take their frame from this transducer's positioning;
		// other geometries use the specimen centre.
		if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5) {
			repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, transducer, positionning, orientation); 
		} else {
			repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
		}

		final int waveType;
		// An inclined sabot supplies its own wave type; any other or absent sabot falls back to
		// ONDE_L.
		if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
			waveType = ImpactTools.getTypeOndeMask(((SabotIncline) transducer.getSabot().getGeometrieSabot()).getTypeOnde());
		} else  {
			waveType = ImpactTools.getTypeOndeMask(EnumTypeOnde.ONDE_L);
		}
		
		final int nbBondsMax;
		// TOFD transducers are limited to 2 skips; others use the application's maximum skip
		// count.
		if (ImpactTools.isTOFD(transducer)) {
			nbBondsMax = 2;
		} else {
			nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
		}
		// Unlike the base class, the model is built from the simplified piece and from this
		// provider's own transducer.
		final ModelUT modelUT = new ModelUT(pieceSimple, transducer, rafale, positionning, orientation);
		final int nbSequences = ImpactTools.getSequenceCount(rafale);
		final int nbTirs = ImpactTools.getShotCount(rafale);
		final double[] repere = Repere3D.toArray(repereCapteur);

		final long ptrNominal = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, true);
		computedRaypathNominal = new NativeTrajet(ptrNominal, repere, waveType, nbSequences, nbTirs, nbBondsMax);
		modelUT.release();
		// The node is set directly, so the scan-based build in the base class never runs; the
		// model is released first, once the build call has read it.
		computingSpecimenNode.setValue(specimen);
	}
}
