/*
 * Shows a bottom-right box of measurements between two raypath cursors: the scan difference, the
 * true-depth difference, the X and Z differences of their projected positions, and the straight
 * distance between those positions. The outer class combines the box's visibility and fixed style
 * into a BoxGrObj. The nested TextNode reads raypaths, cursor values and units from the providers
 * and rebuilds the five lines. When the third raypath cursor is visible, the second and third
 * cursors are compared instead of the first and second. Nodes created here are closed in
 * releaseResources and TextNode.close, and provider nodes are left to their owners.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj.BoxLine;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

/**
 * Container graphic whose single sub-object is the delta box; it holds the text and visibility
 * nodes so that releaseResources can close them.
 */
public class RaypathCursorDeltaBoxGrObj extends CaptureContainerGrObj {

	private static final Font FONT = new Font("EurostileT", Font.PLAIN, 14); 
	private static final Color FOREGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_FOREGROUND;
	private static final Color BACKGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_BACKGROUND;

	private static final DecimalFormat df = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

	private final IListRONode<BoxLine> textNode;
	private final IRONode<Boolean> boxVisibleNode;

	/**
	 * Providers come in three sets (raypath, scan, depth), each ordered first, second, third. All
	 * of them feed the text, but only the second raypath and second depth providers take part in
	 * the box visibility.
	 */
	public RaypathCursorDeltaBoxGrObj(final IRaypathCursorGrObjNodeProvider firstRaypathCursorNodeProvider, 
			final IRaypathCursorGrObjNodeProvider secondRaypathCursorNodeProvider, 
			final IRaypathCursorGrObjNodeProvider thirdRaypathCursorNodeProvider, 
			final ICursorGrObjNodeProvider firstScanCursorNodeProvider, final ICursorGrObjNodeProvider secondScanCursorNodeProvider, final ICursorGrObjNodeProvider thirdScanCursorNodeProvider, 
			final ICursorGrObjNodeProvider firstDepthCursorNodeProvider, final ICursorGrObjNodeProvider secondDepthCursorNodeProvider, final ICursorGrObjNodeProvider thirdDepthCursorNodeProvider, 
			final ICoordSystemNode coordSystemNode, final IRONode<Boolean> visibleNode) {

		// The text list is built from every provider and the coordinate system, so the box content
		// follows cursor moves and projection changes.
		textNode = new TextNode(firstRaypathCursorNodeProvider, secondRaypathCursorNodeProvider, thirdRaypathCursorNodeProvider, firstScanCursorNodeProvider, secondScanCursorNodeProvider, thirdScanCursorNodeProvider, firstDepthCursorNodeProvider, secondDepthCursorNodeProvider, thirdDepthCursorNodeProvider, coordSystemNode);
		// The box shows only when the second raypath cursor, the second depth cursor and the
		// caller's visibility node are all true; with the second cursor hidden there is no pair to
		// compare.
		boxVisibleNode = new BooleanAndNode(secondRaypathCursorNodeProvider.getVisibleNode(), secondDepthCursorNodeProvider.getVisibleNode(), visibleNode);

		// Anchor, font and colours are wrapped in external nodes holding fixed values, so the box
		// style never changes after construction.
		final IRONode<Anchor> anchorNode = NodeFactory.getInstance().createExternalNode(Anchor.BOTTOM_RIGHT);
		final IRONode<Font> fontNode = NodeFactory.getInstance().createExternalNode(FONT);
		final IRONode<Color> foregroundColorNode = NodeFactory.getInstance().createExternalNode(FOREGROUND_COLOR);
		final IRONode<Color> backgroundColorNode = NodeFactory.getInstance().createExternalNode(BACKGROUND_COLOR);


		// BoxGrObj draws each BoxLine as a label and value row, using the text node and the
		// visibility node built above.
		addSubGrObj(new BoxGrObj(textNode, anchorNode, fontNode, foregroundColorNode, backgroundColorNode, boxVisibleNode));
	}


	/**
	 * Computed list of BoxLine rows in a fixed order: scan, depth, X, Z, distance.
	 */
	private static class TextNode extends AComputeListNode<BoxLine> {

