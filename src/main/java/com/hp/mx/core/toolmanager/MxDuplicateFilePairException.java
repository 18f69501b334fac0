package com.hp.mx.core.toolmanager;

/**
 * Thrown when a tool is given a file copy pair that it already has.
 */
public class MxDuplicateFilePairException extends MxToolException
{
    /**
     * @param sourcePath the source path of the pair
     * @param destinationPath the destination path of the pair
     */
    public MxDuplicateFilePairException(String sourcePath, String destinationPath)
    {
        // The message parameters keep the order source, destination, as in the default text.
        super("The file copy pair from \"" + sourcePath + "\" to \"" + destinationPath
              + "\" is already defined for this tool. (default)",
              "FILE_COPY_PAIR_DUPLICATE_MESSAGE", new String[] {sourcePath, destinationPath});
    }
}
