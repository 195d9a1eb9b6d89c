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
	

    public String sendSms(String content,String phone,String businessId, String encodeKey, String url) throws Exception{
        MtMsgRequest msg = new MtMsgRequest();
        msg.setMsgContent(content);
        msg.setPhoneNumber(phone);
        msg.setIsReport(1);
        // 系统传递参数
        SmsRequestInfo smsinfo = new SmsRequestInfo();
        smsinfo.setBusinessId(businessId);
        smsinfo.setSign(encodeKey);
        smsinfo.setSubbusinessId("");
        //生成订购Id
        String  sendId = Tools.getSendId(); 
        smsinfo.setOrderSeq(sendId);
        smsinfo.setReqDate(Tools.getDateyyyyMMddHHmmss());
        //生成发送参数体
        String _sendData = Tools.getSendData(msg);
        
        StringBuffer sendData = new StringBuffer();
        sendData.append(_sendData);
        smsinfo.setBusinessParameters(_sendData);
        
        //生成url地址
        String _url = Tools.getSendUrl(url,smsinfo);
        StringBuffer sendURL = new StringBuffer();
        sendURL.append(_url);
        
        //发送请求
        StringBuffer resultPOST = new StringBuffer();
        String _resultPOST = Tools.post(_url, _sendData);
        resultPOST.append(_resultPOST);
        
        JSONObject result = new JSONObject();
        result.put("url", sendURL.toString());
        result.put("data", sendData.toString());
        result.put("info", resultPOST.toString());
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
        String _sendData = Tools.getSendData(msg);
        
        StringBuffer sendData = new StringBuffer();
        sendData.append(_sendData);
        smsinfo.setBusinessParameters(_sendData);
        
        //生成url地址
        String _url = Tools.getSendUrl(url,smsinfo);
        StringBuffer sendURL = new StringBuffer();
        sendURL.append(_url);
        
        //发送请求
        StringBuffer resultPOST = new StringBuffer();
        String _resultPOST = Tools.post(_url, _sendData);
        resultPOST.append(_resultPOST);
        
        JSONObject result = new JSONObject();
        result.put("url", sendURL.toString());
        result.put("data", sendData.toString());
        result.put("info", resultPOST.toString());
        
        return result.toJSONString();
    }
}
