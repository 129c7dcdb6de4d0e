/*
 * Stacks up to five GroupPanel instances under a group selector combo box. setGroups fills panel i
 * from the i-th group (caption, input names, output names) and clears the names of leftover
 * panels. It also rebuilds the combo model with indices 0 to n-1, whose text comes from the group
 * names. setGroup and setInputs address panels by that same index, and use the groupPanels field
 * directly, which the constructor fills through getGroupPanels.
 */
package fr.pelnenia.impact.gui.calibration.bart.io;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.comboBox.CVComboBoxListCellRenderer;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.collections.Pair;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupsPanel extends CVPanel {
	
	private static final int MAX_GROUPS = 5;
		
	private ACVComboBox<Integer> groupsComboBox;
	private List<GroupPanel> groupPanels;
	
	/**
	 * constructor
	 */
	public GroupsPanel() {
		initComponents();
	}
	
	/**
	 * Init UI
	 */
	private void initComponents() {
		this.setDefaultInsets(getCentralInsets());
		this.setTopView(true);
		int[] cols = { 0, 50 };
		int[] rows = toArrays(MAX_GROUPS, 0);
		double[] cws = { 0.0, 1.0 };
		double[] rws = toArrays(MAX_GROUPS, 0.0);
		this.setLayout(cols, rows, cws, rws);
		
		addComponent(getGroupsComboBox(), 0, 0, 1, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE);
		
		int row = 1;
		for (GroupPanel groupPanel : getGroupPanels()) {
			addComponent(groupPanel, 0, row);
			row++;
		}
	}
	
	public ACVComboBox<Integer> getGroupsComboBox() {
		if (groupsComboBox == null) {
			groupsComboBox = createComboBox(100);
		}
		return groupsComboBox;
	}
	
	public List<GroupPanel> getGroupPanels() {
		if (groupPanels == null) {
			groupPanels = new ArrayList<GroupPanel>();
			for (int i : MathUtil.count(MAX_GROUPS)) {
				GroupPanel groupPanel = new GroupPanel();
				// Until setGroups runs, each caption is just its index, "0" to "4".
				groupPanel.getLabel().setLocalizedString(new _C("" + i));
				groupPanels.add(groupPanel);
			}
		}
		return groupPanels;
	}
	
	public void setInputs(Pair<Integer, List<Boolean>> inputs) {
		// first() picks the group panel by index, and second() holds one Boolean per input, passed
		// on in order.
		groupPanels.get(inputs.first()).getInputsPanel().setInputs(inputs.second());
	}
	
	public Pair<Integer, List<Boolean>> getInputs() {
		throw new UnsupportedOperationException();
	}
	
	public void setGroup(Integer groupIdx) {
		for (int i : MathUtil.count(groupPanels.size())) {
			// Only the panel whose index equals groupIdx stays visible. groupIdx is unboxed for
			// the comparison, so null throws NullPointerException, and an index outside 0 to 4
			// hides every panel.
			groupPanels.get(i).setVisible(i == groupIdx);
		}
	}
	
	public Integer getGroup() {
		throw new UnsupportedOperationException();
	}
	
	public void setGroups(final List<Pair<String, Pair<List<String>, List<String>>>> groups) {
		int i = 0;
		CVCbbListModel<Integer> comboBoxModel = new CVCbbListModel<Integer>();
		for (Pair<String, Pair<List<String>, List<String>>> group : groups) {
			// A list longer than MAX_GROUPS makes get(i) throw IndexOutOfBoundsException, so at
			// most five groups can be passed.
			GroupPanel groupPanel = groupPanels.get(i);
			groupPanel.getLabel().setLocalizedString(new _C(group.first()));
			comboBoxModel.addElement(i);
			groupPanel.getInputsPanel().setInputNames(group.second().first());
			groupPanel.getOutputsPanel().setOutputNames(group.second().second());
			i++;
		}
		// Leftover panels get empty name lists, which hides all their input and output panels.
		// Their captions keep their earlier text.
		for (i = groups.size(); i < groupPanels.size(); i++) {
			GroupPanel groupPanel = groupPanels.get(i);
			groupPanel.getInputsPanel().setInputNames(Collections.<String>emptyList());
			groupPanel.getOutputsPanel().setOutputNames(Collections.<String>emptyList());
		}
		getGroupsComboBox().setListModel(comboBoxModel);
		getGroupsComboBox().setRenderer(new CVComboBoxListCellRenderer<Integer>() {
			/*
			 * (non-Javadoc)
			 * @see priroVio.gui.comboBox.CVComboBoxListCellRenderer#getTextFor(java.lang.Object)
			 */
			@Override
			public ILocalizedString getTextFor(Integer value) {
				ILocalizedString text = _E.MPTY;
				// Model values are indices into groups, so value 1 shows the name of the second
				// group. An empty list falls back to _E.MPTY.
				if (groups.size() > 0) {
					text = new _C(groups.get(value).first().toString());
				}
				return text;
			}
		});
	}
	
	public List<Pair<String, Pair<List<String>, List<String>>>> getGroups() {
		throw new UnsupportedOperationException();
	}
}
