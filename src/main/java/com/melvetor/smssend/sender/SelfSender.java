/*
 * Builds one SMS request, posts it to a gateway URL and reports what was sent. Each sendSms call
 * wraps content and phone in an MtMsgRequest and turns it into the JSON body. It fills a
 * SmsRequestInfo with the business id, key, a fresh order sequence and a timestamp, then expands
 * the URL template, which also signs the request. It posts the body and packs URL, body and
 * response text into one JSON string. send and sendTest differ only in the template they pass.
 */
package com.melvetor.smssend.sender;

import com.melvetor.smssend.entity.MtMsgRequest;
import com.melvetor.smssend.entity.SmsRequestInfo;
import com.melvetor.smssend.util.Tools;
import com.alibaba.fastjson.JSONObject;

public class SelfSender extends Sender{

	@Override
	public String send(String content, String phone, String businessId, String encodeKey,
			String externalChannel) throws Exception {
		return sendSms(content, phone, businessId, encodeKey, POST_SMS_DIAODU_URL, externalChannel);
	}
	
	@Override
	public String sendTest(String content, String phone, String businessId, String encodeKey,
	        String externalChannel) throws Exception {
	    return sendSms(content, phone, businessId, encodeKey, POST_SMS_DIAODU_URL_TEST, externalChannel);
	}
	

    /**
     * Same steps as the six-argument overload but without a channel, so the EXTERNALCHANNEL value
     * in the URL stays an empty string.
     */
    public String sendSms(String content,String phone,String businessId, String encodeKey, String url) throws Exception{
        MtMsgRequest msg = new MtMsgRequest();
        msg.setMsgContent(content);
        msg.setPhoneNumber(phone);
        msg.setIsReport(1);
        // 系统传递参数
        SmsRequestInfo smsinfo = new SmsRequestInfo();
        smsinfo.setBusinessId(businessId);
        smsinfo.setSign(encodeKey);
        // An empty value is skipped by md5Digest, so SUBBUSINESSID takes no part in the MAC for
        // these requests.
        smsinfo.setSubbusinessId("");
        //生成订购Id
        String  sendId = Tools.getSendId(); 
        smsinfo.setOrderSeq(sendId);
        smsinfo.setReqDate(Tools.getDateyyyyMMddHHmmss());
        //生成发送参数体
        String sendData = Tools.getSendData(msg);
        
        // Must be set before getSendUrl, because the MAC computed there covers this exact body;
        // the same string is then posted, so the signed body and the sent body are identical.
        smsinfo.setBusinessParameters(sendData);
        
        //生成url地址
        String sendUrl = Tools.getSendUrl(url,smsinfo);
        
        //发送请求
        String resultPost = Tools.post(sendUrl, sendData);
        
        JSONObject result = new JSONObject();
        result.put("url", sendUrl);
        result.put("data", sendData);
        result.put("info", resultPost);
        return result.toJSONString();
    }
    
    public String sendSms(String content,String phone,String businessId, String encodeKey, String url, String externalChannel) throws Exception{
        MtMsgRequest msg = new MtMsgRequest();
        msg.setMsgContent(content);
        msg.setPhoneNumber(phone);
        msg.setIsReport(1);
        // 系统传递参数
        SmsRequestInfo smsinfo = new SmsRequestInfo();
        smsinfo.setBusinessId(businessId);
        smsinfo.setSign(encodeKey);
        smsinfo.setSubbusinessId("");
        smsinfo.setExternalChannel(externalChannel);
        
        //生成订购Id
        String  sendId = Tools.getSendId(); 
        smsinfo.setOrderSeq(sendId);
        smsinfo.setReqDate(Tools.getDateyyyyMMddHHmmss());
        //生成发送参数体
        String sendData = Tools.getSendData(msg);
        
        smsinfo.setBusinessParameters(sendData);
        
        //生成url地址
        String sendUrl = Tools.getSendUrl(url,smsinfo);
        
        //发送请求
        String resultPost = Tools.post(sendUrl, sendData);
        
        JSONObject result = new JSONObject();
        result.put("url", sendUrl);
        result.put("data", sendData);
        result.put("info", resultPost);
        
        return result.toJSONString();
    }
}
