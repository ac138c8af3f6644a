/*
 * Provides one editable attribute row, made of a name field inside a validation wrapper plus a
 * remove button. It works directly on its parent QuickGroupLayout's attributePanel,
 * quickAttributeLayoutList and removed-attributes list. Pressing Enter in the field appends a new
 * row. Removing the only remaining row clears it instead of dropping it, and removed attributes
 * that have an id are recorded. After an add, a remove or a focus loss, renderAttributeUi
 * re-checks the group's rows for duplicate names and shows the result on the fields.
 */
package com.telvelix.bo.ui.explorer.attribute;

import com.telvelix.DuplicateDataException;
import com.telvelix.Messages;
import com.telvelix.PosException;
import com.telvelix.model.Attribute;
import com.telvelix.model.AttributeGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.swing.TransparentPanel;
import com.telvelix.ui.dialog.DetailsInfoDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.GlobalIdGenerator;
import com.telvelix.util.POSUtil;
import com.jgoodies.validation.ValidationResult;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

import validation.TextFieldValidationComponant;

public class QuickAttributeLayout extends TransparentPanel implements FocusListener {
	private TextFieldValidationComponant validationComponent;
	private JTextField nameField;
	private JButton removeButton;
	private Attribute attribute;
	private QuickGroupLayout groupLayout;
	/**
	 * Holds the row most recently appended by this row's Enter action; createNewAttributeLayout
	 * moves focus to it.
	 */
	private QuickAttributeLayout nextLayout;

	public QuickAttributeLayout(Attribute attribute, QuickGroupLayout groupLayout) {
		this.groupLayout = groupLayout;
		this.attribute = attribute;

		buildUi();
		renderAttribute();
	}

	private void buildUi() {
		setLayout(new MigLayout("fillx,hidemode 3,ins 0", "[][grow]", ""));

		nameField = new JTextField(30);
		nameField.addActionListener((e) -> createNewAttributeLayout(QuickAttributeLayout.this));

		nameField.addFocusListener(this);

		validationComponent = new TextFieldValidationComponant(nameField);

		removeButton = new JButton(Messages.getString("QuickAttributeLayout.0"));
		removeButton.setFont(removeButton.getFont().deriveFont(Font.BOLD));
		removeButton.setToolTipText(Messages.getString("QuickAttributeLayout.1"));
		removeButton.addActionListener((e) -> removeAttributeLayout(QuickAttributeLayout.this));

		TransparentPanel comp = new TransparentPanel();
		comp.setLayout(new MigLayout("fillx,hidemode 3,ins 0", "[][grow]", ""));
		comp.add(validationComponent);
		comp.add(removeButton);

		add(comp);

	}

