package com.hp.mx.dtf;

/**
 * @exclude
 * Thrown when a path to copy to a target is not a regular file.
 */
public class MxInvalidFileTypeException extends MxDTFException {

  /**
   * @param path the path that is not a regular file
   */
  public MxInvalidFileTypeException(String path) {
    super("The path " + path + " is not a regular file. (default)",
          "DTF_INVALID_FILE_TYPE_MESSAGE", path);
  }
}
