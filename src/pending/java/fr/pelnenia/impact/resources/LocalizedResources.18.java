package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Root holder of resource keys. It only declares static final constants, so every key is built
 * once, when its holder class is first loaded.
 */
public class LocalizedResources {
	
	/**
	 * Keys for one screen area, nested by section. The same field name (LBL_LENGTH, LBL_THICKNESS)
	 * can appear in several nested classes without clashing, because each is reached through its
	 * full nesting path.
	 */
	public static class Specific {
		/**
		 * Mainly contains resource keys specific to the equipment section.
		 */
		public static class Equipment {
			/**
			 * Mainly contains resource keys specific to the specimen section.
			 */
			public static class Specimen {
				/**
				 * Mainly contains resource keys specific to the interior section.
				 */
				public static class Interior {
					/**
					 * Mainly contains resource keys specific to the geometry section.
					 */
					public static class Geometry {
						
						/**
						 * The key text differs from the constant name. Renaming the constant
						 * leaves the looked-up entry unchanged, and only the quoted string decides
						 * which entry is used.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey SHAPE = K("piece.UiPiece.infoTypePiece");
						
						/**
						 * This and the following CBO_ keys use bare uppercase text with no
						 * "piece." prefix, unlike the label keys. The text here has to stay
						 * identical to the matching bundle entry.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_EXTERNAL_CYLINDER = K("CYLINDRE_EXTERNE");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_PLATE = K("PLAQUE_PLANE");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_NOZZLE = K("NOZZLE");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_PIECE_TEEWELD = K("TEEWELD");
						
						/**
						 * Selects the 2D5 CAD shape. Its labels live in the nested Cao2D5 class,
						 * not at this level.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey CBO_CAO_2D5 = K("CAO_2D5");
						
						/**
						 * Resource keys specific to the 2D5 CAD draw model.
						 */
						public static class Cao2D5 {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_IMPORT_DXF = K("piece.UiCao2D5.lblImportDXF");
							
							/**
							 * The title and message keys for a failed DXF import are separate, so
							 * each can be edited on its own.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_IMPORT_DXF_FAIL_TITLE = K("piece.UiCao2D5.dxf.failTitle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_IMPORT_DXF_FAIL_MESSAGE = K("piece.UiCao2D5.dxf.failMessage");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_TYPE_EXTRUSION = K("piece.UiCao2D5.lblTypeExtrusion");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_PLANAR = K("piece.UiCao2D5.lblPlanar");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_REVOLUTION = K("piece.UiCao2D5.lblRevolution");
							
							/**
							 * Resource keys specific to the planar panel.
							 */
							public static class Planar {
								
								/**
								 * Planar and Revolution both sit under Cao2D5 but use different
								 * key stems ("UiCao2D5Plane" and "UiCao2D5Cyl"). The stem is part
								 * of the key, not taken from the class name.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH = K("piece.UiCao2D5Plane.lblLength");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_DIRECTION = K("piece.UiCao2D5Plane.lblDirection");
							}
							
							/**
							 * Resource keys specific to the revolution panel.
							 */
							public static class Revolution {
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ANGULAR_SECTOR = K("piece.UiCao2D5Cyl.lblAngularSector");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_RADIUS = K("piece.UiCao2D5Cyl.lblRadius");
							}
							
						}
						
						/**
						 * Mainly contains resource keys specific to the external cylinder.
						 */
						public static class ExternalCylinder {
							
							/**
							 * Several external cylinder keys keep French stems (lblLongueur,
							 * lblEpaisseur, lblSecteurAngulaire) even though the constants are in
							 * English. Match the key text, not the constant name, when editing
							 * entries.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH = K("piece.UiCylindreExterne.lblLongueur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER = K("piece.UiCylindreExterne.lblDiameter");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiCylindreExterne.lblEpaisseur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGULAR_SECTOR = K("piece.UiCylindreExterne.lblSecteurAngulaire");
						}
						
						/**
						 * Mainly contains resource keys specific to the plate.
						 */
						public static class Plate {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH = K("piece.UiPlaquePlane.lblLongueur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WIDTH = K("piece.UiPlaquePlane.lblLargeur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiPlaquePlane.lblEpaisseur");
						}
						
