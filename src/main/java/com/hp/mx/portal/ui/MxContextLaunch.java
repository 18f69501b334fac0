/*
 * Turns a context-launch request into session selections. parseUrl clears the selection bean,
 * resolves the comma-separated systems parameter into nodes and the tool parameter into an action,
 * and sets context launching when either one resolves. A system is looked up first by node or host
 * name and then by IP address, and is accepted only if it is in the session user's node list.
 * getUrlQuery then builds a dynamic device query, named after the user, from the selected nodes,
 * replacing any earlier one. It returns a page URL that shows that query. setLoginBean must be
 * called first, because every method reads the login bean.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxObjList;

import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class MxContextLaunch
{
    protected static final String PARAM_SYSTEMS = "systems";
    protected static final String PARAM_TOOL = "tool";
    protected static final String TOOL_DEFAULT = "DEFAULT";

    protected MxLoginBean m_loginBean = null;

    public MxContextLaunch()
    {
    }
    
    public void setLoginBean(MxLoginBean loginBean)
    {
        m_loginBean = loginBean;
    }

    /**
     * clearEverything runs before both parsers so no earlier selection survives; each parser still
     * resets its own part, so it also works when called on its own.
     */
    public void parseUrl(HttpServletRequest request, MxActionList actionList)
    {
        m_loginBean.getSelectionBean().clearEverything();
        parseSystems(request);
        parseTool(request, actionList);
    }

    protected void parseSystems(HttpServletRequest request)
    {
        m_loginBean.getSelectionBean().clear();
        String paramSystems = request.getParameter(PARAM_SYSTEMS);
        if(paramSystems == null)
            return;

        // Tokens are trimmed and empty ones are skipped, so "a, ,b" yields "a" and "b"; a name
        // that resolves to no node is dropped without error.
        StringTokenizer tokenizer = new StringTokenizer(paramSystems, ",");
        while(tokenizer.hasMoreTokens())
        {
            String szSystem = tokenizer.nextToken().trim();
            MxNode node = nodeLookup(szSystem);
            if(node != null)
                m_loginBean.getSelectionBean().addNode(node);
        }
        // The flag is set only when at least one system resolved to a node.
        if(m_loginBean.getSelectionBean().getNodes().size() > 0)
            m_loginBean.getSelectionBean().setContextLaunching(true);
    }

    protected void parseTool(HttpServletRequest request, MxActionList actionList)
    {
        m_loginBean.getSelectionBean().setSelectedAction(null);
        String paramTool = request.getParameter(PARAM_TOOL);
        if(paramTool == null)
            return;
        paramTool = paramTool.trim();

        MxAction action = null;
        // The literal DEFAULT picks the manager's default action; any other value is matched by
        // name against the freshly populated action list.
        if(paramTool.equals(TOOL_DEFAULT))
        {
            m_loginBean.getPortalBean().getActionMgr();
            action = MxActionMgr.getDefaultAction();
        }
        else
        {
            actionList.populate(m_loginBean);
            action = actionList.getByName(paramTool);
        }

        if(action != null)
        {
            m_loginBean.getSelectionBean().setSelectedAction(action);
            m_loginBean.getSelectionBean().setContextLaunching(true);
        }
    }

    public MxNode nodeLookup(String szNode)
    {
        MxNode node = nodeLookupName(szNode);
        if(node == null)
            node = nodeLookupAddress(szNode);
        
        return node;
    }
    
    protected MxNode nodeLookupName(String szName)
    {
        MxNode node = null;
        // Any exception thrown during the lookup is treated as no match.
        try
        {
            node = m_loginBean.getNodeClient().getNodeByNodeOrHostName(szName, false);
            List allNodes = m_loginBean.getNodeClient().getNodesForSessionUser();
            // Rejects a node that is absent from the session user's node list, so a name resolves
            // only for nodes that user can see.
            if(allNodes == null || !allNodes.contains(node))
                node = null;
        } catch (Throwable e)
        {
            node = null;
        }
        return node;
    }
    
    protected MxNode nodeLookupAddress(String szAddr)
    {
        MxNode node = null;
        try
        {
            // Builds a temporary node from the address and lets MxIdentifyUtility fill in its host
            // name. It then resolves that name, so the same node-list check applies to addresses
            // as well.
            node = new MxNode();
            node.addIPAddress(szAddr);
    
            MxIdentifyUtility.normalize(node);
    
            node = nodeLookupName(node.getHostName());
        } catch (Throwable e)
        {
            node = null;
        }
        return node;
    }


    public String getUrlQuery()
    {
        String szUrl = null;
        String szQueryName = "context-launch-" + m_loginBean.getUser();
        try
        {
            // The user's previous context-launch query is removed first so addQuery can reuse the
            // same name; any failure during removal is ignored.
            m_loginBean.getQueryClient().removeQuery( szQueryName, m_loginBean.getLocale() );
        }
        catch (Throwable e) {}
        try
        {
            CriteriaDataObjectFactory criteriaFactory = m_loginBean.getQueryClient().getCriteriaFactory();
            CriteriaDataObject criteria = criteriaFactory.getObject( "CriteriaByName" );

            MxObjList list = m_loginBean.getSelectionBean().getNodes();
			
			// Add all the systems to the search criteria.
            for ( int i = 0; i < list.size(); ++i )
            {
                criteria.addCriteriaValue( list.get(i).getName() );
            }

            // A dynamic device query whose name criteria list every selected node; if no nodes are
            // selected, the criteria stay empty.
            Query query = new Query( szQueryName, QueryType.DEVICE.toString() );
            query.setDynamic( true );
            query.addCriteriaObject( criteria, m_loginBean.getLocale() );

            int idQuery = m_loginBean.getQueryClient().addQuery( query, m_loginBean.getLocale() );
            
            // &ViewType=DeviceViews requests the DeviceViews view type from XeHdr.jsp

            szUrl = "/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid="+ idQuery + "&topMenuIndex=1"
                    + "&ViewType=DeviceViews"
                    +"&retainSelection=1"; 
        }
        catch (Throwable e)
        {
            // On any failure the exception is logged and szUrl stays null, so callers must handle
            // a null URL.
            MxBean.printExceptionInfo(e, getClass());
        }

        return szUrl;
    }


}
