/*
 * Builds and drives the Swing window for administering mail accounts through an AccountModel. The
 * left column holds connection fields and action buttons, and the centre holds a single-selection
 * table of accounts. Each button calls a do* method, which prompts with JOptionPane dialogs,
 * validates the input and calls the model; the model refreshes the table. The shared field
 * selectedRow is kept up to date by the table's selection listener and is read by the per-account
 * actions. checkState runs after each change and sets which fields and buttons are enabled,
 * depending on whether the model reports a logon.
 */
package dk.norledor.james.telnetadmin.gui;

import dk.norledor.james.telnetadmin.net.Account;
import dk.norledor.james.telnetadmin.net.InvalidLogonException;
import dk.norledor.james.telnetadmin.net.NoSuchAccountException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * This is the GUI view for the GUI account admin
 * It is based on JFrame/Swing
 *
 */
public class AccountAdminView extends JFrame {

	private static final String version = "0.47", jamesVersion = "2.2.0a15";
	private static final String title = "Account Administration v. "+version+" for James v. "+jamesVersion;
	
	private JTextField	serverName		= new JTextField("localhost");
	private JTextField	serverPort		= new JTextField("4555");
	private JTextField	adminID			= new JTextField();
	private JPasswordField adminPW		= new JPasswordField();
	private JLabel		totalAccounts	= new JLabel(" ");
	private JButton		logonButton		= new JButton("Logon");
	private JButton		logoffButton	= new JButton("Logoff");
	private JButton		addButton		= new JButton("Add account");
	private JButton		aliasButton		= new JButton("Set alias");
	private JButton		forwardingButton= new JButton("Set forwarding");
	private JButton		passwordButton	= new JButton("Set password");
	private JButton		removeButton	= new JButton("Remove account");
	private JButton		exitButton		= new JButton("Exit");
	private JButton		aboutButton		= new JButton("About");

	private AccountModel accountModel;
	JTable accountTable;
	private JScrollPane scrollPane;
	/**
	 * Model index of the selected table row, or -1 when nothing is selected; only the table
	 * selection listener assigns it.
	 */
	private int selectedRow			= -1;

	/**
	 * Static so main can show it before any frame exists; the dialog has no parent and blocks
	 * until closed.
	 */
	static void about() {
		JOptionPane.showMessageDialog(null, " \nJames telnet account admin version "+version+"\n \n"+
		"NOTE - the code is solid but still at beta level - please report any buglets\n"+
		"Works with James 2.2.0a12 through 2.2.0a15\n"+
		"(alias and forwarding handling not working if run with James 2.1.3 or previous versions)\n"+
		"Built with Eclipse 2.1.1 using Sun JDK 1.4.2\n\n" +

		"Hard wired to talk to localhost only for security reasons\n"+
		"\nPeter Holm, Nordlys Tools, 10/03\npeter@nordlys.example\n ", "ABOUT", JOptionPane.INFORMATION_MESSAGE);
	}

