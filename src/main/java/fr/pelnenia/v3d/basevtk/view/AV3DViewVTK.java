/*
 * Swing panel holding one V3DPanelVTK in its centre; releaseResources detaches and releases it,
 * after which getPanel returns null.
 */
package fr.pelnenia.v3d.basevtk.view;

import fr.pelnenia.v3d.basevtk.panel.V3DPanelVTK;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class AV3DViewVTK extends JPanel {
	/** Pour la sérialization */
	private static final long serialVersionUID = 1509795577985903893L;
	
	private V3DPanelVTK panel;
	
	public AV3DViewVTK() {
		super(new BorderLayout());
		panel = new V3DPanelVTK();
		this.add(panel, BorderLayout.CENTER);
		this.validate();
		
	}
	
	public final V3DPanelVTK getPanel() {
		return panel;
	}
	
	public void releaseResources() {
		this.remove(panel);
		panel.releaseResources();
		// Clearing the field drops this view's reference to the released panel.
		panel = null;
	}
	
}
