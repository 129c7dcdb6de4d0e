/*
 * Pairs a salvo id and a gate id with two ColorMapState values, one for Tof and one for depth;
 * GatePaletteMapState gathers these in a list.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class GatePaletteState implements IState
{
	public final int salvoId;
	public final int gateId;
	public final ColorMapState tofColorMap;
	public final ColorMapState depthColorMap;

	/**
	 * Nothing checks that a salvo and gate pair is unique or that either color map is non-null.
	 */
	public GatePaletteState(int salvoId, int gateId, ColorMapState tofColorMap,
			ColorMapState depthColorMap)
	{
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.tofColorMap = tofColorMap;
		this.depthColorMap = depthColorMap;
	}

	public final int getSalvoId()
	{
		return this.salvoId;
	}

	public final int getGateId()
	{
		return this.gateId;
	}

	public final ColorMapState getTofColorMap()
	{
		return this.tofColorMap;
	}

	public final ColorMapState getDepthColorMap()
	{
		return this.depthColorMap;
	}
}
