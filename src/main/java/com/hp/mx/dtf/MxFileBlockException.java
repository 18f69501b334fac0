package com.hp.mx.dtf;

/**
 * @exclude
 * Thrown when a block of a file being copied to a target cannot be read.
 */
public class MxFileBlockException extends MxDTFException {

  /**
   * @param fileName the file being copied
   */
  public MxFileBlockException(String fileName) {
    super("A block of the file " + fileName + " could not be read. (default)",
          "DTF_FILE_BLOCK_MESSAGE", fileName);
  }
}
