/*
 * Derives tache sizes along x, y and z from the step and resolution values of an IBST source
 * instance, and writes them into Double nodes supplied by the caller. configureTache uses the scan
 * direction to choose which steps feed x and y, keeps the smallest positive step for each axis and
 * floors it at getResoSpatialeSignal. configureTacheIncMecBalMec uses only the two mechanical
 * steps, with no direction test and no floor.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

/**
 * Utilité permettant de configurer la tache
 */
public class ProjPlanUtil {
    /**
     * Not instantiable; the class only groups static helpers.
     */
    private ProjPlanUtil() {
        super();
    }

    /**
     * Null target nodes are skipped. An UnavailableInstanceException or InterruptedException
     * raised inside the body is printed and not rethrown, so callers see a normal return.
     */
    public static void configureTache(IIBSTSrcNode srcNode, IValueNode<Double> dxTacheNode, IValueNode<Double> dyTacheNode, IValueNode<Double> dzTacheNode) {
        try {
            final IIBSTSrc src = srcNode.getInstance();

            // Le balayage principal correspond au changement du point courant.
            // La direction incremente correspond au pas suivant ou balaye
            // l'axe courant.

            // Axe du balayage en fontion de l'axe du courant

            Vector3d directionBalayage = src.getDirectionBalayage();

            double tachex = 0.0;
            double tachey = 0.0;
            // Compares absolute components, so a scan direction along negative X stays in the
            // X branch.
            if (Math.abs(directionBalayage.scalarProduct(Vector3d.oX)) > Math.abs(directionBalayage
                    .scalarProduct(Vector3d.oY))) {
                // X balayage

                double pasBalayageElectronique = src
                        .getPasBalayageElectronique();
                // For each axis, a positive Electronique step is taken first. A positive Mecanique
                // step then replaces it if nothing is set yet or if it is smaller. The result is
                // the smaller positive of the two, or 0.0 if neither is positive; e.g. 0.5 and 0.3
                // give 0.3.
                if (pasBalayageElectronique > 0) {
                    tachex = pasBalayageElectronique;
                }
                double pasBalayageMecanique = src.getPasBalayageMecanique();
                if (pasBalayageMecanique > 0
                        && (tachex == 0.0 || pasBalayageMecanique < tachex)) {
                    tachex = pasBalayageMecanique;
                }

                double pasIncrementElectronique = src
                        .getPasIncrementElectronique();
                if (pasIncrementElectronique > 0) {
                    tachey = pasIncrementElectronique;
                }
                double pasIncrementMecanique = src.getPasIncrementMecanique();
                if (pasIncrementMecanique > 0
                        && (tachey == 0.0 || pasIncrementMecanique < tachey)) {
                    tachey = pasIncrementMecanique;
                }
            } else {
                // Y balayage

                double pasBalayageElectronique = src
                        .getPasBalayageElectronique();
                // Equal absolute components also land here. The roles swap, so the balayage steps
                // size y and the increment steps size x.
                if (pasBalayageElectronique > 0) {
                    tachey = pasBalayageElectronique;
                }
                double pasBalayageMecanique = src.getPasBalayageMecanique();
                if (pasBalayageMecanique > 0
                        && (tachey == 0.0 || pasBalayageMecanique < tachey)) {
                    tachey = pasBalayageMecanique;
                }

                double pasIncrementElectronique = src
                        .getPasIncrementElectronique();
                if (pasIncrementElectronique > 0) {
                    tachex = pasIncrementElectronique;
                }
                double pasIncrementMecanique = src.getPasIncrementMecanique();
                if (pasIncrementMecanique > 0
                        && (tachex == 0.0 || pasIncrementMecanique < tachex)) {
                    tachex = pasIncrementMecanique;
                }
            }
            // Trace: direction (0.2, 0.9, 0) takes the Y branch. Balayage steps 0.5 and 0.3 give
            // tachey 0.3, and increment steps 0 and 1.0 give tachex 1.0. With resolution 0.4 the
            // nodes get dx 1.0, dy 0.4 and dz 0.4.
            double resoSpatialeSignal = src.getResoSpatialeSignal();
            if (dxTacheNode != null) {
                dxTacheNode.setValue(Math.max(tachex, resoSpatialeSignal));
            }
            if (dyTacheNode != null) {
                dyTacheNode.setValue(Math.max(tachey, resoSpatialeSignal));
            }
            if (dzTacheNode != null) {
                // z has no step input, so its size is the resolution alone.
                dzTacheNode.setValue(resoSpatialeSignal);
            }
        } catch (UnavailableInstanceException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * dx comes from getPasBalayageMecanique and dy from getPasIncrementMecanique, and each stays
     * at 0.0 when its step is not positive; e.g. 2.0 and -1.0 give dx 2.0 and dy 0.0. Only
     * UnavailableInstanceException is caught here, and null nodes are skipped.
     */
    public static void configureTacheIncMecBalMec(IIBSTSrcNode srcNode, IValueNode<Double> dxTacheNode, IValueNode<Double> dyTacheNode) {
        try {
            final IIBSTSrc src = srcNode.getInstance();

            // Le balayage principal correspond au changement du point courant.
            // La direction incremente correspond au pas suivant ou balaye
            // l'axe courant.

            double tachex = 0.0;
            double tachey = 0.0;
            double pasBalayageMecanique = src.getPasBalayageMecanique();
            if (pasBalayageMecanique > 0
                    && (tachex == 0.0 || pasBalayageMecanique < tachex)) {
                tachex = pasBalayageMecanique;
            }

            double pasIncrementMecanique = src.getPasIncrementMecanique();
            if (pasIncrementMecanique > 0
                    && (tachey == 0.0 || pasIncrementMecanique < tachey)) {
                tachey = pasIncrementMecanique;
            }
            if (dxTacheNode != null) {
                dxTacheNode.setValue(tachex);
            }
            if (dyTacheNode != null) {
                dyTacheNode.setValue(tachey);
            }
        } catch (UnavailableInstanceException e) {
            e.printStackTrace();
        }
    }
}
