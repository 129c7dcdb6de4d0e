/*
 * Provides a borderless, transparent scroll pane with no visible Swing scroll bars. It is scrolled
 * by pointer drags, inertial fling animations and wheel events that arrive through the EventBus.
 * Drags on the pane, or on a JSliderList or JEditorPane view, go through CustomMouseListener. That
 * listener scrolls via scroll(), tells short, still presses apart as clicks it forwards to
 * IClickable components, and may launch an Animator fling on release. CustomComponentListener
 * rebuilds thin overlay bar images when the pane or its view is resized, and paintChildren draws
 * them where the scroll bar models place them. Wheel events act only while mouseEntered is set and
 * the priority IScrollable given to the constructor is absent or not present.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.CaptureGUIFrameworkContext;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.utils.UIScrollBarFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

public class ImpactScrollPane extends JScrollPane implements IScrollable {

   /**
    * Gates wheel scrolling; set by CustomMouseListener on enter and exit, or from outside through
    * setMouseEntered.
    */
   private boolean mouseEntered = false;
   /**
    * Overlay thumb images drawn by paintChildren; null means the matching bar is hidden.
    */
   private BufferedImage verticalScrollBarImage;
   private BufferedImage horizontalScrollBarImage;
   private CustomMouseListener customMouseListener;
   private final CustomComponentListener componentListener;
   private final EventTopicSubscriber<Integer> subscriberWheelPlus;
   private final EventTopicSubscriber<Integer> subscriberWheelMinus;
   private IScrollable priorityComponent;
   JComponent view;

   public ImpactScrollPane(JComponent view, IScrollable priorityComponent) {
      this(view, priorityComponent, true);
   }

   public ImpactScrollPane(JComponent view, IScrollable priorityComponent, boolean customMouse) {
      this(view, customMouse);
      // Runs again here, after the listener fields exist, so the view receives the component and
      // mouse listeners; the superclass constructor installs the view before they are created.
      setViewportView(view);
      this.priorityComponent = priorityComponent;
   }

   public ImpactScrollPane() {
      // No view yet; one can be set later through setViewportView.
      this(null, true);
   }

   /**
    * With customMouse false, customMouseListener stays null, and the wheel subscribers then rely on
    * the state set through setMouseEntered.
    */
   public ImpactScrollPane(JComponent view, boolean customMouse) {
      super(view, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      this.view = view;
      // Built-in wheel scrolling is off, so wheel input arrives only through the EventBus topics
      // subscribed below.
      setWheelScrollingEnabled(false);
      setOpaque(false);
      setBorder(null);
      componentListener = new CustomComponentListener(this);
      // The same listener is also added to each view in setViewportView, so size changes of either
      // the pane or the view rebuild the overlay bars.
      addComponentListener(componentListener);
      if (customMouse) {
         customMouseListener = new CustomMouseListener(this);
         addMouseListener(customMouseListener);
         addMouseMotionListener(customMouseListener);
      }

      // priorityComponent is captured from the constructor argument, so a later
      // setPriorityComponent call does not change which component these subscribers consult; while
      // it is null, wheel events are handled here.
      subscriberWheelPlus = new EventTopicSubscriber<Integer>() {
         @Override
         public void onEvent(String topic, Integer repeatCount) {
            if (priorityComponent != null && priorityComponent.isPresent()) {
               return;
            }
            if (mouseEntered) {
               // Each wheel notch moves 25 pixels and Plus scrolls toward the top, so a
               // repeatCount of 2 gives scroll(0, -50).
               scroll(0, repeatCount * -25);
            }
         }
      };
      subscriberWheelMinus = new EventTopicSubscriber<Integer>() {
         @Override
         public void onEvent(String topic, Integer repeatCount) {
            if (priorityComponent != null && priorityComponent.isPresent()) {
               return;
            }
            if (mouseEntered) {
               // Minus scrolls toward the bottom at the same 25 pixels per notch.
               scroll(0, repeatCount * 25);
            }
         }
      };
      EventBus.subscribe("FrontPanel_Wheel_Plus", subscriberWheelPlus);
      EventBus.subscribe("FrontPanel_Wheel_Minus", subscriberWheelMinus);
   }

   public void setPriorityComponent(IScrollable priorityComponent) {
      this.priorityComponent = priorityComponent;
   }

   public CustomMouseListener getCustomMouseListener() {
      return customMouseListener;
   }

   public CustomComponentListener getComponentListener() {
      return componentListener;
   }

   @Override
   public void setViewportView(Component view) {
      // Moves the shared component listener off the previous view, so the old view no longer
      // triggers overlay rebuilds.
      if (getViewport().getView() != null) {
         getViewport().getView().removeComponentListener(componentListener);
      }
      if (view != null) {
         view.addComponentListener(componentListener);
         // These view types lose every existing mouse and motion listener, and customMouseListener
         // replaces them, so presses and drags on them scroll the pane instead of being handled by
         // the view.
         if (view instanceof JSliderList || view instanceof JEditorPane) {
            for (MouseListener l : view.getMouseListeners()) {
               view.removeMouseListener(l);
            }
            for (MouseMotionListener l : view.getMouseMotionListeners()) {
               view.removeMouseMotionListener(l);
            }
            view.addMouseListener(customMouseListener);
            view.addMouseMotionListener(customMouseListener);
         }
      }
      super.setViewportView(view);
   }

   @Override
   public boolean isPresent() {
      // Returning false means this pane never claims wheel priority when another pane uses it as
      // its priority component.
      return false;
   }

   protected JViewport createViewport() {
      JViewport viewport = super.createViewport();
      // The viewport is transparent so that the non-opaque pane shows what lies behind it.
      viewport.setOpaque(false);
      return viewport;
   }

   protected void paintChildren(Graphics g) {
      super.paintChildren(g);
      if (horizontalScrollBarImage != null) {
         // The thumb offset is the free track length times the scrolled fraction: width 400, image
         // 40, value 300, maximum 1000 and viewport width 400 give 360 * 300 / 600 = 180, and the
         // bar sits 2 pixels above the bottom edge.
         g.drawImage(horizontalScrollBarImage, (int)((getWidth() - horizontalScrollBarImage.getWidth()) * ((float) getHorizontalScrollBar().getValue() / (getHorizontalScrollBar().getMaximum() - getViewport().getWidth()))), getHeight() - horizontalScrollBarImage.getHeight() - 2, null);
      }
      // Same formula on the vertical axis, with the bar drawn 2 pixels from the right edge.
      if (verticalScrollBarImage != null) {
         // ceci assume que le scrollPane n'a pas de bord
         g.drawImage(verticalScrollBarImage, getWidth() - verticalScrollBarImage.getWidth() - 2, (int)((getHeight() - verticalScrollBarImage.getHeight()) * ((float) getVerticalScrollBar().getValue() / (getVerticalScrollBar().getMaximum() - getViewport().getHeight()))), null);
      }
   }

   private void setHorizontalScrollBarImage(BufferedImage scrollBarImage) {
      horizontalScrollBarImage = scrollBarImage;
   }

   private void resetHorizontalScrollBarImage() {
      horizontalScrollBarImage = null;
   }

   private void setVerticalScrollBarImage(BufferedImage scrollBarImage) {
      verticalScrollBarImage = scrollBarImage;
   }

   private void resetVerticalScrollBarImage() {
      verticalScrollBarImage = null;
   }

   private static class CustomComponentListener extends ComponentAdapter {

      /**
       * Translucent dark grey shared by both overlay bars.
       */
      private static final Color SCROLL_BAR_COLOR = new Color(51, 51, 51, 80);
      private final ImpactScrollPane scrollPane;

      public CustomComponentListener(ImpactScrollPane scrollPane) {
         this.scrollPane = scrollPane;
      }

      /**
       * Rebuilds both overlay images from the current viewport geometry, then repaints so that
       * paintChildren draws them.
       */
      public void componentResized(ComponentEvent e) {
         int width;
         int height;
         Point viewPosition = scrollPane.getViewport().getViewPosition();
         Dimension viewSize = scrollPane.getViewport().getViewSize();
         Dimension viewportSize = scrollPane.getViewport().getSize();
         // The bar is hidden only when the view fits: at position 0 this holds exactly when the
         // view is no wider than the viewport.
         if (viewPosition.x <= 0 && viewPosition.x >= viewSize.width - viewportSize.width) {
            scrollPane.resetHorizontalScrollBarImage();
         } else {
            // mini 10% de la barre
            width = viewSize.width == 0 ? 0 : (int)(viewportSize.width * Math.max(0.1, (double)viewportSize.width / viewSize.width));
            // Thumb length is the viewport's share of the view, never under 10% of the viewport:
            // viewport 200 with view 1000 gives 40, with view 5000 gives 20, and an empty view
            // gives 0.
            scrollPane.setHorizontalScrollBarImage(UIScrollBarFactory.createHorizontalSliderScrollBar(width, SCROLL_BAR_COLOR));
         }
         if (viewPosition.y <= 0 && viewPosition.y >= viewSize.height - viewportSize.height) {
            scrollPane.resetVerticalScrollBarImage();
         } else {
            // mini 10% de la barre
            height = viewSize.height == 0 ? 0 : (int)(viewportSize.height * Math.max(0.1, (double)viewportSize.height / viewSize.height));
         // Vertical length follows the same rule, using heights.
         scrollPane.setVerticalScrollBarImage(UIScrollBarFactory.createVerticalSliderScrollBar(height, SCROLL_BAR_COLOR));
      }
      scrollPane.repaint();
   }
}

   /**
    * Inner class that reads and writes the enclosing pane's mouseEntered, and whose click fallback
    * uses the outer view field.
    */
   public class CustomMouseListener extends MouseAdapter {

      /**
       * Origin used to measure sample magnitudes, and the default result when no sample is stored.
       */
      private final Point2D.Double NULL_SPEED = new Point2D.Double(0.0, 0.0);
      private static final int SPEED_SAMPLE_COUNT = 5;
      /**
       * Minimum peak speed, in pixels per millisecond, that starts a fling.
       */
      private static final double ANIMATION_LAUNCH_SPEED = 1.0;
      /**
       * Ring buffer of the last five drag speeds, cleared at each press; speedIndex wraps modulo 5
       * and is not reset.
       */
      private final Point2D.Double[] speedQueue = new Point2D.Double[SPEED_SAMPLE_COUNT];
      private int speedIndex = 0;
      // firstPoint rejoue le point pour les calcules par rapport à la location lors du drag
      private final Point firstPosition = new Point(0, 0);
      private long firstTime;
      private Point lastPosition = new Point(0, 0);
      private long lastTime;
      /**
       * Set once a drag lasts over 500 ms, which rules out treating the release as a click.
       */
      private boolean dragged;
      /**
       * The running fling, if any; the next press stops it outside PC behaviour.
       */
      private Animator animation;
      private final ImpactScrollPane scrollPane;

      public CustomMouseListener(ImpactScrollPane scrollPane) {
         this.scrollPane = scrollPane;
      }

      public void mouseClicked(MouseEvent e) {
         // A click re-runs the press logic, resetting positions, times and samples.
         mousePressed(e);
      }

      public void mousePressed(MouseEvent e) {
         // In non-PC mode a new press stops any running fling, so the content holds still under
         // the pointer.
         if (!CaptureGUIFrameworkContext.isPCBehaviour()) {
            if (animation != null) {
               animation.stop();
               animation = null;
            }
         }
         firstPosition.x = e.getLocationOnScreen().x;
         firstPosition.y = e.getLocationOnScreen().y;
         // lastPosition gets its own copy, since mouseDragged mutates it while firstPosition must
         // keep the press point.
         lastPosition = firstPosition.getLocation();
         firstTime = e.getWhen();
         lastTime = firstTime;
         Arrays.fill(speedQueue, null);
         // evite les clics accidentels ou les erreurs dans les calculs
         dragged = false;
         e.consume();
      }

      public void mouseDragged(MouseEvent e) {
         // Screen coordinates keep the measured motion unaffected by the view moving under the
         // pointer during the scroll.
         Point motion = new Point();
         // compute distance between last motion (not the same as motionEvent.getPoint()) and new position
         int x = e.getLocationOnScreen().x;
         int y = e.getLocationOnScreen().y;
         // le fait que le lastPosition soit initialisé à chaque appuie sur la souris permet d'oublier les averages de déplacement
         motion.x = x - lastPosition.x;
         motion.y = y - lastPosition.y;
         // Content follows the pointer: dragging 20 pixels down calls scroll(0, -20), which moves
         // the view position up.
         scrollPane.scroll(-motion.x, -motion.y);
         // average user motion
         if (lastTime != e.getWhen()) {
            // store the motion speed (divide by duration), the vector is opposite to motion vector
            double xSpeed = (lastPosition.getX() - x) / (lastTime - e.getWhen());
            double ySpeed = (lastPosition.getY() - y) / (lastTime - e.getWhen());
            // The stored speed is pointer displacement over elapsed ms, in the pointer's
            // direction: 30 pixels right in 10 ms stores x = 3.0. Events with equal timestamps are
            // skipped, which avoids a division by zero.
            speedQueue[speedIndex] = new Point2D.Double(xSpeed, ySpeed);
            speedIndex = (speedIndex + 1) % SPEED_SAMPLE_COUNT;
         }
         lastPosition.setLocation(x, y);
         lastTime = e.getWhen();
         // Measured from the press, so a slow drag counts as a drag after 500 ms even if the
         // pointer barely moved.
         if (lastTime - firstTime > 500) {
            // 500 ms minimum before  drag
            dragged = true;
         }
      }

      public void mouseReleased(MouseEvent e) {
         // Coordinates relative to the source component; they are converted to window coordinates
         // before hit testing.
         Point pt = e.getPoint();
         long timeEnd;
         if (dragged) {
            // 500 ms considered as a pause
            timeEnd = lastTime - firstTime;
         } else {
            // Without a long drag the duration runs up to now, so a press held still for over 500
            // ms is not a click.
            timeEnd = System.currentTimeMillis() - firstTime;
         }
         // A click needs under 500 ms and under 30 pixels between the press and the last drag
         // point; for example, a 200 ms tap that drifted 10 pixels is forwarded as a click.
         if (timeEnd < 500 && lastPosition.distance(firstPosition) < 30 && !dragged) {
            Window window = SwingUtilities.getWindowAncestor(scrollPane);
            pt = SwingUtilities.convertPoint((Component) e.getSource(), pt, window);
            Component comp = window.findComponentAt(pt);
            // When the deepest component at the point is not clickable, the target falls back to
            // the event source, then to the pane's view.
            if (!(comp instanceof IClickableEvent || comp instanceof IClickable))
               comp = (Component) (e.getSource());
            if (!(comp instanceof IClickableEvent || comp instanceof IClickable))
               comp = view;
            // Walks up the parents until the viewport; the first IClickableEvent or IClickable
            // found gets the click in its own coordinates, and an IClickableEvent also receives
            // the event.
            for (; comp != null && comp != scrollPane.getViewport(); comp = comp.getParent()) {
               if (comp instanceof IClickableEvent) {
                  // convert point from root window to component
                  pt = SwingUtilities.convertPoint(window, pt, comp);
                  ((IClickableEvent) comp).click(pt.x, pt.y, e);
                  break;
               } else if (comp instanceof IClickable) {
                  // convert point from root window to component
                  pt = SwingUtilities.convertPoint(window, pt, comp);
                  ((IClickable) comp).click(pt.x, pt.y);
                  break;
               }
            }
         } else {
            // The fling uses the single sample with the greatest magnitude among the last five,
            // not an average.
            Point2D maxSpeed = NULL_SPEED;
            for (Point2D speed : speedQueue) {
               if (speed != null)
                  if (NULL_SPEED.distance(speed) > NULL_SPEED.distance(maxSpeed)) {
                     maxSpeed = speed;
                  }
            }
            if (!CaptureGUIFrameworkContext.isPCBehaviour()) {
               if (NULL_SPEED.distance(maxSpeed) > ANIMATION_LAUNCH_SPEED) {
                  // The speed is negated so that the fling continues the view's own motion, which
                  // runs opposite to the pointer's.
                  animation = createScrollAnimation(-maxSpeed.getX(), -maxSpeed.getY());
                  animation.start();
               }
            }
         }
         dragged = false;
      }

      public void mouseEntered(MouseEvent e) {
         mouseEntered = true;
      }

      public void mouseExited(MouseEvent e) {
         mouseEntered = false;
      }

      public boolean isMouseEntered() {
         return mouseEntered;
      }

      // le vecteur attendu par cette fonction est le vecteur inverse suivit par le mouvement (à cause de mouseEvent.getPoint())
      private Animator createScrollAnimation(double xSpeed, double rawYSpeed) {
         // vertical speed is forced to a constant value in the direction of the motion
         final Point viewPosition = scrollPane.getViewport().getViewPosition();
         final Dimension viewSize = scrollPane.getViewport().getViewSize();
         final Dimension viewportSize = scrollPane.getViewport().getSize();
         // Only the sign of the vertical speed is kept, so every fling moves vertically at 0.5
         // pixels per ms, while the horizontal speed is used as measured.
         double ySpeed = rawYSpeed > 0 ? 0.5 : (rawYSpeed < 0 ? -0.5 : 0);
         int xDuration;
         // Each axis runs until its edge would be reached; the +1 keeps the value positive when
         // the view already sits at that edge.
         if (xSpeed > 0) {
            // vector x vers la droite
            xDuration = (int)((viewSize.width - (viewPosition.x + viewportSize.width)) / xSpeed) + 1;
         } else if (xSpeed < 0) {
            // vector x vers la gauche
            xDuration = (int)(-(double)viewPosition.x / xSpeed) + 1;
         } else {
            xDuration = 0;
         }
         int yDuration;
         if (ySpeed > 0) {
            // vector y vers le bas
            yDuration = (int)((viewSize.height - (viewPosition.y + viewportSize.height)) / ySpeed) + 1;
         } else if (ySpeed < 0) {
            // vector y vers la haut
            yDuration = (int)(-(double)viewPosition.y / ySpeed) + 1;
         } else {
            yDuration = 0;
         }
         // The duration in ms is that of the longer axis: view height 2000, viewport 400 and
         // position 600, moving down, give (2000 - 1000) / 0.5 + 1 = 2001.
         final int duration = Math.max(xDuration, yDuration);
         return new Animator(duration, new TimingTarget() {
            private int firstX, firstY;

            @Override
            public void timingEvent(float fraction) {
               // Elapsed ms since the start; each axis position is its start plus speed times
               // elapsed, clamped the same way as in scroll().
               double time = fraction * duration;
               int x = firstX + (int)(xSpeed * time);
               int y = firstY + (int)(ySpeed * time);
               if (x < 0 || viewSize.width < viewportSize.width) {
                  viewPosition.x = 0;
               } else if (x > viewSize.width - viewportSize.width) {
                  viewPosition.x = viewSize.width - viewportSize.width;
               } else {
                  viewPosition.x = x;
               }
               if (y < 0 || viewSize.height < viewportSize.height) {
                  viewPosition.y = 0;
               } else if (y > viewSize.height - viewportSize.height) {
                  viewPosition.y = viewSize.height - viewportSize.height;
               } else {
                  viewPosition.y = y;
               }
               scrollPane.getViewport().setViewPosition(viewPosition);
            }

            @Override
            public void repeat() {
            }

            @Override
            public void end() {
            }

            @Override
            public void begin() {
               // The start position is captured when the animation begins, and the offsets in
               // timingEvent are relative to it.
               firstX = viewPosition.x;
               firstY = viewPosition.y;
            }
         });
      }
   }

   @Override
   public void scroll(int dx, int dy) {
      // Clamps each axis into 0 to view size minus viewport size, and pins it at 0 when the view
      // is smaller: view 1000, viewport 400, position 550 and dy 100 give 600, not 650.
      final Point viewPosition = getViewport().getViewPosition();
      final Dimension viewSize = getViewport().getViewSize();
      final Dimension viewportSize = getViewport().getSize();
      if (viewPosition.x + dx < 0 || viewSize.width < viewportSize.width) {
         viewPosition.x = 0;
      } else if (viewPosition.x + dx > viewSize.width - viewportSize.width) {
         viewPosition.x = viewSize.width - viewportSize.width;
      } else {
         viewPosition.x += dx;
      }
      if (viewPosition.y + dy < 0 || viewSize.height < viewportSize.height) {
         viewPosition.y = 0;
      } else if (viewPosition.y + dy > viewSize.height - viewportSize.height) {
         viewPosition.y = viewSize.height - viewportSize.height;
      } else {
         viewPosition.y += dy;
      }
      getViewport().setViewPosition(viewPosition);
   }

   /**
    * Used when no custom mouse listener tracks entry, to turn wheel scrolling on or off from
    * outside.
    */
   public void setMouseEntered(boolean entered) {
      this.mouseEntered = entered;
   }
}
