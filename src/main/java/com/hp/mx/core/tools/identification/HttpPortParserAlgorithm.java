package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MxNode;

/**
 * Parser run by the HTTP port scanner on the page a web server returned. The parser class is
 * named in the web server list and created through reflection, so a public no-argument
 * constructor is required.
 */
public interface HttpPortParserAlgorithm
{
	/**
	 * Parses the page and records what it identifies in the identification data.
	 * @param strBuf the contents of the http request.
	 * @param title the title of the page, or null when it has none.
	 * @param device the node being identified.
	 * @param idInfo the identification data to be updated with results.
	 * @param host the host the page came from.
	 * @param port the port the page came from.
	 * @param proto the protocol used ("http" or "https").
	 * @return true when the web server is to be stored for the device.
	 */
	public boolean startParsing(StringBuffer strBuf, String title, MxNode device,
			DeviceIdentificationData idInfo, String host, int port, String proto);
}
