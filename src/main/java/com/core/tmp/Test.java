/*
 * Shows how a rule text is reworded by replacing comparison operators with Chinese phrases; >= and
 * <= are replaced before > and <, otherwise >= would become the > phrase plus a stray =.
 */
package com.core.tmp;

public class Test {
	public static void main(String args[]) throws Exception {
		String emeName = "营业日期>=开户日期";
		emeName = emeName.replaceAll(">=", "应大于等于");
		emeName = emeName.replaceAll(">", "应大于");
		emeName = emeName.replaceAll("<=", "应小于等于");
		emeName = emeName.replaceAll("<", "应小于");
		System.out.println(emeName);
	}
}
