/*
 * Supplies the helpers behind a send: request ids and timestamps, the JSON message body, the MD5
 * MAC, URL template filling and the HTTP POST. getSendUrl pulls every field from a SmsRequestInfo,
 * whose getMac calls md5Digest, so building the URL is also the step that signs the request; post
 * then sends the body unchanged.
 */
package com.melvetor.smssend.util;

import com.melvetor.smssend.entity.MtMsgRequest;
import com.melvetor.smssend.entity.SmsRequestInfo;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaoleilu.hutool.crypto.digest.DigestUtil;
import com.xiaoleilu.hutool.date.DateUtil;
import com.xiaoleilu.hutool.util.RandomUtil;
import com.xiaoleilu.hutool.util.StrUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jodd.http.HttpRequest;
import jodd.http.HttpResponse;

public class Tools {
    /**
     * Comma-separated lists of four-digit number prefixes, searched by substring in getBelong.
     */
    private static final String DX = "1700,1701,1702"; //电信
    private static final String YD = "1703,1704,1705,1706"; //移动
    private static final String LT = "1709,1708,1707,1718,1719"; //联通
	public static void main(String[] args){
	}
	
	/**
	 * Takes four leading digits when the number starts with 17, otherwise three, and returns the
	 * code of the first list whose text contains that head, or null when none does; a null phone,
	 * or one shorter than the head, throws.
	 */
	private static String getBelong(String phone) {
        String head = "";
        if(phone.startsWith("17")) {
            head = phone.substring(0,4);
        }else {
            head = phone.substring(0,3);
        }
        String belong = null;
        if(DX.indexOf(head) > -1) {
            belong = "DX";
        }else if(YD.indexOf(head) > -1) {
            belong = "YD";
        }else if(LT.indexOf(head) > -1) {
            belong = "LT";
        }
        return belong;
    }
	
	/**
	 * 获取发送Id
	 * @return
	 */
	public static String getSendId(){
		String s = DateUtil.format(new Date(), "yyyyMMddHHmmssSSS");
		// Keeps the decimal digits of System.nanoTime from index 11 on, so this part's length
		// varies; for 123456789012345 it yields 2345.
		String c = (System.nanoTime() + "").substring(11);
		String n = RandomUtil.randomNumbers(5);
		// Seventeen digits of time down to the millisecond, then the nanoTime tail, then five
		// random digits.
		return s + c + n;
	}
	
	/**
     * 获取发送Id短
     * @return
     */
    public static String getSendIdShort(){
        String s = DateUtil.format(new Date(), "yyyyMMddHHmmss");
        String n = RandomUtil.randomNumbers(5);
        return s + n;
    }
		
	public static String getDateyyyyMMddHHmmss(){
	    return DateUtil.format(new Date(), "yyyyMMddHHmmss");
	}
		
	/**
     * 获取发送参数
     * @param msg
     * @return
     */
    public static String getSendData(MtMsgRequest msg){
    		JSONObject jobj = new JSONObject();
    		jobj.put("BUSINESSTYPE", "1");
    		jobj.put("ISREPORT", msg.getIsReport() + "");
    		jobj.put("REQREASON", "1");
    		jobj.put("SMSTYPE", "1");

    		JSONArray jarr = new JSONArray();
    		JSONObject jdata = new JSONObject();
    		jdata.put("ATTIME", "");
    		String phoneNumber = msg.getPhoneNumber();
    		jdata.put("DESTTERMID", phoneNumber);
    		jdata.put("DUPLICATE", "");
    		
    		String belongCode = getBelong(msg.getPhoneNumber());
    		// A number that matches no prefix list gets an empty gateway type rather than null.
    		jdata.put("GATEWAYTYPE", belongCode == null ? "" : belongCode);
    		jdata.put("MSGCONTENT", msg.getMsgContent());
    		jdata.put("PRIORITY", "");
    		jdata.put("RESERVE", "");
    		jdata.put("VALIDTIME", "");
    		
    		//分时段
    		jdata.put("SEND_TIME_START", msg.getSendTimeStart());
            jdata.put("SEND_TIME_END", msg.getSendTimeEnd());
    		
    		jarr.add(jdata);
    		jobj.put("DATA", jarr);
    		return jobj.toJSONString();
    }
	
    /**
     * POST 请求
     * 
     * @param url
     *            请求的url
     * @param param
     *            请求的参数
     * @return 字符串结果
     * @throws Exception
     *             Exception
     */
    public static String post(String url, String param) throws Exception{
    	HttpResponse response = HttpRequest.post(url).bodyText(param).send();
		// UTF-8 is forced before reading, so the text does not depend on the charset the response
		// declares; the body is returned as is, whatever the status code.
		response.charset("UTF-8");
		String resStr = response.bodyText(); 
    	return resStr;
    }
    /**
     * 计算MD5的源串组装方法
     * 
     * @param parameters
     * @param body
     * @param secretKey
     * @return 返回需要传递的MAC参数的值
     */
    public static String md5Digest(Map<String, String> parameters, String body, String secretKey) {

        // TreeMap orders keys alphabetically, so the signed string does not depend on HashMap
        // iteration order; the five removed keys never enter the MAC.
        TreeMap<String, Object> paras = new TreeMap<String, Object>();
        paras.putAll(parameters);
        paras.remove("MAC");
        paras.remove("SIGN");
        paras.remove("ENCODETYPE");
        paras.remove("SIGNTYPE");
        paras.remove("EXTERNALCHANNEL");
        Set<Map.Entry<String, Object>> paramSet = paras.entrySet();

        StringBuilder query = new StringBuilder(secretKey);
        for (Map.Entry<String, Object> param : paramSet) {
            // Null or empty keys and values are skipped. With key k, BUSINESSID b, ORDERSEQ o,
            // REQDATE d and body B, the source is kBUSINESSIDbORDERSEQoREQDATEdBk.
            if (!StrUtil.hasEmpty(param.getKey()) && !StrUtil.hasEmpty((String) param.getValue())) { //有些参数可能为空
                query.append(param.getKey().toUpperCase()).append(param.getValue());
            }
        }
        query.append(body);
        query.append(secretKey);
        String md5Str = DigestUtil.md5Hex(query.toString());
        return md5Str;
    }
    
    public static String getSendUrl(String url,SmsRequestInfo smsinfo){
    		//生成url
        Map<String,String> map = new HashMap<String, String>();
        map.put("businessId", smsinfo.getBusinessId());
        map.put("subbusinessId", smsinfo.getSubbusinessId());
        map.put("orderSeq", smsinfo.getOrderSeq());
        map.put("reqDate", smsinfo.getReqDate());
        map.put("signType", smsinfo.getSignType());
        map.put("externalChannel", smsinfo.getExternalChannel());  
        // Calling getMac here computes the MAC, so the body must already be set on smsinfo.
        map.put("mac", smsinfo.getMac());
        // StrUtil.format replaces each {name} in the template with the map value stored under that
        // name.
        String resultUrl = StrUtil.format(url, map);
        System.out.println(resultUrl);
        return resultUrl;
    }
}
