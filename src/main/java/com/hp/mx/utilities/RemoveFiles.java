package com.hp.mx.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class RemoveFiles {

    // Set when an error stops the reading of the control file, so that main does not exit with 0.
    boolean myFailed = false;

    /**
     * The whole job runs in the constructor. Each line names a path, optionally starting with
     * <property> to be expanded into a base directory placed in front of the rest of the line.
     */
    public RemoveFiles(String filename) {

        try {  // Catch errors in I/O if necessary
            String token="";
            BufferedReader in = new BufferedReader(new FileReader(filename));
            String line;


            while ((line = in.readLine()) != null)    {
                line = line.trim();

                String baseName="";

                // Check for comments in the input text file:

                // skip lines shorter than two characters, beginning with '#' or with a blank as second character.
                if ((line.length() < 2) || (line.charAt(0) == '#') || (line.charAt(1) == ' ')) {
                    continue;
                }


                // Check for a property at the start of the line:
                if (line.charAt(0) == '<') {
                    int i=0;
                    while (i<line.length()) {
                        if (line.charAt(i) == '>')
                            break;
                        i++;
                    }
                    // Without a closing '>' baseName stays empty and the line is reported and
                    // skipped below.
                    if (i < line.length()) {  // If found, then expand property value:
                        token = line.substring(1,i);
                        baseName = MxPathProperty.getExpandedPath(token).getPath();
                        line = line.substring(i+1);
                    }


                    // If 'token' wasn't expanded, then print error and skip this line.
                    if (baseName.equals("")) {
                            System.out.println ("ERROR:  Property '" + token + "' not expanded.");
                            continue;
                    }

                }  //endif property found



                // The expanded base is joined to the rest of the line directly, with no separator
                // added.
                File f = new File(baseName+line);
                if (! f.exists())
                    continue;

                removeFileOrDirectory(f);

            } //end while reading lines


            in.close();


        } catch (Exception e) {   // an error during line reading ends the removal and is reported
            System.out.println("\nError: " + e + "\n");
            myFailed = true;
        }
    }


    /**
     * Depth-first: a directory's contents are removed before the directory itself, because
     * File.delete() fails on a non-empty directory.
     */
    public void removeFileOrDirectory(File f) {

        try {

            if (f.isDirectory()) {
                // list() returns null when the directory can't be read; removal of the directory
                // itself is still attempted.
                String[] list = f.list();
                if (list != null) {

                    // First remove all files inside this directory:
                    for (int i = 0; i < list.length; i++) {
                        File f2 = new File(f.getAbsolutePath()+File.separator+list[i]);
                        if (f2.isFile())
                            removeFile(f2);
                        else
                            removeFileOrDirectory(f2);
                    }
                }
            }
            // Now remove this file or sub-directory:
            removeFile(f);

        } catch (Exception e) {}

    }


    public void removeFile(File f)  {

        try {

            boolean success = f.delete();

            if (success) {
                System.out.println ("           Removed file: "+ f.getAbsolutePath());
            } else {
                System.out.println ("    Error removing file: "+ f.getAbsolutePath());
            }

        } catch (Exception e) {
                System.out.println ("    Error removing file: "+ f.getAbsolutePath());
        }

        return;
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String[] args) {


        String filename = "";
        int exitCode=0;

        try {
            // Exit codes: 2 for wrong argument count, 1 for a missing control file, 3 for an
            // unexpected error, also one that ends the removal early, 0 after running the removal.
            if (args.length != 1) {
                System.out.println("\nUsage:  RemoveFiles <filename>\n");
                System.out.println("              Remove files listed in 'filename'.\n\n");
                exitCode=2;

            } else {
                filename = args[0];

                // Make sure file exists:
                File f = new File(filename);
                if (! f.exists()) {
                    System.out.println("\nCan't find control file: " + f.getName());
                    exitCode=1;
                }

            }

        } catch (Exception e) {
            System.out.println("\nError: " + e + "\n");
            exitCode=3;
       }

        if (exitCode == 0) {
            if (new RemoveFiles(filename).myFailed)
                exitCode=3;
        }



       System.exit(exitCode);
    }


}
