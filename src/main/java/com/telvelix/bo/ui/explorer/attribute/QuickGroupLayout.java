/*
 * Builds a Swing panel for editing one attribute group: a name field with inline validation, a
 * remove button, and a grid of attribute rows that keeps an add button after the last row. The
 * constructor sorts the supplied attributes, builds one row per attribute, then fills in the name
 * and sets whether the remove button shows. Every row is tracked in quickAttributeLayoutList, and
 * getAttributeGroup reads the name and those rows back into the same AttributeGroup. For service
 * items it uses a stored membership attribute in place of an edited row with the same name.
 */
package com.telvelix.bo.ui.explorer.attribute;

import com.telvelix.Messages;
import com.telvelix.PosException;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.dao.AttributeDAO;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.DetailsInfoDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.GlobalIdGenerator;
import com.telvelix.util.POSUtil;
import com.jgoodies.validation.ValidationResult;

import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

import validation.TextFieldValidationComponant;

class QuickGroupLayout extends TransparentPanel {
	private AttributeGroup attributeGroup;
	private TextFieldValidationComponant nameValidation;
	private JTextField tfAttributeGroupName;
	private JButton removeButton;
	private MenuItem parentMenuItem;
	private boolean service;
	/**
	 * Holds rows in the order they were added, which matches their order in attributePanel.
	 */
	List<QuickAttributeLayout> quickAttributeLayoutList;
	List<Attribute> attributes = new ArrayList<Attribute>();

	TransparentPanel attributePanel;
	/**
	 * Holds the caller's list, which buildUi sorts in place. removeGroup later passes it to the
	 * combo-usage check.
	 */
	private List<Attribute> initialAttributes;
	private JButton addButton;
	/**
	 * Read only by getAttributeGroup, and only when service is true.
	 */
	private List<Attribute> membershipAttributes;

	public QuickGroupLayout(AttributeGroup group) {
		this(group, new ArrayList<Attribute>());
	}

	public QuickGroupLayout(AttributeGroup group, List<Attribute> attributes) {
		this(group, attributes, true);
	}

	public QuickGroupLayout(AttributeGroup group, List<Attribute> attributes, boolean remove) {
		this(group, attributes, remove, null);
	}

	public QuickGroupLayout(AttributeGroup group, List<Attribute> attributes, boolean remove, MenuItem parentMenuItem) {
		this.attributeGroup = group;
		this.initialAttributes = attributes;
		this.parentMenuItem = parentMenuItem;
		// Must be set before buildUi, because buildUi disables the name field from it. A null
		// parent menu item counts as not a service.
		this.service = parentMenuItem == null ? false : parentMenuItem.isService();
		quickAttributeLayoutList = new ArrayList<>();
		setLayout(new MigLayout("fillx,hidemode 3,ins 0", "[][grow]", ""));
		buildUi();
		showGroupName(remove);
		// Loaded after buildUi because building the UI does not read it.
		membershipAttributes = AttributeDAO.getInstance().findMembershipAttribute();
	}

	private void showGroupName(boolean remove) {
		// Visibility is set before the null check, so it applies even when there is no group.
		removeButton.setVisible(remove);
		if (attributeGroup == null)
			return;
		String name = attributeGroup.getName();
		tfAttributeGroupName.setText(StringUtils.isBlank(name) ? "" : name);
	}

