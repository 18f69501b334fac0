package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class transforms the schema files into an array of strings which
 * contains the database commands.
 */
public class MxSchemaFile
{
  private static final char FILE_COMMENT_CHARACTER = '#';

  private static final char SQL_COMMENT_CHARACTER = '-';

  private static final char SQL_END_CHARACTER = ';'; //for the SQL language

  private static final String MSSQL_END = "GO";                // for the MSSQL language

  private static final char SPACE_CHARACTER = ' ';

  static final String TABLE = "table";

  static final String VIEW = "view";

  private static final String PROCEDURE = "procedure";

  private static final String CREATE = "create";

  /**
   * The class object is cached in the static field on first use and reused afterwards.
   */
  private static final MxTracer DEBUG =
    new MxTracer(MxSchemaFile.mxSchemaFileClass == null
                 ? (MxSchemaFile.mxSchemaFileClass =
                    loadClass("com.hp.mx.core.repository.MxSchemaFile"))
                 : MxSchemaFile.mxSchemaFileClass);

  static Class mxSchemaFileClass;

    /**
   * Read in the SQL commands from the table schema file, save the commands for
   * a schema to a MxSchemaObj, and return the MxSchemaObj codes
   * to the caller.
   *
   * @param fname the name of the schema file
   *
   * @return A vector of MxSchemaObj.
   *
   * @throws IOException if a problem occurs whilst
   * reading the schema files.
   */
  static Vector readScripts(String fname) throws IOException
  {
    String METHOD_NAME = "readScripts(String)";
    DEBUG.enter(METHOD_NAME);

    BufferedReader in = null;

    Vector schemaScripts = new Vector(1);
    try
    {
      // Schema files are resolved relative to the expanded CONFIG directory, not the working
      // directory.
      File path = MxPathProperty.getExpandedPath("CONFIG");
      File schemaFileName = new File(path, fname);
      in = new BufferedReader(new FileReader(schemaFileName));

      MxSchemaObj schemaObj = null;
      StringBuffer objectSchema = new StringBuffer();
      String objectName = null;
      String objectType = null;
      String token1 = null;
      String token2 = null;
      String token3 = null;
      int uniqueTableIndex = 0;

      boolean insideCommand = false;

      // Reads one trimmed line at a time; a command may span lines and ends at a line whose last
      // character is ';' or at a line that is exactly "GO", ignoring case.
      for (String s = null; ( (s = in.readLine()) != null); )
      {

          String inputString = s.trim();//strips leading and trailing whitespace

        // Blank lines and lines starting with '#' or '-' are dropped before any parsing, so a
        // comment line inside a multi-line command never reaches the buffer.
        if ( (0 != inputString.length()) && /* ignore blank lines */
            (inputString.charAt(0) != FILE_COMMENT_CHARACTER) && /* skip file remarks */
            (inputString.charAt(0) != SQL_COMMENT_CHARACTER)) /* skip comment */
        {
          if (!insideCommand)
          {

            StringTokenizer fileLine = new StringTokenizer(inputString);

            /*
                    * The first three tokens give the command, the type and
                    * the name of the object to store in the SQL object.
             */

            if (fileLine.countTokens() < 3)
            {
              objectType = null;

              // Unnamed commands get generated names such as "none_table0", "none_table1" in file
              // order; callers treat the "none_table" prefix as "skip when dropping".
              objectName = new StringBuffer().append("none_table").append(new
                  Integer(uniqueTableIndex++).toString()).toString();

              objectSchema = new StringBuffer();
              objectSchema.append(inputString);

              insideCommand = true;
              /* use semicolons at the end of each command. */
              if ( (inputString.charAt(inputString.length() - 1) !=
                    SQL_END_CHARACTER) &&
                  (!inputString.toString().equalsIgnoreCase(MSSQL_END)))
              {
                continue;

              } /* A complete SQL operation */

              schemaObj = new MxSchemaObj(objectName, objectType,
                                          objectSchema.toString());
              schemaScripts.add(schemaObj);

              DEBUG.log(new StringBuffer().append("Read table schema: ").
                        append(objectName).toString());

              insideCommand = false;
              objectName = null;
              objectType = null;
              objectSchema = new StringBuffer();
              continue;
            } //fewer than three tokens, not a create

            token1 = fileLine.nextToken();
            token2 = fileLine.nextToken();
            token3 = fileLine.nextToken();

            /*
                    * If this is not a create of a table, view or procedure,
                    * store it as an unnamed command.
             */

            if ( (!token1.equalsIgnoreCase(CREATE)) ||
                ( (!token2.equalsIgnoreCase(TABLE)) &&
                 (!token2.equalsIgnoreCase(VIEW)) &&
                 (!token2.equalsIgnoreCase(PROCEDURE))))
            {

              objectType = null;

              objectName = new StringBuffer().append("none_table").append(new
                  Integer(uniqueTableIndex++).toString()).toString();

              objectSchema = new StringBuffer();
              objectSchema.append(inputString);

              insideCommand = true;

              /* use semicolons at the end of each command. */
              if ( (inputString.charAt(inputString.length() - 1) !=
                    SQL_END_CHARACTER) &&
                  (!inputString.toString().equalsIgnoreCase(MSSQL_END)))
              {
                continue;

              } /* A complete SQL operation */
              schemaObj = new MxSchemaObj(objectName, objectType,
                                          objectSchema.toString());

              schemaScripts.add(schemaObj);

              DEBUG.log(new StringBuffer().append("Read table schema: ").
                        append(objectName).toString());

              insideCommand = false;
              objectName = null;
              objectType = null;
              objectSchema = new StringBuffer();
              continue;

            }
            // The type and name come straight from the second and third tokens, so "create table
            // foo(" would give the name "foo(" with the bracket kept.
            objectType = token2;
            objectName = token3;

            objectSchema = new StringBuffer();
            objectSchema.append(inputString);

            insideCommand = true;
          }
          else
          {
            /* still in the process of adding tokens to a command */
            objectSchema.append(SPACE_CHARACTER);

            /* use semicolons at the end of each command. */
            if ( (inputString.charAt(inputString.length() - 1) ==
                  SQL_END_CHARACTER) ||
                (inputString.toString().equalsIgnoreCase(MSSQL_END)))
            {
              // The terminating line is appended on every database, except that "GO" is turned
              // into ';' on PostgreSQL and left out on other databases.
              if (MxCMS.isPostgreSQL())
              {
                if (inputString.toString().equalsIgnoreCase(MSSQL_END))
                {
                  objectSchema.append(SQL_END_CHARACTER);
                }
                else
                {
                  objectSchema.append(inputString);
                }
              }
              else if (!inputString.toString().equalsIgnoreCase(MSSQL_END))
              {
                objectSchema.append(inputString);
              }
              schemaObj = new MxSchemaObj(objectName, objectType,
                                          objectSchema.toString());
              schemaScripts.add(schemaObj);

              DEBUG.log(new StringBuffer().append("Read table schema: ").
                        append(objectName).toString());

              insideCommand = false;
              objectName = null;
              objectType = null;
              objectSchema = new StringBuffer();
            }
            else
            {
              objectSchema.append(inputString);
            }

          }
        } //if (inputString.charAt(0) != FILE_COMMENT_CHARACTER)
      }
    } //try
    catch (IOException e)
    {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      // The exception is rethrown after tracing; the finally block still closes the reader.
      throw e;

    }
    finally
    {
      if (null != in)
      {
        in.close();
      } //if
    } //finally
    DEBUG.exit(METHOD_NAME);

    return schemaScripts;
  } //readScripts(String fname)


   /**
    * Converts a missing class into an Error, since it is used while initialising a static field
    * where a checked exception can't be thrown.
    */
   static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }


}
