/*
 * Draws up to two crosshair cursors on a graph and keeps their visibility, styling, hit-testing
 * and mouse pointer shape in step. Each crosshair pairs a vertical line driven by an X value node
 * with a horizontal line driven by a Y value node. The lines of the first pair go into one child
 * container and those of the second pair into another, and both containers are grouped under the
 * container handed to the base class. One shared listener watches the value and coordinate-context
 * nodes of every line and only raises a flag. The next draw then recomputes which side each label
 * sits on, so that the labels of the two pairs face away from each other.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;

public class BiHVGraphCursorDesign extends ABiStandardCursor {

	/**
	 * Passed to getUser2DrawTransform on every getCurrentCursor call, so no new transform is
	 * allocated there.
	 */
	private final AffineTransform transformCache = new AffineTransform();

	/**
	 * Null when no first X node was given; in that case getCursorState can only report NONE,
	 * because ONE needs both first-pair lines.
	 */
	private final VGraphCursorDesign xGraphCursor;
	private final HGraphCursorDesign yGraphCursor;
	/**
	 * Second-pair lines reuse the axis unit nodes of the first pair but take the CURSOR_2 colour
	 * and the second container; a null here keeps getCursorState at ONE or below.
	 */
	private final VGraphCursorDesign xGraphCursor2;
	private final HGraphCursorDesign yGraphCursor2;
	
	/**
	 * When true, the next updatePositionLabels call recomputes the label sides. It starts true so
	 * that the constructor's call does the first placement, and CursorChangeListener sets it again
	 * after each change.
	 */
	private boolean updatePositionLabels = true;
	private ANodeListener cursorChangeListener;

	/**
	 * Wraps the two per-pair containers in a GroupCursorContainer so the constructor can place
	 * pair one and pair two separately. Any of the four cursor nodes may be null to leave that
	 * line out, and axisQte is passed unchanged to each line.
	 */
	public static BiHVGraphCursorDesign build(IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IUnitNode xUnitNode,
			IValueNode<Double> yCursor, IValueNode<Double> yCursor2, IUnitNode yUnitNode, boolean isLabelVisible, int[] axisQte) {
		// Container
		CursorContainer container1 = new CursorContainer();
		CursorContainer container2 = new CursorContainer();
		container1.setEvtStopIfHandled(false);
		container2.setEvtStopIfHandled(false);
		GroupCursorContainer groupCursorContainer = new GroupCursorContainer(container1, container2);
		return new BiHVGraphCursorDesign(groupCursorContainer,
		// X
				xCursor, xCursor2, xUnitNode,
				// Y
				yCursor, yCursor2, yUnitNode, // label
				isLabelVisible, axisQte);
	}
	
	/**
	 * Same as the full build, with null unit nodes on both axes.
	 */
	public static BiHVGraphCursorDesign build(IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IValueNode<Double> yCursor,
			IValueNode<Double> yCursor2, boolean isLabelVisible, int[] axisQte) {
		return BiHVGraphCursorDesign.build(xCursor, xCursor2, null, yCursor, yCursor2, null, isLabelVisible, axisQte);
	}

	/**
	 * Each non-null node gets a line in its pair's container, and that line's coordinate-context
	 * and cursor nodes are registered with the shared listener. Moving a cursor or changing the
	 * view therefore marks the labels for repositioning. The closing updatePositionLabels call
	 * places the labels for whatever state the lines start in.
	 */
	protected BiHVGraphCursorDesign(GroupCursorContainer container,
	// X
			IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IUnitNode xUnitNode,
			// Y
			IValueNode<Double> yCursor, IValueNode<Double> yCursor2, IUnitNode yUnitNode, boolean isLabelVisible, int[] axisQte) {
		super(container);
		// Init X1_YBI / Y1_XBI
		if (xCursor != null) {
			xGraphCursor = new VGraphCursorDesign(xCursor,
					xUnitNode, UiColorFactory.General.View.CURSOR_1, isLabelVisible, false, axisQte);
			container.cursorContainer1.addGraphic(xGraphCursor);
			
			getCursorChangeListener().listenTo(xGraphCursor.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(xGraphCursor.getCurseurNode());
		} else {
			xGraphCursor = null;
		}
		
		if (yCursor != null) {
			yGraphCursor = new HGraphCursorDesign(
					yCursor, yUnitNode, UiColorFactory.General.View.CURSOR_1, isLabelVisible, false, axisQte);
			container.cursorContainer1.addGraphic(yGraphCursor);
			
			getCursorChangeListener().listenTo(yGraphCursor.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(yGraphCursor.getCurseurNode());
		} else {
			yGraphCursor = null;
		}
		
		// Init X2_YBI / Y2_XBI
		if (xCursor2 != null) {
			xGraphCursor2 = new VGraphCursorDesign(xCursor2,
					xUnitNode, UiColorFactory.General.View.CURSOR_2, isLabelVisible, false, axisQte);
			container.cursorContainer2.addGraphic(xGraphCursor2);
			
			getCursorChangeListener().listenTo(xGraphCursor2.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(xGraphCursor2.getCurseurNode());
		} else {
			xGraphCursor2 = null;
		}
		
		if (yCursor2 != null) {
			yGraphCursor2 = new HGraphCursorDesign(
					yCursor2, yUnitNode, UiColorFactory.General.View.CURSOR_2, isLabelVisible, false, axisQte);
			container.cursorContainer2.addGraphic(yGraphCursor2);
			
			getCursorChangeListener().listenTo(yGraphCursor2.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(yGraphCursor2.getCurseurNode());
		} else {
			yGraphCursor2 = null;
		}
		
		updatePositionLabels();
	}
	
	/**
	 * Created on the first call and reused afterwards, so all four lines feed one listener and one
	 * flag.
	 */
	private ANodeListener getCursorChangeListener() {
		if (cursorChangeListener == null) {
			cursorChangeListener = new CursorChangeListener();
		}
		return cursorChangeListener;
	}

	/**
	 * Only the first pair's lines receive section nodes, and lines that do not exist are skipped.
	 */
	public void initSectionThickness(IROValueNode<Double> xSectionNode, IROValueNode<Double> ySectionNode) {
		if (xGraphCursor != null) {
			xGraphCursor.initSectionNode(xSectionNode);
		}
		if (yGraphCursor != null) {
			yGraphCursor.initSectionNode(ySectionNode);
		}
	}

	@Override
	public void draw(final Graphics2D g, CoordContext ctx) {
		// A hidden cursor skips both the label update and the base drawing, so pending label work
		// waits until the cursor is visible again.
		if (!isVisible()) {
			return;
		}
		// Runs before super.draw so that labels drawn in this frame already sit on their
		// recomputed sides.
		updatePositionLabels();
		super.draw(g, ctx);
	}

	public boolean isVisible() {
		return CursorState.NONE != getCursorState();
	}

	/**
	 * Pair two counts only when pair one is present and visible. For example, both pairs visible
	 * gives TWO, while pair one hidden and pair two visible gives NONE.
	 */
	public CursorState getCursorState() {
		CursorState cursorState = CursorState.NONE;
		if (null != xGraphCursor && xGraphCursor.isVisible() && null != yGraphCursor && yGraphCursor.isVisible()) {
			cursorState = CursorState.ONE;
		}
		if (CursorState.ONE == cursorState && null != xGraphCursor2 && xGraphCursor2.isVisible() && null != yGraphCursor2
				&& yGraphCursor2.isVisible()) {
			cursorState = CursorState.TWO;
		}
		return cursorState;
	}

	/**
	 * Shows or hides both lines of a pair together. Passing a null cursorState throws
	 * NullPointerException, because a switch on a null enum does so.
	 */
	public void setCursorState(CursorState cursorState) {
		switch (cursorState) {
		case NONE:
			xGraphCursor.setVisible(false);
			xGraphCursor2.setVisible(false);
			yGraphCursor.setVisible(false);
			yGraphCursor2.setVisible(false);
			break;
		case ONE:
			xGraphCursor.setVisible(true);
			xGraphCursor2.setVisible(false);
			yGraphCursor.setVisible(true);
			yGraphCursor2.setVisible(false);
			break;
		case TWO:
			xGraphCursor.setVisible(true);
			xGraphCursor2.setVisible(true);
			yGraphCursor.setVisible(true);
			yGraphCursor2.setVisible(true);
			break;
		default:
			break;
		}
	}


	/**
	 * @return la valeur de {@link #isLabelVisible}.
	 */
	public boolean isLabelVisible() {
		// Starts at true and ANDs in each existing line. The result is true only if every existing
		// line shows its label, and it is also true when no line exists.
		boolean isLabelVisible = true;
		if (xGraphCursor != null) {
			isLabelVisible = isLabelVisible && xGraphCursor.isLabelVisible();
		}
		if (yGraphCursor != null) {
			isLabelVisible = isLabelVisible && yGraphCursor.isLabelVisible();
		}
		if (xGraphCursor2 != null) {
			isLabelVisible = isLabelVisible && xGraphCursor2.isLabelVisible();
		}
		if (yGraphCursor2 != null) {
			isLabelVisible = isLabelVisible && yGraphCursor2.isLabelVisible();
		}
		return isLabelVisible;
	}

	/**
	 * @param isLabelVisible
	 *            la nouvelle valeur pour {@link #isLabelVisible}.
	 */
	public void setLabelVisible(final boolean isLabelVisible) {
		// Applies the same flag to every existing line, so a later isLabelVisible returns this
		// value whenever at least one line exists.
		if (xGraphCursor != null) {
			xGraphCursor.setLabelVisible(isLabelVisible);
		}
		if (yGraphCursor != null) {
			yGraphCursor.setLabelVisible(isLabelVisible);
		}
		if (xGraphCursor2 != null) {
			xGraphCursor2.setLabelVisible(isLabelVisible);
		}
		if (yGraphCursor2 != null) {
			yGraphCursor2.setLabelVisible(isLabelVisible);
		}
	}


	/**
	 * The colour and stroke setters ending in 1 affect only the first pair, and those ending in 2
	 * affect only the second; lines that do not exist are skipped.
	 */
	public void setColor1(final Color color) {
		if (xGraphCursor != null) {
			xGraphCursor.setColor(color);
		}
		if (yGraphCursor != null) {
			yGraphCursor.setColor(color);
		}
	}

	public void setColor2(final Color color) {
		if (xGraphCursor2 != null) {
			xGraphCursor2.setColor(color);
		}
		if (yGraphCursor2 != null) {
			yGraphCursor2.setColor(color);
		}
	}

	public void setStroke1(final Stroke stroke) {
		if (xGraphCursor != null) {
			xGraphCursor.setStroke(stroke);
		}
		if (yGraphCursor != null) {
			yGraphCursor.setStroke(stroke);
		}
	}

	public void setStroke2(final Stroke stroke) {
		if (xGraphCursor2 != null) {
			xGraphCursor2.setStroke(stroke);
		}
		if (yGraphCursor2 != null) {
			yGraphCursor2.setStroke(stroke);
		}
	}

	/**
	 * Tests the lines in the order X1, Y1, X2, Y2 and stops at the first hit; returns false when
	 * no line exists.
	 */
	public boolean isOver(CoordContext ctx_ro, Point p) {
		boolean isOver = false;
		if (xGraphCursor != null) {
			isOver = xGraphCursor.isOver(ctx_ro, p);
		}
		if (!isOver && yGraphCursor != null) {
			isOver = yGraphCursor.isOver(ctx_ro, p);
		}
		if (!isOver && xGraphCursor2 != null) {
			isOver = xGraphCursor2.isOver(ctx_ro, p);
		}
		if (!isOver && yGraphCursor2 != null) {
			isOver = yGraphCursor2.isOver(ctx_ro, p);
		}
		return isOver;
	}

	@Override
	public boolean mousePressed(MouseEvent e, CoordContext ctx) {
		// The grab is taken before the base class dispatches the press, so dispatch happens while
		// this cursor holds it. If nothing handles the press, the grab is released at once.
		startGrabEvents();
		if (super.mousePressed(e, ctx)) {
			return true;
		}
		stopGrabEvents();
		return false;
	}

	@Override
	public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
		// The grab ends only when the base class handles the release; an unhandled release leaves
		// the grab taken in mousePressed in place.
		boolean catched = super.mouseReleased(e, ctx);
		if (catched) {
			stopGrabEvents();
		}
		return catched;
	}

	public Cursor getCurrentCursor(CoordContext ctx) {

		// Returns null, meaning no special pointer, when the cursor is hidden, when ctx or its
		// transform is null, or when getMousePosition returns null.
		if (!isVisible()) {
			return null;
		}

		AffineTransform u2d = null;
		Point ptSouris = null;
		if ((ctx != null) && ((u2d = ctx.getUser2DrawTransform(transformCache)) != null)
				&& ((ptSouris = getDestinationComponent().getMousePosition()) != null)) {

			// The X hit and the Y hit each check both pairs, so the mouse at the crossing of X1
			// and Y2 still counts as over both.
			boolean xIsOver = false;
			if (xGraphCursor != null) {
				xIsOver = xGraphCursor.isOver(ctx, ptSouris);
			}
			if (!xIsOver && null != xGraphCursor2) {
				xIsOver = xGraphCursor2.isOver(ctx, ptSouris);
			}

			boolean yIsOver = false;
			if (yGraphCursor != null) {
				yIsOver = yGraphCursor.isOver(ctx, ptSouris);
			}
			if (!yIsOver && null != yGraphCursor2) {
				yIsOver = yGraphCursor2.isOver(ctx, ptSouris);
			}

			boolean newXyIsOver = xIsOver && yIsOver;

			// Being over an X line and a Y line at the same time gives the crosshair pointer.
			if (newXyIsOver) {
				return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
			} else if (!newXyIsOver) {
				if (xIsOver) {
					// Pushes the unit X direction through the user-to-draw transform to see its
					// direction on screen. With an identity transform, (1,0) stays (1,0): dx=1 >
					// dy=0 gives E_RESIZE. A 90-degree rotation maps it to about (0,1), which
					// gives N_RESIZE.
					Vector2d v = new Vector2d(1., 0.);
					v = v.getTransformed(u2d);
					double dx = Math.abs(v.getX());
					double dy = Math.abs(v.getY());

					return (dx > dy) ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
							: Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

				} else if (yIsOver) {
					// Same test with the unit Y direction: with an identity transform, (0,1) gives
					// dx=0 and dy=1, so N_RESIZE. Because the comparison is strict, a tie such as
					// 45 degrees also falls to N_RESIZE.
					Vector2d v = new Vector2d(0., 1.);
					v = v.getTransformed(u2d);
					double dx = Math.abs(v.getX());
					double dy = Math.abs(v.getY());

					return (dx > dy) ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)
							: Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
				}
			}
		}
		return null;
	}


	private void updatePositionLabels() {
		// Labels are recomputed only after a change has raised the flag.
		if (!updatePositionLabels) {
			return;
		}
		switch (getCursorState()) {
		case ONE:
			// With one pair, the X line's label goes right and the Y line's label goes down, each
			// placed against the other line's shape.
			xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_RIGHT);
			yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_DOWN);
			break;
		case TWO:
			// The defaults suit pair one having the larger bounds x and the larger bounds y. The
			// checks below swap sides otherwise, so each label faces away from the other pair.
			EPositionLabel positionLabel1 = EPositionLabel.POSITION_LABEL_RIGHT;
			EPositionLabel positionLabel2 = EPositionLabel.POSITION_LABEL_LEFT;
			EPositionLabel positionLabel11 = EPositionLabel.POSITION_LABEL_DOWN;
			EPositionLabel positionLabel22 = EPositionLabel.POSITION_LABEL_UP;

			// If any label-free shape is null, the default sides are kept.
			if (null != xGraphCursor.getCurseurShapeWithoutLabel() && null != xGraphCursor2.getCurseurShapeWithoutLabel()
					&& null != yGraphCursor.getCurseurShapeWithoutLabel()
					&& null != yGraphCursor2.getCurseurShapeWithoutLabel()) {
				// Example: bounds x of 100 for X1 and 300 for X2 puts X1's label LEFT and X2's
				// label RIGHT; equal values keep the defaults.
				if (xGraphCursor.getCurseurShapeWithoutLabel().getBounds().x < xGraphCursor2.getCurseurShapeWithoutLabel()
						.getBounds().x) {
					positionLabel1 = EPositionLabel.POSITION_LABEL_LEFT;
					positionLabel2 = EPositionLabel.POSITION_LABEL_RIGHT;
				}
				if (yGraphCursor.getCurseurShapeWithoutLabel().getBounds().y < yGraphCursor2.getCurseurShapeWithoutLabel().getBounds().y) {
					positionLabel11 = EPositionLabel.POSITION_LABEL_UP;
					positionLabel22 = EPositionLabel.POSITION_LABEL_DOWN;
				}
			}

			// Both X labels are placed against the first Y line's shape, and both Y labels against
			// the first X line's shape.
			xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), positionLabel1);
			xGraphCursor2.ensureLabelVisibility(yGraphCursor.getCurseurShape(), positionLabel2);
			yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), positionLabel11);
			yGraphCursor2.ensureLabelVisibility(xGraphCursor.getCurseurShape(), positionLabel22);
			break;
		default:
			break;
		}
		// Cleared in every case, NONE included, so nothing is recomputed again until
		// CursorChangeListener sets the flag.
		updatePositionLabels = false;
	}

	/**
	 * Adds pair one's container and then pair two's as its two children, and keeps references to
	 * both so the outer constructor can reach each one.
	 */
	protected static class GroupCursorContainer extends GrObjContainer {

		private final CursorContainer cursorContainer1;
		private final CursorContainer cursorContainer2;

		public GroupCursorContainer(CursorContainer cursorContainer1, CursorContainer cursorContainer2) {
			this.cursorContainer1 = cursorContainer1;
			this.cursorContainer2 = cursorContainer2;
			addGraphic(cursorContainer1);
			addGraphic(cursorContainer2);
		}
	}

	/**
	 * Conteneur ne capturant pas les événements souris. Hérite de {@link GrObjContainer}.
	 */
	protected static class CursorContainer extends GrObjContainer {

		/**
		 * Ne capture pas l'événement.
		 * 
		 * @return false
		 */
		public boolean startGrabEvents(GrObj gr) {
			// Answering false to the lines' grab requests leaves grabbing to the outer cursor,
			// which starts and stops it in mousePressed and mouseReleased.
			return false;
		}

		/**
		 * Ne capture pas l'événement.
		 * 
		 * @return false
		 */
		public boolean stopGrabEvents(GrObj gr) {
			return false;
		}
	}

	/**
	 * @param isVisible
	 *            la valeur pour {@link #isSectionThicknessVisible}.
	 */
	public void setSectionThicknessVisible(final boolean isVisible) {
		// As with initSectionThickness, only the first pair is affected.
		if (xGraphCursor != null) {
			xGraphCursor.setThicknessVisible(isVisible);
		}
		if (yGraphCursor != null) {
			yGraphCursor.setThicknessVisible(isVisible);
		}
	}

	/**
	 * @return la valeur de {@link #isSectionThicknessVisible}.
	 */
	public boolean isSectionThicknessVisible() {
		// True unless an existing first-pair line reports false; also true when neither first-pair
		// line exists.
		boolean isSectionThicknessVisible = true;
		if (xGraphCursor != null) {
			isSectionThicknessVisible = isSectionThicknessVisible && xGraphCursor.isSectionThicknessVisible();
		}
		if (yGraphCursor != null) {
			isSectionThicknessVisible = isSectionThicknessVisible && yGraphCursor.isSectionThicknessVisible();
		}
		return isSectionThicknessVisible;
	}
	
	
	private class CursorChangeListener extends ANodeListener {

		@Override
		protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
			// Base handling runs first. The only extra effect is raising the flag, so label
			// positions are recomputed in the next draw rather than on every event.
			super.handlePropertyChangeEvent(evt);
			BiHVGraphCursorDesign.this.updatePositionLabels = true;
		}
		
	}
}
