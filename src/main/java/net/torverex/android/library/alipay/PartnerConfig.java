/*
 * Constant settings for the payment integration: the plugin file name, the partner and seller ids,
 * the merchant private key and the platform public key, all read as static fields.
 */
package net.torverex.android.library.alipay;

public class PartnerConfig {

	// 支付插件文件名
	public static final String ALIPAY_PLUGIN_NAME = "20121018133442msp.apk";

	// 合作身份者id，以2088开头的16位纯数字
	public static final String PARTNER = "YOUR_PARTNER_ID";

	// 收款支付宝账号
	public static final String SELLER = "YOUR_SELLER_ID";

	// 商户私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

	// 支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAzOBm0O/srGooPbxgrY/4aCDxC3iFdcZ3C9sqIHcGcwKdkhZrQHgHCYsFEPJZh4g6VhW53QJGOQFCPVoSstaLBwnPddGwkLFHEbtux9pu/0ovaF3nYfMAECuuJ1d8NN1hKbIsHPmYmAeT6owB94pFgDRJ5QjXEZ4QKFqrWCAbMwIDAQAB";

}
