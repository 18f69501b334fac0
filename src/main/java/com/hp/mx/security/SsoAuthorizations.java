/*
 * Collects access levels per webapp from strings such as server=admin;data=oper, keeping the
 * highest level seen for each name, while one label given at construction is kept as a separate
 * global level. addAccess marks the state dirty and the getters rebuild it lazily through
 * calculate, so readers always see the latest additions. Webapp rights are exposed only in
 * tool-based mode, and by default any exposed webapp rights make the global level read as zero
 * unless it is forced.
 */
package com.hp.mx.security;

import com.hp.mx.utilities.DebugOutput;

import java.util.HashMap;
import java.util.Iterator;

class SsoAuthorizations {
	private HashMap authList = new HashMap(10);
	private int allAccessLevel = 0;
	private boolean isDirty = false;
	private String webappAuths = null;
	private int globalAuth = 0;
	private String globalAuthLabel = null;
	private boolean toolBased = false;
	
	public static final String PARAM_SEPARATE = ";";
	
	SsoAuthorizations(String gLabel) {
		authList = new HashMap(10);
		allAccessLevel = 0;
		webappAuths = null;
		globalAuth = 0;
		this.globalAuthLabel = gLabel;
	}
	
	//example: server=admin;data=oper
	synchronized void addAccess(String access) {
		// Both ';' and ':' separate entries; empty pieces from doubled or trailing separators are
		// skipped below.
		String accesses[] = access.split("[;:]");
		if(accesses == null) return;
		for(int a = 0; a < accesses.length; a++) {
			if(accesses[a] == null || accesses[a].length() <= 0) continue;
			DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] access #" + a + ": " + accesses[a]);
			// Each entry needs an '='; without one indexOf gives -1 and substring throws
			// StringIndexOutOfBoundsException.
			String webappName = accesses[a].substring(0, accesses[a].indexOf("="));
			String webappAccessName = accesses[a].substring(accesses[a].indexOf("=") + 1).toLowerCase();
			// Levels come from the lowercased prefix, so "Operator" gives 3; anything else gives
			// 0, which is still recorded for a webapp not yet seen.
			int webappAccess = 0;
			if(webappAccessName.startsWith("admin")) webappAccess = 4;
			else if(webappAccessName.startsWith("oper")) webappAccess = 3;
			else if(webappAccessName.startsWith("user")) webappAccess = 2;
			if(webappName.equalsIgnoreCase(globalAuthLabel)) {
				//allAccess's value is updated only if set to higher
				if(allAccessLevel < webappAccess) {
					DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] updating global access: " + webappAccess);
					allAccessLevel = webappAccess;
					isDirty = true;
				}
			} else {
				//authList is updated only if set not set yet or if set to higher
				Integer accessObj = (Integer)authList.get(webappName);
				if(accessObj == null || accessObj.intValue() < webappAccess) {
					DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] updating webapp access list for " + webappName + ":" + webappAccess);
					authList.put(webappName, new Integer(webappAccess));
					isDirty = true;
				}
			}
		}
	}
	
	synchronized void calculate() {
		StringBuffer sb;
		// With no levels recorded nothing is rebuilt, so webappAuths stays null and globalAuth
		// stays 0.
		if(authList.isEmpty() == false || allAccessLevel > 0) {
			DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] Calculating auth list");			
			sb = new StringBuffer();
			
			Iterator keysIt = authList.keySet().iterator();
			while(keysIt.hasNext()) {
				String webapp = (String)keysIt.next();				
				int access = ((Integer)authList.get(webapp)).intValue();
				// For server=4 and data=3 this builds "server=4;data=3;" in HashMap order, and the
				// trailing separator is trimmed below.
				sb.append(webapp).append("=").append(access).append(PARAM_SEPARATE);
				if(SsoManager.ssoDebug.check(30)) {
					DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] So far, auth list is: " + sb.toString());
				}
			}
			webappAuths = sb.toString();
			if(webappAuths.endsWith(PARAM_SEPARATE))
				webappAuths = webappAuths.substring(0, webappAuths.length() - PARAM_SEPARATE.length());
			globalAuth = allAccessLevel;
		}
		isDirty = false;
	}
	
	boolean hasAuths() {
		// The global level is forced here so it counts even when webapp rights would hide it.
		if(getGlobalAuth(true) > 0 || getWebappAuths() != null) return true;
		else return false;
	}
	
	String getWebappAuths() {
		if(isDirty) calculate();
		if(webappAuths != null && webappAuths.length() > 0) {
			// Outside tool-based mode the webapp list is hidden, which also keeps getGlobalAuth
			// from zeroing the global level.
			if(toolBased)
				return webappAuths;
			else
				return null;
		} else {
			return null;
		}		
	}
	
	int getGlobalAuth() {
		return getGlobalAuth(false);
	}
	
	int getGlobalAuth(boolean force) {
		if(isDirty) calculate();
		//by default, if any tool-specific rights set, disable all rights
		if(force == false && getWebappAuths() != null)
			return 0;
		else
			return globalAuth;
	}
	
	void setToolBased(boolean tb) {
		toolBased = tb;
	}
	
	boolean getToolBased() {
		return toolBased;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		/* 	We display global access twice.  
				First one displays what it is if it is applicable.
				Second one (in brackets) displays it forcibly set.
		 */
		sb.append(globalAuthLabel).append("=").append(getGlobalAuth()).append("[").append(getGlobalAuth(true)).append("]");
		// The webapp list is appended only when non-null, so in global mode only the label entry
		// appears.
		String waAuths = getWebappAuths();
		if(waAuths != null) sb.append(PARAM_SEPARATE).append(waAuths);
		if(toolBased) 
			sb.append("[T]");
		else
			sb.append("[G]");
		return sb.toString();
	}
}
