package com.hp.mx.core.tools.swmaintenance;

/**
 * Names shared by the software deployment: the event fired when a version control agent reports
 * that a download completed, and the folder a deployment task keeps its files in.
 */
public class SWDeploymentComponent
{
	/**
	 * The event fired for the plug-ins when a download completed; its data is a Vector holding the
	 * task id and the device key, both Integer.
	 */
	public static final String downLoadCompletedEvent = "compaq.swDeployment.DownloadCompleted";

	/**
	 * Turns a task name into the name of the folder that holds the task's files: every character
	 * that a file name may not hold (path separators, ':', '*', '?', '"', '<', '>', '|' and
	 * control characters) becomes '_', and leading and trailing spaces and dots are dropped.
	 * Example: "PSP: 7.5/x" gives "PSP_ 7.5_x".
	 */
	public static String createFolderNameFromTaskName(String taskName)
	{
		// A null name gives an empty folder name.
		if (taskName == null)
			return "";
		StringBuffer sb = new StringBuffer(taskName.length());
		for (int i = 0; i < taskName.length(); i++)
		{
			char c = taskName.charAt(i);
			// c < ' ' covers control characters 0 to 31. Each character is replaced one for one,
			// so the length is unchanged until trimming.
			if ((c < ' ') || ("\\/:*?\"<>|".indexOf(c) >= 0))
				sb.append('_');
			else
				sb.append(c);
		}
		String name = sb.toString();
		int start = 0;
		int end = name.length();
		// Leading spaces and dots are dropped: ". x" gives "x", and a name of only dots and spaces
		// gives "".
		while ((start < end) && ((name.charAt(start) == ' ') || (name.charAt(start) == '.')))
			start++;
		// end never passes start, so a name that is trimmed away completely stops at an empty
		// string.
		while ((end > start) && ((name.charAt(end - 1) == ' ') || (name.charAt(end - 1) == '.')))
			end--;
		return name.substring(start, end);
	}
}
