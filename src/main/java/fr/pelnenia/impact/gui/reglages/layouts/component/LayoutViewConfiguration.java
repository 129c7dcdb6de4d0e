package fr.pelnenia.impact.gui.reglages.layouts.component;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.RoundedColorLabel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.presenter.reglages.layouts.SalvoCellItem;

import java.awt.Color;
import java.awt.Insets;

/**
 * Graphical component displaying the properties of a viewpart to be part of a LayoutViewPartPopup
 * This viewpart properties are :
 * -&gt;SALVO index
 * -&gt;View type
 * -&gt;View group ID (optional)
 * the way to configure theses properties can be limited depending of the Layout type to configure
 * and those properties can be ommitted if not usefull for some cases
 *
 */
@SuppressWarnings("serial")
public class LayoutViewConfiguration extends CVPanel{
	
	private ACVComboBox<SalvoCellItem> cboSalvo = null;
	private ACVComboBox<Object> cboViewType = null;
	private ACVComboBox<Object> cboGate = null;
	private RoundedColorLabel colorLabel = null;
		
	public LayoutViewConfiguration(){
		super();
		setBackground(getCentralBackground());
		initComponents();
	}
	
	private void initComponents(){
		// Half of the panel padding on each side, so neighbouring cells together give one full
		// padding.
		int w = getPaddingWidth()/2;
		int h = getPaddingHeight()/2;
		Insets insets = new Insets(h, w, h, w);
		setDefaultInsets(insets);
		// Four columns: colour swatch, SALVO, view type, gate; only the SALVO column grows with
		// extra width.
		int[] cols = {32,180,150,80};
		int[] rows = {0};
		double[] cws = {0,1.0,0,0};
		double[] rws = {0};
		setLayout(cols, rows, cws, rws);
		addComponent(getColorLabel(), 0, 0);
		addComponent(getCboSalvo(), 1, 0);
		addComponent(getCboViewType(), 2, 0);
		addComponent(getCboGate(), 3, 0);
	}

	public RoundedColorLabel getColorLabel() {
		// Built once on first access; later calls return the same label.
		if(colorLabel == null){
			colorLabel = new RoundedColorLabel();
			return colorLabel;
		}else{
			return colorLabel;
		}
	}
	
	public ACVComboBox<SalvoCellItem> getCboSalvo() {
		if(null == cboSalvo){
			// Width comes from the panel resource manager, and the cast fails if that property is
			// not an Integer.
			final int columnWidth = (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.Layout.Combobox.SalvoWidth);
			cboSalvo = createComboBox(columnWidth,false);
		}
		return cboSalvo;
	}

	public ACVComboBox<Object> getCboViewType() {
		if(null == cboViewType){
			final int columnWidth = (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.Layout.Combobox.ViewTypeWidth);
			cboViewType = createComboBox(columnWidth,false);
		}
		return cboViewType;
	}

	public ACVComboBox<Object> getCboGate() {
		if(null == cboGate){
			final int columnWidth = (Integer)PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.Layout.Combobox.GateWidth);
			cboGate = createComboBox(columnWidth,false);
		}
		return cboGate;
	}
	
	/**
	 * The background colour is held by the colour label, not by the combo boxes.
	 */
	public Color getCboBgColor() {
		return getColorLabel().getColor();
	}

	public void setCboBgColor(Color color) {
		getColorLabel().setColor(color);
	}

}
