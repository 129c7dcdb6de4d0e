/*
 * Slider whose look is delegated to SliderPiedACoulisseUI, which receives the value converter and
 * three decimal-format preference nodes. The precision, pval and pval-listener methods cast the
 * current UI and forward to it, so they need that UI to stay installed. Tick labels come from a
 * local table that formats each integer position through the converter's reverse direction. That
 * table also listens to the slider's property changes and rebuilds itself when the minimum or
 * maximum moves. Painting can be taken over by a transition effect between launchTransition and
 * transitionEnded.
 */
package fr.pelnenia.impact.swing.slider;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.gui.tools.SliderPiedACoulisseUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

import org.jdesktop.beansbinding.Converter;

/**
 * A predefined slider
 */
public class SliderPiedACoulisse extends JSlider implements ITransitionEffectSupport {

	/**
	 * Format nodes read from the global preferences. The converter constructor passes all three to
	 * the UI, the no-argument constructor passes the first one three times, and tick labels always
	 * use the first.
	 */
	private static final IRONode<DecimalFormat> formatterNode1 = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(3, 6);
	private static final IRONode<DecimalFormat> formatterNode2 = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 5);
	private static final IRONode<DecimalFormat> formatterNode3 = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 4);

	/**
	 * Maps the external numeric value to the slider's integer positions; its reverse direction
	 * also produces the tick label text.
	 */
	private final Converter<Number, Integer> converter;
	/**
	 * Set only while a transition runs; paint checks it first.
	 */
	private ITransitionEffect transitionEffect = null;

	public SliderPiedACoulisse(final Converter<Number, Integer> converter) {
		super();
		this.converter = converter;
		setUI(new SliderPiedACoulisseUI(this, converter, formatterNode1, formatterNode2, formatterNode3));
	}

	public Runnable getIntermediateCommand() {
		return null;
	}

	//____________________________________________________

	public SliderPiedACoulisse() {
		super();
		// Without a supplied converter, positions and values are the same integers.
		this.converter = new DefaultConverter();
		setUI(new SliderPiedACoulisseUI(this, converter, formatterNode1, formatterNode1, formatterNode1));
	}

	//____________________________________________________

	public void setPval(SliderPiedACoulissePrecision pval) {
		((SliderPiedACoulisseUI) getUI()).setPval(pval);
	}

	public void setPrecision(Number precision) {
		((SliderPiedACoulisseUI) getUI()).setPrecision(precision);
	}

	public void addChangeHandlerOnPVal(ChangeListener changeListener) {
		((SliderPiedACoulisseUI) getUI()).addChangeHandlerOnPVal(changeListener);
	}

	public void removeChangeHandlerOnPVal(ChangeListener changeHandler) {
		((SliderPiedACoulisseUI) getUI()).removeChangeHandlerOnPVal(changeHandler);
	}

	public SliderPiedACoulissePrecision getPval() {
		return ((SliderPiedACoulisseUI) getUI()).getPval();
	}

	//____________________________________________________

	@Override
	public Hashtable<Integer, JComponent> createStandardLabels(int increment, int start) {
		// Start must lie within [minimum, maximum] and the increment must be positive; with zero
		// or a negative increment the label loop below would never advance.
		if ((start > getMaximum()) || (start < getMinimum())) {
			throw new IllegalArgumentException("Slider label start point out of range.");
		}

		if (increment <= 0) {
			throw new IllegalArgumentException("Label incremement must be > 0");
		}

		/**
		 * Label table that rebuilds its labels when the slider's minimum or maximum changes.
		 */
		class SmartHashtable extends Hashtable<Object, Object> implements PropertyChangeListener {
			int increment = 0;
			int start = 0;
			boolean startAtMin = false;


			/**
			 * Label that falls back to the slider's font and foreground unless set explicitly.
			 */
			class LabelUIResource extends JLabel implements UIResource {
				public LabelUIResource(String text, int alignment) {
					super(text, alignment);
					setName("Slider.label");
				}


				/**
				 * A null font or one installed by the look and feel (a UIResource) defers to the
				 * slider's font; a font set explicitly on the label wins.
				 */
				public Font getFont() {
					Font font = super.getFont();

					if ((font == null) || (font instanceof UIResource)) {
						return SliderPiedACoulisse.this.getFont();
					} else {
						return font;
					}
				}

				public Color getForeground() {
					Color fg = super.getForeground();

					// The slider's foreground is used only when it was set explicitly, not
					// installed by the look and feel; otherwise the label keeps its own colour.
					if ((fg == null) || (fg instanceof UIResource)) {
						if (!(SliderPiedACoulisse.this.getForeground() instanceof UIResource)) {
							return SliderPiedACoulisse.this.getForeground();
						}
					}

					return fg;
				}
			}

			public SmartHashtable(int increment, int start) {
				super();
				this.increment = increment;
				this.start = start;
				// Remembers whether labels began at the minimum, so that a later minimum change
				// moves the starting point with it; otherwise start stays where it was.
				startAtMin = (start == getMinimum());
				createLabels();
			}

			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("minimum") && startAtMin) {
					this.start = getMinimum();
				}

				// Only minimum and maximum changes trigger a rebuild; other property events pass
				// through untouched.
				if (e.getPropertyName().equals("minimum") || e.getPropertyName().equals("maximum")) {
					Enumeration<?> keys = getLabelTable().keys();
					Object key = null;
					Hashtable<Object, Object> hashtable = new Hashtable<Object, Object>();

					// Save the labels that were added by the developer
					while (keys.hasMoreElements()) {
						key = keys.nextElement();
						Object value = getLabelTable().get(key);

						// Entries that are not this table's own labels were put in by other code.
						// They are set aside so that clearing and regenerating does not lose them,
						// then put back afterwards, replacing any generated label at the same key.
						if (!(value instanceof SmartHashtable.LabelUIResource)) {
							hashtable.put(key, value);
						}
					}

					clear();
					createLabels();

					// Add the saved labels
					keys = hashtable.keys();

					while (keys.hasMoreElements()) {
						key = keys.nextElement();
						put(key, hashtable.get(key));
					}

					// Change the model
					((JSlider) e.getSource()).setLabelTable(this);
				}
			}

			void createLabels() {
				// Example: start 0, increment 25, maximum 100 gives keys 0, 25, 50, 75 and 100.
				// Each text is the converter's reverse of that position, formatted with the first
				// node; with the default converter the reverse is the integer itself.
				for (int labelIndex = start; labelIndex <= getMaximum(); labelIndex += increment) {
					String s = formatterNode1.getValue().format(converter.convertReverse(labelIndex));
					put(labelIndex, new LabelUIResource(s, JLabel.CENTER));
				}
			}
		}

		SmartHashtable table = new SmartHashtable(increment, start);

		// Detaches the previous table's listener before registering the new one, so only the
		// newest table reacts to minimum and maximum changes.
		if ((getLabelTable() != null) && (getLabelTable() instanceof PropertyChangeListener)) {
			removePropertyChangeListener((PropertyChangeListener) getLabelTable());
		}

		addPropertyChangeListener(table);

		// JSlider declares Integer keys and component values, which is what this table holds.
		return (Hashtable) table;
	}

	//____________________________________________________


	private class DefaultConverter extends Converter<Number, Integer> {

		@Override
		public Integer convertForward(Number value) {
			// Truncates through intValue, so 2.7 becomes position 2. The reverse direction hands
			// the Integer back unchanged.
			return Integer.valueOf(value.intValue());
		}

		@Override
		public Number convertReverse(Integer value) {
			return value;
		}
	}

	@Override
	public void paint(Graphics g) {
		// When an active effect reports that it painted, normal slider painting is skipped;
		// otherwise painting proceeds as usual.
		if (transitionEffect == null || !transitionEffect.paintEffects(g)) {
			super.paint(g);
		}
	}

	public Area getScreenshotClippingArea() {
		// Covers the whole component in its own coordinates, sized from the current bounds.
		return new Area(new Rectangle(0, 0, getBounds().width, getBounds().height));
	}

	@Override
	public void repaint() {
		super.repaint();
	}

	public JComponent getComponentTransiting() {
		return this;
	}

	public void launchTransition(ITransitionEffect transitionEffect, Runnable... actions) {
		// A null effect, or one that is already busy, is ignored and leaves any current effect in
		// place. Otherwise the effect is stored before it begins, so paint can consult it from the
		// first frame.
		if (transitionEffect == null || transitionEffect.isTransitionBusy()) {
			return;
		}

		this.transitionEffect = transitionEffect;
		transitionEffect.beginEffect(this, actions);
	}

	public void transitionEnded() {
		// Clearing the effect hands painting back to the normal slider path.
		transitionEffect = null;
	}

	//____________________________________________________

	/**
	 * A harness
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		// Stand-alone demo: a vertical slider with the default converter and ticks, filling a
		// frame.
		JFrame f = new JFrame();
		JSlider slider = new SliderPiedACoulisse();
		slider.setOrientation(JSlider.VERTICAL);
		slider.setPaintTicks(true);
		f.setContentPane(slider);
		f.pack();
		f.setSize(1024, 768);
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
