/*
 * Monitors CPU utilisation of a cluster node over SNMP and turns each poll into a CmxStatus.
 * extractValueObject and extractCpuDataObject parse a DcReply into CpuData in a fixed order:
 * version fields, then the CPU index list, then a five-minute utilisation per index. Any failure
 * is recorded as a nonzero error code on the CpuData rather than thrown. getStatus compares each
 * CPU's utilisation with per-CPU thresholds from NodeThresholds, and uses reset levels against the
 * previous status so a CPU does not flap around a threshold. eventOccurred only stores the latest
 * event, and determineOutputState processes that stored event later.
 */
package com.hp.clustermonitor.cmx.cpucmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblemUtil;
import com.hp.clustermonitor.cmx.CmxPropertyNotSetException;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.CmxToolTipProblem;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.cmx.UnknownRequestException;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcResponse;
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

public class CpuCmx extends ClusterCmx
    implements AutomationListener,
               PropertyChangeNotificationInterface
{

  static final long serialVersionUID = -8423031700493914222L;
  /**
   * Ask all CPUInfoScalar elements plus specific data for all sub-elements of 
   * CPUInfoColumn
   */
  private static final String ASN_NUMBER = ".11.1.1.0[revMajor],.11.1.2.0[revMinor]#.11.2.3.1.1.1[CpuIndex],.11.2.3.1.1.3[CpuUtilFiveMin]";

  /**
   * SNMP request types, one for each '#'-separated group of ASN_NUMBER.
   */
  private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";

  /**
   * Last event handed to eventOccurred and read by determineOutputState. It is transient, so it is
   * not serialized with the component, and it stays null until the first event arrives.
   */
  transient AutomationEvent event;

  /**
   * Stores the component name and the SNMP query (ASN_NUMBER with its matching REQUEST_TYPE) in
   * inherited fields, which the getters below read back.
   */
  public CpuCmx ()
  {
    super ();
    cmxName = "CPU";
    cmxType = 2;
    asnNumber = ASN_NUMBER;
    requestType = REQUEST_TYPE;
 }

  public String ComponentName ()
  {
    return cmxName;
  }
  
  /**
   * The OID string may be replaced, but extractCpuDataObject looks up responses by the bracketed
   * ids revMajor, revMinor, CpuIndex and CpuUtilFiveMin. A replacement must keep those ids and
   * keep one request type per '#' group.
   */
  public void setAsnNumber (String oids)
  {
    this.asnNumber = oids;
  }
  public String getAsnNumber ()
  {
    return asnNumber;
  }
  
  public void setRequestType (String type)
  {
    this.requestType = type;
  }
  public String getRequestType ()
  {
    return requestType;
  }
  
  /**
   * Creates the CPU properties object and copies its polling interval before registering for
   * property changes and starting to listen. A CmxPropertyNotSetException from startListening is
   * printed and not rethrown, so registerEvents returns normally.
   */
  public void registerEvents ()
  {
    this.prop = new CpuCmxProperties (this);
    this.pollingInterval = prop.getPollingInterval ();
    prop.addGlobalPropertyChangeListener (this);
    try
      {
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),
                        10,  "CpuCmx.registerEvents: Calling startListening");
        startListening ();
      }
    catch (CmxPropertyNotSetException e)
      {
        e.printStackTrace ();
      }
  }

  /**
   * Processes the last received event.
   * @param comingFromPath not used
   * @return always true
   */
  public boolean determineOutputState (boolean comingFromPath)
  {
    // Processes whatever event eventOccurred stored last, which is null if none has arrived yet.
    // An UnknownRequestException is printed, and the method still returns true.
    try
      {
        processEvents (event);
      }
    catch (UnknownRequestException e)
      {
        e.printStackTrace ();
      }
    return true;
  }

  /**
   * Only records the event; the work happens when determineOutputState runs. An event that arrives
   * before the previous one is processed replaces it.
   */
  public void eventOccurred (AutomationEvent request)
  {
    this.event = request;
    DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),
                    20,  "CpuCmx.eventOccurred: Got an Event");
  }

  //////////*************************Create CMX Status Object  ****************//////

  public CmxStatus getStatus (Object values, Object thresholds, 
                              CmxStatus oldStatus,  CmxRequest req)
  {
    // The casts assume values is a CpuData, as built by extractValueObject, and thresholds is a
    // NodeThresholds, as built by CpuCmxProperties.getProperties. Any other type fails with
    // ClassCastException.
    CpuData data = (CpuData)values;
    NodeThresholds cpuInfo   = (NodeThresholds)thresholds;
    
    return createStatusObject(data, cpuInfo, oldStatus, req);
  }
  
  /**
   * Follows one of two paths. If the CpuData carries an error, the whole node becomes UNKNOWN or
   * CRITICAL with a single problem, and the method returns early without tooltip or dialog data.
   * Otherwise each CPU gets its own status, the node takes the worst of them, the problems are
   * merged, and tooltip, dialog, event and data-viewer data are filled in.
   */
  private CmxStatus createStatusObject(CpuData data,
                                       NodeThresholds thresholds,
                                       CmxStatus oldStatus, CmxRequest req)
  {

    Vector newProblemList = new Vector();
    Vector updateProbList = new Vector();
    Vector updateNewProbList = new Vector();
    Vector tempProbList = new Vector();

    // Vector of tempProbList contains "clones" of old problems.

    if (oldStatus != null)
      {
        Vector list = oldStatus.getProbObjectVector();
        if ((list != null)                      &&
            (list.size() != 0 ))
          {
            for (int count = 0; count <= list.size()-1 ;count++ )
              {
                CpuProblem tempProb = (CpuProblem)list.elementAt(count);
                tempProbList.addElement( ((CpuProblem) tempProb.clone() ) );
              }
          }
      }
    // The new status takes the time of the data and keeps the old last-changed time; the
    // statusChanged flag set below decides whether this poll counts as a change.
    CmxStatus newStatus = new CmxStatus(data.getDate());

    if (oldStatus != null)
      newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());

    // Any nonzero error from extractCpuDataObject lands here. That is 1 for a timeout or parse
    // failure, 2 for a wrong major revision, and 3 for a wrong minor revision or missing CPU data.
    if( data.getError() != 0 )
      {
        CpuProblem cpuProblem;
        // On the first determination with bad data, the request's initial status decides the
        // result: CRITICAL if it asked for CRITICAL, UNKNOWN otherwise. Either way the status
        // counts as changed.
        if(oldStatus == null)  // Initial  status determination
          {
            if(req.getInitStatus() == DeviceStatusType.CRITICAL.getStatusNumValue())
              {
                newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
                cpuProblem = new CpuProblem(data,
                                     DeviceStatusType.
                                           CRITICAL.getStatusNumValue(), req);
                newProblemList.addElement(((CpuProblem)(cpuProblem.clone())));
                CmxProblemUtil.mapNewProbToProblemlist
                                                          (tempProbList,
                                                           newProblemList,
                                                           updateProbList,
                                                           updateNewProbList);
                newStatus.setProbObjectVector(updateProbList);
                CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem,
                                             req.getLocale() );
                newStatus.setStatusChanged(true);
              }
            else  /* Initial status is not critical */
              {
                newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
                cpuProblem = new CpuProblem(data,
                                     DeviceStatusType.
                                          UNKNOWN.getStatusNumValue(), req);
                newProblemList.addElement(((CpuProblem)(cpuProblem.clone())));
                CmxProblemUtil.mapNewProbToProblemlist
                                                          (tempProbList,
                                                           newProblemList,
                                                           updateProbList,
                                                           updateNewProbList);
                newStatus.setProbObjectVector(updateProbList);
                CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem,
                                            req.getLocale());
                newStatus.setStatusChanged(true);
              }
            return newStatus;
          }
        // old status is not null
        if (oldStatus.getStatus() == DeviceStatusType.UNKNOWN.getStatusNumValue())  /* previous status already unknown */
          {
            // A node that was already UNKNOWN stays UNKNOWN with a fresh problem. statusChanged is
            // false, so a repeated failure does not count as a new change.
            newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
            cpuProblem = new CpuProblem(data,
                                 DeviceStatusType.
                                        UNKNOWN.getStatusNumValue(), req);
            newProblemList.addElement((CpuProblem) cpuProblem.clone());
            CmxProblemUtil.mapNewProbToProblemlist
              (tempProbList,
               newProblemList,
               updateProbList,
               updateNewProbList);
            newStatus.setProbObjectVector(updateProbList);
            CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem,
                                        req.getLocale());
            newStatus.setStatusChanged(false);
            return newStatus;
          }
        // Any other earlier status becomes CRITICAL, and it is flagged as changed only when the
        // earlier status was not already CRITICAL.
        newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
        cpuProblem = new CpuProblem(data,
                             DeviceStatusType.
                             CRITICAL.getStatusNumValue(), req);
        newProblemList.addElement((CpuProblem)cpuProblem.clone());
            CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
                                                   newProblemList,
                                                   updateProbList,
                                                   updateNewProbList);
        newStatus.setProbObjectVector(updateProbList);
        CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem,
                                     req.getLocale() );
        if(oldStatus.getStatus() !=
           DeviceStatusType.CRITICAL.getStatusNumValue())
          newStatus.setStatusChanged (true);
        return newStatus;
      }

    // No SNMP Error
    int status = DeviceStatusType.NORMAL.getStatusNumValue();
    int oldCpuStatus ;
    // status starts at NORMAL and only rises: MAJOR always wins, and MINOR applies only if no CPU
    // has already set MAJOR. A CPU with unknown utilisation (-1) does not raise it, so the node
    // status is the worst MINOR/MAJOR state among its CPUs.
    boolean statusChanged = false;
    int        percentUsed ;
    String     cpuIndex ;

    // On the first determination each CPU is judged against its plain thresholds, with no reset
    // levels, and the status always counts as changed. Example with critical 90 and warning 80: 95
    // gives MAJOR, 85 gives MINOR, and 50 gives NORMAL with no problem entry.
    if(oldStatus == null)  /* Initial  status determination */
      {
        statusChanged = true;
        Enumeration theEnum = data.getCpuElements();
        while (theEnum.hasMoreElements())
          {
            CpuElem cpu = (CpuElem) theEnum.nextElement();
            CpuProblem cpuProb;
            // The decimal CPU index string is the key for both the per-CPU status and the per-CPU
            // thresholds, matching the resource names CpuCmxProperties.fillThresholds uses.
            cpuIndex = String.valueOf(cpu.getCpuIndex());
            percentUsed = cpu.getCpuUtil();
            // -1 is the value extractCpuDataObject stores when a utilisation string could not be
            // parsed.
            if (percentUsed == -1)
              {
                newStatus.setStatusFor (cpuIndex,
                       DeviceStatusType.UNKNOWN.getStatusNumValue());
                cpuProb = new CpuProblem (data, cpu,
           DeviceStatusType.UNKNOWN.getStatusNumValue() , req) ;
                newProblemList.addElement (cpuProb.clone ());
              }
            // percent used >= critical threshold
           else if(percentUsed >= thresholds.getCritical(cpuIndex))
              {
                newStatus.setStatusFor(cpuIndex,DeviceStatusType.
                                       MAJOR.getStatusNumValue());
                cpuProb = new CpuProblem (data, cpu,
                 DeviceStatusType.MAJOR.getStatusNumValue(), req);
                newProblemList.addElement(cpuProb.clone());
                status = DeviceStatusType.MAJOR.getStatusNumValue();
              }
            else
             if (percentUsed >= thresholds.getWarning(cpuIndex) )
              {
                newStatus.setStatusFor(cpuIndex,
                                       DeviceStatusType.MINOR.getStatusNumValue());
                cpuProb = new CpuProblem (data, cpu,
                          DeviceStatusType.MINOR.getStatusNumValue(), req);
                newProblemList.addElement(cpuProb.clone());
                if(status != DeviceStatusType.MAJOR.getStatusNumValue())
                  {
                     status = DeviceStatusType.MINOR.getStatusNumValue();
                  }
              }
            else  //normal and percentUsed < Warning
               {
                newStatus.setStatusFor(cpuIndex,
                       DeviceStatusType.NORMAL.getStatusNumValue());
               }
          }//end of while
      }
    else   /* It is not initial status determination */
      {
        // Later determinations use hysteresis: a CPU enters MINOR at the warning level and MAJOR
        // at the critical level, but leaves them only at or below the warning-reset or
        // critical-reset level. The branch is chosen by the CPU's previous status. A CPU whose
        // previous status is none of NORMAL, UNKNOWN, CRITICAL, MINOR or MAJOR gets no new per-CPU
        // status.
        Enumeration theEnum = data.getCpuElements();
        while (theEnum.hasMoreElements())
          {
            CpuElem cpu = (CpuElem) theEnum.nextElement();
            CpuProblem cpuProb;
            cpuIndex = Integer.toString(cpu.getCpuIndex());
            oldCpuStatus = oldStatus.getStatusFor (cpuIndex);
            percentUsed = cpu.getCpuUtil();
            // Unknown utilisation counts as a change only if the CPU was not already UNKNOWN.
            if (percentUsed == -1)
              {
                newStatus.setStatusFor(cpuIndex, DeviceStatusType.UNKNOWN.getStatusNumValue());
                cpuProb = new CpuProblem (data, cpu,
           DeviceStatusType.UNKNOWN.getStatusNumValue() , req) ;
                newProblemList.addElement (cpuProb.clone ());
                if (oldCpuStatus != DeviceStatusType.UNKNOWN.getStatusNumValue())
                  {
                    statusChanged = true;
                  }
              }
            else // valid percentUsed
              {
           // From NORMAL, UNKNOWN or CRITICAL, the plain thresholds apply as on the first
           // determination. Reaching MINOR or MAJOR always counts as a change, and falling to
           // NORMAL counts only from UNKNOWN or CRITICAL.
           if( (oldCpuStatus == DeviceStatusType.NORMAL.getStatusNumValue()) ||
               (oldCpuStatus == DeviceStatusType.UNKNOWN.getStatusNumValue())||
               (oldCpuStatus == DeviceStatusType.CRITICAL.getStatusNumValue())
             )
               {
                if(percentUsed >= thresholds.getCritical(cpuIndex))
                  {
                    newStatus.setStatusFor(cpuIndex,
                      DeviceStatusType.MAJOR.getStatusNumValue());
                    cpuProb = new CpuProblem (data, cpu,
                    DeviceStatusType.MAJOR.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());
                    statusChanged = true;
                    status = DeviceStatusType.MAJOR.getStatusNumValue();
                  }
                else
                 if (percentUsed >= thresholds.getWarning(cpuIndex) )
                  {
                    newStatus.setStatusFor(cpuIndex,
                       DeviceStatusType.MINOR.getStatusNumValue());
                    cpuProb = new CpuProblem (data, cpu,
                              DeviceStatusType.MINOR.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());
                    statusChanged = true;
                    if(status != DeviceStatusType.MAJOR.getStatusNumValue())
                      {
                        status = DeviceStatusType.MINOR.getStatusNumValue();
                      }
                  }
                else  //normal and percentUsed < Warning
                   {
                    newStatus.setStatusFor(cpuIndex,
                         DeviceStatusType.NORMAL.getStatusNumValue());
                    if( (oldCpuStatus == DeviceStatusType.UNKNOWN.getStatusNumValue()) ||
                        (oldCpuStatus == DeviceStatusType.CRITICAL.getStatusNumValue())
                       )
                      {
                        statusChanged = true;
                      }
                   }
               }//end of old = NORMAL, UNKNOWN or CRITICAL
             // From MINOR, the CPU goes to MAJOR at the critical level. Staying above warning
             // reset keeps MINOR with no change flag, even below the warning level. Example with
             // warning 80 and warning reset 70: 75 stays MINOR unchanged, while 70 drops to NORMAL
             // and counts as a change.
             if (oldCpuStatus == DeviceStatusType.MINOR.getStatusNumValue() )
               {
                if(percentUsed >= thresholds.getCritical(cpuIndex))
                  {
                    newStatus.setStatusFor(cpuIndex,
                      DeviceStatusType.MAJOR.getStatusNumValue());
                    cpuProb = new CpuProblem (data, cpu,
                    DeviceStatusType.MAJOR.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());
                    statusChanged = true;
                    status = DeviceStatusType.MAJOR.getStatusNumValue();
                  }
                else
                  /* percentUsed >WARN RESET */
                  if (percentUsed > thresholds.getWarningReset(cpuIndex) )
                     {
                      newStatus.setStatusFor(cpuIndex,
                         DeviceStatusType.MINOR.getStatusNumValue());
                      cpuProb = new CpuProblem (data, cpu,
                                DeviceStatusType.MINOR.getStatusNumValue(), req);
                      newProblemList.addElement(cpuProb.clone());
                      if(status != DeviceStatusType.MAJOR.getStatusNumValue())
                        {
                          status = DeviceStatusType.MINOR.getStatusNumValue();
                        }
                     }
                  else   /* percentUsed < WARN RESET */
                     {
                      newStatus.setStatusFor(cpuIndex,
                          DeviceStatusType.NORMAL.getStatusNumValue());
                      statusChanged = true;
                     }
               }//end of old = MINOR
             // From MAJOR, staying above critical reset keeps MAJOR with no change flag. Between
             // warning reset and critical reset the CPU steps down to MINOR, and at or below
             // warning reset it goes straight to NORMAL. Example with critical reset 85 and
             // warning reset 70: 88 stays MAJOR, 80 becomes MINOR, and 60 becomes NORMAL.
             if (oldCpuStatus == DeviceStatusType.MAJOR.getStatusNumValue() )
               {
                  if(percentUsed > thresholds.getCriticalReset(cpuIndex))
                    {
                      newStatus.setStatusFor(cpuIndex,
                              DeviceStatusType.MAJOR.getStatusNumValue());
                      cpuProb = new CpuProblem (data, cpu,
                                DeviceStatusType.MAJOR.getStatusNumValue(), req);
                      newProblemList.addElement(cpuProb.clone());
                      status = DeviceStatusType.MAJOR.getStatusNumValue();
                    }
                  else
                   /* percentUsed >WARN RESET  */
                   if(percentUsed > thresholds.getWarningReset(cpuIndex))
                      {
                       newStatus.setStatusFor(cpuIndex,
                                  DeviceStatusType.MINOR.getStatusNumValue());
                       cpuProb = new CpuProblem (data, cpu,
                                 DeviceStatusType.MINOR.getStatusNumValue(), req);
                       newProblemList.addElement(cpuProb.clone());
                       statusChanged = true;
                       if(status != DeviceStatusType.MAJOR.getStatusNumValue())
                         {
                           status = DeviceStatusType.MINOR.getStatusNumValue();
                         }
                      }
                     else  /* percentUsed < WARN RESET */
                       {
                        newStatus.setStatusFor(cpuIndex,
                                   DeviceStatusType.NORMAL.getStatusNumValue());
                        statusChanged = true;
                       }
               }//end of old = MAJOR
           }//end of else
       }
   }
    // newProblemList holds one problem for each CPU that ended MINOR, MAJOR or UNKNOWN; NORMAL
    // CPUs add none.
    newStatus.setStatusChanged(statusChanged);
    newStatus.setStatus(status);
    // The merge fills updateProbList and updateNewProbList from the old clones and the new
    // problems. The tooltip, dialog, event and data-viewer data below all come from those two
    // lists.
    CmxProblemUtil.mapNewProbToProblemlist (tempProbList,
                                                     newProblemList,
                                                     updateProbList,
                                                     updateNewProbList);
    newStatus.setProbObjectVector (updateProbList);

    CmxToolTipProblem cttp = CmxProblemUtil.toolTipTextData (updateProbList,
                                                             updateNewProbList);
    // When toolTipTextData picks a problem, that CpuProblem supplies the tooltip text for the
    // problem count, its format, resource bundle and parameters. Otherwise the tooltip is cleared.
    if (cttp != null)
      {
        CpuProblem cp = (CpuProblem) cttp.getCmxProblem();
        newStatus.setToolTipText(cp.toolTipText(cttp.getNumberOfProblems()));
        newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
        newStatus.setResourceBundleName(cp.getResourceBundleName());
        newStatus.setListOfParametersForToolTip
                                            (cp.getListOfParamtersForToolTip());
      }
    else
      {
        newStatus.setToolTipText (null);
      }
    // Dialog data covers all current problems, while the new-problem dialog data and the event
    // descriptions come only from updateNewProbList.
    newStatus.setProblemVector (CmxProblemUtil.
                                dlgBoxProblemData(updateProbList));
    newStatus.setNewProblemVector(CmxProblemUtil.
                                dlgBoxProblemData(updateNewProbList));
    newStatus.setListOfEventDesc(CmxProblemUtil.
                                 EventProblemData(updateNewProbList));
    newStatus.addDataViewerDesc (CmxProblemUtil.dataViewerProblemData(updateProbList));
    return newStatus;
  }

  public void destroy()
  {
  }

  /**
   * Returns the CpuData from extractCpuDataObject as a plain Object; errors are carried in its
   * error code rather than by returning null.
   */
  public Object extractValueObject( DcReply reply )
  {
      Object retObj = extractCpuDataObject( reply );
      return( retObj );
  }

  /**
   * Parses the reply in a fixed order and stops at the first failure. The CpuData's error code
   * tells what failed: 1 for a timed-out response or an exception, 2 when the major revision is
   * not 1, and 3 when the minor revision is below 4 or the CPU index column is missing, empty or
   * holds a null. Numeric values arrive as hexadecimal strings.
   */
  public CpuData extractCpuDataObject(DcReply reply)
  {
    String tempString;
    DcResponse    resp ;
    Enumeration   e;
    CpuData       data; 
    DcValue       value;
    boolean       cpuInfoFound; 
    int           tempint;
    
    try {
      data = new CpuData();
     }
    catch(NullPointerException ne){
      DebugOutput.log(DebugOutput.getDebugSubsystem("CmCPUCMX"),
                      0,  "CPUCmx.extractCpuDataObject: Exception"+ne);
      ne.printStackTrace();
      throw ne;
    }
    try
      {
        // Each lookup uses a bracketed id from ASN_NUMBER; an error of 1 on a response means it
        // timed out.
        resp = reply.getResponseWithId("revMajor");
        if (resp.getError() == 1)
          {
            /* Timed out, get out */
            data.setError(1);
            return data;
          }
        // Parsed as hex, so "1" and "01" both give 1, and only major revision 1 is accepted.
        tempint = Integer.valueOf(resp.getFirstValue(), 16);
        data.setRevMajor(tempint);
        if (tempint != 1)
          {
            data.setError(2);
            DebugOutput.log(
                      DebugOutput.getDebugSubsystem("CmCpuCMX"),
                      0,  "CpuCmx.extractCpuDataObject: Wrong Major Version number");
            return data;
          }
        resp = reply.getResponseWithId("revMinor");
        if (resp.getError() == 1)
          {
            /* Timed out, get out */
            data.setError(1);
            return data;
          }
        // Also parsed as hex: "0A" is 10 and passes, while "03" is 3 and fails with error 3.
        tempint = Integer.valueOf(resp.getFirstValue(), 16);
        data.setRevMinor(tempint);
        if (tempint <  4)
          {
            data.setError(3);
            DebugOutput.log(
                            DebugOutput.getDebugSubsystem("CmCpuCMX"),
         0,   "CpuCmx.extractCpuDataObject: Wrong Minor Version number");
            return data;
          }
        // Creates one CpuElem per returned index, keyed by that index. Utilisation is filled in
        // only by the next step, and an empty column leaves cpuInfoFound false and sets error 3.
        resp = reply.getResponseWithId("CpuIndex");
        e = resp.getValues();
        cpuInfoFound = false;
        if (e == null)
          {
            data.setError(3);
            return data;
          }
        while (e.hasMoreElements())
          {
            cpuInfoFound = true;
            tempString = (((DcValue) e.nextElement()).getValue());
            if (tempString == null)
              {
                data.setError(3);
                return data;
              }
            tempint = Integer.valueOf(tempString, 16).intValue();

            CpuElem cpu = new CpuElem(tempint);
            data.addCpu(tempint, cpu);
          }
        // no CPU index was returned
        if (cpuInfoFound != true)
          {
            data.setError(3);
            return data;
          }
        // Utilisation rows are matched to CPUs by the last OID component; for example, an OID
        // ending in ".2" looks up the CpuElem under key 2.
        resp = reply.getResponseWithId("CpuUtilFiveMin");
        e = resp.getValues ();
        if (e == null)
          {
            data.setError(3);
            return data;
          }
        while (e.hasMoreElements())
          {
            value = (DcValue)e.nextElement();
            tempString = value.getAsnNumber();
            // the CPU index is the last component of the OID
            tempint = tempString.lastIndexOf('.')+1;
            tempString = tempString.substring(tempint);
            CpuElem cpu = data.getCpuAt( new Integer(tempString) );

            // An unparseable utilisation becomes -1, which createStatusObject reports as UNKNOWN
            // for that CPU, instead of failing the whole reply.
            try
              {
                tempint = Integer.parseInt(value.getValue(), 16);
              }
            catch (NumberFormatException ex)
              {
                tempint = -1;
              }
            cpu.setCpuUtil(tempint);
          }
        // Logged only after every step has succeeded.
        DebugOutput.log
                      (DebugOutput.getDebugSubsystem("CmCpuCMX"),
                       50,  new String("CpuCmx.extractCpuDataObject: Data is \n"+data.toString()));
      } // End of try
    catch (InvalidParameterException ex)
      {
        // An exception in any step ends parsing with error 1. The CpuData keeps whatever CPUs and
        // values were filled before the failure, so callers must check getError before using it.
        ex.printStackTrace();
        data.setError(1);
      }
    catch (NullPointerException ex)
      {
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),
0,         new String("CpuCmx.extractCpuDataObject: NullPointerException in CPU data"));
        ex.printStackTrace();
        data.setError(1);
      }
    catch(NumberFormatException ex)
      {
        DebugOutput.log(
           DebugOutput.getDebugSubsystem("CmCpuCMX"),
           0,
           "CpuCmx.extractDiskDataObjects - translation from String to Int failed on Cpu Snmp parsing");
        data.setError(1);
      }
    return data;
  }
 
}
