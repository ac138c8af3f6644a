/*
 * Swing action that asks for an email and password and posts them as a form to the configured
 * cloud URL plus "/signin". It parses the response body as Java properties and copies five store
 * fields onto the existing store record, then restarts the program. actionPerformed drives the
 * flow, and signIn does only the HTTP exchange. signIn returns null for a 401 and throws for
 * connection failures and other statuses, so actionPerformed can show a different message for
 * each.
 */
package com.telvelix.webservice;

import com.telvelix.Messages;
import com.telvelix.config.AppConfig;
import com.telvelix.main.ProcessUtil;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.swing.POSPasswordField;
import com.telvelix.swing.POSTextField;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.util.POSUtil;
import com.telvelix.versioning.VersionInfo;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Signs in to the online account at the cloud URL of the settings, saves the store data the account
 * holds into this database and restarts.
 */
public class CloudSyncAction extends AbstractAction {

	/**
	 * @param upload false: the account's data comes down into this database, the one direction offered
	 */
	public CloudSyncAction(boolean upload) {
		super(Messages.getString("CloudSyncAction.0"));
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Two labelled fields in a MigLayout grid, where "wrap 2" starts a new row after every
		// second component so each label sits beside its field.
		POSTextField emailField = new POSTextField();
		POSPasswordField passwordField = new POSPasswordField();
		JPanel panel = new JPanel(new MigLayout("wrap 2"));
		panel.add(new JLabel(Messages.getString("CloudSyncAction.1")));
		panel.add(emailField);
		panel.add(new JLabel(Messages.getString("CloudSyncAction.2")));
		panel.add(passwordField);
		// Cancel or closing the dialog returns before any network call is made.
		if (JOptionPane.showConfirmDialog(POSUtil.getFocusedWindow(), panel, VersionInfo.getAppName(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		Properties account;
		try {
			// The email is trimmed but the password is passed as typed, spaces included.
			account = signIn(emailField.getText().trim(), new String(passwordField.getPassword()));
		} catch (IOException | InterruptedException e) {
			// Covers both connection failures and the IOException signIn raises for a non-200
			// status; the message shows the URL and the exception text.
			POSMessageDialog.showError(String.format(Messages.getString("CloudSyncAction.3"), AppConfig.getCloudUrl(), e));
			return;
		}
		// Null comes only from a 401 response, that is, a wrong email or password.
		if (account == null) {
			POSMessageDialog.showError(Messages.getString("CloudSyncAction.4"));
			return;
		}
		// The one existing store record is updated in place; a key missing from the response makes
		// getProperty return null, which clears that field.
		Store store = StoreDAO.getRestaurant();
		store.setName(account.getProperty("name"));
		store.setTelephone(account.getProperty("telephone"));
		store.setAddressLine1(account.getProperty("addressLine1"));
		store.setAddressLine2(account.getProperty("addressLine2"));
		store.setZipCode(account.getProperty("zipCode"));
		StoreDAO.getInstance().update(store);
		POSMessageDialog.showMessage(Messages.getString("CloudSyncAction.5"));
		// The restart comes last, after the data is saved and the message is shown.
		ProcessUtil.restart();
	}

	/** The account's store data, or null when the email or password is wrong. */
	private Properties signIn(String email, String password) throws IOException, InterruptedException {
		// Both values are URL-encoded in UTF-8 so characters such as & or = cannot split the form;
		// for example "a&b" is sent as "a%26b".
		String form = "email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password="
				+ URLEncoder.encode(password, StandardCharsets.UTF_8);
		HttpRequest request = HttpRequest.newBuilder(URI.create(AppConfig.getCloudUrl() + "/signin"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build();
		// A new client per call; send blocks until the whole body has been read as a string.
		HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
		// 401 is the only status treated as wrong credentials.
		if (response.statusCode() == 401) {
			return null;
		}
		// The default HttpClient does not follow redirects, so a 3xx also ends up here as an
		// IOException.
		if (response.statusCode() != 200) {
			throw new IOException("HTTP " + response.statusCode());
		}
		Properties account = new Properties();
		// The body is read as key=value lines, so a line "name=Cafe" gives getProperty("name") the
		// value "Cafe".
		account.load(new StringReader(response.body()));
		return account;
	}
}
