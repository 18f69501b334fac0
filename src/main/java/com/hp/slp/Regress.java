/*
 * Exercises attribute parsing, predicate matching, wildcard comparison and tag merging, and prints
 * each result to standard output. Three attribute lists are parsed first, and most checks run
 * against the first. test prints true or false for each predicate and adds a marker line when the
 * result differs from the expected value. test0 only reports whether a string parses. No result
 * stops the run; checking is done by reading the output.
 */
package com.hp.slp;

import java.text.ParseException;
import java.util.HashMap;

public class Regress {

  public static void main( String[]  argv ) {

  		// The three lists differ in the case and spacing of tags and values, p2 adds an empty
  		// value and lacks x-Printer, and the group numbers differ, which the tag merge at the end
  		// brings together.
  		String p1 = "(Alias=Sp10   Va7100d ),(Portal-group=1),(Auth-addr=192.168.16.12),(auth-name=any),x-OK,(Wild=foo\\2abar),(auth-cred=a\\29ny),x-Printer";
  		String p2 = "(aliaS=XY10-Va3600c),(PORTAL-GROUP=2),(Auth-addr=192.168.16.12),(iamempty=),(auth-name=any),x-OK,(Wild=foo\\2abar),(auth-cred=a\\29ny)";
  		String p3 = "(Alias=  sp10 va7100d),(Portal-Group=3),(Auth-addr=192.168.16.12),(auth-name=any),x-ok,(Wild=foo\\2abar),(auth-cred=a\\29ny),x-Printer";
		Attributes a1 = null;
		Attributes a2 = null;
		Attributes a3 = null;

		try {
			a1 = new Attributes( p1 );
			a2 = new Attributes( p2 );
			a3 = new Attributes( p3 );
		} catch (ParseException e) {
			e.printStackTrace();
		}
		spew();

		spew( "================================================" );
		spew( "  Test normalization" );
		spew( "================================================" );
		String s = "a  Bc D   ";
		spew( "Before \"" + s + "\"" );
		spew( "After  \"" + ServiceCache.normalize( s ) + "\"");
		spew();

		spew( "Source: " + p1 );
		spew();
		spew( "Parsed: " + a1.toString() );
		spew();
		spew( "Parsed: " + a2.toString() );
		spew();
		spew( "Parsed: " + a3.toString() );

		spew();
		spew( "================================================" );
		spew( "  Test invalid attribute syntax" );
		spew( "================================================" );
		// A string that parses prints the "OK" line; one that fails prints the ParseException, and
		// no expected outcome is checked.
		test0( "(portal-group>x=0)" );
		test0( "(portal-group>=0)x" );
		test0( "(portal-group=)" );
		test0( "()" );
		test0( "(portal-group)" );

		// Should fail to parse, and not throw an exception
		spew();
		spew( "================================================" );
		spew( "  Test invalid predicate syntax" );
		spew( "================================================" );

		// A ParseException is printed rather than compared, so a malformed predicate shows the
		// exception text instead of a true or false line.
		test( a1, false, "(portal-group>x=0)" );
		test( a1, false, "(portal-group)" );
		test( a1, false, "(portal-group>=0)x" );
		test( a1, false, "(portal-group=)" );
		test( a1, false, "()" );

		spew();
		spew( "================================================" );
		spew( "  Test string comparison routine" );
		spew( "================================================" );

		String pattern					   = new String( "a*b*c" );
		String value					   = new String( "abc" );
		// compare is called directly with a value and a pattern, bypassing predicate parsing.
		boolean isMatch 				   = a1.compare( value, pattern );
		spew( (isMatch ? " true: " : "false: ") + value + "/" + pattern );
		
		pattern					   = new String( "a*b*c" );
		value					   = new String( "aaaabbbbc" );
		isMatch						   = a1.compare( value, pattern );
		spew( (isMatch ? " true: " : "false: ") + value + "/" + pattern );

		pattern					   = new String( "ab\\29c" );
		value					   = new String( "ab)c" );
		isMatch						   = a1.compare( value, pattern );
		spew( (isMatch ? " true: " : "false: ") + value + "/" + pattern );


		spew();
		spew( "================================================" );
		spew( "  Real regression test... exercise predicate" );
		spew( "  match vs. attribute value." );
		spew( "================================================" );

		// Well formed &, |, !
		test( a1, false, "(portal-group=2)" );
		test( a1,  true, "(portal-group>=0)" );

		test( a1, true,	"(&(portal-group=1)(auth-name=any))" );
		test( a1, true,	"(|(portal-group=0)(auth-name=any)(foo>=bar))" );
		test( a1, true,	"(&(portal-group=1)(|(foo<=bar)(auth-cred=a\\29ny)))" );
		test( a1, true,	"(!(portal-group<=0))" );

		// approximate match
		test( a1, true,  "(auth-addr~=168)" );
		test( a1, false, "(auth-addr~=15.)" );

		// wildcard and star tests
		test( a1, true,  "(x-OK=*)"            );
		test( a1, true,  "(!(x-foo=*))"        );

		test( a1, true,  "(auth-addr=19*8*12)" );
		test( a1, false, "(auth-addr=19*8*13)" );
		test( a1, true,  "(auth-addr=19*8*)" );

		// multiple wildcard, and glob
		test( a1, true,  "(&(portal-group>=0)(alias=sp*va7*))" );
		test( a1, false, "(&(portal-group>=2)(alias=sp*va7*))" );
		
		// multiple wildcard, and glob
		test( a1, true,  "(|(&(portal-group>=2)(alias=sp*va7*))(x-printer=*))" );

		// glob "*" against a value holding an escape
		test( a1, true,  "(wild=fo*r)" );

		// dont fail if escaped reserved token is added to string
		test( a1, true,  "(wild=foo\\2abar)" );
		test( a1, false, "(wild=fo\\2abar)" );

		// Go find a string contains an escape...
		test( a1, true,  "(auth-cred=a\\29ny)" );


		spew();
		spew( "================================================" );
		spew( "  Test tag merge." );
		spew( "================================================" );

		// The same tag pattern list is applied to all three parsed lists, and m2 and m3 are then
		// merged into m1 in that order.
		HashMap m1 = a1.getTagList( "portal*,alias,x-*" );
		spew( "Result1=" + Attributes.toString(m1) );

		HashMap m2 = a2.getTagList( "portal*,alias,x-*" );
		spew( "Result2=" + Attributes.toString(m2) );

		HashMap m3 = a3.getTagList( "portal*,alias,x-*" );
		spew( "Result3=" + Attributes.toString(m3) );

		a1.merge(m1,m2);
		a1.merge(m1,m3);
		spew( "Merged =" + Attributes.toString(m1) );


	    }

    private static void spew() {
  		System.out.println();
    }
    private static void spew(String str) {
  		System.out.println( str );
    }

    /**
     * The constructed Attributes is used only to tell whether parsing succeeded.
     */
    private static void test0(String pattern) {
		try {
			Attributes a					= new Attributes( pattern );
			spew( pattern );
			spew( "... Hey this is OK!" );
		} catch (ParseException e) {
			System.out.println( e.toString() );
		}
    }

    /**
     * Prints the match result for the predicate and compares it with the expected value; a
     * ParseException is printed in place of both.
     */
    private static void test(
		Attributes			a,
		boolean				expected,
		String				pattern )
    {
		try {

			boolean isMatch						= a.hasAttributes( pattern );
			System.out.println( (isMatch ? " true: " : "false: ")
	  			+ pattern );

			if (isMatch != expected) {
				System.out.println( " **** unexpected result above" );
			}

		} catch (ParseException e) {

			System.out.println( e.toString() );

		}
    }

}
