package validation;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with an optional label before it and, while its result has errors, an error marker
 * and the message after it.
 */
public class TextFieldValidationComponant extends JPanel {
	private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();
	private final JLabel errorLabel = new JLabel(ValidationResultViewFactory.getErrorIcon());

	public TextFieldValidationComponant(JTextField textField) {
		this("", textField, "pref");
	}

	/**
	 * @param width the field's column in FormLayout's terms, such as "110dlu"
	 */
	public TextFieldValidationComponant(String label, JTextField textField, String width) {
		super(new FormLayout("pref, 3dlu, " + width + ", 3dlu, pref", "pref"));
		setOpaque(false);
		CellConstraints cc = new CellConstraints();
		add(new JLabel(label), cc.xy(1, 1));
		add(textField, cc.xy(3, 1));
		errorLabel.setVisible(false);
		add(errorLabel, cc.xy(5, 1));
	}

	public ValidationResultModel getValidationResultModel() {
		return validationResultModel;
	}

	public void updateValidationResult(ValidationResult result, ValidationResultModel model) {
		errorLabel.setVisible(result.hasErrors());
		errorLabel.setText(result.hasErrors() ? result.getErrors().get(0).formattedText() : null);
		revalidate();
	}
}
