package fr.pelnenia.impact.presenter.accueil.merge;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;
import java.util.List;

/**
 * Outil permettant de comparer des données {@link Impact} à des fins de déterminer s'il peut y avoir une fusion de données entre deux acquisitions.<br>
 * <br>
 * Le concept de comparaison est basés sur des critères(enum) définis et stocker dans des {@link Package}.<br>
 * 2 captures sont donc compatibles, si tous les critères d’un même outil({@link Package}) sont réussis.
 *
 */
public final class CaptureImpactComparator {
	
	/**
	 * Holds only constants and nested types, so it is never instantiated.
	 */
	private CaptureImpactComparator() {
		
	}
	
	/**
	 * Marque une classe/interface comme ayant la capacité de comparaison des capture Impact.
	 *
	 */
	public interface ISimilarModel {
		/**
		 * Compare deux captures {@link Impact}.
		 * @return true si les deux captures sont similaires
		 */
		boolean isSimilar(Impact modelOne, Impact modelSecond);
	}
	
	/**
	 * Marque une classe/interface comme ayant la capacité de comparaison des critères.
	 * 
	 */
	public interface IElement extends ISimilarModel {}
	
	/**
	 * Cette énumération contient l'ensemble des critères de comparaison existant.<br>
	 * <br>
	 * Les critères sont définis en enum sous forme de Constant Specific Method.
	 *
	 */
	public enum ImpactModel implements IElement {
		/**
		 * The specimen model features : Equality between:
		 * - the “Piece” elements from 2 captures 
		 */
		E_Specimen {

			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				return modelOne.getPrepVerif().getPiece().deepEquals(modelSecond.getPrepVerif().getPiece());
			}
		
		},
		/**
		 * The probe model features : Equality between:
		 * - the “Transducers” elements from 2 captures.
		 */
		E_Probe {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				return modelOne.getPrepVerif().getTransducers().deepEquals(modelSecond.getPrepVerif().getTransducers());
			}
		},
		/**
		 * The scanner model features : Equality between:
		 * - the “Codeur” elements from 2 captures
		 */
		E_Scanner {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				return Pojo.deepEquals(modelOne.getPrepVerif().getCodeur(), modelSecond.getPrepVerif().getCodeur());
			}
		},
		/**
		 * The FocalLaw setting model features : Equality between:
		 * - the “CalibrationTirs” elements for each “Rafale” element from 2 captures 
		 */
		S_FocalLaws {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				// Bursts are paired by position, so the same settings in a different order are not
				// similar. Size is checked first so get(i) on the second list stays in range.
				if(modelOne.getCalibration().getRafales().getRafale().size()!=modelSecond.getCalibration().getRafales().getRafale().size()) {
					return false;
				}
				else {
					var one = modelOne.getCalibration().getRafales().getRafale();
					var two = modelSecond.getCalibration().getRafales().getRafale();
					for (int i = 0; i < one.size(); i++) {
						// Pojo.deepEquals is used here rather than an instance call, so
						// calibration shots may be compared even when one side is null.
						if (Pojo.deepEquals(one.get(i).getCalibTirs(), two.get(i).getCalibTirs())==false) {
							return false;
						}
					}
				}
				return true;
			}
		},
		
		/**
		 * The Gates setting model features : Equality between:
		 * - the “Portes” elements for each “Rafale” element from 2 captures 
		 */
		S_Gates {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				if(modelOne.getCalibration().getRafales().getRafale().size()!=modelSecond.getCalibration().getRafales().getRafale().size()) {
					return false;
				}
				for (int i = 0; i < modelOne.getCalibration().getRafales().getRafale().size(); i++) {
					Rafale rafaleOne = modelOne.getCalibration().getRafales().getRafale().get(i);
					Rafale rafaleTwo = modelSecond.getCalibration().getRafales().getRafale().get(i);
					if(isPortesSimilar(rafaleOne, rafaleTwo)==false) {
						return false;
					}
				}
				return true;
			}
			
			private boolean isPortesSimilar(Rafale rafaleOne, Rafale rafaleTwo) {
				// Both gate lists missing counts as similar, and exactly one missing counts as
				// different.
				if(rafaleOne.getPortes()==null && rafaleTwo.getPortes()==null) {
					return true;
				}
				else if(rafaleOne.getPortes()!=null && rafaleTwo.getPortes()!=null) {
					if(rafaleOne.getPortes().getPorte().size()!=rafaleTwo.getPortes().getPorte().size()) {
						return false;
					}
					else {
						for (int i = 0; i < rafaleOne.getPortes().getPorte().size(); i++) {
							// Gates are compared by index, so the same gates in another order make
							// the bursts differ.
							if(rafaleOne.getPortes().getPorte().get(i).deepEquals(rafaleTwo.getPortes().getPorte().get(i)) == false) {
								return false;
							}
						}
					}
				}
				else {
					return false;
				}
				return true;
			}
		},
		S_AmplitudeCalibration
		{
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				// Not implemented: any Package holding this criterion throws on every comparison.
				throw new UnsupportedOperationException();
			}
		},
		
		/**
		 * The motion configuration model features : Equality between:
		 * - the “Motion” elements from 2 captures 
		 */
		C_Motion {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				return modelOne.getReglage().getMotion().deepEquals(modelSecond.getReglage().getMotion());
			}
		},
		
		/**
		 * The display configuration model features : Equality between:
		 * - the “LayoutAcquisition” elements from 2 captures 
		 */
		C_Display {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				return modelOne.getApplication().getFamilleApp().getLayoutAcquisition().deepEquals(modelSecond.getApplication().getFamilleApp().getLayoutAcquisition());
			}
		}, 
		
		/**
		 * The recording configuration model features : Equality between:
		 * - the “JobRecording” elements from 2 captures 
		 */
		C_Recording {
			
			@Override
			public boolean isSimilar(Impact modelOne, Impact modelSecond) {
				return modelOne.getReglage().getJobDetails().getJobRecording().deepEquals(modelSecond.getReglage().getJobDetails().getJobRecording());
			}
		};
		
	}
	
	/**
	 * Marque une classe/interface comme ayant la capacité de comparaison des packages.<br>
	 * <br>
	 * Permet également l'empaquetage de critères.
	 * 
	 */
	public interface IPackage extends ISimilarModel {
		
	}
	
	/**
	 * Représente un ensemble de critères sous forme de {@link List}.
	 *
	 */
	public static class Package implements IPackage {
		
		private final List<IElement> listModels = new ArrayList<>();

		/**
		 * Criteria are kept in the order given, which is the order isSimilar evaluates them.
		 * Duplicates are kept and evaluated twice.
		 */
		public Package(IElement ... models) {
			for (var m : models) {
				listModels.add(m);
			}
		}
		
		@Override
		public final boolean isSimilar(Impact reference, Impact toCheck) {
			boolean similar = true;
			for(IElement model : listModels) {
				// Every criterion is evaluated even after one fails (no short-circuit), so a
				// criterion that throws, such as S_AmplitudeCalibration, throws even when an
				// earlier one already returned false. An empty package returns true.
				similar&=model.isSimilar(reference, toCheck);
			}
			return similar;
		}
		
	}

	public static final IPackage PACKAGE_EQUIPEMENT = new Package(
			ImpactModel.E_Specimen,
			ImpactModel.E_Probe,
			ImpactModel.E_Scanner
			);
	
	/**
	 * Calling isSimilar on this package always throws UnsupportedOperationException, because
	 * S_AmplitudeCalibration is evaluated with no short-circuit.
	 */
	public static final IPackage PACKAGE_SETTINGS = new Package(
			ImpactModel.S_AmplitudeCalibration,
			ImpactModel.S_FocalLaws,
			ImpactModel.S_Gates
			);
	
	public static final IPackage PACKAGE_CONFIGURATION = new Package(
			ImpactModel.C_Motion,
			ImpactModel.C_Display,
			ImpactModel.C_Recording
			);
	
	
	

}
