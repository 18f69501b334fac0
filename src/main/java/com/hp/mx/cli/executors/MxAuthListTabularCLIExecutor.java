package com.hp.mx.cli.executors;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;

/**
 * Formats and prints MxAuthorization objects as a table of user, toolbox, node and node
 * group columns; an authorization fills either the node or the node group column.
 */
public class MxAuthListTabularCLIExecutor extends MxAuthListCLIExecutor
{

    private static final String TRACER_NAME = "MxAuthListTabularCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer( MxAuthListTabularCLIExecutor.class );

    /** DEFAULT VALUE: Heading for each column */
    private static final String USER_NAME_HEADING = "USER NAME";
    private static final String TOOLBOX_NAME_HEADING = "TOOLBOX NAME";
    private static final String NODE_NAME_HEADING = "NODE NAME";
    private static final String NODE_GROUP_NAME_HEADING = "NODE GROUP NAME";

    /**
     * Formats and outputs the list of authorizations as a table. An empty list produces
     * only the heading row.
     *
     * @param authList list of MxAuthorization objects
     */
    protected void formatAndOutputList( List authList )
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter( METHOD_NAME );

        // The assert runs only with assertions enabled. Otherwise a null list fails on size()
        // below.
        assert authList != null;

        // The headings are looked up for myLocale, and the constants above are the fallback text.
        MxResourceBean myResBean = new MxResourceBean( myLocale, "com.hp.mx.cli.MxCLIMsgBundle" );

        // The first row of each column holds its heading.
        int numAuths = authList.size();
        // There are four columns of numAuths + 1 rows. With 2 authorizations each column has 3
        // rows: the heading, then one row per authorization.
        String[][] columns = new String[4][numAuths + 1];
        columns[0][0] = myResBean.getString( "MXAUTH_USER_NAME_HEADING", USER_NAME_HEADING );
        columns[1][0] = myResBean.getString( "MXAUTH_TOOLBOX_NAME_HEADING", TOOLBOX_NAME_HEADING );
        columns[2][0] = myResBean.getString( "MXAUTH_NODE_NAME_HEADING", NODE_NAME_HEADING );
        columns[3][0] = myResBean.getString( "MXAUTH_NODE_GROUP_NAME_HEADING",
                                             NODE_GROUP_NAME_HEADING );

        Iterator iter = authList.iterator();
        // Rows start at 1 because row 0 holds the headings. The iterator, not the row count, ends
        // the loop.
        for( int row = 1; iter.hasNext(); row++ )
        {
            MxAuthorization auth = ( MxAuthorization )iter.next();
            // String.valueOf turns a null name into the text "null" instead of throwing.
            columns[0][row] = String.valueOf( auth.getUserName() );
            columns[1][row] = String.valueOf( auth.getToolBoxName() );
            if( auth instanceof MxNodeAuthorization )
            {
                columns[2][row] = String.valueOf( ( ( MxNodeAuthorization )auth ).getNodeName() );
                // The empty string keeps every cell non-null for the length() calls below.
                columns[3][row] = "";
            }  // end if
            else
            {
                // Every authorization that is not a node authorization is cast and shown as a node
                // group authorization.
                columns[2][row] = "";
                columns[3][row] = String.valueOf(
                    ( ( MxNodeGroupAuthorization )auth ).getNodeGroupName() );
            }  // end else
        }  // end for

        // Each column but the last is padded to one more than its longest entry.
        int[] widths = new int[3];
        for( int col = 0; col < widths.length; col++ )
        {
            // Row 0 is included so a heading longer than every entry sets the width. For example,
            // "USER NAME" is 9 characters against a longest user of 5, so the width is 9.
            for( int row = 0; row <= numAuths; row++ )
            {
                widths[col] = Math.max( widths[col], columns[col][row].length() );
            }  // end for
        }  // end for

        StringBuffer outBuffer = new StringBuffer();
        for( int row = 0; row <= numAuths; row++ )
        {
            // One buffer is reused; it is emptied at the start of each row.
            outBuffer.setLength( 0 );
            for( int col = 0; col < widths.length; col++ )
            {
                outBuffer.append( columns[col][row] );
                // This adds widths[col] - length + 1 spaces, so at least one space always
                // separates columns. A 5-character entry in a 9-wide column gets 5 spaces.
                for( int pad = columns[col][row].length(); pad <= widths[col]; pad++ )
                {
                    outBuffer.append( ' ' );
                }  // end for
            }  // end for
            // The node group column is appended unpadded, so lines carry no trailing spaces.
            outBuffer.append( columns[3][row] );
            myOutPrintWriter.println( outBuffer.toString() );
        }  // end for

        DEBUG.exit( METHOD_NAME );
    }  // end of formatAndOutputList(List)
}  // end of class MxAuthListTabularCLIExecutor
