/* Stand-in for the com.amc ad-click plug-in, which cannot be had here: only the members BaseChannel calls. */
package com.amc.interfaces;

public interface AMCCallback {
	void initOperator(String status);
}
