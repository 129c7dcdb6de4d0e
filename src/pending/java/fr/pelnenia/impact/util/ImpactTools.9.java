package fr.pelnenia.impact.util;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.GatePaletteMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Time;
import fr.pelnenia.impact.uimodel.Transducer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

// Helper routines for impact data: gate palettes, delta gate identifiers,
// colour conversion, wedge geometry, aperture and element queries, version
// and date lookups, and connector/PA classification.
public class ImpactTools{
	/**
	 * Returns the positions in the gate palette list whose salvo id equals salvoIdx, not the
	 * palette objects themselves. A null impact or a missing palette map gives an empty list.
	 */
	public static List<Integer> getAllIndexGatePalette(Impact impact,int salvoIdx)
	{
		List<Integer> ids = new ArrayList<>();		
		if(impact==null) return ids;
		
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		if(gatePaletteMap==null) return ids;

		// Only checks that the salvo exists. An index outside the salvo list throws
		// IndexOutOfBoundsException before the null check is reached.
		Rafale rafale =rafaleList.get(salvoIdx);
		if(rafale ==null) return ids;
		for(int i=0;i<gatePaletteMap.getGatePalette().size();i++)
		{
			GatePalette gatePalette = gatePaletteMap.getGatePalette().get(i);
			if(gatePalette.getSalvoId() == salvoIdx)
				ids.add(i);
		}
		return ids;
		
	}
	/**
	 * Same as the salvo-only overload, but a palette must also match gateIdx to be returned.
	 */
	public static List<Integer> getAllIndexGatePalette(Impact impact,int salvoIdx,int gateIdx)
	{
		List<Integer> ids = new ArrayList<>();		
		if(impact==null) return ids;
		
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		GatePaletteMap gatePaletteMap = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatePaletteMap();
		if(gatePaletteMap==null) return ids;

		Rafale rafale =rafaleList.get(salvoIdx);
		if(rafale ==null) return ids;
		for(int i=0;i<gatePaletteMap.getGatePalette().size();i++)
		{
			GatePalette gatePalette = gatePaletteMap.getGatePalette().get(i);
			if(gatePalette.getSalvoId() == salvoIdx && gatePalette.getGateId() == gateIdx)
				ids.add(i);
		}
		return ids;
	}
	
	/**
	 * Collects gate numbers from every scan of every acquisition layout that uses this salvo. The
	 * set removes duplicates when several scans share a gate, and its iteration order is not
	 * defined.
	 */
	public static Iterable<Integer> getGatesId(Impact impact, int salvoId) {
		Set<Integer> gates = new HashSet<>();
		for (Layout layout : impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts()) {
			for (Scan scan : layout.getScans()) {
				if (scan.getNumRafale() == salvoId) {
					gates.add(scan.getNumPorte());
				}
			}
		}
		return gates;
	}
	
	/**
	 * ATFM and FTP salvos use fixed gate ids instead of their gate list. These two checks run
	 * first, so the porte list is never read for those salvos.
	 */
	public static Set<Integer> getGatesId(Rafale rafale)
	{
		Set<Integer> gates = new HashSet<>();
		if(isBalayageATFM(rafale))
		{
			gates.add(29);
			gates.add(30);
		}
		else if(isBalayageFTP(rafale))
		{
			gates.add(32);
		}
		else
		{
			// Ordinary gates are numbered by their position in the list, starting at 0. A sync
			// gate, if present, adds the fixed id 31.
			Portes portes = rafale.getPortes();
			for (int i = 0; i < portes.getPorte().size(); i++) {
				gates.add(i);
			}
			if(portes.getPorteSynchro() !=null)
			{
				gates.add(31);
			}
		}
		return gates;
	}
	
