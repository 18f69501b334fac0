/*
 * SnmpOID holds an object identifier as an array of long sub-identifiers and, when it can, links
 * it to a MibNode. The constructors split a dotted string into parts. When the first part is a
 * label, they resolve it through MIB module node lists; otherwise they look up the numeric path.
 * The node's OID then forms the prefix of value, and any further parts are parsed as numbers. With
 * no node, setOID parses the string as purely numeric. encode and decode convert value to and from
 * BER object-identifier bytes, and toString renders the node's OID string followed by the
 * sub-identifiers beyond it.
 */
package advent.Snmp;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/*++ 
      This class manages arrays of unsigned integers
      that represent object identifiers.
--*/

public class SnmpOID extends SnmpVar
{
  /**
   * Null when the string was null or a component failed to parse; toString then returns null.
   */
  protected long value[] = null;
  /**
   * Filled only by decode, so toBytes returns null for an OID built from a string.
   */
  protected byte byteValue[];
  /**
   * Set by the constructors and by getNode; toString uses the length of this node's OID to know
   * which trailing sub-identifiers to append.
   */
  public MibNode node = null;


public SnmpOID(String oidStr)
{
  Type = ASNTypes.ASN_OBJECTID;

  if (oidStr == null) return;

  setOID(oidStr);
}

public SnmpOID(String oidStr, SnmpAPI api)
{
  Type = ASNTypes.ASN_OBJECTID;

  if (oidStr == null) return;

  Vector vector = new Vector();
	StringTokenizer st = new StringTokenizer(oidStr, ".");
	while (st.hasMoreTokens())
	  vector.addElement(st.nextToken());
				
	 if (!Character.isDigit(((String)vector.firstElement()).charAt(0))) {
       String label = (String)vector.firstElement();
       Enumeration e = api.modules.elements();
       while (e.hasMoreElements()) {
	     MibModule tempModule = (MibModule)e.nextElement();
	     // The key is the module name, "::=" and the label; a second lookup uses the "INIT" prefix
	     // instead of the module name.
	     node = (MibNode)tempModule.nodeList.get(tempModule.name + "::=" + label);
	     if (node == null) node = (MibNode)tempModule.nodeList.get("INIT::=" + label);
		 if (node != null) break;
       }
       if (node != null) {
	     // A label is kept only if its node has a syntax or stands alone; for example, with a
	     // syntax node, "sysDescr.0" becomes the node's OID parts plus "0". Otherwise the numeric
	     // path below is tried.
	     if ((node.syntax != null) || (vector.size() == 1)) {
	       Vector v = node.getOIDVector();				
	       for (int j=1; j < vector.size(); j++) v.addElement((String)vector.elementAt(j));
		   vector = v;
	     } else {
		   node = null;
	     }
	   }
     }
	 if (node == null) {
	   // toVector prepends SnmpAPI.Standard_Prefix when the string lacks a leading dot.
	   vector = toVector(oidStr);
	   Enumeration e = api.modules.elements();
	   while (e.hasMoreElements()) {
         if ((node = ((MibModule)e.nextElement()).getNode(vector)) != null) {
           int length = node.getOID().length;
	       // A match is accepted if the node's OID spans the whole vector, or if the next part
	       // after it is numeric; any other match is dropped and the search goes on.
	       if (length >= vector.size()) break;
		   try {
             if (Character.isDigit(((String)vector.elementAt(length)).charAt(0))) break;
			 else node = null;
		   } catch (Exception ex) {
		     System.out.println("Exception:" + ex);
		   }
	     }
	   }
     }

     if (node != null) {
       long nodeoid[] = node.getOID();
	   // The leading entries are copied from the node's OID, and the remaining parts of vector are
	   // parsed as instance sub-identifiers.
	   value = new long[vector.size()];
	   System.arraycopy(nodeoid, 0, value, 0, nodeoid.length);
	   for (int i = nodeoid.length; i < value.length; i++) {
	     try {
		   value[i] = new Long((String)vector.elementAt(i)).longValue();
	     } catch (NumberFormatException e) {
	       // A non-numeric trailing part clears both value and node, leaving the object empty.
	       System.err.println("Invalid OID format: " + oidStr);
	       value = null;
	       node = null;
	       return;
	     }
       }
	 } else {
	   setOID(oidStr);
	 }
}


/**
 * Resolves against a single module. In the numeric fallback, whatever module.getNode returns is
 * accepted without the numeric-next-part check.
 */
public SnmpOID(String oidStr, MibModule module)
{
  Type = ASNTypes.ASN_OBJECTID;

  if (oidStr == null) return;

  Vector vector = new Vector();
  StringTokenizer st = new StringTokenizer(oidStr, ".");
  while (st.hasMoreTokens())
	vector.addElement(st.nextToken());
				
	if (!Character.isDigit(((String)vector.firstElement()).charAt(0))) {
      String label = (String)vector.firstElement();
      node = (MibNode)module.nodeList.get(module.name + "::=" + label);
      if (node == null) node = (MibNode)module.nodeList.get("INIT::=" + label);
      if (node != null) {
	    if ((node.syntax != null) || (vector.size() == 1)) {
	      Vector v = node.getOIDVector();				
	      for (int j=1; j < vector.size(); j++) v.addElement((String)vector.elementAt(j));
	      vector = v;
		} else {
		  node = null;
	    }
      }
    }
	if (node == null) {
      vector = toVector(oidStr);
	  node = module.getNode(vector);
	}

    if (node != null) {
      long nodeoid[] = node.getOID();
	  value = new long[vector.size()];
	  System.arraycopy(nodeoid, 0, value, 0, nodeoid.length);
	  for (int i = nodeoid.length; i < value.length; i++) {
	    try {
		  value[i] = new Long((String)vector.elementAt(i)).longValue();
	    } catch (NumberFormatException e) {
	      System.err.println("Invalid OID format: " + oidStr);
	      value = null;
	      node = null;
	      return;
	    }
      }
	} else {
	  setOID(oidStr);
	}
}


/**
 * Scans the modules in order and stops at the first node that covers all of value or has a syntax;
 * otherwise it keeps the longest partial match. The node field ends up holding the result.
 */
public MibNode getNode(SnmpAPI api)
{
  MibNode lastModuleNode = null;
  int lastModuleNodeLength = 0;

  Enumeration e = api.modules.elements();
  while (e.hasMoreElements()) {
    if ((node = ((MibModule)e.nextElement()).getNode(value)) != null) {
      if (node != null) {
        int length = node.getOID().length;
	    if (length >= value.length) {
	      lastModuleNode = node;
	      break;
        }
	    if (node.syntax != null) {
	      lastModuleNode = node;
	      break;
	    }
	    if (length > lastModuleNodeLength) {
	      lastModuleNode = node;
	      lastModuleNodeLength = length;
	    }
      }
    }
	// Cleared after each module so that the field is only set by the final assignment.
	node = null;
  }

  node = lastModuleNode;
  return lastModuleNode;
}


public MibNode getNode(MibModule module)
{
  node = module.getNode(value);
  return node;
}


/**
 * Uses the same selection rule as getNode(SnmpAPI) but with getNearestNode. It assigns a local
 * variable, so the node field keeps its previous value.
 */
public MibNode getNearestNode(SnmpAPI api)
{
  MibNode lastModuleNode = null;
  int lastModuleNodeLength = 0;
  int length;
  MibNode node = null;

  Enumeration e = api.modules.elements();
  while (e.hasMoreElements()) {
    if ((node = ((MibModule)e.nextElement()).getNearestNode(value)) != null) {
      if (node != null) {
        length = node.getOID().length;
	    if (length >= value.length) {
	      lastModuleNode = node;
	      break;
        }
	    if (node.syntax != null) {
	      lastModuleNode = node;
	      break;
	    }
	    if (length > lastModuleNodeLength) {
	      lastModuleNode = node;
	      lastModuleNodeLength = length;
	    }
      }
    }
	node = null;
  }


  node = lastModuleNode;
  return lastModuleNode;
}


public Object toValue()
{
  return value;
}


public byte[] toBytes()
{
  return byteValue;
}

public String nodeLabel()
{
	if (node != null)
	{
		return node.label;
	}

	return null;
}


public String toString()
{
  StringBuffer s = new StringBuffer();
  int i;

  if (node == null) {
    if (value == null) return null;
    // With no node, each sub-identifier gets a leading dot, so {1,3,6} renders as ".1.3.6".
    for (i = 0; i < value.length; i++) {
      s.append("." + Long.toString(value[i]));
    }
  } else {
	s.append(node.getOIDString());
	for (i=node.getOID().length; i < value.length; i++)
      s.append("." + Long.toString(value[i]));
  }

  return s.toString();
}


public String toTagString()
{
	return new String("Object ID: " + toString());
}


public String toShortString()
{
  String s = toString();

  if (node == null) return s;
  // Keeps the text from the first occurrence of the node's label onward.
  return s.substring(s.indexOf(nodeLabel()));
}


/*--------------------- below methods for build OID ----------------------*/

byte[] encode()
{
  if (value == null) return null;

  // The first two sub-identifiers share one encoded value, leaving value.length-1 values. Each
  // takes at most 9 seven-bit groups, because a non-negative long has 63 bits.
  byte buf[] = new byte[(value.length-1)*9];
  int		bits, testbits;
  long	mask, subid, testmask;
  int num_bytes = 0;

  if (value == null) return null;
  if (value.length == 1) return null;

  // Merges the first two sub-identifiers, so 1.3 becomes 43. The change is undone on the error
  // path and after the loop, so value is left unchanged.
  value[1] += 40*value[0];
  bits = 0;			/* first sub-identifier is special */
  mask = 0x7f;
  for (int i = 1; i < value.length; i++) {
    if ((subid = value[i]) < 0)	{
      System.err.println("Build Error: Sub-identifier negative/too large.");
      value[1] -= 40*value[0];
      return null;
    }
    // Finds the highest non-zero 7-bit group. For 300, the group at bits 7-13 holds 256, so mask
    // becomes 127<<7 and bits becomes 7. The loop ends when the shift makes testmask negative.
    for (testmask = 127, testbits = 0; testmask > 0; testmask <<= 7, testbits += 7) {
      if ((subid & testmask) != 0)	{ /* if any bits set, use as much space */
	mask = testmask;
	bits = testbits;
      }
    }

    /* mask is specified by bits, pre-store the more significant
    7-bit groups (have the high bit set) */

    while (mask != 0x7f) {
      // For 300 this emits 0x82 (high bit marks continuation) and the final line emits 0x2C (44).
      // The while loop always leaves mask at 0x7f and bits at 0 for the next sub-identifier.
      buf[num_bytes++] = (byte)(0x80 | ((subid & mask) >> bits));
      mask >>= 7;
      bits -= 7;
    }
    
    buf[num_bytes++] = (byte)(subid & mask);
  }
  value[1] -= 40*value[0];

  // The header carries the object-identifier tag and the content length, and the content bytes
  // follow it.
  byte hdr[] = ASNTypes.build_header(ASNTypes.ASN_OBJECTID, num_bytes);
  if (hdr == null) return null;
  byte data[] = new byte[hdr.length+num_bytes];
  System.arraycopy(hdr, 0, data, 0, hdr.length);
  System.arraycopy(buf, 0, data, hdr.length, num_bytes);
  return data;
}


/*--------------------- below methods for parse OID ----------------------*/

boolean decode(ByteArrayInputStream b, int length) throws SnmpException
{
  ASNTypes.checkStream(b, length);
  if (length <= 0) {
    System.err.println("Parse Error: Zero length OID." + length);
    return false;
  }

  /* slot 0 is filled in once the first encoded value is split in two */
  value = new long[1];

  byte dataByte;
  long subid;
  long count;
  int i = 0;


  // Keeps the raw content bytes exactly as read, for toBytes.
  byteValue = new byte[length];
		
  while (length > 0) {
    subid = 0L;
    count = 0L;
    do {
      if (length <= 0) {
	    System.err.println("Parse Error: Truncated sub-identifier.");
	    return false;
      }
      dataByte = (byte)b.read();
      byteValue[i] = dataByte;
      i++;
      // Base-128 accumulation: 0x82 then 0x2C gives 2*128+44 = 300, and a clear high bit ends the
      // sub-identifier.
      subid = (subid << 7) + (dataByte & 0x7F);
      length--;
      count++;
      // More than 9 bytes would exceed 63 bits, so the parse is rejected.
      if (count > 9) {
	    System.err.println("Parse Error: Sub-identifier too large.");
	    return false;
      }
    } while ((dataByte & 0x80) != 0);
		  
    // The array grows by one slot per decoded value, after the placeholder slot 0.
    long tmpa[] = new long[1 + value.length];
    System.arraycopy(value,	0, tmpa, 0, value.length);
    tmpa[value.length] = subid;
    value = tmpa;
  }

  /*
   * The first encoded value represents the first two sub-identifiers.
   *  The second is taken as (0..39).
   */

  subid = value[1];
  // For example, 43 splits into value[1]=3 and value[0]=1.
  value[1] = subid % 40;
  value[0] = (subid - value[1]) / 40;

  return true;
}

/*----------------------------- utilities --------------------------------*/


private void setOID(String id)
{
  long oid[] = null;
  long tmpa[] = null;

  // A string without a leading dot is treated as relative to SnmpAPI.Standard_Prefix.
  if (id.charAt(0) != '.') {
	id = new String(SnmpAPI.Standard_Prefix + id);
  }

  StringTokenizer st = new StringTokenizer(id, ".");
	  while (st.hasMoreTokens()) {
	  // The array is rebuilt one slot larger for each token, copying the earlier entries.
	  if (oid == null)
		tmpa = new long[1];
	  else {
		tmpa = new long[oid.length + 1];
		System.arraycopy(oid, 0, tmpa, 0, oid.length);
	  }

      try {
		tmpa[tmpa.length-1] = new Long(st.nextToken()).longValue();
		oid = tmpa;
      } catch (NumberFormatException e) {
	    // Any non-numeric token leaves value null rather than holding a partial OID.
	    System.err.println("Invalid OID format: " + id);
	    value = null;
	    return;
      }
	}

  value = oid;
}

/**
 * Tokenizes like setOID but keeps the parts as strings, so labels can still be matched against
 * module nodes.
 */
Vector toVector(String id)
{
  Vector v = new Vector();

  if (id.charAt(0) != '.') {
	id = new String(SnmpAPI.Standard_Prefix + id);
  }

  StringTokenizer st = new StringTokenizer(id, ".");
	  while (st.hasMoreTokens()) 
	    v.addElement(st.nextToken());
  return v;
}


}
