// Stands in for the Umpay phone-bill payment SDK (com.umpay.huafubao), of which the app calls only
// these members: the listener that hears the payment's result.
package com.umpay.huafubao;

public interface HuafubaoListener {

	/** The payment's result: resultCode 5, 6 and 7 are paid, any other code is not. */
	boolean a(int resultCode, String resultInfo);
}
