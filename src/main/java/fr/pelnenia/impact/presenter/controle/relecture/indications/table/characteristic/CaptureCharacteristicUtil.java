package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.text.DecimalFormat;
import java.util.Optional;

/**
 * Classe utilitaire contenant les caractéristique
 *
 */

public final class CaptureCharacteristicUtil {
	private CaptureCharacteristicUtil() {}
	/**
	 * Permet de déclarer tous les types de caractéristiques possible.
	 *
	 */
	public static enum CaptureCharacteristic {
		id_id,
		id_id_second,
		id_Depth_Pic,
		id_Amp_Pic,
		id_Amp_TCG,
		id_Amp_DAC,
		id_Scan,
		id_Index,
		id_Soundpath,
		id_Angle,
		id_Max_Material_Loss,
		id_Depth_Min_Area,
		id_Depth_Max_Area,
		id_Depth_Average_Area,
		id_Amplitude_Average_Area,
		id_X,
		id_Y,
		id_Z,
		id_Salvo,
		id_Gate,
		id_Length,
		id_Width,
		id_Height,
		id_AutoSizing,
		id_Acceptance,
		id_tag,
		id_notes,
		id_images,
		id_tof_pic,
		id_True_Depth_Pic,
		id_Depth_Start,
		id_Depth_End,
		id_Scan_Start,
		id_Scan_End,
		id_Index_Start,
		id_Index_End,
		id_Tof_Average_Area,
		id_Soundpath_Average_Area,
		id_Rpd_Pic,
		id_Wcd_Pic,
		id_Dte_Pic,
		id_Ers_Pic,
		id_Auto_Sizing_Criteria,
		id_Delta_Tof,
		id_Measurement_Type,
		id_Tof_Start,
		id_Tof_End,
		id_True_Depth_Start,
		id_True_Depth_End,
		id_Shot,
		id_Diagonal_Distance,
		id_Soundpath_Start,
		id_Soundpath_End,
		id_Delta_Soundpath,
		id_Segmentation_NbSegments,
		id_Segmentation_EllipseX,
		id_Segmentation_EllipseY,
		id_Segmentation_EllipseZ,
		id_Segmentation_EllipseTilt;
		
		/**
		 * Cette methode retourne identifiant de la caracteristique
		 * @return
		 */
		public final String getIdentifiant() {
			// The identifier is the constant name, so renaming a constant changes the identifier
			// that findCharacteristic matches against.
			return name();
		}
		/**
		 * Méthode de recherche , si trouve la caractéristique est retourné sinon retourne un Optional vide.
		 * @param identifiant de la caracteristique
		 * @return
		 */

		public static Optional<CaptureCharacteristic> findCharacteristic(String identifiant){
			// Linear scan over all constants; a null or unknown identifier gives an empty Optional
			// rather than an exception.
			for(CaptureCharacteristic c: CaptureCharacteristic.values()) {
				if(c.getIdentifiant().equals(identifiant)) {
					return Optional.of(c);
				}
			}
			return Optional.empty();
		}
	}
	
	/**
	 * L'ensemble de caractéristique comporte plus de Double , String ,...
	 *
	 */
	public static class CharaUnitFormatter implements IUnitFormatter{
		/**
		 * Base de format de l'unit
		 */
		final IUnitFormatter formatterBase;
		/**
		 * Constructeur
		 * @param base
		 */
		public CharaUnitFormatter(IUnitFormatter base) {
			formatterBase = base;
		}
		/**
		 * Wraps a base formatter and only changes infinite values; every other call is passed
		 * straight to the base.
		 */
		@Override
		public double getDisplayed(double raw) {
			//une valeur infinie est convertie en NaN
			if(Double.isInfinite(raw)) {
				// An infinite raw value is shown as NaN, so it does not go through the base
				// conversion.
				return Double.NaN;
			}
			return formatterBase.getDisplayed(raw);
		}

		@Override
		public double getRaw(double displayed) {
			// No infinity check here, so only the display direction maps infinity to NaN.
			return formatterBase.getRaw(displayed);
		}

		@Override
		public String format(double number) {
			//une valeur infinie est formatée comme NaN
			if(Double.isInfinite(number)) {
				// The NaN text comes from the global decimal format preference, so an infinite
				// value prints the same as a real NaN would with the user's format.
				return DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode().getValue().format(Double.NaN);
			}
			return formatterBase.format(number);
		}

		@Override
		public String formatWithUnit(double number) {
			// Unlike format, infinity is not intercepted here and goes to the base formatter
			// unchanged.
			return formatterBase.formatWithUnit(number);
		}

		@Override
		public String formatDiff(double min, double max) {
			return formatterBase.formatDiff(min, max);
		}

		@Override
		public Double doubleFormatDiff(double min, double max) {
			return formatterBase.doubleFormatDiff(min, max);
		}

		@Override
		public String getSuffix() {
			return formatterBase.getSuffix();
		}

		@Override
		public IROValueNode<IUnit> getUnitNode() {
			return formatterBase.getUnitNode();
		}
	}

}
