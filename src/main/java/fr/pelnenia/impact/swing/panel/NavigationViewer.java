package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.application.GekkoUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * 
 *         Define a basic JComponent we use to build a navigation viewer.
 */
@SuppressWarnings("serial")
class NavigationViewer extends JComponent {
    private static final int navigationElementHeight = 4;
    private static final int navigationElementWidth = 11;
    private static final int spaceBetweenNavigationElement = 3;
    private static final Color navigationColorElement = new Color(59, 76, 80);
    private static final Color navigationSelectionBorderColor = new Color(167, 169, 170);
    private static final Color activeElementColor = new Color(242, 157, 37);
    private static final int strokeSize = 1;

    private int firstNavigationElementActive = 0;
    private int nbNavigationElementsActive = -1;
    private int nbNavigationElements = 0;

    private BufferedImage navigationImage = null;
    private Container containerListened = null;

    private boolean initProperties = false;

    public NavigationViewer() {
	this.setSize(0, 0);
	this.nbNavigationElements = 0;
    }

    public void setContainerListened(Container container) {
	this.containerListened = container;
    }

    private Dimension getImageDimensions() {
	// Each element takes its width plus one gap, with one extra gap and 2 pixels of border. For 5
	// elements: 5*11 + 6*3 + 2 = 75 wide, 4 + 6 + 2 = 12 high.
	return new Dimension(this.nbNavigationElements * navigationElementWidth + (this.nbNavigationElements + 1) * spaceBetweenNavigationElement + 2,
			     navigationElementHeight + (2 * spaceBetweenNavigationElement) + 2);
    }

    private void initProperties() {
	// Runs once, on the first paint where the container has children; later changes to the
	// container's children are not picked up.
	if (this.containerListened != null && this.containerListened.getComponentCount() > 0 && this.initProperties == false) {
	    this.nbNavigationElements = this.containerListened.getComponentCount();
	    int widthT = 0;
	    int nbElementsDisplayable = 0;
	    for (int i = 0; i < this.containerListened.getComponentCount(); i++) {
		Component comp = this.containerListened.getComponent(i);
		Dimension size = comp.getSize();
		widthT += size.width;
		// Counts how many leading children fit in 103% of the frame width; the first one that does
		// not fit ends the count.
		if (widthT < GekkoUtil.getFrame().getFrameSize().width * 1.03) {
		    nbElementsDisplayable++;
		}
		else {
		    break;
		}
	    }
	    this.initProperties = true;
	    this.nbNavigationElementsActive = nbElementsDisplayable;
	}
    }

    /**
     * 
     * @param firstElement
     *            The index of the first active element.
     * @param nbElements
     *            The number of active elements.
     * @return True if the settings of the active elements are valid, false otherwise.
     */
    private boolean controlActiveElementsSettings(int firstElement, int nbElements) {
	// A negative start or a non-positive count makes the range invalid, which is how moving before
	// the first element is refused.
	boolean existActiveElements = (firstElement >= 0 && nbElements > 0);
	boolean areElementsValid = true;
	if (existActiveElements) {
	    areElementsValid &= firstElement < this.nbNavigationElements;
	    // The last active index must stay inside the list, so moving next stops once the window
	    // reaches the end.
	    areElementsValid &= firstElement + (nbElements - 1) < this.nbNavigationElements;
	}

	return existActiveElements && areElementsValid;
    }

    /**
     * 
     * @return True if the size of the component is valid, false otherwise.
     */
    private boolean isSizeValid() {
	return this.getWidth() > 0 && this.getHeight() > 0;
    }

    /**
     * 
     * @return True if all conditions are verified for painting the viewer, false otherwise.
     */
    private boolean controlPaintingConditions() {
	if (this.isSizeValid() == false) {
	    System.err.println("The " + this.getClass().getName() + " cannot be painted because the size is incorrect");
	    return false;
	}

	if (this.nbNavigationElements <= 0) {
	    System.err.println("There are no navigation elements to draw");
	    return false;
	}

	return true;
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
	super.setBounds(x, y, w, h);
	this.navigationImage = null;
    }

    /**
     * Update the size of the viewer so that it fits with the size of his parent.
     * 
     * @return True if the component can be painted.
     */
    private boolean updateSize() {
	// The viewer is resized to fill its parent only while the image is missing; a cached image
	// means painting goes ahead without a size check.
	if (this.isParentSizeValid() && this.navigationImage == null) {
	    // We update the size of the viewer if its size is different of the size of the container we want to listen.
	    this.setSize(this.getParent().getSize());
	}
	else if (this.navigationImage != null) {
	    return true;
	}

	return this.isParentSizeValid();
    }

