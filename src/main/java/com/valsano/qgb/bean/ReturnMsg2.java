package com.valsano.qgb.bean;

/**
 * Reply of NOWQUOTE (提交报价). ResponseFactory parses NOWQUOTE into this class while the screens
 * that send the quote cast the reply to ReturnMsg1, so it has ReturnMsg1's shape and is one.
 */
public class ReturnMsg2 extends ReturnMsg1 {
	private static final long serialVersionUID = -5475313039391919783L;
}
