/*
 * Schedules ICMP pings for discovered devices by handing each device to a reusable Pinger run on a
 * thread pool shared by all instances. start() counts the instance and, for the first one only,
 * fills the static Pinger queue and builds the pool; stop() tears the pool down when the last
 * instance stops. Each construction run re-reads timeout and retries and zeroes the counters,
 * determineOutputState dispatches one device per call, and threadCompletedRun tallies the result
 * and recycles the Pinger into the queue.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

/*
 * Multiprocess enabled PING component: hands each device to a pooled Pinger thread.
 */
public class MultiProcessPinger extends ManagementAutomatableAdapter implements ConstructionStateListener, ThreadCacheCallback
{

  /* the poolthread object */
  private static transient ThreadCache pingPool;

  /* number of started instances sharing the pool */
  private static int activeInstances = 0;

  /**
   * Shared pool of idle Pinger objects; access goes through the synchronized static pop and push
   * methods, which lock on the class.
   */
  public static transient Queue PingJobQueue = new Queue();

  /**
   * Fallbacks used only when the matching global setting cannot be parsed as an integer.
   */
  final static int DEFAULT_RETRY = 1;
  final static int DEFAULT_TIMEOUT = 3;

  // this is the IP address to ping -- targeted to be populated with real value, and ready
  // to directly ping, no further processing needed.
  private String ipAddressToPing;

  // tunables
  private int retryCount;
  private int timeout;
  private int numberOfThreads;

  public static DebugSubsystem discoveryDebug = new DebugSubsystem(getPingerClass());

  /**
   * Per-instance tallies reported by GetDebugInfo; reset at the start of each construction run.
   */
  private int successCnt = 0;
  private int failCnt = 0;

  /**
   * Runs before each construction, so settings changed between runs take effect even on instances
   * whose start() returned early because the pool already existed.
   */
  public void constructionStarting(ConstructionStateEvent cse)
  {
    String wrkStr = GlobalSettings.getProperty("IcmpTimeout", "3");
    try
    {
      timeout = Integer.parseInt(wrkStr, 10);
    } catch (NumberFormatException e)
    {
      timeout = DEFAULT_TIMEOUT;
    }

    wrkStr = GlobalSettings.getProperty("IcmpRetries", "1");
    try
    {
      retryCount = Integer.parseInt(wrkStr, 10);
    } catch (NumberFormatException e)
    {
      retryCount = DEFAULT_RETRY;
    }

    successCnt = 0;
    failCnt = 0;
  }

  public void constructionCompleted(ConstructionStateEvent cse)
  {
  }

  /**
   *
   * Debug logging output.
   */
  public String GetDebugInfo()
  {
    return "Successes = " + successCnt + " Fails = " + failCnt;
  }

  public String getDevice()
  {
    return ipAddressToPing;
  }

  public void setDevice(String name)
  {
    ipAddressToPing = name;
  }

  private MxRunnableTask myRunnableTask = null;

  public void setRunnableTask(MxRunnableTask runnableTask)
  {
    myRunnableTask = runnableTask;
  }

  private DiscoveryStatusDisplay discoveryStatus;

  public DiscoveryStatusDisplay getDiscoveryStatus()
  {
    return discoveryStatus;
  }

  public void setDiscoveryStatus(DiscoveryStatusDisplay curStatusObj)
  {
    discoveryStatus = curStatusObj;
  }

  public int getRetryCount()
  {
    return retryCount;
  }

  public void setRetryCount(int nRetries)
  {
    retryCount = nRetries;
  }

  public int getTimeout()
  {
    return timeout;
  }

  public void setTimeout(int nTimeOut)
  {
    timeout = nTimeOut;
  }

  public int getNumberOfThreads()
  {
    return numberOfThreads;
  }

  public void setNumberOfThreads(int number)
  {
    numberOfThreads = number;
  }

  public void setConstruction(Construction construction)
  {
    super.setConstruction(construction);
  }

  /**
   * Returns false, after reporting one finished and unsuccessful item, when discovery was
   * cancelled. Otherwise it configures a pooled Pinger for the current device and passes it to the
   * pool with this object as callback, returning true without waiting for the ping to finish.
   */
  public boolean determineOutputState(boolean comingFromPath)
  {

    if (discoveryStatus.getWasDiscoveryCancelled())
    {
      discoveryStatus.doneOne(false);
      return false;
    }

    // Setters run before getThread because the Pinger is reused and was cleared when last
    // returned.
    Pinger p = popPingerObj();

    p.setDeviceIp(getDevice());
    p.setTransaction(myRunnableTask.getTransaction());
    p.setDiscoveryStatus(discoveryStatus);
    p.setTimeout(getTimeout());
    p.setRetries(getRetryCount());
    pingPool.getThread(p, true, this, 6000);
    return true;
  }

