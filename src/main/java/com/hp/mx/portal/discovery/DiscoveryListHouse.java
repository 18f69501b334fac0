package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Common code for the discovery list houses.
 */
public abstract class DiscoveryListHouse {

	//debugSubsystem
	private final static DebugSubsystem myDebug = 
			new DebugSubsystem(DiscoveryListHouse.class);

	protected MxLoginBean myUser = null;
	protected DiscoveryTableModel myTableModel = null;
	protected TaskClient myTaskClient = null;
	protected MxToolClient myToolClient = null;
	//keeps the rows to be deleted
	protected List myRowsToDelete = new Vector();
	protected List myItems = new Vector();
	protected List myNewItems = new Vector();
	protected AutoDiscoveryResourceBundle myRB = null;

	public DiscoveryListHouse(Locale locale) {
		myRB = new AutoDiscoveryResourceBundle(locale);
	}

	/**
	 * Must run before update(), which reads myUser and would otherwise throw on null.
	 */
	protected void initialize(MxLoginBean user) {
		final String METHOD_NAME="DiscoveryListHouse::initialize()";
		myDebug.enter(METHOD_NAME);

		myUser = user;
		myTaskClient = myUser.getTaskClient();
		myToolClient = myUser.getToolClient();
		// Rows queued for deletion belong to the previous user, so they are dropped whenever a
		// user is bound.
		myRowsToDelete.clear();

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Returns "" instead of failing when the cell is empty or out of range, since getValueAt gives
	 * null there and toString then throws.
	 */
	protected String getSelectedRowToMatch(DiscoveryTableModel tableModel,
			int row, int column) {

		String rowMatch = "";

		try{
			// get the value of the given cell from the table model if it exists
			rowMatch = tableModel.getValueAt(row, column).toString();
		}catch(NullPointerException e){

		}

		return rowMatch;
	}

	/**
	 * Populates the table.
	 */
	public void start(){
		populateTable();
	}

	/**
	 * Refreshes the table if the user is still logged in.
	 */
	protected void update(){

		final String METHOD_NAME = "DiscoveryListHouse::update()";
		myDebug.enter(METHOD_NAME);

		// Without a live session the table is left as it was and no exit is logged.
		if( !myUser.isLoggedIn() ) return; // We lost session

		updateTable();

		myDebug.exit(METHOD_NAME);
	}

	abstract protected void updateTable();
	abstract protected void populateTable();

}