	private void buildUi() {
		addButton = new JButton(Messages.getString("QuickGroupLayout.0"));
		// Each click adds an empty attribute as a new last row and moves focus to it.
		addButton.addActionListener(event -> addAttributeLayout(new Attribute(), true, true));

		JLabel lblAttributeGroupName = new JLabel(Messages.getString("QuickGroupLayout.1"));
		tfAttributeGroupName = new JTextField(60);
		tfAttributeGroupName.setEnabled(!service);
		nameValidation = new TextFieldValidationComponant("", tfAttributeGroupName, "110dlu");
		removeButton = new JButton(Messages.getString("QuickGroupLayout.2"));
		removeButton.setFont(removeButton.getFont().deriveFont(Font.BOLD));
		removeButton.setToolTipText(Messages.getString("QuickGroupLayout.3"));
		removeButton.addActionListener(event -> removeGroup());
		JLabel star = new JLabel("*");
		TransparentPanel tptop = new TransparentPanel();
		tptop.setLayout(new MigLayout("fillx,hidemode 3,ins 0", "[][grow]", ""));
		TransparentPanel lablestarPan = new TransparentPanel();
		lablestarPan.add(lblAttributeGroupName);
		lablestarPan.add(star);
		TransparentPanel panel = new TransparentPanel();
		panel.setLayout(new MigLayout("ins 5 0"));
		panel.add(nameValidation);
		panel.add(removeButton);
		// The same fixed width is used for both label panels, so the name field and the attribute
		// grid start in the same column.
		int width = 110;
		tptop.add(lablestarPan, "w " + width + "!");
		tptop.add(panel);
		add(tptop, "wrap ,span 2");

		JLabel lblAttribute = new JLabel(Messages.getString("QuickGroupLayout.4"));
		JLabel star2 = new JLabel("*");
		attributePanel = new TransparentPanel();
		attributePanel.setLayout(new MigLayout("fill,wrap 4,ins 0", "[][]"));
		TransparentPanel lablestarPan2 = new TransparentPanel();
		lablestarPan2.add(lblAttribute);
		lablestarPan2.add(star2);
		add(lablestarPan2, "top,gaptop 4,w " + width + "!");
		add(attributePanel);
		add(new JSeparator(), "newline,growx,span 4,w 900!,wrap");

		// A null or empty list still gets one blank row, so the grid always has at least one row.
		if (initialAttributes == null || initialAttributes.isEmpty()) {
			addAttribute(new Attribute(), true);
		}
		else {
			// Each attribute must have a non-null sort order, or compareTo fails.
			Collections.sort(initialAttributes, new Comparator<Attribute>() {
				public int compare(Attribute attribute1, Attribute attribute2) {
					return attribute1.getSortOrder().compareTo(attribute2.getSortOrder());
				}
			});

			Iterator<Attribute> iterator = initialAttributes.iterator();
			while (iterator.hasNext()) {
				Attribute attribute = iterator.next();
				// Only the final element is added as last. For A, B, C sorted, A and B take the
				// non-last branch and C takes the last branch.
				if (iterator.hasNext()) {
					addAttribute(attribute, false);
				}
				else {
					addAttribute(attribute, true);
				}
			}
		}
	}

