/*
 * Declares GuiProperty keys for table sizes: the column widths of two tables, and the gap and size
 * of a table check box. Each property pairs a dotted key, whose prefix repeats the nesting path,
 * with a default value. The values are read through an implementing manager such as
 * TableResourceManager.
 */
package priroVio.gui.table;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Table sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface ITableResourceManager extends IResourceManager {

    interface BeamBalancing {
        /**
         * The three columns share a default width of 120, as do the four columns below.
         */
        GuiProperty ColWidth0 = new GuiProperty("BeamBalancing.ColWidth0", 120);
        GuiProperty ColWidth1 = new GuiProperty("BeamBalancing.ColWidth1", 120);
        GuiProperty ColWidth2 = new GuiProperty("BeamBalancing.ColWidth2", 120);
    }
    interface InformationSystemVersion {
        GuiProperty ColWidth0 = new GuiProperty("InformationSystemVersion.ColWidth0", 120);
        GuiProperty ColWidth1 = new GuiProperty("InformationSystemVersion.ColWidth1", 120);
        GuiProperty ColWidth2 = new GuiProperty("InformationSystemVersion.ColWidth2", 120);
        GuiProperty ColWidth3 = new GuiProperty("InformationSystemVersion.ColWidth3", 120);
    }
    interface TableProperty {
        interface Checkbox {
            /**
             * The default gaps are 8 by 8, and the default box is 160 wide by 40 high.
             */
            GuiProperty GapHeight = new GuiProperty("TableProperty.Checkbox.GapHeight", 8);
            GuiProperty GapWidth = new GuiProperty("TableProperty.Checkbox.GapWidth", 8);
            GuiProperty Height = new GuiProperty("TableProperty.Checkbox.Height", 40);
            GuiProperty Width = new GuiProperty("TableProperty.Checkbox.Width", 160);
        }
    }
}
