package com.hp.mx.portal.custom;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.core.MxCollectionEnumerationProcessor;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.utilities.MxCollectionUIUtil;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * Writes one HTML option element for each visible collection or query member met while a
 * collection tree is enumerated. Nodes produce no output. Only the first member that matches the
 * selected object ID or query ID is marked selected.
 */
public class MxStatusCollectionListener implements 
                                MxCollectionEnumerationProcessor,
                                MxCollectionConstants_t {
                                    
    /**
     * Separates the collectionID and collectionName pairs inside each option value.
     */
    public static final String URL_PARAM_SEPARATOR = ";";
    
    // this is the id of the always there, 'All Systems' query
    public static final int ALL_SYSTEMS_QUERY_ID = 11; 
    // this is the id of the always there, 'All Events' query
    public static final int ALL_EVENTS_QUERY_ID = 42; 
    
    private static final int BASE_STRINGBUFFER_SIZE = 150;
    private static final String INDENT_SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * Members shallower than this level are not listed, and indentation is counted from this
     * level.
     */
    private static final int INDENT_START = 3;
                                                      
    
    
    private MxLoginBean myLoginBean = null;
    private MxQueryClient myQueryClient = null;    
    private int myQueryID = 0;
    private MxObjectID myOptionID = null;
    private boolean mySelectedOptionAdded = false;
    private JspWriter myOut = null;
    private int myCurrentLevel = 0;
    // a string with numbers separated by periods
    private String myCurrentLevelPath = "0";
    private boolean myShowHiddenMembers = false;
    private int myOptionNum = 0;
    private String mySelection = null;
    private MxUser myUser = null;
    private MxCollectionUIUtil myCollUIUtil = null;
    
    
    public MxStatusCollectionListener(MxUser user, String selection,
                                      MxLoginBean loginBean, JspWriter out) {

        myUser = user;
        mySelection = selection;
        myLoginBean = loginBean;
        myOut = out;
        myQueryClient = myLoginBean.getQueryClient();
                
        // The selection must be a decimal long. A null or non-numeric value makes Long.parseLong
        // throw, and construction fails.
        long luid = Long.parseLong(mySelection);
        MxGUID guid = new MxGUID(luid);
        MxObjectID objID = new MxObjectID(guid);

        setSelectedOption(objID);
        myCollUIUtil = new MxCollectionUIUtil(myLoginBean);
    }
 
    public void setSelectedOption(MxObjectID optionID) {
        myOptionID = optionID;
    }
    
    public void setSelectedOption(int optionID) {
        myQueryID = optionID;
    }
	    
    public void setShowHiddenMembers(boolean set) {
        myShowHiddenMembers = set;
    }
            
    /**
     * Keeps the level path in step with the tree. Starting from "0" at level 0, levels 1, 2 and
     * then 1 give "0.1", "0.1.2" and "0.1". A step down appends the new level number as a single
     * segment. A step up removes one segment for each level climbed.
     */
    private void buildCurrentLevelPath(int treeLevel) {
        // we must build a treepath string.  It will look like an 
        // IP address, with the numbers separated by periods.  We  
        // need to track the specific levels of indentions in order
        // to know whether or not to consider a collection
        // member to be a child of it's predecessor          
        
        if (treeLevel > myCurrentLevel) {
            // then the current node is a child of its predecessor and 
            // we just need to append the level
            myCurrentLevel = treeLevel;             
            myCurrentLevelPath += "." + myCurrentLevel;
        }
        else if (treeLevel < myCurrentLevel) {
            // this node is at a higher level (closer to root)
            // we need to chop off levels until we get to the 
            // level we are at
            int dif = myCurrentLevel - treeLevel;
            int index = 0;
            myCurrentLevel = treeLevel;
            for (int i=0; i<dif; i++) {
                index = myCurrentLevelPath.lastIndexOf(".");
                // This check stops the chopping at the root "0". If the climb is larger than the
                // number of segments present, the path is left as "0" and no exception is thrown.
                if (index != -1) {
                    myCurrentLevelPath = myCurrentLevelPath.substring(0, index);
                }
            }
        }
        else {
            // the current node is at the same level as its predecessor,
            // so the current level path doesn't change
        }        
    }
    
    
    /**
     * The path is updated for every member, including those shallower than INDENT_START that
     * produce no output, so later members are compared against the true predecessor. Object types
     * are matched case-insensitively. This method always returns true, so enumeration is never
     * stopped from here.
     */
    public boolean processCollectionMember(MxCollectionMember member,
                                            int treeLevel) 
                                                 throws IOException {

        boolean cont = true;
        
        buildCurrentLevelPath(treeLevel);

        // only members at or below the indent start level are listed
        if (treeLevel >= INDENT_START) {
            
            if (member.getObjectType().equalsIgnoreCase("COLLECTION")) {
                cont = dumpCollectionOption(member, treeLevel);
            }
            else if (member.getObjectType().equalsIgnoreCase("QUERY")) {
                cont = dumpQueryOption(member, treeLevel);
            }
            else if (member.getObjectType().equalsIgnoreCase("NODE")) {
                cont = dumpNodeOption(member, treeLevel);                
            }
        }
        
        return cont;
    }
    
    private void checkSelectionOptionOID (StringBuffer option, 
                                          MxObjectID memberOID) {
        // The flag ensures at most one option is marked selected, even when the same object
        // appears under several collections.
        if (!mySelectedOptionAdded && 
            myOptionID != null && 
            myOptionID.equals(memberOID)) {
            option.append("selected ");
            mySelectedOptionAdded = true;
        }
    }
    
    private void checkSelectionOptionID (StringBuffer option, int memberID) {
        // A myQueryID of 0 means no query ID was set, so a member ID of zero can never be selected
        // this way.
        if (!mySelectedOptionAdded && 
            myQueryID != 0 && 
            myQueryID == memberID) {
            option.append("selected ");
            mySelectedOptionAdded = true;
        }
    }
    
    
    /**
     * Hidden collections are skipped unless setShowHiddenMembers(true) was called. The option
     * value has the form "collectionID=<luid>;collectionName=<name>", with the name passed through
     * xmlSafe both there and in the visible text.
     */
    private boolean dumpCollectionOption(MxCollectionMember member, 
                                         int treeLevel) {
                                                                                                 
        boolean cont = true;
        StringBuffer buf = new StringBuffer(BASE_STRINGBUFFER_SIZE);
        String name = myCollUIUtil.getMemberObjectDisplayName(member);                       

        // don't include hidden collections in the output        
        if (!myShowHiddenMembers && member.getIsHidden()) {                
            return cont;    
        }
      
        buf.append("<option ");
        checkSelectionOptionOID(buf, member.getMemberObjectID());
        buf.append("value='collectionID=");
        buf.append(String.valueOf(member.getMemberObjectID().
                          getGUID().
                          getLUID()));                          
        buf.append(URL_PARAM_SEPARATOR);
        buf.append("collectionName=");
        buf.append(MxStringFormatter.xmlSafe(name));
        buf.append("'>");
        addIndent(buf, treeLevel);
        buf.append(MxStringFormatter.xmlSafe(name));
        buf.append("</option>");

        // send out the collection element
        try {
            // A failed write is printed and swallowed, and true is still returned so the remaining
            // members are listed.
            myOut.println(buf.toString());            
        }
        catch(Throwable e) {
            System.out.println("dumpCollectionOption() --> " +  e);
        }
        
        return cont;
    }


    /**
     * Adds one INDENT_SPACE for each level past INDENT_START. Level 3 gets none, and level 5 gets
     * two, which is eight &nbsp;.
     */
    private void addIndent(StringBuffer buf, int treeLevel) {
        // we should indent the query based on its ancestry in the tree
        for (int i=INDENT_START; i < treeLevel; i++) {
            buf.append(INDENT_SPACE);    
        }    
    }
    
    
    /**
     * If the query lookup fails, only this member is skipped, and true is returned so enumeration
     * continues. A match on either the member object ID or the query ID marks the option selected.
     */
    private boolean dumpQueryOption(MxCollectionMember member, 
                                    int treeLevel) {
        
        boolean cont = true;
        StringBuffer buf = new StringBuffer(BASE_STRINGBUFFER_SIZE);
        String name = null;
        Query query = null;
        
            // don't include hidden queries in the output
            if (!myShowHiddenMembers && member.getIsHidden()) {                
                return cont;
            }                                

            try {    
                query = myQueryClient.getQuery(member.getMemberObjectID());
            }
            catch(Throwable e) {
                System.out.println("dumpQueryOption(1) --> " +  e);              
                return cont;                    
            }

            name = query.getDisplayName(myLoginBean.getLocale());
            
            // This option value carries the LUID of a GUID built from the query id, not the member
            // object's own LUID as collection options do.
            MxGUID queryGuid = new MxGUID(query.getQueryId(), 21);
            
            buf.append("<option ");
            checkSelectionOptionOID(buf, member.getMemberObjectID());
            checkSelectionOptionID(buf, query.getQueryId());
            buf.append("value='collectionID=");
            buf.append(queryGuid.getLUID());       
            buf.append(URL_PARAM_SEPARATOR);
            buf.append("collectionName=");
            buf.append(MxStringFormatter.xmlSafe(name));            
            buf.append("'>");
            addIndent(buf, treeLevel);
            buf.append(MxStringFormatter.xmlSafe(name));
            buf.append("</option>");

            // send out the query element            
            try {
                myOut.println(buf.toString());              
            }
            catch(Throwable e) {
                System.out.println("dumpQueryOption(2) --> " +  e);              
            }
            
            return cont;
    }
    
    
    private boolean dumpNodeOption(MxCollectionMember member, 
                                   int treeLevel) {
                                         
        boolean cont = true;
        // we don't dump nodes in the collection tree

        return cont;
    }

}