    /**
     * 
     * @return True if the size of the parent is valid, false otherwise.
     */
    private boolean isParentSizeValid() {
	return this.getParent() != null && this.getParent().getWidth() > 0 && this.getParent().getHeight() > 0;
    }

    @Override
    protected void paintComponent(Graphics g) {
	this.initProperties();

	if (this.controlPaintingConditions() && this.updateSize()) {
	    // Initialize the image only when the component is painted the first time.
	    if (this.navigationImage == null) {
		this.initImage();
	    }

	    Graphics2D gNavigation = (Graphics2D) g.create();
	    // The image is centred horizontally and placed at a fixed 18 pixels from the top.
	    gNavigation.drawImage(this.navigationImage, this.getWidth() / 2 - navigationImage.getWidth() / 2, 18, null);
	    gNavigation.dispose();
	}
    }

    public void activateNextState() {
	// Both navigation methods move the window by one element and keep its length; the image is
	// dropped so the highlight is redrawn.
	if (this.controlActiveElementsSettings(this.firstNavigationElementActive + 1, this.nbNavigationElementsActive)) {
	    this.firstNavigationElementActive++;
	    this.navigationImage = null;
	    this.repaint();
	}
    }

    public void activatePreviousState() {
	if (this.controlActiveElementsSettings(this.firstNavigationElementActive - 1, this.nbNavigationElementsActive)) {
	    this.firstNavigationElementActive--;
	    this.navigationImage = null;
	    this.repaint();
	}
    }

    private void initImage() {
	this.navigationImage = new BufferedImage(this.getImageDimensions().width, this.getImageDimensions().height, BufferedImage.TYPE_INT_ARGB);
	Graphics gNavigation = this.navigationImage.createGraphics();

	this.drawNavigationElements(gNavigation);
	this.drawRectangleSelection(gNavigation);

	gNavigation.dispose();
    }

    /**
     * Draw the navigation elements, that are colored rectangles.
     */
    private void drawNavigationElements(Graphics g) {
	for (int i = 0; i < this.nbNavigationElements; i++) {
	    g.setColor(NavigationViewer.navigationColorElement);
	    // Elements from the first active index through first + count - 1 get the active colour.
	    if (i >= this.firstNavigationElementActive && i <= this.firstNavigationElementActive + this.nbNavigationElementsActive - 1) {
		g.setColor(NavigationViewer.activeElementColor);
	    }
	    this.drawNavigationElement(g, i * (spaceBetweenNavigationElement + navigationElementWidth) + spaceBetweenNavigationElement + strokeSize, spaceBetweenNavigationElement + strokeSize);
	}
    }

    /**
     * Draw a single navigation element, that is a colored rectangle.
     * 
     * @param g
     *            The Graphics instance on which the component draws itself.
     */
    private void drawNavigationElement(Graphics g, int x, int y) {
	g.fillRect(x, y, navigationElementWidth, navigationElementHeight);
    }

    /**
     * 
     * @return True if the number of navigation elements active is strictly positive, false otherwise.
     */
    private boolean areNavigationElementsActive() {
	return this.firstNavigationElementActive >= 0 && this.nbNavigationElements >= 0 && this.nbNavigationElementsActive > 0;
    }

    /**
     * The rectangle selection which encompass the active navigation elements.
     * 
     * @return The dimension of the selection rectangle.
     */
    private Dimension getRectangleSelectionDimension() {
	// Spans the active elements plus their gaps, less the stroke width. For 3 active elements:
	// 3*11 + 4*3 - 1 = 44 wide, 6 + 4 - 1 = 9 high.
	return new Dimension(this.nbNavigationElementsActive * navigationElementWidth + (this.nbNavigationElementsActive + 1) * spaceBetweenNavigationElement - strokeSize,
			     (2 * spaceBetweenNavigationElement) + navigationElementHeight - strokeSize);
    }

    /**
     * Draw the rectangle selection who highlights the active navigation elements to draw.
     * 
     * @param g
     *            The Graphics object used to draw the selection rectangle.
     */
    private void drawRectangleSelection(Graphics g) {
	if (this.areNavigationElementsActive()) {
	    Graphics2D g2d = (Graphics2D) g;

	    Stroke oldStroke = g2d.getStroke();

	    Dimension size = this.getRectangleSelectionDimension();
	    g2d.setColor(NavigationViewer.navigationSelectionBorderColor);
	    g2d.setStroke(new BasicStroke(strokeSize));
	    g2d.drawRect(this.firstNavigationElementActive * (spaceBetweenNavigationElement + navigationElementWidth) + strokeSize, strokeSize, size.width, size.height);

	    g2d.setStroke(oldStroke);
	}
    }
}
