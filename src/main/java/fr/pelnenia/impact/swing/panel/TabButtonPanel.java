package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

/**
 * The class representing the panel adding toggle buttons exposed
 * 
 * 
 * @see JToggleButton
 */
public class TabButtonPanel extends JComponent {
	/**
	 * The panel managing the toggle buttons
	 */
	private JPanel buttonInternPanel;

	/**
	 * The layout flow flag value
	 */
	private final int align;
	
	/**
	 * Horizontal gap between buttons, also used to shift the intern panel left in setBounds.
	 */
	private final int hGap;
	
	/**
	 * The inline flag value
	 */
	private final boolean inline;

	/**
	 * Constructor
	 * Creates a TabButtonPanel with default value : align FlowLayout.LEADING 
	 */
	public TabButtonPanel() {
		this(FlowLayout.LEADING);
	}
	
	/**
	 * Constructor
	 * Creates a TabButtonPanel
	 * @param align The layout flow flag
	 */
	public TabButtonPanel(int align) {
	    this(align, 8);
	}
	
	/**
	 * Constructor
	 * Creates a TabButtonPanel
	 * @param align The layout flow flag
	 * @param hGap The horizontal gap between the buttons
	 */
	public TabButtonPanel(int align, int hGap) {
		this(align, hGap, true);
	}
	
	/**
	 * Constructor
	 * Creates a TabButtonPanel 
	 * @param align The layout flow flag
	 * @param hGap The horizontal gap between the buttons
	 * @param inline The inline flag
	 */
	public TabButtonPanel(int align, int hGap, boolean inline) {
		this.align = align;
		this.hGap = hGap;
		this.inline = inline;

		initComponents();
	}
	
	/**
	 * Adds a toggle button to the toggle panel at the given index
	 * @param button The toggle button to add
	 * @param idx The index of the added button
	 */
	public void addToggleButton(JToggleButton button, int idx) {
		getButtonInternPanel().add(button, idx);
	}
	
	/**
	 * Adds a toggle button to the toggle panel
	 * @param button The toggle button to add
	 */
	public void addToggleButton(JToggleButton button) {
		getButtonInternPanel().add(button);
	}
	
	/**
	 * Remove a JToggleButton from toggle panel
	 * @param button the JToggleButton to remove
	 */
	public void removeToggleButton(JToggleButton button) {
		getButtonInternPanel().remove(button);
	}
	
	/**
	 * Remove all JToggleButton from toggle panel
	 */
	public void removeAllToggleButton() {
		getButtonInternPanel().removeAll();
	}
	
	/**
	 * return the count of JToggleButton from toggle panel
	 * @return the count of JToggleButton
	 */
	public int getToggleButtonCount() {
		return getButtonInternPanel().getComponentCount();
	}


	/**
	 * Initialization of the different component of the button panel
	 */
	private void initComponents() {
        setLayout(null);
        setOpaque(false);
        setBorder(new EmptyBorder(0, 0, 0, 0));
        
        add(getButtonInternPanel());
    }
	
	/**
	 * Tells if the panel is in inline mode or not
	 * @return True if the toggle panel is in inline mode
	 */
	public boolean isInline() {
		return inline;
	}

	/**
	 * Paints this panel into the specified graphics
	 * @param g The graphics context for this panel
	 */
	@Override
	protected void paintComponent(Graphics g) {
		if (inline) {
			Graphics g2 = g.create();
			g2.setColor(UiColorFactory.BORDER_COMPONENT_IMPACT);
			g2.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
			g2.dispose();
		}
		
		// Runs on every paint and may resize buttons, so the layout can change during painting.
		processButtonEllipsis();
		
		super.paintComponent(g);
	}
	
	private void processButtonEllipsis() {
	    List<Component> buttonListTmp = new LinkedList<Component>();
	    buttonListTmp.clear();
	    int panelWidthAvailable = buttonInternPanel.getWidth();
	    int buttonListTmpWidth = 0;
	    for (Component c : buttonInternPanel.getComponents()) {
            if(c.getWidth()>0 && c.isVisible()) {
                // Each visible, laid out button counts its natural width plus one gap toward the total row
                // width.
                c.setPreferredSize(null);
                buttonListTmpWidth += c.getPreferredSize().width + hGap;
                buttonListTmp.add(c);
            }
        }
	    
	    //Buttons narrower than the shared width keep their size; the remaining ones are shrunk to it
	    while(buttonListTmpWidth>panelWidthAvailable) {
	        //shrink
	        int tabWMax = (panelWidthAvailable/buttonListTmp.size())-hGap;
	        boolean btnRemoved = false;
	        for(int i=0; i<buttonListTmp.size(); ) {// dynamic list, i++ replaced by remove(i)
	            Component c = buttonListTmp.get(i);
	            // Buttons already within the share are removed from the set along with their
	            // width, leaving more room for the wider ones on the next pass.
	            if(c.getPreferredSize().width<=tabWMax) {
	                int w = c.getPreferredSize().width+hGap;
	                buttonListTmpWidth -= w;
		            panelWidthAvailable -= w;
		            buttonListTmp.remove(i);
		            btnRemoved = true;
	            } else{
	                i++;
	            }
	        }
	        // When no button fits the share, every remaining button is set to it and the loop
	        // ends; if every button was removed the list empties and the loop stops because the
	        // widths cancel out.
	        if(!btnRemoved) {
	            for (Component c : buttonListTmp) {
	                Dimension d = c.getSize();
	                d.width = tabWMax;
	                c.setPreferredSize(d);
	                c.setSize(d);
	            }
	            buttonInternPanel.validate();
	        
	            break;
	        }
	    }
	    buttonInternPanel.invalidate();
	    buttonInternPanel.validate();
	}

	/**
	 * Gets the intern panel containing the different toggle buttons
	 * @return The intern panel of the button panel
	 */
	private JPanel getButtonInternPanel() {
		if (buttonInternPanel == null) {
			buttonInternPanel = new JPanel();
			buttonInternPanel.setOpaque(false);
			buttonInternPanel.setLayout(new FlowLayout(align, hGap, 0));
		}
		
		return buttonInternPanel;
	}

	/**
	 * Gets the preferred dimension of this panel
	 * @return The preferred dimension of this panel
	 */
	@Override
	public Dimension getPreferredSize () {
		final Dimension dim = getButtonInternPanel().getPreferredSize();
		// The height is fixed at 49 and the width follows the current width, whatever the buttons
		// prefer.
		dim.setSize(getWidth(), 49);
		return dim;
	}

	/**
	 * Sets the intern button panel bounds
	 * @param x The X origin of the panel
	 * @param y The Y origin of the panel
	 * @param width The width of the panel
	 * @param height The height of the panel
	 */
	@Override
	public void setBounds (int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The intern panel is shifted left by one gap to cancel the leading gap of its FlowLayout,
		// and sits on the bottom edge at its preferred height.
		getButtonInternPanel().setBounds(0-hGap, height - getButtonInternPanel().getPreferredSize().height, width, getButtonInternPanel().getPreferredSize().height);
	}
	
}
