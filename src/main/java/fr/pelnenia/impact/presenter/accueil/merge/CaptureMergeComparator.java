/*
 * Decides whether capture nodes in the inspection tree can be merged (stitched) with a chosen
 * reference capture. setReferenceNode loads the reference Impact once. compareTo then screens each
 * candidate node, loads its preview model and runs the package built by build() against the
 * reference, answering 0 when the two can be merged and -1 otherwise. The MergeStitching criteria
 * are looser forms of the ImpactModel ones: before comparing, they blank out fields that need not
 * match, or they check only selected fields.
 */
package fr.pelnenia.impact.presenter.accueil.merge;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureImpactComparator.IElement;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureImpactComparator.IPackage;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureImpactComparator.ImpactModel;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureImpactComparator.Package;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.io.IOException;
import java.util.List;

public final class CaptureMergeComparator implements Comparable<AImpactTreeNode> {
	
	/**
	 * Criteria package applied to the reference and each candidate; a candidate passes only if
	 * every criterion in it holds.
	 */
	final IPackage pack;
	
	/**
	 * Node whose model is held in impactReference; compareTo also uses it as an identity shortcut
	 * so the reference is not reloaded and compared to itself.
	 */
	transient AImpactTreeNode nodeReference;
	
	/**
	 * Null until setReferenceNode finds a readable root XML entry; while null, compareTo rejects
	 * every node.
	 */
	transient Impact impactReference;
	
	/**
	 * Critères de comparaison utilisés pour la fusion (stitching) de captures.
	 */
	public enum MergeStitching implements IElement {
		
		/**
		 * Compares transducers after clearing balancing and shoe checks on every transducer of
		 * both models, so captures differing only in those settings still match.
		 */
		Probe_Stitching {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				for (var tr : modelOne.getPrepVerif().getTransducers
				().getTransducer())
					caseAssistant(tr);
				for(var tr:modelSecond.getPrepVerif().getTransducers
				().getTransducer()) {
					caseAssistant(tr);
				}
				// Runs after both loops, so both sides have the ignored fields blanked before
				// deepEquals.
				return modelOne.getPrepVerif().getTransducers().deepEquals(modelSecond.getPrepVerif().getTransducers());
			}

			// ignore l'équilibrage et les vérifications du sabot dans la comparaison
			private void caseAssistant(Transducer tr) {
				tr.setEquilibrage(null);
				tr.setVerificationSabotAngleHauteur(null);
				tr.setVerificationSabotVitesse(null);
			}
		},
		
		/**
		 * Forces every encoder axis to non-inverted on both sides first, so captures that differ
		 * only in axis inversion still match.
		 */
		Scanner_Stitching {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				caseScanner(modelOne.getPrepVerif().getCodeur());
				
				caseScanner(modelSecond.getPrepVerif().getCodeur());
				
				Codeur codeurOne = modelOne.getPrepVerif().getCodeur();
				Codeur codeurSecond = modelSecond.getPrepVerif().getCodeur();
				// Null handling: two null encoders match, a null on one side only fails; a null
				// second encoder against a non-null first is left to deepEquals.
				if (codeurOne == null) {
					return codeurSecond == null;
				}
				return codeurOne.deepEquals(codeurSecond);
			}

