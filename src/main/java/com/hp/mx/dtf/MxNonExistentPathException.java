package com.hp.mx.dtf;

/**
 * @exclude
 * Thrown when a path to copy to a target does not exist.
 */
public class MxNonExistentPathException extends MxDTFException {

  /**
   * @param path the path that does not exist
   */
  public MxNonExistentPathException(String path) {
    super("The path " + path + " does not exist. (default)",
          "DTF_NONEXISTENT_PATH_MESSAGE", path);
  }
}
