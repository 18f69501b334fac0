/*
 * Holds what one snapshot selection table needs: the snapshot table, its view, its controller and
 * its selection model, plus a node name, all reached through plain getters and setters.
 * SnapshotComparisonBean keeps up to maxItemsForComparison of these in an indexed array and lists
 * the filled ones through getSSTable.
 */
package com.hp.mx.portal.reporting;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.html.core.MxSnapshotTable;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableView2;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class SnapshotSelectionTable extends MxObject {
	public static DebugSubsystem dbg = DebugOutput.getDebugSubsystem("SnapshotReport");

    private MxResourceBean resourceBundle;
	private MxSnapshotTable snapshotTable;
	private MxTableView2 tableView;
	private MxTableController tableController;
	private MxDefaultTableSelectionModel selectionModel;
	private SnapshotComparisonBean snapCompareBean;
	private String nodeName;

	/**
	 * Each getter returns the stored reference itself, and each setter replaces it with no null
	 * check or copy.
	 */
	public MxDefaultTableSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public void setSelectionModel(MxDefaultTableSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}

	public MxSnapshotTable getSnapshotTable() {
		return snapshotTable;
	}

	public void setSnapshotTable(MxSnapshotTable snapshotTable) {
		this.snapshotTable = snapshotTable;
	}

	public MxTableController getTableController() {
		return tableController;
	}

	public void setTableController(MxTableController tableController) {
		this.tableController = tableController;
	}

	public MxTableView2 getTableView() {
		return tableView;
	}

	public void setTableView(MxTableView2 tableView) {
		this.tableView = tableView;
	}

	public String getNodeName() {
		return nodeName;
	}

	/**
	 * The name is kept exactly as given, and null is accepted.
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
