/*
 * Adapts an admin session on a TelnetClient into a three-column Swing table of accounts. The
 * accounts array is the only table data, and whether it is non-null is what isLoggedOn reports.
 * Each change is sent to the server, the array returned by the client replaces the cached one, and
 * fireTableDataChanged makes the table reload. The logon method must succeed before any other
 * server-backed call, since those calls use the client it creates.
 */
package dk.norledor.james.telnetadmin.gui;

import dk.norledor.james.telnetadmin.net.Account;
import dk.norledor.james.telnetadmin.net.InvalidLogonException;
import dk.norledor.james.telnetadmin.net.NoSuchAccountException;
import dk.norledor.james.telnetadmin.net.TelnetClient;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class AccountModel extends AbstractTableModel {

	/**
	 * Set by logon and cleared by logoff.
	 */
	private TelnetClient server;
	private Account[] accounts;
	
	// Kolonner
	private String[] colNames = { "Account name", "Alias", "Forwarding destination" };

	public String getColumnName(int col) {
		return colNames[col];
		}

	public int getColumnCount() {
		return colNames.length;
		}

	public int getRowCount() {
		// An empty table is shown while no logon has succeeded.
		return (accounts != null) ? accounts.length : 0;
		}

	public Object getValueAt(int row, int col) {
		switch (col) {
			case 0: return accounts[row].getName();
			case 1: return accounts[row].getAlias();
			case 2: return accounts[row].getForwarding();
			// The table asks only for columns 0 to 2, so this branch is never used.
			default: return "";
			}
		}
		
	public void logon(String serverName, int serverPort, String adminID, String adminPW) throws UnknownHostException, IOException, InvalidLogonException {
		server = new TelnetClient(serverName, serverPort);
		// A refused logon closes the connection, one that fails on I/O keeps it; accounts stays
		// null either way, so isLoggedOn still reports false.
		accounts = server.logon(adminID, adminPW);
		fireTableDataChanged();
		}
		
	public void logoff() {
		// Requires an earlier logon: a server that is already null would throw here.
		server.logoff();
		server = null;
		// Clearing the array is what makes isLoggedOn return false.
		accounts = null;
		}
		
	public void addAccount(String name, String password) throws IOException, InvalidLogonException, NoSuchAccountException {
		accounts = server.addAccount(name, password);
		fireTableDataChanged();
		}
	
	public void setAlias(String name, String alias) throws IOException, InvalidLogonException, NoSuchAccountException {
		accounts = server.setAlias(name, alias);
		fireTableDataChanged();
		}
	
	public void removeAlias(String name) throws IOException, InvalidLogonException, NoSuchAccountException {
		accounts = server.removeAlias(name);
		fireTableDataChanged();
		}
	
	public void setForwarding(String name, String forward) throws IOException, InvalidLogonException, NoSuchAccountException {
		accounts = server.setForwarding(name, forward);
		fireTableDataChanged();
		}

	public void removeForwarding(String name) throws IOException, InvalidLogonException, NoSuchAccountException {
		accounts = server.removeForwarding(name);
		fireTableDataChanged();
		}

	public void setPassword(String name, String password) throws IOException, InvalidLogonException {
		try { server.setPassword(name, password); }
		catch (NoSuchAccountException e) {
			accounts = server.refreshAccounts();
			fireTableDataChanged();
			}
		}

	public void removeAccount(String name) throws IOException, InvalidLogonException, NoSuchAccountException {
		accounts = server.removeAccount(name);
		fireTableDataChanged();
		}

	public boolean isLoggedOn() {
		if (accounts != null) return true;
		return false;
		}

	/**
	 * Arrays.binarySearch requires accounts to be sorted in Account's natural order; it returns a
	 * negative value when the name is absent.
	 */
	public int getAccountRow(String name) { return Arrays.binarySearch(accounts, new Account(name)); }
	public Account getAccountAtRow(int row) {
		// A row past the end gives null, but a negative row such as -1 throws
		// ArrayIndexOutOfBoundsException.
		if (row < accounts.length) return accounts[row];
		return null;
		}
	}