	public AccountAdminView() throws java.awt.HeadlessException {
		super(title);

		// Closing the window does nothing by itself, so the window listener below can route the
		// close through doExit and its logoff confirmation.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				doExit();
				}
			});

		logonButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doLogon();
				}
			});

		logoffButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doLogoff();
				}
			});

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doAdd();
				}
			});

		aliasButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doAlias();
				}
			});

		forwardingButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doForwarding();
				}
			});

		passwordButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doPassword();
				}
			});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doRemove();
				}
			});

		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doExit();
				}
			});

		aboutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				about();
				}
			});

		// Must run before the selection listener is added, because createLayout is what creates
		// accountTable.
		createLayout();

		accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events sent while a selection is still being dragged, so
				// state is updated once per final selection.
				if (e.getValueIsAdjusting())
					return;
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (lsm.isSelectionEmpty()) {
					selectedRow = -1;
					// With no selection there is no default button, so Enter does not trigger any
					// action.
					getRootPane().setDefaultButton(null);
					}
				else {
					// Single-selection mode means the minimum index is the selected row.
					selectedRow = lsm.getMinSelectionIndex();
					}
				// Re-enables or disables the per-account buttons and scrolls the new row into
				// view.
				checkState();
				}
			});

		}

	private void createLayout() {
		Box westBox = Box.createVerticalBox();

		westBox.add(new JLabel("Mailserver name"));
		westBox.add(serverName);

		westBox.add(new JLabel("Mailserver port"));
		westBox.add(serverPort);

		westBox.add(Box.createVerticalStrut(16));

		westBox.add(new JLabel("adminID"));
		westBox.add(adminID);
		westBox.add(new JLabel("Password"));
		westBox.add(adminPW);

		// Make buttons equal width
        Dimension d = new Dimension(logonButton.getPreferredSize());
        // Keeps the whole preferred size, height included, of whichever button is widest; the
        // logon button's size is the starting value.
        if (logoffButton.getPreferredSize().width		> d.width) d = logoffButton.getPreferredSize();
        if (addButton.getPreferredSize().width			> d.width) d = addButton.getPreferredSize();
        if (aliasButton.getPreferredSize().width		> d.width) d = aliasButton.getPreferredSize();
        if (forwardingButton.getPreferredSize().width	> d.width) d = forwardingButton.getPreferredSize();
        if (passwordButton.getPreferredSize().width		> d.width) d = passwordButton.getPreferredSize();
        if (removeButton.getPreferredSize().width		> d.width) d = removeButton.getPreferredSize();
        if (exitButton.getPreferredSize().width			> d.width) d = exitButton.getPreferredSize();
        if (aboutButton.getPreferredSize().width		> d.width) d = aboutButton.getPreferredSize();
        // BoxLayout stretches each component up to its maximum size, so giving every button the
        // same maximum makes them all as wide as the widest.
        logonButton.		setMaximumSize(d);
        logoffButton.		setMaximumSize(d);
        addButton.			setMaximumSize(d);
        aliasButton.		setMaximumSize(d);
        forwardingButton.	setMaximumSize(d);
        passwordButton.		setMaximumSize(d);
        removeButton.		setMaximumSize(d);
        exitButton.			setMaximumSize(d);
        aboutButton.		setMaximumSize(d);

		// Each letter activates its button with the platform's mnemonic modifier key, usually Alt.
		logonButton.setMnemonic('L');
		logoffButton.setMnemonic('F');
		addButton.setMnemonic('A');
		aliasButton.setMnemonic('E');
		forwardingButton.setMnemonic('O');
		passwordButton.setMnemonic('P');
		removeButton.setMnemonic('R');
		exitButton.setMnemonic('X');
		aboutButton.setMnemonic('B');

		// Gaps one button-height tall separate the connection fields, the account count and each
		// group of buttons.
		westBox.add(Box.createVerticalStrut((int)logonButton.getPreferredSize().getHeight()));
		westBox.add(totalAccounts);
		westBox.add(Box.createVerticalStrut((int)logonButton.getPreferredSize().getHeight()));
		westBox.add(logonButton);
		westBox.add(logoffButton);
		westBox.add(Box.createVerticalStrut((int)logonButton.getPreferredSize().getHeight()));
		westBox.add(addButton);
		westBox.add(aliasButton);
		westBox.add(forwardingButton);
		westBox.add(passwordButton);
		westBox.add(removeButton);
		westBox.add(Box.createVerticalStrut((int)logonButton.getPreferredSize().getHeight()));
		westBox.add(exitButton);
		westBox.add(aboutButton);

        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEtchedBorder());
        p.add(westBox);
		// The etched panel wraps the vertical box so the whole left column gets one border.
		getContentPane().add(p, BorderLayout.WEST);
			
		// The table starts empty because the model reports zero rows until a logon succeeds.
		accountModel = new AccountModel();
        accountTable = new JTable(accountModel);
        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		scrollPane = new JScrollPane(accountTable);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = accountTable.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = accountTable.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1) {
					}
				}
			};
		
		JTableHeader th = accountTable.getTableHeader();
		th.addMouseListener(listMouseListener);
		// Sets up the logged-off state before the window is shown; this also disables the server
		// name field, which checkState never enables again.
		checkState();
		}

	/**
	 * Tries to log on with the entered server, port and credentials, and shows one error dialog
	 * naming the cause if it fails.
	 */
	private void doLogon() {
		String errMsg = null;
		boolean error = false;

		// The trimmed text is written back so the fields, the error messages and the logon call
		// all use the same value.
		serverName.setText(serverName.getText().trim());
		serverPort.setText(serverPort.getText().trim());

		// Integer.parseInt runs before logon is called, so an invalid port raises
		// NumberFormatException without any connection attempt.
		try { accountModel.logon(serverName.getText(), Integer.parseInt(serverPort.getText()), adminID.getText(), adminPW.getText()); }
		catch (NumberFormatException e)  {
			errMsg = new StringBuffer("Invalid port '").append(serverPort.getText()).append("'.").toString();
			serverPort.requestFocus();
			error = true;
			}
		catch (java.net.UnknownHostException e) {
			// UnknownHostException is a subclass of IOException, so its catch must come before the
			// IOException catch or the code will not compile.
			errMsg = new StringBuffer("The mailserver '").append(serverName.getText()).append("' does not exist.").toString();
			serverName.requestFocus();
			error = true;
			}
		catch (IOException e) {
			errMsg = new StringBuffer("Cannot connect to mailserver '").append(serverName.getText()).append("'.").toString();
			serverPort.requestFocus();
			error = true;
			}
		catch (InvalidLogonException e) {
			errMsg = "Invalid adminID or password.";
			adminID.requestFocus();
			error = true;
			}
		// The admin ID and password are cleared after every attempt, whether it succeeded or
		// failed.
		adminID.setText("");
		adminPW.setText("");
		// After a failed logon the model still reports no logon, so the UI stays in the logged-off
		// state and checkState is not needed.
		if ( !(error) ) checkState();
		else JOptionPane.showMessageDialog(null, errMsg, "ERROR", JOptionPane.ERROR_MESSAGE);
		}

	private void doLogoff() {
		// The model drops its account array, so isLoggedOn becomes false and the next checkState
		// switches the UI back to the logon fields.
		accountModel.logoff();
		accountTable.revalidate();
		checkState();
		}

	/**
	 * Asks for a name and then a password, both trimmed; cancelling or leaving either one empty
	 * adds nothing.
	 */
	private void doAdd() {
		String name = JOptionPane.showInputDialog(null, "Please type new account name", "Account NAME", JOptionPane.QUESTION_MESSAGE);
		if (name != null) name = name.trim();
		if (name != null && !name.equals("") ) {
			String password = JOptionPane.showInputDialog(null, new StringBuffer("Please type password for ").append(name).toString(), "Account PASSWORD", JOptionPane.QUESTION_MESSAGE);
			if (password != null) password = password.trim();
			if (password != null && !password.equals("") ) {
				// An I/O failure or a refused logon is reported as a lost connection and leads to
				// a logoff; NoSuchAccountException shows the server's message, and the session
				// stays open.
				try { accountModel.addAccount(name, password); }
				catch (IOException e) {
					JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
					doLogoff();
					return;
					}
				catch (InvalidLogonException e) {
					JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
					doLogoff();
					return;
					}
                catch (NoSuchAccountException e) { JOptionPane.showMessageDialog(null, e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE); return; }

				// Finds the new account's row in the refreshed array and selects it; the selection
				// listener then updates selectedRow.
				int row = accountModel.getAccountRow(name);
				accountTable.setRowSelectionInterval(row, row);
				checkState();
			}
			else {
				JOptionPane.showMessageDialog(null, new StringBuffer("Missing password\nAccount ").append(name).append(" NOT added").toString(), "INFORMATION", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
	
	private void doAlias() {
		// Copied before any model call, because fireTableDataChanged clears the table selection,
		// and the listener then sets selectedRow to -1.
		int selRow = selectedRow;
		Account selectedAccount = accountModel.getAccountAtRow(selRow);
		String name = selectedAccount.getName();
		String alias = selectedAccount.getAlias();
		String input = JOptionPane.showInputDialog(new StringBuffer("Type new alias for account ").append(name).toString(), alias);
		// Cancel gives null, which aborts; an unchanged value (e.g. alias "bob" typed as " bob ",
		// which trims to "bob") also aborts, as does an empty entry when there was no alias.
		if (input != null) input = input.trim();
		boolean error = false;
		if (input == null) error = true;
		else if (alias.equals("") && input.equals("")) error = true;
		else if (alias.equals(input)) error = true;
		else if (name.equals(input)) {
			JOptionPane.showMessageDialog(null, "An account cannot alias itself", "ERROR", JOptionPane.ERROR_MESSAGE);
			error = true;
			}
		// Aborted edits only return focus to the table, so the selection is left as it was.
		if (error) { accountTable.requestFocus(); return; }

		try {
			// An empty entry removes the existing alias; any other value replaces it.
			if ("".equals(input)) accountModel.removeAlias(name);
			else accountModel.setAlias(name, input);
			}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
			doLogoff();
			}
		catch (InvalidLogonException e) {
			JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
			doLogoff();
			}
		catch (NoSuchAccountException e) { JOptionPane.showMessageDialog(null, e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE); }
		// Reselects the row captured at the start, since refreshing the model cleared the
		// selection.
		accountTable.setRowSelectionInterval(selRow, selRow);
		checkState();
		}

	private void doForwarding() {
		// Copied before the model call for the same reason as in doAlias: the refresh resets
		// selectedRow through the selection listener.
		int selRow = selectedRow;
		Account selectedAccount = accountModel.getAccountAtRow(selRow);
		String name = selectedAccount.getName();
		String forward = selectedAccount.getForwarding();
		String input = JOptionPane.showInputDialog(new StringBuffer("Type new forwarding destination for account ").append(name).append("\n(Must be a fully qualified mail address like xxx@yyy.zz)").toString(), forward);
		boolean error = false;
		// Cancel, an unchanged destination or an empty entry when none was set leaves the account
		// unchanged.
		if (input == null) error = true;
		else if (forward.equals("") && input.equals("") ) error = true;
		else if (forward.equals(input)) error = true;
		if (error) { accountTable.requestFocus(); return; }
		
		try {
			// An empty entry removes the forwarding; any other text is sent as the new
			// destination.
			if ("".equals(input)) accountModel.removeForwarding(name);
			else accountModel.setForwarding(name, input);
			}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
			doLogoff();
			}
		catch (InvalidLogonException e) {
			JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
			doLogoff();
			}
		catch (NoSuchAccountException e) { JOptionPane.showMessageDialog(null, e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE); }
		// Restores the selection that the model refresh cleared.
		accountTable.setRowSelectionInterval(selRow, selRow);
		}

	private void doPassword() {
		Account selectedAccount = accountModel.getAccountAtRow(selectedRow);
		String name = selectedAccount.getName();
		// Both prompts are always shown, even if the first is cancelled; the two answers are
		// compared only when the first is not null.
		String input1 = JOptionPane.showInputDialog(new StringBuffer("Type new password for account ").append(name).toString());
		String input2 = JOptionPane.showInputDialog(new StringBuffer("Retype new password for account ").append(name).toString());
		boolean error = false;
		// A cancelled retype prompt gives null, which does not equal a typed first password, so it
		// counts as a mismatch.
		if (input1 != null && !input1.equals(input2)) {
		    JOptionPane.showMessageDialog(null, "Passwords do not match", "ERROR", JOptionPane.ERROR_MESSAGE);
		    error = true;
		}
		// Cancelling the first prompt aborts silently, without an error dialog.
		if (input1 == null) error = true;
		else if (input1.equals("")) {
		    JOptionPane.showMessageDialog(null, "Empty passwords not allowed", "ERROR", JOptionPane.ERROR_MESSAGE);
		    error = true;
		}
		if (error) { accountTable.requestFocus(); return; }
		
		try {
			// An unknown account does not reach this method: the model catches
			// NoSuchAccountException and reloads the account list.
			accountModel.setPassword(name, input1);
			}
		catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
			doLogoff();
			}
		catch (InvalidLogonException e) {
			JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
			doLogoff();
			}
		}
		
	private void doRemove() {
		String selectedName = "";
		// Pre-fills the prompt with the selected account's name; the user may type any other name
		// instead.
		if (selectedRow > -1) selectedName = accountModel.getAccountAtRow(selectedRow).getName();
		String name = (String)JOptionPane.showInputDialog(null, "Please type account name to be removed", "Account removal", JOptionPane.QUESTION_MESSAGE, null, null, selectedName);
		if (name != null) name = name.trim();
		if (name != null && !name.equals("")) {
			// Any answer other than Yes, including closing the dialog, cancels the removal.
			if (JOptionPane.showConfirmDialog(null, new StringBuffer("Removing an account cannot be undone\nMail may be lost\nIf ").append(name).append(" is an alias for other accounts, those aliases will be removed as well").append("\n\nDo you wish to remove account ").append(name).append(" anyway?").toString(), "Account removal CONFIRMATION", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
			try { accountModel.removeAccount(name); }
			catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
				doLogoff();
				}
			catch (InvalidLogonException e) {
				JOptionPane.showMessageDialog(null, "Contact with server lost", "ERROR", JOptionPane.ERROR_MESSAGE);
				doLogoff();
				}
            catch (NoSuchAccountException e) { JOptionPane.showMessageDialog(null, e.getMessage(), "ERROR", JOptionPane.ERROR_MESSAGE); }
			// Updates the account count; the selection was cleared by the model refresh, so the
			// per-account buttons become disabled.
			checkState();
			}
		}

	/**
	 * Reached from the window close box, and from the Exit button, which is enabled only while
	 * logged off.
	 */
	final void doExit() {
		if (accountModel.isLoggedOn()) {
			// Only an explicit No cancels the exit; closing the confirmation dialog goes on to log
			// off and exit.
			if (JOptionPane.showConfirmDialog(null, "You are currently logged on\nExit anyway?\n(You will be logged off automatically)", "Do you really want to exit?", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) return;
			doLogoff();
			}
		setVisible(false);
		dispose();
		// Ends the JVM, so nothing runs after the window is disposed.
		System.exit(0);
		}

	/**
	 * Sets each control's enabled state, background and focus from the model's logon state and
	 * selectedRow; it is called after every action and every selection change.
	 */
	private void checkState() {
		if (accountModel.isLoggedOn()) {
			serverPort.setEnabled(false);
			serverPort.setBackground(getBackground());
			// Builds the count label with a plural ending, e.g. 1 gives "1 account" and 3 gives "3
			// accounts".
			totalAccounts.setText(new StringBuffer("").append(accountTable.getRowCount()).append(" account").append(accountTable.getRowCount() == 1 ? "" : "s").toString());
			logonButton.setEnabled(false);
			logoffButton.setEnabled(true);
			addButton.setEnabled(true);
			// Alias, forwarding and password act on the selected row, so they are enabled only
			// while a row is selected; add and remove prompt for a name and need no selection.
			if (selectedRow == -1) {
				aliasButton.setEnabled(false);
		        forwardingButton.setEnabled(false);
		        passwordButton.setEnabled(false);
				}
			else {
				aliasButton.setEnabled(true);
		        forwardingButton.setEnabled(true);
		        passwordButton.setEnabled(true);
				}
			removeButton.setEnabled(true);
			exitButton.setEnabled(false);
			adminID.setEnabled(false);
			adminID.setBackground(getBackground());
			adminPW.setEnabled(false);
			adminPW.setBackground(getBackground());
			getRootPane().setDefaultButton(null);
			if (selectedRow != -1) {
				// Se if new row is visibe, if not, scroll view to show row
				int visibleRows = scrollPane.getViewport().getHeight()/accountTable.getRowHeight();
				int firstVisibleRow = scrollPane.getViewport().getViewPosition().y/accountTable.getRowHeight();
				int lastVisibleRow = firstVisibleRow + visibleRows-1;
				if (selectedRow < firstVisibleRow)
					scrollPane.getViewport().setViewPosition(new Point(0, selectedRow*accountTable.getRowHeight()));
				else if (selectedRow > lastVisibleRow)
					scrollPane.getViewport().setViewPosition(new Point(0, (firstVisibleRow+(selectedRow-lastVisibleRow))*accountTable.getRowHeight()));
				}
			accountTable.requestFocus();
			}
		else {
			// The server name field is disabled here as well, so logons use the text it was
			// created with.
			serverName.setEnabled(false);
			serverName.setBackground(getBackground());
			serverPort.setEnabled(true);
			serverPort.setBackground(java.awt.Color.white);
			adminID.setEnabled(true);
			adminID.setBackground(java.awt.Color.white);
			adminPW.setEnabled(true);
			adminPW.setBackground(java.awt.Color.white);
			totalAccounts.setText(" ");
			logonButton.setEnabled(true);
			// Pressing Enter in the logon fields triggers the Logon button.
			getRootPane().setDefaultButton(logonButton);
			logoffButton.setEnabled(false);
			addButton.setEnabled(false);
			aliasButton.setEnabled(false);
			forwardingButton.setEnabled(false);
			passwordButton.setEnabled(false);
			removeButton.setEnabled(false);
			// Exit is enabled only while logged off; while logged on the window close box is the
			// only way to reach doExit.
			exitButton.setEnabled(true);
			adminID.requestFocus();
			}
		}

	}
