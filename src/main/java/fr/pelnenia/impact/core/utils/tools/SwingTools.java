package fr.pelnenia.impact.core.utils.tools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Static helpers for walking Swing hierarchies, scheduling delayed calls on the event thread and
 * measuring colours.
 */
public class SwingTools {
    
    /**
     * Remonte les ancetres ascendants d'un composant Swing jusqu'e trouver le 
     * premier type passe en parametre.
     * 
     * @param <C>
     * @param comp
     * @param type
     * @return Composant ou null
     */
    public static <C> C getAncestrorComponent(Component comp, Class<C> type) {
        // Stops at the first Window, so the search never climbs past the enclosing window.
        if (comp == null || comp instanceof Window)
            return null;
        // Matches subclasses and interface implementations too, not just the exact type.
        if (type.isAssignableFrom(comp.getClass()))
            return type.cast(comp);
        else
            return getAncestrorComponent(comp.getParent(), type);
    }

    /**
     * Determine si deux composants Swing sont positionnes sur la meme fenetre
     * mere.
     * 
     * @param component [in]
     * @param event [in]
     * @return True si c'est la meme fenetre sinon False
     */
    public static boolean isSameFrameEvent(Component component, ComponentEvent event)
    {
        // Both sides go through the same frame lookup, so the check is whether the event source
        // and the component share a frame.
        Frame originatorFrame = JOptionPane.getFrameForComponent(event.getComponent());
        Frame componentFrame = JOptionPane.getFrameForComponent(component);
        return (originatorFrame == componentFrame);
    }
    
    /**
     * Retourne la position reelle d'un composant Swing par rapport e un autre. 
     * Si il n'y a pas de lien entre les contextes d'affichage de deux 
     * composants, la valeur retournee sera nulle.
     * 
     * @param comp [in]
     * @param parent [in]
     * @return Point si parent trouve sinon null
     */
    public static Point getPositionRelativeTo(Component comp, Component parent) {
        Point pt = new Point();
        do {
            // Checked before the null test, so a null parent matches when the walk runs off the
            // top of the hierarchy.
            if (comp == parent)
                return pt;
            if (comp == null || comp instanceof Window)
                return null;
            // Accumulates each level's offset; a child at (5,5) inside a panel at (10,20) gives
            // (15,25).
            pt.translate(comp.getX(), comp.getY());
            comp = comp.getParent();
        } while (true);
    }
    
    /**
     * Invoque un appel differe.
     * 
     * Instancie un thread qui sera declenche apres le temps ecoule 
     * et transmet un appel asynchrone EDT.
     * 
     * @param time [in]
     * @param runnable [in]
     */
    public static void invokeIn(long time, final Runnable runnable) {
    	// A plain thread per call, so the caller returns at once and the sleep never blocks the
    	// event thread.
    	Thread thread = new Thread(new Runnable() {
    		@Override
    		public void run() {
    			try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
	                // An interrupt ends the thread with this exception and the runnable is never
	                // queued.
	                throw new RuntimeException(e);
				}
    			SwingUtilities.invokeLater(runnable);
    		}
    	});
    	thread.start();
    }
    
    
    /**
     * Transforme une couleur donnee en niveau de gris.
     * 
     * @param color : Couleur a travailler.
     * @return Couleur en niveau de gris.
     */
    public static Color gray(Color color) {
    	// Unweighted mean, so (255,0,0) becomes (85,85,85), unlike getLightness.
    	int gray = (int)Math.round((color.getRed() + color.getGreen() + color.getBlue()) / 3d);
    	return new Color(gray, gray, gray);
    }
    
    
    /**
     * Extrait la mesure de clarte d'une couleur.
     * <p>
     * Cette mesure de clarte represente la perception moyenne de la
     * luminosite d'une couleur par l'oeil humain. La clarte est determine par
     * le niveau moyen des composantes de la couleur pondere par les coefficients:
     * <li>R = 0,30 / coef. de la composante rouge</li>
     * <li>G = 0,59 / coef. de la composante verte</li>
     * <li>B = 0,11 / coef. de la composante bleue</li>
     * </p>
     * 
     * @param color : Couleur a mesurer.
     * @return Clarte de la couleur.
     */
    public static double getLightness(Color color) {
		// Range is 0 to 255; pure green gives 150.45, pure blue 28.05.
		return 0.3 * color.getRed() + 0.59 * color.getGreen() + 0.11 * color.getBlue();
    }
}
