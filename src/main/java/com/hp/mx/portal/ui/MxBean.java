package com.hp.mx.portal.ui;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/*   MxBean is the base of all Mx Beans.

        The methods in here can be considered a good place to put 'generic'
        functionality, the type of functionality that
   many beans will share.
*/
public class MxBean
{
        /**
         * Debug logging for every MxBean subclass; only initialize uses it here.
         */
        private static final DebugSubsystem myDebug = new DebugSubsystem( MxBean.class, "Debug setting for the MxBean" );

        // MxBean error messages are collected in an array list
        protected ArrayList errorMessageList = new ArrayList();
        public ArrayList getErrorMessageList()
        {
                return errorMessageList;
        }

        public void setErrorMessageList( ArrayList errorMessageList )
        {
                this.errorMessageList = errorMessageList;
        }


    /**
        *   The methods in MxBean may need access to the enclosing
        *   MxLoginBean and MxResourceBean classes, and those defaults need to be
        *   null.  The myLoginBean member variable is initialized by
        *   each class that uses MxBean
        */
        protected MxLoginBean myLoginBean = null;

        /**
        *   The myResourceBean member variable defaults to null, as
        *   some functions in the MxBean class may not even need access to a
        *   particular MxResourceBean.
        */
        protected MxResourceBean myResourceBean = null;

        /**
        *   The myPrivateResourceBean is used to get access to strings which will
        *   be used as error labels by the MxBean mixin.  For example, when an
        *   error occurs during the initialization of a bean, the logic in the
        *   initialize methods of MxBean will search for any error labels in the
        *   MxBean resource file.
        */
        private MxResourceBean myPrivateResourceBean = null;

        // Default constructor
        public MxBean()
        {
        }


        /**
        * Initialize the bean with a resource file name.
        * Missing resource files are recorded as error messages
        * instead of being thrown.
        */
        public void initialize( MxLoginBean loginBean, String resourceFileName )
        {
                String METHOD_NAME = "[MxBean] initialize()";
                myDebug.enter( METHOD_NAME );

                myLoginBean = loginBean;
                try
                {
                        myPrivateResourceBean = new MxResourceBean();
                        // A missing MxBean bundle is recorded as an error, not thrown, so the
                        // caller's bundle is still tried.
                        myPrivateResourceBean.init( loginBean.getLocale(), "MxBean" );
                } catch ( MissingResourceException ex )
                {
                        addErrorMessage( "MxBean cannot find resource file." );
                        System.out.println( "[MxBean] initialize() cannot find the MxBean resource file" + ex );
                }

                try
                {
                        myResourceBean = new MxResourceBean();
                        myResourceBean.init( loginBean.getLocale(), resourceFileName );
                } catch ( MissingResourceException ex )
                {
                        // The private bean can be set even though its init failed, so getString
                        // can throw MissingResourceException here.
                        if ( myPrivateResourceBean != null )
                        {
                                addErrorMessage( myPrivateResourceBean.getString( "bean.error.cannotFindResourceFile" ) );
                        }
                        System.out.println( "[MxBean] initialize() cannot find the resource file " + resourceFileName + "\n" + ex );
                }
                myDebug.exit( METHOD_NAME );
        }


        /**
        * Initialize the bean with a resourceBean.
        */
        public void initialize( MxLoginBean loginBean, MxResourceBean resourceBean )
        {
                String METHOD_NAME = "[MxBean] initialize()";
                myDebug.enter( METHOD_NAME );

                myLoginBean = loginBean;
                myResourceBean = resourceBean;
                myDebug.exit( METHOD_NAME );
        }

        /**
        * Add an error message to the error array list.
        */
        public void addErrorMessage( String errorMessage )
        {
                errorMessageList.add( errorMessage );
        }

        /**
        * Clear the error messages.
        */
        public void clearAllErrorMessages()
        {
                errorMessageList.clear();
        }

        /**
        * Display all of the stored error messages on the console (System.out).
        */
        public void displayErrorMessages()
        {
                Iterator i = errorMessageList.iterator();
                while ( i.hasNext() )
                {
                        System.out.println( (String) i.next() );
                }
        }

