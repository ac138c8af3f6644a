/*
 * Builds its list once, in the constructor, by trying a TCP connection from this machine to each
 * of its own addresses on the database kind's default port; OK closes the dialog as not canceled.
 * findServers first gathers the loopback address and every non-loopback address of every network
 * interface, then keeps those where a connection opens within 300 ms.
 */
package com.telvelix.ui.setup.pages;

import com.telvelix.Database;
import com.telvelix.Messages;
import com.telvelix.ui.dialog.OkCancelOptionDialog;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists the addresses of this machine (localhost and its network interfaces) on which a server
 * accepts connections on the database's default port.
 */
public class DatabaseServerListDialog extends OkCancelOptionDialog {
	private final JList<DatabaseServer> serverList;

	public DatabaseServerListDialog(Database database) {
		setCaption(Messages.getString("DatabaseServerListDialog.0"));
		DefaultListModel<DatabaseServer> model = new DefaultListModel<>();
		// getDefaultPort is a string and is parsed here; the probing runs in the constructor, so
		// it holds the caller up to 300 ms per address.
		model.addAll(findServers(Integer.parseInt(database.getDefaultPort())));
		serverList = new JList<>(model);
		getContentPanel().setLayout(new BorderLayout());
		getContentPanel().add(new JScrollPane(serverList));
	}

	static List<DatabaseServer> findServers(int port) {
		List<InetAddress> addresses = new ArrayList<>();
		addresses.add(InetAddress.getLoopbackAddress());
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// Skipped because the loopback address is already first in the list.
					if (!address.isLoopbackAddress()) {
						addresses.add(address);
					}
				}
			}
		} catch (IOException e) {
			// only localhost is looked at
		}
		List<DatabaseServer> servers = new ArrayList<>();
		for (InetAddress address : addresses) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(address, port), 300);
				String ip = address.getHostAddress();
				servers.add(new DatabaseServer(address.isLoopbackAddress() ? "localhost" : ip, ip));
			} catch (IOException e) {
				// nothing listens there
			}
		}
		return servers;
	}

	@Override
	public void doOk() {
		setCanceled(false);
		dispose();
	}

	public DatabaseServer getSelectedServer() {
		return serverList.getSelectedValue();
	}

	public static class DatabaseServer {
		private final String serverName;
		private final String serverIp;

		public DatabaseServer(String serverName, String serverIp) {
			this.serverName = serverName;
			this.serverIp = serverIp;
		}

		public String getServerName() {
			return serverName;
		}

		public String getServerIp() {
			return serverIp;
		}

		@Override
		public String toString() {
			return serverName + " (" + serverIp + ")";
		}
	}
}
