/*
 * Starts the account admin GUI: shows the about dialog, then opens the main window, sized to fit
 * the screen and centred.
 */
package dk.norledor.james.telnetadmin.gui;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * A simple admin tool for the James mailserver.
 *
 */

public class AccountAdmin {

public static void main(String[] args) {
	
	// The message dialog is modal, so the main window is built only after the user dismisses it.
	AccountAdminView.about();
	
	AccountAdminView frame = new AccountAdminView();
	frame.pack();
	Dimension windowSize = frame.getSize();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// If the packed window is larger than the screen on either axis, it is given the full screen
	// size.
	if ((windowSize.width > screenSize.width) || (windowSize.height > screenSize.height)) {
		windowSize = screenSize;
        }
        frame.setSize(windowSize);
	frame.setLocation((screenSize.width-windowSize.width)/2, (screenSize.height-windowSize.height)/2);
	frame.setVisible(true);
	}
}
