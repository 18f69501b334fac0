/*
 * Swing window for setting up, removing or checking access to one system through MxAgentConfig.
 * Every button reports to actionPerformed, which reads the fields, refuses to act without a system
 * name, calls add, remove or checkAuthentication, and appends the outcome to a read-only log. The
 * password field is emptied after each attempted action. Texts come from getString with built-in
 * defaults, and MxPasswordGui uses the same lookup.
 */
package com.hp.mx.gui;

import com.hp.mx.config.MxAgentConfig;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Window of the mxagentconfig command when it is given no options: it sets up (adds), removes
 * or checks the SSH access of this server to the agent of a node, as the add, remove and check
 * commands do (see MxAgentConfig), and shows the outcome of each action.
 */
public class MxAgentConfigGui extends JFrame implements ActionListener {

    /**
     * Traces entry, exit and exceptions of actionPerformed.
     */
    private static final MxTracer DEBUG = new MxTracer(MxAgentConfigGui.class);

    /** the strings of the window */
    private static final String BUNDLE = "com.hp.mx.gui.MxGuiRes";

    /**
     * Starts as "localhost", so the empty-name message only appears after the user clears this
     * field.
     */
    private JTextField myHost = new JTextField("localhost", 30);
    private JTextField myUser = new JTextField(20);
    private JPasswordField myPassword = new JPasswordField(20);
    private JCheckBox myHostbased = new JCheckBox();
    private JButton myAdd = new JButton();
    private JButton myRemove = new JButton();
    private JButton myCheck = new JButton();
    private JButton myClose = new JButton();
    private JTextArea myLog = new JTextArea(12, 60);

    /**
     * Open the window; without a display, say so and return.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // Building a JFrame without a display would fail, so the missing display is reported on
        // standard error instead.
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(getString("noDisplay", "No display to show the window on."));
            return;
        }
        // The window is built and shown on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MxAgentConfigGui().setVisible(true);
            }
        });
    }

    /**
     * Private, so main is the only way the window gets created.
     */
    private MxAgentConfigGui() {
        build();
    }

    private void build() {
        setTitle(getString("agentConfig.title", "Configure Agents"));
        // Closing the window disposes it, just as the Close button does.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // One constraints object serves every row: addRow only changes gridx and gridy, so each
        // cell keeps these insets and the west anchor.
        gc.insets = new Insets(2, 4, 2, 4);
        gc.anchor = GridBagConstraints.WEST;
        addRow(fields, gc, 0, getString("agentConfig.host", "System name:"), myHost);
        addRow(fields, gc, 1, getString("agentConfig.user", "User name:"), myUser);
        addRow(fields, gc, 2, getString("agentConfig.password", "Password:"), myPassword);
        myHostbased.setText(getString("agentConfig.hostbased", "Use host-based authentication"));
        // The check box goes under the fields in column 1, leaving the label column of row 3
        // empty.
        gc.gridx = 1;
        gc.gridy = 3;
        fields.add(myHostbased, gc);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        setButton(buttons, myAdd, getString("agentConfig.add", "Configure"));
        setButton(buttons, myRemove, getString("agentConfig.remove", "Remove"));
        setButton(buttons, myCheck, getString("agentConfig.check", "Check"));
        setButton(buttons, myClose, getString("close", "Close"));

        myLog.setEditable(false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(myLog), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * Places the label in column 0 and the field in column 1 of the given row; gc is changed in
     * place and is left with gridx 1.
     */
    private static void addRow(JPanel panel, GridBagConstraints gc, int row, String label, JTextField field) {
        gc.gridx = 0;
        gc.gridy = row;
        panel.add(new JLabel(label), gc);
        gc.gridx = 1;
        panel.add(field, gc);
    }

    /**
     * All buttons share this window as listener; actionPerformed tells them apart by the event
     * source.
     */
    private void setButton(JPanel panel, JButton button, String label) {
        button.setText(label);
        button.addActionListener(this);
        panel.add(button);
    }

    /**
     * Does the action of a button; the outcome is added to the log.
     */
    public void actionPerformed(ActionEvent e) {
        final String METHOD_NAME = "actionPerformed(ActionEvent)";
        DEBUG.enter(METHOD_NAME);

        // Close is handled before the fields are read, so it works even with no system name
        // entered.
        if (e.getSource() == myClose) {
            dispose();
            DEBUG.exit(METHOD_NAME);
            return;
        }

        String host = myHost.getText().trim();
        String user = myUser.getText().trim();
        String password = new String(myPassword.getPassword());
        // A blank name stops all three actions before the try block, so the password field is not
        // cleared in this case.
        if (host.length() == 0) {
            log(getString("agentConfig.noHost", "Enter a system name."));
            DEBUG.exit(METHOD_NAME);
            return;
        }

        MxAgentConfig config = new MxAgentConfig();
        try {
            if (e.getSource() == myAdd) {
                // Only Configure needs a user and a password; Remove and Check go ahead without
                // them.
                if (user.length() == 0 || password.length() == 0) {
                    log(getString("agentConfig.noUser", "Enter the user name and password of an account on the system."));
                } else {
                    config.add(host, user, password, myHostbased.isSelected());
                    log(getString("success", "Success") + ": " + MxGetHostName.getHostname(host));
                }
            } else if (e.getSource() == myRemove) {
                config.remove(host);
                log(getString("success", "Success") + ": " + MxGetHostName.getHostname(host));
            } else if (e.getSource() == myCheck) {
                // An empty user name is checked as "root".
                boolean bOk = config.checkAuthentication(host, (user.length() == 0) ? "root" : user);
                log((bOk ? getString("agentConfig.checked", "Access is set up")
                         : getString("agentConfig.notChecked", "Access is not set up"))
                    + ": " + MxGetHostName.getHostname(host));
            }
        } catch (Exception ex) {
            // Any exception is caught, and two lines are logged: the failure with the host name,
            // then the exception's localized message; the window stays open.
            DEBUG.exception(ex);
            log(getString("failed", "Failed") + ": " + MxGetHostName.getHostname(host));
            log(getString("error", "Error") + ": " + ex.getLocalizedMessage());
        } finally {
            // Runs for success, failure, and a Configure refused for a missing user or password,
            // so a typed password never stays in the field.
            myPassword.setText("");
        }
        DEBUG.exit(METHOD_NAME);
    }

    private void log(String line) {
        // Each message becomes one line of the log.
        myLog.append(line);
        myLog.append("\n");
    }

    /**
     * @return the string of the window for a key, or the default if there is none
     */
    static String getString(String key, String szDefault) {
        // Both a missing bundle and a missing key throw MissingResourceException, so either one
        // yields the default; for example getString("close", "Close") gives "Close" when no bundle
        // is found.
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return szDefault;
        }
    }
}
