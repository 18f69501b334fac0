/*
 * Prints each user in the list as a block of labelled lines, one field per line, followed by a
 * blank line. The list comes from the inherited execute(), which fetches users and then calls this
 * override of formatAndOutputList. Labels and value words are looked up once per call in the CLI
 * resource bundle for myLocale, with the constants below passed as defaults. Privilege and parity
 * codes are mapped to those words. Pager lines appear only for users that carry pager information.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Formats and prints MxUser objects in a detailed outline format. 
 */
public class MxUserListDetailCLIExecutor
    extends MxUserListCLIExecutor
{
    private static final String TRACER_NAME =
    "MxUserListDetailCLIExecutor";

    private static final MxTracer DEBUG =
        new MxTracer(MxUserListDetailCLIExecutor.class);

    /**
     * Each default label is padded to 20 characters so the values start in one column; for example
     * "User name:" is 10 characters plus 10 spaces, and "Pager phone number:" is 19 plus one
     * space.
     */
    private static final String NAME_LABEL =
        "User name:          ";
        
    private static final String DESCRIPTION_LABEL =
        "Description:        ";
    
    private static final String RIGHTS_LABEL =
        "Config Rights:      ";
        
    private static final String FULL_NAME_LABEL =
        "Full name:          ";
        
    private static final String PHONE_NUMBER_LABEL =
        "Phone number:       ";
    
    private static final String EMAIL_ADDRESS_LABEL =
        "Email address:      ";
        
    private static final String CREATEDTIME_LABEL =
        "Creation time:      ";
        
    private static final String CREATEDBY_LABEL =
        "Created by:         ";

    private static final String MODIFIEDTIME_LABEL =
        "Modification time:  ";
        
    private static final String MODIFIEDBY_LABEL =
        "Modified by:        ";
        
    private static final String PAGER_DATABIT_LABEL =
        "Pager data bits:    ";
        
    private static final String PAGER_STOPBIT_LABEL =
        "Pager stop bits:    ";
        
    private static final String PAGER_PARITYBIT_LABEL =
        "Pager parity bit:   ";
        
    private static final String PAGER_PHONENUM_LABEL =
        "Pager phone number: ";
        
    private static final String PAGER_PIN_LABEL =
        "Pager PIN:          ";
    
    private static final String PAGER_MSGLEN_LABEL =
        "Pager msg length:   ";
        
    private static final String PAGER_BAUDRT_LABEL =
        "Pager baud rate:    ";
        
    private static final String IPRANGE_INCL_LABEL =
        "IP Ranges Included: ";
        
    private static final String IPRANGE_EXCL_LABEL =
        "IP Ranges Excluded: ";
        
    /**
     * Default words for the pager parity codes, used when the bundle has no entry; protected so
     * subclasses can reuse them as the rights labels are shared from the parent.
     */
    protected static final String EVEN_PARITY_VALUE_LABEL =
        "even";
    
    protected static final String ODD_PARITY_VALUE_LABEL =
        "odd";
    
    protected static final String NO_PARITY_VALUE_LABEL =
        "none";

    /**
     * Formats and outputs the details of each user object in the list.
     * An empty list produces no output.
     * 
     * @param userList list of objects of type MxUser which
     *     get formatted and output.
     */
    protected void formatAndOutputList(List userList)
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter("formatAndOutputList(List)");

        /* Instantiate resource bean with ResourceBundle containing
         * static text for this executor.
         */
        MxResourceBean myResBean = new MxResourceBean(myLocale,
            "com.hp.mx.cli.MxCLIMsgBundle");
            
        // Checked only when assertions are enabled; otherwise a null list fails with a
        // NullPointerException at the iterator() call below.
        assert (userList != null);
        
        // Every lookup pairs a bundle key with the constant defined above, so a translated bundle
        // can replace any label independently.
        String nameLabel = myResBean.getString(
            "MXUSER_NAME_LABEL", NAME_LABEL);
        
        String descriptionLabel = myResBean.getString(
            "MXUSER_DESCRIPTION_LABEL", DESCRIPTION_LABEL);
    
        String rightsLabel = myResBean.getString(
            "MXUSER_RIGHTS_LABEL", RIGHTS_LABEL);
            
        String fullNameLabel = myResBean.getString(
            "MXUSER_FULL_NAME_LABEL", FULL_NAME_LABEL);
            
        String phoneNumberLabel = myResBean.getString(
            "MXUSER_PHONE_NUMBER_LABEL", PHONE_NUMBER_LABEL);
    
        String emailAddressLabel = myResBean.getString(
            "MXUSER_EMAIL_ADDRESS_LABEL", EMAIL_ADDRESS_LABEL);
            
        String createdTimeLabel = myResBean.getString(
            "MXUSER_CREATEDTIME_LABEL", CREATEDTIME_LABEL);
            
        String createdByLabel = myResBean.getString(
            "MXUSER_CREATEDBY_LABEL", CREATEDBY_LABEL);
        
        String modifiedTimeLabel = myResBean.getString(
            "MXUSER_MODIFIEDTIME_LABEL", MODIFIEDTIME_LABEL);
            
        String modifiedByLabel = myResBean.getString(
            "MXUSER_MODIFIEDBY_LABEL", MODIFIEDBY_LABEL);
            
        // The rights words reuse the constants inherited from MxUserListCLIExecutor, so the same
        // keys and defaults serve the tabular and detail formats.
        String debugValue = myResBean.getString(
            "MXUSER_DEBUG_RIGHTS_VALUE_LABEL", DEBUG_RIGHTS_VALUE_LABEL);
    
        String fullValue = myResBean.getString(
            "MXUSER_FULL_RIGHTS_VALUE_LABEL", FULL_RIGHTS_VALUE_LABEL);
            
        String limitedValue = myResBean.getString(
            "MXUSER_LIMITED_RIGHTS_VALUE_LABEL", LIMITED_RIGHTS_VALUE_LABEL);
    
        String noneValue = myResBean.getString(
            "MXUSER_NO_RIGHTS_VALUE_LABEL", NO_RIGHTS_VALUE_LABEL);
        
        String pagerDatabitLabel = myResBean.getString(
            "MXUSER_PAGER_DATABIT_LABEL", PAGER_DATABIT_LABEL);
            
        String pagerStopbitLabel = myResBean.getString(
            "MXUSER_PAGER_STOPBIT_LABEL", PAGER_STOPBIT_LABEL);
        
        String pagerParityLabel = myResBean.getString(
            "MXUSER_PAGER_PARITYBIT_LABEL", PAGER_PARITYBIT_LABEL);
            
        String pagerPhoneNumLabel = myResBean.getString(
            "MXUSER_PAGER_PHONENUM_LABEL", PAGER_PHONENUM_LABEL);
            
        String pagerPINLabel = myResBean.getString(
            "MXUSER_PAGER_PIN_LABEL", PAGER_PIN_LABEL);
            
        String pagerMsgLenLabel = myResBean.getString(
            "MXUSER_PAGER_MSGLEN_LABEL", PAGER_MSGLEN_LABEL);
        
        String pagerBaudRateLabel = myResBean.getString(
            "MXUSER_PAGER_BAUDRT_LABEL", PAGER_BAUDRT_LABEL);
        
        String ipRangeInclLabel = myResBean.getString(
            "MXUSER_IPRANGE_INCL_LABEL", IPRANGE_INCL_LABEL);
            
        String ipRangeExclLabel = myResBean.getString(
            "MXUSER_IPRANGE_EXCL_LABEL", IPRANGE_EXCL_LABEL);
        
        // Parity words are resolved here once, not per user, because the same three values serve
        // every row of the loop.
        String evenParityValue =  myResBean.getString(
            "MXUSER_EVEN_PARITY_VALUE_LABEL", EVEN_PARITY_VALUE_LABEL);
        
        String oddParityValue =  myResBean.getString(
            "MXUSER_ODD_PARITY_VALUE_LABEL", ODD_PARITY_VALUE_LABEL);
        
        String noParityValue =  myResBean.getString(
            "MXUSER_NO_PARITY_VALUE_LABEL", NO_PARITY_VALUE_LABEL);
                    
        // Built once with the default date-time style and the JVM's default locale, not myLocale,
        // and reused for both timestamps of every user.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
    
        Iterator iter = userList.iterator();
        // Output order per user is fixed: name, rights, full name, phone, email, description,
        // created and modified data, optional pager block, then IP ranges.
        while (iter.hasNext()) {
            MxUser nextUser = (MxUser)iter.next();
            
            myOutPrintWriter.print(nameLabel);
            myOutPrintWriter.println(nextUser.getName());
            
            myOutPrintWriter.print(rightsLabel);
            // The privilege is compared against the four known constants in turn; one matching
            // none prints "Unknown privilege: " with its raw code, and that text is not taken from
            // the bundle.
            MxSubjectPrivilege privilege = nextUser.getPrivilege();
            if (privilege.equals(MxSubjectPrivilege.DEBUG_RIGHTS)) {
                myOutPrintWriter.println(debugValue);
            } else if (privilege.equals(MxSubjectPrivilege.FULL_RIGHTS)) {
                myOutPrintWriter.println(fullValue);
            } else if (privilege.equals(MxSubjectPrivilege.LIMITED_RIGHTS)) {
                myOutPrintWriter.println(limitedValue);
            } else if (privilege.equals(MxSubjectPrivilege.NO_RIGHTS)) {
                myOutPrintWriter.println(noneValue);
            } else {
                // This should never happen, add code to throw 
                // MxPrivilegeNotExistsException?
                myOutPrintWriter.println("Unknown privilege: " +
                    privilege.getPrivilegeCode());
            }
            
            myOutPrintWriter.print(fullNameLabel);
            myOutPrintWriter.println(nextUser.getFullName());
            
            myOutPrintWriter.print(phoneNumberLabel);
            myOutPrintWriter.println(nextUser.getTelephoneNumber());
            
            myOutPrintWriter.print(emailAddressLabel);
            myOutPrintWriter.println(nextUser.getEmailAddress());
            
            // The description is printed after the contact fields, not in the order the label
            // constants are declared.
            myOutPrintWriter.print(descriptionLabel);
            myOutPrintWriter.println(nextUser.getDescription());
            
            myOutPrintWriter.print(createdTimeLabel);
            // The long value goes to the Date constructor as milliseconds since the epoch; a value
            // of 0 prints the start of the epoch shown in the local time zone.
            long createdTime = nextUser.getCreatedTime();
            myOutPrintWriter.println(dateFormat.format(new Date(createdTime)));
            
            myOutPrintWriter.print(createdByLabel);
            String createdByName = nextUser.getCreatedBy();
            myOutPrintWriter.println(createdByName);
            
            myOutPrintWriter.print(modifiedTimeLabel);
            long modifiedTime = nextUser.getModifiedTime();
            myOutPrintWriter.println(dateFormat.format(new Date(modifiedTime)));
            
            myOutPrintWriter.print(modifiedByLabel);
            String modifiedByName = nextUser.getModifiedBy();
            myOutPrintWriter.println(modifiedByName);
            
            // A null pager object skips all seven pager lines, so user blocks can differ in length
            // by those lines.
            MxPagerInfo pagerInfo = nextUser.getPagerInfo();
            
            if (pagerInfo != null) {
                myOutPrintWriter.print(pagerDatabitLabel);
                String pagerDatabit = pagerInfo.getDataBit();
                myOutPrintWriter.println(pagerDatabit);
                
                myOutPrintWriter.print(pagerStopbitLabel);
                String pagerStopbit = pagerInfo.getStopBit();
                myOutPrintWriter.println(pagerStopbit);
                
                myOutPrintWriter.print(pagerParityLabel);
                String pagerParity = pagerInfo.getParityBit();
                String pagerParityValue;
                // Only the exact strings "E" and "O" map to even and odd; the comparison is
                // case-sensitive, so "e", "N" or any other value prints the no-parity word.
                if (pagerParity.equals("E")) {
                    pagerParityValue = evenParityValue;
                } else if (pagerParity.equals("O")) {
                    pagerParityValue = oddParityValue;
                } else {
                    pagerParityValue = noParityValue;
                }
                myOutPrintWriter.println(pagerParityValue);
                
                myOutPrintWriter.print(pagerPhoneNumLabel);
                String pagerPhoneNum = pagerInfo.getPhoneNumber();
                myOutPrintWriter.println(pagerPhoneNum);
                
                myOutPrintWriter.print(pagerPINLabel);
                String pagerPIN = pagerInfo.getPinNumber();
                myOutPrintWriter.println(pagerPIN);
                
                myOutPrintWriter.print(pagerMsgLenLabel);
                String pagerMsgLen = pagerInfo.getMsgLength();
                myOutPrintWriter.println(pagerMsgLen);
                
                myOutPrintWriter.print(pagerBaudRateLabel);
                String pagerBaudRate = pagerInfo.getBaudRate();
                myOutPrintWriter.println(pagerBaudRate);
            }
            
            // The IP range lines are printed for every user, whether or not the pager block
            // appeared.
            myOutPrintWriter.print(ipRangeInclLabel);
            String ipRangeIncl = nextUser.getIPLoginInclusionRanges();
            myOutPrintWriter.println(ipRangeIncl);
            
            myOutPrintWriter.print(ipRangeExclLabel);
            String ipRangeExcl = nextUser.getIPLoginExclusionRanges();
            myOutPrintWriter.println(ipRangeExcl);
            
            // The empty line separates one user's block from the next, and the last block is
            // followed by one too.
            myOutPrintWriter.println();
            
            // Flushing after each user makes every completed block visible even if a later user's
            // fields cannot be printed.
            myOutPrintWriter.flush();
        } //end while loop iterating over userList
    
        // No exception path needs its own exit trace here, since the method declares no checked
        // exceptions and catches none.
        DEBUG.exit("formatAndOutputList(List)");
    }
}
