package com.hp.mx.portal.applet.querywizard.criteria;

/**
 * One text comparison of a comparison criteria: the entered text and the id of its operation
 * mode (contains, does not contain, starts with, ... is not equal to).
 */
public class ComparisonDataModel extends BaseComparisonDataModel
{
    /**
     * @param inputText the text entered by the user
     * @param dataMode the id of the comparison operation mode
     */
    public ComparisonDataModel(String inputText, int dataMode)
    {
        // Adds no state. The text and the mode are kept by BaseComparisonDataModel.
        super(inputText, dataMode);
    }

    static final long serialVersionUID = -1830477165231458729L;
}
