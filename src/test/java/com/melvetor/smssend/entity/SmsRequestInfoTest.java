/*
 * Checks how SmsRequestInfo.getMac builds the MD5 it signs. The input is the sign, then each
 * non-empty signed parameter as its name followed by its value, in name order, then the business
 * parameters body, then the sign again.
 */
package com.melvetor.smssend.entity;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class SmsRequestInfoTest {

    @Test
    public void macSignsSortedNonEmptyParametersAndBodyBetweenTheKey() throws Exception {
        SmsRequestInfo info = new SmsRequestInfo();
        info.setBusinessId("1001");
        info.setSubbusinessId("");
        info.setOrderSeq("2026121700001");
        info.setReqDate("20261217120000");
        info.setExternalChannel("web");
        info.setSign("secret");
        info.setBusinessParameters("{\"DATA\":[]}");
        // SUBBUSINESSID is empty; SIGNTYPE and EXTERNALCHANNEL are left out of the MAC
        String source = "secretBUSINESSID1001ORDERSEQ2026121700001REQDATE20261217120000{\"DATA\":[]}secret";
        // %032x on a positive BigInteger keeps leading zeros, so the expected MAC is always 32
        // lowercase hex characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), info.getMac());
    }
}
