package com.hp.mx.utilities.enum_;

/** 
	Create a class object, <code>PlaceHolderForOldJsp</code>
	so that the evaluation in the old compiled jsp does not fail.
*/

	public class PlaceHolderForOldJsp {

	}
