/*
 * Defines the sender contract and the two gateway URL templates whose braces are filled by
 * Tools.getSendUrl. The base addresses come from the system properties smssend.gateway and
 * smssend.gateway.test, read once when the class is initialised, so later changes to those
 * properties have no effect.
 */
package com.melvetor.smssend.sender;

public abstract class Sender {
	public static final String POST_SMS_DIAODU_URL = System.getProperty("smssend.gateway", "http://message.sms-gateway.example") + "/smsp/sms/send?BUSINESSID={businessId}&SUBBUSINESSID={subbusinessId}&ORDERSEQ={orderSeq}&REQDATE={reqDate}&SIGNTYPE={signType}&EXTERNALCHANNEL={externalChannel}&MAC={mac}";
	public static final String POST_SMS_DIAODU_URL_TEST = System.getProperty("smssend.gateway.test", "http://192.168.129.27:8080") + "/diaodu/sms/send?BUSINESSID={businessId}&SUBBUSINESSID={subbusinessId}&ORDERSEQ={orderSeq}&REQDATE={reqDate}&SIGNTYPE={signType}&EXTERNALCHANNEL={externalChannel}&MAC={mac}";
	
	public abstract String send(String content, String phone, String businessId, String encodeKey, String externalChannel) throws Exception;
	
	public abstract String sendTest(String content, String phone, String businessId, String encodeKey, String externalChannel) throws Exception;
}
