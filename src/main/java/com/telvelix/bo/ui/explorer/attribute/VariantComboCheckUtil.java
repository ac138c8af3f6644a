package com.telvelix.bo.ui.explorer.attribute;

import com.telvelix.DuplicateDataException;
import com.telvelix.Messages;
import com.telvelix.model.Attribute;
import com.telvelix.model.ComboItem;
import com.telvelix.model.MenuItem;
import com.telvelix.model.dao.BaseDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Keeps the variants that combo items use from being changed.
 */
public class VariantComboCheckUtil {

	/**
	 * Before a group is added: throws when a combo item uses one of the item's variants.
	 */
	public static void checkVariantIsUsedByCombo(MenuItem menuItem, List<Attribute> itemAttributes, boolean addingGroup) {
		checkVariantIsUsedByCombo(menuItem, itemAttributes);
	}

	public static void checkVariantIsUsedByCombo(MenuItem menuItem, Attribute attribute) {
		checkVariantIsUsedByCombo(menuItem, Collections.singletonList(attribute));
	}

	/**
	 * Throws, with the combos named in its details, when a combo item uses the menu item in one of
	 * these attributes.
	 */
	public static void checkVariantIsUsedByCombo(MenuItem menuItem, List<Attribute> attributes) {
		if (menuItem == null || menuItem.getId() == null || attributes == null) {
			return;
		}
		List<String> ids = new ArrayList<>();
		for (Attribute attribute : attributes) {
			if (attribute.getId() != null) {
				ids.add(attribute.getId());
			}
		}
		if (ids.isEmpty()) {
			return;
		}
		List<ComboItem> comboItems = new BaseDAO<>(ComboItem.class).find("from ComboItem where menuItem.id = ?1 and attribute.id in (?2)",
				menuItem.getId(), ids);
		if (!comboItems.isEmpty()) {
			String details = comboItems.stream().map(ComboItem::getName).distinct().collect(Collectors.joining("\n"));
			throw new DuplicateDataException(Messages.getString("VariantComboCheckUtil.0"), details);
		}
	}
}