	/**
	 * A salvo without a Portes element has no delta gates. The empty set it returns is immutable.
	 */
	public static Set<Integer> getDeltaGateIds(Rafale rafale) {
		if (rafale.getPortes() != null) {		
			return ImpactTools.getDeltaGateIds(rafale.getPortes().getPorte().size());
		} else {		
			return Collections.emptySet();
		}
		
	}

	/**
	 * The cases fall through on purpose, so each gate count adds the ids for every smaller count.
	 * For example, 4 gates give {16..21}, 3 gates give {16,17,18}, 2 gates give {16}, and 0 or 1
	 * gates give none. More than 4 gates throws.
	 */
	public static Set<Integer> getDeltaGateIds(int gateCount) {
		Set<Integer> gateIds = new HashSet<>();
		switch (gateCount) {
		case 0:
		case 1:
			break;
		case 4:
			gateIds.add(19);
			gateIds.add(20);
			gateIds.add(21);
		case 3:
			gateIds.add(17);
			gateIds.add(18);
		case 2:
			gateIds.add(16);
			break;
		default:
			throw new UnsupportedOperationException();		
		}
		return gateIds;
	}

	/**
	 * Adds the delta id for each pair of gates 0..3 that are both present. For example, {0,2,3}
	 * gives {17,19,21}. Ids above 3 are ignored. The TreeSet returns the result in ascending
	 * order.
	 */
	public static Set<Integer> getDeltaGateIds(Set<Integer> gateIds) {
		Set<Integer> deltaGateIds = new TreeSet<>();
		if (gateIds.contains(0) && gateIds.contains(1)) {
			deltaGateIds.add(16);
		}
		if (gateIds.contains(1) && gateIds.contains(2)) {
			deltaGateIds.add(18);
		}
		if (gateIds.contains(0) && gateIds.contains(2)) {
			deltaGateIds.add(17);
		}
		if (gateIds.contains(2) && gateIds.contains(3)) {
			deltaGateIds.add(21);
		}
		if (gateIds.contains(1) && gateIds.contains(3)) {
			deltaGateIds.add(20);
		}
		if (gateIds.contains(0) && gateIds.contains(3)) {
			deltaGateIds.add(19);
		}
		return deltaGateIds;
	}

	/**
	 * True only for 16..21, the range produced by the delta-id methods in this class.
	 */
	public static boolean isDeltaGateId(int gateId) {
		switch (gateId)
		{
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
			return true;
		default:
			return false;
		}		
	}

	/**
	 * The first gate must be the lower of the two. For example, (0,1) gives 16 but (1,0) throws,
	 * and so does any pair outside gates 0..3.
	 */
	public static int getDeltaGateId(int firstGateId, int secondGateId) {
		switch (firstGateId) {
		case 0:
			switch (secondGateId) {
			case 1:
				return 16;
			case 2:
				return 17;
			case 3:
				return 19;
			default:
				throw new UnsupportedOperationException();
			}
		case 1:
			switch (secondGateId) {
			case 2:
				return 18;
			case 3:
				return 20;
			default:
				throw new UnsupportedOperationException();
			}
		case 2:
			switch (secondGateId) {
			case 3:
				return 21;
			default:
				throw new UnsupportedOperationException();
			}
		default:
			throw new UnsupportedOperationException();
		}		
	}

