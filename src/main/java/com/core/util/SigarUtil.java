/*
 * Derives a machine identifier from the host's network interfaces: getMacAddress lists hardware
 * addresses as dash-separated uppercase hex, encodeMac hashes one with SHA-256, and getEncodeMac
 * hashes the first address found.
 */
package com.core.util;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 本机的网卡MAC地址及其编码（作为机器编号用于授权）
 */
public class SigarUtil {

	/**
	 * 本机各网卡的MAC地址，形如 00-1A-2B-3C-4D-5E
	 */
	public static String[] getMacAddress() {
		List macs = new ArrayList();
		// A failure while listing interfaces is printed, and the addresses gathered so far,
		// possibly none, are returned.
		try {
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				byte[] hardware = ((NetworkInterface) interfaces.nextElement()).getHardwareAddress();
				// Interfaces that report no hardware address are skipped.
				if (hardware != null && hardware.length > 0) {
					StringBuffer mac = new StringBuffer();
					for (int i = 0; i < hardware.length; i++) {
						mac.append(i == 0 ? "" : "-").append(String.format("%02X", hardware[i]));
					}
					macs.add(mac.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String[]) macs.toArray(new String[macs.size()]);
	}

	/**
	 * MAC地址的单向编码（SHA-256，十六进制大写）
	 */
	public static String encodeMac(String mac) {
		try {
			// Trimming and uppercasing first make 00-1a-2b and 00-1A-2B hash the same; a null mac
			// throws inside the try and yields "".
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(mac.trim().toUpperCase().getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02X", digest[i]));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 本机的机器编号：第一块网卡MAC地址的编码，没有网卡时为""
	 */
	public static String getEncodeMac() {
		String[] macs = getMacAddress();
		// The result depends on the order in which the interfaces are listed.
		return macs.length == 0 ? "" : encodeMac(macs[0]);
	}
}
