package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JCheckBox;

/**
 * Default implementation of a <code>JCheckBox</code> binds to a <code>IBooleanNode</code> data node.
 */
public class BooleanNodeCheckBox extends JCheckBox
{
  /**
   * Default constructor.
   * @param text - The check box's text.
   * @param selectedNode - Selected flag node.
   */
  public BooleanNodeCheckBox(String text, IValueNode<Boolean> selectedNode)
  {
    // With no enabled node, the box is enabled only when the selected node is settable.
    this(text, selectedNode, null);
  }

  /**
   * Default constructor.
   * @param text - The check box's text.
   * @param selectedNode - Selected flag node used bound to this check box.
   * @param enabledNode - Enabled flag node or <i>null</i> if no enabled status is given.
   */
  public BooleanNodeCheckBox(String text, IValueNode<Boolean> selectedNode, IROValueNode<Boolean> enabledNode)
  {
    // Super constructor
    super(text);

    // Set argument : 'selectedNode'
    this.selectedNode = selectedNode;

    // Set argument : 'enabledNode'
    this.enabledNode = enabledNode;

    // Update selected
    this.updateSelected();

    // Update ednable
    this.updateEnabled();

    // Listen to check box
    super.addItemListener(this.checkBoxListener);

    // Listen to data node
    this.dataNodeListener.listenTo(selectedNode);
    // A null enabled node is passed on to listenTo as is.
    this.dataNodeListener.listenTo(enabledNode);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Update selected
   */
  private void updateSelected()
  {
    // A null selected node is skipped here, but updateEnabled still reads it and fails on null.
    if(selectedNode != null)
    	setSelected(this.selectedNode.getValue().booleanValue());
  }

  /**
   * Update enabled
   */
  private void updateEnabled()
  {
	// Enabled requires both the optional enabled node being true and the selected node being
	// settable.
	boolean enable = true;
    if (this.enabledNode != null)
    {
      enable &= this.enabledNode.getValue().booleanValue();
    }

    enable &= this.selectedNode.isSettable();
    this.setEnabled(enable);
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Check box internal listener for propagation between check box and its bound data node.
   */
  private class CheckBoxListener implements ItemListener
  {
    /**
     * After the write the node is read back; if the node changed or refused the value, the box is
     * reset to the node's value so the two agree.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // The bound data node exists and is settable
      if (BooleanNodeCheckBox.this.selectedNode != null && BooleanNodeCheckBox.this.selectedNode.isSettable())
      {
        // Store check box selected in its bound data node
        BooleanNodeCheckBox.this.selectedNode.setValue(BooleanNodeCheckBox.this.isSelected());

        // The bound selected node value is different that check box selected status
        if (BooleanNodeCheckBox.this.selectedNode.getValue().booleanValue() != BooleanNodeCheckBox.this.isSelected())
        {
          // Check box selected status is set to the bound data node value
          BooleanNodeCheckBox.this.setSelected(BooleanNodeCheckBox.this.selectedNode.getValue().booleanValue());
        }
      }
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Data node internal listener for propagation between check box and its bound data nodes.
   */
  private class DataNodeListener extends ANodeListener
  {

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // Fields
    // ----------------------------------------------------------------------------------------------------------------------------------------

    /** True if selected data node changed. */
    private boolean selectedNodeChanged = false;
    /** True if enabled data node changed. */
    private boolean enabledNodeChanged = false;

    // ----------------------------------------------------------------------------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.xtools.dn.ANodeListener#postProcessTransaction()
     */
    @Override
    protected void postProcessTransaction()
    {
      // Flags set during event handling are applied once after the transaction, so several events
      // cause one refresh.
      if (this.selectedNodeChanged)
      {
        // Update selected status
        BooleanNodeCheckBox.this.updateSelected();
      }
      if (this.enabledNodeChanged)
      {
        // Update enabled status
        BooleanNodeCheckBox.this.updateEnabled();
      }

      // 'selectedNodeChanged' flag is reseted
      this.selectedNodeChanged = false;
      // 'enabledNodeChanged' flag is reseted
      this.enabledNodeChanged = false;
    }

    /*
     * (non-Javadoc)
     * @see fr.pelnenia.xtools.dn.ANodeListener#handlePropertyChangeEvent(java.beans.PropertyChangeEvent)
     */
    @Override
    public void handlePropertyChangeEvent(PropertyChangeEvent evt)
    {
      // Property exists
      if (evt != null)
      {
        // Get source
        Object src = evt.getSource();

        // Source is selected data node and property is settable
        if (src == BooleanNodeCheckBox.this.selectedNode && evt.getPropertyName().equals("DataNodeSettable"))
        {
          // Enabled state changed
          this.enabledNodeChanged = true;

          // State changed
          this.setChanging();
        }
        // Source is the selected data node, but the property is different than settable
        else if (src == BooleanNodeCheckBox.this.selectedNode)
        {
          // Other events from the selected node only mark the selection for refresh; only the
          // settable case calls setChanging.
          this.selectedNodeChanged = true;
        }

        // Source is enabled data node
        if (src == BooleanNodeCheckBox.this.enabledNode)
        {
          // This is a separate check, not an else, so it still applies when both node fields refer
          // to the same node.
          this.enabledNodeChanged = true;
        }
      }

      // Super processing
      super.handlePropertyChangeEvent(evt);
    }

    // ----------------------------------------------------------------------------------------------------------------------------------------
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------
  // Fields
  // ------------------------------------------------------------------------------------------------------------------------------------------

  /** Default UID */
  private static final long serialVersionUID = -8159416147746120699L;

  /** Selected flag node */
  private final IValueNode<Boolean> selectedNode;

  /** Enabled flag node */
  private final IROValueNode<Boolean> enabledNode;

  /** Check box internal listener */
  private final ItemListener checkBoxListener = new CheckBoxListener();

  /** Data node internal listener */
  private final DataNodeListener dataNodeListener = new DataNodeListener();

  // ------------------------------------------------------------------------------------------------------------------------------------------
}
