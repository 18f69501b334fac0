package com.hp.mx.portal.core;

import com.hp.mx.core.collectionmanager.MxCollectionMember;

import java.io.IOException;

/*
 * This is an interface to decouple the collectionmanager model
 * from the html/xlst rendering
 */
public interface MxCollectionEnumerationProcessor
{
	public boolean processCollectionMember(MxCollectionMember member, int treeLevel) throws IOException;
}
