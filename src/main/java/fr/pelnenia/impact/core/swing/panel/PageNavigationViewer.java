/*
 * Draws a horizontal strip of small bars, one per component of a listened container, with a run of
 * consecutive bars highlighted and framed. A container listener keeps the bar count and the start
 * of the run in step as components are added and removed. The strip is drawn once into
 * navigationImage and then copied, centred, on each paint. Every change to the count, the run
 * start or the bounds clears that image, so the next paint rebuilds it. The activate methods and
 * setFirstElementActive move the run only when the new start passes the range check.
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class PageNavigationViewer extends JComponent{

	
	private static final int navigationElementHeight				= 4;
	private static final int navigationElementWidth					= 11;
	private static final int spaceBetweenNavigationElement			= 3;
	private static final Color navigationColorElement				= new Color( 59, 76, 80);
	private static final Color navigationSelectionBorderColor		= new Color( 167, 169, 170);
	private static final Color activeElementColor					= new Color( 242, 157, 37);
	private static final int strokeSize								= 1;
	
	private int firstNavigationElementActive = 0;
	/**
	 * -1 means no run size has been set: no bar is highlighted, no frame is drawn, and the move
	 * methods do nothing, since each needs a size above zero.
	 */
	private int nbNavigationElementsActive = -1;
	private int nbNavigationElements = 0;
	private BufferedImage navigationImage = null;
	private Container containerListened = null;
	
	
	public PageNavigationViewer ()
	{
		super();
		setSize( 0, 0);
		nbNavigationElements = 0;
	}
	

	public void setDisplayableElements( int nb)
	{
		nbNavigationElementsActive = nb;
	}
	
	public void setContainerListened( Container container)
	{
		containerListened = container;
		// The count is still 0 here, so components already in the container are not counted; only
		// later add and remove events change it. Each call attaches one more listener.
		containerListened.addContainerListener( new ListenerContainer() );
	}
	
	private class ListenerContainer implements ContainerListener
	{
		@Override
		public void componentAdded(ContainerEvent e) {
			++nbNavigationElements;
			navigationImage = null;
			repaint();
		}
		
		@Override
		public void componentRemoved(ContainerEvent e) {
			--nbNavigationElements;
			navigationImage = null;
			
			// Pulls the run back so it ends on the last bar, never below 0: with 4 bars left, a
			// run of 3 that started at 2 moves to start at 1.
			if( nbNavigationElements - firstNavigationElementActive < nbNavigationElementsActive)
			{
				firstNavigationElementActive = nbNavigationElements - nbNavigationElementsActive;
				firstNavigationElementActive = firstNavigationElementActive > 0 ? firstNavigationElementActive : 0;
			}
			
			repaint();
		}
	}
	
	private Dimension getImageDimensions(){
		// Width is n bars of 11, plus n+1 gaps of 3, plus both stroke edges; for 4 bars that is 44
		// + 15 + 2 = 61 pixels. Height is the bar height plus 8, which gives 12.
		return new Dimension( (nbNavigationElements * navigationElementWidth )
							+ ((nbNavigationElements + 1) * spaceBetweenNavigationElement)
							+ (strokeSize * 2),
							navigationElementHeight + 8 );
	}
	
	public final int getFirstNavigationElementActive()
	{
		return firstNavigationElementActive;
	}

	private void initProperties(){
		
	}
	
	/**
	 * Only the start is checked against the bar count, not the end of the run, so a start of n-1
	 * passes even when the run is wider than one bar.
	 */
	private boolean controlActiveElementsSettings( int firstElement, int nbElements){
		
		boolean existActiveElements = firstElement >= 0
								  	  && nbElements > 0;
		
		boolean areElementsValid = true;
		if( existActiveElements )
		{
			areElementsValid &= firstElement 
								< nbNavigationElements;
		}
		return existActiveElements
			   && areElementsValid;
	}
	
	private boolean isSizeValid(){
		return getWidth() > 0 && getHeight() > 0;
	}
	
	private boolean controlPaintingConditions(){
			
		if( !isSizeValid() )
		{
			// Failed checks are reported on standard error and the paint is skipped, so the
			// component stays blank.
			System.err.println( "The " + getClass().getName() + " cannot be painted because the size is incorrect");
			return false;
		}
		if( nbNavigationElements <= 0)
		{
			System.err.println( "There are no navigation elements to draw");
			return false;
		}
		
		return true;
	}
	
	@Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        
        // Drops the cached image so the next paint rebuilds it.
        navigationImage = null;
    }
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension( (nbNavigationElements * navigationElementWidth )
							+ ((nbNavigationElements + 1) * spaceBetweenNavigationElement )
							+ (strokeSize * 2),
							12 );
	}
	
	private boolean updateSize(){
		return isParentSizeValid();
	}
	
	private boolean isParentSizeValid(){
		return	getParent() != null
				&& getParent().getWidth() > 0
				&& getParent().getHeight() > 0;
	}
	
	@Override
	protected void paintComponent( Graphics g)
	{
		initProperties();
		
		// updateSize only checks that the parent exists and has a positive size; it changes
		// nothing.
		if(	controlPaintingConditions()
			&& updateSize())
		{
			if( navigationImage == null)
				initImage();
			
			Graphics2D gNavigation = (Graphics2D) g.create();
			// Centres the image horizontally against the top edge.
			gNavigation.drawImage(	navigationImage,
									(getWidth() / 2) - (navigationImage.getWidth()/ 2),
									0,
									null);
			gNavigation.dispose();
		}
	}
	
	public void activateNextState(){
		
		if( controlActiveElementsSettings( firstNavigationElementActive + 1, nbNavigationElementsActive))
		{
			++firstNavigationElementActive;
			
			navigationImage = null;
			
			repaint();
		}
	}
	
    public void setFirstElementActive( int element){
    	
    	if( controlActiveElementsSettings( element, nbNavigationElementsActive))
    	{
    		firstNavigationElementActive = element;
			
			navigationImage = null;
			
			repaint();
    	}
    }
	
	public void activatePreviousState(){

		if( controlActiveElementsSettings( firstNavigationElementActive - 1, nbNavigationElementsActive))
		{
			--firstNavigationElementActive;
			
			navigationImage = null;
			
			repaint();
		}
	}

	private void initImage(){
		navigationImage = new BufferedImage( getImageDimensions().width, getImageDimensions().height, BufferedImage.TYPE_INT_ARGB);
		
		Graphics gNavigation = navigationImage.createGraphics();
		
		drawNavigationElements( gNavigation);
		drawRectangleSelection( gNavigation);
		
		gNavigation.dispose();
	}
	
	private void drawNavigationElements( Graphics g){
		for( int i = 0; i < nbNavigationElements; ++i)
		{
			
			g.setColor( navigationColorElement);
			
			// Bar i is highlighted when first <= i <= first + size - 1; with a size of -1 this
			// range is empty.
			if( i >= firstNavigationElementActive
				&& i <= firstNavigationElementActive + nbNavigationElementsActive - 1)
	       	{
	       		g.setColor( activeElementColor);
        	}
	       			
			drawNavigationElement(	g,
									3 + strokeSize + i * (navigationElementWidth + spaceBetweenNavigationElement),
									navigationElementHeight);
		}
	}
	
	private void drawNavigationElement( Graphics g, int x, int y)
	{
		g.fillRect( x, y, navigationElementWidth, navigationElementHeight);
	}

	private boolean areNavigationElementsActive(){
		return 	firstNavigationElementActive >= 0
				&& nbNavigationElements >= 0
				&& nbNavigationElementsActive > 0;
	}
	
	private Dimension getRectangleSelectionDimension(){
		// For a run of 3 this gives a width of 33 + 12 - 1 = 44 and a height of 4 + 6 - 1 = 9, so
		// the frame spans y 1 to 10 around bars at y 4 to 8.
		return new Dimension(
				   nbNavigationElementsActive * navigationElementWidth
				   + (nbNavigationElementsActive + 1) * spaceBetweenNavigationElement - 1,
				   navigationElementHeight + spaceBetweenNavigationElement * 2 - 1);
	}
	
	private void drawRectangleSelection( Graphics g){

		if( areNavigationElementsActive() )
		{
			Graphics2D g2d = (Graphics2D) g;
			Stroke oldStroke = g2d.getStroke();
			
			final Dimension size = getRectangleSelectionDimension();
			
			g2d.setColor( navigationSelectionBorderColor);
			
			g2d.setStroke( new BasicStroke( strokeSize));
			
			// With a run start of 0 the frame lines sit at x 1 and 45, while bars 0 to 2 cover x 4
			// to 42.
			g2d.drawRect( firstNavigationElementActive * (navigationElementWidth + spaceBetweenNavigationElement) + strokeSize ,
						  1 ,
						  size.width ,
						  size.height);
			
			g2d.setStroke( oldStroke);
		}
	}
}
