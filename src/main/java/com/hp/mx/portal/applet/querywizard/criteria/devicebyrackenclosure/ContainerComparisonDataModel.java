package com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure;

import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;

/**
 * A text comparison on the name of the container (rack, enclosure, both, or cluster) that holds
 * a device: besides the text and its comparison mode it carries the container mode id.
 */
public class ContainerComparisonDataModel extends ComparisonDataModel
{
    /**
     * Kept apart from the comparison mode. setMode and setSelectedDataMode never change it.
     */
    private int mySelectedContainerMode;

    /**
     * @param inputText the container name text entered by the user
     * @param dataMode the id of the comparison operation mode
     * @param containerMode the id of the container operation mode (rack, enclosure, both, cluster)
     */
    public ContainerComparisonDataModel(String inputText, int dataMode, int containerMode)
    {
        super(inputText, dataMode);
        mySelectedContainerMode = containerMode;
    }

    public int getSelectedContainerMode()
    {
        return mySelectedContainerMode;
    }

    /**
     * @return the container label, the comparison label and the text, e.g. "rack contains r1"
     */
    public String toString()
    {
        // The container label always comes from the id in the default locale, even when the
        // comparison label comes from a mode object.
        return OperationMode.getStringForOption(mySelectedContainerMode) + " " + super.toString();
    }

    static final long serialVersionUID = 3388015024796216633L;
}
