package fr.pelnenia.impact.resources;

import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Groups bundle keys as constants in nested static classes, each named after its area. A field is
 * declared as an IResourceBundleKey built from its key text.
 */
public class LocalizedResources
{

    /**
     * Keys shared across the program, split by subject into cursors, units and measurements.
     */
    public static class General
	{
		/**
		 * Keys for cursor names, cursor modes, link options and the measure panel labels.
		 */
		public static class Cursors
		{
			/**
			 * Long name of each cursor
			 */
			public static class Long
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey Increment = K("cursors.increment.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Scan = K("cursors.scan.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Shot = K("cursors.shot.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey TrueShot = K("cursors.trueShot.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey AngleShot = K("cursors.angleShot.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Channel = K("cursors.channel.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Depth = K("cursors.depth.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Amplitude = K("cursors.amplitude.long");
				/**
				 * The Specimen_ prefix exists only in the field name. The key keeps the bare axis
				 * letter, as in "cursors.x.long".
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_X = K("cursors.x.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Y = K("cursors.y.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Z = K("cursors.z.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Distance = K("cursors.distance.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Soundpath = K("cursors.soundpath.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Tof = K("cursors.tof.long");
				@IEditableLocalizedString
				public static final IResourceBundleKey Frequency = K("cursors.frequency.long");
			}

			/**
			 * Short name of each cursor
			 */
			public static class Short
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey Increment = K("cursors.increment.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Scan = K("cursors.scan.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Shot = K("cursors.shot.short");
				/**
				 * The key keeps the camel case "trueShot" while the other cursor keys are lower
				 * case. The same holds for angleShot.
				 */
				@IEditableLocalizedString
				public static final IResourceBundleKey TrueShot = K("cursors.trueShot.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey AngleShot = K("cursors.angleShot.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Channel = K("cursors.channel.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Depth = K("cursors.depth.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Amplitude = K("cursors.amplitude.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_X = K("cursors.x.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Y = K("cursors.y.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Specimen_Z = K("cursors.z.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Distance = K("cursors.distance.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Soundpath = K("cursors.soundpath.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Tof = K("cursors.tof.short");
				@IEditableLocalizedString
				public static final IResourceBundleKey Frequency = K("cursors.frequency.short");
			}

            /**
             * Holds a single key, for the accurate mode.
             */
            public static class Mode
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey ACCURATE = K("cursors.mode.accurate");
			}

			/**
			 * One key per link choice: none, with offset, or without offset.
			 */
			public static class Link
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey NO_LINK = K("cursors.link.no_link");
				@IEditableLocalizedString
				public static final IResourceBundleKey WITH_OFFSET = K("cursors.link.with_offset");
				@IEditableLocalizedString
				public static final IResourceBundleKey WITHOUT_OFFSET = K("cursors.link.without_offset");
			}

			public static class Measures
			{
				@IEditableLocalizedString
				public static final IResourceBundleKey DATA = K("cursors.measures.data");
				@IEditableLocalizedString
				public static final IResourceBundleKey MEASURE = K("cursors.measures.measure");
				@IEditableLocalizedString
				public static final IResourceBundleKey REFERENCE = K("cursors.measures.reference");
				@IEditableLocalizedString
				public static final IResourceBundleKey ADD_INDICATION = K("cursors.measures.add_indication");
			}
		}

		/**
		 * Unit labels. The key names keep their own spelling, as in MILIMETER and HERZ, and a
		 * field must pass exactly that text to K.
		 */
		public static class Units
		{
			/**
			 * Only this class passes a userLevel to the annotation. Every other group here uses
			 * the bare form.
			 */
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_INCH = K("units.INCH");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MILIMETER = K("units.MILIMETER");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MEGAHERZ = K("units.MEGAHERZ");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_KILOHERZ = K("units.KILOHERZ");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_HERZ = K("units.HERZ");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_METER_PER_SECOND = K("units.METER_PER_SECOND");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MILIMETER_PER_SECOND = K("units.MILIMETER_PER_SECOND");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_INCH_PER_MICROSECOND = K("units.INCH_PER_MICROSECOND");
			/**
			 * This entry and a few others in this class carry the bare annotation, without the
			 * InternalTester level set on their neighbours. Check that difference before copying
			 * an annotation to a new unit.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_INCH_PER_SECOND = K("units.INCH_PER_SECOND");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_GRAMME_PER_CUBIC_CENTIMETER = K("units.GRAMME_PER_CUBIC_CENTIMETER");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_POUND_PER_CUBIC_INCH = K("units.POUND_PER_CUBIC_INCH");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DEGREE = K("units.DEGREE");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_RADIAN = K("units.RADIAN");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_SECONDS = K("units.SECONDS");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MICROSECONDS = K("units.MICROSECONDS");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_NANOSECONDS = K("units.NANOSECONDS");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_DECIBEL = K("units.DECIBEL");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_VOLT = K("units.VOLT");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_PERCENT = K("units.PERCENT");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_POINT_PER_MILIMETER = K("units.POINT_PER_MILIMETER");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_POINT_PER_INCH = K("units.POINT_PER_INCH");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_POINT_PER_DEGREE = K("units.POINT_PER_DEGREE");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_MILIMETER_PER_POINT = K("units.MILIMETER_PER_POINT");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_INCH_PER_POINT = K("units.INCH_PER_POINT");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_DEGREE_PER_POINT = K("units.DEGREE_PER_POINT");

			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_POINTS = K("units.POINTS");

			/**
			 * There are four element labels, ELMT, ELMTS, ELEMENT and ELEMENTS, each with its own
			 * key. They are separate entries, not one key reused.
			 */
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELMT = K("units.lblElmt");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELMTS = K("units.lblElmts");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELEMENTS = K("units.lblElements");
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.InternalTester)
			public static final IResourceBundleKey LBL_ELEMENT = K("units.lblElement");

			/**
			 * This is the only entry marked with the Developer user level. The units around it use
			 * InternalTester, and a few use the annotation's default.
			 */
			@IEditableLocalizedString(userLevel=IEditableLocalizedString.EnumUserLevel.Developer)
			public static final IResourceBundleKey LBL_NONE = K("units.lblNone");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_EFBH = K("units.EFBH");

			/**
			 * The byte units take their keys from the EnumByteUnit prefix, not from "units." like
			 * the rest of this class. Renaming or regrouping them must keep that prefix.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_BYTE = K("EnumByteUnit.Byte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_KBYTE = K("EnumByteUnit.KByte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MBYTE = K("EnumByteUnit.MByte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_GBYTE = K("EnumByteUnit.GByte");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_TBYTE = K("EnumByteUnit.TByte");
		}

		/**
		 * Measurement labels, grouped by APP, CAT, CURSOR and the peak families. Several of the
		 * keys keep French words, such as Soudure and Curseur.
		 */
		public static class Measurements
		{
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_NA = K("measurements.lblMeasNa");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP = K("measurements.lblMeasApp");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_CORROSION = K("measurements.lblMeasAppCorrosion");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_COMPOSITE = K("measurements.lblMeasAppComposite");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_SOUDURE = K("measurements.lblMeasAppSoudure");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_APP_TOFD = K("measurements.lblMeasAppTofd");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT = K("measurements.lblMeasCat");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_AMPLITUDE = K("measurements.lblMeasCatAmplitude");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_ASSESSMENT = K("measurements.lblMeasCatAssessment");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_STATISTICS = K("measurements.lblMeasCatStatistics");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_CURSEUR = K("measurements.lblMeasCatCurseur");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_INFORMATION = K("measurements.lblMeasCatInformation");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_LOCATION_DIMENSION = K("measurements.lblMeasCatLocationDimension");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CAT_PEAK_FLANK_POSITION = K("measurements.lblMeasCatPeakFlankPosition");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_D = K("measurements.lblMeasCursorD");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_R = K("measurements.lblMeasCursorR");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_M = K("measurements.lblMeasCursorM");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_M_R = K("measurements.lblMeasCursorMR");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_M_D = K("measurements.lblMeasCursorMD");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_R_D = K("measurements.lblMeasCursorRD");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MxR = K("measurements.lblMeasCursorMxR");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MxD = K("measurements.lblMeasCursorMxD");
			/**
			 * The key uses a dot between M and R where MxR above has an x, so the "s" in the field
			 * name stands for that dot. Keep the two spellings apart when adding similar keys.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MsR = K("measurements.lblMeasCursorM.R");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_MsD = K("measurements.lblMeasCursorM.D");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_CURSOR_RsD = K("measurements.lblMeasCursorR.D");

			/**
			 * Each peak family repeats the same suffixes, MAIN, SEC, TABLE, DESC_INDICATOR and
			 * DESC_TABLE. The scan, index and TCG families carry all six entries.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK = K("measurements.lblMeasScanPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_MAIN = K("measurements.lblMeasScanPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_SEC = K("measurements.lblMeasScanPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_TABLE = K("measurements.lblMeasScanPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_DESC_INDICATOR = K("measurements.lblMeasScanPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_SCAN_PEAK_DESC_TABLE = K("measurements.lblMeasScanPeakDescTable");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK = K("measurements.lblMeasIndexPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_MAIN = K("measurements.lblMeasIndexPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_SEC = K("measurements.lblMeasIndexPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_TABLE = K("measurements.lblMeasIndexPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_DESC_INDICATOR = K("measurements.lblMeasIndexPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_INDEX_PEAK_DESC_TABLE = K("measurements.lblMeasIndexPeakDescTable");

			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK = K("measurements.lblMeasAmpTcgPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_MAIN = K("measurements.lblMeasAmpTcgPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_SEC = K("measurements.lblMeasAmpTcgPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_TABLE = K("measurements.lblMeasAmpTcgPeakTable");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_DESC_INDICATOR = K("measurements.lblMeasAmpTcgPeakDescIndicator");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_TCG_PEAK_DESC_TABLE = K("measurements.lblMeasAmpTcgPeakDescTable");

			/**
			 * The DAC family stops at TABLE and has no DESC_INDICATOR or DESC_TABLE keys, unlike
			 * the three families before it.
			 */
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK = K("measurements.lblMeasAmpDacPeak");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_MAIN = K("measurements.lblMeasAmpDacPeakMain");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_SEC = K("measurements.lblMeasAmpDacPeakSec");
			@IEditableLocalizedString
			public static final IResourceBundleKey LBL_MEAS_AMP_DAC_PEAK_TABLE = K("measurements.lblMeasAmpDacPeakTable");
		}

	}
}
