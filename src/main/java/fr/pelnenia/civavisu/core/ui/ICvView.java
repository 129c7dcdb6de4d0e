package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * The Interface ICvView.
 */
public interface ICvView
{
	/**
	 * Adds the graphic.
	 * 
	 * @param index the index
	 * @param grobj the grobj
	 */
	public void addGraphic(int index, GrObj grobj);

	/**
	 * Adds the graphic.
	 * 
	 * @param index the index
	 * @param grobj the grobj
	 * @param group the group
	 */
	public void addGraphic(int index, GrObj grobj, CvViewGroup group);

	/**
	 * Adds the graphic.
	 * 
	 * @param grobj the grobj
	 */
	public void addGraphic(GrObj grobj);

	/**
	 * Adds the graphic.
	 * 
	 * @param grobj the grobj
	 * @param group the group
	 */
	public void addGraphic(GrObj grobj, CvViewGroup group);

	/**
	 * Removes the graphic.
	 * 
	 * @param grobj the grobj
	 */
	public void removeGraphic(GrObj grobj);

	/**
	 * Gets the list graphic.
	 * 
	 * @return the list graphic
	 */
	public List <GrObj> getListGraphic();

	/**
	 * Adds the service graphic.
	 * 
	 * @param index the index
	 * @param grobj the grobj
	 */
	public void addServiceGraphic(int index, GrObj grobj);

	/**
	 * Adds the service graphic.
	 * 
	 * @param index the index
	 * @param grobj the grobj
	 * @param group the group
	 */
	public void addServiceGraphic(int index, GrObj grobj, CvViewGroup group);

	/**
	 * Adds the service graphic.
	 * 
	 * @param grobj the grobj
	 */
	public void addServiceGraphic(GrObj grobj);

	/**
	 * Adds the service graphic.
	 * 
	 * @param grobj the grobj
	 * @param group the group
	 */
	public void addServiceGraphic(GrObj grobj, CvViewGroup group);

	/**
	 * Removes the service graphic.
	 * 
	 * @param grobj the grobj
	 */
	public void removeServiceGraphic(GrObj grobj);
	
	/**
	 * Sets the user b.
	 * 
	 * @param ux0 the new user b
	 * @param ux1 the ux1
	 * @param uy0 the uy0
	 * @param uy1 the uy1
	 */
	public void setUserCoord(double ux0, double ux1, double uy0, double uy1);

	/**
	 * Sets the x user b.
	 * 
	 * @param xMin the x min
	 * @param xMax the x max
	 */
	public void setXUserCoord(double xMin, double xMax);

	/**
	 * Sets the y user b.
	 * 
	 * @param yMin the y min
	 * @param yMax the y max
	 */
	public void setYUserCoord(double yMin, double yMax);

	/**
	 * Release resources.
	 */
	public void releaseResources();

	/**
	 * Sets the active.
	 * 
	 * @param activation the new active
	 */
	public void setActive(boolean activation);

	/**
	 * Gets the user bounds.
	 * 
	 * @return the user bounds
	 */
	public RectangularArea getUserBounds();
	
	/**
	 * Gets the coord context.
	 * 
	 * @return the coord context
	 */
	public CoordContext getCoordContext();
	
	/**
	 * Gets the coord context node.
	 * 
	 * @return the coord context node
	 */
	public IValueNode <CoordContext> getCoordContextNode();
	
	/**
	 * Direct rotate.
	 */
	public void directRotate();
	
	/**
	 * Reverse rotate.
	 */
	public void reverseRotate();
	
	/**
	 * X mirror.
	 */
	public void xMirror();
	
	/**
	 * Y mirror.
	 */
	public void yMirror();

	/**
	 * Sets the normalization transform.
	 * 
	 * @param transform the new normalization transform
	 */
	public void setNormalizationTransform(AffineTransform transform);
	
	/**
	 * Returns the transform set by setNormalizationTransform.
	 */
	public AffineTransform getNormalizationTransform();

	/**
	 * Gets the table couleur node.
	 * 
	 * @return the table couleur node
	 */
	public IRampColorMapNode getTableCouleurNode();

	// Graphic agent
	/**
	 * Mouse clicked.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseClicked(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse entered.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseEntered(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse exited.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseExited(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse pressed.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mousePressed(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse released.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseReleased(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse dragged.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseDragged(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse moved.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseMoved(MouseEvent evt, CoordContext coord);

	/**
	 * Mouse wheeled.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void mouseWheeled(MouseWheelEvent evt, CoordContext coord);

	/**
	 * Key pressed.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	void keyPressed(KeyEvent evt, CoordContext coord);

	/**
	 * Key released.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	void keyReleased(KeyEvent evt, CoordContext coord);

	/**
	 * Key typed.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	void keyTyped(KeyEvent evt, CoordContext coord);

	/**
	 * Drag gesture recognized.
	 * 
	 * @param evt the evt
	 * @param coord the coord
	 */
	public void dragGestureRecognized(DragGestureEvent evt,CoordContext coord);

	/**
	 * The zoom manager supplies the layout manager that computes the coordinate context.
	 */
	public void setZoomManager(IROValueNode <? extends ILayoutManager> zoomManager);
	
	public boolean isMapped();

	public void setMarginDims(CoordContext.MarginDimension marginDims);
	
	/**
	 * Computes a coordinate context for the given screen size rather than the current one.
	 */
	public CoordContext getCoordContext(IntDimension screenDims);
	
	public ICapture getCapture(CoordContext valuedcoord);
	
	public void setPreferredSize(Dimension dimension);

	public Dimension getSize();

	public Component getComponent();

	public void addPropertyChangeListener(PropertyChangeListener l);

	public void removePropertyChangeListener(PropertyChangeListener l);

	/**
	 * Gets the current group.
	 * 
	 * @return the current group
	 */
	public CvViewGroup getCurrentGroup();

	/**
	 * Sets the current group.
	 * 
	 * @param group the new current group
	 */
	public void setCurrentGroup(CvViewGroup group);

	/**
	 * Sets the no current group.
	 */
	public void setNoCurrentGroup();

	/**
	 * Gets the current gr objs.
	 * 
	 * @return the current gr objs
	 */
	public List <GrObj> getCurrentGrObjs();

	/**
	 * Sets the current gr objs.
	 * 
	 * @param items the new current gr objs
	 */
	public void setCurrentGrObjs(List <GrObj> items);

	/**
	 * Sets the no current gr objs.
	 */
	public void setNoCurrentGrObjs();

	/** Mouse position in the view's coordinates, null when the mouse is outside (as JComponent). */
	public Point getMousePosition();

	public void setCursor(Cursor cursor);

	public FontMetrics getFontMetrics(Font font);
}