						/**
						 * Mainly contains resource keys specific to the nozzle.
						 */
						public static class Nozzle {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FIRST_CYLINDER = K("piece.UiNozzle.lblFirstCylinder");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_SECOND_CYLINDER = K("piece.UiNozzle.lblSecondCylinder");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONE_ANGLE = K("piece.UiNozzle.lblAngle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONE_LENGTH = K("piece.UiNozzle.lblLength");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FILLET = K("piece.UiNozzle.lblFillet");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONNECTION_LENGTH = K("piece.UiNozzle.lblConnectionLength");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_NOZZLE_CONFIGURATION = K("piece.UiNozzle.lblNozzleConfiguration");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_NOZZLE_MESSAGE = K("piece.UiNozzle.lblMSG");
							
							/**
							 * The numbered suffixes 1 and 2 pair with the first and second
							 * cylinder keys above. The unsuffixed LBL_LENGTH, LBL_DIAMETER and
							 * LBL_THICKNESS below are separate entries, not aliases of either.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH_1 = K("piece.UiNozzle.lblLongueur1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER_1 = K("piece.UiNozzle.lblDiameter1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS_1 = K("piece.UiNozzle.lblEpaisseur1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH_2 = K("piece.UiNozzle.lblLongueur2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER_2 = K("piece.UiNozzle.lblDiameter2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS_2 = K("piece.UiNozzle.lblEpaisseur2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH = K("piece.UiNozzle.lblLongueur");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_DIAMETER = K("piece.UiNozzle.lblDiameter");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiNozzle.lblEpaisseur");
							
							/**
							 * Mainly contains resource keys specific to the short nozzle.
							 */
							public static class Short {
								
								/**
								 * Short and Long declare the same three constant names with
								 * different key paths (".Short." and ".Long."), so each
								 * configuration's wording can be edited independently.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INNER_RADIUS = K("piece.UiNozzle.Short.lblInnerRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_OUTER_RADIUS = K("piece.UiNozzle.Short.lblOuterRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NOZZLE_ANGLE = K("piece.UiNozzle.Short.lblNozzleAngle");
							}
							
							/**
							 * Mainly contains resource keys specific to the long nozzle.
							 */
							public static class Long {
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INNER_RADIUS = K("piece.UiNozzle.Long.lblInnerRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_OUTER_RADIUS = K("piece.UiNozzle.Long.lblOuterRadius");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NOZZLE_ANGLE = K("piece.UiNozzle.Long.lblNozzleAngle");
							}
						}
						
						/**
						 * Resource keys specific to the tee-weld panel.
						 */
						public static class PieceTeeWeld {
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTHS = K("piece.UiTeeWeld.lengths");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLE_THICKNESS = K("piece.UiTeeWeld.angleThickness");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ROOTFACE = K("piece.UiTeeWeld.rootFace");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CHAMFER = K("piece.UiTeeWeld.chamfer");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_CHAMFER1 = K("piece.UiTeeWeld.withChamfer1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_CHAMFER2 = K("piece.UiTeeWeld.withChamfer2");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_BACKSTRIP = K("piece.UiTeeWeld.backstrip");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_BACKSTRIP1 = K("piece.UiTeeWeld.withBackstrip1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WITH_BACKSTRIP2 = K("piece.UiTeeWeld.withBackstrip2");
							
							/**
							 * This key belongs to the calibration namespace, not
							 * "piece.UiTeeWeld". Editing that entry also changes the text wherever
							 * the same calibration key is used.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_INSPECTION_FACE = K("calibration.UiCalibrationBalayage.inspectionFace");
							
							/**
							 * The P1A, P2A, P1B and P2B constants and the key suffixes match one
							 * to one. Keep the letter and digit order the same on both sides when
							 * adding further points.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey P1A = K("piece.UiTeeWeld.P1A");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey P2A = K("piece.UiTeeWeld.P2A");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey P1B = K("piece.UiTeeWeld.P1B");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey P2B = K("piece.UiTeeWeld.P2B");
							

							/**
							 * The single-letter label keys L1 to L4, E1, E2 and A reuse their
							 * constant suffix as the last key segment. For example, LBL_E2 maps to
							 * "piece.UiTeeWeld.E2".
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L1 = K("piece.UiTeeWeld.L1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L2 = K("piece.UiTeeWeld.L2");

							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L3 = K("piece.UiTeeWeld.L3");

							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L4 = K("piece.UiTeeWeld.L4");

							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_E1 = K("piece.UiTeeWeld.E1");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_E2 = K("piece.UiTeeWeld.E2");
							

							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_A = K("piece.UiTeeWeld.A");

							
							
						}
					}
					
					/**
					 * Mainly contains resource keys specific to the weld.
					 */
					public static class Weld {
						
						/**
						 * LBL_DIRECTION maps to "lblType", not to a direction key. The constant
						 * name and the key text do not match here.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_DIRECTION = K("piece.UiWeld.lblType");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_THICKNESS = K("piece.UiWeld.lblThickness");
						
						/**
						 * The toggle button keys come in two pairs, circular with longitudinal and
						 * main with second. Each key is its own entry, so the labels of one pair
						 * can change without affecting the other.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_CIRCULAR = K("piece.UiWeld.tglbtnCircular");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_LONGI = K("piece.UiWeld.tglbtnLongit");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_MAIN = K("piece.UiWeld.tglbtnMain");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey TGLBTN_SECOND = K("piece.UiWeld.tglbtnSecond");
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_PROFILE = K("piece.UiWeld.lblProfile");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_NOZZLE_WELD_TYPE = K("piece.UiWeld.lblNozzleWeldType");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HEEL_WIDTH = K("piece.UiWeld.lblHeelWidth");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_SPACING = K("piece.UiWeld.lblSpacing");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_CONTROL = K("piece.UiWeld.lblControl");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey BTN_MODIFY_WELD = K("piece.UiWeld.btnModifyWeld");

						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HAZ = K("piece.UiWeld.lblHaz");
						
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_HAZ_TYPE = K("piece.UiWeld.lblHazType");
						

						/**
						 * LBL_WIDTH_HAZ maps to the plain "lblWidth" key, with no "Haz" in the key
						 * text.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey LBL_WIDTH_HAZ = K("piece.UiWeld.lblWidth");
						
						/**
						 * This and CBX_HAZ_TYPE_STRAIGHT use bare uppercase keys, like the shape
						 * combo keys. They sit outside the "piece.UiWeld" prefix used by the other
						 * weld labels.
						 */
						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_HAZ_TYPE_ALONG_BEVEL = K("ALONG_BEVEL");
						

						@IEditableLocalizedString
						public static final IResourceBundleKey CBX_HAZ_TYPE_STRAIGHT = K("STRAIGHT");

					}
				}
			}
		}
	}
}
