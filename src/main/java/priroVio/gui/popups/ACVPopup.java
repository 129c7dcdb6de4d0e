/*
 * Builds a movable popup panel that sits on top of the main frame, with a title ribbon, a central
 * panel and an optional button ribbon holding Cancel and OK, stacked in rows sized from the popup
 * height. The popup is placed by centering its preferred size on a shared center point. That point
 * starts at the middle of the frame's content pane, is shifted by drags on the title area and is
 * clamped back inside the parent when the mouse is released. While a drag is in progress,
 * paintComponents draws a snapshot image instead of the live children. When an OK command topic is
 * given, clicking OK publishes commandGuiData on that topic, and the popup's own subscriber on the
 * same topic removes the popup from the frame.
 */
package priroVio.gui.popups;

import priroVio.gui.bases.IGui;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.list.IListResourceManager;
import priroVio.gui.list.ListResourceManager;
import priroVio.gui.panels.assistants.CVPanelWithRibbon;
import priroVio.gui.ribbons.ACVRibbon;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.IFrameImpact;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

public class ACVPopup extends CVPanelWithRibbon
{
    public static int pdfWidth = GeneralInfo.WIDTH;
    protected BufferedImage copyImageForMove;
    protected boolean movePopup;
    protected JFrame frameParent;
    protected int popupWidth = (Integer)PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.Width);
    protected int popupHeight;
    protected boolean withTitleBar = true;
    protected Insets popupInsets;
    private boolean withoutFourthRibbon = false;
    /**
     * Sent as the event data each time OK is clicked; it is read at click time, so it can be set
     * after construction.
     */
    public Object commandGuiData;
    private INode<Boolean> allowMovePopupNode;
    protected MouseAdapter popupMoveListener;

    /**
     * @param title the title of the popup
     * @param height the height of the popup
     */
    public ACVPopup(final ILocalizedString title, final int height)
    {
    	// Passes width 0, so the configured popup width is used.
    	this(title, 0, height);
    }
    
    /**
     * @param title the title of the popup
     * @param width the width of the popup, if width is 0, the value of configuration is applied
     * @param height the height of the popup
     */
    public ACVPopup(final ILocalizedString title, final int width, final int height)
    {
    	// No OK command, Cancel shown and the button ribbon kept; this path never touches
    	// withTitleBar, so the title row is present.
    	this(null, title, width, height, true, false);
    }

    /**
     * @param title the title of the popup
     * @param height the height of the popup
     * @param titleBarEnabled true if displayed title bar false otherwise
     */
    public ACVPopup(final ILocalizedString title, final int height, final boolean titleBarEnabled)    
    {
		// Width 0 selects the configured width; the button ribbon is kept and Cancel is shown.
		this(null, title, IGui.EAlignment.LEFT, 0, height, true, titleBarEnabled, false);
    }
    
    /**
     * @param title the title of the popup
     * @param width the width of the popup
     * @param height the height of the popup
     * @param displayBtnCancel false if do not display button Cancel otherwise true
     * @param titleBarEnabled true if displayed title bar false otherwise
     */
    public ACVPopup(final ILocalizedString title, final int width, final int height, final boolean displayBtnCancel, final boolean titleBarEnabled)
    {
		this(null, title, IGui.EAlignment.LEFT, width, height, displayBtnCancel, titleBarEnabled, false);
    }
    
    /**
     * Order matters here: the size fields and the button ribbon must be ready before
     * initComponents, which reads popupWidth, popupHeight, withTitleBar and withoutFourthRibbon to
     * build the rows; a width of 0 falls back to the configured popup width.
     */
    public ACVPopup(final String commandGuiOK, final ILocalizedString title, final int width, final int height, final boolean displayBtnCancel, final boolean withoutFourthRibbon)
    {
    	super(title, IGui.EAlignment.LEFT, getTitlePanelHeight());
        
        // set constructor attribute
        
        this.popupWidth = (width != 0) ? width : (Integer)getPopupResourceManager().getPropertyValue(IPopupResourceManager.PopupProperty.Width);
        this.popupHeight = height;
        this.withoutFourthRibbon = withoutFourthRibbon;
        if(!withoutFourthRibbon)
        {
        	// Fills the fourth ribbon before initComponents adds it as the bottom row.
        	initFourthRibbon();
        }
        
        // init component
        
        initComponents();
        this.frameParent = getFrameParent();
        this.movePopup = false;
        // refreshPopupLocation centers this preferred size, so it must be set before the first
        // placement below.
        setPreferredSize(new Dimension(this.popupWidth, this.popupHeight));
        getBtnCancel().setVisible(displayBtnCancel);
        
        // init button action
        
        if(commandGuiOK != null && ! commandGuiOK.isEmpty())
        {
        	// Reached only for a non-null, non-empty topic; an empty string is treated like null
        	// and wires nothing.
        	this.addBtnOkActionListener(commandGuiOK);
        }

        // listener of move popup node
        getAllowMovePopupNode().addPropertyChangeListener("value", changeListener);
        // changeListener already exists because field initializers run right after super returns;
        // calling it once with null installs the move handler now instead of waiting for the
        // node's first value change.
        changeListener.propertyChange(null);

        // First placement on the content pane's middle; frameImpactNode is assigned only after
        // this, and the overridden getFrameImpact reads that node, so nothing earlier in
        // construction may call it.
        refreshPopupLocation();
        // bind frameImpact node
        this.frameImpactNode = NodeFactory.getInstance().createExternalNode(super.getFrameImpact());
    }
    
	/**
	 * Casts the application frame to FrameImpact; a frame of any other type fails with
	 * ClassCastException.
	 */
	public JFrame getFrameParent()
    {
		return (FrameImpact) GekkoUtil.getFrame();
    }

	/**
	 * Same sequence as the other full constructor, plus a chosen title alignment and an explicit
	 * title-bar flag.
	 */
	public ACVPopup(final String commandGuiOK, final ILocalizedString title, final IGui.EAlignment alignment, final int width, final int height, final boolean displayBtnCancel, final boolean titleBarEnabled, final boolean withoutFourthRibbon)
    {
    	super(title, alignment, getTitlePanelHeight());
		
    	// set constructor attribute
    	
    	this.popupWidth = (width != 0) ? width : (Integer)getPopupResourceManager().getPropertyValue(IPopupResourceManager.PopupProperty.Width);
    	this.popupHeight = height;
    	this.withoutFourthRibbon = withoutFourthRibbon;
    	if(!withoutFourthRibbon)
    	{
    		initFourthRibbon();
    	}
    	// Must come before initComponents: the flag picks the layout with or without the title
    	// row, and changing it later does not rebuild the rows.
    	setTitleBarEnabled(titleBarEnabled);
    	
    	// init component
    	
        initComponents();
        this.frameParent = (FrameImpact) GekkoUtil.getFrame();
        this.movePopup = false;
        setPreferredSize(new Dimension(this.popupWidth, this.popupHeight));
        getBtnCancel().setVisible(displayBtnCancel);
        
        // init button action
        
        if(commandGuiOK != null && ! commandGuiOK.isEmpty())
        {
        	this.addBtnOkActionListener(commandGuiOK);
        }

        // listener of move popup node
        getAllowMovePopupNode().addPropertyChangeListener("value", changeListener);
        changeListener.propertyChange(null);

        refreshPopupLocation();
        // bind frameImpact node
        frameImpactNode = NodeFactory.getInstance().createExternalNode(super.getFrameImpact());
    }

    
    /**
	 * @return The node of {@link Boolean} which indicates if user can allow to move popup.
	 */
    public INode<Boolean> getAllowMovePopupNode()
    {
        // Created lazily with true, so moving is allowed until the node is set to false;
        // mouseDragged reads the value on every drag event, so a change applies to the next one.
        if (this.allowMovePopupNode == null)
        {
            this.allowMovePopupNode = NodeFactory.getInstance().createExternalNode(true);
        }
        return this.allowMovePopupNode;
    }
    
    protected MouseAdapter getPopupMoveListener()
    {
        // One instance serves as both mouse and motion listener, so press and drag share the same
        // stored state.
        if (popupMoveListener == null)
        {
            popupMoveListener = new PopupMoveListener();
        }
        return popupMoveListener;
    }

    /**
     * A press inside the title area stores the screen position and the current center, each drag
     * moves the center by the screen offset since that press and re-places the popup, and release
     * stops snapshot painting and clamps the popup into its parent.
     */
    private class PopupMoveListener extends MouseAdapter
    {
        /**
         * Screen position of the accepted press; null when the press fell outside the title area,
         * which leaves the center unmoved on drag.
         */
        private Point previousMousePoint;
        /**
         * Center at press time, so each drag applies the total offset to a fixed origin instead of
         * adding up small steps.
         */
        private final Point record = new Point();

        @Override
        public void mouseDragged(final MouseEvent e)
        {
        	if(!getAllowMovePopupNode().getValue())
        	{
        		return;
        	}
        	if (previousMousePoint != null)
            {
                final Point pScreen = e.getLocationOnScreen();
                // Example: center (400,300) at press, press at screen (500,100), drag to (530,120)
                // gives center (430,320).
                getCenterPopup().setLocation(record.x + (pScreen.x - previousMousePoint.x), record.y + (pScreen.y - previousMousePoint.y));
            }
            // Runs even when no press was accepted; then it only re-applies the current center.
            refreshPopupLocation();
        }
        

        @Override
        public void mousePressed(final MouseEvent e)
        {
            //Compute the panel title bounds.
            final Rectangle paneBounds = new Rectangle(getLocationOnScreen().x, getLocationOnScreen().y, getPanelTitle().getWidth(), getPanelTitle().getHeight());

            //If mouse is outside of the panel title bounds, mouse pressed event doesn't have any effect.
            if (!paneBounds.contains(e.getLocationOnScreen()))
            {
                // Clears any earlier press so that later drag events leave the center untouched.
                previousMousePoint = null;
                return;
            }
            previousMousePoint = e.getLocationOnScreen();
            record.setLocation(getCenterPopup().getX(), getCenterPopup().getY());
            // Dropping the old snapshot and setting the move flag before the repaint makes
            // paintComponents show a fresh image of the current contents.
            copyImageForMove = null;
            movePopup = true;

            //copyImage for show the image
            initCopyImageForMove();
            // force repaint
            repaint();
        }

        
        @Override
        public void mouseReleased(final MouseEvent e)
        {
        	// Runs for every release, even after a press outside the title area, so the clamp
        	// always follows.
        	movePopup = false;
        	updatePosition();
        }
    }

    
    //Check the frame bounds. We don't want to allow the frame to be located in an invalid state.
    protected void updatePosition()
    {
    	// Clamps this panel's bounds against the parent's bounds; the right and bottom rules run
    	// after the left and top ones, so they win when the popup is larger than the parent.
    	// Example: parent (0,0,1000,800), popup (900,-20,300,200) gives x 700 and y 0, bounds
    	// (700,0,300,200) and center (850,100).
    	boolean changed = false;
    	//Check this frame is shown.
    	if (!isShowing() || getParent() == null)
    	{
    		// Skipped while hidden or detached, since then there are no parent bounds to clamp to.
    		return;
    	}
    	final Rectangle frameRect = getParent().getBounds();
    	final Rectangle rect = this.getBounds();
    	int x = rect.x;
    	int y = rect.y;
    	//location X constraint.
    	if (rect.x < frameRect.x)
    	{
    		x = frameRect.x;
    		changed = true;
    	}
    	if (rect.x + rect.width > frameRect.width)
    	{
    		x = frameRect.width - rect.width;
    		changed = true;
    	}
    	//location Y constraint.
    	if (rect.y < frameRect.y)
    	{
    		y = frameRect.y;
    		changed = true;
    	}
    	if (rect.y + rect.height > frameRect.height)
    	{
    		y = frameRect.height - rect.height;
    		changed = true;
    	}
    	final Point p = new Point(x, y);
    	//Update location of popup.
    	if (changed)
    	{
    		setBounds(p.x, p.y, rect.width, rect.height);
    		// The shared center is moved too, so the next refreshPopupLocation keeps the clamped
    		// position.
    		getCenterPopup().setLocation(p.x + rect.width / 2, p.y + rect.height / 2);
    	}
    }
    
    
    /**
     * Ignores the event and reinstalls the move handler: it removes every mouse and mouse-motion
     * listener on the panel, including any added elsewhere, then adds the single PopupMoveListener
     * to both lists, so repeated calls never register it twice.
     */
    private final PropertyChangeListener changeListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            final MouseMotionListener[] mouseMotionL = getMouseMotionListeners();
            for (int i = 0; i < mouseMotionL.length; i++)
            {
                removeMouseMotionListener(mouseMotionL[i]);
            }
            final MouseListener[] mouseWheelL = getMouseListeners();
            for (int i = 0; i < mouseWheelL.length; i++)
            {
                removeMouseListener(mouseWheelL[i]);
            }
            addMouseListener(getPopupMoveListener());
            addMouseMotionListener(getPopupMoveListener());
        }
    };

    /**
     * Center of the popup in the parent's coordinates, created lazily and changed in place by the
     * drag, clamp and resize code.
     */
    private Point centerPopup;
    
    public int getPopupHeight()
    {
        return this.popupHeight;
    }

    /**
     * Only stores the height; unlike setPopupWidth it does not call updateSize, and the row
     * heights built by initComponents are not recomputed.
     */
    public void setPopupHeight(final int popupHeight)
    {
        this.popupHeight = popupHeight;
    }

    public void setPopupWidth(final int popupWidth)
    {
        this.popupWidth = popupWidth;
        // Also moves the popup back to the middle of the frame, so any dragged position is lost.
        updateSize();
    }

    public int getPopupWidth()
    {
        return this.popupWidth;
    }

    private static IPopupResourceManager getPopupResourceManager()
    {
        return PopupResourceManager.getSingleton();
    }

    /**
     * Static so that the constructors can pass it to super before the instance is usable.
     */
    protected static int getTitlePanelHeight()
    {
        return ((Integer) getPopupResourceManager().getPropertyValue(IPopupResourceManager.PopupProperty.TitlePanel.Height));
    }

    /**
     * The title bar is the base panel's third ribbon; mousePressed uses its size as the drag area.
     */
    public ACVRibbon getPanelTitle()
    {
        return this.getThirdRibbon();
    }
    
    public void setPopupTitle(ILocalizedString localizedString){
    	this.setPanelTitle(localizedString);
    }
    
    public ACVRibbon getButtonPanel()
    {
        return this.getFourthRibbon();
    }
    
    /**
     * Only stores the flag and revalidates; the rows are chosen once by initComponents, so a later
     * change neither adds nor removes the title row.
     */
    public void setTitleBarEnabled(final boolean withTitleBar)
    {
        this.withTitleBar = withTitleBar;
        this.revalidate();
    }

    public boolean getTitleBarEnabled()
    {
        return this.withTitleBar;
    }

    private void initComponents()
    {
        // Title, central and button rows, where the central row gets whatever is left of
        // popupHeight. Example: popupHeight 400, title 40 and button ribbon 60 give rows 40, 300
        // and 60; without the fourth ribbon its row is 0 and the central row is 360.
        if(this.withTitleBar)
        {
            final int[] cols = { this.popupWidth };
            final int titlePanelHeight = getTitlePanelHeight();
            final int fourthRibbonHeight = this.withoutFourthRibbon ? 0 :getFourthRibbonHeight();
            final int[] rows = { titlePanelHeight, this.popupHeight - titlePanelHeight - fourthRibbonHeight, fourthRibbonHeight };
            final double[] colWeights = { 1.0 };
            final double[] rowWeights = { 1.0, Double.MIN_VALUE, 1.0 };
            this.setLayout(cols, rows, colWeights, rowWeights);

            // insets
            this.setEmptyInsets();

            addComponent(getPanelTitle(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            addComponent(getCentralPanel(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

            // When the ribbon is suppressed its row is still declared with height 0, but nothing
            // is added to it.
            if(!this.withoutFourthRibbon)
            {
            	addComponent(getButtonPanel(), 0, 2, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            }

            int paddingHeight = getPaddingHeight();
            int paddingWidth = getPaddingWidth();
            // Padding is an empty border on the central panel, equal on top and bottom and equal
            // on left and right.
            getCentralPanel().setBorder(new EmptyBorder(paddingHeight, paddingWidth, paddingHeight, paddingWidth));
        }
        else 
        {
            // Central and button rows only; example: popupHeight 400 with a 60 ribbon gives 340
            // and 60.
            final int[] cols = { this.popupWidth };
            final int fourthRibbonHeight = withoutFourthRibbon ? 0 :getFourthRibbonHeight();
        	final int[] rows = { this.popupHeight - fourthRibbonHeight, fourthRibbonHeight };
            final double[] colWeights = { 1.0 };
            final double[] rowWeights = { Double.MIN_VALUE, 1.0 };

            this.setLayout(cols, rows, colWeights, rowWeights);

            // insets
            this.setEmptyInsets();

            addComponent(getCentralPanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

            if(!this.withoutFourthRibbon)
            {
            	addComponent(getButtonPanel(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
            }

            int paddingHeight = getPaddingHeight();
            int paddingWidth = getPaddingWidth();
            getCentralPanel().setBorder(new EmptyBorder(paddingHeight, paddingWidth, paddingHeight, paddingWidth));
        }
    }
    
    /**
     * Three columns and two rows: row 0 holds a separator across all three columns, and row 1
     * holds the bottom-left band, Cancel and OK from left to right; only the first column has a
     * non-zero weight, so extra width goes to the band.
     */
    @Override
	protected void initFourthRibbon() {
		final int[] columnWidths = { 0, 0, 0 };
		final int[] rowHeights = { 0, 0 };
		final double[] columnWeights = { 1.0, 0.0, 0.0 };
		final double[] rowWeights = { 0.0, 0.0 };
		getFourthRibbon().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		getFourthRibbon().addHSeparator(0, 0, 3); // first row
		getFourthRibbon().addComponent(getBottomLeftButtonBand(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1.0, 1.0); // second row
		getFourthRibbon().addComponent(getBtnCancel(), 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0.0, 0.0); // second
		getFourthRibbon().addComponent(getBtnOk(), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0.0, 0.0); 
	}
	
    protected Point getCenterPopup()
    {
        // Computed on first use, during construction, from the frame's content pane; a 1280x800
        // pane gives (640,400), and a pane not yet sized gives (0,0).
        if (this.centerPopup == null)
        {
            this.centerPopup = this.resetCenterPopup();
        }
        return this.centerPopup;
    }

    /**
     * Returns a new Point on each call; updateSize copies its value into the shared center rather
     * than replacing it.
     */
    protected Point resetCenterPopup()
    {
        return new Point(this.getFrameParent().getContentPane().getWidth() / 2, this.getFrameParent().getContentPane().getHeight() / 2);
    }

    
    public void refreshPopupLocation()
    {
        // Example: center (430,320) and preferred size 600x400 give bounds (130,120,600,400); with
        // odd sizes integer division drops the half pixel.
        this.setBounds(this.getCenterPopup().x - this.getPreferredSize().width / 2, this.getCenterPopup().y - this.getPreferredSize().height / 2, this.getPreferredSize().width,
                       this.getPreferredSize().height);
        this.repaint();
    }

    
    @Override
    public void paintComponents(final Graphics g)
    {
    	// While dragging, the snapshot stands in for the children; if a repaint comes before the
    	// snapshot exists, it is built here.
    	if (this.movePopup)
    	{
    		if (this.copyImageForMove == null)
    		{
    			this.initCopyImageForMove();
    		}
    		// modif durant le d?placement de la popup
    		g.drawImage(this.copyImageForMove, 0, 0, null);
    	}
    	else
    	{
    		super.paintComponents(g);
    	}
    }

    private void initCopyImageForMove()
    {
        // Renders the popup once through the superclass paint into an ARGB image of its current
        // size; BufferedImage rejects a zero width or height, so the popup must already have a
        // size.
        this.copyImageForMove = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics g = this.copyImageForMove.createGraphics();
        super.paint(g);
        g.dispose();
    }
    
    /**
     * Applies popupWidth and popupHeight as the preferred size and moves the center back to the
     * content pane's middle before re-placing.
     */
    public void updateSize()
    {
        this.setPreferredSize(new Dimension(this.popupWidth, this.popupHeight));
        getCenterPopup().setLocation(resetCenterPopup());
        refreshPopupLocation();
    }
    
    /**
     * EventBus.subscribe keeps subscribers through weak references by default, so this field keeps
     * the one subscriber reachable as long as the popup.
     */
    private EventTopicSubscriber<Object> commandGuiOKAction;
    
    protected void addBtnOkActionListener(final String commandGuiOK)
    {
    	// Each call subscribes the same subscriber to the given topic and adds one more OK-button
    	// listener, so two calls with the same topic publish twice per click.
    	if(this.commandGuiOKAction == null)
		{
			this.commandGuiOKAction = new EventTopicSubscriber<Object>()
					{
				@Override
				public void onEvent(final String topic, final Object data) {
					// Any publish on the topic closes this popup, whether it comes from this
					// button or from elsewhere.
					ACVPopup.this.getFrameImpact().removePanel(ACVPopup.this);
				}
					};
		}
		EventBus.subscribe(commandGuiOK, commandGuiOKAction);
		getBtnOk().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				EventBus.publish(commandGuiOK, commandGuiData);
				final String infoLog = "noinfoclass" + ' ' + "noinfo";
				Logger.getLogger(null).info("COMMAND" + ' ' + commandGuiOK + ' ' + infoLog + ' ' + "TIME" + ' ' + System.currentTimeMillis());
			}
		});
    }
    
    /**
	 * The {@link IFrameImpact} node.
	 */
	private final INode<IFrameImpact> frameImpactNode;
	
	
	/**
	 * @return the frameImpactNode
	 */
	public final INode<IFrameImpact> getFrameImpactNode()
	{
		return this.frameImpactNode;
	}
	
	protected Insets getPopupInsets()
    {
        if (this.popupInsets == null)
        {
        	// Computed once and cached: half the list checkbox gap on every side, using integer
        	// division, so a gap of 7 gives Insets(3,3,3,3).
        	final int gap = ((Integer)ListResourceManager.getSingleton().getPropertyValue(IListResourceManager.ListProperty.Checkbox.GapWidth)) / 2;
            final int top = gap;
            final int bottom = gap;
            final int left = gap;
            final int right = gap;
            this.popupInsets = new Insets(top, left, bottom, right);
        }
        return this.popupInsets;
    }
	
	protected int getPanelButtonGapWidth()
    {
        return ((Integer)PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.PanelButton.Gap.Width)).intValue();
    }

    protected int getPanelButtonGapHeight()
    {
        return ((Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.PanelButton.Gap.Height)).intValue();
    }
    
    /**
     * @return the frame Impact
     */
	@Override
    public IFrameImpact getFrameImpact()
    {
        // Reads the node bound at the end of construction to the superclass's frame; before that
        // assignment the node is null.
        return this.getFrameImpactNode().getValue();
    }
	
}
