/*
 * Draws a small toggle button that previews a layout as a rounded frame holding the cells of a
 * table built from a layout type. At each paint, it renders an offscreen ARGB image of the
 * selected or unselected look and draws that image over the button. Per-cell fill colours kept in
 * a map, keyed by cell index, override the default cell background. Resize events call reset,
 * which queues the clearing of both image fields. The UI delegate and border are fixed in the
 * constructor, and the public setters for them throw.
 */
package fr.pelnenia.impact.gui.reglages.layouts.component;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;

import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.util.layouts.LayoutRange;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.Table;
import fr.pelnenia.impact.util.threads.ThreadTools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JToggleButton;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * Component class for selectable miniature layout graphical representation
 */
public class LayoutPreview extends JToggleButton
														implements ComponentListener,IResetable {
	/**
	 * optimize the drawing of the Layout Preview according to the layout support
	 * table geometry and selection mode.
	 *
	 */
	
	
	final int borderUnselectionSize = 1;
	final int borderSelectionSize = 2;
	final int borderCellSize = 3;
	/**
	 * With the values above, the offset is max(2, 1) + 3 = 5 pixels, so the frame border and cell
	 * padding both fit before the first cell.
	 */
	final int originFirstCellOffset = (((borderSelectionSize) > (borderUnselectionSize)) ? (borderSelectionSize) : (borderUnselectionSize)) + borderCellSize;
	final int arcSize = 25;
	
	private boolean selectionEnabled = true;
	
	private BufferedImage unselectedImage;
	private BufferedImage selectedImage;
	private final Table tableSupport;
	private final Map<Integer,Color> mapCellFillColor;
	
	/**
	 * Create a new layout preview object from a layout type, this object define
	 * the nature (shape) of the support.
	 * @param type A valid EnumLayoutConfigurableType
	 */
	public LayoutPreview(EnumLayoutConfigurableType type){
		tableSupport = LayoutUtils.createLayoutTable(type);
		// Calls the super versions directly, because this class's own setUI and setBorderPainted
		// throw.
		super.setUI(new BasicToggleButtonUI());
		super.setBorderPainted(false);
		mapCellFillColor = new HashMap<Integer, Color>();
		// A fully transparent background, together with setOpaque(false), leaves the corners
		// outside the rounded frame unpainted.
		setBackground(new Color(0,0,0,0));
		setOpaque(false);
		addComponentListener(this);
	}

	public boolean getSelectionEnabled(){
		return selectionEnabled;
	}
	
	public void setSelectionEnabled(boolean selectionEnabled){
		this.selectionEnabled = selectionEnabled;
		// Turning selection off also clears any current selection, so paint falls back to the
		// unselected look.
		if (!selectionEnabled){
			setSelected(false);
		}
	}
	
	public void addCellFillColor(int cellIndex,Color fillColor){
		mapCellFillColor.put(cellIndex, fillColor);
	}
	
	public void removeAllCellFillColor(){
		mapCellFillColor.clear();
	}

	private  BufferedImage getUnselectedImage(){
		/*
		 * draw and returns the unselected image
		 */
		unselectedImage = new BufferedImage(getWidth (), getHeight (), BufferedImage.TYPE_INT_ARGB);
		Graphics g = unselectedImage.createGraphics ();
		createPaintCache(g,false);
		return unselectedImage;
	}

	private  BufferedImage getSelectedImage(){
		/*
		 * draw and returns the selected image
		 */
		selectedImage = new BufferedImage(getWidth (), getHeight (), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = selectedImage.createGraphics ();
		createPaintCache(g2d,true);
		return selectedImage;
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// When selection is disabled, the unselected image is drawn even if the button is pressed
		// or selected.
		if (selectionEnabled && ((getModel().isArmed()) || (getModel().isSelected()))){
			g.drawImage(getSelectedImage(),0,0,null);
		}else{
			g.drawImage(getUnselectedImage(),0,0,null);
		}
	};
	
	@Override
	public void setBorderPainted(boolean b) {
		// Always throws, so any caller outside the constructor's super call fails.
		throw new RuntimeException("Border can not be setted !");
	}
	
	@Override
	public void setUI(ButtonUI ui) {
		throw new RuntimeException("BorderUI can not be setted !");
	}
	
	/**
	 * Left empty so that look-and-feel updates keep the BasicToggleButtonUI installed in the
	 * constructor.
	 */
	@Override
	public void updateUI() {
	}
	
	private void createPaintCache(Graphics g,boolean selected){
		// Assumes at least one row and one column. For example, a height of 100 with 2 rows gives
		// (100 - 10) / 2 = 45 pixels per cell.
		int cellHeight = (getHeight()-(2*originFirstCellOffset))/ tableSupport.getRowCount();
		int cellWidth = (getWidth()-(2*originFirstCellOffset))/tableSupport.getColCount();
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		// first draw support border
		if (selected){
			g2d.setPaint(ColorResourceManager.getSingleton().getColor(ColorResources.ImagePanel.Selected.BORDER));
			Shape pOut = new RoundRectangle2D.Double(0,0,getWidth(),getHeight(),arcSize,arcSize);
			g2d.fill(pOut);
			g2d.setPaint(ColorResourceManager.getSingleton().getColor(ColorResources.ImagePanel.Unselected.BACKGROUND));
			// In the selected look, a 2-pixel inset leaves a 2-pixel selection border, compared
			// with 1 pixel in the unselected branch.
			Shape pIn = new RoundRectangle2D.Double(2,2,getWidth() - 2*2,getHeight() - 2*2,arcSize,arcSize);
			g2d.fill(pIn);
		}else{
			g2d.setPaint(ColorResourceManager.getSingleton().getColor(ColorResources.ImagePanel.Unselected.BORDER));
			Shape pOut = new RoundRectangle2D.Double(0,0,getWidth(),getHeight(),arcSize,arcSize);
			g2d.fill(pOut);
			g2d.setPaint(Color.WHITE);
			Shape pIn = new RoundRectangle2D.Double(1,1,getWidth() - 2*1,getHeight() - 2*1,arcSize,arcSize);
			g2d.fill(pIn);
		}
		// second draw all layout Cells
		int cellCount = tableSupport.getCellCount();
		for(int idx = 0 ; idx < cellCount ; idx++){
			LayoutRange r = tableSupport.getCellAt(idx);
			int xOffset = 0;
			int yOffset = 0;
			// Cells on the left or top edge start a further 2 * 5 = 10 pixels in and shrink by the
			// same amount.
			if(r.isLeft()){
				xOffset = 2*originFirstCellOffset;
			}
			if(r.isTop()){
				yOffset = 2*originFirstCellOffset;
			}
			if(mapCellFillColor.containsKey(idx)){
				g2d.setPaint(mapCellFillColor.get(idx));
			}else{
				g2d.setPaint(ColorResourceManager.getSingleton().getColor(ColorResources.ImagePanel.Unselected.BACKGROUND));
			}
			// For example, with cellWidth 45, a left cell at column 0 starts at 10 + 1 = 11 and is
			// 45 - 2 - 10 + 1 = 34 wide. A non-left cell at column 1 starts at 46 and is 44 wide.
			g2d.fillRect(xOffset + 1 + r.getX()*cellWidth, yOffset + 1 + r.getY()*cellHeight, 
					r.getWidth()*cellWidth-2-xOffset+1, r.getHeight()*cellHeight-2-yOffset+1);
		}
		g2d.dispose();
	}

	public final Table getLayoutTableSupport() {
		return tableSupport;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		reset();
	}

	@Override
	public void componentMoved(ComponentEvent e) {
	}

	@Override
	public void componentShown(ComponentEvent e) {
	}

	@Override
	public void componentHidden(ComponentEvent e) {
	}

	@Override
	public void reset() {
		// Clearing the cached images is deferred through ThreadTools rather than done inside the
		// resize callback.
		ThreadTools.invokeLater(new Runnable() {
			@Override
			public void run() {
				internalReset();
			}
		} );

	}
	
	private void internalReset(){
		selectedImage = null;
		unselectedImage = null;
	}

}
