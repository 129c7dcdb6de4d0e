package priroVio.gui.tools;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferNotStraight;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferThreeFloors;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferX;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDecimation;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdToolType;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.SymmetricChamfer;

/**
 * Helpers that map UI model values to their localized resource keys.
 */
public class CVLangUtils
{
	/** The enum {@link EnumBundleKeyMode} allows to choose between 2 modes for getting the keys for {@link EnumDataType}. */
	public enum EnumBundleKeyMode
	{
		/** The first mode for {@link CVLangUtils#getBundleKey(EnumDataType)}.*/
		Normal,
		/** The second mode for {@link CVLangUtils#getBundleKey(EnumDataType)}.*/
		Short,;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolMode}.
	 *
	 * @param enumTofdToolMode
	 * The {@link EnumTofdToolMode} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolMode}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdToolMode enumTofdToolMode)
	{
		// A null argument throws NullPointerException from the switch; unlisted constants map to
		// INVALID_KEY.
		switch (enumTofdToolMode)
		{
			case CALIBRATION:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_CALIBRATION;
			case STRAIGHTENING:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_STRAIGHTENING;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdCalibrationType}.
	 *
	 * @param enumTofdCalibrationType
	 * The {@link EnumTofdCalibrationType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdCalibrationType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdCalibrationType enumTofdCalibrationType)
	{
		// A null argument throws NullPointerException; other calibration types return INVALID_KEY.
		switch (enumTofdCalibrationType)
		{
			case WEDGE_DELAY:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY;
			case WEDGE_DELAY_AND_PCS:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY_AND_PCS;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdStraighteningType}.
	 *
	 * @param enumTofdStraighteningType
	 * The {@link EnumTofdStraighteningType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdStraighteningType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdStraighteningType enumTofdStraighteningType)
	{
		// A null argument throws NullPointerException; other straightening types return
		// INVALID_KEY.
		switch (enumTofdStraighteningType)
		{
			case LATERAL_WAVE_SYNCHRO:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO;
			case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolType}.
	 *
	 * @param enumTofdToolType
	 * The {@link EnumTofdToolType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumTofdToolType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumTofdToolType enumTofdToolType)
	{
		// This shares the wedge-delay and lateral-synchro keys with the calibration and
		// straightening overloads, so changing one of those keys changes labels in both places.
		switch (enumTofdToolType)
		{
			case WEDGE_DELAY:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_WEDGE_DELAY;
			case LATERAL_WAVE_SYNCHRO:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO;
			case LATERAL_WAVE_SYNCHRO_REMOVAL:
				return LocalizedResources.Specific.Analysis.TofdTools.TOFD_TOOLS_LATERAL_SYNCHRO_REMOVAL;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumFTPOrigin}.
	 *
	 * @param enumFTPOrigin
	 * The {@link EnumFTPOrigin} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumFTPOrigin}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumFTPOrigin enumFTPOrigin)
	{
		// A null argument throws NullPointerException; origins other than CENTER and TOP return
		// INVALID_KEY.
		switch (enumFTPOrigin)
		{
			case CENTER:
				return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN_CENTER;
			case TOP:
				return LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ORIGIN_TOP;
			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumRepereSabot}.
	 *
	 * @param enumRepereSabot
	 * The {@link EnumRepereSabot} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumRepereSabot}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumRepereSabot enumRepereSabot)
	{
		// A null argument throws NullPointerException; unlisted references return INVALID_KEY.
		switch (enumRepereSabot)
		{
			case EMERGENCE:
				return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BEAM;

			case AVANT:
				return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_FRONT;

			case ARRIERE:
				return LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BACK;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumInspectionFace}.
	 *
	 * @param enumInspectionFace
	 * The {@link EnumInspectionFace} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumInspectionFace}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumInspectionFace enumInspectionFace)
	{
		// A null argument throws NullPointerException; faces other than the four listed return
		// INVALID_KEY.
		switch (enumInspectionFace)
		{
			case P_1_A:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1A;

			case P_2_A:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2A;

			case P_1_B:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P1B;

			case P_2_B:
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.P2B;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link NozzleWeld}.<br>
	 *
	 * @param nozzleWeld
	 * The {@link NozzleWeld} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link NozzleWeld}.
	 */
	public static IResourcePropertyKey getBundleKey(NozzleWeld nozzleWeld)
	{
		// Only the set-in K variant has a label. Any other NozzleWeldK, or a null nozzleWeld
		// (instanceof is false for null), returns INVALID_KEY.
		if (nozzleWeld instanceof NozzleWeldK)
		{
			if (nozzleWeld instanceof NozzleWeldSetInK)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN_K;
			}
		}
		else if (nozzleWeld instanceof NozzleWeldV)
		{
			if (nozzleWeld instanceof NozzleWeldSetOnV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_ON_V;
			}
			else if (nozzleWeld instanceof NozzleWeldSetInV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN_V;
			}
		}

		// This covers null and any NozzleWeld subtype not matched above.
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the positioning of the {@link NozzleWeld}.
	 *
	 * @param nozzleWeld
	 * The {@link NozzleWeld} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link NozzleWeld}.
	 */
	public static IResourcePropertyKey getPositioningBundleKey(NozzleWeld nozzleWeld)
	{
		// This follows the same type tests as getBundleKey(NozzleWeld) but returns the positioning
		// label only, so set-in K and set-in V share LBL_SET_IN. Keep both methods in step when a
		// nozzle type is added.
		if (nozzleWeld instanceof NozzleWeldK)
		{
			if (nozzleWeld instanceof NozzleWeldSetInK)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN;
			}
		}
		else if (nozzleWeld instanceof NozzleWeldV)
		{
			if (nozzleWeld instanceof NozzleWeldSetOnV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_ON;
			}
			else if (nozzleWeld instanceof NozzleWeldSetInV)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_SET_IN;
			}
		}

		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link Chamfer}.<br>
	 *
	 * @param chamfer
	 * The {@link Chamfer} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link Chamfer}.
	 */
	public static IResourcePropertyKey getBundleKey(Chamfer chamfer)
	{
		// Each test casts to Object so it compiles whatever the declared relation between Chamfer
		// and the tested type. A null chamfer fails every instanceof and falls through to
		// INVALID_KEY.
		if ((Object) chamfer instanceof AsymmetricChamfer)
		{
			if ((Object) chamfer instanceof ChamferJ)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.J.NAME;
			}
			else if ((Object) chamfer instanceof ChamferK)
			{
				// The three K sub-variants are tested before the fallback so that each gets its
				// own label. Any other ChamferK, including a new subtype, gets the generic K label
				// rather than INVALID_KEY.
				if ((Object) chamfer instanceof ChamferKUU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UU.NAME;
				}
				else if ((Object) chamfer instanceof ChamferKUV)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_UV.NAME;
				}
				else if ((Object) chamfer instanceof ChamferKVU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K_VU.NAME;
				}
				else
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.K.NAME;
				}
			}
			else if ((Object) chamfer instanceof ChamferY)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Y.NAME;
			}
		}
		else if ((Object) chamfer instanceof SymmetricChamfer)
		{
			// Straight chamfers are tested only after the not-straight branch, so a chamfer
			// matching both would get a not-straight label.
			if (chamfer instanceof ChamferNotStraight)
			{
				if ((Object) chamfer instanceof ChamferDoubleU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.U.NAME;
				}
				else if ((Object) chamfer instanceof ChamferDoubleV)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Double.V.NAME;
				}
				else if ((Object) chamfer instanceof ChamferU)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.U.NAME;
				}
				else if (chamfer instanceof ChamferV)
				{
					return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.V.NAME;
				}
				else if ((Object) chamfer instanceof ChamferX)
				{
					// Three-floor X chamfers are resolved separately from two-floor ones. An X
					// chamfer matching none of the listed variants in either branch is not given a
					// generic X label; it falls through to INVALID_KEY.
					if ((Object) chamfer instanceof ChamferThreeFloors)
					{
						if ((Object) chamfer instanceof ChamferXUUU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXUUV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UUV.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVVU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVVV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VVV.NAME;
						}
					}
					else
					{
						if ((Object) chamfer instanceof ChamferXUU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXUV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_UV.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVU)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VU.NAME;
						}
						else if ((Object) chamfer instanceof ChamferXVV)
						{
							return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.X_VV.NAME;
						}
					}
				}
			}
			else if ((Object) chamfer instanceof ChamferStraight)
			{
				return LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Profile.Chamfer.Straight.NAME;
			}
		}
		// This is reached for null, for an unlisted Chamfer subtype, and for an unlisted X
		// variant; callers must handle INVALID_KEY.
		return IResourcePropertyKey.INVALID_KEY;
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumMoyennage}.
	 *
	 * @param enumMoyennage
	 * The {@link EnumMoyennage} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumMoyennage}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumMoyennage enumMoyennage)
	{
		// Only the six listed averaging values have labels; any other constant returns
		// INVALID_KEY, and null throws NullPointerException.
		switch (enumMoyennage)
		{
			case M_1:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_1;

			case M_2:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_2;

			case M_4:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_4;

			case M_8:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_8;

			case M_16:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_16;

			case M_32:
				return LocalizedResources.General.ParamHard.LBL_AVERAGE_32;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumDecimation}.
	 *
	 * @param enumDecimation
	 * The {@link EnumDecimation} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumDecimation}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDecimation enumDecimation)
	{
		// Only the six listed decimation values have labels; any other constant returns
		// INVALID_KEY, and null throws NullPointerException.
		switch (enumDecimation)
		{
			case D_1:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_1;

			case D_2:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_2;

			case D_4:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_4;

			case D_8:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_8;

			case D_16:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_16;

			case D_32:
				return LocalizedResources.General.ParamHard.LBL_DECIMATION_32;

			default:
				return IResourcePropertyKey.INVALID_KEY;
		}
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumDataType}.
	 *
	 * @param enumDataType
	 * The {@link EnumDataType} to get the key.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumDataType}.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDataType enumDataType)
	{
		// Normal is the default mode; use the two-argument overload to get the Short labels.
		return getBundleKey(enumDataType, EnumBundleKeyMode.Normal);
	}

	/**
	 * Gets the {@link IResourcePropertyKey} linked to the specified {@link EnumDataType} depending on the specifed {@link EnumBundleKeyMode}.
	 *
	 * @param enumDataType
	 * The {@link EnumDataType} to get the key.
	 *
	 * @param bundleKeyMode
	 * The {@link EnumBundleKeyMode}.
	 *
	 * @return The {@link IResourcePropertyKey} linked to the specified {@link EnumDataType}.
	 *
	 * @exception RuntimeException
	 * Encountered on a {@link EnumBundleKeyMode} that is not handled.
	 */
	public static IResourcePropertyKey getBundleKey(EnumDataType enumDataType, EnumBundleKeyMode bundleKeyMode)
	{
		// A null bundleKeyMode throws NullPointerException here, as does a null enumDataType in
		// the inner switches.
		switch (bundleKeyMode)
		{
			// In: The Mode 'Normal'
			case Normal:
				// Every case, default included, returns, so control never falls through into the
				// Short block below.
				switch (enumDataType)
				{
					case AMPLITUDE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_AMPLITUDE;

					case ALARM:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_ALARM;

					case TIME_OF_FLIGHT:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_TIME_OF_FLIGHT;

					case DEPTH:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DEPTH;

					case DISTANCE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DISTANCE;

					case DTE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DTE;

					case ERS:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_ERS;

					case FPD:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_FPD;

					case WCD:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_WCD;

					case AVERAGE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_AVERAGE;

					case DATA_LOSS_RATE:
						return LocalizedResources.Specific.Inspection.Indicator.LBL_DATA_LOSS_RATE;

					// An EnumDataType constant added later returns INVALID_KEY in this mode until
					// a case is added. The Short switch needs the same case.
					default:
						return IResourcePropertyKey.INVALID_KEY;
				}
			// In: The Mode 'Short'
			case Short:
				switch (enumDataType)
				{
					case AMPLITUDE:
						return LocalizedResources.General.Views.LBL_AMPLITUDE;

					case ALARM:
						return LocalizedResources.General.Views.LBL_ALARM;

					case TIME_OF_FLIGHT:
						return LocalizedResources.General.Views.LBL_TIME_OF_FLIGHT;

					case DEPTH:
						return LocalizedResources.General.Views.LBL_DEPTH;

					case DISTANCE:
						return LocalizedResources.General.Views.LBL_DISTANCE;

					case DTE:
						return LocalizedResources.General.Views.LBL_DTE;

					case ERS:
						return LocalizedResources.General.Views.LBL_ERS;

					case FPD:
						return LocalizedResources.General.Views.LBL_FPD;

					case WCD:
						return LocalizedResources.General.Views.LBL_WCD;

					case AVERAGE:
						return LocalizedResources.General.Views.LBL_AVERAGE;

					case DATA_LOSS_RATE:
						return LocalizedResources.General.Views.LBL_DATA_LOSS_RATE;

					default:
						return IResourcePropertyKey.INVALID_KEY;
				}
			// This is reached only for an EnumBundleKeyMode constant not handled above. Data types
			// map to INVALID_KEY instead, but a missing mode throws.
			default:
				throw new RuntimeException();
		}
	}
}
