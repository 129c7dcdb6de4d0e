/*
 * Node for a single JobField entry, with child nodes for its field type, its localized display
 * name and its value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.StringPropertyNode;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;

public class JobFieldNode extends APropertyNode<JobField>{

    public JobFieldNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<JobField> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * JobFieldsNode reads this type node to decide whether to replace the localized name with a
     * translation.
     */
    public EnumJobFieldTypeNode geFieldTypeNode() {
        return getChildNode("fieldType", EnumJobFieldTypeNode.class, EnumJobFieldType.class);
    }

    public StringPropertyNode getLocalizedNameNode() {
        return getStringNode("localizedName");
    }

    public StringPropertyNode getFieldValueNode() {
        return getStringNode("fieldValue");
    }

}