			// ignore l'inversion des axes codeurs dans la comparaison
			private void caseScanner(Codeur codeur) {
				if (codeur != null) {
					List<AxeCodeur> list = codeur.getAxe();
					if (list != null) {
						for (AxeCodeur c : list) {
							c.setInverted(false);
						}
					}
				}
			}
		},
		
		/**
		 * Rafales must agree in count, and each pair at the same index must have equal shot
		 * calibrations once computed paths are removed.
		 */
		FocalLaws_Stitching {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				if(modelOne.getCalibration().getRafales().getRafale().size()!=modelSecond.getCalibration().getRafales().getRafale().size()) {
					return false;
				}
				else {
					for (int i = 0; i < modelOne.getCalibration().getRafales().getRafale().size(); i++) {
						CalibrationTirs cloneCalibOne = modelOne.getCalibration().getRafales().getRafale().get(i).getCalibTirs();
						
						CalibrationTirs cloneCalibSecond = modelSecond.getCalibration().getRafales().getRafale().get(i).getCalibTirs();
						
						// A missing calibration on either side fails the pair, including when both
						// are missing.
						if(cloneCalibOne==null || cloneCalibSecond==null) {
							return false;
						}
						else {
							// Clearing happens on deep clones, so the removed paths are absent
							// only for this comparison.
							cloneCalibOne = cloneCalibOne.deepClone();
							cloneCalibSecond= cloneCalibSecond.deepClone();
							caseFocalLaws(cloneCalibOne);
							caseFocalLaws(cloneCalibSecond);
							if (Pojo.deepEquals(cloneCalibOne, cloneCalibSecond) == false) {
								return false;
							}
						}
					}
				}
				return true;
			}

			// ignore les trajets calculés dans la comparaison
			private void caseFocalLaws(CalibrationTirs tr) {
				// Only scanning and PE calibrations have fields cleared; any other CalibrationTirs
				// subtype is compared in full.
				if (tr instanceof CalibrationBalayage) {
					var balayage = ((CalibrationBalayage)tr);
					if (balayage.getBalayage() != null) {
						balayage.getBalayage().setTrajets(null);
						balayage.getBalayage().setReglages(null);
						balayage.getBalayage().setTrajetsNominal(null);
						balayage.getBalayage().setRaypaths(null);
					}
				} else if (tr instanceof CalibrationPE) {
					final CalibrationPE calibPe = ((CalibrationPE)tr);
					if (calibPe.getTrajetsNominal() != null) {
						calibPe.setTrajetsNominal(null);
					}
				}
			}
		},
		
		/**
		 * Looks only at data compression and recording mode; every other JobRecording field may
		 * differ.
		 */
		JobDetails_Stitching {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				final JobRecording jobOne = modelOne.getReglage().getJobDetails().getJobRecording();
				final JobRecording jobTwo = modelSecond.getReglage().getJobDetails().getJobRecording();
				if(jobOne.getDataCompression() !=jobTwo.getDataCompression() ) {
					return false;
				}
				if(jobOne.getRecordingMode()!=jobTwo.getRecordingMode()) {
					return false;
				}
				return true;
			}

			
		},
		
		/**
		 * Four checks in order, stopping at the first failure: specimen origin and group
		 * scan/index offsets, trajectory orientation, first axis, then second axis.
		 */
		Motion_Stitching {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				if(caseReference(modelOne.getReglage().getMotion(), modelSecond.getReglage().getMotion())==false) {
					return false;
				}
				if(caseReference2(modelOne.getReglage().getMotion(), modelSecond.getReglage().getMotion())==false) {
					return false;
				}
				if(caseReference3(modelOne.getReglage().getMotion(),  modelSecond.getReglage().getMotion())==false) {
					return false;
				}
				if(caseReference4(modelOne.getReglage().getMotion(), modelSecond.getReglage().getMotion())==false) {
					return false;
				}
				return true;
			}
			
			private boolean caseReference(Motion modelOne , Motion modelSecond)
			{
				// All three values are compared with ==, and each must match for the references to
				// agree.
				return modelOne.getReferences().getSpecimenReference().getOrigin() == modelSecond.getReferences()
				.getSpecimenReference().getOrigin() && modelOne.getReferences().getGroupReference()
				.getScanOffset() == modelSecond.getReferences().getGroupReference().getScanOffset() && modelOne
				.getReferences().getGroupReference().getIndexOffset() == modelSecond.getReferences().getGroupReference()
				.getIndexOffset();
			}
			
			private boolean caseReference2(Motion modelOne, Motion modelSecond)
			{
				return modelOne.getTrajectory().getOrientation() == modelSecond.getTrajectory().getOrientation();
			}
			
			private boolean caseReference3(Motion modelOne, Motion modelSecond)
			{
				return caseTrajectoryReference(modelOne.getTrajectory().getFirstAxis(), modelSecond.getTrajectory().getFirstAxis());
			}
			
			private boolean caseReference4(Motion modelOne, Motion modelSecond)
			{
				return caseTrajectoryReference(modelOne.getTrajectory().getSecondAxis(), modelSecond.getTrajectory().getSecondAxis());
			}

			private TrajectoryEncodedAxis getEncodedAxis(TrajectoryAxis axis) {
				if(axis instanceof TrajectoryEncodedAxis) {
					return ((TrajectoryEncodedAxis)axis);
				}
				return null;
			}
			
			private TrajectoryIncrementAxis getTrajectoryIncrementAxis(TrajectoryAxis axis) {
				if(axis instanceof TrajectoryIncrementAxis) {
					return ((TrajectoryIncrementAxis)axis);
				}
				return null;
			}
			
			private TrajectoryTimeAxis getTrajectoryTimeAxis(TrajectoryAxis axis) {
				if(axis instanceof TrajectoryTimeAxis) {
					return ((TrajectoryTimeAxis)axis);
				}
				return null;
			}
			
			// les deux axes doivent être du même type, avec le même pas (et la même inversion pour les axes codés/incrémentaux)
			private boolean caseTrajectoryReference(TrajectoryAxis axisModelOne, TrajectoryAxis axisModelSecond)
			{
				// The first model's axis picks the branch; the second axis must be of the same
				// type or the check fails.
				TrajectoryAxis axis = axisModelOne;
				if(axis instanceof TrajectoryEncodedAxis) {
					var encodedOne = getEncodedAxis(axisModelOne);
					var encodedSecond = getEncodedAxis(axisModelSecond);
					if(encodedSecond == null) {
						return false;
					}
					
					// Example: two encoded axes with equal step but one computed as inverted give
					// false here.
					return encodedOne.getStep() == encodedSecond.getStep() && ImpactTools.computeInverted(encodedOne) == ImpactTools.computeInverted(encodedSecond);
				}
				else if (axis instanceof TrajectoryIncrementAxis) {
					var incrementOne = getTrajectoryIncrementAxis(axisModelOne);
					var incrementSecond = getTrajectoryIncrementAxis(axisModelSecond);
					if(incrementSecond == null) {
						return false;
					}
					
					return incrementOne.getStep() == incrementSecond.getStep() && ImpactTools.computeInverted(incrementOne) == ImpactTools.computeInverted(incrementSecond);
				}
				else if (axis instanceof TrajectoryTimeAxis) {
					var timeOne = getTrajectoryTimeAxis(axisModelOne);
					var timeSecond = getTrajectoryTimeAxis(axisModelSecond);
					if(timeSecond == null) {
						return false;
					}
					
					// Time axes compare step only; inversion is not checked for them.
					return timeOne.getStep() == timeSecond.getStep();
				}
				// Reached when the first axis is none of the three known types, including null.
				return false;
			}
		};
		
	}
	
	
	/**
	 * Seven criteria: the specimen and gates checks are the strict ImpactModel ones, and the rest
	 * are the stitching variants.
	 */
	public static CaptureMergeComparator build() {
		IPackage pack = new Package(
				ImpactModel.E_Specimen,
				MergeStitching.Probe_Stitching,
				MergeStitching.Scanner_Stitching,
				MergeStitching.FocalLaws_Stitching,
				ImpactModel.S_Gates,
				MergeStitching.JobDetails_Stitching,
				MergeStitching.Motion_Stitching
				);
		return new CaptureMergeComparator(pack);
	}
	
	public CaptureMergeComparator(IPackage pack) {
		this.pack = pack;
	}
	
	@Override
	public int compareTo(AImpactTreeNode o) {
		// Rejection checks run before any file access: no reference loaded, not an inspection
		// node, not a non-empty leaf, or corrupted by either test.
		if(impactReference == null) {
			return -1;
		}
		if(!(o instanceof InspectionImpactTreeNode)) {
			return -1;
		}
		if(!(o.isLeaf() && !o.isEmptyDirectory())) {
			return -1;
		}
		if(((InspectionImpactTreeNode)o).isCorrupted()) {
			return -1;	
		}
		if(ImpactTreeNodeUtil.isCorrupted(o)) {
			return -1;
		}
		// pour ne pas recalculer la référence, on regarde si on est sur le noeud de référence
		if(nodeReference== o) {
			return 0;
		}
		// The candidate is only loaded when its root XML entry exists; an IOException is rethrown
		// unchecked instead of being treated as a mismatch.
		try {
			if(!((InspectionImpactTreeNode)o).getImpactDataFile().getRootXmlEntry().exists()) {
				return -1;
			}
			
			var impact = GekkoUtil.getApplication().getImpactModelFacade().loadModelForPreview(((InspectionImpactTreeNode)o).getImpactDataFile());
			// Only 0 or -1 is ever returned, so this acts as a match test rather than an ordering.
			return impact != null && pack.isSimilar(impactReference, impact) ? 0 : -1;  
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	protected void setReferenceNode(final AImpactTreeNode referenceNode) {
		// Cleared first so that a non-inspection node or a missing root entry leaves no stale
		// reference, making compareTo reject everything.
		this.impactReference = null;
		nodeReference = referenceNode;
		if(nodeReference instanceof InspectionImpactTreeNode) {
			try {
				if(((InspectionImpactTreeNode)referenceNode).getImpactDataFile().getRootXmlEntry().exists()) {
					this.impactReference = GekkoUtil.getApplication().getImpactModelFacade().loadModelForPreview(((InspectionImpactTreeNode)referenceNode).getImpactDataFile());
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
