/*
 * Tests AccessAddressController.getUpatedIpString, which keeps a space-separated list of past
 * addresses. Each test builds a saved list and a current address and checks the result. Below five
 * saved entries the new address is appended. With five entries it replaces the first one, so the
 * list never grows past five.
 */
package com.ralvovex.unittests.userdata;

import com.ralvovex.model.AccessAddressController;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests the updating of the saved ip address list
 *
 */
public class AllTests {

	
	/**
	 * No ips
	 */
	@Test
	public void testNewIps() {
		
		AccessAddressController ac = new AccessAddressController();
		
		String ipsSaved="";
		String currentIp = "0.0.0.0";
		
		// An empty saved list gives just the current address, with no leading space.
		String res = ac.getUpatedIpString(ipsSaved, currentIp);
		Assert.assertEquals(res, currentIp);
		
	}
	
	/**
	 * One saved ip
	 */
	@Test
	public void addNewIps() {
		
		AccessAddressController ac = new AccessAddressController();
		
		String ipsSaved="127.0.0.0";
		String currentIp = "0.0.0.0";
		
		String res = ac.getUpatedIpString(ipsSaved, currentIp);
		Assert.assertEquals(res, "127.0.0.0 0.0.0.0");
		
	}
	
	/**
	 * Four saved ips
	 */
	@Test
	public void addMaxIps() {
		
		AccessAddressController ac = new AccessAddressController();
		
		String ipsSaved="127.0.0.0 126.0.0.0 125.0.0.0 124.0.0.0";
		String currentIp = "0.0.0.0";
		
		String res = ac.getUpatedIpString(ipsSaved, currentIp);
		Assert.assertEquals(res, "127.0.0.0 126.0.0.0 125.0.0.0 124.0.0.0 0.0.0.0");
		
	}
	
	/**
	 * Five saved ips, the first one gets replaced
	 */
	@Test
	public void addMaxReplaceIps() {
		
		AccessAddressController ac = new AccessAddressController();
		
		String ipsSaved="127.0.0.0 126.0.0.0 125.0.0.0 124.0.0.0 123.0.0.0";
		String currentIp = "0.0.0.0";
		
		String res = ac.getUpatedIpString(ipsSaved, currentIp);
		Assert.assertEquals(res, "0.0.0.0 126.0.0.0 125.0.0.0 124.0.0.0 123.0.0.0");
		
	}
	

}
