/*
 * Version 1 of the zone log format: eight fields written and read back in a fixed order.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.roi;

import fr.pelnenia.impact.uimodel.Zone2D;

public class Zone2DLogV1 extends IZone2DLog.AZone2DLog
{
	private static final int VERSION = 1;
	
	public Zone2DLogV1()
	{
		super(VERSION);
	}
	
	@Override
	public String generateLog(String idView, Zone2D zone2D)
	{
		StringBuilder builder = new StringBuilder();
		
		// Produces, for example, "v_1;view;3;0.0;10.0;5.0;20.0;true;"; the trailing semicolon
		// yields no extra field when split.
		builder.append(IZone2DLog.KEY + getVersion()).append(";");
		builder.append(idView).append(";");
		builder.append(zone2D.getId()).append(";");
		builder.append(zone2D.getStartX()).append(";");
		builder.append(zone2D.getLengthX()).append(";");
		builder.append(zone2D.getStartY()).append(";");
		builder.append(zone2D.getLengthY()).append(";");
		builder.append(Boolean.toString(zone2D.isChecked())).append(";");
		return builder.toString();
	}

	@Override
	public final String restoreLog(String log, Zone2D zone2d)
	{
		// Reads fields in the same order generateLog writes them, setting the id, bounds and
		// checked state on the zone and returning the view id.
		String[] values = log.split(";");
		int i = 0;
		
		String version = values[i++];
		String viewId = values[i++];
		zone2d.setId(Integer.parseInt(values[i++]));
		zone2d.setStartX(Double.parseDouble(values[i++]));
		zone2d.setLengthX(Double.parseDouble(values[i++]));
		zone2d.setStartY(Double.parseDouble(values[i++]));
		zone2d.setLengthY(Double.parseDouble(values[i++]));
		zone2d.setChecked(Boolean.parseBoolean(values[i++]));
		return viewId;
	}

}
