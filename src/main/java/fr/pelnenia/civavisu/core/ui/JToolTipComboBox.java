/*
 * Shows the selected item's text as the combo box tooltip and gives each drop-down entry a tooltip
 * with that entry's text. Every constructor installs the tooltip renderer and registers the box
 * with the shared ToolTipManager, which makes Swing ask getToolTipText for it.
 */
package fr.pelnenia.civavisu.core.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public final class JToolTipComboBox extends JComboBox
{
	
	private static final long serialVersionUID = 8516175766081779294L;

	public JToolTipComboBox()
	{
		super();
		
		// super.setRenderer is called directly, skipping the check in this class's override.
		super.setRenderer( new ToolTipComboBoxRenderer() );
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public JToolTipComboBox( ComboBoxModel model)
	{
		super( model );
		
		super.setRenderer( new ToolTipComboBoxRenderer() );
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public JToolTipComboBox( Object[] items )
	{
		super( items );
		
		super.setRenderer( new ToolTipComboBoxRenderer() );
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public JToolTipComboBox( Vector<?> items)
	{
		super( items );
		
		super.setRenderer( new ToolTipComboBoxRenderer() );
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public String getToolTipText( MouseEvent event )
	{
		Object selected = this.getSelectedItem();
		// With no selection the text is null, so no tooltip appears.
		return selected != null ? selected.toString() : null;
	}
	
	@Override
	public void setRenderer( ListCellRenderer renderer )
	{
		// once the tooltip renderer is installed, it can only be replaced by another tooltip renderer
		if( this.getRenderer() instanceof ToolTipComboBoxRenderer && !(renderer instanceof ToolTipComboBoxRenderer) )
		{
			throw new UnsupportedOperationException();
		}
		super.setRenderer( renderer );
	}
	
	public static class ToolTipComboBoxRenderer extends BasicComboBoxRenderer
	{

		private static final long serialVersionUID = -5005909951993866714L;

		@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
		{
			// BasicComboBoxRenderer is a label that returns itself, so the cast holds. Null
			// entries get no tooltip.
			JComponent jc = ( JComponent )super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
			jc.setToolTipText( value != null ? value.toString() : null );
			
			return jc;
		}

	}

}
