/*
 * Assembles the cursor measurement box for a scan view: one row per measured quantity, each bound
 * to the scan context's cursor nodes, plus a node that drives the box's visibility. The axis units
 * come from the scan context. They are replaced by inch-converting units when the user's distance
 * preference is inch and the axis unit is millimetres. A true scan adds distance and angle rows
 * after the two delta rows. The box is visible only while the cursor state is TWO.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.BasicImpactUnitNode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public class CursorDeltaBoxBuilder {

	/**
	 * Le bundle de localisation permettant la traduction des messages.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	/**
	 * Looked up again on every call; only the distance-unit preference is read from it.
	 */
	private static IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	public static GraphicBoxDesign build(final IScanContext scanContext, String xName, String yName, boolean isTrueScan) {

		/* unités convertie */
		IROValueNode<IUnit> xConvertedUnitNode = scanContext.getXUnitNode();
		IROValueNode<IUnit> yConvertedUnitNode = scanContext.getYUnitNode();
		
		/* Conversion des millimètres en pouces si la préférence de distance est le pouce */
		final EnumUnitNode distanceNode = getFacade().getPreferencesNode().getDistanceUnitNode();
		// Millimetres are recognized by either the enum constant's name or the literal "mm". Other
		// units, and every unit when the preference is not inch, pass through unchanged.
		if(distanceNode.getValue() == EnumUnit.INCH){
			if(xConvertedUnitNode.getValue().getName().equals(EnumUnit.MILIMETER.name()) ||
					xConvertedUnitNode.getValue().getName().equals("mm")){
				// Wraps the scan context's own unit in MmToInchUnit.
				xConvertedUnitNode = new BasicImpactUnitNode(new MmToInchUnit(scanContext.getXUnitNode().getValue()));
			}
			if(yConvertedUnitNode.getValue().getName().equals(EnumUnit.MILIMETER.name()) ||
					yConvertedUnitNode.getValue().getName().equals("mm")){
				yConvertedUnitNode = new BasicImpactUnitNode(new MmToInchUnit(scanContext.getYUnitNode().getValue()));
			}
		}

		final GraphicBoxDesign.ILine[] lines;

		// Both branches start with ΔX and ΔY rows, titled with a delta sign and the capitalized
		// axis name. Only a true scan adds the distance row, which reports its result in the X
		// unit, and the angle row, which takes no unit.
		if (isTrueScan) {
			lines = new GraphicBoxDesign.ILine[] {
					// Delta X
					new GraphicBoxCursorDeltaLine(new LocalizedStringConstant("\u0394 " +StringUtil.capitalize(xName)),
							scanContext.getXCursor1Node(), scanContext.getXCursor2Node(), xConvertedUnitNode),
					// Delta Y
					new GraphicBoxCursorDeltaLine(new LocalizedStringConstant("\u0394 " +StringUtil.capitalize(yName)),
							scanContext.getYCursor1Node(), scanContext.getYCursor2Node(), yConvertedUnitNode),
					new GraphicBoxCursorDistanceLine(resourceBundle.getString(LocalizedResources.General.LBL_DISTANCE),
							scanContext.getXCursor1Node(), scanContext.getXCursor2Node(),
							scanContext.getYCursor1Node(), scanContext.getYCursor2Node(), xConvertedUnitNode),
					// Angle:
					new GraphicBoxCursorAngleLine(resourceBundle.getString(LocalizedResources.General.LBL_ANGLE),
							scanContext.getXCursor1Node(), scanContext.getXCursor2Node(),
							scanContext.getYCursor1Node(), scanContext.getYCursor2Node()) };
		} else {
			lines = new GraphicBoxDesign.ILine[] {
					// Delta X
					new GraphicBoxCursorDeltaLine(new LocalizedStringConstant("\u0394 " +StringUtil.capitalize(xName)),
							scanContext.getXCursor1Node(), scanContext.getXCursor2Node(), xConvertedUnitNode),
					// Delta Y
					new GraphicBoxCursorDeltaLine(new LocalizedStringConstant("\u0394 " +StringUtil.capitalize(yName)),
							scanContext.getYCursor1Node(), scanContext.getYCursor2Node(), yConvertedUnitNode) };
		}
		// Ties the box's visibility to the scan context's cursor state.
		final VisibilityNode visibilityNode = new VisibilityNode(scanContext.getCursorStateNode());
		return new GraphicBoxDesign(lines, visibilityNode, UiColorFactory.General.View.CURSOR_BOX_FOREGROUND,
				UiColorFactory.General.View.CURSOR_BOX_BACKGROUND);
	}

	/**
	 * Derived boolean node that listens to the cursor-state node and recomputes in
	 * postProcessTransaction. Its value is true for CursorState.TWO and false for NONE or ONE.
	 */
	private static class VisibilityNode extends AROValueNode<Boolean> {

		private final IROValueNode<CursorState> cursorStateNode;

		public VisibilityNode(final IROValueNode<CursorState> cursorStateNode) {
			this.cursorStateNode = cursorStateNode;
			listenTo(this.cursorStateNode);
			cancelInstance();
		}

		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			changeCurrentValue(cursorStateNode.getValue() == CursorState.TWO);
		}
	}
}
