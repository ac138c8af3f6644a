/*
 * Runs the first-time setup as a modal dialog over the POS window, with a fixed list of eight
 * pages that a cjwizard container requests one at a time through createPage. The container reports
 * each page change to onPageChanged, which moves the side list selection, turns the Next button on
 * or off, and runs finish on the page just left. onFinished finishes the last page, marks the
 * store as set up and saves it, then either restarts the application or closes the dialog. The
 * same pages list drives page creation, the Next limit and the side list, so its order is the
 * wizard's order.
 */
package com.telvelix.ui.setup;

import com.telvelix.Messages;
import com.telvelix.main.Application;
import com.telvelix.main.Main;
import com.telvelix.model.Store;
import com.telvelix.model.dao.StoreDAO;
import com.telvelix.model.util.DataProvider;
import com.telvelix.swing.PosUIManager;
import com.telvelix.ui.dialog.POSDialog;
import com.telvelix.ui.dialog.POSMessageDialog;
import com.telvelix.ui.setup.pages.AdminUserConfigPage;
import com.telvelix.ui.setup.pages.BusinessNameConfigPage;
import com.telvelix.ui.setup.pages.BusinessTypeConfigPage;
import com.telvelix.ui.setup.pages.CurrencyConfigPage;
import com.telvelix.ui.setup.pages.MenuConfigPage;
import com.telvelix.ui.setup.pages.PaymentTypeConfigPage;
import com.telvelix.ui.setup.pages.StoreConfigPage;
import com.telvelix.ui.setup.pages.TaxConfigPage;
import com.github.cjwizard.PageFactory;
import com.github.cjwizard.StackWizardSettings;
import com.github.cjwizard.WizardContainer;
import com.github.cjwizard.WizardListener;
import com.github.cjwizard.WizardPage;
import com.github.cjwizard.WizardSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class SetupWizard extends POSDialog implements PageFactory, WizardListener {

	/**
	 * The order here is the wizard's order: createPage picks pages by index, and the JList model
	 * is filled from this list.
	 */
	List<PosWizardPage> pages = new ArrayList<>();

	private WizardContainer wizardContainer;
	private JList<PosWizardPage> pageList;
	/**
	 * Defaults to true. When true, onFinished restarts the application instead of only disposing
	 * of the dialog.
	 */
	private boolean restartOnFinish = true;

	public SetupWizard() {
		super(Application.getPosWindow(), true);
		setTitle(Messages.getString("SetupWizard.0")); //$NON-NLS-1$

		pages.add(new BusinessNameConfigPage());

		pages.add(new PaymentTypeConfigPage());
		pages.add(new StoreConfigPage());
		pages.add(new BusinessTypeConfigPage());

		pages.add(new AdminUserConfigPage());
		pages.add(new CurrencyConfigPage());
		pages.add(new TaxConfigPage());

		pages.add(new MenuConfigPage());
		DefaultListModel<PosWizardPage> model = new DefaultListModel<>();

		for (PosWizardPage page : pages) {
			model.addElement(page);
		}

		pageList = new JList<PosWizardPage>(model);
		pageList.setPreferredSize(PosUIManager.getSize(200, 100));
		wizardContainer = new WizardContainer(this, new TitledPageTemplate(pageList), new StackWizardSettings());
		wizardContainer.addWizardListener(this);
		wizardContainer.setFinishEnabled(true);
		add(wizardContainer);

		setSize(PosUIManager.getSize(900, 700));

	}

	@Override
	public WizardPage createPage(List<WizardPage> list, WizardSettings settings) {
		int size = list.size();
		// The list holds the pages already shown, so its size is the index of the next page. An
		// empty list gives pages.get(0), the business name page; after three pages it gives index
		// 3, the business type page.
		PosWizardPage page = pages.get(size);

		// If initialize fails, only an error is shown; the page is still returned and displayed.
		try {
			page.initialize();
		} catch (Exception e) {
			POSMessageDialog.showError(e.getMessage(), e);
		}
		return page;
	}

	@Override
	public boolean isTransient(List<WizardPage> list, WizardSettings settings) {
		return false;
	}

	@Override
	public void onPageChanged(WizardPage page, List<WizardPage> list) {
		int size = list.size();
		// With eight pages, Next stays enabled while one to seven pages are on the stack and turns
		// off at eight. This keeps createPage from being asked for index 8.
		page.getController().setNextEnabled(size < pages.size());
		int pageIndex = list.indexOf(page);
		if (pageIndex >= 0)
			pageList.setSelectedIndex(pageIndex);

		// Runs finish on the page just before the current one in the list. A page's finish
		// therefore runs only after a later page becomes current; onFinished runs the finish of the
		// page that is current then.
		if (size > 1) {
			PosWizardPage previousPage = (PosWizardPage) list.get(size - 2);
			try {
				previousPage.finish();
			} catch (Exception e) {
				POSMessageDialog.showError(e.getMessage());
			}
		}
	}

	@Override
	public void onFinished(List<WizardPage> list, WizardSettings settings) {
		try {
			((PosWizardPage) list.get(list.size() - 1)).finish();
			// Reloads the store so the property is added to the data the pages just saved, not to
			// an older copy.
			DataProvider.get().refreshStore();
			Store store = DataProvider.get().getStore();
			store.addProperty("setup_complete", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			StoreDAO.getInstance().update(store);

			if (isRestartOnFinish()) {
				POSMessageDialog.showMessage(Messages.getString("SetupWizard.2")); //$NON-NLS-1$
				Main.restart();
			}
			else {
				dispose();
			}
		} catch (Exception e) {
			POSMessageDialog.showError(e.getMessage());
		}
	}

	@Override
	public void onCanceled(List<WizardPage> list, WizardSettings settings) {
		dispose();
	}

	public boolean isRestartOnFinish() {
		return restartOnFinish;
	}

	public void setRestartOnFinish(boolean restartOnFinish) {
		this.restartOnFinish = restartOnFinish;
	}

}
