package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Reply of IsITP: whether the enterprise is an ITP (集采) member.
 */
public class ReturnItp implements Serializable {
	private static final long serialVersionUID = -5475313039391919786L;

	public boolean result;

	public boolean isResult() {
		return result;
	}
}
