/*
 * Tests the pay paths against a local PrePayServer, with PluginTestBase's activity created, inited
 * and logged in. The setup points pre_pay_url at the server, sets the User fields that the form
 * uses and makes UCGameSdk report a payment. initOn switches the TALTEVEL_SERVERS and isKing
 * meta-data and inits again. Each test checks the form the server got, the server's answer and the
 * UC pay call as UCGameSdk logs it.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import cn.uc.gamesdk.UCGameSdk;

import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.User;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import prepay.PrePayServer;

public class PayTest extends PluginTestBase {
    private final PluginInterface plugin = PluginInterface.getInstance();
    private final PayParams gold = new PayParams("p1", "Gold", "6", "att", "1");
    private PrePayServer server;

    @Before
    public void loginWithServer() throws Exception {
        // The URL below is built from getPort(), so no fixed port is needed.
        server = new PrePayServer(0, "test-key");
        setMeta("pre_pay_url", "http://127.0.0.1:" + server.getPort() + "/prepay");
        login();
        User.serverId = "s1";
        User.channelUserId = "u1";
        // With paid set, UCGameSdk.pay sends event 7 with the order before event 8.
        UCGameSdk.paid = true;
    }

    @After
    public void stopServer() {
        server.stop();
        UCGameSdk.paid = false;
    }

    private void initOn(String route, String isKing) {
        setMeta("TALTEVEL_SERVERS", route);
        setMeta("isKing", isKing);
        plugin.TALTEVELInit(activity, new InitParams(), got);
    }

    private String pay(PayParams params) {
        plugin.TALTEVELPay(activity, params, got);
        idleUntil(() -> got.has("pay"));
        return logs("UCGameSdk", "pay {").get(0);
    }

    @Test
    public void javaRoutePaysServersOrder() throws Exception {
        String pay = pay(gold);
        // There is no orderId key, because the java route puts it as null and Helper leaves it
        // out; customInfo holds the attach value att.
        assertEquals("{amount=6, customInfo=att, gatewayId=1001, goodsNum=1, productDesc=Gold, productId=p1, "
                + "productName=Gold, signType=MD5}", server.lastForm.toString());
        JSONObject answer = new JSONObject(server.lastAnswer);
        // The server's payMentId becomes the cpOrderId, and its expandInfo becomes the sign passed
        // to UC.
        assertTrue(pay, pay.contains("cpOrderId=" + answer.getString("payMentId") + ","));
        assertTrue(pay, pay.contains("sign=" + answer.getString("expandInfo")));
        // accountId comes from User.channelUserId, and the amount "6" arrives as 6.0.
        assertTrue(pay, pay.contains("accountId=u1") && pay.contains("amount=6.0"));
        String payInfo = got.payInfo.toString();
        // attach comes back empty, and orderId is UCGameSdk's UC-prefixed id, not the server's.
        assertTrue(payInfo, payInfo.matches("PayInfo \\[amount=6.0, attach=, productId=p1, orderId=UC\\w+]"));
    }

    @Test
    public void payViewClosedUnpaidIsNoSuccess() {
        UCGameSdk.paid = false;
        plugin.TALTEVELPay(activity, gold, got);
        // Waits until that TALTEVEL log line appears once, since no answer reaches got in this
        // case.
        idleUntil(() -> logs("TALTEVEL", "支付界面关闭").size() == 1);
        assertEquals(1, logs("TALTEVEL", "支付界面关闭").size());
        assertFalse(got.has("pay"));
    }

    @Test
    public void phpRouteSignsOwnOrderWithKingServer() throws Exception {
        initOn("php", "true");
        String pay = pay(gold);
        Map<String, String> form = server.lastForm;
        // The values are joined with colons: User.serverId s1, User.channelUserId u1, the attach
        // value att, then 1001.
        assertEquals("s1:u1:att:1001", form.get("customInfo"));
        assertTrue(pay, pay.contains("cpOrderId=" + form.get("orderId") + ","));
        assertTrue(pay, pay.contains("sign=" + new JSONObject(server.lastAnswer).getString("sign")));
        assertTrue(pay, pay.contains("serverId=1001"));
    }

    @Test
    public void unreachableServerMakesNoPay() throws Exception {
        // The first pay succeeds. After server.stop, the java-route pay and then, after the switch
        // to php, the php-route pay both log "prePay failed". Sleeping 100 ms and idling once more
        // lets any late callback run, yet still only one UC pay and one pay success exist.
        pay(gold);
        server.stop();
        plugin.TALTEVELPay(activity, gold, got);
        initOn("php", "false");
        plugin.TALTEVELPay(activity, gold, got);
        idleUntil(() -> logs("TALTEVEL", "prePay failed").size() == 2);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, logs("UCGameSdk", "pay {").size());
        assertEquals(1, logs("Game", "pay success").size());
    }

    @Test
    public void payInfoSurvivesParcelAndJson() throws Exception {
        Parcel parcel = Parcel.obtain();
        new PayInfo("6.0", "att", "p1", "o1").writeToParcel(parcel, 0);
        // Rewinds so that createFromParcel reads from the first byte written.
        parcel.setDataPosition(0);
        PayInfo back = PayInfo.CREATOR.createFromParcel(parcel);
        assertEquals("PayInfo [amount=6.0, attach=att, productId=p1, orderId=o1]", back.toString());
        assertEquals("{\"amount\":\"6.0\",\"attach\":\"att\",\"productId\":\"p1\",\"orderId\":\"o1\"}",
                back.toJSONString());
    }
}
