/*
 * Computes the frame of the reception transducer for a given timer and set of coder values,
 * returned as a flat array through Repere3D.toArray. The probe is placed on the landing surface of
 * the specimen and then shifted along the control frame by an offset. TrueRaypathProvider builds
 * the origin itself from three axis positions, corrects them against the trajectory start and the
 * configured offsets, and shifts by the wedge parameter A. The nested adapter wraps any
 * BasicRaypathProvider and forwards every call except getRepereTransducer, where it reuses the
 * wrapped provider's origin and shifts by computeTransducerOffset. Both use the specimen set on
 * the provider when present, otherwise the piece of the prep-verif data.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.vue.common.ImpactTrueProfilCaoAccessor;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.m2m.capture.collection.list.IntList;

/**
 * L'implementation diffre du provider de base car la position du transducer est renvoyée en tenant compte de son
 * orientation et de son offset.
 *
 */
public class TrueRaypathProvider extends BasicRaypathProvider {

	/**
	 * Reads the impact, rafale, positionning and thirdAxisPositionExtractor fields of the wrapped
	 * provider directly, so it must wrap a provider whose fields are already set by its
	 * constructor.
	 */
	public static class TrueRaypathProviderAdapter implements IRaypathProvider {
		private final BasicRaypathProvider raypathProvider;

		public TrueRaypathProviderAdapter(BasicRaypathProvider raypathProvider) {
			this.raypathProvider = raypathProvider;
		}

		@Override
		public void setSpecimen(PieceParametrique specimen) {
			raypathProvider.setSpecimen(specimen);
		}

		@Override
		public void resetSpecimen() {
			raypathProvider.resetSpecimen();
		}

		@Override
		public PieceParametrique getSpecimen() {
			return raypathProvider.getSpecimen();
		}

		@Override
		public INode<PieceParametrique> getSpecimenNode() {
			return raypathProvider.getSpecimenNode();
		}

		@Override
		public double[] getRepereTransducer(float timer, IntList coders) {
			// we get the absolute raypath,
			Repere3D pos = Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));

			// we then combine it with the cao landing
			PieceParametrique computingSpecimen = raypathProvider.getSpecimen(); // local or global
			// A null specimen means no local override; the prep-verif piece is then used, and the
			// cast requires it to be a PieceParametrique.
			PieceParametrique piece = computingSpecimen != null ? computingSpecimen : (PieceParametrique) raypathProvider.impact.getPrepVerif().getPiece();

