package com.telvelix;

import com.telvelix.config.ui.DatabaseConfigurationDialog;
import com.telvelix.config.ui.DatabaseConfigurationDialog.DbInfo;
import com.telvelix.model.util.DataProvider;
import com.telvelix.util.DatabaseUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

/**
 * Runs the program's code in the test JVM: a fresh in-memory database per test, modal dialogs
 * answered as they open (or by a queued handler), and restarts refused and counted.
 */
public class TestSupport {
	public static final List<String> messages = new ArrayList<>();
	public static final Deque<Consumer<JDialog>> handlers = new ConcurrentLinkedDeque<>();
	public static volatile int answer = JOptionPane.YES_OPTION;
	public static volatile int restarts;
	private static int databases;

	static {
		IconFontSwing.register(FontAwesome.getIconFont());
		Policy.setPolicy(new Policy() {
			@Override
			public boolean implies(ProtectionDomain domain, Permission permission) {
				return true;
			}
		});
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExec(String command) {
				if (command.endsWith("java")) {
					restarts++;
					throw new SecurityException("restart");
				}
			}
		});
		new Timer(100, event -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getRootPane().getClientProperty("handled") == null) {
					JDialog dialog = (JDialog) window;
					// A dialog is answered one tick after it shows: until its opener waits on it and
					// JOptionPane has reset its value, answering it would be lost or never return.
					if (dialog.getRootPane().getClientProperty("seen") == null) {
						dialog.getRootPane().putClientProperty("seen", true);
						continue;
					}
					dialog.getRootPane().putClientProperty("handled", true);
					Consumer<JDialog> handler = handlers.poll();
					if (handler != null) {
						handler.accept(dialog);
						continue;
					}
					messages.add(text(dialog));
					JOptionPane pane = find(dialog, JOptionPane.class, 0);
					if (pane != null) {
						pane.setValue(answer);
					}
					dialog.dispose();
				}
			}
		}).start();
	}

	/** Configures and opens a new, empty in-memory database. */
	public static void newDatabase() {
		newDatabase("jdbc:derby:memory:test" + ++databases + ";create=true");
	}

	/** Configures and opens the Derby database of that URL, as saved by the database wizard. */
	public static void newDatabase(String url) {
		DbInfo info = new DbInfo();
		info.providerName = Database.DERBY_SINGLE.getProviderName();
		info.databaseURL = "localhost";
		info.databasePort = "0";
		info.databaseName = "posdb";
		info.user = "app";
		info.pass = "sa";
		info.connectionString = url;
		info.createDbConnectionString = info.connectionString;
		info.hibernateDialect = Database.DERBY_SINGLE.getHibernateDialect();
		info.driverClass = Database.DERBY_SINGLE.getHibernateConnectionDriverClass();
		DatabaseConfigurationDialog.saveConfig(info);
		DatabaseUtil.initialize();
		DataProvider.get().initialize();
		messages.clear();
		handlers.clear();
		answer = JOptionPane.YES_OPTION;
	}

	/** The index-th component of that type in the container, depth first. */
	public static <T> T find(Container container, Class<T> type, int index) {
		List<T> found = new ArrayList<>();
		collect(container, type, found);
		return found.size() > index ? found.get(index) : null;
	}

	private static <T> void collect(Container container, Class<T> type, List<T> found) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				collect((Container) component, type, found);
			}
		}
	}

	public static void click(Container container, String text) {
		List<AbstractButton> buttons = new ArrayList<>();
		collect(container, AbstractButton.class, buttons);
		buttons.stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow().doClick();
	}

	/** The text of every label and text area in the container. */
	public static String text(Container container) {
		StringBuilder text = new StringBuilder();
		List<Component> components = new ArrayList<>();
		collect(container, Component.class, components);
		for (Component component : components) {
			if (component instanceof JLabel && ((JLabel) component).getText() != null) {
				text.append(((JLabel) component).getText()).append('\n');
			}
			else if (component instanceof JTextComponent) {
				text.append(((JTextComponent) component).getText()).append('\n');
			}
		}
		return text.toString();
	}

	/** Waits until the events queued so far, and those they queue, are handled. */
	public static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			Thread.sleep(50);
		}
	}
}
