package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxUnknownHostException;
import com.hp.mx.core.nodemanager.MxIPAddress;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for performing 'full resolution' on a node
 * e.g. obtaining hostname from IP address and vice versa.
 */
public class MxIdentifyUtility {

	static Class cachedClass;

	private static final MxTracer DEBUG = new MxTracer( cachedClass != null ? cachedClass :
			(cachedClass = classForName("com.hp.mx.cli.utilities.MxIdentifyUtility")));

	/**
	 * Ensure that all the hostname, IP addresses and other details
	 * stored in the node object are consistent and valid with respect
	 * to each other.  May do a DNS lookup of various names and IPs.
	 * The node passed in is updated in place.
	 */
    public static void normalize(MxNode node)
			throws MxInvalidNodeNameException, MxInvalidIPAddressException,
				   MxUnknownHostException {

		final String METHOD_NAME = "normalize(MxNode)";
		DEBUG.enter(METHOD_NAME);

		// Each field that is set contributes one digit to the case:
		// node name 100, host name 10, IP address 1
		int nodenameSwitchValue = isSet(node.getNameString(), true) ? 100 : 0;
		// Only the node name treats "undefined" as unset; host name and address count as set if
		// they are non-null and non-empty.
		int hostnameSwitchValue = isSet(node.getHostName())	? 10 : 0;
		int ipaddressSwitchValue = isSet(getIpAddress(node)) ? 1 : 0;


		// The sum names which fields are present, e.g. name and address but no host name gives 100
		// + 0 + 1 = 101; the value 0 (nothing set) is handled first, and every other combination
		// has its own case.
		switch (nodenameSwitchValue + hostnameSwitchValue + ipaddressSwitchValue) {

			case 0:
				// Nothing's defined!
				throw new MxUnknownHostException("");


			case 1: {
				// Just have IP address

				String ipaddress = getIpAddress(node);
				InetAddress inetAddress = getInetAddressByAddress(ipaddress);

				String hostname = inetAddress.getCanonicalHostName().toLowerCase();
				// When the reverse lookup fails, the canonical host name is the address text
				// itself, so the host name is left unset rather than set to a number.
				if ( ! hostname.equals(ipaddress) ) {
					node.setHostName(hostname);
				}
				String nodeNameToUse = hostname;
				if ( ! hostname.equals(ipaddress) ) {
					// Not just giving us the address itself
					nodeNameToUse = getHostPartOfDNSName(hostname);
				}
				// The address string is the fallback name if the short host part is rejected as a
				// node name.
				setNodeName(node, nodeNameToUse, getIpAddress(inetAddress));
				break;
			}


			case 10: {
				// Just have hostname

				String hostname = node.getHostName();
				InetAddress inetAddress = getByName(hostname, null);
                setIpAddress(node, inetAddress);
				// The hostname may be an alias, so store the
				// canonical host name instead.
				node.setHostName(inetAddress.getCanonicalHostName().toLowerCase());
                // The name given by the user, not the canonical one, becomes the node name, so an
                // alias stays visible as the name.
                setNodeName(node, hostname, getIpAddress(inetAddress));
                break;
			}


			case 11: {
				// Both hostname and address are defined

				// We cannot trust that the IP address (or the host name)
				// is still correct.  We have to verify that they are a
				// match and repair if necessary.

				InetAddress inetAddress = getByName(node.getHostName(), getIpAddress(node));
                // getHostName returns the literal address text when it cannot reverse-resolve, and
                // in that case the user's host name is kept as the node name.
                String nodeNameToUse = inetAddress.getHostName();
                if (nodeNameToUse.equals(getIpAddress(node))) {
                    nodeNameToUse = node.getHostName();
                } else if (inetAddress.getHostAddress().equals(getIpAddress(node)) ) {
                    node.setHostName(inetAddress.getCanonicalHostName().toLowerCase());
                } else {
					// The host name resolved to an address other than the stored one, so the pair
					// is rejected rather than repaired.
					throw new MxInvalidIPAddressException(getIpAddress(node),
							node.getHostName(), "IP_ADDRESS_NAME_DNS_MESSAGE");
				}
				setNodeName(node, nodeNameToUse, getIpAddress(node));
                break;
			}


			case 100: {
				// Just the Name is defined

				InetAddress inetAddress = getByName(node.getNameString(), null);
				String hostname = inetAddress.getCanonicalHostName().toLowerCase();
				node.setHostName(hostname);
                setIpAddress(node, inetAddress);
				break;
			}


			case 101: {
				// Have Name and an address

				// If the Name is an IP address this can be used to find the hostname
				// or minimally verify an address.

				String ipaddress = getIpAddress(node);
				InetAddress inetAddress = getInetAddressByAddress(ipaddress);

				String hostname = inetAddress.getCanonicalHostName().toLowerCase();
				String curNodeName = node.getNameString();
				// If the reverse lookup gave back only the address, the node is left unchanged.
				if ( ! hostname.equals(ipaddress) ) {
					// Not just giving us the address itself

					node.setHostName(hostname);
					String nodeNameToUse = getHostPartOfDNSName(hostname);
					//Only change the Name if it was just the IP address,
					//otherwise leave it as is
					if (curNodeName.equals(ipaddress)) {
						setNodeName(node, nodeNameToUse, getIpAddress(node));
					}
				}
				break;
			}


	        case 110: {
				// Have Name and a hostname.

				// Ask DNS for the address of the hostname, falling back
				// to the Name if the hostname cannot be resolved.
	        	InetAddress inetAddress = getByName(node.getHostName(),
						node.getNameString());

				setIpAddress(node, inetAddress);
	            node.setHostName(inetAddress.getCanonicalHostName().toLowerCase());
				break;
			}


	        case 111: {
				// Have Name, hostname and an address

				// We cannot trust that the IP address (or the host name)
				// is still correct.  We have to verify that they are a
				// match and repair if necessary.

				boolean hasValidIpAddress = false;
                // One address may map to several host names; any exact, case-insensitive or
                // dotted-prefix match validates the node.
                int hnPos = 0;
                List ipList = node.getIPAddressList();
                if (ipList != null) {
                    DEBUG.log(DebugSubsystem.DEBUG_LEVEL_WARNING, "Verify host name and IP are correct " + node.getHostName());
                    for (Iterator itIpEnum = ipList.iterator(); itIpEnum.hasNext();) {
                        String ipaddress = (String)itIpEnum.next();
                        String[] hostnames = MxGetHostName.getAllHostnames(ipaddress);

                        for (hnPos = 0; hnPos < hostnames.length; hnPos++) {
                            String hostname = hostnames[hnPos];
                            if (DEBUG.check(DebugSubsystem.DEBUG_LEVEL_FINER)) {DEBUG.finer("Looking at host name of " +hostname+ 
                                    "[" +hnPos+ "] for " +ipaddress);}
                            // An exact match on the name, or a host name that is itself the
                            // address, both count as a match.
                            if (hostname.equalsIgnoreCase(node.getHostName()) ||
                                    ipaddress.equals(node.getHostName()) ) {
                                // Match, also handle possibility that the user entered an IP address
                                hasValidIpAddress = true;
                                if ( ! hostname.equals(ipaddress) ) {
                                    // Found a real (non IP address) host name, so we're good

                                    node.setHostName(hostname);
                                    String nodeNameToUse = getHostPartOfDNSName(hostname);
                                    //Only change the Name if it was just the IP address,
                                    //otherwise leave it as is
                                    if (node.getNameString().equals(ipaddress)) {
                                        setNodeName(node, nodeNameToUse, getIpAddress(node));
                                    }
                                }
                                // Only the inner loop is left here, so later addresses in the list
                                // are still scanned and may overwrite the host name again.
                                break;
                                
                            } else if (node.getHostName().
                                    startsWith(hostname + ".")  ||
                                    hostname.startsWith(node.getHostName() + ".") ) {
                                //A partially qualified host name matches a fully qualified entry
                                hasValidIpAddress = true;
                                if ( ! hostname.equals(ipaddress) ) {
                                    // Found a real (non IP address) host name, so we're good

                                    node.setHostName(hostname);
                                    String nodeNameToUse = getHostPartOfDNSName(hostname);
                                    //Only change the Name if it was just the IP address,
                                    //otherwise leave it as is
                                    if (node.getNameString().equals(ipaddress)) {
                                        setNodeName(node, nodeNameToUse, getIpAddress(node));
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Also reached when the address list is null or has no host name matching.
                if ( ! hasValidIpAddress ) {
					throw new MxInvalidIPAddressException(getIpAddress(node),
							node.getHostName(), "IP_ADDRESS_NAME_DNS_MESSAGE");
				}
				break;
			}
		} // switch

		DEBUG.exit(METHOD_NAME);
	} // method normalize


	public static boolean isSet(String s) {
		return isSet(s, false);
	}


	/**
	 * With isNodeName false, "undefined" is an ordinary set value.
	 */
	public static boolean isSet(String s, boolean isNodeName) {
		return s != null && ! s.equals("") &&
			( ! isNodeName || ! s.equals("undefined")) ;
	}


	public static String getIpAddress(MxNode node) {
		// The first entry of the address list is treated as the node's primary address; null if
		// the list is empty.
		return node.getIPAddressArray().length > 0 ?
				node.getIPAddressArray()[0] : null;
	}


    public static void setIpAddress(MxNode node, InetAddress inetAddress) {
        setIpAddress(node, getIpAddress(inetAddress));
    }

    /**
     * Moves or inserts the address to the front so it becomes the primary one, without creating a
     * duplicate, e.g. [b, a] with a gives [a, b].
     */
    public static void setIpAddress(MxNode node, String ipAddress) {
        List ipAddresses = node.getIPAddressList();
        int index = ipAddresses.indexOf(ipAddress);
        if (0 == index) {
            return;  // Its already the first entry in the list
        }
        if (index > 0) {
            ipAddresses.remove(index);
        }
        ipAddresses.add(0, ipAddress);
        node.setIPAddressList(ipAddresses);
    }

    protected static String getIpAddress(InetAddress inetAddress) {
        // InetAddress.toString gives "hostname/address", or "/address" with no name, so the text
        // after the slash is the address.
        String ipaddress = inetAddress.toString();
        int i = ipaddress.indexOf('/');
        if (i >= 0 && ipaddress.length() > i) {
            ipaddress = ipaddress.substring(i + 1);
        }
        return ipaddress;
    }


	protected static void setNodeName(MxNode node,
			String firstChoiceName, String secondChoiceName)
			throws MxInvalidNodeNameException {

        try {
            // Falls back to the second name when the first fails MxNodeName validation; a failure
            // of the second propagates.
            node.setName(new MxNodeName(firstChoiceName));
        } catch (MxInvalidNodeNameException e) {
            // Fall back to the second choice
			node.setName(new MxNodeName(secondChoiceName));
		}
	}


    /**
     * Returns the text before the first dot, e.g. "srv1.example.com" gives "srv1"; a name without
     * a dot is returned whole.
     */
    private static String getHostPartOfDNSName(String fullDnsName) {

	    int dotPos = fullDnsName.indexOf('.');
        if (dotPos != -1) {
            // Use DNS host name
            return fullDnsName.substring(0, dotPos);
        } else {
            return fullDnsName;
        }
    }
    
	/**
	 * Return the InetAddress for either the address or host name,
	 * trying the second choice if the first cannot be resolved.
	 */
	protected static InetAddress getByName(String firstChoiceName,
			String secondChoiceName) throws MxUnknownHostException {

		InetAddress inetAddress = null;
		// A failure on the first name is only fatal when there is no second name; otherwise
		// inetAddress stays null and the second is tried.
		try {
			// A host name or an IP address
			inetAddress = InetAddress.getByName(firstChoiceName);
		} catch (java.net.UnknownHostException e) {
			if (null	== secondChoiceName) {
				throw new MxUnknownHostException(firstChoiceName);
			}
		}

		// The first choice failed, so try the other option
		if (null	== inetAddress	&& null	!= secondChoiceName) {
			try	{
				inetAddress = InetAddress.getByName(secondChoiceName);
			}
			catch (java.net.UnknownHostException e) {
				throw new MxUnknownHostException(secondChoiceName);
			}
		} 

		return inetAddress;
	}


	public static InetAddress getInetAddressByAddress(String ipaddress)
			throws MxInvalidIPAddressException, MxUnknownHostException {

		// A dot selects IPv4 and a colon IPv6; IPv6 is always rejected, as is text with neither.
		if (ipaddress.indexOf('.') >= 0) {
			try {
				return getInetAddressByIpV4Address(ipaddress);
			} catch (java.net.UnknownHostException uhe) {
				throw new MxUnknownHostException(ipaddress);
			}

		} else if (ipaddress.indexOf(':') >= 0) {
			return getInetAddressByIpV6Address(ipaddress);

		} else {
			throw new MxInvalidIPAddressException(ipaddress, "");
		}
	}


	protected static InetAddress getInetAddressByIpV4Address(
			String ipaddress) throws MxInvalidIPAddressException,
				java.net.UnknownHostException {

		// Use our own class for validation. By creating one up front
		// (and using its validation) we know that we'll get a valid
		// parse.  Hence, we can just use InetAddress.
		MxIPAddress mxIpAddress = new MxIPAddress(ipaddress);

		byte[] bytes = mxIpAddress.getRawBytes();

		// getByAddress does no DNS lookup; it only wraps the bytes checked by MxIPAddress.
		return InetAddress.getByAddress(bytes);
	}


	protected static InetAddress getInetAddressByIpV6Address(
			String ipaddress) throws MxInvalidIPAddressException {

		throw new MxInvalidIPAddressException(ipaddress, "");
	}


	/**
	 * True only when the text parses as an IPv4 address; any exception counts as false.
	 */
	public static boolean isIpAddress(String ipaddress) {

		InetAddress inetAddress = null;

		try {
			inetAddress = getInetAddressByAddress(ipaddress);
		} catch (Exception e) {
			//don't care
		}

		return inetAddress != null;
	}


	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			//Rethrow as NoClassDefFoundError
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
