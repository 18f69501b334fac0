package com.hp.slp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Runs Regress, which parses three attribute lists and prints the outcome of its predicate,
 * wildcard, escape and merge cases, flagging each predicate whose result differs from the
 * expected one.
 */
public class RegressTest
{
    @Test
    public void attributeParsingAndMatchingRulesHold()
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // The stream flushes automatically, so every line that Regress prints lands in buf.
        System.setOut( new PrintStream( buf, true ) );
        try
        {
            Regress.main( new String[ 0 ] );
        }
        finally
        {
            // This is restored in finally so that a Regress that throws does not leave System.out
            // redirected for the tests that run after it.
            System.setOut( out );
        }
        String printed = buf.toString();

        assertFalse( printed, printed.contains( "unexpected result" ) );
        assertTrue( printed, printed.contains( " true: abc/a*b*c\n" ) );
        assertTrue( printed, printed.contains( " true: aaaabbbbc/a*b*c\n" ) );
        // The pattern's \29 escape must match the same character written plainly in the value.
        assertTrue( printed, printed.contains( " true: ab)c/ab\\29c\n" ) );
        assertTrue( printed, printed.contains( "(Portal-Group=1,2,3)" ) );
        assertTrue( printed, printed.contains( "(Alias=Sp10   Va7100d ,XY10-Va3600c)" ) );
    }
}
