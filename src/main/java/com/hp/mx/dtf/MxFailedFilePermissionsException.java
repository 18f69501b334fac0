package com.hp.mx.dtf;

/**
 * @exclude
 * Thrown when a file to copy to a target cannot be read with the permissions it has.
 */
public class MxFailedFilePermissionsException extends MxDTFException {

  /**
   * @param path the file that cannot be read
   */
  public MxFailedFilePermissionsException(String path) {
    super("The permissions of the file " + path + " do not allow it to be read. (default)",
          "DTF_FAILED_FILE_PERMISSIONS_MESSAGE", path);
  }
}