			Transducer transducer = raypathProvider.rafale.getTransducerReception();
			TransducerReference transducerReference = ImpactTools.findTransducerReference(raypathProvider.impact, transducer);
			// Read at the same timer and coders as the wrapped position, so the skew matches the
			// origin it is combined with.
			double thirdAxisPosition = raypathProvider.thirdAxisPositionExtractor.getPosition(timer, coders);
			// Skew adds the third-axis reading to the reference orientation, e.g. an orientation
			// of 90 and a reading of 5 give 95.
			double skew = transducerReference.getOrientation() + thirdAxisPosition;
			// Only the origin of the wrapped result is kept; its axes are replaced by the control
			// frame built on the landing specimen.
			Repere3D repereControl = ServicesCivaModel.getRepereControl(
					new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(piece), transducer, raypathProvider.positionning, pos.getOrigine(), skew), 0, 0, 0);
			Transformation3D transform = Transformation3D.identity();
			// The offset translation is multiplied in after the control frame, so changing this
			// order changes where the offset is applied.
			transform = transform.mult(Transformation3D.repere(repereControl));
			// offset
			transform = transform.mult(Transformation3D.translation(new Vecteur3D(ImpactTrueProfilCaoAccessor.computeTransducerOffset(raypathProvider.rafale.getTransducerReception()), 0, 0)));
			// Transforming the absolute frame by the combined transform yields the final frame,
			// which is flattened back to an array.
			return Repere3D.toArray(Repere3D.ABSOLU.transformer(transform));
		}

		@Override
		public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean direct, boolean nominal) {
			return raypathProvider.getRaypathLocal(shotIndex, raypathCache, direct, nominal);
		}

		@Override
		public int getInputSegment() {
			return raypathProvider.getInputSegment();
		}

		@Override
		public int getShotCount(boolean nominal) {
			return raypathProvider.getShotCount(nominal);
		}

		@Override
		public INativeTrajet getNativeTrajetNominal() {
			return raypathProvider.getNativeTrajetNominal();
		}

		@Override
		public void update() {
			raypathProvider.update();
		}

		@Override
		public Patchwork getPatchwork() {
			return raypathProvider.getPatchwork();
		}
	}

	/**
	 * Passes everything to the base provider, which supplies the fields and position extractors
	 * used below.
	 */
	public TrueRaypathProvider(Impact impact, Rafale rafale, TransducerPositionning positionning, EnumOrientation orientation, IPositionExtractorProvider positionExtractorProvider) {
		super(impact, rafale, positionning, orientation, positionExtractorProvider);
	}

	@Override
	public double[] getRepereTransducer(float timer, IntList coders) {
		PieceParametrique computingSpecimen = getSpecimen(); // local or global
		PieceParametrique piece = computingSpecimen != null ? computingSpecimen : (PieceParametrique) impact.getPrepVerif().getPiece();
		Codeur codeur = impact.getPrepVerif().getCodeur();
		Motion motion = impact.getReglage().getMotion();
		AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, rafale.getTransducerReception());

		// All three positions come from the same timer and coders so that they describe a single
		// acquisition point.
		double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders);
		double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders);
		double thirdAxisPosition = thirdAxisPositionExtractor.getPosition(timer, coders);

		// correction of firstAxis position / start (the origin of the first axis is at the start of the axis)
		// consequently axis position = - (start + referentiel offset)
		TrajectoryAxis firstAxis = motion.getTrajectory().getFirstAxis();
		// Corrections run only for an encoded first axis; because the second-axis correction is
		// nested here, a non-encoded first axis leaves both readings unchanged. Example: start 10,
		// combined offset 2, reading 15 gives a corrected position of 3.
		if (firstAxis instanceof TrajectoryEncodedAxis) {
			firstAxisPosition -= ( //
					((TrajectoryEncodedAxis) firstAxis).getStart() //
					+ ImpactTools.computeOffset(impact, //
							analysisOffset.getGroupReference().getScanOffset(), //
							transducerReference.getScanOffset()));

			// correction of secondAxis position / start, consequently - (start + referentiel offset)
			// handle both INCREMENT or ENCODED for second axis
			TrajectoryAxis secondAxis = motion.getTrajectory().getSecondAxis();
			// Increment and encoded second axes are corrected the same way with the index offset;
			// any other axis type is left as read.
			if (secondAxis instanceof TrajectoryIncrementAxis) {
				secondAxisPosition -= ( //
						((TrajectoryIncrementAxis) secondAxis).getStart() //
						+ ImpactTools.computeOffset(impact, //
								analysisOffset.getGroupReference().getIndexOffset(), //
								transducerReference.getIndexOffset()));
			} else if (secondAxis instanceof TrajectoryEncodedAxis) {
				secondAxisPosition -= ( //
						((TrajectoryEncodedAxis) secondAxis).getStart() //
								+ ImpactTools.computeOffset(impact, //
								analysisOffset.getGroupReference().getIndexOffset(), //
								transducerReference.getIndexOffset()));
			}
		}

		// Only the origin of this frame is used below; the orientation is rebuilt from the landing
		// specimen and the skew.
		Repere3D pos = //
				ImpactReferenceTools.computeTransducerOriginReference(piece, codeur, //
						motion.getReferences().getSpecimenReference(), //
						analysisOffset.getGroupReference(), //
						motion.getTrajectory(), //
						transducerReference, //
						impact.getPrepVerif().getTransducers().getTransducer(), //
						positionning.getInspectionFace(), //
						firstAxisPosition, //
						secondAxisPosition, //
						thirdAxisPosition);
		// Same skew rule as in the adapter: reference orientation plus third-axis reading.
		double skew = transducerReference.getOrientation() + thirdAxisPosition;
		Repere3D repereControl = ServicesCivaModel.getRepereControl(
				new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(piece), rafale.getTransducerReception(), positionning, pos.getOrigine(), skew), 0, 0, 0);
		Transformation3D transform = Transformation3D.identity();
		transform = transform.mult(Transformation3D.repere(repereControl));
		// offset
		double a = 0;
		// The wedge parameter A is applied only for a front wedge reference that has a non-null
		// wedge of inclined geometry.
		if(rafale.getTransducerReception().getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) {
			if(rafale.getTransducerReception().getSabot() != null && rafale.getTransducerReception().getSabot().getGeometrieSabot() instanceof SabotIncline) {
				a = ((SabotIncline)  rafale.getTransducerReception().getSabot().getGeometrieSabot()).getA();
			}
		}
		// Composed after the control frame, as in the adapter, but with A in place of
		// computeTransducerOffset.
		transform = transform.mult(Transformation3D.translation(new Vecteur3D(a, 0, 0)));
		Repere3D repere = Repere3D.ABSOLU.transformer(transform);
		return Repere3D.toArray(repere);
	}

}
