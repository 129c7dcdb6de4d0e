/*
 * Renders each report item of a JList as a header row (an inclusion checkbox on the left, a
 * roll/unroll arrow on the right) above a vertical panel of field rows, and turns mouse releases
 * on the rendered cell into edits. getListCellRendererComponent rebuilds the field rows for the
 * current value and records their panels per report item node in rapportItemElementsMap.
 * checkMouseEvent hit-tests a click against those recorded panels, so it can only map a click to
 * an element after that item has been rendered. Edits go through throwaway text fields published
 * on the EventBus; their setValue writes the result back into report element nodes, job field
 * nodes or screenshot nodes.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.bases.IGui;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.lang.localized._S;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVStringTextField;
import priroVio.gui.tools.StringTools;
import priroVio.gui.tree.CVCustomTreeCellRenderer;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTextAreaEntry;
import fr.pelnenia.civavisu.us.common.rapport.node.IRapportItemNode;
import fr.pelnenia.civavisu.us.common.rapport.node.RapportItemElementNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.node.model.ScreenshotNode;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTextResourceProvider;
import fr.pelnenia.impact.presenter.controle.rapport.RapportItemBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.m2m.resources.IEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.EventBus;

public class RapportItemCellRenderer extends ACVListCellRenderer<RapportItemModel> {
	/**
	 * Shared bundle used to build the screenshot label, the delete popup title and its message.
	 */
	public final static IResourceBundle bundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	private ACVCheckBox itemCheckBox;
	private CVMatrixPanel arrowImagePanel;
	private ACVIconLabel arrowIconLabel;
	private CVMatrixPanel fieldsPanel;
	/**
	 * The two press flags are set and cleared within the handling of a single MOUSE_RELEASED
	 * event.
	 */
	private boolean pressedForRollUnroll;
	private boolean pressedForCheckBox;
	private CVMatrixPanel primaryPanel;

	/**
	 * Fixed height in pixels given to every editor pane built by createFieldPanel.
	 */
	private static int EDITOR_PANE_HEIGHT = 64;
	/**
	 * Left offset added to the screenshot label width to find where the editable name zone of a
	 * screenshot row starts.
	 */
	private static int MARGIN_X = 68;
	/**
	 * Spacing used to place the delete and visibility button zones from the right edge of the
	 * primary panel.
	 */
	private static int MARGIN_X_TXT_DELETE = 18;
	private DeleteScreenshotPopup deletePopup;

	/**
	 * For each report item node, the panels of its rendered rows in element order. A screenshot
	 * element with no matching screenshot node gets a blank placeholder panel, so list indices
	 * stay aligned with getElementNodeAt.
	 */
	private final Map<IRapportItemNode, List<JPanel>> rapportItemElementsMap = new HashMap<IRapportItemNode, List<JPanel>>();
	private final JList<? extends RapportItemModel> list;

	private CVMatrixPanel pnlCheckbox;

	public RapportItemCellRenderer(JList<? extends RapportItemModel> list) {
		super();
		this.list = list;
		initComponents();
	}

	/**
	 * The header goes NORTH and the fields panel goes CENTER, so the fields appear under the
	 * checkbox and arrow row.
	 */
	private void initComponents() {
		getPrimaryPanel().getRow(0).addLeft(getPnlCheckbox());
		getPrimaryPanel().getRow(0).addRight(getArrowImagePanel());
		setLayout(new BorderLayout(0, 0));
		add(getPrimaryPanel(), BorderLayout.NORTH);
		add(getFieldsPanel(), BorderLayout.CENTER);
	}

	/**
	 * The enabled state of the fields panel is what checkMouseEvent checks before it lets a field
	 * be edited.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getFieldsPanel().setEnabled(enabled);
		getItemCheckBox().setEnabled(enabled);
	}

	public CVMatrixPanel getPrimaryPanel() {
		if (primaryPanel == null) {
			primaryPanel = new CVMatrixPanel();
			primaryPanel.setOpaque(true);
			primaryPanel.setDefaultInsets(new Insets(0, 11, 0, 11));
		}
		return primaryPanel;
	}

	public CVMatrixPanel getFieldsPanel() {
		if (fieldsPanel == null) {
			// The Y_AXIS BoxLayout stacks one row per element, top to bottom.
			fieldsPanel = new SubContainerPanel();
			fieldsPanel.setOpaque(true);
			fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
			fieldsPanel.setBackground(Color.white);
		}
		return fieldsPanel;
	}

	/**
	 * Builds a screenshot row with the label WEST, the name CENTER and the buttons EAST.
	 * checkMouseEvent also builds one only to measure the width of the WEST label (component 0).
	 */
	private JPanel createScreenshotPanel(AGroupComponent<?, ?, ?> comp) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(new EmptyBorder(new Insets(10, 5, 10, 5)));
		panel.setOpaque(false);
		panel.add(comp.getLeftComponent(), BorderLayout.WEST);
		panel.add(comp.getCenterComponent(), BorderLayout.CENTER);
		panel.add(comp.getRightComponent(), BorderLayout.EAST);
		return panel;
	}

	public CVMatrixPanel getPnlCheckbox() {
		if (pnlCheckbox == null) {
			// One row of three cells: 8px vertical struts above and below pad the checkbox.
			pnlCheckbox = new CVMatrixPanel(1, 3);
			pnlCheckbox.setOpaque(true);
			pnlCheckbox.addComponent(Box.createVerticalStrut(8), 0, 0);
			pnlCheckbox.addComponent(getItemCheckBox(), 0, 1);
			pnlCheckbox.addComponent(Box.createVerticalStrut(8), 0, 2);
		}
		return pnlCheckbox;
	}

	private ACVCheckBox getItemCheckBox() {
		if (itemCheckBox == null) {
			// Created with empty text. The category title is set on each render.
			itemCheckBox = getUiFactory().getCheckBoxFactory().createCheckBox(_E.MPTY, 200);
		}
		return itemCheckBox;
	}

	private CVMatrixPanel getArrowImagePanel() {
		if (arrowImagePanel == null) {
			arrowImagePanel = new CVMatrixPanel(1, 3);
			arrowImagePanel.addComponent(Box.createVerticalStrut(8), 0, 0);
			arrowImagePanel.addComponent(getArrowIconLabel(), 0, 1);
			arrowImagePanel.addComponent(Box.createVerticalStrut(8), 0, 2);
		}
		return arrowImagePanel;
	}

	private ACVIconLabel getArrowIconLabel() {
		if (arrowIconLabel == null) {
			// Starts as CaretUp. Each render switches it to CaretDown while the fields are shown.
			arrowIconLabel = CVCustomTreeCellRenderer.createIconLabel(IconResources.Report.CaretUp, 32, 32);
			arrowIconLabel.setOpaque(true);
			arrowIconLabel.setBorder(null);
		}
		return arrowIconLabel;
	}

	@Override
	public boolean checkMouseEvent(MouseEvent e, Point hitPoint, RapportItemModel value, int index) {
		boolean intercepted = false;
		RapportItemModel modelValue = value;
		IRapportItemNode rapportItemNode = modelValue.getRapportItemNode();

		List<? extends ARapportItemElement<?>> elements = modelValue.getRapportItemNode().getInstance().getElements();
		boolean elementPresent = elements != null && elements.size() > 0;
		switch (e.getID()) {
		case MouseEvent.MOUSE_RELEASED:
			// hitPoint is in renderer coordinates. The checkbox bounds are compared after
			// converting it into primary panel coordinates, while the primary panel bounds, being
			// in renderer coordinates, are compared with the raw hitPoint.
			Point primaryHitPoint = SwingUtilities.convertPoint(this, hitPoint, getPrimaryPanel());
			if (getItemCheckBox().getCheckboxBounds().contains(primaryHitPoint)) {
				pressedForCheckBox = true;
			} else if (getPrimaryPanel().getBounds().contains(hitPoint) && elementPresent && rapportItemNode.getInstance().isEditable()) {
				// Arrow panel and right part of checkbox is visible
				pressedForRollUnroll = true;
			}
			// The branch chosen by the flag checks the hit tests again before acting.
			if (pressedForCheckBox) {
				if (getItemCheckBox().isEnabled() && getItemCheckBox().getCheckboxBounds().contains(primaryHitPoint)) {
					// Update inclusion node
					rapportItemNode.getInclusionNode().setValue(!modelValue.getRapportItemNode().getInclusionNode().getValue());
					list.repaint();
					intercepted = true;
				}
			} else if (pressedForRollUnroll && modelValue.getRapportItemNode().getInstance().isEditable()) {
				if (getPrimaryPanel().getBounds().contains(hitPoint) && !getItemCheckBox().getCheckboxBounds().contains(primaryHitPoint)) {
					modelValue.setShowFields(!modelValue.isShowFields());
					// Showing or hiding the fields changes the cell height; updateUI reinstalls
					// the list UI so the cells are measured again.
					list.updateUI();
					intercepted = true;
				}
			} else if (getFieldsPanel().isEnabled() && modelValue.isShowFields()) {
				if (!getPrimaryPanel().getBounds().contains(hitPoint)) {
					Point fieldsPanelPoint = SwingUtilities.convertPoint(this, hitPoint, getFieldsPanel());
					double posX = hitPoint.x;
					// realIndex is -1 when no recorded panel contains the point. It is checked
					// against the element count before it is used.
					int realIndex = getRealItemIndex(fieldsPanelPoint, rapportItemElementsMap.get(rapportItemNode));
					if (realIndex > -1 && realIndex < elements.size()) {
						int indexField = realIndex;
						ARapportItemElement<?> element = rapportItemNode.getElementNodeAt(indexField).getInstance();
						ARapportItem<?> item = rapportItemNode.getInstance();

						if (element.isEditableValue()) {
							// Both categories go through the screenshot hit test, but
							// INDICATION_TABLE records no row panels, so a click on it never
							// reaches this point.
							boolean indicationCategory = item.getCategory() == RapportItemCategory.INDICATION_TABLE
									|| item.getCategory() == RapportItemCategory.SCREENSHOTS;
							if (indicationCategory) {
								ILocalizedString lclScreenshot = new LocalizedString(bundle,
										LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionData.LBL_SCREENSHOT);
								ReportTextAreaPanelButtons comp = new ReportTextAreaPanelButtons(lclScreenshot);
								JPanel panel = createScreenshotPanel(comp);

								// The zones run left to right from x6 down to x1. Example with a
								// primary panel 600 wide: x6 = 582, x5 = 548, x4 = 548 - 12 = 536
								// (18*2/3 is 12 in integer arithmetic), x3 = 502, x2 = 484. That
								// gives name editing from x1 to 484, delete from 502 to 536 and
								// visibility from just past 548 to 582. Clicks in the gaps do
								// nothing.
								double x1 = MARGIN_X + panel.getComponent(0).getPreferredSize().width;
								double btnWidth = 34.0;
								double x6 = getPrimaryPanel().getBounds().getWidth() - MARGIN_X_TXT_DELETE;
								double x5 = x6 - btnWidth;
								double x4 = x5 - MARGIN_X_TXT_DELETE * 2 / 3;
								double x3 = x4 - btnWidth;
								double x2 = x3 - MARGIN_X_TXT_DELETE;
								if (posX >= x1 && posX <= x2) { // edit name
									RapportIndexItemElement indexItemElement = (RapportIndexItemElement) element;
									editScreenshotName(modelValue, indexField, indexItemElement);
								} else if (posX >= x3 && posX <= x4) { // delete
									RapportIndexItemElement indexItemElement = (RapportIndexItemElement) element;
									onDeletePopup(modelValue, indexField, indexItemElement);
								} else if (posX > x5 && posX <= x6) { // invisible
									RapportIndexItemElement indexItemElement = (RapportIndexItemElement) element;
									String fileName = RapportItemBuilder.getScreenshotFileName(indexItemElement);
									boolean isVisibleFile = getScreenshotNode(fileName).getVisibleNode().getValue();
									editInvisibleFile(modelValue, indexField, indexItemElement);
									comp.getVisibleBtn().setSelected(!isVisibleFile);
								}
							} else {
								// A text area row can be edited from anywhere in the row. A text
								// field row can be edited only to the right of its name label.
								boolean isTextArea = element.getValue().getClass().equals(BasicTextAreaEntry.class);

								@SuppressWarnings("unchecked")
								RapportItemElementNode<?> tmpNode = (RapportItemElementNode<ARapportItemElement<?>>) rapportItemNode
										.getElementNodeAt(realIndex);

								// Rebuild the field panel to know where its editable part begins
								JPanel tmpPnl = createFieldPanel(tmpNode.getInstance().getName(), tmpNode.getInstance().getValue().toString(),
										getMaxWidthForItemFields(rapportItemNode.getInstance()), true,
										tmpNode.getInstance().getValue().getClass() == BasicTextAreaEntry.class);

								// Example: with a 120px label, a click needs posX of at least 15 +
								// 120 + 10 = 145 to open the editor.
								if (isTextArea || posX >= 15 + tmpPnl.getComponent(0).getPreferredSize().width + 10) {
									editImpactTextField(modelValue, indexField, element);
									intercepted = true;
								}
							}
						}
					}
				}
			}
			// The flags are cleared so the next release starts with no stale intent.
			pressedForRollUnroll = false;
			pressedForCheckBox = false;
			break;
		default:
			break;
		}
		return intercepted;
	}

	/**
	 * Opens an edit through a throwaway text field. getValue feeds the element's current value to
	 * the editor, and setValue writes the result back as a BasicStringEntry. A null value changes
	 * nothing.
	 */
	private void editImpactTextField(RapportItemModel modelValue, int indexField, ARapportItemElement<?> element) {
		ACVTextField fakeTextField = new CVStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 80, 40) {
			@Override
			public void setValue(Object value) {
				if (value != null) {
					@SuppressWarnings("unchecked")
					RapportItemElementNode<BasicStringEntry> itemElementNode = (RapportItemElementNode<BasicStringEntry>) modelValue.getRapportItemNode()
							.getElementNodeAt(indexField);
					itemElementNode.setElementValue(new BasicStringEntry(value.toString()));

					RapportItemCategory category = modelValue.getRapportItemNode().getInstance().getCategory();
					// For REMARKS and INSPECTION_CONTEXT, the new text is also copied into the job
					// field whose localized name equals the element name, if there is one.
					if (category == RapportItemCategory.REMARKS || category == RapportItemCategory.INSPECTION_CONTEXT) {
						@SuppressWarnings("unchecked")
						JobFieldNode jobInfoNode = getJobFieldNode(itemElementNode.getInstance().getName());
						if (jobInfoNode != null) {
							jobInfoNode.getFieldValueNode().setValue(value.toString());
						}
					}
				}
			}

			@Override
			public final Object getValue() {
				return element.getValue();
			}
		};
		// invokeLater publishes the editor only after the current mouse event has finished being
		// handled.
		SwingUtilities.invokeLater(() -> EventBus.publish("CVKeyboardGlassPaneEnter", fakeTextField));
	}

	/**
	 * Renames a screenshot by copying the old entry to a sub-entry named with the new name plus
	 * ".png", then setting that name on the matching screenshot node. Any failure of the copy or
	 * the node update is rethrown as a RuntimeException.
	 */
	private void editScreenshotName(RapportItemModel modelValue, int indexField, RapportIndexItemElement indexItemElement) {
		ACVTextField fakeTextField = new CVStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, IGui.EAlignment.CENTER, 80, 40) {
			@Override
			public void setValue(Object value) {
				String newNameWithoutExt = (String) value;
				String defaultExtension = ".png";

				if (value != null) {
					String screenshotName = RapportItemBuilder.getScreenshotFileName(indexItemElement);
					if (screenshotName != null) {
						IEntry oldFile = RapportItemBuilder.getScreenshotEntry(indexItemElement);
						if (oldFile != null) {
							IEntry newFile = RelectureViewProvider.getSingleton().getControlImpactDataFile()
									.getScreenshotSubEntry(newNameWithoutExt + defaultExtension);
							// The node is renamed only when the old file exists and the copy
							// succeeds.
							if (oldFile.exists()) {
								try {
									ImpactIOUtils.copyStream(oldFile, newFile);
									getScreenshotNode(screenshotName).getNameNode().setValue(newNameWithoutExt + defaultExtension);
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							}
						}
					}
				}
			}

			@Override
			public Object getValue() {
				// The editor starts with the first element's file name minus its extension, e.g.
				// "shot1.png" shows as "shot1".
				return FilenameUtils.removeExtension(indexItemElement.getValue().getElements()[0].getName());
			}
		};
		SwingUtilities.invokeLater(() -> EventBus.publish("CVKeyboardGlassPaneEnter", fakeTextField));
	}

	/**
	 * Flips the visible flag of the screenshot node named by the element's file name. When the
	 * element resolves to no file entry, nothing happens.
	 */
	private void editInvisibleFile(RapportItemModel modelValue, int indexField, RapportIndexItemElement indexItemElement) {
		IEntry file = RapportItemBuilder.getScreenshotEntry(indexItemElement);

		if (file != null) {
			String fileName = RapportItemBuilder.getScreenshotFileName(indexItemElement);

			boolean isVisible = getScreenshotNode(fileName).getVisibleNode().getValue();
			getScreenshotNode(fileName).getVisibleNode().setValue(!isVisible);
		}
	}

	/**
	 * Returns the index of the first recorded panel containing p, or -1. Placeholder panels are
	 * never added to a container, so their bounds stay empty and never contain a point.
	 */
	private int getRealItemIndex(Point p, List<JPanel> rapportItemElements) {
		int idx = -1;
		for (int i = 0; i < rapportItemElements.size() && idx == -1; i++) {
			JPanel panel = rapportItemElements.get(i);
			if (panel.getBounds().contains(p)) {
				idx = i;
			}
		}
		return idx;
	}

	/**
	 * Linear search by localized name over the report job fields. Returns null when the fields
	 * list has no value or when no name matches.
	 */
	private JobFieldNode getJobFieldNode(String localizedFieldName) {
		if (getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getValue() == null) {
			return null;
		}
		for (int i = 0; i < getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getSizeNode().getValue(); i++) {
			JobFieldNode jobFieldNode = (JobFieldNode) getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getNodeAt(JobField.class, i);
			if (localizedFieldName.equals(jobFieldNode.getValue().getLocalizedName())) {
				return jobFieldNode;
			}
		}
		return null;
	}

	private JobDetailsNode getReportJobDetailsNode() {
		return getFacade().getImpactNode().getReglageNode().getReportJobDetailsNode();
	}

	/**
	 * Linear search by exact file name over the report screenshots. Returns null when the
	 * screenshots list has no value or when no name matches.
	 */
	private ScreenshotNode getScreenshotNode(String screenshotName) {
		if (getReportJobDetailsNode().getScreenshotsNode().getValue() == null) {
			return null;
		}

		for (int i = 0; i < getReportJobDetailsNode().getScreenshotsNode().getSizeNode().getValue(); i++) {
			ScreenshotNode screenshotNode = (ScreenshotNode) getReportJobDetailsNode().getScreenshotsNode().getNodeAt(Screenshot.class, i);
			if (screenshotName.equals(screenshotNode.getValue().getName())) {
				return screenshotNode;
			}
		}
		return null;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends RapportItemModel> list, RapportItemModel value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The same component is returned for every row, so each piece of state must be reset here
		// from the current value.
		setIndex(index);
		Color background = background(index, isSelected);
		setBackground(background);
		getPrimaryPanel().setBackground(background);
		getArrowImagePanel().setBackground(background);
		getPnlCheckbox().setBackground(background);

		IRapportItemNode rapportItemNode = value.getRapportItemNode();
		List<JPanel> rapportItemElements = new ArrayList<>();
		// A fresh list replaces any earlier one for this node, so hit-testing always uses the
		// panels of the latest render.
		rapportItemElementsMap.put(rapportItemNode, rapportItemElements);

		// Excluded items render non-opaque; the checkbox mirrors the same inclusion flag.
		setOpaque(rapportItemNode.getInclusionNode().getValue());
		getItemCheckBox().setSelected(rapportItemNode.getInclusionNode().getValue());

		ARapportItem<?> item = rapportItemNode.getInstance();
		List<? extends ARapportItemElement<?>> elements = item.getElements();
		boolean elementsPresent = elements != null && elements.size() > 0;

		String title = ImpactRapportTextResourceProvider.getCategoryName(item.getCategory());
		getItemCheckBox().setLocalizedString(new _C(title));

		getItemCheckBox().updateSize();

		// The arrow shows only for an editable item with elements and never for INDICATION_TABLE,
		// which matches the roll/unroll condition in checkMouseEvent apart from that category.
		boolean arrow = elementsPresent && item.isEditable();
		if (item.getCategory() == RapportItemCategory.INDICATION_TABLE) {
			arrow = false;
		}
		getArrowImagePanel().setVisible(arrow);
		if (getArrowImagePanel().isVisible()) {
			getArrowIconLabel().setIconName(value.isShowFields() ? IconResources.Report.CaretDown : IconResources.Report.CaretUp);
		}

		getFieldsPanel().setVisible(value.isShowFields());
		if (getFieldsPanel().isVisible()) {
			// Rows from the previously rendered item are removed before the current item's rows
			// are added.
			getFieldsPanel().removeAll();
			if (elementsPresent) {
				int i = 0;
				for (ARapportItemElement<?> element : elements) {
					// Other categories get one name/value row per element. INDICATION_TABLE
					// elements get no row, because the else branch only builds SCREENSHOTS rows.
					if (item.getCategory() != RapportItemCategory.INDICATION_TABLE && item.getCategory() != RapportItemCategory.SCREENSHOTS) {
						JPanel panel = createFieldPanel(element.getName(), element.getValue().toString(), getMaxWidthForItemFields(item),
								element.isEditableValue(), BasicTextAreaEntry.class.isAssignableFrom(element.getValue().getClass()));
						getFieldsPanel().add(panel);
						rapportItemElements.add(panel);
					} else {
						if (item.getCategory() == RapportItemCategory.SCREENSHOTS) {
							// The counter advances before the file check, so hidden screenshots
							// still use a number. With three elements where the second has no
							// node, the labels read #1 and #3.
							i++;
							ILocalizedString lclScreenshot = new _SPlus(new ILocalizedString[] {
									new _S(bundle, LocalizedResources.Specific.Analysis.Rapport.Generation.InspectionData.LBL_SCREENSHOT), new _C(" #" + i + ": ") });
							ReportTextAreaPanelButtons comp = new ReportTextAreaPanelButtons(lclScreenshot);

							JPanel panel = createScreenshotPanel(comp);
							getFieldsPanel().add(panel);
							rapportItemElements.add(panel);
							if (element instanceof RapportIndexItemElement) {
								RapportIndexItemElement indexItemElement = (RapportIndexItemElement) element;
								String filename = indexItemElement.getValue().getElements()[0].getName();
								if (getScreenshotNode(filename) == null) {
									// No screenshot matches this file name: the element is not shown
									getFieldsPanel().remove(panel);
									// A blank panel takes the removed row's slot so later rows
									// keep their element index.
									rapportItemElements.set(rapportItemElements.size() - 1, new JPanel());
									continue;
								}
								comp.getVisibleBtn().setSelected(getScreenshotNode(filename).getVisibleNode().getValue());
								comp.getCenterComponent().setText(FilenameUtils.removeExtension(filename));
							}
						}
					}
				}
			} else {
				// An expanded item with no elements hides the fields panel anyway.
				getFieldsPanel().setVisible(false);
			}
		}
		return this;
	}

	/**
	 * Widest bold-font name among the item's elements. With no elements it stays
	 * Integer.MIN_VALUE, which createFieldPanel ignores because it only applies widths above 0.
	 */
	private int getMaxWidthForItemFields(ARapportItem<?> item) {
		int maxWidth = Integer.MIN_VALUE;
		for (ARapportItemElement<?> element : item.getElements()) {
			int width = StringTools.stringWidth(getFontFactory().getFont(ICVFontBundle.EnumFontStyleProperty.Bold, this.fontSize), element.getName());
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		return maxWidth;
	}

	/**
	 * Builds one name/value row. The name label gets the shared width so values line up. The value
	 * is either a 200x40 text field or an editor pane EDITOR_PANE_HEIGHT tall, and its editable
	 * flag follows editableValue.
	 */
	private JPanel createFieldPanel(String name, String value, int widthLabel, boolean editableValue, boolean isEditorPane) {
		JPanel p = createNonOpaquePanel();
		p.setBorder(new EmptyBorder(6, 10, 6, 10));
		p.setLayout(new BorderLayout(10, 0));
		if (name != null) {
			JLabel fieldName = ComponentFactory.getSingleton().createLabelParameter(new _C(name));
			if (widthLabel > 0) {
				fieldName.setPreferredSize(new Dimension(widthLabel, fieldName.getPreferredSize().height));
			}
			p.add(fieldName, BorderLayout.WEST);
		}
		if (!isEditorPane) {
			JFormattedTextField textField = ComponentFactory.getSingleton().createTextField(200, 40);
			textField.setText(value);
			textField.setPreferredSize(new Dimension(200, 40));
			textField.setMaximumSize(new Dimension(200, 40));
			textField.setEditable(editableValue);
			p.add(textField, BorderLayout.CENTER);
		} else {
			CVEditorPane editorPane = new CVEditorPane();
			editorPane.setOpaque(true);
			editorPane.setMargin(new Insets(10, 10, 10, 10));
			editorPane.setText(value);
			editorPane.setEditable(editableValue);
			editorPane.setPreferredSize(new Dimension(editorPane.getPreferredSize().width, EDITOR_PANE_HEIGHT));
			p.add(editorPane, BorderLayout.CENTER);
		}
		return p;
	}

	/**
	 * Created once, on first use, and given this renderer.
	 */
	public DeleteScreenshotPopup getDeletePopup() {
		if (deletePopup == null) {
			deletePopup = new DeleteScreenshotPopup(
					new LocalizedString(bundle, LocalizedResources.Specific.Home.PopUpDelete.LBL_DELETE), this);
		}
		return deletePopup;
	}

	private void onDeletePopup(RapportItemModel modelValue, int indexField, RapportIndexItemElement indexItemElement) {
		String fileName = RapportItemBuilder.getScreenshotFileName(indexItemElement);
		String fieldToDelete = FilenameUtils.removeExtension(fileName);

		// The message shows the file name without its extension, e.g. "shot1" for "shot1.png".
		getDeletePopup().setMessage(new LocalizedStringFormattedConstantArg(bundle,
				LocalizedResources.Specific.Configuration.JobDetails.Interior.PopupsInformations.LBL_DELETE_FIELD_MSG, new Object[] { fieldToDelete }));
		// The popup receives the model, the field index and the element so that it can act on the
		// row that was clicked.
		getDeletePopup().setParameters(modelValue, indexField, indexItemElement);
		GekkoUtil.getFrame().putPanel(getDeletePopup());
	}

	/**
	 * Drops all rows and recorded panels, then makes the list render and measure its cells again.
	 */
	public void refresh() {
		getFieldsPanel().removeAll();
		rapportItemElementsMap.clear();
		list.updateUI();
	}

	private final IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

}