        /**
        * Checks for error messages.
        */
        public boolean hasErrorMessages()
        {
                return ( errorMessageList.size() > 0 );
        }

        /**
        * Display all the error messages to the given writer.  This
        * would typically go on the web page.
        */
        public void displayErrorMessagesInHtml( JspWriter out, String styleName )
        {
                // styleName is not used; output is the same as the one-argument form.
                displayErrorMessagesInHtml( out );
        }

        public void displayErrorMessagesInHtml( JspWriter out )
        {
                try
                {
                        // Writes nothing when the list is empty, so pages without errors get no
                        // empty box.
                        if ( hasErrorMessages() )
                        {
                                out.println( "<div class=\"errorTextBold\"><ul>" );

                                Iterator i = errorMessageList.iterator();
                                while ( i.hasNext() )
                                {
                                        out.print( "<li>" );
                                        // Messages are written as they are, with no escaping.
                                        out.print( (String) i.next() );
                                        out.println( "</li>" );
                                }
                                out.println( "</ul></div>" );
                                out.println( "<BR>" );
                        }
                } catch ( IOException ex )
                {
                        System.out.println( "[MxBean] Error writing error messages to output\n" + ex );
                }
        }

        /**
        * Retrieve the string resource from the predefined resource bundle.
        * This allows all MX beans to retrieve strings using the same notation.
        */
        public String getResourceString( String resourceLabel )
        {
                // A missing key returns a marker text instead of throwing, so pages still render;
                // a null myResourceBean still throws.
                String resourceString = null;
                try
                {
                        resourceString = myResourceBean.getString( resourceLabel );
                } catch ( MissingResourceException e )
                {
                        resourceString = "String resource not found: " + resourceLabel;
                }
                return resourceString;
        }

        /**
        *       getParam
        *       Get a request parameter value in a NULL proof way
        *
        *       param request
        *       param param      request parameter name
        *       return           value or empty string if not found
        */
        public String getParam( HttpServletRequest request, String param )
        {
                // Absent parameters give "" rather than null; an empty value also gives "".
                if ( request.getParameter( param ) == null ){
                    return "";
                }
                return request.getParameter( param );
        }

        /**
        *       getParamValues
        *       Get a request parameter values array and gather the elements
        *       into a single string separated by commas. Simulate the failure
        *       behavior of getParam().
        *
        *       param request
        *       param param      request parameter name
        *       return           values joined by ", " or empty string if not found
        */
        public String getParamValues( HttpServletRequest request, String param )
        {
                return getParamValues( request, param, ", " );
        }

        /**
         * Values are joined with the delimiter between them and none at the end: ["a","b"] with ",
         * " gives "a, b". A missing parameter gives "".
         */
        public String getParamValues( HttpServletRequest request, String param, String delimiter )
        {
                String[] values = request.getParameterValues( param );
                if ( values == null )
                {
                        return "";
                }

                int listLength = values.length;
                StringBuffer result = new StringBuffer();
                for ( int x = 0; x < listLength; x++ )
                {
                        result.append( values[x] );
                        if ( x < listLength - 1 )
                                result.append( delimiter );
                }

                return result.toString();
        }

        /**
        *       Determines if a request parameter has a given value
        */
        public boolean requestContains( HttpServletRequest request, String param, String test )
        {
                String[] rp = request.getParameterValues( param );
                if ( rp == null )
                {
                        return false;
                }

                for ( int i = 0;i < rp.length;i++ )
                {
                        // Called as test.equals, so a null test throws, but null array entries do
                        // not.
                        if ( test.equals( rp[i] ) )
                        {
                                return true;
                        }
                }
                return false;
        }

        /**
        *       Returns a string suitable for use inline in check box HTML tags.
        */
        public String isChecked( HttpServletRequest request, String param, String test )
        {
                if ( requestContains( request, param, test ) )
                {
                        return "checked";
                }
                return "";
        }

        /**
        *       Returns a string suitable for use inline in select HTML tags.
        */
        public String isSelected( HttpServletRequest request, String param, String test )
        {
                if ( requestContains( request, param, test ) )
                {
                        return "selected";
                }
                return "";
        }

