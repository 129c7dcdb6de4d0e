/*
 * Provides a two-option toggle selector that places one localized toggle button per value side by
 * side in a two-column grid. Each button is registered with the button group inherited from
 * OneChoiceSelector. Selection, enabling, veto listeners and toString all delegate to that group.
 * The first button added starts selected and takes the start shape, and the second takes the end
 * shape, with the initialized flag tracking which comes next. All public constructors funnel into
 * the private one, which sets the layout before adding buttons, and they default the height to 47
 * and small buttons to false.
 */
package fr.pelnenia.impact.swing.button;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.VetoableChangeListener;

public class BoolChoiceSelector<T> extends OneChoiceSelector<T>{
	
	/**
	 * This flag becomes true once the first button is added; it decides which button is
	 * preselected and whether the DEBUT or FIN shape is used.
	 */
	private boolean initialized = false;
	
	private T leftValue;
	private T rightValue;

	private SelectItemButton leftButton;
	private SelectItemButton rightButton;
	
	/**
	 * The value is pushed to both buttons only when it actually changes.
	 */
	private boolean validMode=true;
	
	private final boolean smallButton;
	
	// Cas par défaut où la clé de localisation est directement le key
	public BoolChoiceSelector(T leftValue, T rightValue) {
		// Each label is looked up in the default resource bundle under the key LangUtils derives
		// from its value.
		this(   leftValue, 
				new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(leftValue)), 
				rightValue, 
				new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(rightValue)), 
				false,
				47
		);
	}
	
	public BoolChoiceSelector(T leftValue, ILocalizedString leftLocalizedString,  T rightValue, ILocalizedString rightLocalizedString) {
		this(leftValue, leftLocalizedString, rightValue, rightLocalizedString, false,47);
	}
	public BoolChoiceSelector(T leftValue, ILocalizedString leftLocalizedString,  T rightValue, ILocalizedString rightLocalizedString, int hauteur) {
		this(leftValue, leftLocalizedString, rightValue, rightLocalizedString, false,hauteur);
	}
	public BoolChoiceSelector(T leftValue, ILocalizedString leftLocalizedString,  T rightValue, ILocalizedString rightLocalizedString, boolean smallButton) {
		this(leftValue, leftLocalizedString, rightValue, rightLocalizedString, smallButton, 47);
	}
	
	private BoolChoiceSelector(T leftValue, ILocalizedString leftLocalizedString,  T rightValue, ILocalizedString rightLocalizedString, boolean smallButton, int hauteur) {
		// The height given to the parent is read back through getHauteur when each button is
		// created.
		super(hauteur,false);
		this.smallButton = smallButton;
		// The grid layout must exist before buttons are added, so the left button fills the first
		// column and the right button the second.
		initComponents();
		initButtonsForKeys(leftValue, leftLocalizedString, rightValue, rightLocalizedString);
	}
	
	/**
	 * Calling repaint makes the new label visible immediately.
	 */
	public void setLeftText(ILocalizedString lsLeftText) {
		getLeftButton().setLocalizedString(lsLeftText);
		this.getLeftButton().repaint();
	}

	public void setRightText(ILocalizedString lsRightText) {
		getRightButton().setLocalizedString(lsRightText);
		this.getRightButton().repaint();
	}

	public ILocalizedString getLeftText() {
		return getLeftButton().getLocalizedString();
	}
	public ILocalizedString getRightText() {
		return getRightButton().getLocalizedString();
	}
	
	private void initButtonsForKeys(T leftValue, ILocalizedString lsLeftText,  T rightValue, ILocalizedString lsRightText) {
		// On re-initialization the old buttons are removed from the group and the panel, and the
		// flag is reset so the new left button is again preselected; from the constructor both
		// fields are still null, so this step is skipped.
		if(this.leftValue != null && this.rightValue != null) {
			removeAllButtons();
			initialized = false;
		}
		this.leftValue = leftValue;
		this.rightValue = rightValue;
		
		leftButton = createValueButton(lsLeftText);
		addButtonForKey(leftButton, leftValue);
		rightButton = createValueButton(lsRightText);
		addButtonForKey(rightButton, rightValue);
	}
	private void removeAllButtons() {
		getGroup().removeButtonForKey(leftValue);
		getGroup().removeButtonForKey(rightValue);
		removeAll();
	}
	
	/**
	 * Other possibilities are :<br />
	 * {@link BoolChoiceSelector#getVetoableChangeListeners() getVetoableChangeListeners()}<br />
	 * {@link BoolChoiceSelector#getVetoableChangeListeners(String) getVetoableChangeListeners(String)}
	 * @param propertyName
	 * @param listener
	 */
	public final void addVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		getGroup().addVetoableChangeListener(propertyName, listener);
	}
	@Override
	public final VetoableChangeListener[] getVetoableChangeListeners() {
		return getGroup().getVetoableChangeListeners();
	}
	public final VetoableChangeListener[] getVetoableChangeListeners(String propertyName) {
		return getGroup().getVetoableChangeListeners(propertyName);
	}
	public final void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener) {
		getGroup().removeVetoableChangeListener(propertyName, listener);		
	}
	
	/**
	 * Only the group is enabled or disabled; the panel's own enabled state is left untouched.
	 */
	@Override 
	public void setEnabled(boolean b) {
		getGroup().setEnabled(b);
	}
	@Override
	public void setSelectedIndex(Integer value) {
		getGroup().setSelectedIndex(value);
	}
	@Override
	public void setSelectedItem(T key) {
		getGroup().setSelectedItem(key);
	}
	@Override
	public T getSelectedItem() {
		// This is an unchecked cast of the group's selection to the value type.
		return (T) getGroup().getSelectedItem();
	}
	@Override
	public String toString() {
		return getGroup().toString();
	}
	
	private SelectItemButton createValueButton(ILocalizedString lsText) {
		SelectItemButton result = createDefaultValueButton(lsText);
		if(smallButton) {
			// Small buttons get margins of 2 pixels top and bottom and 4 pixels left and right.
			result.setMargin(new Insets(2,4,2,4));
		}
		
		result.setHauteur(this.getHauteur());
		return result;
	}
	
	private void addButtonForKey(SelectItemButton btn, T key) {
		// The button is stored in the map, placed in the panel and registered with the group, in
		// that order, before its selection and shape are set.
		getButtons().put(key, btn);
		add(btn);
		getGroup().addButtonForKey(key, btn);
		if (!initialized) {
			btn.setSelected(true);
			btn.setType(ShapeToggleButton.EnumTypeButton.DEBUT);
			initialized = true;
		}
		else {
			btn.setType(ShapeToggleButton.EnumTypeButton.FIN);
		}
	}

	private static <T> SelectItemButton createDefaultValueButton(ILocalizedString localizedString) {
		SelectItemButton btn = UiButtonFactory.createImpactBoolSelectorToggleButton(localizedString);
	
		return btn;
	}
	
	private void initComponents() {
		setLayout(new GridLayout(0, 2, 0, 0));
	}
	
	public SelectItemButton getLeftButton() {
		return leftButton;
	}

	public SelectItemButton getRightButton() {
		return rightButton;
	}

	public boolean isValidMode() {
		return validMode;
	}

	public void setValidMode(boolean validMode) {
		if(this.validMode != validMode) {
			this.validMode = validMode;
			this.getLeftButton().setValidMode(validMode);
			this.getRightButton().setValidMode(validMode);
		}
	}
}
