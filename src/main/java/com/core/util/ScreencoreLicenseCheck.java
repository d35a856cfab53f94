/*
 * Decides whether the license allows the program to run, returning a map with a boolean flag and,
 * on refusal, a message. doCheck decrypts the license text with RSADecrypt from two files under
 * the configured data/table directory, splits it at commas and dispatches on the first field. A
 * passing check sets CoreConstant.PUBFLAG, after which later calls succeed at once without reading
 * the files.
 */
package com.core.util;

import com.core.base.CoreConstant;
import com.core.struts.SystemData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScreencoreLicenseCheck {

	@SuppressWarnings("unchecked")
	public static Map doCheck() {
		Map resultMap = new HashMap();
		String message = null;
		if (CoreConstant.PUBFLAG) {
			resultMap.put("flag", true);
			return resultMap;
		}
		try {
			String fileContent = RSADecrypt.decryptWork(SystemData.getConfigPath() + "/data/table/" + CoreConstant.PRIVATEXML, SystemData.getConfigPath() + "/data/table/" + CoreConstant.PUBLICXML);
			String[] codes = fileContent.split(",");
			// Mode 1: codes[1] is the expiry time. Mode 2: codes[1] must equal SigarUtil.encodeMac
			// of one of this machine's addresses, then codes[2] is the expiry time. Mode 3:
			// refused on operating systems whose name starts with Win. Any other mode is rejected.
			String checkFlag = codes[0];
			if (checkFlag.equals("1")) {
				boolean dateFlag = checkDate(codes[1]);
				if (!dateFlag) {
					message = "授权已过期!";
					resultMap.put("flag", false);
					resultMap.put("message", message);
					return resultMap;
				}
			} else if (checkFlag.equals("2")) {
				boolean cpuFlag = checkCpuIds(codes[1]);
				if (!cpuFlag) {
					message = "电脑CPU编号无授权!";
					resultMap.put("flag", false);
					resultMap.put("message", message);
					return resultMap;
				}
				boolean dateFlag = checkDate(codes[2]);
				if (!dateFlag) {
					message = "授权已过期!";
					resultMap.put("flag", false);
					resultMap.put("message", message);
					return resultMap;
				}
			} else if (checkFlag.equals("3")) {
				try {
					String os = System.getProperty("os.name");
					if (os != null && (os.startsWith("Win") || os.startsWith("win"))) {
						message = "授权不允许使用!";
						resultMap.put("flag", false);
						resultMap.put("message", message);
						return resultMap;
					}
				} catch (Exception e) {
				}
			} else {
				message = "授权不识别!";
				resultMap.put("flag", false);
				resultMap.put("message", message);
				return resultMap;
			}
			resultMap.put("flag", true);
			CoreConstant.PUBFLAG = true;
			return resultMap;
		} catch (Exception e) {
			message = "授权不识别!";
			resultMap.put("flag", false);
			resultMap.put("message", message + e.getMessage());
			return resultMap;
		}
	}

	private static boolean checkCpuId(String cpuId) {
		String userCpuId = SigarUtil.getEncodeMac();
		return userCpuId.equals(cpuId);
	}

	/**
	 * Returns true at the first non-null address whose encoded form equals the license value; null
	 * entries are skipped and an empty array yields false.
	 */
	private static boolean checkCpuIds(String cpuId) {
		String[] macs = SigarUtil.getMacAddress();
		boolean returnFlag = false;
		
		for (int i = 0; i < macs.length; i++) {
			if (macs[i] != null) {
				returnFlag = cpuId.equals(SigarUtil.encodeMac(macs[i]));
				System.out.println(macs[i] + "is >>>" + returnFlag);
				if (returnFlag) {
					return true;
				}
			}
		}
		return returnFlag;
	}

	private static boolean checkDate(String dateStr) {
		// The license date is in epoch milliseconds and passes when it is now or later, e.g. one
		// day ahead passes and one second in the past fails.
		Date fileDate = new Date(Long.parseLong(dateStr));
		return !fileDate.before(new Date());
	}

	public static void main(String args[]) {
	}

}
