package com.hp.clustermonitor.cmx;

import java.util.Vector;

/**
 * Helpers that a CMX uses to merge the problems of a new poll with those of the previous status
 * and to build the texts of the new status from them.
 */
public class CmxProblemUtil
{
    /**
     * Only static helpers; no instance is ever made.
     */
    private CmxProblemUtil()
    {
    }

    /**
     * Merges the problems of a poll with those of the previous status.
     *
     * @param oldProbList the problems of the previous status (copies; matched ones are removed)
     * @param newProbList the problems of this poll
     * @param updateProbList receives every problem of this poll
     * @param updateNewProbList receives the problems of this poll that the previous status did not
     *        have
     */
    public static void mapNewProbToProblemlist(Vector oldProbList, Vector newProbList,
                                               Vector updateProbList, Vector updateNewProbList)
    {
        for (int i = 0; i < newProbList.size(); i++)
        {
            CmxProblem prob = (CmxProblem) newProbList.elementAt(i);
            updateProbList.addElement(prob);
            // Each old problem matches one new problem at most.
            int index = oldProbList.indexOf(prob);
            if (index == -1)
                updateNewProbList.addElement(prob);
            else
                oldProbList.removeElementAt(index);
        }
    }

    /**
     * Chooses the problem shown as tool tip: the most severe one, a new problem winning over an
     * old one of the same severity.
     *
     * @return the problem with the number of problems, or null when there is no problem
     */
    public static CmxToolTipProblem toolTipTextData(Vector probList, Vector newProbList)
    {
        // newProbList is not looked at when probList is empty.
        if (probList.isEmpty())
            return null;
        CmxProblem chosen = null;
        // New problems are scanned first and only a strictly higher state replaces the choice, so
        // an old problem of equal state never displaces a new one. Within one list the first of
        // the highest state wins.
        for (int i = 0; i < newProbList.size(); i++)
        {
            CmxProblem prob = (CmxProblem) newProbList.elementAt(i);
            if (chosen == null || prob.getIntState() > chosen.getIntState())
                chosen = prob;
        }
        for (int i = 0; i < probList.size(); i++)
        {
            CmxProblem prob = (CmxProblem) probList.elementAt(i);
            if (chosen == null || prob.getIntState() > chosen.getIntState())
                chosen = prob;
        }
        // The count is the size of probList alone.
        return new CmxToolTipProblem(chosen, probList.size());
    }

    /**
     * @return the dialog box texts of the problems, in their order
     */
    public static Vector dlgBoxProblemData(Vector probList)
    {
        Vector texts = new Vector(probList.size());
        for (int i = 0; i < probList.size(); i++)
            texts.addElement(((CmxProblem) probList.elementAt(i)).dialogBoxString());
        return texts;
    }

    /**
     * @return the event descriptors of the problems whose dialog box text has been built
     */
    public static Vector EventProblemData(Vector probList)
    {
        Vector events = new Vector(probList.size());
        for (int i = 0; i < probList.size(); i++)
        {
            CMEventDescriptor desc = ((CmxProblem) probList.elementAt(i)).getEventDescriptor();
            // Problems without a descriptor are left out, so the result can be shorter than
            // probList and its positions need not line up with it.
            if (desc != null)
                events.addElement(desc);
        }
        return events;
    }

    /**
     * @return the data viewer texts of the problems, in their order
     */
    public static Vector dataViewerProblemData(Vector probList)
    {
        Vector texts = new Vector(probList.size());
        for (int i = 0; i < probList.size(); i++)
            texts.addElement(((CmxProblem) probList.elementAt(i)).dataViewerString());
        return texts;
    }
}
