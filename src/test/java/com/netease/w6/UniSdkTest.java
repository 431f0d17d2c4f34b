/*
 * Tests that the bridge's SDK methods reach SdkMgr and that its answers come back to the page.
 * Each test makes a bridge call with call(...) and then reads the JSON of the event named by
 * event(...). It checks the answer's code, the request echoed back, or a prop on the SdkMgr
 * singleton. Under this SdkMgr, sign-in answers NOT_LOGIN, payment answers UNPAID and the SDK
 * screens answer NOT_AVAILABLE, so the tests check how arguments are routed rather than any real
 * outcome.
 */
package com.netease.w6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.ntunisdk.base.SdkMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class UniSdkTest extends ClientTestBase {
	/**
	 * getInst always returns the one static instance, so props written through the bridge can be
	 * read here.
	 */
	SdkMgr sdk = SdkMgr.getInst();

	@Test
	public void signInAnswersNotSignedInAndLogoutClearsUser() throws Exception {
		// Loading the login UI leads to a loginDone event, and also to battery and network update
		// events.
		call("loginUILoad");
		assertEquals("NOT_LOGIN", event("loginDone").getString("code"));
		assertNotNull(event("updateBatteryInfo"));
		assertNotNull(event("updateNetworkState"));
		call("loginRequest", "guest");
		// The request field holds the bridge arguments as a JSON array string, here ["guest"].
		assertEquals("[\"guest\"]", event("loginDone").getString("request"));
		call("tryGuestBind", "mail");
		assertEquals("NOT_LOGIN", event("guestBindDone").getString("code"));
		// The token is stored as the SDK prop SESSION.
		call("setLoginToken", "token1");
		assertEquals("token1", sdk.getPropStr("SESSION"));
		call("tryLogout");
		// Logout removes SESSION, so getPropStr gives null, and answers logoutDone with OK.
		assertNull(sdk.getPropStr("SESSION"));
		assertEquals("OK", event("logoutDone").getString("code"));
	}

	@Test
	public void paymentAnswersUnpaidForTheOrder() throws Exception {
		call("paymentRequest", "order-1", 600);
		assertEquals("UNPAID", event("orderCheckDone").getString("code"));
		// Arguments keep their JSON types in the echo: the order id stays quoted and the 600 stays
		// a bare number.
		assertEquals("[\"order-1\",600]", event("orderCheckDone").getString("request"));
		call("payByGoodscart", "cart-2");
		// payByGoodscart answers on the same orderCheckDone event as paymentRequest.
		assertEquals("[\"cart-2\"]", event("orderCheckDone").getString("request"));
	}

	@Test
	public void sdkScreensAnswerNotAvailableWithJsValues() throws Exception {
		call("setCompactUrl", "https://example.org/compact");
		call("userCompactRequest");
		// The compact view's request is the URL set earlier by setCompactUrl, not a JSON array of
		// call arguments.
		assertEquals("https://example.org/compact", event("compactView").getString("request"));
		call("userCenterRequest");
		assertEquals("NOT_AVAILABLE", event("userCenter").getString("code"));
		// Each pair is a bridge method and the event its answer arrives on; the names differ, e.g.
		// ntOpenWebView answers on openWebView.
		String[][] calls = {{"openQRCodeScanner", "QRCodeScanner"}, {"ntOpenWebView", "openWebView"}, {"ntCloseWebView", "closeWebView"},
				{"openCustomerServiceView", "openCustomerService"}, {"closeCustomerServiceView", "closeCustomerService"}};
		for (String[] c : calls) {
			call(c[0], "v");
			// Using c[0] as the assertion message names the method that failed.
			assertEquals(c[0], "[\"v\"]", event(c[1]).getString("request"));
		}
		call("setCustomerServiceToken", "cs1");
		assertEquals("cs1", sdk.getPropStr("CUSTOMER_SERVICE_TOKEN"));
	}

	@Test
	public void settingsAndCallsReachTheSdk() throws Exception {
		call("setSDKJFGas3Url", "https://example.org/gas3");
		assertEquals("https://example.org/gas3", sdk.getPropStr("UNISDK_JF_GAS3_URL"));
		// The JSON argument is handed on unchanged as the request string.
		call("exceSdkExtendFunc", "{\"methodId\":\"x\"}");
		assertEquals("{\"methodId\":\"x\"}", event("extendFuncDone").getString("request"));
		call("adTrackEvent", "level_up");
		call("sendUpdateResLog", 3);
		// adTrackEvent and sendUpdateResLog send back no event, so they are checked through
		// SdkMgr's debug log under the tag "SdkMgr". The whole log is the failure message.
		String log = ShadowLog.getLogsForTag("SdkMgr").toString();
		assertTrue(log, log.contains("adTrackEvent: [\"level_up\"]") && log.contains("updateResLog: 3"));
	}

	@Test
	public void uploadedUidBecomesAccountId() throws Exception {
		call("uploadUserInfo", "u42");
		call("getAppInfo");
		// getAppInfo is what sends setAndroidDrpfInfo, and its account_id is the uploaded uid with
		// Efunction.android_login_channel_ex appended.
		assertEquals("u42" + Efunction.android_login_channel_ex, event("setAndroidDrpfInfo").getString("account_id"));
	}
}
