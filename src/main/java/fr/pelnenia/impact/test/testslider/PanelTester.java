/*
 * Opens a test window: run schedules, on the Swing event thread, a frame that holds the given
 * component in its center, sizes it by pack and shows it.
 */
package fr.pelnenia.impact.test.testslider;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class PanelTester extends JFrame {
	public PanelTester(JComponent comp){
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(comp,BorderLayout.CENTER);
	}
	
	public static void run(final JComponent comp){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				PanelTester pt = new PanelTester(comp);
				pt.pack();
				pt.setVisible(true);
			}
		});
	}
}
