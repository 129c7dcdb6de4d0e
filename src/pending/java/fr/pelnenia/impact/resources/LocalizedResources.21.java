package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Holds the keys for localized strings, grouped in nested static classes so each constant is
 * reached by a qualified path such as Specific.Equipment.Probe.Interior.Wedge.LBL_LENGTH. Changing
 * a nesting level changes every such path.
 */
public class LocalizedResources
{
		
		/**
		 * Equipment subsidiaries.
		 */
		public static class Specific
		{						
			
			public static class Equipment
			{
				
				public static class Probe
				{
					/**
					 * Parts of the probe that are inside of i.e. that are not visible without separating it in two
					 */
					public static class Interior
					{
						
						/**
						 * Keys for the dicing geometry of the probe. The constant names are in
						 * English, while the key strings keep their own older naming
						 * (sonde.UiDecoupage...). Only the string passed in each initializer names
						 * the bundle entry, so a constant can be renamed without touching the
						 * bundles, but editing a string changes which entry is looked up.
						 */
						public static class DicingGeometry
						{						
							
							/**
							 * Every constant in this file carries this annotation. Leaving it off
							 * a new key would set that key apart from all the others here.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_FOOTPRINT	                        = K("sonde.UiDecoupage.lblDecoupage");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CONNECTOR	                        = K("sonde.UiDecoupage.lblConnector");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CHANNEL                            = K("sonde.UiDecoupage.lblChannelER");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_EMISSION_CHANNEL                   = K("sonde.UiDecoupage.lblChannelE");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MSG_DIAPHONE                       = K("sonde.UiDecoupage.lblMsgDiaphone");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MSG_SAME_CHANNEL_NUMBER            = K("sonde.UiDecoupage.lblMsgSameChannelNumber");
							
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECEPTION_CHANNEL                  = K("sonde.UiDecoupage.lblChannelR");
							
							/**
							 * These four base keys name the footprint shapes. The groups below
							 * reuse each base and add a suffix for a transducer mode, for example
							 * DecMultiLineaire plus .dual.pulseEcho. A new shape or mode should
							 * follow the same base-plus-suffix form so the groups stay parallel.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR                              = K("DecMultiLineaire");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX                              = K("DecMultiMatriciel");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CIRCULAR                            = K("DecMonoCirculaire");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECTANGULAR                         = K("DecMonoRectangle");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR_DUAL_PE                      = K("DecMultiLineaire.dual.pulseEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX_DUAL_PE                      = K("DecMultiMatriciel.dual.pulseEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CIRCULAR_DUAL_PE                    = K("DecMonoCirculaire.dual.pulseEcho");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECTANGULAR_DUAL_PE                 = K("DecMonoRectangle.dual.pulseEcho");
							
							/**
							 * Only the linear and matrix shapes have a .PC.phasedArray key. The
							 * circular and rectangular shapes have dual phased-array keys only.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR_PC_PA                        = K("DecMultiLineaire.PC.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LINEAR_DUAL_PA                      = K("DecMultiLineaire.dual.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX_DUAL_PA                      = K("DecMultiMatriciel.dual.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_MATRIX_PC_PA                        = K("DecMultiMatriciel.PC.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_CIRCULAR_DUAL_PA                    = K("DecMonoCirculaire.dual.phasedArray");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECTANGULAR_DUAL_PA                 = K("DecMonoRectangle.dual.phasedArray");
							
							
							/**
							 * These two key strings are the same as their constant names, unlike
							 * the dotted keys around them.
							 */
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_TRANSMISSION_RECEPTION_CHANNELNAME = K("LBL_TRANSMISSION_RECEPTION_CHANNELNAME");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_RECEPTION_CHANNELNAME              = K("LBL_RECEPTION_CHANNELNAME");
							
							
							
							/**
							 * Keys for the connector choices. LBL_CUSTOM is the entry that is not
							 * tied to a named connector.
							 */
							public static class Connector
							{

								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_UT_LEMO_CHANNELS                   = K("sonde.UiDecoupage.connector.UT_Lemo_Channels");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PAUT_128_LEMO_SPLITTER              = K("sonde.UiDecoupage.connector.PAUT_128_Lemo_Splitter");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PAUT_64_LEMO_SPLITTER               = K("sonde.UiDecoupage.connector.PAUT_64_Lemo_Splitter");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PANTHER_LEMO_CHANNELS               = K("sonde.UiDecoupage.connector.PANTHER_Lemo_Channels");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_CUSTOM	                          = K("sonde.UiDecoupage.connector.Custom");

							}
							
							public static class Rectangular
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	                        = K("sonde.UiDecoupageMonoRectangulaire.lblLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                        = K("sonde.UiDecoupageMonoRectangulaire.lblLongueur");
							}
							