	/**
	 * The cases fall through on purpose: 16, 17 and 19 all share first gate 0. This method and
	 * getDeltaSecondGateId together undo getDeltaGateId.
	 */
	public static int getDeltaFirstGateId(int deltaGateId) {	
		switch (deltaGateId)
		{
		case 16:
			// Porte 1 et Porte 2
		case 17:
			// Porte 1 et Porte 3
		case 19:
			// Porte 1 et Porte 4
			return 0;
		case 18:
			// Porte 2 et Porte 3
		case 20:
			// Porte 2 et Porte 4
			return 1;
		case 21:
			// Porte 3 et Porte 4
			return 2;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * The cases fall through on purpose, grouped by second gate. For example, 17 and 18 both end
	 * on gate 2.
	 */
	public static int getDeltaSecondGateId(int deltaGateId) {	
		switch (deltaGateId)
		{
		case 16:
			// Porte 1 et Porte 2
			return 1;
		case 17:
			// Porte 1 et Porte 3
		case 18:
			// Porte 2 et Porte 3
			return 2;
		case 19:
			// Porte 1 et Porte 4
		case 20:
			// Porte 2 et Porte 4
		case 21:
			// Porte 3 et Porte 4
			return 3;
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Null maps to null in both directions. Component values go straight to the Color constructor,
	 * which throws if any of them is outside 0..255.
	 */
	public static Color colorItemToColor(ColorItem colorItem) {
		if (colorItem == null) return null;
		return new Color(colorItem.getRed(), colorItem.getGreen(), colorItem.getBlue(), colorItem.getAlpha()); 
	}

	public static ColorItem colorToColorItem(Color color) {
		if (color == null)  return null;
		ColorItem colorItem = new ColorItem();
		colorItem.setRed(color.getRed());
		colorItem.setGreen(color.getGreen());
		colorItem.setBlue(color.getBlue());
		colorItem.setAlpha(color.getAlpha());
		return colorItem; 
	}
	
	/**
	 * Keeps the first and last positions fixed at the new min and max. Each inner position p is
	 * mapped to newMin + (newMax-newMin)*p/(last-first). For example, [0, 0.5, 1] rescaled to
	 * 10..20 gives [10, 15, 20]. The mapping uses p itself, not p minus the first value, so it is
	 * linear only when the original list starts at 0.
	 */
	public static void scaleColorMapPosition(List<Double> targetPositionList,List<Double> originalPositionList,Double newMinValue,Double newMaxValue)
	{
		// The target list is cleared before the source is read, so passing the same list for both
		// arguments loses the data. An empty source throws, and a one-element source still gets
		// both min and max.
		targetPositionList.clear();				
		targetPositionList.add(newMinValue);					
		Double posGap = originalPositionList.get(originalPositionList.size()-1) - originalPositionList.get(0);
		for(int i=1;i<originalPositionList.size()-1;i++)
		{					
			// When p is 0, the factor is infinite and the new position becomes newMin. No
			// exception is raised.
			Double factor = posGap/originalPositionList.get(i);									
			Double newpos = ((newMaxValue-newMinValue)/factor) + newMinValue;
			targetPositionList.add(newpos);							
		}				
		targetPositionList.add(newMaxValue);
	}
	
	public static Date convert(DateTimeInfo dateTimeInfo)
	{				
		fr.pelnenia.impact.uimodel.Date date = dateTimeInfo.getDate();
		Time time = dateTimeInfo.getTime();
		// The model stores months from 1 to 12, but Calendar expects 0 to 11. Seconds are always
		// set to 0, and the default time zone is used.
		Calendar calendar = new GregorianCalendar(date.getYear(), date.getMonth()-1, date.getDay(),time.getHour(),time.getMinute(),0);
		return calendar.getTime();
	}
	
	/**
	 * The offsets wrap each field on its own. For example, hour 1 with hrOffset -2 gives 23 while
	 * the date stays the same. A minute overflow does not carry into the hour. Offsets at or below
	 * -24 hours or -60 minutes give negative values.
	 */
	public static DateTimeInfo convert(Date date,int hrOffset,int mnOffset)
	{
		DateTimeInfo dateTimeInfo = new DateTimeInfo();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);		
		fr.pelnenia.impact.uimodel.Date date_ = new fr.pelnenia.impact.uimodel.Date();
		Time time_ = new Time();
		date_.setDay(calendar.get(Calendar.DATE));
		// Converts Calendar's 0-based month back to the model's 1-based month.
		date_.setMonth(calendar.get(Calendar.MONTH)+1);
		date_.setYear(calendar.get(Calendar.YEAR));
		dateTimeInfo.setDate(date_);
		time_.setHour((calendar.get(Calendar.HOUR_OF_DAY) + 24 + hrOffset) % 24);
		time_.setMinute((calendar.get(Calendar.MINUTE) + 60 + mnOffset) % 60);
		dateTimeInfo.setTime(time_);
		return dateTimeInfo;
	}
	
	public static DateTimeInfo convert(Date date)
	{
		return convert(date,0,0);
	}	
	
	/**
	 * @param transducer
	 *            sonde
	 * @return wedge angle
	 */
	public static double getWedgeAngle(Transducer transducer) {
		// A transducer without a wedge is treated as having angle 0. Any wedge geometry other than
		// flat or inclined throws.
		if (transducer.getSabot() == null) {
			return 0.0;
		} else {
			if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
				// Plane case
				return 0.0;
			} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
				// Incline case
				SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
				return sabotIncline.getAngle();
			} else {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * @param transducer
	 *            sonde
	 * @return wedge height in millimeter
	 */
	public static double getWedgeHeight(Transducer transducer) {
		// A flat wedge uses its height, and an inclined wedge uses Ha. Having no wedge gives 0 mm.
		if (transducer.getSabot() == null) {
			return 0.0;			
		} else {
			if (transducer.getSabot().getGeometrieSabot() instanceof SabotPlat) {
				// Plane case
				SabotPlat sabotPlat = (SabotPlat) transducer.getSabot().getGeometrieSabot();
				return sabotPlat.getHauteur();
			} else if (transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
				// Incline case
				SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
				return sabotIncline.getHa();
			} else {
				throw new UnsupportedOperationException();
			}
		}

	}
	
	/**
	 * @param transducer
	 *            sonde
	 * @return round-trip wedge time in microseconds
	 */
	public static double getWedgeTime(Transducer transducer)
	{
		if (transducer.getSabot() == null) {
			return 0.0;			
		} else {
			double wedgeSpeed = transducer.getSabot().getGeometrieSabot().getVitesse(); // in meters per second
			double wedgeHeight = getWedgeHeight(transducer); // in millimeters
			// The speed is converted from m/s to mm/µs, so mm divided by mm/µs gives µs, doubled
			// for the round trip. For example, 20 mm at 2000 m/s gives 40 / 2 = 20 µs. A speed of
			// 0 gives infinity rather than an exception.
			return ((double)2*wedgeHeight)/(wedgeSpeed/1000.0);			
		}
	}

	/**
	 * A standard aperture gives its element count, and a custom aperture gives the number of
	 * emission elements. Any other aperture type, or none, gives 0.
	 */
	public static int getTrueAperture(BalayageSectoriel balayageSectoriel) {
		if (balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture sa = (StandardAperture) balayageSectoriel.getAperture();
			return sa.getElementCount();
		
		} else if (balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture ca = (CustomAperture) balayageSectoriel.getAperture();
			return ca.getEmissionElements().size();
		} else {
			return 0;
		}
	}

	public static int getAperture(BalayageElectronique balayage) {
		return balayage.getOuverture();
	}

	public static int getAperture(BalayageCompound balayage) {
		return balayage.getOuverture();
	}
	
	/**
	 * Dispatches on the concrete scan type. Any other Balayage subtype throws.
	 */
	public static int getAperture(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			return getTrueAperture((BalayageSectoriel) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return getAperture((BalayageElectronique) balayage);
		} else if (balayage instanceof BalayageCompound) {
			return getAperture((BalayageCompound) balayage);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * A custom aperture uses its first listed emission element. An empty list or an unknown
	 * aperture gives 0.
	 */
	public static int getFirstElement(BalayageSectoriel balayageSectoriel) {
		if (balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture sa = (StandardAperture) balayageSectoriel.getAperture();
			return sa.getFirstElement();
		} else if (balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture ca = (CustomAperture) balayageSectoriel.getAperture();
			if (ca.getEmissionElements().size() > 0) {
				return ca.getEmissionElements().get(0);
			} else { 
				return 0;
			}
		} else {
			return 0;
		}
	}

	public static int getLastElement(BalayageSectoriel balayageSectoriel) {
		if (balayageSectoriel.getAperture() instanceof StandardAperture) {
			StandardAperture sa = (StandardAperture) balayageSectoriel.getAperture();
			// Computed as first + count. For example, first 10 with 16 elements gives 26.
			return sa.getFirstElement() + sa.getElementCount();
		} else if (balayageSectoriel.getAperture() instanceof CustomAperture) {
			CustomAperture ca = (CustomAperture) balayageSectoriel.getAperture();
			if (ca.getEmissionElements().size() > 0) {								
				// Uses the last entry in list order, which is not necessarily the largest element
				// number.
				return ca.getEmissionElements().get(ca.getEmissionElements().size()-1);
			} else { 
				return 0;
			}
		} else {
			return 0;
		}
	}

	public static int getFirstElement(BalayageElectronique balayageElectronique) {
		return balayageElectronique.getPremierElement();
	}

	public static int getLastElement(BalayageElectronique balayageElectronique) {
		return balayageElectronique.getDernierElement();
	}

	public static int getFirstElement(BalayageCompound balayageCompound) {
		return balayageCompound.getPremierElement();
	}

	public static int getLastElement(BalayageCompound balayageCompound) {
		return balayageCompound.getDernierElement();
	}
	
	public static int getFirstElement(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			return getFirstElement((BalayageSectoriel) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return getFirstElement((BalayageElectronique) balayage);
		} else if (balayage instanceof BalayageCompound) {
			return getFirstElement((BalayageCompound) balayage);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public static int getLastElement(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) {
			return getLastElement((BalayageSectoriel) balayage);
		} else if (balayage instanceof BalayageElectronique) {
			return getLastElement((BalayageElectronique) balayage);
		} else if (balayage instanceof BalayageCompound) {
			return getLastElement((BalayageCompound) balayage);
		} else {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the software version the application was created with, or "0.0" if unknown
	 */
	public static String getApplicationCreationSoftwareVersion(Impact impact)
	{
		// Checks the fields in priority order: creation version, then application creation
		// version, then info version. If none is set, the result is "0.0", never null.
		if (impact.getCreationVersion() != null) {
			return impact.getCreationVersion().getSoftwareVersion();
		} else if (impact.getApplicationCreationVersion() != null) {
			return impact.getApplicationCreationVersion().getSoftwareVersion();
		} else if (impact.getInfoVersion() != null) {
			return impact.getInfoVersion().getSoftwareVersion();
		} else {
			return "0.0";
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the application creation date, or null if unknown
	 */
	public static DateTimeInfo getApplicationCreationDate(Impact impact)
	{
		if (impact.getCreationDate() != null) {
			return impact.getCreationDate(); 
		} else if (impact.getApplicationCreationDate() != null) {
			return impact.getApplicationCreationDate();
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike the creation version lookup, this one returns null when no version is found.
	 * getCompatibilityVersion relies on that null to fall back.
	 */
	public static String getApplicationLastModificationSoftwareVersion(Impact impact)
	{
		if (impact.getLastModificationVersion() != null) {
			return impact.getLastModificationVersion().getSoftwareVersion();
		} else if (impact.getApplicationLastModifiedVersion()!= null) {
			return impact.getApplicationLastModifiedVersion().getSoftwareVersion();
		}
		else {
			return null;
		}
	}
	
	public static DateTimeInfo getApplicationLastModificationDate(Impact impact)
	{
		if (impact.getLastModificationDate() != null) {
			return impact.getLastModificationDate();
		} else if (impact.getApplicationLastModifiedDate() != null) {
			return impact.getApplicationLastModifiedDate();
		} else {
			return null;
		}
	}
	/**
	 * @param impact
	 * model
	 * @return the software version the inspection was created with, or null if unknown
	 */
	public static String getInspectionCreationSoftwareVersion(Impact impact)
	{
		// The top-level creation version counts as the inspection's only while no
		// last-modification version exists.
		if ((impact.getCreationVersion()!=null)&&(impact.getLastModificationVersion()==null))
			return impact.getCreationVersion().getSoftwareVersion();
		else if (impact.getApplication().getInspectionCreationVersion()!= null) {
			return impact.getApplication().getInspectionCreationVersion().getSoftwareVersion();
		} else if (impact.getInfoVersion() != null) {
			return impact.getInfoVersion().getSoftwareVersion();
		} else {
			return null;
		}
	}

	/**
	 * @param impact
	 * model
	 * @return the inspection creation date, or null if unknown
	 */
	public static DateTimeInfo getInspectionCreationDate(Impact impact)
	{
		// Follows the same rule as the inspection version: the creation date is used only when no
		// last-modification date is set.
		if ((impact.getCreationDate() != null)&&(impact.getLastModificationDate() == null)) {
			return impact.getCreationDate();
		} else if (impact.getApplication().getInspectionCreationDate() != null) {
			return impact.getApplication().getInspectionCreationDate();
		} else {
			return null;
		}
	}
	
	public static String getAnalysisLastModificationSoftwareVersion(Application application)
	{
		if (application.getAnalysisLastModificationVersion() != null) {
			return application.getAnalysisLastModificationVersion().getSoftwareVersion();
		} else if (application.getInspectionLastModifiedVersion()!= null) {
			return application.getInspectionLastModifiedVersion().getSoftwareVersion();
		}
		else {
			return null;
		}
	}
	
	public static DateTimeInfo getAnalysisLastModificationDate(Application application)
	{
		if (application.getAnalysisLastModificationDate() != null) {
			return application.getAnalysisLastModificationDate();
		} else if (application.getInspectionLastModifiedDate() != null) {
			return application.getInspectionLastModifiedDate();
		} else {
			return null;
		}
	}
	
	/**
	 * @param impact
	 * model
	 * @return software version
	 */
	public static String getCompatibilityVersion(Impact impact)
	{
		// Prefers the last-modification version and falls back to the creation version. Because
		// the creation lookup never returns null, the result is at least "0.0".
		String version = getApplicationLastModificationSoftwareVersion(impact);
		if(version==null)
			version = getApplicationCreationSoftwareVersion(impact);
		return version;
	}	

	/**
	 * @param porte
	 * porte
	 * @param ampRef
	 * calibration amplitude reference
	 * @return gate amplitude
	 */
	public static double getAmplitude(Porte porte, double ampRef) {
		if (porte == null) return 0.0;
		// The threshold level acts as a factor on the calibration reference. For example, 0.5 × 80
		// = 40. A null gate gives 0.
		return porte.getThreshold().getLevel() * ampRef;
	}
	
	/**
	 * @param balayage
	 * Scanning
	 * @return <code>true</code> if focal point is infinity
	 */
	public static boolean hasFocalPointInfinity(Balayage balayage)
	{
		// A missing focalisation means focus at infinity. Any scan type not listed here also
		// counts as infinity.
		if (balayage instanceof BalayageSectoriel) {
			final BalayageSectoriel balayageSectoriel = (BalayageSectoriel) balayage;
			return (balayageSectoriel.getFocalisation() == null);
		} else if (balayage instanceof BalayageCompound) {
			final BalayageCompound balayageCompound = (BalayageCompound) balayage;
			return (balayageCompound.getFocalisation() == null);
		} else if (balayage instanceof BalayageElectronique) {
			final BalayageElectronique balayageElectronique = (BalayageElectronique) balayage;
			return (balayageElectronique.getProfondeurBE() == null);
		} else {
			return true;
		}
	}

	/**
	 * @param balayage
	 * Scanning
	 * @return <code>true</code> if focalisation is a depth focalisation
	 */
	public static boolean hasDepthFocalisation(Balayage balayage)
	{
		if (balayage instanceof BalayageSectoriel) {
			final BalayageSectoriel balayageSectoriel = (BalayageSectoriel) balayage;
			return (balayageSectoriel.getFocalisation() instanceof FocalisationProfondeur);
		} else if (balayage instanceof BalayageCompound) {
			final BalayageCompound balayageCompound = (BalayageCompound) balayage;
			return (balayageCompound.getFocalisation() instanceof FocalisationProfondeur);
		} else {
			return false;
		}
	}

	/**
	 * A connector can be added by the PA test or by the conventional test, but not both, because
	 * isPAConnector separates them. isPAConnector throws for any enum value it does not list, so
	 * adding a new connector requires adding it there too.
	 */
	public static List<EnumConnector> getAvailableConnectors(boolean convConnectorAvailable, int physicalPAChannelCount, boolean isPanther)
	{
		List<EnumConnector> connectors = new ArrayList<>();
		for (EnumConnector connector : EnumConnector.values())
		{
			if (isPAConnector(connector) && (getPAChannelCount(connector) <= physicalPAChannelCount) && (isConnectorCompatible(connector, isPanther)))
			{
				connectors.add(connector);
			}
			if ((! isPAConnector(connector)) && convConnectorAvailable && (isConnectorCompatible(connector, isPanther)) )
			{
				connectors.add(connector);
			}
		}
		return connectors;
	}
	
	/**
	 * Each LEMO channel connector belongs to one hardware family only. All other connectors are
	 * allowed on both.
	 */
	private static boolean isConnectorCompatible(EnumConnector connector, boolean isPanther) {
		switch (connector) {
		case PANTHER_LEMO_CHANNELS:
			return isPanther;
		case UT_LEMO_CHANNELS:
			return ! isPanther;
		default:
			return true;
		}
	}

	public static boolean isPAConnector(EnumConnector connector)
	{
		boolean paConnector;
		switch (connector)
		{
		case CUSTOM:
		case PANTHER_LEMO_CHANNELS:
		case PAUT_128_LEMO_SPLITTER:
		case PAUT_64_LEMO_SPLITTER:
			paConnector = true;
			break;
		case UT_LEMO_CHANNELS:
			paConnector = false;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return paConnector;
	}

	/**
	 * A multi-element layout always counts as PA. A single-element layout depends on its
	 * connector. Any other layout type throws.
	 */
	public static boolean isPA(Transducer transduscer)
	{
		Decoupage decoupage = transduscer.getSonde().getDecoupage();
		if(decoupage instanceof DecMulti)
		{
			return true;
		}
		else if(decoupage instanceof DecMono)
		{			
			return isPAConnector(((DecMono) decoupage).getConnector());
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}
	
	public static boolean isPAConnector(Transducer transduscer)
	{
		boolean isPA;
		Decoupage decoupage = transduscer.getSonde().getDecoupage();
		if (decoupage instanceof DecMono) {
			DecMono decMono = (DecMono) decoupage;
			EnumConnector connector = decMono.getConnector();
			isPA = isPAConnector(connector);
		} else if (decoupage instanceof DecMulti) {
			isPA = true;
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		return isPA;
	}

	/**
	 * For a single-element layout, the connector passed in is used instead of the one stored on
	 * the probe.
	 */
	public static boolean isPA(Transducer transduscer, EnumConnector connector)
	{
		boolean isPA;
		Decoupage decoupage = transduscer.getSonde().getDecoupage();
		if (decoupage instanceof DecMono) {
			isPA = isPAConnector(connector);
		} else if (decoupage instanceof DecMulti) {
			isPA = true;
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		return isPA;
	}
	
}
