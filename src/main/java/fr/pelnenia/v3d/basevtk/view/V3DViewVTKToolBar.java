/*
 * Wraps a JToolBar that paints its own grey gradient background and keeps a 38-pixel thickness
 * across the bar. The wrapper exposes the Swing component, clearing, separators and visibility. A
 * property listener on the toolbar reapplies the preferred size whenever any toolbar property
 * changes, so a switch of orientation moves the fixed 38 pixels from height to width.
 */
package fr.pelnenia.v3d.basevtk.view;

import fr.pelnenia.v3d.base.services.IVisibilityModifiable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public final class V3DViewVTKToolBar implements IVisibilityModifiable {

	private final JToolBar toolbar;

	private final PropertyChangeListener listener;
	
	public V3DViewVTKToolBar() {
		this.toolbar = new ToolBar();
		this.listener = new Listener();

		this.toolbar.setMinimumSize(new Dimension(5, 5));
		// Before layout getWidth() is 0, so the first preferred size is 0 by 38 and only the
		// 38-pixel height carries meaning here.
		this.toolbar.setPreferredSize(new Dimension(this.toolbar.getWidth(), 38));

		this.toolbar.addPropertyChangeListener(listener);
	}

	public Component getComponent() {
		return this.toolbar;
	}

	public void clear() {
		this.toolbar.removeAll();
	}

	public void addSeparator() {
		this.toolbar.addSeparator();
	}

	// Barre d'outils dessinée avec un fond en dégradé
	private static class ToolBar extends JToolBar {
		/** pour la sérialization */
		private static final long serialVersionUID = 8736668742193983938L;
		
		/**
		 * super.paint is not called, so this method alone draws the background and every child.
		 */
		@Override
		public void paint(Graphics g) {

			Graphics2D g2 = (Graphics2D)g;     
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);//L'anti-aliasing permet de lisser le dessin de ligne courbe

			Stroke stroke = new BasicStroke(1.8f , BasicStroke.CAP_ROUND , BasicStroke.JOIN_ROUND , 10f);
			g2.setStroke(stroke);

			g.clearRect(0,0,getWidth(), getHeight());//Efface le graphisme

			GradientPaint deg2;

			// The gradient is cyclic: with a height of 38 it runs from white at the top to grey at
			// y 30 and then back toward white.
			if (getOrientation() == SwingConstants.HORIZONTAL)
				deg2 = new GradientPaint(0,0, Color.WHITE, 0, getHeight()-8, Color.gray, true);
			else
				deg2 = new GradientPaint(0,0, Color.WHITE, getWidth()-8, 0, Color.gray, true);

			g2.setPaint(deg2);

			g2.fillRect(0,0,getWidth(), getHeight());

			Component[] compos = getComponents();

			int trax = 0;
			int tray = 0;
			// Each translation is the offset from the previous child, so the accumulated
			// translation equals child i's location; children at x 0, 25 and 60 give steps of 0,
			// 25 and 35.
			for (int i = 0 ; i < compos.length ; i++)
			{
				// translation relative au composant précédent
				if (i >= 1) {
					trax = compos[i].getLocation().x - compos[i-1].getLocation().x ; 
					tray = compos[i].getY() - compos[i-1].getY() ;
				}else {                         
					trax = compos[i].getLocation().x ;
					tray = compos[i].getY() ;
				}
				g2.translate(trax, tray);
				compos[i].paint(g2);
			}

		}
		
	};
	
	private class Listener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Setting the preferred size fires another property change into this listener; it
			// stops there because the new size then equals the current one.
			if (V3DViewVTKToolBar.this.toolbar.getOrientation() == SwingConstants.HORIZONTAL)
				V3DViewVTKToolBar.this.toolbar.setPreferredSize(new Dimension(V3DViewVTKToolBar.this.toolbar.getWidth(), 38));
			else
				V3DViewVTKToolBar.this.toolbar.setPreferredSize(new Dimension(38, V3DViewVTKToolBar.this.toolbar.getHeight()));
		}
	}

	@Override
	public boolean isVisible() {
		return toolbar.isVisible();
	}

	@Override
	public void setVisible(boolean visible) {
		toolbar.setVisible(visible);
		
	}
	
}
