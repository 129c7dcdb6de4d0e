/*
 * Contract for a region of interest with a Normal or Selected mode, settable outline and label
 * colours, and its GrObj.
 */
package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.civavisu.core.graph.GrObj;

import java.awt.Color;

public interface ISelectableRoi
{
	public enum Mode {Normal,Selected}
	public Mode getMode();
	public void setMode(Mode state);
	public void setRoiColor(Color color);
	public void setFillColorLabel(Color color);
	public GrObj getGrObj();
}
