package fr.pelnenia.impact.util;

import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DebugGUITools {

	/**
	 * Expects a panel class name, optionally followed by width and height; a size is applied only
	 * when both parse as integers.
	 */
	public static void main(String[] args) {
		try {
			// Recuperation des arguments.
			Class<? extends APanel> panelClass = (Class<? extends APanel>) Class.forName(args[0]);
			int w = -1;
			int h = -1;
			if(args.length >= 3){
				try{
					w = Integer.parseInt(args[1]);
					h = Integer.parseInt(args[2]);
				}catch(NumberFormatException nfe){
					// A non-numeric size aborts the launch instead of falling back to the packed
					// size.
					throw new RuntimeException(nfe);
				}
			}
			
			// Creation de l'IHM.
			JFrame f = debugGUI(panelClass);
			// Prise en compte de la taille de la fenetre si specifiee.
			if(w != -1 && h != -1)
				f.setSize(w, h);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds and shows a frame holding a new instance of the panel class, which needs a public
	 * no-argument constructor. Closing the frame exits the JVM.
	 */
	public static JFrame debugGUI(Class<? extends APanel> guiClass) {
		// Instanciation du JFrame.
		JFrame f = new JFrame();
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Instanciation du panel.
		JPanel pnl = null;
		try {
			Constructor<? extends JPanel> c = guiClass.getConstructor();
			pnl = (JPanel) c.newInstance();
		} catch (SecurityException | NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e1) {
			throw new RuntimeException("Can not create GUI !", e1);
		}
		// Ajout du panel
		f.getContentPane().add(pnl);
		// Initialisation manuelle des panels lazy (rq: les erreurs ne sont pas levees).
		ILazyPanel[] lazyPanels = null;
		// The lazy-component lookup is optional: it must be declared on the panel's own class, and
		// any reflection failure simply skips lazy initialisation.
		try {
			Method getRegisteredLazyComponents = pnl.getClass().getDeclaredMethod("getRegisteredLazyComponents");
			getRegisteredLazyComponents.setAccessible(true);
			lazyPanels = (ILazyPanel[]) getRegisteredLazyComponents.invoke(pnl);
		} catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException  e) {
		}
		// Rq: il est peut etre suffisant de les instancier sans appeler leur methode d'init!
		if(lazyPanels != null) {
			// Each lazy panel is initialised on its own; a failing or missing initComponents is
			// ignored so the other panels still get initialised.
			for(ILazyPanel lp : lazyPanels) {
				try {
					Method initComponents = lp.getClass().getDeclaredMethod("initComponents");
					initComponents.setAccessible(true);
					initComponents.invoke(lp);
				} catch(SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
				}
			}
		}
		// Initialisation des factories d'elements de panel (composants de structure).
		if(pnl instanceof APanel){
			((APanel)pnl).initIHM();
		}
		
		// Calcul de la taille de la fenetre.
		f.pack();
		
		// Demarrage de IHM.
		f.setVisible(true);
		
		// The frame is already packed and visible here, so a later setSize resizes a window that
		// is on screen.
		return f;
	}
	
}