	private void removeAttributeLayout(QuickAttributeLayout attrLayout) {
		try {

			MenuItem parentMenuItem = groupLayout.getParentMenuItem();

			if (parentMenuItem != null) {
				VariantComboCheckUtil.checkVariantIsUsedByCombo(parentMenuItem, attribute);
			}

			Attribute attr = attrLayout.attribute;
			if (StringUtils.isNotBlank(attr.getId())) {
				// Only persisted attributes (non-blank id) are recorded, so the dialog can mark
				// them deleted when saving; unsaved ones are simply dropped.
				groupLayout.attributes.add(attr);
			}

			// The only remaining row is cleared and bound to a fresh Attribute rather than
			// removed, so the group keeps an editable row.
			if (groupLayout.quickAttributeLayoutList.size() == 1) {
				nameField.requestFocus();

				resetAttribute(groupLayout.getAttributeGroup(false));
			}
			else {
				groupLayout.attributePanel.remove(attrLayout);
				
				groupLayout.getQuickAttributeLayoutList().remove(attrLayout);
			}

			renderAttributeUi(groupLayout.getQuickAttributeLayoutList());
			
			groupLayout.revalidateUi();

		} catch (DuplicateDataException e) {
			new DetailsInfoDialog(e.getMessage(), e.getDetails()).open();
		} catch (PosException e) {
			POSMessageDialog.showError(POSUtil.getBackOfficeWindow(), e.getMessage());
		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getBackOfficeWindow(), e.getMessage());
		}
	}

	private void resetAttribute(AttributeGroup group) {
		this.attribute = new Attribute();
		this.nameField.setText("");

	}

	public void renderAttribute() {
		if (attribute == null && StringUtils.isBlank(attribute.getId())) {
			return;
		}
		String name = attribute.getName();

		nameField.setText(StringUtils.isBlank(name) ? "" : name);
	}

	public Attribute getAttribute() {
		// Copies the trimmed field text into the attribute on every call, so the returned object
		// matches what is typed.
		attribute.setName(nameField.getText().trim());
		return attribute;
	}

	public void createNewAttributeLayout(QuickAttributeLayout attrLayout) {
		try {

			addNextLayout(attrLayout);

			nextLayout.requestFocus();
			
			
			renderAttributeUi(groupLayout.getQuickAttributeLayoutList());

		} catch (Exception e) {
			POSMessageDialog.showError(POSUtil.getBackOfficeWindow(), e.getMessage());
		}
	}

	

	/**
	 * Expects attributePanel to hold at least one component. If the last component is a JButton,
	 * the new row is inserted before it so the button stays at the end.
	 */
	private void addNextLayout(QuickAttributeLayout attrLayout) {
		QuickGroupLayout groupLayout = attrLayout.groupLayout;
		nextLayout = new QuickAttributeLayout(new Attribute(), groupLayout);

		TransparentPanel attributePanel = groupLayout.attributePanel;
		int compoCount = attributePanel.getComponentCount();

		Component comp = attributePanel.getComponent(compoCount - 1);
		if (comp instanceof JButton) {
			attributePanel.remove(comp);

			attributePanel.add(nextLayout);
			attributePanel.add(comp);

		}
		else {
			attributePanel.add(nextLayout);
		}
		groupLayout.getQuickAttributeLayoutList().add(nextLayout);
		this.groupLayout.revalidateUi();
	}

	@Override
	public void requestFocus() {
		nameField.requestFocus();
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
		renderAttributeUi(groupLayout.getQuickAttributeLayoutList());
		groupLayout.revalidateUi();
	}

	public JTextField getTfAttributeName() {
		return nameField;
	}


	public void updateValidation(String checkResult) {
		ValidationResult result = new ValidationResult();
		// A blank message produces an empty result, which clears any error shown on the field.
		if (StringUtils.isNotBlank(checkResult)) {
			result.addError(checkResult, GlobalIdGenerator.generateGlobalId());
		}

		applyValidationResult(result);
	}


	private void applyValidationResult(ValidationResult result) {

		validationComponent.getValidationResultModel().setResult(result);
		validationComponent.updateValidationResult(result, validationComponent.getValidationResultModel());

		groupLayout.revalidateUi();

	}
	

	protected static void renderAttributeUi(List<QuickAttributeLayout> list) {
		renderAttributeUi(list, false);
	}

	/**
	 * With a single row, any error on it is cleared. Otherwise each row i is compared with every
	 * other row j that has a non-blank name. At the first equal pair, only row j gets the
	 * duplicate message and the scan stops, throwing a PosException if requested; rows checked
	 * before that point are cleared. For example, with names A, B, A: i=0 clears row 1, then flags
	 * row 2 and returns, leaving row 0 unmarked.
	 */
	protected static void renderAttributeUi(List<QuickAttributeLayout> list, boolean throwExceptionForDuplicate) {

		if (list.size() == 1) {
			list.get(0).updateValidation("");
			return;
		}
		else {
			
			for (int i = 0; i < list.size(); i++) {
				
				QuickAttributeLayout attrlayout1 = list.get(i);
				for (int j = 0; j < list.size(); j++) {
					QuickAttributeLayout attrlayout2 = list.get(j);
					if (i == j) {
						continue;
					}
					String name = attrlayout2.getTfAttributeName().getText();

					if (StringUtils.isNotBlank(name)) {

						if (attrlayout1.getTfAttributeName().getText().equals(name)) {
							attrlayout2.updateValidation(name + Messages.getString("QuickAttributeLayout.2"));
							if (throwExceptionForDuplicate) {
								throw new PosException(name + Messages.getString("QuickAttributeLayout.2"));
							}
							return;
						}
					}
					attrlayout2.updateValidation("");
				}
			}
		}
		

	}
}
