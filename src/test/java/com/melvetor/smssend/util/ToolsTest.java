/*
 * Checks the Tools helpers without any network: the JSON body that getSendData builds from an
 * MtMsgRequest, the gateway type it picks from the phone prefix, placeholder filling in
 * getSendUrl, and the time-based ids and request date.
 */
package com.melvetor.smssend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melvetor.smssend.entity.MtMsgRequest;
import com.melvetor.smssend.entity.SmsRequestInfo;
import com.xiaoleilu.hutool.date.DateUtil;

public class ToolsTest {

    /**
     * Builds the body for one number with fixed content and a fixed window, then returns the first
     * element of DATA, where every field under test lives.
     */
    private static JSONObject sendDataFor(String phone) {
        MtMsgRequest msg = new MtMsgRequest();
        msg.setPhoneNumber(phone);
        msg.setMsgContent("验证码 1234");
        msg.setSendTimeStart("08:00");
        msg.setSendTimeEnd("22:00");
        return JSON.parseObject(Tools.getSendData(msg)).getJSONArray("DATA").getJSONObject(0);
    }

    @Test
    public void sendDataCarriesNumberContentAndSendTimeWindow() {
        JSONObject data = sendDataFor("17051234567");
        assertEquals("17051234567", data.getString("DESTTERMID"));
        assertEquals("验证码 1234", data.getString("MSGCONTENT"));
        assertEquals("08:00", data.getString("SEND_TIME_START"));
        assertEquals("22:00", data.getString("SEND_TIME_END"));
    }

    @Test
    public void gatewayTypeComesFromThePhonePrefix() {
        // 1700 gives DX, 1706 gives YD and 1718 gives LT, while 1710 gives nothing. So the type
        // depends on the fourth digit, not only on the 170 or 171 start.
        assertEquals("DX", sendDataFor("17001234567").getString("GATEWAYTYPE"));
        assertEquals("YD", sendDataFor("17061234567").getString("GATEWAYTYPE"));
        assertEquals("LT", sendDataFor("17181234567").getString("GATEWAYTYPE"));
        // A prefix with no match yields an empty string rather than null or an error.
        assertEquals("", sendDataFor("17101234567").getString("GATEWAYTYPE"));
        assertEquals("", sendDataFor("13301234567").getString("GATEWAYTYPE"));
    }

    @Test
    public void sendUrlFillsEveryPlaceholder() {
        SmsRequestInfo info = new SmsRequestInfo();
        info.setBusinessId("1001");
        info.setSubbusinessId("7");
        info.setOrderSeq("42");
        info.setReqDate("20261217120000");
        info.setExternalChannel("web");
        info.setSign("secret");
        info.setBusinessParameters("{}");
        String url = Tools.getSendUrl("http://127.0.0.1/send?B={businessId}&S={subbusinessId}&O={orderSeq}"
                + "&R={reqDate}&T={signType}&E={externalChannel}&M={mac}", info);
        // signType is never set on info, yet it fills in as 1, so SmsRequestInfo supplies that
        // default. The mac placeholder must equal info.getMac() computed from the same fields.
        assertEquals("http://127.0.0.1/send?B=1001&S=7&O=42&R=20261217120000&T=1&E=web&M=" + info.getMac(), url);
    }

    @Test
    public void idsAndRequestTimeAreDigitsStartingWithTheCurrentTime() {
        // before and after bracket the three calls to the second, so the 14-digit time prefix of
        // each value must fall between them even if the clock ticks over during the test.
        String before = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        String id = Tools.getSendId();
        String shortId = Tools.getSendIdShort();
        String reqDate = Tools.getDateyyyyMMddHHmmss();
        String after = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        for (String value : new String[] {id, shortId, reqDate}) {
            assertTrue(value, value.matches("\\d+"));
            String time = value.substring(0, 14);
            assertTrue(value, time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
        }
        assertTrue(id, id.length() >= 22);
        // The short id is exactly 19 digits: 14 for the time and 5 more. The full id has at least
        // 22, and the request date is the 14-digit time alone.
        assertEquals(19, shortId.length());
        assertEquals(14, reqDate.length());
    }
}
