/*
 * Defines a versioned text format for saving and restoring a Zone2D as semicolon-separated fields,
 * one of which carries the version after KEY.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.roi;

import fr.pelnenia.impact.uimodel.Zone2D;

public interface IZone2DLog
{
	String KEY = "v_"; 
	public String generateLog(String idView, Zone2D zone2D);
	
	public String restoreLog(String log, Zone2D zone2d);
	
	public int getVersion();
	
	default public String getVersionFromLog(String log)
	{
		String[] values = log.split(";");
		int i = 0;
		return values[i++];
	}
	
	/**
	 * Finds a field containing KEY, splits it on underscores and accepts the log when its number
	 * is at least this format's version; "v_1;..." against version 1 gives true.
	 */
	default boolean isCompatible(String log)
	{
		if(log == null)
			return false;
		String[] values = log.split(";");
		if(values != null)
		{
			for(int i=0;i<values.length;i++)
			{
				if(values[i].contains(KEY))
				{
					String[] values2 = values[i].split("_");
					if(values2 != null && values2.length == 2)
						return Integer.parseInt(values2[1]) >= getVersion();
				}
			}
		}
		return false;
	}
	
	public abstract static class AZone2DLog implements IZone2DLog
	{
		private final int version;
		
		public AZone2DLog(int version)
		{
			this.version = version;
		}
		
		public final int getVersion()
		{
			return version;
		}
		
	}
	
}