        public void displayJspParamsHtml( HttpServletRequest request, JspWriter out ) throws IOException
        {
                out.println( "<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" class=\"debugTable\">" );
                out.println( "<tr>" );
                out.println( "    <td colspan=\"2\" class=\"debugTableHeader\"><div align=\"center\">JSP PARAMETERS</div></td>" );
                out.println( "</tr>" );

                Enumeration pNames = request.getParameterNames();

                while ( pNames.hasMoreElements() )
                {
                        String param = (String) pNames.nextElement();
                        out.println( "<tr class=\"debugTableRow\">" );
                        out.println( "    <td class=\"debugTablePropertyCell\">" + htmlSafe( param ) + "</td>" );
                        // Values are escaped, and a blank value becomes &nbsp; so the table cell
                        // still shows.
                        out.println( "    <td class=\"debugTableValueCell\">" + fixBlankHtmlString( htmlSafe( getParamValues( request, param ) ) ) + "</td>" );
                        out.println( "</tr>" );
                }
                out.println( "</table>" );
        }

        public void displayJspParamsToConsole( HttpServletRequest request )
        {
                System.out.println( "JSP PARAMETERS" );
                Enumeration pNames = request.getParameterNames();

                while ( pNames.hasMoreElements() )
                {
                        String param = (String) pNames.nextElement();
                        System.out.println( "    " + param + "=" + getParamValues( request, param ) );
                }
        }

        public String htmlSafe(String s)
        {
                return MxStringFormatter.htmlSafe( s );
        }

        public void debugTableStart( JspWriter out, String tableTitle ) throws IOException
        {
                out.println( "<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\" class=\"debugTable\">" );
                out.println( "<tr>" );
                // The title is written as is, not escaped.
                out.println( "    <td colspan=\"2\" class=\"debugTableHeader\"><div align=\"center\">" + tableTitle + "</div></td>" );
                out.println( "</tr>" );
        }

        public void displayDebugTableRow( JspWriter out, String memberName, String memberValue ) throws IOException
        {
                out.println( "<tr class=\"debugTableRow\">" );
                out.println( "    <td class=\"debugTablePropertyCell\">" + memberName + "</td>" );
                out.println( "    <td class=\"debugTableValueCell\" style=\"color:red\">" + memberValue + "</td>" );
                out.println( "</tr>" );

        }

        public void debugTableFinish( JspWriter out ) throws IOException
        {
                out.println( "</table>" );
        }

    /**
     * Logs the exception, the first stack frame whose text contains the given class name, and the
     * throw site when that frame is not the top one.
     */
    public static void printExceptionInfo(Throwable e, Class theClass)
    {
        String szClassName = theClass.getName();
        Package pkg = theClass.getPackage();
        // szClassName, the name without its package, is worked out but never used after this.
        if(pkg != null && pkg.getName().length() > 0)
            szClassName = szClassName.substring(pkg.getName().length() + 1);

        DebugSubsystem logger = new DebugSubsystem( theClass );
        logger.severe(e.toString());
        StackTraceElement[] stack = e.getStackTrace();
        if(stack.length == 0)
            return;

        // The trailing dot keeps "Foo" from matching frames of "FooBar".
        final String szClass = theClass.getName() + ".";
        boolean bTopPrinted = false;
        for(int i = 0; i < stack.length; i++)
        {
            String szOne = stack[i].toString();
            if(szOne.indexOf(szClass) >= 0)
            {
                logger.severe("  Caught at: " + szOne);
                if(i == 0)
                    bTopPrinted = true;
                break;
            }
        }

        // When the catching frame is frame 0 it is already the throw site, so it is not logged
        // twice.
        if(!bTopPrinted)
            logger.severe("  Thrown at: " + stack[0].toString());

        logger.exception(e);
    }

    public static void jspInit(HttpServletRequest request, HttpServletResponse response)
    {
        MxHtmlUtil.jspInit(request, response);
    }
    
    protected String fixBlankHtmlString( String stringToFix )
    {
        String newString = stringToFix;
        if (newString == null || newString.equals( "" ) )
        {
            newString = "&nbsp;";
        }
        return newString;
    }
}