		private final IRONode<IRaypathProjector> projectorNode;
		private final IRONode<RayPath3D> firstRaypathNode;
		private final IRONode<RayPath> firstProjectedRaypathNode;
		private final IRONode<RayPath3D> secondRaypathNode;
		private final IRONode<RayPath> secondProjectedRaypathNode;
		private final IRONode<RayPath3D> thirdRaypathNode;
		private final IRONode<RayPath> thirdProjectedRaypathNode;
		private final IAdjustableNode<Double> firstScanValueNode;
		private final IAdjustableNode<Double> firstDepthValueNode;
		private final IAdjustableNode<Double> secondScanValueNode;
		private final IAdjustableNode<Double> secondDepthValueNode;
		private final IAdjustableNode<Double> thirdScanValueNode;
		private final IAdjustableNode<Double> thirdDepthValueNode;
		private final IRONode<Boolean> thirdVisibleNode;
		private final IRONode<EnumDimension> scanCursorTypeNode;
		private final IRONode<EnumDimension> depthCursorTypeNode;
		private final IImpactUnitNode firstDepthUnitNode;
		private final IImpactUnitNode secondDepthUnitNode;
		private final IImpactUnitNode thirdDepthUnitNode;
		private final IUnitFormatter scanUnitFormatter;
		private final IUnitFormatter depthUnitFormatter;
		private final IUnitFormatter distanceUnitFormatter;

		public TextNode(final IRaypathCursorGrObjNodeProvider firstRaypathCursorNodeProvider, final IRaypathCursorGrObjNodeProvider secondRaypathCursorNodeProvider, final IRaypathCursorGrObjNodeProvider thirdRaypathCursorNodeProvider, final ICursorGrObjNodeProvider firstScanCursorNodeProvider, final ICursorGrObjNodeProvider secondScanCursorNodeProvider, final ICursorGrObjNodeProvider thirdScanCursorNodeProvider, final ICursorGrObjNodeProvider firstDepthCursorNodeProvider, final ICursorGrObjNodeProvider secondDepthCursorNodeProvider, final ICursorGrObjNodeProvider thirdDepthCursorNodeProvider, final ICoordSystemNode coordSystemNode) {
			final IListRONode<RayPath3D> firstRaypathListNode = firstRaypathCursorNodeProvider.getRaypathListNode();
			final IRONode<Integer> firstRaypathIndexNode = firstRaypathCursorNodeProvider.getRaypathIndexNode();
			
			final IListRONode<RayPath3D> secondRaypathListNode = secondRaypathCursorNodeProvider.getRaypathListNode();
			final IRONode<Integer> secondRaypathIndexNode = secondRaypathCursorNodeProvider.getRaypathIndexNode();
			
			final IListRONode<RayPath3D> thirdRaypathListNode = thirdRaypathCursorNodeProvider.getRaypathListNode();
			final IRONode<Integer> thirdRaypathIndexNode = thirdRaypathCursorNodeProvider.getRaypathIndexNode();

			// One projector node is shared by the three projected raypath nodes, so a coordinate
			// system change re-projects all three raypaths together.
			projectorNode = new CoordSystemRaypathProjectorNode(coordSystemNode);
			// Picks the raypath at the provider's current index from its raypath list; the
			// projected node below turns that 3D raypath into a 2D RayPath.
			firstRaypathNode = new ListElementRONode<>(RayPath3D.class, firstRaypathListNode, firstRaypathIndexNode);
			firstProjectedRaypathNode = new ProjectedRaypathNode(firstRaypathNode, projectorNode);
			secondRaypathNode = new ListElementRONode<>(RayPath3D.class, secondRaypathListNode, secondRaypathIndexNode);
			secondProjectedRaypathNode = new ProjectedRaypathNode(secondRaypathNode, projectorNode);
			thirdRaypathNode = new ListElementRONode<>(RayPath3D.class, thirdRaypathListNode, thirdRaypathIndexNode);
			thirdProjectedRaypathNode = new ProjectedRaypathNode(thirdRaypathNode, projectorNode);
			// Only the third raypath cursor's visibility is read, to choose which pair of cursors
			// to compare. It is registered as a dependency.
			thirdVisibleNode = thirdRaypathCursorNodeProvider.getVisibleNode();
			firstScanValueNode = firstScanCursorNodeProvider.getValueNode();
			firstDepthValueNode = firstDepthCursorNodeProvider.getValueNode();
			secondScanValueNode = secondScanCursorNodeProvider.getValueNode();
			secondDepthValueNode = secondDepthCursorNodeProvider.getValueNode();
			thirdScanValueNode = thirdScanCursorNodeProvider.getValueNode();
			thirdDepthValueNode = thirdDepthCursorNodeProvider.getValueNode();
			// The scan and depth cursor types come from the first providers only; the second and
			// third providers' types are never read, so the labels name the first cursors'
			// dimensions.
			scanCursorTypeNode = firstScanCursorNodeProvider.getCursorTypeNode();
			depthCursorTypeNode = firstDepthCursorNodeProvider.getCursorTypeNode();
			
			// Every scan value, from whichever cursor pair is chosen, is formatted with the first
			// scan cursor's unit.
			final IImpactUnitNode scanUnitNode = firstScanCursorNodeProvider.getUnitNode();
			
			// The distance unit comes from the global preferences, not from a cursor, and is used
			// for the X, Z and distance rows.
			final IImpactUnitNode distanceUnitNode = new DistanceImpactUnitNode(DefaultContext.getGlobalContext().getPreferencesNode());
			
			firstDepthUnitNode = firstRaypathCursorNodeProvider.getTrueDepthUnitNode();
			secondDepthUnitNode = secondRaypathCursorNodeProvider.getTrueDepthUnitNode();
			thirdDepthUnitNode = thirdRaypathCursorNodeProvider.getTrueDepthUnitNode();

			scanUnitFormatter = new ImpactUnitFormatter(scanUnitNode);
			// Only the suffix of this formatter is used. The depth numbers themselves are
			// converted by each cursor's own true-depth unit through getDisplayed.
			depthUnitFormatter = new ImpactUnitFormatter(firstDepthUnitNode);
			distanceUnitFormatter = new ImpactUnitFormatter(distanceUnitNode);

			// Any change in these nodes marks the text for recomputation. Unit nodes are not among
			// them.
			addDependency(firstRaypathNode);
			addDependency(firstScanValueNode);
			addDependency(firstDepthValueNode);
			addDependency(secondRaypathNode);
			addDependency(secondScanValueNode);
			addDependency(secondDepthValueNode);
			addDependency(thirdRaypathNode);
			addDependency(thirdScanValueNode);
			addDependency(thirdDepthValueNode);
			addDependency(scanCursorTypeNode);
			addDependency(depthCursorTypeNode);
			addDependency(projectorNode);
			addDependency(firstProjectedRaypathNode);
			addDependency(secondProjectedRaypathNode);
			addDependency(thirdProjectedRaypathNode);
			addDependency(thirdVisibleNode);
		}


