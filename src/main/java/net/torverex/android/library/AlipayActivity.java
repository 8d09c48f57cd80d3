/*
 * Each run goes through onCreate once: it builds the order string, signs it, appends the signature
 * and its type, and starts the payer with the handler. The payer answers through that handler with
 * RQF_PAY, and handleMessage turns the reply into a paid or unfinished message. The single
 * TextView is the whole layout and shows each stage, from signing through paying to the result.
 */
package net.torverex.android.library;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.TextView;

import com.alipay.android.app.MobileSecurePayer;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import net.torverex.android.library.alipay.PartnerConfig;

/**
 * Pays an order (extras order_id, order_no, subject, body, fee) through Alipay's secure payment
 * service: builds the order from PartnerConfig, signs it with the partner's key, hands it over and
 * shows the answer. Without a partner key the order can't be signed and is not sent.
 */
public class AlipayActivity extends BaseActivity {

	/**
	 * The request code passed to pay and matched in handleMessage; messages with any other code
	 * are ignored.
	 */
	private static final int RQF_PAY = 1;

	private TextView result;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RQF_PAY) {
				String status = String.valueOf(msg.obj);
				// Only reply text holding resultStatus={9000} counts as paid; anything else,
				// including a null obj (which String.valueOf turns into "null"), shows as not
				// finished.
				result.setText(status.contains("resultStatus={9000}") ? "支付成功" : "支付未完成");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = new TextView(this);
		setContentView(result);
		String info = getOrderInfo();
		String sign = sign(info);
		if (sign == null) {
			result.setText("订单签名失败，无法支付");
			return;
		}
		try {
			// The signature is URL-encoded before quoting because Base64 can hold +, / and =; sign
			// and sign_type are appended after signing, so the signature covers only the order
			// fields.
			info += "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			result.setText("订单签名失败，无法支付");
			return;
		}
		result.setText("正在支付");
		new MobileSecurePayer().pay(info, handler, RQF_PAY, this);
	}

	/**
	 * Every value is quoted and joined with &; a missing extra is concatenated as the text null.
	 */
	String getOrderInfo() {
		return "partner=\"" + PartnerConfig.PARTNER + "\"&seller=\"" + PartnerConfig.SELLER
				+ "\"&out_trade_no=\"" + getIntent().getStringExtra("order_no")
				+ "\"&subject=\"" + getIntent().getStringExtra("subject")
				+ "\"&body=\"" + getIntent().getStringExtra("body")
				+ "\"&total_fee=\"" + getIntent().getStringExtra("fee") + "\"";
	}

	/**
	 * SHA1withRSA signature of the order with PartnerConfig.RSA_PRIVATE, or null when that is no
	 * usable key.
	 */
	static String sign(String content) {
		try {
			// A key that is not Base64 PKCS#8 RSA makes decoding or generatePrivate throw, which
			// lands in the catch and gives null.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PartnerConfig.RSA_PRIVATE, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
