/*
 * Turns a shot's timer and coder readings into the absolute frame of the receiving transducer,
 * returned as an array. computeReference reads three axis positions through the injected
 * extractors. When the first axis is encoded, it removes the trajectory start and the configured
 * offsets, then builds the transducer origin on the specimen. The control frame is built at that
 * origin with a skew of transducer orientation plus third axis position. It may be shifted along X
 * by an inclined wedge offset before being flattened with Repere3D.toArray. All fields are fixed
 * at construction, so calls differ only by their arguments.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.capture.collection.list.IntList;

/**
 * True positions computing of ultrasound raypaths
 */
public class TrueRaypathReferenceComputer implements IRaypathReferenceComputer
{
	/**
	 * Settings are looked up from these objects on every call rather than cached in fields.
	 */
	private final Impact impact;
	private final PieceParametrique specimen;
	private final Rafale rafale;
	/**
	 * Each extractor maps (timer, coders) to one axis position; the third one also feeds the skew
	 * added to the transducer orientation.
	 */
	private final IPositionExtractor firstAxisPositionExtractor;
	private final IPositionExtractor secondAxisPositionExtractor;
	private final IPositionExtractor thirdAxisPositionExtractor;

	/**
	 * Construct a true position computing for a specimen line in space
	 * @param impact the impact data
	 * @param specimen the specimen to compute reference
	 * @param rafale the current shot
	 * @param firstAxisPositionExtractor first axis position
	 * @param secondAxisPositionExtractor second axis position
	 * @param thirdAxisPositionExtractor third axis position
	 */
	public TrueRaypathReferenceComputer( Impact impact, PieceParametrique specimen, Rafale rafale, IPositionExtractor firstAxisPositionExtractor, IPositionExtractor secondAxisPositionExtractor, IPositionExtractor thirdAxisPositionExtractor )
	{
		this.impact = impact;
		this.specimen = specimen;
		this.rafale = rafale;
		this.firstAxisPositionExtractor = firstAxisPositionExtractor;
		this.secondAxisPositionExtractor = secondAxisPositionExtractor;
		this.thirdAxisPositionExtractor = thirdAxisPositionExtractor;
	}

	@Override
	public double[] computeReference( float timer, IntList coders )
	{
		// Gather inspection settings
		Codeur codeur = impact.getPrepVerif().getCodeur();
		Motion motion = impact.getReglage().getMotion();
		AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		// Reference and positioning are looked up for the receiving transducer of the shot, not
		// the emitter.
		TransducerReference transducerReference = ImpactTools.findTransducerReference( impact, rafale.getTransducerReception() );
		TransducerPositionning transducerPositionning = ImpactTools.findTransducerPositionning( impact.getCalibration(), rafale.getTransducerReception() );

		// Extract scan/index
		double firstAxisPosition = firstAxisPositionExtractor.getPosition( timer, coders );
		double secondAxisPosition = secondAxisPositionExtractor.getPosition( timer, coders );
		double thirdAxisPosition = thirdAxisPositionExtractor.getPosition( timer, coders );

		// Compute offset
		TrajectoryAxis firstAxis = motion.getTrajectory().getFirstAxis();
		// Offsets are only removed when the first axis is encoded; with any other first axis type
		// all three positions pass through raw. Example: raw scan 120, start 10 and computed
		// offset 5 give 120 - (10 + 5) = 105.
		if ( firstAxis instanceof TrajectoryEncodedAxis )
		{
			firstAxisPosition -= ((TrajectoryEncodedAxis)firstAxis).getStart()
					+ ImpactTools.computeOffset( impact, analysisOffset.getGroupReference().getScanOffset(), transducerReference.getScanOffset() );

			TrajectoryAxis secondAxis = motion.getTrajectory().getSecondAxis();
			// Increment and encoded second axes are corrected the same way, using the index
			// offsets; any other second axis type leaves the index position raw.
			if ( secondAxis instanceof TrajectoryIncrementAxis )
			{
				secondAxisPosition -= ((TrajectoryIncrementAxis)secondAxis).getStart()
						+ ImpactTools.computeOffset( impact, analysisOffset.getGroupReference().getIndexOffset(), transducerReference.getIndexOffset() );
			}
			else if ( secondAxis instanceof TrajectoryEncodedAxis )
			{
				secondAxisPosition -= ((TrajectoryEncodedAxis)secondAxis).getStart()
						+ ImpactTools.computeOffset( impact, analysisOffset.getGroupReference().getIndexOffset(), transducerReference.getIndexOffset() );
			}

		}

		// Only the origin of this frame is used below; its orientation is replaced by the control
		// frame built from the skew.
		Repere3D pos = ImpactReferenceTools.computeTransducerOriginReference( specimen, codeur, motion.getReferences().getSpecimenReference(),
				analysisOffset.getGroupReference(), motion.getTrajectory(), transducerReference, impact.getPrepVerif().getTransducers().getTransducer(),
				transducerPositionning.getInspectionFace(), firstAxisPosition, secondAxisPosition, thirdAxisPosition );

		// Compute inspection axis
		double skew = transducerReference.getOrientation()+thirdAxisPosition;
		Repere3D repereControl = ServicesCivaModel
				.getRepereControl( new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(specimen), rafale.getTransducerReception(),
						transducerPositionning, pos.getOrigine(), skew), 0, 0, 0 );

		// Compute transform
		Transformation3D transform = Transformation3D.identity();
		// The transform is the control frame followed by an X translation; with a zero wedge
		// offset that translation changes nothing and the result is the control frame itself.
		transform = transform.mult( Transformation3D.repere( repereControl ) );

		// include offset of an inclined wedge when the transducer is referenced at its front
		double sabotOffset = 0;
		if ( rafale.getTransducerReception().getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT )
		{
			// A missing wedge or a wedge geometry that is not a SabotIncline leaves the offset at
			// 0.
			if ( rafale.getTransducerReception().getSabot() != null && rafale.getTransducerReception().getSabot().getGeometrieSabot() instanceof SabotIncline )
					sabotOffset = ((SabotIncline) rafale.getTransducerReception().getSabot().getGeometrieSabot()).getA();
		}
		transform = transform.mult( Transformation3D.translation( new Vecteur3D(sabotOffset, 0,0) ) );

		// Compute transformed repere
		Repere3D repere = Repere3D.ABSOLU.transformer( transform );

		// Applying the transform to the absolute frame gives the shifted control frame in absolute
		// coordinates, flattened into the array form that Repere3D.fromArray reads back.
		return Repere3D.toArray( repere );
	}

}
