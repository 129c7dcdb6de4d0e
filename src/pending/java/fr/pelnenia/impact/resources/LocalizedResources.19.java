package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Localized resource keys for nozzle welds, symmetry options and chamfer profiles.
 */
public class LocalizedResources
{

	/**
	 * Groups keys by the screen hierarchy they serve, so a key's place here mirrors where its
	 * label appears. Every field is a static final key built once at class initialisation, and the
	 * string passed in is the lookup text for the entry. Changing a string changes which entry is
	 * used, even if the field name stays the same.
	 */
	static public class Specific
	{
		static public class Equipment
		{
			static public class Specimen
			{
				static public class Interior
				{
					static public class Weld
					{
						static public class Edition
						{
							/**
							 * Captions for the yes and no choices of the symmetry option.
							 */
							static public class Symmetry
							{
								@IEditableLocalizedString
								static public final IResourceBundleKey RDO_YES = LocalizedResources.K("piece.UiSymmetry.rdoYes");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey RDO_NO = LocalizedResources.K("piece.UiSymmetry.rdoNo");
							}
							
							static public class Profile
							{
								/**
								 * One nested class per chamfer profile. Within each profile, NAME
								 * is built from the bare profile label, such as "K" or "X-VVU",
								 * while the field labels share the prefix
								 * "piece.UiProfile.UiChamfer" plus the profile name without its
								 * hyphen.
								 */
								static public class Chamfer
								{
									static public class Straight
									{
										/**
										 * The name key is the bare profile label, not a prefixed
										 * path, so it shares one entry with any other code that
										 * looks up the same short text.
										 */
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("Straight");
										
										/**
										 * This profile names its spacing field LBL_GAP, while
										 * every other profile uses LBL_SPACING for the same
										 * "lblEcartement" suffix. Code that handles profiles
										 * generically cannot assume one field name.
										 */
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_GAP = LocalizedResources.K("piece.UiProfile.UiChamferStraight.lblEcartement");
									}
									
									/**
									 * The key text "K" has the same spelling as the
									 * LocalizedResources.K call used in every initialiser here.
									 * The call is written qualified, which keeps the method
									 * reference readable next to a nested type of the same name.
									 */
									static public class K
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K");
										
										/**
										 * Orientation labels carry the Developer user level,
										 * unlike the other labels of this profile. Only the K,
										 * K-UV, K-VU, K-UU, Y and J profiles have an orientation
										 * key.
										 */
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferK.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferK.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferK.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferK.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferK.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferK.lblH");
									}
									
									/**
									 * The field set grows with the profile letters. K-UV adds one
									 * radius to the K fields, and K-UU needs two numbered radii.
									 */
									static public class K_UV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K-UV");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferKUV.lblH");
									}
									
									static public class K_VU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K-VU");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferKVU.lblH");
									}
									
									/**
									 * Two U segments give two numbered radius keys, LBL_RADIUS_1
									 * and LBL_RADIUS_2, instead of a single LBL_RADIUS.
									 */
									static public class K_UU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("K-UU");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferKUU.lblH");
									}
									
									/**
									 * The X profiles have no orientation key. The three-letter
									 * variants use numbered heights LBL_H_1 and LBL_H_2 and a
									 * third angle, where the two-letter variants have a single
									 * LBL_H.
									 */
									static public class X_VVV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VVV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVV.lblH2");
									}
									
									static public class X_VVU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VVU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVVU.lblH2");
									}
									