							public static class Circular
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_DIAMETER	                        = K("sonde.UiDecoupageMonoCirculaire.lblDiametre");
							}
							
							
							/**
							 * LBL_LENGTH and other simple names appear again in Rectangular,
							 * MultiMatrix and Wedge. Each one is a separate constant with its own
							 * key, so code must qualify it with its enclosing class.
							 */
							public static class Linear
							{
									
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS	                = K("sonde.UiDecoupageMultiLineaire.lblNbreElmts");
								/**
								 * This key sits under the sabot.UiVerifSpeed prefix, not the
								 * sonde.UiDecoupageMultiLineaire prefix used by its neighbours.
								 * Editing that bundle entry changes the text wherever this key is
								 * used.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_DISABLED_ELEMENTS	                = K("sabot.UiVerifSpeed.lblDisabledElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PITCH	                            = K("sonde.UiDecoupageMultiLineaire.lblPitch");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ELEVATION	                        = K("sonde.UiDecoupageMultiLineaire.lblLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                            = K("sonde.UiDecoupageMultiLineaire.lblLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP	                            	= K("sonde.UiDecoupageMultiLineaire.lblEspaceInterElt");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_CHANNEL_CONFIGURATION	            = K("sonde.UiDecoupageMultiLineaire.lblConfiguration1ereVoie");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FIRST_CHANNEL	                    = K("sonde.UiDecoupageMultiLineaire.lbl1erElement");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FIRST_EMISSION_CHANNEL               = K("sonde.UiDecoupageMultiLineaire.lbl1erEmissionElement");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FIRST_RECEPTION_CHANNEL              = K("sonde.UiDecoupageMultiLineaire.lbl1erReceptionElement");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INVERT_EMISSION_NUMBERING            = K("sonde.UiDecoupageMultiLineaire.lblInvertEmissionNumbering");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INVERT_RECEPTION_NUMBERING           = K("sonde.UiDecoupageMultiLineaire.lblInvertReceptionNumbering");
								
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WARNING_SAME_CHANNEL	                = K("sonde.UiDecoupageMultiLineaire.lblWarningSameChannel");
							}
							
							
							/**
							 * Covers matrix probes. Length and width each have their own pitch and
							 * gap key, where Linear has a single pitch and a single gap.
							 */
							public static class MultiMatrix
							{
										
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS	                = K("sonde.UiDecoupageMultiMatriciel.lblNbElts");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                            = K("sonde.UiDecoupageMultiMatriciel.lblLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	                            = K("sonde.UiDecoupageMultiMatriciel.lblLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PITCH_LENGTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblPitchLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PITCH_WIDTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblPitchLargeur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP_LENGTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblGapLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP_WIDTH	                        = K("sonde.UiDecoupageMultiMatriciel.lblGapLargeur");
								
								
								/**
								 * Button text for numbering. The LBL_NUMBERING_* keys below hold
								 * the title, the numbering choices and the modes shown with it.
								 */
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_NUMBERING	                        = K("probe.numbering");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_TITLE	            = K("probe.numbering.title");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_TRL                    = K("probe.numbering.trl");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_IDENTICAL                    	= K("probe.numbering.identical");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_SYMMETRIC                       = K("probe.numbering.symmetric");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_MODE                    	= K("probe.numberung.Mode");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_MODE_INDEPENDANT                    	= K("probe.numberung.mode.independant");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBERING_MODE_CONTINUOUS                       = K("probe.numberung.mode.continuous");
								
							}
						}
						
						
						/**
						 * Wedge keys come from the sabot.UiSabot* families. LBL_ANGLED and LBL_L0
						 * use short unprefixed keys.
						 */
						public static class Wedge
						{
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_LENGTH	                        	= K("sabot.UiSabot.lblLongueur");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_WIDTH	                        	= K("sabot.UiSabot.lblLargeur");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_HEIGHT	                        	= K("sabot.UiSabot.lblHauteur");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_VELOCITY	                        	= K("sabot.UiSabot.lblVitesse");
							@IEditableLocalizedString
							public static final IResourceBundleKey BTN_VELOCITY	                        	= K("sonde.UiSonde.btnVitesse");
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_ANGLED	                        	= K("INCLINE");
							
							@IEditableLocalizedString
							public static final IResourceBundleKey LBL_L0	                        	 	= K("PLAT");
							
							/**
							 * Info appears under Wedge, Angled and L0. Each one is a separate
							 * class with its own keys, so references must name the enclosing
							 * class.
							 */
							public static class Info
							{
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LENGTH	                        	= K("sabot.UiSabot.info.lblLongueur");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	                        	= K("sabot.UiSabot.info.lblLargeur");
							}
							
