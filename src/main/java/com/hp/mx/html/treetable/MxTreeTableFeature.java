package com.hp.mx.html.treetable;

import org.apache.ecs.StringElement;

/** One part of the rendering of an <b>MxTreeTableView</b> (core indented table,
 * selection boxes). Each feature adds its elements to, or changes the elements
 * already in, the element tree built so far.
 **/
public interface MxTreeTableFeature
{
	/**
	 * Apply the feature to the rendering of the whole tree table.
	 *
	 * @param view  The tree table view.
	 * @param whole The elements built so far.
	 */
	public void applyToWhole(MxTreeTableView view, StringElement whole);
}
