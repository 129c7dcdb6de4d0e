/*
 * Keeps the zone log formats in a map keyed by version, and sends writing to the highest version
 * and restoring to the highest compatible one. It also copies an edited zone's bounds and checked
 * state onto the list entry with the same id.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.roi;

import fr.pelnenia.impact.uimodel.Zone2D;

import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.logging.Logger;

public class Zone2DLogger
{
	private final TreeMap<Integer, IZone2DLog> mapLog = new TreeMap<>();
	public final static Zone2DLogger INSTANCE = new Zone2DLogger();
	
	public Zone2DLogger()
	{
		mapLog.put(1, new Zone2DLogV1());
	}
	
	public IZone2DLog getLastLog()
	{
		// The highest version key, so new logs use the newest format.
		return getMapLog().lastEntry().getValue();
	}
	
	private NavigableMap<Integer, IZone2DLog> getMapLog()
	{
		return mapLog;
	}
	
	public void printLog(String idView, Zone2D zone2D, String command, boolean add)
	{
		String cmd = "";
		if (add)
			cmd = command+"Add_Zone2D ";
		else
			cmd = command+"Modify_Zone2D ";
		
		// Writes to the root logger: the command with an Add or Modify suffix, the String class
		// name, the log text and the time in milliseconds.
		Logger.getLogger("").info("COMMAND "+
				cmd +
				String.class.getName()+ " " +
				getLastLog().generateLog(idView, zone2D)+ " TIME "+
				System.currentTimeMillis());
	}
	
	public String generateLog(String idView, Zone2D zone2D)
	{
		return getLastLog().generateLog(idView, zone2D);
	}
	
	public String restoreLog(String strLog, Zone2D zone2d)
	{
		IZone2DLog compatibleLog  = null;
		// Values come in ascending version order, so the last compatible format, the highest,
		// wins; null means none accepted the log.
		for(IZone2DLog l : getMapLog().values())
		{
			if(l.isCompatible(strLog))
				compatibleLog = l;
		}
		if(compatibleLog == null)
			return null;
		return compatibleLog.restoreLog(strLog, zone2d);
	}
	
	public void modifyZone(Zone2D zone2D, List<Zone2D> listZones)
	{
		int id = getZone2D(zone2D, listZones);
		if(id > -1)
		{
			// The value from getZone2D is a zone id, so the zone is looked up by id.
			Zone2D zone = null;
			for(Zone2D z : listZones)
			{
				if(z.getId() == id)
				{
					zone = z;
					break;
				}
			}
			zone.setStartX(zone2D.getStartX());
			zone.setStartY(zone2D.getStartY());
			zone.setLengthX(zone2D.getLengthX());
			zone.setLengthY(zone2D.getLengthY());
			zone.setChecked(zone2D.isChecked());
		}
	}
	
	public int getZone2D(Zone2D zone2D, List<Zone2D> listZones)
	{
		for(Zone2D zone : listZones)
		{
			if(zone.getId() == zone2D.getId())
				return zone.getId();
		}
		return -1;
	}
		
}
