/*
 * Supplies the look of a vertical JSlider. A Thumb object sizes and draws the thumb, and the track
 * is either a lazily loaded gauge image or three coloured stripes, with tapered minor ticks and
 * bold labels near the thumb plus two numeric-pad buttons. The default mouse listeners are swapped
 * for two of their own. One forwards drags only inside an ellipse over the thumb; the other
 * hit-tests step buttons and plus/minus buttons drawn on the thumb and repeats held presses with
 * an Animator. setPval stores the step size in precision, which plus and minus read. The pad
 * rectangles are created in paint, so a paint must happen before mouse input reaches the
 * listeners.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSliderUI;

import org.bushe.swing.event.EventBus;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;
import org.jdesktop.beansbinding.Converter;

public class SliderPiedACoulisseUI extends BasicSliderUI implements ImageAdviserListener {

    /**
     * Gives the thumb size used for layout, draws the thumb, and holds the step mode and number
     * format behind getPval and setPrecision.
     */
    private Thumb thumb = null;

    /**
     * BasicSliderUI's constructor only stores the slider, so installUI is called here to install
     * defaults, listeners and geometry at once.
     */
    public SliderPiedACoulisseUI(final JSlider slider, final Thumb thumb) {
        super(slider);

        this.thumb = thumb;

        installUI(slider);

        thumbButtonsListener = new ThumbButtonsListener();
    }

    public SliderPiedACoulisseUI(final JSlider slider,
                                 final Converter<Number, Integer> converter,
                                 final IRONode<DecimalFormat> formatterNode1,
                                 final IRONode<DecimalFormat> formatterNode2,
                                 final IRONode<DecimalFormat> formatterNode3) {
        // Builds the Thumb from the value converter and the three format nodes.
        this(slider, new Thumb(converter, formatterNode1, formatterNode2, formatterNode3));
    }

    @Override
    public void paintThumb(final Graphics g) {
        final Rectangle knobBounds = thumbRect;

        // Moves the origin to the thumb's corner so Thumb.draw works in local coordinates. The
        // reverse translate afterwards matters because g is the caller's context, not a copy.
        g.translate(knobBounds.x, knobBounds.y);

        thumb.draw(g, slider);

        g.translate(-knobBounds.x, -knobBounds.y);
    }

    @Override
    protected Dimension getThumbSize() {
        // BasicSliderUI sizes thumbRect from this, and calculateTrackRect copies that width into
        // the track.
        return thumb.getSize();
    }

    @Override
    public void paintTrack(final Graphics g) {
        final Rectangle trackBounds = trackRect;
        // Works on a copy so the translate and colours do not leak into later painting. Each
        // stripe is 2 px narrower and 1 px further in than the last (x 0–6, 1–5, 2–4), leaving 1
        // px free at the top and bottom of the track.
        final Graphics2D g2d = (Graphics2D)g.create();

        g2d.translate(trackBounds.x, trackBounds.y);

        g2d.setColor(new Color(107, 85, 51));
        g2d.fillRect(0, 1, 7, trackBounds.height - 2);

        g2d.setColor(new Color(187, 143, 37));
        g2d.fillRect(1, 1, 5, trackBounds.height - 2);

        g2d.setColor(new Color(227, 143, 37));
        g2d.fillRect(2, 1, 3, trackBounds.height - 2);

        g2d.dispose();
    }

    @Override
    protected void calculateTickRect() {
        // With ticks on, the width is 20 from getTickLength. The rect is placed so its right edge
        // sits 6 px inside the track. For example, trackRect.x 111 gives tickRect.x 111 - 20 + 6 =
        // 97.
        tickRect.width  = slider.getPaintTicks() ? getTickLength() : 0;
        tickRect.x = trackRect.x - tickRect.width + 6;
        tickRect.y = trackRect.y;
        tickRect.height = trackRect.height;
    }


    /**
     * Stays null until the first paint with both ticks and track enabled. Once set, paint no
     * longer calls paintTicks or paintTrack, so the image stands in for both.
     */
    private Image sliderJaugeImage = null;

    private void paintSliderJauge(final Graphics g) {
        if (sliderJaugeImage == null) {
            sliderJaugeImage = ResourceService.getImageFor("SliderJauge.png");
            // Registers this UI as listener, so imageFullyLoaded and imageScaledLoaded repaint the
            // slider once the pixels are ready.
            ImageProviderManager.loadImage(sliderJaugeImage, this, true);
        }

        g.drawImage(sliderJaugeImage,79,trackRect.y-23,null);
    }

    /**
     * Replaces BasicSliderUI.paint entirely. The pad rectangles are rebuilt on every paint because
     * the lower one follows contentRect: a content height of 400 puts boutonpad2 at y 315.
     */
    @Override
    public void paint(final Graphics g, final JComponent c) {
        boutonpad1 = new Rectangle(89, 25, 50, 40);
        boutonpad2 = new Rectangle(89, contentRect.height-85, 50, 40);
        // Everything except the thumb is drawn shifted 5 px right; the shift is taken back just
        // before paintThumb.
        g.translate(5,0);

        if( slider.getPaintTicks() && slider.getPaintTrack() ) {
            paintSliderJauge(g);
        }

        recalculateIfInsetsChanged();
        recalculateIfOrientationChanged();
        final Rectangle clip = g.getClipBounds();

        // Geometry is recomputed when the visible clip misses the track while the track is shown.
        if( !clip.intersects(trackRect) && slider.getPaintTrack() ) {
            calculateGeometry();
        }

        // Drawn only while the gauge image has not yet been loaded.
        if( slider.getPaintTicks() && clip.intersects(tickRect) && sliderJaugeImage == null ) {
            paintTicks(g);
        }


        if( slider.getPaintTrack() && clip.intersects(trackRect) && sliderJaugeImage == null ) {
            paintTrack( g );
        }


        if( slider.getPaintLabels() && clip.intersects(labelRect) ) {
            paintLabels(g);
        }

        // The pad buttons are painted whatever the tick, track and label settings are.
        if (clip.intersects(boutonpad1)) {
            paintBoutonpad1(g);
        }
        if (clip.intersects(boutonpad2)) {
            paintBoutonpad2(g);
        }

        // The thumb goes last so it covers ticks and labels.
        if( clip.intersects(thumbRect) ) {
            g.translate(-5, 0);
            paintThumb(g);
        }

    }
    private void paintBoutonpad1(final Graphics g) {
        final Graphics2D g2d = (Graphics2D)g.create();

        g2d.translate(0, 0);

        g2d.setColor(new Color(242,242,239));
        // Drawn at the same place as the boutonpad1 hit rectangle set in paint.
        g2d.fillRoundRect(89, 25, 50, 40, 10, 10);

        // Passing the slider as ImageObserver lets a still-loading image trigger a repaint when it
        // arrives.
        g2d.drawImage(ResourceService.getImageFor("NumericPad.png"), 102, 32, slider);

        g2d.dispose();
    }

    private void paintBoutonpad2(final Graphics g) {
        final Graphics2D g2d = (Graphics2D)g.create();

        g2d.translate(0, 0);

        g2d.setColor(new Color(242,242,239));
        g2d.fillRoundRect(89, contentRect.height-85 + 10, 50, 40, 10, 10);

        g2d.drawImage(ResourceService.getImageFor("NumericPad.png"), 102, contentRect.height-77 + 10, slider);
        g2d.dispose();
    }
    @Override
    protected void calculateTrackRect() {
        // The track height follows the gauge image: an image 464 px tall gives a 400 px track. The
        // x position is fixed at 111 whatever the slider width.
        final Image img = ResourceService.getImageFor("SliderJauge.png");
        trackRect.x = 111;
        trackRect.y = contentRect.y + trackBuffer + 10;
        trackRect.width = thumbRect.width;
        trackRect.height = img.getHeight(slider) - 64;
    }
    @Override
    protected void calculateThumbLocation() {
        // Keeps the vertical position BasicSliderUI derives from the value, but pins the thumb to
        // the left edge.
        super.calculateThumbLocation();
        thumbRect.x = 0;
    }

    @Override
    protected void calculateLabelRect() {
        // In left-to-right order labels start 3 px right of the ticks; otherwise they end where
        // the ticks begin.
        if( slider.getComponentOrientation().isLeftToRight() ) {
            labelRect.x = tickRect.x + tickRect.width + 3;
            labelRect.width = getWidthOfWidestLabel();
        } else {
            labelRect.width = getWidthOfWidestLabel();
            labelRect.x = tickRect.x - labelRect.width;
        }
        // Extends the label area by trackBuffer above and below, so labels at the minimum and
        // maximum can overhang the ticks.
        labelRect.y = tickRect.y - trackBuffer;
        labelRect.height = tickRect.height + trackBuffer * 2;
    }
    @Override
    protected int getTickLength() {
        return 20;
    }

    /**
     * Ticks are drawn in coordinates shifted by tickRect.x horizontally only, because
     * yPositionForValue already returns absolute y values.
     */
    @Override
    public void paintTicks(final Graphics g) {
        final Rectangle tickBounds = tickRect;
        g.setColor(new Color(80,78,69));
        g.translate(tickBounds.x, 0);
        int value = slider.getMinimum();
        int yPos = 0;
        if(slider.getMinorTickSpacing() > 0) {
            int offset = 0;
            if(!slider.getComponentOrientation().isLeftToRight()) {
                // Moves right-to-left minor ticks by half the tick width: 20 - 10 = 10 px for the
                // usual width.
                offset = tickBounds.width - tickBounds.width / 2;
                g.translate(offset, 0);
            }
            // Each pass draws ten minor ticks: the value advances nine times in the body and once
            // in the loop update. Their start x runs 3,4,5,6,7,8,7,6,5,4, giving a ramp that peaks
            // on the sixth tick. With minimum 0 and spacing 1, the first pass covers values 0–9
            // and the next 10–19.
            for(; value <= slider.getMaximum(); value += slider.getMinorTickSpacing()) {
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider1(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider2(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider3(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider4(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider5(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider4(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider3(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider2(g, tickBounds, yPos);
                value += slider.getMinorTickSpacing();
                yPos = yPositionForValue(value);
                paintMinorTickForVertSlider1(g, tickBounds, yPos);
            }
            if(!slider.getComponentOrientation().isLeftToRight()) {
                g.translate(-offset, 0);
            }
        }
        if(slider.getMajorTickSpacing() > 0) {
            value = slider.getMinimum();
            if(!slider.getComponentOrientation().isLeftToRight()) {
                // Right-to-left major ticks get a 2 px nudge, which is removed after the loop.
                g.translate(2, 0);
            }
            for(; value <= slider.getMaximum(); value += slider.getMajorTickSpacing()) {
                yPos = yPositionForValue(value);
                paintMajorTickForVertSlider(g, tickBounds, yPos);
            }
            if(!slider.getComponentOrientation().isLeftToRight()) {
                g.translate(-2, 0);
            }
        }
        g.translate(-tickBounds.x, 0);
    }

    @Override
    protected void paintMajorTickForVertSlider(final Graphics g, final Rectangle tickBounds, final int y) {

        // Tests whether y lies strictly inside the thumb inset by 25 px at each end. With
        // thumbRect.y 100 and height 150, that band is 126–224. Ticks inside it start 5 px further
        // left, so the ticks next to the thumb stand out.
        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            g.drawLine(-7, y, tickBounds.width + 2, y);
        }
        else {
            g.drawLine(-2, y, tickBounds.width+2, y);
        }
    }

    @Override
    protected void paintMinorTickForVertSlider(final Graphics g, final Rectangle tickBounds, final int y) {

        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            // Every minor tick ends at width - 7, and only the paintMinorTickForVertSlider5
            // variant reaches width + 2. The variants differ just in their start x, moving 1 px
            // right each step.
            g.drawLine(-2, y, tickBounds.width - 7, y);
        }
        else {
             g.drawLine(3, y, tickBounds.width-7, y);
        }
    }

    protected void paintMinorTickForVertSlider1(final Graphics g, final Rectangle tickBounds, final int y) {
        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            g.drawLine(-1, y, tickBounds.width - 7, y);
        }
        else {
                g.drawLine(4, y, tickBounds.width - 7, y);
        }
    }

    protected void paintMinorTickForVertSlider2(final Graphics g, final Rectangle tickBounds, final int y) {
        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            g.drawLine(0, y, tickBounds.width - 7, y);
        }
        else {
            g.drawLine(5, y, tickBounds.width - 7, y);
        }
    }

    protected void paintMinorTickForVertSlider3(final Graphics g, final Rectangle tickBounds, final int y) {
        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            g.drawLine(1, y, tickBounds.width - 7, y);
        }
        else {
            g.drawLine(6, y, tickBounds.width - 7, y);
        }
    }

    protected void paintMinorTickForVertSlider4(final Graphics g, final Rectangle tickBounds, final int y) {

        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            g.drawLine(2, y, tickBounds.width - 7, y);
        }
        else {
            g.drawLine(7, y, tickBounds.width - 7, y);
        }
    }

    protected void paintMinorTickForVertSlider5(final Graphics g, final Rectangle tickBounds, final int y) {
        if (thumbRect.y+25+thumbRect.height - 50 > y && thumbRect.y+25 < y) {
            // The peak tick of each group of ten, reaching as far right as a major tick.
            g.drawLine(3,y, tickBounds.width + 2, y);
        }
        else {
            g.drawLine(8,y, tickBounds.width + 2, y);
        }
    }

    @Override
    protected void paintVerticalLabel(final Graphics g, final int value, final Component label) {
        final int labelCenter = yPositionForValue(value);
        final int labelTop = labelCenter - label.getPreferredSize().height/2;
        final Font font = label.getFont();
        // Labels whose top falls strictly between thumbRect.y + 35 and thumbRect.y + height - 45
        // are bold 12 pt; all others are plain 10 pt.
        if (thumbRect.y+25+thumbRect.height-20 -50 > labelTop && thumbRect.y +10+25 < labelTop) {
            label.setFont(new Font("Arial", Font.BOLD, 12));
        }
        else {
            label.setFont(new Font("Arial", Font.PLAIN, 10));
        }
        g.translate(0, labelTop);
        label.paint(g);
        // Restores the label's own font, because the same label component is painted again on
        // later passes and its font was changed just for this one.
        label.setFont(font);
        g.translate(0 , -labelTop);
    }



    @Override
    protected void installListeners(final JSlider slider) {
        super.installListeners(slider);

        // Removes every mouse and motion listener on the slider, including the TrackListener super
        // just installed and any added from outside, before adding the custom ones.
        final MouseListener[] mouseL = slider.getMouseListeners();

        for (int i = 0; i < mouseL.length; i++) {
           slider.removeMouseListener(mouseL[i]);
        }
        final MouseMotionListener[] mouseMotionL = slider.getMouseMotionListeners();
        for (int i = 0; i < mouseMotionL.length; i++) {
            slider.removeMouseMotionListener(mouseMotionL[i]);
        }
        final SliderTrackListener list= new SliderTrackListener();
        slider.addMouseListener(list);
        slider.addMouseMotionListener(list);
        slider.addMouseListener(thumbButtonsListener);
    }


    /**
     * Forwards events to BasicSliderUI's drag logic only when they fall outside both pad buttons
     * and inside an ellipse over the thumb, whose top is 10 px below the thumb rectangle's. Clicks
     * elsewhere on the track do not move the value.
     */
    private class SliderTrackListener extends BasicSliderUI.TrackListener {
        @Override
        public void mouseMoved (final MouseEvent e)
        {
            if (!boutonpad1.contains(e.getPoint()) && !boutonpad2.contains(e.getPoint())) {

                final Ellipse2D.Double ellipse = new Ellipse2D.Double(thumbRect.x, thumbRect.y +10 , thumbRect.width, thumbRect.height -10);
                if (!ellipse.contains(e.getPoint())) {
                    return;
                }
                super.mouseMoved(e);
            }
        }

        @Override
        public void mouseDragged (final MouseEvent e)
        {
            if (!boutonpad1.contains(e.getPoint()) && !boutonpad2.contains(e.getPoint())) {

                final Ellipse2D.Double ellipse = new Ellipse2D.Double(thumbRect.x, thumbRect.y + 10 , thumbRect.width, thumbRect.height - 10 ) ;
                if (!ellipse.contains(e.getPoint())) {
                    return;
                }
                super.mouseDragged(e);
            }
        }

        @Override
        public void mousePressed (final MouseEvent e)
        {
            if (!boutonpad1.contains(e.getPoint()) && !boutonpad2.contains(e.getPoint())) {

                final Ellipse2D.Double ellipse = new Ellipse2D.Double(thumbRect.x, thumbRect.y +10 , thumbRect.width, thumbRect.height -10 );
                if (!ellipse.contains(e.getPoint())) {
                    return;
                }
                super.mousePressed(e);
            }
        }

        @Override
        public void mouseReleased (final MouseEvent e)
        {
            if (!boutonpad1.contains(e.getPoint()) && !boutonpad2.contains(e.getPoint())) {
                final Ellipse2D.Double ellipse = new Ellipse2D.Double(thumbRect.x, thumbRect.y +10 , thumbRect.width, thumbRect.height -10);
                if (!ellipse.contains(e.getPoint())) {
                    return;
                }
                super.mouseReleased(e);
            }
        }
    }



    /**
     * The first five are rebuilt on each press, relative to the current thumb; the pad rectangles
     * are rebuilt in paint.
     */
    Rectangle bouton1;
    Rectangle bouton01;
    Rectangle bouton001;
    Rectangle boutonplus;
    Rectangle boutonmoins;
    Rectangle boutonpad1;
    Rectangle boutonpad2;


    /**
     * Slider units added or removed per plus/minus step: 1, 10 or 100 for P001, P01 or P1, set by
     * setPval.
     */
    int precision =1;


    private final ThumbButtonsListener thumbButtonsListener;

    private class ThumbButtonsListener extends MouseAdapter {

        private boolean isPressed = false;
        private Runnable lastAction;
        private Animator repeatAnimator;

        private void launchRepeatAnimator(){
            if(repeatAnimator == null) {
                // Built once and reused. The -1 repeat count runs it until it is stopped; after a
                // 300 ms delay timingEvent fires about every 100 ms.
                repeatAnimator = new Animator(-1, new RepeatActionTarget());
                repeatAnimator.setStartDelay(300);
                repeatAnimator.setResolution(100);
            }

            // Stopping first lets a new press restart the 300 ms delay instead of joining a run
            // already in progress.
            if(repeatAnimator.isRunning()) {
                repeatAnimator.stop();
            }

            repeatAnimator.start();
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            if(!e.isConsumed()) {
                bouton1 =   new Rectangle(47,  thumbRect.y+45, 31, 31);
                bouton01 = new Rectangle(47,  thumbRect.y+78, 31, 33);
                bouton001 = new Rectangle(47, thumbRect.y+113, 31,31);
                boutonplus = new Rectangle(0,thumbRect.y+49, 40,40);
                boutonmoins = new Rectangle(0,thumbRect.y+93, 40,40);

                // The rectangles do not overlap, so at most one branch matches. A press at (10,
                // thumbRect.y + 60) falls in boutonplus, which covers y + 49 to y + 88.
                if (bouton001.contains(e.getPoint()))
                {
                    setPval(SliderPiedACoulissePrecision.P001);
                }
                else if (bouton01.contains(e.getPoint()))
                {
                    setPval(SliderPiedACoulissePrecision.P01);
                }

                else if (bouton1.contains(e.getPoint()))
                {
                    setPval(SliderPiedACoulissePrecision.P1);
                }
                else if (boutonplus.contains(e.getPoint()) )
                {
                    // The step runs once right away, then again on each animator tick while
                    // isPressed stays true.
                    isPressed = true;
                    lastAction = new Runnable() {
                        @Override
                        public void run() {
                            plus(1);
                        }
                    };
                    lastAction.run();
                    launchRepeatAnimator();
                }
                else if(boutonmoins.contains(e.getPoint())){
                    isPressed = true;
                    lastAction = new Runnable() {
                        @Override
                        public void run() {
                            minus(1);
                        }
                    };
                    lastAction.run();

                    launchRepeatAnimator();
                }
                else if ( boutonpad1.contains(e.getPoint()))
                {
                    // Both pad buttons publish the same topic with no payload.
                    EventBus.publish("NumericPadGlass", null);
                }
                else if ( boutonpad2.contains(e.getPoint()))
                {
                    EventBus.publish("NumericPadGlass", null);
                }
                // Consumed whichever area was hit, so the event is marked handled even on empty
                // space.
                e.consume();
            }

        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            // A release anywhere ends the repeat at the next animator tick. The thumb is then
            // recomputed from the current value.
            isPressed = false;
            calculateThumbLocation();
            slider.repaint();
        }

        private class RepeatActionTarget implements TimingTarget {

            @Override
            public void begin() {
            }

            @Override
            public void end() {
                // Clears the action so a later tick cannot rerun a step from an earlier press.
                lastAction = null;
            }

            @Override
            public void repeat() {
            }

            @Override
            public void timingEvent(final float fraction) {
                // Repeats the step only while the button is still held; otherwise the animator is
                // stopped, which leads to end().
                if(lastAction != null && isPressed) {
                    lastAction.run();
                } else {
                    repeatAnimator.stop();
                }
            }
        }
    }




    public void setPval(final SliderPiedACoulissePrecision pval) {
        // The thumb gets the mode first, so getPval reflects it before listeners run. A mode not
        // listed leaves precision unchanged.
        thumb.setPval(pval);

        switch(pval) {
            case P001:
                precision = 1;
                break;
            case P01:
                precision = 10;
                break;
            case P1:
                precision = 100;
                break;
            default:break;

        }

        // Listeners are told on every call, even when the mode is unchanged, and the event's
        // source is this UI rather than the slider.
        for(final ChangeListener listener : pchPVal) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    private final List<ChangeListener> pchPVal = new ArrayList<>();

    public void addChangeHandlerOnPVal(final ChangeListener changeHandler) {
        pchPVal.add(changeHandler);
    }

    public void removeChangeHandlerOnPVal(final ChangeListener changeHandler) {
        pchPVal.remove(changeHandler);
    }


    public SliderPiedACoulissePrecision getPval() {
        return thumb.getPval();
    }

    public void setPrecision(final Number precision) {
        thumb.setPrecision(precision);
        // Re-applies the current mode so precision stays in step with the thumb and the pval
        // listeners are notified.
        setPval(getPval());
    }

    public int getPrecision() {
        return precision;
    }

    @Override
    public void imageFullyLoaded(final Image image, final int width, final int height) {
        slider.repaint();
    }

    @Override
    public void imageSizeLoaded(final Image image, final int width, final int height) {

    }

    @Override
    public void imagePropertiesLoaded(final Image image, final int width, final int height) {

    }

    @Override
    public void imageScaledLoaded(final Image scaledImage, final Image originalImage, final int width, final int height) {
        slider.repaint();
    }







    public void plus(final int number){
        // The step scales with precision: at value 250 in mode P01, plus(1) sets 260.
        slider.setValue(slider.getValue()+ precision * number);
        slider.repaint();
    }

    public void minus(final int number){
        slider.setValue(slider.getValue()- precision * number);
        slider.repaint();
    }

    @Override
    public void scrollByUnit(final int direction) {
        // Scrolling by unit is disabled; the plus/minus buttons change the value instead.
    }

}
