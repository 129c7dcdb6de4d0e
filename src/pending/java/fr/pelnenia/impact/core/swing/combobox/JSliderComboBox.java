/*
 * Combo box whose popup lists items in a touch-scrolling pane and draws its own translucent
 * vertical scrollbar image over the viewport. Model and selection events trigger repaints. One
 * mouse handler serves both the combo box and the popup list. A press inside the combo toggles the
 * popup. A release on the list commits the selection unless the pane reports a drag or the item
 * under the pointer is an inactive IActivable. Each viewport paint rebuilds or drops the scrollbar
 * image as the content height requires, then draws it at a position proportional to the scroll
 * value.
 */
package fr.pelnenia.impact.core.swing.combobox;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.swing.panel.JTouchScrollPane;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.UIScrollBarFactory;
import fr.pelnenia.impact.swing.UiFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Subclass of {@link JComboBox} which uses a {@link JSliderPane}
 *
 */
public class JSliderComboBox<T> extends JComboBox<T> implements IEffectStandAlone {

	public JSliderComboBox(ComboBoxModel<T> model) {
		super(model);
	}

	public JSliderComboBox() {
		super();
	}

	public JSliderComboBox(T[] items) {
		super(items);
	}

	@Override
	protected void selectedItemChanged() {
		super.selectedItemChanged();
		repaint();
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		super.intervalAdded(e);
		repaint();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		super.intervalRemoved(e);
		repaint();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		super.contentsChanged(e);
		repaint();
	}

	@Override
	public void updateUI() {
		setUI(new JSliderComboBoxUI());
		ListCellRenderer<? super T> renderer = getRenderer();
		if (renderer instanceof Component) {
			SwingUtilities.updateComponentTreeUI((Component) renderer);
		}
	}

	private class JSliderComboBoxUI extends BasicComboBoxUI {
		public JSliderComboBoxUI() {
		}

		@Override
		protected void installListeners() {

			if ((this.popupMouseListener = this.popup.getMouseListener()) != null) {
				this.comboBox.addMouseListener(this.popupMouseListener);
			}
			if ((this.popupMouseMotionListener = this.popup.getMouseMotionListener()) != null) {
				this.comboBox.addMouseMotionListener(this.popupMouseMotionListener);
			}

		}

		@Override
		protected ComboPopup createPopup() {
			return new JSliderComboPopUp(comboBox);
		}

		/**
		 * Subclass of {@link BasicComboPopup} which uses a {@link JSliderPane}
		 * <p>
		 * Use a {@link JSliderList} instead of a regular {@link JList}.
		 *
		 */
		private class JSliderComboPopUp extends BasicComboPopup {

			/**
			 * Listeners Handler for AWT Events combo box and popup list of the j slider combo box ui.
			 *
			 */
			private class AWTEventsHandler extends MouseAdapter {

