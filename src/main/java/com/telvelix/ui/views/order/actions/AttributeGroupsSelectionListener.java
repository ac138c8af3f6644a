/*
 * Callback that receives, as one list, the attribute groups chosen in a selection.
 */
package com.telvelix.ui.views.order.actions;

import com.telvelix.model.AttributeGroup;

import java.util.List;

public interface AttributeGroupsSelectionListener {
	void itemSelected(List<AttributeGroup> groups);
}