  /**
   * Callback registered in determineOutputState; the argument is the Pinger that was passed to
   * getThread, so the cast holds.
   */
  public void threadCompletedRun(Runnable myMpPinger)
  {
    Pinger thePinger;
    thePinger = (Pinger) myMpPinger;
    if (thePinger.getPingStatus())
    {
      successCnt++;
    }
    else
    {
      failCnt++;
    }
    // Cleared before being pushed back so no earlier device or transaction carries over to the
    // next reuse.
    thePinger.clear();
    pushPingerObj(thePinger);
  }


  public static synchronized Pinger popPingerObj()
  {
    return (Pinger) PingJobQueue.pop();
  }

  public static synchronized void pushPingerObj(Pinger p)
  {
    PingJobQueue.add(p);
  }


  public MultiProcessPinger()
  {
  }

  public void destroy()
  {
  }

  public String ComponentName()
  {
    return "MultiProcessPinger";
  }

  /**
   * Listener registration comes first so every instance sees construction events; only the first
   * started instance reads the thread count and builds the pool.
   */
  public void start()
  {
    super.start();
    /* We need to catch to see when construction starts and ends */
    try
    {
      getConstruction().addConstructionStart(this);
      getConstruction().addConstructionEnd(this);
    } catch (Throwable e)
    {
      System.out.println("in MultiProcessPinger - attempted to add the same listener multiple times.");
    }

    synchronized (MultiProcessPinger.class)
    {
      activeInstances++;
    }
    // Later instances reuse the existing pool and Pinger queue unchanged.
    if (pingPool != null)
    { // the shared pool is already set up
      return;
    }
    String wrkStr;
    wrkStr = GlobalSettings.getProperty("ip_discovery_threads", "16");
    try
    {
      int tmpThreads = Integer.parseInt(wrkStr, 10);
      // A non-positive or unparsable count leaves numberOfThreads unchanged, which is 0 on a new
      // instance unless setNumberOfThreads ran.
      if (tmpThreads > 0)
      { // only use a positive thread count
        setNumberOfThreads(tmpThreads);
      }
    } catch (NumberFormatException e)
    {
    }

    wrkStr = GlobalSettings.getProperty("IcmpTimeout", "3");
    try
    {
      timeout = Integer.parseInt(wrkStr, 10);
    } catch (NumberFormatException e)
    {
      timeout = DEFAULT_TIMEOUT;
    }

    wrkStr = GlobalSettings.getProperty("IcmpRetries", "1");
    try
    {
      retryCount = Integer.parseInt(wrkStr, 10);
    } catch (NumberFormatException e)
    {
      retryCount = DEFAULT_RETRY;
    }

    // Creates one Pinger more than the pool size, e.g. 17 Pingers for the default of 16 threads.
    for (int x = 0; x < getNumberOfThreads() + 1; x++)
    {
      PingJobQueue.add(new Pinger());
    }


    pingPool = new ThreadCache("Discovery IP Pinger");
    pingPool.setCachesize(getNumberOfThreads());  // these are kept there for reuse
    pingPool.setMinCacheSize(1); // keep at least one thread
    pingPool.setGrowAsNeeded(false); // fixed size pool
    pingPool.setIdleTimeout(1000 * 60 * 2);  // idle timeout of two minutes
    pingPool.initialize();
  }

  /**
   * The clamp to zero keeps extra stop() calls from driving the count negative, so a later start()
   * still counts from zero.
   */
  public void stop()
  {
    getConstruction().removeConstructionStart(this);
    getConstruction().removeConstructionEnd(this);
    super.stop();
    boolean lastInstance;
    synchronized (MultiProcessPinger.class)
    {
      lastInstance = --activeInstances <= 0;
      if (lastInstance)
      {
        activeInstances = 0;
      }
    }
    if (lastInstance && pingPool != null)
    {
      // Shuts down the shared pool once the last instance stops, and a later start() builds a new one; the
      // Pinger queue is not emptied, so each restart adds more Pingers.
      pingPool.shutDown();
      pingPool = null;
    }
    return;
  }

  private static Class mpPingerClass;

  /**
   * Lazily caches this class object for the static DebugSubsystem initializer.
   */
  private static Class getPingerClass()
  {
    return mpPingerClass == null ? (mpPingerClass = classForName("com.hp.mx.core.tools.discovery.components.MultiProcessPinger")) : mpPingerClass;
  }

  /**
   * Turns the checked ClassNotFoundException into an Error so it can be thrown from a static
   * initializer.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


}