		/**
		 * Builds a fresh list on each call and reads every value at that moment, so rows always
		 * reflect the current cursor pair.
		 */
		@Override
		protected ObservableListCore<BoxLine> computePropertyValue() {
			final ObservableListCore<BoxLine> text = new ObservableListCore<>();
			
			// -- Cursor values: when the third cursor is visible, the delta is taken between the second and third cursors
			final RayPath firstRaypath = thirdVisibleNode.getValue() ? secondProjectedRaypathNode.getValue() : firstProjectedRaypathNode.getValue();
			final double firstScanValue = thirdVisibleNode.getValue() ? secondScanValueNode.getValue() : firstScanValueNode.getValue();
			final double firstTimeValue = thirdVisibleNode.getValue() ? secondDepthValueNode.getValue() : firstDepthValueNode.getValue();
			// The depth cursor value is used as the position along the raypath; getPosition may
			// give null, and that case is handled by deltaNotAvailable below.
			final Point2d firstPosition = firstRaypath.getPosition(firstTimeValue);
			final IUnit firstDepthUnit = thirdVisibleNode.getValue() ? secondDepthUnitNode.getValue() : firstDepthUnitNode.getValue();
			
			// Example: with the third cursor hidden, the pair is first and second; with it shown,
			// the same code compares second and third without changing the row layout.
			final RayPath secondRaypath = thirdVisibleNode.getValue() ? thirdProjectedRaypathNode.getValue() : secondProjectedRaypathNode.getValue();
			final double secondScanValue = thirdVisibleNode.getValue() ? thirdScanValueNode.getValue() : secondScanValueNode.getValue();
			final double secondTimeValue = thirdVisibleNode.getValue() ? thirdDepthValueNode.getValue() : secondDepthValueNode.getValue();
			final Point2d secondPosition = secondRaypath.getPosition(secondTimeValue);
			final IUnit secondDepthUnit = thirdVisibleNode.getValue() ? thirdDepthUnitNode.getValue() : secondDepthUnitNode.getValue();

			// -- Scan delta info
			final EnumDimension scanCursorType = scanCursorTypeNode.getValue();
			// The row label is the localized name of the scan cursor's dimension, prefixed with a
			// capital delta sign.
			final String scanCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKey(scanCursorType));
			final String scanDeltaLabel = "\u0394 " + scanCursorName;
			final String scanDeltaValue = scanUnitFormatter.formatDiff(firstScanValue, secondScanValue) + " " + scanUnitFormatter.getSuffix();

