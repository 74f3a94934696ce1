// Stand-in for the DianLe-like offer SDK com.hualfling: the kinds of ad task.
package com.hualfling;

public enum AdType {
	ADSIGNTASKLIST, ADTIMETASKLIST, ADINSTALLTASKLIST
}
