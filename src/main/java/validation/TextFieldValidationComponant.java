package validation;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * A text field with an optional label before it and, while its result has errors, an error marker
 * and the message after it.
 */
public class TextFieldValidationComponant extends JPanel {
	private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();
	private final JLabel errorLabel = new JLabel(ValidationResultViewFactory.getErrorIcon());

	public TextFieldValidationComponant(JTextField textField) {
		this(null, textField, null);
	}

	public TextFieldValidationComponant(String label, JTextField textField, String width) {
		super(new MigLayout("ins 0, hidemode 3")); //$NON-NLS-1$
		setOpaque(false);
		if (label != null && !label.isEmpty()) {
			add(new JLabel(label));
		}
		add(textField, width == null ? "" : "w " + width); //$NON-NLS-1$ //$NON-NLS-2$
		errorLabel.setVisible(false);
		add(errorLabel);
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
