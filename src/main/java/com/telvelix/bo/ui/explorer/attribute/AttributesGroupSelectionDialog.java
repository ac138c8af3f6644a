/*
 * Edits a menu item's attribute groups as a column of QuickGroupLayout panels, one per group, with
 * an add-group button that is hidden in membership mode. updatePanel() buckets the supplied
 * attributes by group and builds the panels. doOk() runs doCheckValidation() first.
 * saveAttributeGroup() then rebuilds each group's sort order and attribute list from the panels
 * and passes the groups to the registered AttributeGroupsSelectionListener. In membership mode,
 * group creation resolves to the shared membership_type group, which is loaded or created through
 * AttributeGroupDAO.
 */
package com.telvelix.bo.ui.explorer.attribute;

import com.telvelix.Messages;
import com.telvelix.PosException;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.dao.AttributeGroupDAO;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.DetailsInfoDialog;
import com.telvelix.ui.dialog.OkCancelOptionDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.views.order.actions.AttributeGroupsSelectionListener;
import com.telvelix.util.POSUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class AttributesGroupSelectionDialog extends OkCancelOptionDialog {
	private List<Attribute> attributes;
	private MenuItem menuItem;
	/**
	 * When true, the add-group button is hidden and getOrCreateGroup returns the shared membership
	 * group instead of a new one.
	 */
	private boolean membershipType;
	private JPanel groupPanel;
	private JButton addGroupButton;
	private boolean saveImmediately = true;

	/**
	 * This is a single listener slot: addItemSelectionListener replaces any earlier listener. With
	 * none set, saving only updates the group objects.
	 */
	private AttributeGroupsSelectionListener selectionListener;

	public AttributesGroupSelectionDialog(List<Attribute> attributes, MenuItem menuItem) {
		this(attributes, menuItem, false);
	}

	public AttributesGroupSelectionDialog(List<Attribute> attributes, MenuItem menuItem, boolean membershipType) {
		this.attributes = attributes;
		this.menuItem = menuItem;
		this.membershipType = membershipType;
		setCaption(Messages.getString("AttributesGroupSelectionDialog.0"));
		buildUi();
	}

	private void buildUi() {
		JPanel contentPane = getContentPanel();
		contentPane.setLayout(new MigLayout("fillx,inset 0,hidemode 3", "[][grow]", ""));

		groupPanel = new TransparentPanel();
		groupPanel.setLayout(new MigLayout("fillx,hidemode 3,wrap 4,ins 5 0", "[][]"));
		addGroupButton = new JButton(Messages.getString("AttributesGroupSelectionDialog.1"));
		addGroupButton.setVisible(!membershipType);

		contentPane.add(groupPanel);
		contentPane.add(addGroupButton, "newline,gapleft 10!");

		addGroupButton.addActionListener((event) -> addGroup());

		updatePanel();

	}

	protected void updatePanel() {
		// With no attributes, the dialog shows one empty panel that is not removable.
		if (attributes != null && !attributes.isEmpty()) {
			// Puts each attribute into its group's bucket while keeping the incoming order inside
			// each bucket. Keys depend on AttributeGroup's equals and hashCode.
			Map<AttributeGroup, List<Attribute>> map = new HashMap<AttributeGroup, List<Attribute>>();
			for (Attribute attribute : attributes) {
				AttributeGroup group = attribute.getGroup();
				List<Attribute> list = map.get(group);
				if (list == null) {
					list = new ArrayList<Attribute>();
				}
				list.add(attribute);
				map.put(group, list);
			}
			List<AttributeGroup> groups = new ArrayList<AttributeGroup>(map.keySet());
			if (groups != null) {
				// Panels follow ascending group sort order. For example, attributes a(g2), b(g1),
				// c(g2), with g1 sorted before g2, give g1:[b] followed by g2:[a, c].
				Collections.sort(groups, new Comparator<AttributeGroup>() {
					@Override
					public int compare(AttributeGroup o1, AttributeGroup o2) {
						return o1.getSortOrder().compareTo(o2.getSortOrder());
					}
				});
			}

			boolean isNoGroup = groups == null || groups.isEmpty();

			if (isNoGroup) {
				addGroupPanel(getOrCreateGroup());
			}
			else {
				// Only the first group in sort order is built with removable false; every later
				// group gets a removable panel.
				boolean loadAll = true;
				for (AttributeGroup group : groups) {
					if (loadAll) {
						addGroupPanel(group, map.get(group), false, menuItem);
						loadAll = false;
						if (StringUtils.isBlank(group.getId())) {
							continue;
						}
					}
					else {
						addGroupPanel(group, map.get(group), true, menuItem);
					}

				}
			}
		}
		else {
			addGroupPanel(getOrCreateGroup(), null, false, menuItem);
		}
	}

	/**
	 * Outside membership mode this returns a new, unsaved group. In membership mode it returns the
	 * stored group with id membership_type, first saving it with a localized name if it is not
	 * found.
	 */
	private AttributeGroup getOrCreateGroup() {
		AttributeGroup group = new AttributeGroup();

		if (membershipType) {
			AttributeGroupDAO dao = AttributeGroupDAO.getInstance();
			group = dao.get("membership_type");
			if(group == null) {
				group = new AttributeGroup("membership_type");
				group.setName(Messages.getString("CustomerForm.37"));
				dao.save(group);
			}
		}
		return group;
	}

	@Override
	public void doOk() {
		// A true result means an error was already shown and the offending field focused.
		// Duplicate group or attribute names are reported differently: a PosException is thrown
		// out of this method. In both cases dispose is never reached.
		boolean hasValidationError = doCheckValidation();

		if (hasValidationError)
			return;

		saveAttributeGroup();
		// Clearing the canceled flag before dispose lets the caller tell an OK close apart from a
		// cancel.
		setCanceled(false);
		dispose();
	}

	protected void saveAttributeGroup() {
		List<AttributeGroup> attributeGroups = new ArrayList<>();
		for (int i = 0; i < groupPanel.getComponentCount(); i++) {
			Component component = groupPanel.getComponent(i);
			if (!(component instanceof QuickGroupLayout)) {
				continue;
			}

			QuickGroupLayout attributeGroupLayout = (QuickGroupLayout) component;
			AttributeGroup group = attributeGroupLayout.getAttributeGroup();

			// A group's sort order is its panel's 1-based position in groupPanel, and its
			// attributes are renumbered from 1 in list order.
			group.setSortOrder(i + 1);

			int sort = 1;
			List<Attribute> attributelist = group.getAttributes();
			if (attributelist != null) {
				for (Attribute attr : attributelist) {
					attr.setSortOrder(sort++);
				}
			}

			List<Attribute> newAttrList = new ArrayList<Attribute>(attributelist);

			// This list holds attributes with an id whose rows were removed in
			// QuickAttributeLayout. They are flagged deleted and appended, so the listener
			// receives them along with the kept attributes.
			for (Attribute attribute : attributeGroupLayout.attributes) {
				attribute.setDeleted(true);
			}

			if (attributeGroupLayout.attributes != null && !attributeGroupLayout.attributes.isEmpty()) {
				newAttrList.addAll(attributeGroupLayout.attributes);
			}
			group.setAttributes(newAttrList);

			attributeGroups.add(group);
		}

		if (selectionListener != null) {
			selectionListener.itemSelected(attributeGroups);
		}
	}

	private void addGroup() {
		try {

			// This check runs before anything is added. If it throws a PosException, its details
			// are shown and no new panel appears.
			VariantComboCheckUtil.checkVariantIsUsedByCombo(menuItem, attributes, true);

			AttributeGroup group = getOrCreateGroup();

			// Added groups start with an empty attribute list and a removable panel.
			QuickGroupLayout quickGroupLayout = new QuickGroupLayout(group, new ArrayList<Attribute>(), true, menuItem);
			groupPanel.add(quickGroupLayout, "wrap");

			refreshLayout();

		} catch (PosException e) {
			new DetailsInfoDialog(e.getMessage(), e.getDetails()).open();
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getBackOfficeWindow(), e.getMessage());
		}
	}

	private void refreshLayout() {
		revalidate();
		repaint();
	}

	private void addGroupPanel(AttributeGroup group) {
		addGroupPanel(group, null);
	}

	private void addGroupPanel(AttributeGroup group, List<Attribute> attributes) {
		addGroupPanel(group, attributes, true);
	}

	private void addGroupPanel(AttributeGroup group, List<Attribute> attributes, boolean removable) {
		addGroupPanel(group, attributes, removable, null);
	}

	private void addGroupPanel(AttributeGroup group, List<Attribute> attributes, boolean removable, MenuItem menuItem) {
		QuickGroupLayout quickGroupLayout = new QuickGroupLayout(group, attributes, removable, menuItem);

		groupPanel.add(quickGroupLayout, "wrap");
	}

	public boolean isSaveImmediately() {
		return saveImmediately;
	}

	public void setSaveImmediately(boolean saveImmediately) {
		this.saveImmediately = saveImmediately;
	}

	/**
	 * Returns true at the first blank group name, or at the first group without any named
	 * attribute, after showing an error and focusing that field. The duplicate checks at the end
	 * throw instead of returning.
	 */
	protected boolean doCheckValidation() {

		int componentCount = groupPanel.getComponentCount();
		for (int i = 0; i < componentCount; i++) {

			Component component = groupPanel.getComponent(i);
			if (!(component instanceof QuickGroupLayout)) {
				continue;
			}

			QuickGroupLayout groupLayout = (QuickGroupLayout) component;

			if (StringUtils.isBlank(groupLayout.getTfAttributeGroupName().getText())) {
				POSMessageDialog.showError(Messages.getString("AttributesGroupSelectionDialog.2")); //$NON-NLS-1$
				groupLayout.getTfAttributeGroupName().selectAll();
				groupLayout.getTfAttributeGroupName().requestFocus();
				return true;
			}

			List<QuickAttributeLayout> quickAttributeLayoutList = groupLayout.getQuickAttributeLayoutList();

			// A group with one row needs that row's name filled. A group with several rows needs
			// at least one non-blank name.
			if (quickAttributeLayoutList.size() == 1) {

				QuickAttributeLayout quickAttLayout = quickAttributeLayoutList.get(0);
				if (quickAttLayout == null || StringUtils.isBlank(quickAttLayout.getTfAttributeName().getText())) {
					POSMessageDialog.showError(Messages.getString("AttributesGroupSelectionDialog.3"));
					quickAttLayout.getTfAttributeName().requestFocus();
					return true;
				}

			}
			else {
				boolean hasAttribute = false;
				for (QuickAttributeLayout attributeLayout : quickAttributeLayoutList) {
					if (attributeLayout != null && StringUtils.isNotBlank(attributeLayout.getTfAttributeName().getText())) {
						hasAttribute = true;
						break;
					}
				}
				if (!hasAttribute) {
					POSMessageDialog.showError(Messages.getString("AttributesGroupSelectionDialog.3"));
					quickAttributeLayoutList.get(0).getTfAttributeName().requestFocus();
					return true;
				}
			}
		}

		validateAttributeGroupName();

		List<String> attrNames = validateAndGetAttributesName();
		validateAllAttributes(attrNames);

		return false;
	}

	protected List<String> validateAndGetAttributesName() {

		List<String> attrNameList = new ArrayList<>();

		for (int i = 0; i < groupPanel.getComponentCount(); i++) {
			// Casts every child, so groupPanel must hold only QuickGroupLayout panels;
			// addGroupPanel and addGroup add nothing else.
			QuickGroupLayout component = (QuickGroupLayout) groupPanel.getComponent(i);
			List<String> list = component.validateAndGetAttributesName();
			attrNameList.addAll(list);
		}
		return attrNameList;
	}

	/**
	 * Compares every ordered pair by exact, case-sensitive equality, skipping pairs whose second
	 * name is blank. For example, [Red, Blue, Red] throws at i=0, j=2 with "Red attribute already
	 * exists!". An empty list passes because the loops never run.
	 */
	public static void validateAllAttributes(List<String> list) {

		if (list.size() == 1) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			String attributeName = list.get(i);
			for (int j = 0; j < list.size(); j++) {
				String attrName = list.get(j);
				if (i == j || StringUtils.isBlank(attrName)) {
					continue;
				}
				if (attributeName.equals(attrName)) {
					throw new PosException(attrName + " attribute already exists!");
				}
			}

		}
	}

	protected void validateAttributeGroupName() {

		int componentCount = groupPanel.getComponentCount();
		// A single group cannot clash with anything. Otherwise every ordered pair of group names
		// is compared by exact text, and the first match throws.
		if (componentCount == 1) {
			return;
		}
		for (int i = 0; i < componentCount; i++) {
			QuickGroupLayout component = (QuickGroupLayout) groupPanel.getComponent(i);

			for (int j = 0; j < componentCount; j++) {
				QuickGroupLayout quickGroupLayout = (QuickGroupLayout) groupPanel.getComponent(j);
				if (i == j) {
					continue;
				}
				String grpName1 = component.getTfAttributeGroupName().getText();
				String grpName2 = quickGroupLayout.getTfAttributeGroupName().getText();

				if (grpName1.equals(grpName2)) {
					throw new PosException(quickGroupLayout.getTfAttributeGroupName().getText() + Messages.getString("AttributesGroupSelectionDialog.5"));
				}
			}
		}
	}

	public void addItemSelectionListener(AttributeGroupsSelectionListener listener) {
		this.selectionListener = listener;
	}
}
