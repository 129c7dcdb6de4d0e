/*
 * Wraps a list of GatePaletteState entries; the list is stored by reference, so changes made to it
 * after construction remain visible.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class GatePaletteMapState implements IState
{
	public final List<GatePaletteState> gatePalette;

	public GatePaletteMapState(List<GatePaletteState> gatePalette)
	{
		this.gatePalette = gatePalette;
	}

	public final List<GatePaletteState> getGatePalette()
	{
		return this.gatePalette;
	}
}
