/*
 * Paints an edit icon near the bottom-right corner of the image panel while an edit action is set.
 * The icon is half opaque normally and fully opaque while the mouse is held on a 40 by 40 hot area
 * in that corner. One mouse adapter tracks the press, swaps the icon as the pointer drags in and
 * out of the hot area, and runs the action on a release inside it.
 */
package fr.pelnenia.impact.core.swing.panel;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * Represents an image panel with an edit icon in its bottom-right corner.
 *
 */
public class ImpactImageSettablePanel extends ImpactImagePanel
{

    private static final Image editImage = ImageProviderManager.getInternalImage("images/editImage.png");//NOSONAR

    private static final Dimension editImageDimensions = new Dimension(ImageProviderManager.getImageWidth(editImage), ImageProviderManager.getImageHeight(editImage));

    private static final BufferedImage editImageUnpressed;

    private static final BufferedImage editImagePressed;

    private BufferedImage currentEditImage = editImageUnpressed;

    /**
     * Mouse adapter listen edit image displayed on to panel.
     */
    private MouseAdapter mouseAdapter;

    /**
     * Spatial position and size of the edit image displayed.
     */
    private final Rectangle editImageRectangle = new Rectangle(0, 0, editImageDimensions.width, editImageDimensions.height);

    /**
     * Spatial position and size of the select image displayed.
     */
    private final Rectangle selectImageRectangle = new Rectangle(0, 0, 40, 40);

    /**
     * Action launched when the edit icon is released.
     */
    private Runnable editAction;

    /**
     * Static fields and blocks run in textual order, so editImage and its dimensions exist before
     * this block, and both copies exist before any instance sets currentEditImage.
     */
    static
    {
        ImageProviderManager.loadImage(editImage, true);
        editImageUnpressed = createBufferedImage(editImage, editImageDimensions, 0.5f);//NOSONAR
        editImagePressed = createBufferedImage(editImage, editImageDimensions, 1.0f);//NOSONAR
    }

    /**
     * SRC_OVER with an extra alpha scales each source pixel's alpha onto a transparent ARGB
     * canvas, so 0.5f gives a half-transparent copy and 1.0f an exact one. The image is drawn at
     * the origin with no observer, so the copy holds only the pixels available at that moment.
     */
    private static BufferedImage createBufferedImage(Image img, Dimension size, float alpha)//NOSONAR
    {
        BufferedImage result = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g2d = result.createGraphics();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        g2d.drawImage(img, 0, 0, null);
        g2d.dispose();
        return result;
    }

    /**
     * Default constructor.
     */
    public ImpactImageSettablePanel()
    {
        // getMouseAdapter returns one cached instance, so both registrations share its pressed
        // flag.
        this.addMouseListener(getMouseAdapter());
        this.addMouseMotionListener(getMouseAdapter());
    }

    /**
     * Sets the edit action.
     * @param editAction the action run when the edit icon is released.
     */
    public void setEditAction(final Runnable editAction)
    {
        Runnable oldAction = this.editAction;
        this.editAction = editAction;
        // Only a visible change repaints: clearing the action hides the icon, and going from none
        // to one shows it, while swapping one action for another changes nothing on screen.
        if (editAction == null || (oldAction == null && editAction != null))
        {
            repaint();
        }
    }

    private boolean isEditActionAvailable()
    {
        return getEditAction() != null;
    }

    /**
     * Gets the mouse adapter used to change the edit action appearance when user pressed the button.
     * @return an instance of {@link MouseAdapter}.
     */
    private MouseAdapter getMouseAdapter()
    {
        if (mouseAdapter == null)
        {
            mouseAdapter = new MouseAdapter()
            {
                private boolean pressed;

                @Override
                public void mousePressed(MouseEvent e)
                {
                    // A press counts only on an enabled panel with an action, inside the hot area
                    // rather than the icon's own rectangle.
                    if (isEnabled() && isEditActionAvailable() && selectImageRectangle.contains(e.getPoint()))
                    {
                        pressed = true;
                        currentEditImage = editImagePressed;
                        repaint();
                    }
                }

                @Override
                public void mouseDragged(MouseEvent e)
                {
                    // A repaint happens only when the pointer crosses the hot-area border.
                    if (pressed)
                    {
                        if (currentEditImage != editImagePressed && selectImageRectangle.contains(e.getPoint()))
                        {
                            currentEditImage = editImagePressed;
                            repaint();
                        }
                        else if (currentEditImage != editImageUnpressed && !selectImageRectangle.contains(e.getPoint()))
                        {
                            currentEditImage = editImageUnpressed;
                            repaint();
                        }
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e)
                {
                    if (pressed && selectImageRectangle.contains(e.getPoint()))
                    {
                        pressed = false;
                        currentEditImage = editImageUnpressed;
                        getEditAction().run();
                        repaint();
                    }
                }
            };
        }

        return mouseAdapter;
    }

    /**
     * Gets the edit action.
     * @return edit action
     */

    public Runnable getEditAction()
    {
        return editAction;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (getEditAction() != null)
        {
            g.drawImage(currentEditImage, editImageRectangle.x, editImageRectangle.y, null);
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);

        // The icon sits 5 pixels in from the right and bottom edges. For a 200 by 100 panel and a
        // 24 by 24 icon, it is drawn at (171, 71), and the hot area spans (160, 60) to (199, 99).
        // Before the first setBounds, both rectangles stay at the origin.
        editImageRectangle.setLocation(width - editImageDimensions.width - 5, height - editImageDimensions.height - 5);

        //Select area sits in the bottom-right corner
        selectImageRectangle.setLocation(width - selectImageRectangle.width, height - selectImageRectangle.height);
    }
}
