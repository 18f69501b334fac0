/*
 * Swing window that lists the keys of the password file held by one MxPassword and lets the user
 * modify, add or remove entries. loadKeys rebuilds the sorted list from getProperty. It leaves out
 * the two database keys unless checkForDatabase("postgres") is true, and it runs again after each
 * add or remove. New values are typed twice into dialog fields, which checkedValue always empties
 * before it compares them. Any exception from an action is shown in an error box, and all texts
 * come from MxAgentConfigGui.getString.
 */
package com.hp.mx.gui;

import com.hp.mx.cli.executors.MxPasswordListCLIExecutor;
import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.debug.MxTracer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Window of the mxpassword command when it is given no options: it lists the keys of the
 * password file (the passwords themselves are never shown) and modifies, adds and removes
 * entries, as the modify, add and remove commands do. As with the list command, the database
 * passwords are left out unless the database is PostgreSQL.
 */
public class MxPasswordGui extends JFrame implements ActionListener {

    /**
     * Traces entry, exit and exceptions of actionPerformed.
     */
    private static final MxTracer DEBUG = new MxTracer(MxPasswordGui.class);

    /** the keys of the database passwords */
    private static final String[] DB_PASSWORD_KEYS = { "MxDBUserPassword", "DBAdminPassword" };

    /**
     * Every read and write the window makes goes through this one object.
     */
    private MxPassword myPassWord = new MxPassword();

    /**
     * Holds the keys as strings; set to single selection in the constructor, so getSelectedValue
     * gives at most one key.
     */
    private JList myKeys = new JList();
    private JButton myModify = new JButton();
    private JButton myAdd = new JButton();
    private JButton myRemove = new JButton();
    private JButton myClose = new JButton();

    /**
     * Open the window; without a display, say so and return.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // Same display check as MxAgentConfigGui, with the message taken from its bundle.
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(MxAgentConfigGui.getString("noDisplay", "No display to show the window on."));
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MxPasswordGui().setVisible(true);
            }
        });
    }

    private MxPasswordGui() {
        setTitle(MxAgentConfigGui.getString("password.title", "Passwords"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        myKeys.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myKeys.setVisibleRowCount(12);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        setButton(buttons, myModify, MxAgentConfigGui.getString("password.modify", "Modify"));
        setButton(buttons, myAdd, MxAgentConfigGui.getString("password.add", "Add"));
        setButton(buttons, myRemove, MxAgentConfigGui.getString("password.remove", "Remove"));
        setButton(buttons, myClose, MxAgentConfigGui.getString("close", "Close"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JLabel(MxAgentConfigGui.getString("password.keys", "Password keys:")), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(myKeys), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        // The list is filled before pack, so the window is sized with the keys already present.
        loadKeys();
        pack();
        setLocationRelativeTo(null);
    }

    private void setButton(JPanel panel, JButton button, String label) {
        button.setText(label);
        button.addActionListener(this);
        panel.add(button);
    }

    /**
     * Fill the list with the keys of the password file, sorted.
     */
    private void loadKeys() {
        Map map = myPassWord.getProperty();
        // Removes the database keys from the returned map before listing them when the database is
        // not PostgreSQL.
        if (!MxPasswordListCLIExecutor.checkForDatabase("postgres")) {
            for (int i = 0; i < DB_PASSWORD_KEYS.length; i++) {
                map.remove(DB_PASSWORD_KEYS[i]);
            }
        }
        // Keys are turned into strings and sorted in natural String order; for example "b", "a",
        // "B" are shown as "B", "a", "b", because capitals sort first.
        List keys = new ArrayList();
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            keys.add(iter.next().toString());
        }
        Collections.sort(keys);
        myKeys.setListData(keys.toArray());
    }

    /**
     * Does the action of a button; errors are shown in a message box.
     */
    public void actionPerformed(ActionEvent e) {
        final String METHOD_NAME = "actionPerformed(ActionEvent)";
        DEBUG.enter(METHOD_NAME);

        // A single try block covers all branches, so a failing MxPassword call on any button ends
        // in showError rather than escaping the listener.
        try {
            if (e.getSource() == myClose) {
                dispose();
            } else if (e.getSource() == myAdd) {
                JTextField key = new JTextField(20);
                JPasswordField value = new JPasswordField(20);
                JPasswordField again = new JPasswordField(20);
                JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
                panel.add(new JLabel(MxAgentConfigGui.getString("password.key", "Password key:")));
                panel.add(key);
                panel.add(new JLabel(MxAgentConfigGui.getString("password.value", "Password (empty to generate one):")));
                panel.add(value);
                panel.add(new JLabel(MxAgentConfigGui.getString("password.again", "Password again:")));
                panel.add(again);
                // Adds only when OK is pressed and the trimmed key is not blank; Cancel or a blank
                // key does nothing, with no message.
                if (JOptionPane.showConfirmDialog(this, panel, myAdd.getText(), JOptionPane.OK_CANCEL_OPTION)
                        == JOptionPane.OK_OPTION && key.getText().trim().length() > 0) {
                    String szValue = checkedValue(value, again);
                    // null means the two entries differed, and checkedValue has already reported
                    // that.
                    if (szValue != null) {
                        // If both password fields were left empty, myPassWord.generate() supplies
                        // the value; the key is stored trimmed.
                        myPassWord.addProperty(key.getText().trim(), (szValue.length() == 0) ? myPassWord.generate() : szValue);
                        loadKeys();
                    }
                }
            } else {
                // Modify and Remove both need a selected key; the cast holds because loadKeys only
                // puts strings into the list.
                String key = (String) myKeys.getSelectedValue();
                if (key == null) {
                    showError(MxAgentConfigGui.getString("password.noKey", "Select a password key."));
                } else if (e.getSource() == myModify) {
                    JPasswordField value = new JPasswordField(20);
                    JPasswordField again = new JPasswordField(20);
                    JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
                    panel.add(new JLabel(MxAgentConfigGui.getString("password.newValue", "New password:")));
                    panel.add(value);
                    panel.add(new JLabel(MxAgentConfigGui.getString("password.again", "Password again:")));
                    panel.add(again);
                    if (JOptionPane.showConfirmDialog(this, panel, myModify.getText() + " " + key, JOptionPane.OK_CANCEL_OPTION)
                            == JOptionPane.OK_OPTION) {
                        String szValue = checkedValue(value, again);
                        // Unlike Add, an empty new password is not replaced by a generated one;
                        // nothing is changed.
                        if (szValue != null && szValue.length() > 0) {
                            myPassWord.modifyProperty(key, szValue);
                        }
                    }
                } else if (e.getSource() == myRemove) {
                    // The question reads as the Remove label, the key and "?"; only Yes removes
                    // the key.
                    if (JOptionPane.showConfirmDialog(this, myRemove.getText() + " " + key + "?", myRemove.getText(),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        myPassWord.removeProperty(key);
                        loadKeys();
                    }
                }
            }
        } catch (Exception ex) {
            DEBUG.exception(ex);
            showError(ex.getLocalizedMessage());
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @return the password typed twice; null (after saying so) if the two differ
     */
    private String checkedValue(JPasswordField value, JPasswordField again) {
        // Both fields are read and then emptied before the comparison, so neither keeps the typed
        // text; two empty fields match and give "".
        String szValue = new String(value.getPassword());
        String szAgain = new String(again.getPassword());
        value.setText("");
        again.setText("");
        if (!szValue.equals(szAgain)) {
            showError(MxAgentConfigGui.getString("password.mismatch", "The two passwords differ."));
            return null;
        }
        return szValue;
    }

    private void showError(String message) {
        // The error box is captioned with the window title.
        JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
