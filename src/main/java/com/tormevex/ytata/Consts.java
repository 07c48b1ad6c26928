/*
 * Shared constants: two Weixin app id strings, a set of distinct int codes from 10001 to 10009,
 * and string tags for user and talk types.
 */
package com.tormevex.ytata;

public class Consts {
	public final static String APP_ID_WEIXIN_SIGNED = "YOUR_WEIXIN_APP_ID_SIGNED";
	public final static String APP_ID_WEIXIN_TEST = "YOUR_WEIXIN_APP_ID_TEST";
	public final static int USER_TYPE_SELLER_CODE = 10001;
	public final static int USER_TYPE_BUYER_CODE = 10002;
	public final static int USER_TYPE_ADDRESS_CODE = 10004;
	public final static String USER_TYPE_BUYER = "buy";
	public final static String USER_TYPE_SELLER = "seller";

	public final static int IMAGEVIEWER_IMAGE_PICKER = 10006;
	public final static int IMAGEVIEWER_IMAGE_DETAIL = 10007;
	public final static int ADD_PRODUCT = 10009;

	public final static String TALK_TYPE_P2P = "p2p";

	public final static String TALK_TYPE_LIVEROOM = "group";

	/**
	 * 10008 fills the gap between 10007 and 10009, so every int code in this class is distinct; a
	 * new code must avoid all of them.
	 */
	public final static int USER_TYPE_LOGIN_CODE = 10008;

}
