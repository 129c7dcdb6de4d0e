/*
 * Combo box model that lists the scan types available for the current rafale number and keeps them
 * in step with a scan type node in both directions. An invalidation trigger watches the rafale
 * number, the rafale's sweep and probe settings, the scan limitation list and the scan type node.
 * Whenever any of them changes, it rebuilds the list and then re-selects the node's current value.
 * Selecting an item writes its scan type back to the node. The list comes from the global Impact
 * model and is sorted so that FFT scans come last.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.ScanLimitation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ViewTypeComboBoxModel extends CVCbbListModel<Object>
{
	private final IRONode<Integer> numRafaleNode;
	private final RafaleNode rafaleNode;
	private final EnumScanTypeNode scanTypeNode;
	/**
	 * Passed to the availability lookup, so review mode can offer a different set of types.
	 */
	private final boolean isRelecture;
	private final AMultiInvalidationTrigger updateTrigger;
	
	
	/**
	 * Cell that wraps one scan type and shows its translated label.
	 */
	public static class ScanTypeCellItem extends ACellItem<EnumScanType>
	{
    	public ScanTypeCellItem(EnumScanType item)
    	{
    		super(item);
    	}

    	@Override
    	public String getValue()
    	{
    		return CVLangUtils.translate(getItem());
    	}
	}
	
	
	
	public ViewTypeComboBoxModel(IActivity activity, IRONode<Integer> numRafaleNode, RafaleNode rafaleNode, ListPropertyNode<ScanLimitation> scanLimitationListNode, EnumScanTypeNode scanTypeNode, boolean isRelecture)
	{
		this.numRafaleNode = numRafaleNode;
		this.rafaleNode = rafaleNode;
		this.scanTypeNode = scanTypeNode;
		this.isRelecture = isRelecture;
		
		// Rebuilding comes before re-selection, so the selected cell is looked up in the new list.
		updateTrigger = new AMultiInvalidationTrigger(activity)
		{
			@Override
			protected void invalidated()
			{
				updateModel();
				updateSelection();
			}
		};
		
		updateTrigger.addDependencies(new INodeBinding[]{numRafaleNode});
		
		updateTrigger.addDependencies(new INodeBinding[]{rafaleNode});
		updateTrigger.addDependencies(new INodeBinding[]{rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()});
		updateTrigger.addDependencies(new INodeBinding[]{rafaleNode.getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode()});
		updateTrigger.addDependencies(new INodeBinding[]{rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode()});
		updateTrigger.addDependencies(new INodeBinding[]{rafaleNode.getTransducerReceptionNode().getSondeNode().getConfigurationSondeNode()});
		updateTrigger.addDependencies(new INodeBinding[]{rafaleNode.getTransducerReceptionNode().getSondeNode().getDecoupageNode()});
		updateTrigger.addDependencies(new INodeBinding[]{scanLimitationListNode});
		// Only the first scan limitation entry is watched individually; the other entries count
		// only through the list node itself.
		updateTrigger.addDependencies(new INodeBinding[]{scanLimitationListNode.getNodeAt(ScanLimitation.class, 0)});
		updateTrigger.addDependencies(new INodeBinding[]{scanTypeNode});
		
		// The trigger is registered with the activity and then run once, so the model is filled
		// and selected as soon as it is constructed.
		activity.addActivityUpdate(updateTrigger);
		
		updateTrigger.update(activity);
	}

	/**
	 * Matches by enum identity; if the type is not in the list, a fresh cell is returned so the
	 * selection can still show it.
	 */
	private ScanTypeCellItem getCellItemFromViewType(EnumScanType scanType)
	{
		int size = getSize();
		for (int idx = 0 ; idx < size ; ++idx)
		{
			ScanTypeCellItem scanTypeCellItem = (ScanTypeCellItem)getElementAt(idx);
			if (scanTypeCellItem.getItem() == scanType)
				return scanTypeCellItem;
		}

		return new ScanTypeCellItem(scanType);
	}
	
	private void updateSelection()
	{
		ScanTypeCellItem scanTypeCellItem = getCellItemFromViewType(scanTypeNode.getValue());
		setSelectedItem(scanTypeCellItem);
	}
	
	private void updateModel()
	{
		// With no rafale number, the previous list is kept unchanged rather than cleared.
		if (numRafaleNode.getValue() != null)
		{
			int numRafale = numRafaleNode.getValue();

			removeAllElements();

			Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
			List<EnumScanType> scanTypes = CVModelUtilities.getScanTypeAvailable(impact, numRafale, isRelecture);
			
			List<EnumScanType> scanTypeList = new ArrayList<>();
			
			for(EnumScanType scanType : scanTypes)
			{
				scanTypeList.add(scanType);
			}
			
			// Three-way compare on getOrder. The sort is stable, so among three types with
			// FFT_SCAN first, FFT_SCAN moves to third and the other two keep their order.
			scanTypeList.sort(new Comparator<EnumScanType>()
			{
				@Override
				public int compare(EnumScanType o1, EnumScanType o2)
				{
					int i1 = getOrder(o1);
					int i2 = getOrder(o2);
					
					return (i1 < i2) ? -1 : ((i1 == i2) ? 0 : 1);
				}
			});
			
			for (EnumScanType scanType : scanTypeList)
				addElement(new ScanTypeCellItem(scanType));
		}
	}
	
	// Sort key: FFT scans are listed last
	private int getOrder(EnumScanType scanType)
	{
		switch(scanType)
		{
			case FFT_SCAN:
			 	return Integer.MAX_VALUE;
		
			default:
				return 0;
		}
	}
	
	@Override
    public void setSelectedItem(Object anObject)
	{
		// The cast throws ClassCastException for anything that is not a ScanTypeCellItem, and a
		// null item fails on getItem.
		ScanTypeCellItem scanTypeCellItem = (ScanTypeCellItem)anObject;

		super.setSelectedItem(anObject);
		
		// Every selection, including the one made by updateSelection, is pushed into scanTypeNode.
		scanTypeNode.setValue(scanTypeCellItem.getItem());
	}
}
