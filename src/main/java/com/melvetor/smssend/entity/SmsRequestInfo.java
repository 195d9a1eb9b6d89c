/*
 * Holds the system parameters of one send request and derives its MAC from them. A caller fills in
 * the identifiers, the secret in sign and the JSON body in businessParameters, then reads getMac.
 * getMac signs the system fields, the body and the secret through Tools.md5Digest. externalChannel
 * travels in the URL but is not part of this object's MAC input.
 */
package com.melvetor.smssend.entity;

import com.melvetor.smssend.util.Tools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SmsRequestInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String businessId="";
    private String subbusinessId="";
    private String orderSeq="";
    private String reqDate="";
    /**
     * Unlike the other fields this one starts as null; if getMac runs before it is set,
     * StringBuilder appends the text null into the signed string.
     */
    private String businessParameters;  
    private String mac=""; 
    private String sign ="";
    
    private String externalChannel="";
    
    /**
     * Has no setter, so every request carries 1; md5Digest removes SIGNTYPE before signing, so
     * this value never affects the MAC.
     */
    private String signType ="1";
    
	public String getBusinessId() {
		return businessId;
	}
	
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getSubbusinessId() {
		return subbusinessId;
	}
	public void setSubbusinessId(String subbusinessId) {
		this.subbusinessId = subbusinessId;
	}
	public String getOrderSeq() {
		return orderSeq;
	}
	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
	public String getReqDate() {
		return reqDate;
	}
	public void setReqDate(String reqDate) {
		this.reqDate = reqDate;
	}
	
	public String getExternalChannel() {
		return externalChannel;
	}
	public void setExternalChannel(String externalChannel) {
		this.externalChannel = externalChannel;
	}
	public void setMac(String mac) {
        this.mac = mac;
    }
    public String getBusinessParameters() {
        return businessParameters;
    }
    public void setBusinessParameters(String businessParameters) {
        this.businessParameters = businessParameters;
    }
    public String getSignType() {
        return signType;
    }
    
	/**
	 * Recomputes the MAC on every call and overwrites the field, so a value given through setMac
	 * is replaced the next time this runs; sign and the body must already be set, since both go
	 * into the digest.
	 */
	public String getMac() {
		String key = this.getSign(); 
        String businessParameters = this.getBusinessParameters();
        mac = Tools.md5Digest(getSystemParameters(), businessParameters, key);
        return mac;
    }
    
    private Map<String, String> getSystemParameters() {
        Map<String, String> paras = new HashMap<String, String>();
        paras.put("BUSINESSID", businessId);
        paras.put("SUBBUSINESSID", subbusinessId);
        paras.put("ORDERSEQ", orderSeq);
        paras.put("REQDATE", reqDate);
        paras.put("SIGNTYPE", signType);
        return paras;
    }
}