	private void removeGroup() {
		try {
			// Runs before anything is detached. If it throws a PosException, the panel stays and
			// the details dialog opens. The cast assumes the parent is a TransparentPanel.
			VariantComboCheckUtil.checkVariantIsUsedByCombo(parentMenuItem, initialAttributes);
			TransparentPanel parent = (TransparentPanel) this.getParent();
			parent.remove(this);
			parent.revalidate();
			parent.repaint();
		} catch (PosException e) {
			new DetailsInfoDialog(e.getMessage(), e.getDetails()).open();
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getBackOfficeWindow(), e.getMessage());
		}
	}

	private void addAttribute(Attribute attribute, boolean isLast) {
		addAttributeLayout(attribute, isLast, false);
	}

	private void addAttributeLayout(Attribute attribute, boolean isLast, boolean requestFocus) {
		QuickAttributeLayout attributeLayout = new QuickAttributeLayout(attribute, this);

		// Both branches end with addButton as the last child, because adding a component that is
		// already in a container moves it to the end.
		if (isLast) {
			attributePanel.add(attributeLayout);
			attributePanel.add(addButton);
		}
		else {
			attributePanel.remove(addButton);
			attributePanel.add(attributeLayout);
			attributePanel.add(addButton);
		}
		quickAttributeLayoutList.add(attributeLayout);
		if (requestFocus)
			attributeLayout.requestFocus();
		QuickAttributeLayout.renderAttributeUi(quickAttributeLayoutList);
		revalidateUi();
	}

	public AttributeGroup getAttributeGroup() {
		return getAttributeGroup(true);
	}

	/**
	 * With validation on, a blank name shows the error on the field and throws before the group is
	 * changed. With validation off, a blank name is stored as is.
	 */
	public AttributeGroup getAttributeGroup(boolean validation) {
		ValidationResult validationResult = new ValidationResult();
		String name = tfAttributeGroupName.getText();
		if (validation && StringUtils.isBlank(name)) {
			validationResult.addError(Messages.getString("QuickGroupLayout.5"), GlobalIdGenerator.generateGlobalId());
			applyValidation(validationResult);
			throw new PosException(Messages.getString("QuickGroupLayout.5"));
		}

		List<Attribute> attributes = new ArrayList<>();
		// This local shares its name with the field and refers to the same list.
		List<QuickAttributeLayout> quickAttributeLayoutList = this.getQuickAttributeLayoutList();
		for (QuickAttributeLayout quickAttributeLayout : quickAttributeLayoutList) {
			Attribute attribute = quickAttributeLayout.getAttribute();
			// Blank rows, such as the default empty row, are dropped and not saved.
			if (StringUtils.isBlank(attribute.getName())) {
				continue;
			}

			// For service items, use the matching membership attribute instead of the edited one
			if (service && membershipAttributes != null) {
				for (Attribute predefinedAttribute : membershipAttributes) {
					// Names are compared exactly, including case, and the first match wins. The
					// stored attribute replaces the edited one.
					if (predefinedAttribute.getName().equals(attribute.getName())) {
						attribute = predefinedAttribute;
						break;
					}
				}
			}

			// Every kept attribute is linked to this group. setAttributes then replaces the
			// group's whole attribute list.
			attribute.setGroup(attributeGroup);
			attributes.add(attribute);
		}
		attributeGroup.setName(name);
		attributeGroup.setAttributes(attributes);
		// Applying an empty result clears any earlier error shown on the name field.
		applyValidation(validationResult);
		return attributeGroup;
	}

	/**
	 * A null or blank message clears the field's error. Any other message is shown as an error.
	 */
	public void updateValidation(String message) {
		ValidationResult validationResult = new ValidationResult();
		if (StringUtils.isNotBlank(message)) {
			validationResult.addError(message, GlobalIdGenerator.generateGlobalId());
		}
		applyValidation(validationResult);
	}

	private void applyValidation(ValidationResult validationResult) {
		nameValidation.getValidationResultModel().setResult(validationResult);
		nameValidation.updateValidationResult(validationResult, nameValidation.getValidationResultModel());
		revalidateUi();
	}

	public List<QuickAttributeLayout> getQuickAttributeLayoutList() {
		return quickAttributeLayoutList;
	}

	public JTextField getTfAttributeGroupName() {
		return tfAttributeGroupName;
	}

	public MenuItem getParentMenuItem() {
		return parentMenuItem;
	}

	/**
	 * Reads row text fields directly. Only a repeated non-blank name throws: "Size", "", "Size"
	 * throws at index 2, while "", "" returns both blanks.
	 */
	public List<String> validateAndGetAttributesName() {
		List<String> attributeNames = new ArrayList<>();
		for (int i = 0; i < quickAttributeLayoutList.size(); i++) {
			String name = quickAttributeLayoutList.get(i).getTfAttributeName().getText();
			if (attributeNames.contains(name) && StringUtils.isNotBlank(name)) {
				throw new PosException(name + Messages.getString("QuickGroupLayout.6"));
			}
			attributeNames.add(name);
		}
		return attributeNames;
	}

	public void revalidateUi() {
		Container parent = this.getParent();
		// The parent is refreshed only when it is a TransparentPanel, so removal and added rows
		// resize the enclosing list.
		if (parent != null && parent instanceof TransparentPanel) {
			parent.revalidate();
			parent.repaint();
		}
		revalidate();
		repaint();
	}
}