							public static class Angled
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_REFRACTION	                        = K("sabot.UiSabotIncline.lblRefraction");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ANGLE	                        	= K("sabot.UiSabotIncline.lblAngle");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WAVE_TYPE	                        	= K("sabot.UiSabotIncline.lblTypeOnde");
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_LW	                        	 			= K("sabot.UiSabotIncline.lblOndeT");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SW	                        	 			= K("sabot.UiSabotIncline.lblOndeL");
								
								public static class Info
								{
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_ANGLE_INCIDENT                     = K("sabot.UiSabotIncline.info.lblIncidentAngle");
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_ANGLE_REFRACTION                   = K("sabot.UiSabotIncline.info.lblRefractionAngle");
								}

							}
							
							public static class L0
							{
								public static class Info
								{
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_VELOCITY                     = K("sabot.UiSabotPlat.info.lblVitesse");
									@IEditableLocalizedString
									public static final IResourceBundleKey LBL_HEIGHT                   = K("sabot.UiSabotPlat.info.lblHauteur");
								}
							}
							
							/**
							 * Keys for the velocity check. They are grouped by the comments in the
							 * class into parameter labels, display fields and buttons.
							 */
							public static class Velocity
							{
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PROBE	             		= K("sabot.UiVerifSpeed.lblTranslator");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_TRANSMISSION	         		= K("sabot.UiVerifSpeed.lblEmission");	
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WEDGE	                		= K("sabot.UiVerifSpeed.lblSabot");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_MEASURE	             		= K("sabot.UiVerifSpeed.lblMesure");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_VELOCITY	             		= K("sabot.UiVerifSpeed.lblSpeed");
							
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_THICKNESS	             	= K("sabot.UiVerifSpeed.lblThickness");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_VOLTAGE	             		= K("sabot.UiVerifSpeed.lblTension");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WIDTH	             		= K("sabot.UiVerifSpeed.lblWidth");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_FREQUENCY	             	= K("sabot.UiVerifSpeed.lblFrequency");
								
								
								// Champs d'affichage
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_WEDGE_VELOCITY	             	= K("sabot.UiVerifSpeed.lblPropagationSpeed");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_INSTRUCTIONS	             			= K("sabot.UiVerifSpeed.lblInstructions");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_ELEMENTS	             	= K("sabot.UiVerifSpeed.lblNbElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_NUMBER_OF_DEAD_ELEMENTS	             	= K("sabot.UiVerifSpeed.lblNbDeadElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_CHANNEL	             				= K("sabot.UiVerifSpeed.lblChannelNumber");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_PARAMETERS                           = K("sabot.UiVerifSpeed.lblParam");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_APERTURE                             = K("sabot.UiVerifSpeed.lblOuverture");
								@IEditableLocalizedString
								public static final IResourceBundleKey lBL_ELEMENTS                             = K("sabot.UiVerifSpeed.lblElements");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SELECT_ECHO                          = K("sabot.UiVerifSpeed.lblSelectOneOrManyEcho");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SELECT_SECOND_ECHO                   = K("sabot.UiVerifSpeed.lblSelectSecondEcho");
								
								
								
								
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_MEASURE_SUCCESSFUL	             			= K("sabot.UiVerifSpeed.lblMeasureDone");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_MEASURE_FAILED	             				= K("sabot.UiVerifSpeed.lblMeasureFailed");
								
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_TRANSDUCER              							= K("sabot.UiVerifSpeed.lblTransducer");
								
								// Boutons
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_RAZ	                        			= K("sabot.UiVerifSpeed.btnRAZ");
								@IEditableLocalizedString
								public static final IResourceBundleKey BTN_MEASURE	                        			= K("sabot.UiVerifSpeed.btnMesurer");
								/**
								 * This is the only key in the file whose annotation sets
								 * userLevel, here to InternalTester. All the other keys use the
								 * annotation's default level.
								 */
								@IEditableLocalizedString(
										userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester
										)
								public static final IResourceBundleKey BTN_80_PERCENT	         							= K("sabot.UiVerifSpeed.btnPerCent");
							}
							
							/**
							 * Keys for the TRL wedge: the roof angle, the gap and the squint.
							 */
							public static class TRL
							{
								
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_ROOF_ANGLE	                        			= K("sabot.UiTRLWedge.lblRoofAngle");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_GAP	                        			= K("sabot.UiTRLWedge.lblGap");
								@IEditableLocalizedString
								public static final IResourceBundleKey LBL_SQUINT	                        			= K("sabot.UiTRLWedge.lblSquint");
							}
							
						}
						
					}
				}
				
			
			}
		}
}
