package com.hp.mx.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class CopyRestartFiles {

  public CopyRestartFiles() {

     File patchDir = MxPathProperty.getExpandedPath("PATCH");
     String restartDir = patchDir.getAbsolutePath() + File.separator + "restart";

     // copy restart files (*.dat)
     CopyRestartFilesInDir(restartDir);
  }

  public CopyRestartFiles(String dirname) {

     // copy restart files (*.dat)
     CopyRestartFilesInDir(dirname);
  }

  private void CopyRestartFilesInDir(String dirname) {

     // Any failure, including a missing or unreadable directory, is swallowed and nothing is
     // copied.
     try {

        File dir = new File(dirname);
        if (dir.exists()) {

           // The list holds only files matched by the .dat filter. Each file is handled on its
           // own, so a bad one does not stop the rest.
           File datFiles[] = MxFile.getFilesByExt(dir, MxSuffixFilter.DATFILEFILTER);

           for (int i=0,i_max=datFiles.length; i<i_max; i++) {
              processRestartDatFile(datFiles[i]);
           }
        } 
     }
     catch (Exception e) {
     }
  }


  /**
    * Read the dat file and copy each restart file it lists.
    *
    * @param  filename  The dat file listing the restart files.
    */
  public void processRestartDatFile(File filename) {

     try {

        String   line;            // next line from input file
        String   baseDirProp;     // base directory symbol (property)

        baseDirProp = "";

        BufferedReader in = new BufferedReader(new FileReader(filename.getAbsolutePath()));

        // get the path to the datfile and strip the extension
        // the restart file holder shall live in that directory
        String fromDir = filename.getParent();
        // The restart files are looked up in a folder next to the .dat file with the same base
        // name. For example, dir/a.dat reads from dir/a. A name without a dot makes lastIndexOf
        // return -1, so substring throws and the whole file is skipped.
        String base = filename.getName().substring(0, filename.getName().lastIndexOf('.'));
        fromDir += File.separator + base;

        // process each line in the file
        while ( (line = in.readLine()) != null ) { 

           String baseName = "";

           // ignore comments and empty lines
           if ( (line.length() < 2) || (line.charAt(0) == '#') || (line.charAt(1) == ' ') )
              continue;
  
           // check if this line contains a base directory
           if ( line.charAt(0) == '<' ) {

              int i;
              for ( i=0; i<line.length(); i++ ) {
                 if ( line.charAt(i) == '>' ) {
                    break;
                 }
              }
              if ( i < line.length() ) {
                 baseDirProp = line.substring(1, i);

                 baseName = MxPathProperty.getExpandedPath(baseDirProp).getPath();
                 line = line.substring(i+1);
              }

              if ( baseName.equals("") ) {
                 continue;
              }
           }

           // setup the file objects from 'baseName + line'
           File to = new File(baseName + line);
           // Only the name of the target is used to find the source, so any directories in the
           // line affect only where the copy goes.
           File from = new File(fromDir + File.separator + to.getName());
           if (from.exists()) {
              try {
                 // The third argument is passed as true for every copy. A failed copy is reported
                 // and the next line is still processed.
                 MxFileUtil.copy(from, to, true);
              }
              catch (Exception e) {
                 System.out.println("  Error copying '" + from.getAbsolutePath() + "' to '" + to.getAbsolutePath() + "'");
              }
           }
           else {
              System.out.println("  Restart file does not exist: " + from.getAbsolutePath());
           }
        }


        in.close();
     }
     catch (Exception e) {
     }
  }

  public static void main(String[] args) {

     String dirname = "";

     int exitCode = 0;

     try {
        // Exit codes: 2 means wrong argument count, 1 means the directory is missing, and 3 means
        // an unexpected error. A copy runs only on 0.
        if (args.length != 1) {
           exitCode = 2;

           System.out.println("\nUsage:  CopyRestartFiles <dirname>\n");
           System.out.println("              Copy restart files per *.dat files in 'dirname'.\n\n");
        }
        else {
           dirname = args[0];
           File f = new File(dirname);
           if (! f.exists()) {
              System.out.println("\nCan't find directory: " + f.getAbsolutePath());
              exitCode = 1;
           }
        }
     }
     catch (Exception e) {
        System.out.println("\nError: " + e + "\n");
        exitCode = 3;
     }

     if (exitCode == 0) {

        CopyRestartFiles copyObj = new CopyRestartFiles(dirname);
     }
     System.exit(exitCode);
  }

}
