/*
 * Records which IP addresses a user has logged in from, as a space-separated list in UserData, and
 * sets on AuthenticationDetails whether the current address was seen before.
 */
package com.ralvovex.model;

import java.util.StringTokenizer;

public class AccessAddressController {

	public void checkIpAccessAddress(
			AuthenticationDetails auth, String currentIp) {
		String ipsSaved = auth.getUserData().getLastIps();
		if (ipsSaved == null) {
			ipsSaved = "";
		}
		// A saved list longer than 80 characters is dropped, so the current address starts a new
		// list.
		if (ipsSaved.length() > 80) {
			ipsSaved = "";
		}
		if (ipsSaved.length() > 0) {
			auth.setUsedBeforeIp((" " + ipsSaved + " ").contains(" " + currentIp + " "));
			if (!auth.isUsedBeforeIp()) {				
				auth.getUserData().setLastIps(getUpatedIpString(ipsSaved, currentIp));
			}
		} else {
			auth.getUserData().setLastIps(currentIp);
		}
	}
		
	public String getUpatedIpString(String ipsSaved, String currentIp) {
		if (currentIp == null) {
			return ipsSaved;
		}
		StringBuffer newIpList = new StringBuffer();
		StringTokenizer tk = new StringTokenizer(ipsSaved, " ");
		boolean deleteFirst = false;
		// With five or more saved addresses the first is overwritten in place: "a b c d e" plus x
		// gives "x b c d e", while "a b" plus x gives "a b x".
		if (tk.countTokens() > 4) {
			deleteFirst = true;
		}
		int count = 0;
		while (tk.hasMoreElements()) {
			String savedIp = tk.nextToken();			
			if (count == 0 && deleteFirst) {
				newIpList.append(currentIp + " ");
			} else {
				newIpList.append(savedIp + " ");
			}
			count++;
		}
		if (!deleteFirst) {
			newIpList.append(currentIp);
		}
		return newIpList.toString().trim();
	}
}