				@Override
				public void mousePressed(MouseEvent e) {
					// The press point is converted to combo coordinates, so only presses on the
					// combo itself toggle the popup. A press on the list, which lies outside the
					// combo's bounds, falls through. The invokeLater pass repaints again after the
					// popup change has been processed.
					if (comboBox.isEnabled() && comboBox.isRequestFocusEnabled()
							&& JSliderComboBox.this.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(),
									JSliderComboBox.this))) {
						comboBox.requestFocus();
						togglePopup();
						repaint();
						comboBox.repaint();
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								repaint();
								comboBox.repaint();
							}
						});
					}
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					// A release that ends a touch drag only scrolls the list, and releases from
					// any source other than the list are ignored.
					if (scroller != null && !((JTouchScrollPane) scroller).hasDragged() && e.getSource() == list) {

						if (list.getSelectedIndex() >= 0) {
							boolean processMouseEvent = true;
							JList<?> l = (JList<?>) e.getComponent();
							int index = l.locationToIndex(e.getPoint());
							// The element is looked up at the pointer location, not at the
							// selected index. An IActivable reporting inactive blocks the commit,
							// while any other object is accepted.
							Object obj = l.getModel().getElementAt(index);
							if (obj instanceof IActivable) {
								processMouseEvent = ((IActivable) obj).isActive();
							}
							if (processMouseEvent) {
								int selectedIndex = list.getSelectedIndex();
								if (list.getModel().getSize() > 0) {
									// List must not be empty
									comboBox.getEditor().setItem(list.getSelectedValue());
									comboBox.setSelectedIndex(selectedIndex);
									// Logs only when the built log string is non-empty.
									String cbxLog = UiFactory.buildComboBoxLog(comboBox);
									if (cbxLog.length() > 0) {
										Logger.getLogger(getClass().getName()).info(cbxLog);
									}
								}

								// The popup closes and the box repaints even when the model is
								// empty, as long as the item was accepted.
								comboBox.setPopupVisible(false);
								if (comboBox.isEditable() && comboBox.getEditor() != null) {
									comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
								}
								comboBox.repaint();
							}
						}
					}
				}

			}

			/**
			 * This field has no initializer, so a handler created while the BasicComboPopup
			 * constructor calls the listener factories is not reset afterwards.
			 */
			private AWTEventsHandler globalListener;

			public JSliderComboPopUp(JComboBox<Object> combo) {
				super(combo);
			}

			@Override
			public JList<Object> createList() {
				JList<Object> list = new JSliderList(comboBox.getModel());

				return list;
			}

			@Override
			public JScrollPane createScroller() {

				JScrollPane sp = new JSliderPane(this.list);
				// Removing the horizontal scrollbar leaves only vertical scrolling, which the
				// overlay image represents.
				sp.setHorizontalScrollBar(null);

				return sp;
			}

			@Override
			protected MouseListener createMouseListener() {
				// All four factories return one lazily created handler, so the combo box and the
				// list share a single instance.
				return getMouseHandler();
			}

			@Override
			protected MouseMotionListener createMouseMotionListener() {
				return getMouseHandler();
			}

			@Override
			protected MouseListener createListMouseListener() {
				return getMouseHandler();
			}

			@Override
			protected MouseMotionListener createListMouseMotionListener() {
				return getMouseHandler();
			}

			private AWTEventsHandler getMouseHandler() {
				if (globalListener == null) {
					globalListener = new AWTEventsHandler();
				}
				return globalListener;
			}

			/**
			 * Subclass of {@link JTouchScrollPane}.
			 * <p>
			 * Allow interaction of the slider component when enabled Handle the display of scrollbars.
			 *
			 */
			private class JSliderPane extends JTouchScrollPane {

				private BufferedImage verticalScrollBarImage = null;

				private int verticalScrollBarY = 0;

				public JSliderPane(Component view) {
					super(view);
				}

				/**
				 * Uses the same IActivable rule as mouseReleased, with the event converted to list
				 * coordinates; a null or non-IActivable element allows interaction.
				 */
				protected boolean allowUserInteraction(MouseEvent e) {
					boolean processMouseEvent = true;
					JList<?> l = (JList<?>) e.getComponent();
					MouseEvent eBis = SwingUtilities.convertMouseEvent(e.getComponent(), e, l);
					int index = l.locationToIndex(eBis.getPoint());
					Object obj = l.getModel().getElementAt(index);
					if (null != obj && obj instanceof IActivable) {
						processMouseEvent = ((IActivable) obj).isActive();
					}
					return processMouseEvent;
				}

				@Override
				public JViewport createViewport() {
					return new JSliderViewport();
				}

				private class JSliderViewport extends JViewport {

					public JSliderViewport() {
						super();
					}

					@Override
					public void paint(Graphics g) {
						// The children are painted first so that the scrollbar image is drawn on
						// top of the list cells.
						super.paint(g);

						initScrollbars();
						drawVerticalScrollBar(g);
					}
				}

				private void drawVerticalScrollBar(Graphics g) {

					if (verticalScrollBarImage != null) {

						// The top of the image moves over the free height in proportion to value
						// over its range. Example: pane 200, image 50, maximum 800, viewport 200,
						// value 300 gives 150 × 300/600 = 75. The float cast avoids integer
						// division to zero. The image is drawn 2 pixels from the right edge.
						verticalScrollBarY = (int) ((this.getHeight() - verticalScrollBarImage
								.getHeight())
								* ((float) verticalScrollBar.getValue() / (verticalScrollBar
										.getMaximum() - this.getViewport().getHeight())));
						g.drawImage(verticalScrollBarImage,
								this.getWidth() - verticalScrollBarImage.getWidth() - 2,
								verticalScrollBarY, null);

					}
				}

				private void initScrollbars() {

					// The image is dropped while the view fits. It is built only when the view
					// overflows and no image exists yet, so it keeps its first size until the
					// content fits again.
					if (this.getViewport().getView().getHeight() <= this.getHeight()) {
						verticalScrollBarImage = null;
					}

					if (this.getViewport().getView().getHeight() > this.getHeight()
							&& verticalScrollBarImage == null && verticalScrollBar != null) {
						initVerticalScrollBar();
					}

				}

				private void initVerticalScrollBar() {
					// The thumb length is the pane height scaled by the visible fraction: a
					// 200-pixel pane over an 800-pixel view gives 200 × 0.25 = 50 pixels, in
					// translucent dark grey.
					verticalScrollBarImage = UIScrollBarFactory.createVerticalSliderScrollBar(
							((int) ((this.getHeight()) * ((float) this.getHeight() / this
									.getViewport().getView().getHeight()))), new Color(51, 51, 51,
									80));
				}
			}

		}
	}

	/**
	 * Demo window: a 40-pixel-high, 500-pixel-wide panel holding the combo box filled with 40
	 * sample strings, enough to overflow the popup and show the scrollbar image.
	 */
	public static void main(String[] args) {
		// CREATING THE MAIN JFRAME
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setSize(1024, 600);

		final JPanel contentPanel = new JPanel();
		contentPanel.setBackground(Color.BLACK);
		JPanel sliderPanel = new JPanel();

		sliderPanel.setBackground(Color.WHITE);
		sliderPanel.setPreferredSize(new Dimension(500, 40));
		sliderPanel.setLayout(new BorderLayout());
		JComboBox<String> sliderPane = new JSliderComboBox<String>();
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		for (int i = 0; i < 40; i++) {
			model.addElement("Element n°" + i);
		}
		sliderPane.setModel(model);
		sliderPanel.add(sliderPane);

		f.setContentPane(contentPanel);

		contentPanel.add(sliderPanel);
		f.setVisible(true);
	}
}
