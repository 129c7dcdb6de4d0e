package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * sous composant graphique définissant les paramètres de la plaque
 *
 */
public class UiSpecimenPlate extends ACVFixedLayoutPanel
{
    /** Champ saisie epaisseur */
    private CVNumberTextField<Double> ftfThickness;
    /** Champ saisie largeur */
    private CVNumberTextField<Double> ftfWidth;
    /** Champ saisie longueur */
    private CVNumberTextField<Double> ftfLength;
    /** Label longueur */
    private JLabel lblLength;
    /** Label largeur */
    private JLabel lblWidth;
    /** Label unité largeur */
    private JLabel lblUnitWidth;
    /** Label unité longeur */
    private JLabel lblUnitLength;
    /** Label unité épaisseur */
    private JLabel lblUnitThickness;
    /** Label épaisseur */
    private JLabel lblThickness;

    /**
     * Constructor by default
     */
    public UiSpecimenPlate ()
    {
        // Building the layout in the constructor calls every lazy getter, so all fields and labels
        // exist once construction ends.
        initComponents();
    }

    /**
     * Retourner la valeur saisie de l'épaisseur de la plate
     *
     * @return la valeur saisie de l'épaisseur de la plate
     */
    public CVNumberTextField<Double> getFtfThickness ()
    {
        if ( ftfThickness == null )
        {
            // The three fields come from the same factory method, so they all hold Double values
            // and behave alike. Each is created once on first access.
            ftfThickness = factory.createCentralDoubleField();
        }
        return ftfThickness;
    }

    /**
     * Retourner la valeur saisie de la largeur de la plate
     *
     * @return la valeur saisie de la largeur de la plate
     */
    public CVNumberTextField<Double> getFtfWidth ()
    {
        if ( ftfWidth == null )
        {
            ftfWidth = factory.createCentralDoubleField();
        }
        return ftfWidth;
    }

    /**
     * Retourner la valeur saisie de la longeur de la plate
     *
     * @return la valeur saisie de la longeur de la plate
     */
    public CVNumberTextField<Double> getFtfLength ()
    {
        if ( ftfLength == null )
        {
            ftfLength = factory.createCentralDoubleField();
        }
        return ftfLength;
    }

    /**
     * Retourner le label du champ de saisie de la valeur de la longeur de la plate
     *
     * @return le label du champ de saisie de la longeur de la plate
     */
    public JLabel getLblLength ()
    {
        if ( lblLength == null )
        {
            lblLength = createLabelParameter(
                    createLS( LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_LENGTH ) );
        }
        return lblLength;
    }

    /**
     * Retourner le label du champ de saisie de la valeur de la largeur de la plate
     *
     * @return le label du champ de saisie de la largeur de la plate
     */
    public JLabel getLblWidth ()
    {
        if ( lblWidth == null )
        {
            lblWidth = createLabelParameter(
                    createLS( LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_WIDTH ) );
        }
        return lblWidth;
    }

    /**
     * Retourner le label associer au champ de saisie de la largeur
     * @return le label associer au champ de saisie de la largeur
     */
    public JLabel getLblUnitWidth ()
    {
        if ( lblUnitWidth == null )
        {
            // Each unit label is a separate DistanceUnitLabel instance. A Swing component can have
            // only one parent, so one instance cannot be placed in two rows.
            lblUnitWidth = new DistanceUnitLabel();
        }
        return lblUnitWidth;
    }

    /**
     * Retourner le label associer au champ de saisie de la longeur
     * @return le label associer au champ de saisie de la longeur
     */
    public JLabel getLblUnitLength ()
    {
        if ( lblUnitLength == null )
        {
            lblUnitLength = new DistanceUnitLabel();
        }
        return lblUnitLength;
    }

    /**
     * Retourner le label associer au champ de saisie de l'épaisseur
     * @return le label associer au champ de saisie de l'épaisseur
     */
    public JLabel getLblUnitThickness ()
    {
        if ( lblUnitThickness == null )
        {
            lblUnitThickness = new DistanceUnitLabel();
        }
        return lblUnitThickness;
    }

    /**
     * Retourner le label du champ de saisie de la valeur de l'épaisseur de la plate
     *
     * @return le label du champ de saisie de l'épaisseur de la plate
     */
    public JLabel getLblThickness ()
    {
        if ( lblThickness == null )
        {
            lblThickness = createLabelParameter(
                    createLS( LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_THICKNESS ) );
        }
        return lblThickness;
    }

    /**
     * Initialiser les composants du panel.
     */
    private void initComponents ()
    {
        // The same padding width is applied on the left and right. Top and bottom have none.
        int pw = getPaddingWidth();
        setBorder( new EmptyBorder( new Insets( 0, pw, 0, pw ) ) );
        // Each row is label in column 0, a field spanning columns 1 and 2 and filling both
        // directions, then a unit label in column 3. The row counter comes from the parent and is
        // advanced after each row.
        addComponent( getLblLength(), 0, row );
        addComponent( getFtfWidth(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH );
        addComponent( getLblUnitWidth(), 3, row );
        row++;
        addComponent( getLblWidth(), 0, row );
        addComponent( getFtfLength(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH );
        addComponent( getLblUnitLength(), 3, row );
        // After this increment, the third row is added at the parent's starting row plus two.
        row++;
        addComponent( getLblThickness(), 0, row );
        addComponent( getFtfThickness(), 1, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH );
        addComponent( getLblUnitThickness(), 3, row );
    }
}