			text.add(new BoxLine(scanDeltaLabel, scanDeltaValue));
			
			// -- Depth cursor delta values
			final DecimalFormat imperialFormater = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode().getValue();
			final String depthCursorName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(CVLangUtils.getBundleKeyShort(EnumAscanUnit.TRUEDEPTH));
			final String depthDeltaLabel = "\u0394 " + depthCursorName;
			// The absolute value makes the row independent of cursor order: displayed depths 10.0
			// and 12.5 give 2.5 either way.
			final String depthDeltaValue = imperialFormater.format(Math.abs(secondDepthUnit.getDisplayed(secondTimeValue) - firstDepthUnit.getDisplayed(firstTimeValue))) + " " + depthUnitFormatter.getSuffix();
			text.add(new BoxLine(depthDeltaLabel, depthDeltaValue));

			// Scan and depth rows are still filled when a position is missing; only the three
			// position-based rows fall back to the not-available label.
			final boolean deltaNotAvailable = firstPosition == null || secondPosition == null;
			
			final String lblNotAvailable = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
					
			// -- X position delta values
			final String xDeltaName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.Axis.Short.X_AXIS);
			final String xDeltaLabel = "\u0394 " + xDeltaName;
			// In the not-available case the distance suffix is still appended after the label.
			final String xDeltaValue = (deltaNotAvailable ? lblNotAvailable : distanceUnitFormatter.formatDiff(firstPosition.getX(), secondPosition.getX())) + " " + distanceUnitFormatter.getSuffix();
			text.add(new BoxLine(xDeltaLabel, xDeltaValue));

			// -- Z position delta values
			final String zDeltaName = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.Axis.Short.Z_AXIS);
			final String zDeltaLabel = "\u0394 " + zDeltaName;
			// The projected point is 2D, and its Y coordinate is what the box labels as Z.
			final String zDeltaValue = (deltaNotAvailable ? lblNotAvailable : distanceUnitFormatter.formatDiff(firstPosition.getY(), secondPosition.getY())) + " " + distanceUnitFormatter.getSuffix();
			text.add(new BoxLine(zDeltaLabel, zDeltaValue));

			// -- Distance computation
			final String distanceLabel = LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.General.LBL_DISTANCE);
			// Euclidean distance in the projected plane, formatted with format rather than
			// formatDiff. Example: dX 3 and dZ 4 give a distance of 5.
			final String distanceValue = (deltaNotAvailable ? lblNotAvailable : distanceUnitFormatter.format(Math.hypot(secondPosition.getX() - firstPosition.getX(), secondPosition.getY() - firstPosition.getY()))) + " " + distanceUnitFormatter.getSuffix();
			text.add(new BoxLine(distanceLabel, distanceValue));

			return text;
		}


		/**
		 * Closes only the nodes this class created, after dropping its dependencies. Value, unit and
		 * visibility nodes belong to the providers and are left open.
		 */
		@Override
		public void close() {
			// Dropping dependencies first means the nodes closed below no longer notify this node
			// while they shut down.
			super.close();
			projectorNode.close();
			firstRaypathNode.close();
			firstProjectedRaypathNode.close();
			secondRaypathNode.close();
			secondProjectedRaypathNode.close();
			thirdRaypathNode.close();
			thirdProjectedRaypathNode.close();
		}

	}

	/**
	 * Closes the two nodes the constructor built after the parent releases its own resources. The
	 * anchor, font and colour nodes are not closed here.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();
		
		textNode.close();
		boxVisibleNode.close();
	}
}
