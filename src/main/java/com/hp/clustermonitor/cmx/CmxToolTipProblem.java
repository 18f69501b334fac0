package com.hp.clustermonitor.cmx;

/**
 * The problem whose text is shown as tool tip of a CMX status, and the number of problems of the
 * status.
 */
public class CmxToolTipProblem
{
    private CmxProblem cmxProblem;
    private int numberOfProblems;

    /**
     * From toolTipTextData cmxProblem is never null, and numberOfProblems counts the whole problem
     * list of the status.
     */
    public CmxToolTipProblem(CmxProblem cmxProblem, int numberOfProblems)
    {
        this.cmxProblem = cmxProblem;
        this.numberOfProblems = numberOfProblems;
    }

    public CmxProblem getCmxProblem()
    {
        return cmxProblem;
    }

    public int getNumberOfProblems()
    {
        return numberOfProblems;
    }
}