									static public class X_VU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXVU.lblH");
									}
									
									static public class X_VV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-VV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXVV.lblH");
									}
									
									static public class X_UUV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UUV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUV.lblH2");
									}
									
									/**
									 * Three U segments give three numbered radii. This is the only
									 * profile with LBL_RADIUS_3.
									 */
									static public class X_UUU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UUU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_3 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblAlpha3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_3 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblRayon3");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblH1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUUU.lblH2");
									}

									static public class X_UV
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UV");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblRayon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXUV.lblH");
									}

									static public class X_UU
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("X-UU");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblAlpha1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblAlpha2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblRayon1");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblRayon2");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferXUU.lblH");
									}
									
									/**
									 * Y and J use a single unnumbered LBL_ALPHA. V and U use
									 * LBL_ANGLE instead, so the angle field name differs between
									 * profiles.
									 */
									static public class Y
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("Y");
										
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferY.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferY.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferY.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA = LocalizedResources.K("piece.UiProfile.UiChamferY.lblAlpha");
									}
									
									static public class V
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("V");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferV.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferV.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ANGLE = LocalizedResources.K("piece.UiProfile.UiChamferV.lblAngle");
									}

									
									static public class U
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("U");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferU.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferU.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ANGLE = LocalizedResources.K("piece.UiProfile.UiChamferU.lblAngle");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferU.lblRayon");
									}

									static public class J					
									{
										@IEditableLocalizedString
										static public final IResourceBundleKey NAME = LocalizedResources.K("J");
						
										@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
										static public final IResourceBundleKey LBL_ORIENTATION = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblOrientation");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblEcartement");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblTalon");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_ALPHA = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblAlpha");
										
										@IEditableLocalizedString
										static public final IResourceBundleKey LBL_RADIUS = LocalizedResources.K("piece.UiProfile.UiChamferJ.lblRayon");
									}
									
									/**
									 * Inside Chamfer, the simple name Double refers to this class
									 * rather than java.lang.Double, so numeric code placed in this
									 * scope would have to qualify the boxed type. Its nested U and
									 * V likewise hide the sibling Chamfer.U and Chamfer.V within
									 * Double.
									 */
									static public class Double
									{
										static public class U
										{
											/**
											 * The name text is "DoubleU", written without a
											 * hyphen, unlike the X and K profile names.
											 */
											@IEditableLocalizedString
											static public final IResourceBundleKey NAME = LocalizedResources.K("DoubleU");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblEcartement");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblTalon");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblAlpha1");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblAlpha2");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_RADIUS_1 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblRayon1");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_RADIUS_2 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblRayon2");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferDoubleU.lblH");
										}
										
										static public class V
										{
											@IEditableLocalizedString
											static public final IResourceBundleKey NAME = LocalizedResources.K("DoubleV");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_SPACING = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblEcartement");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblTalon");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_1 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblAlpha1");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_ALPHA_2 = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblAlpha2");
											
											@IEditableLocalizedString
											static public final IResourceBundleKey LBL_H = LocalizedResources.K("piece.UiProfile.UiChamferDoubleV.lblH");
										}
									}
									
									// Orientation of chamfer
									@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
									static public final IResourceBundleKey CBO_ORIENTATION_LEFT = LocalizedResources.K("piece.UiProfile.UiChamferJ.cboOrientation.LEFT");
									
									// Orientation of chamfer
									@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
									static public final IResourceBundleKey CBO_ORIENTATION_RIGHT = LocalizedResources.K("piece.UiProfile.UiChamferJ.cboOrientation.RIGHT");
								}
							}
							
							/**
							 * Labels for the nozzle weld editor. These keys use the
							 * "piece.UiNozzleWeld" prefix, and their field suffixes are English,
							 * unlike the chamfer labels.
							 */
							static public class Nozzle
							{
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_ANGLE_1 = LocalizedResources.K("piece.UiNozzleWeld.lblAngle1");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_ANGLE_2 = LocalizedResources.K("piece.UiNozzleWeld.lblAngle2");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_GAP = LocalizedResources.K("piece.UiNozzleWeld.lblGap");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_HEIGHT = LocalizedResources.K("piece.UiNozzleWeld.lblHeight");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_HEEL = LocalizedResources.K("piece.UiNozzleWeld.lblHeel");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_PENETRATION = LocalizedResources.K("piece.UiNozzleWeld.lblPenetration");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_ANGLE = LocalizedResources.K("piece.UiNozzleWeld.lblAngle");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_LENGTH = LocalizedResources.K("piece.UiNozzleWeld.lblLength");

								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_THROAT = LocalizedResources.K("piece.UiNozzleWeld.lblThroat");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_VARIABLE_ANGLE = LocalizedResources.K("piece.UiNozzleWeld.lblVariableAngle");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_IN_K = LocalizedResources.K("piece.UiNozzleWeld.lblSetInK");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_ON_V = LocalizedResources.K("piece.UiNozzleWeld.lblSetOnV");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_IN_V = LocalizedResources.K("piece.UiNozzleWeld.lblSetInV");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_IN = LocalizedResources.K("piece.UiNozzleWeld.lblSetIn");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_SET_ON = LocalizedResources.K("piece.UiNozzleWeld.lblSetOn");
								
								/**
								 * The field name is shortened to LBL_WELD_NA, but the key text
								 * spells out "lblWeldNotAvailable". Both names must stay in step
								 * with the entry, not with each other.
								 */
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_WELD_NA = LocalizedResources.K("piece.UiNozzleWeld.lblWeldNotAvailable");
								
								@IEditableLocalizedString
								static public final IResourceBundleKey LBL_INVALID_WELD = LocalizedResources.K("piece.UiNozzleWeld.lblInvalidWeld");
							}
							
							/**
							 * The field and the key text are both spelled "Symetry" with one m,
							 * which differs from the Symmetry class above. The key text must match
							 * the entry exactly, so it cannot be corrected in the field name
							 * alone.
							 */
							@IEditableLocalizedString
							static public final IResourceBundleKey SYMETRY = LocalizedResources.K("Symetry");
							
							@IEditableLocalizedString
							static public final IResourceBundleKey GEOMETRY = LocalizedResources.K("Geometry");
														
							@IEditableLocalizedString
							static public final IResourceBundleKey PROFILE = LocalizedResources.K("Profile");
						}
					}
				}
			}
		}
	}

}
