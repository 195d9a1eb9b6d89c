/*
 * Holds one outgoing message: its destination number, its text, a report flag and an optional
 * send-time window. ToolsTest shows Tools.getSendData turning it into one entry of the DATA array.
 */
package com.melvetor.smssend.entity;

import java.io.Serializable;

public class MtMsgRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The string fields start as empty strings rather than null, so a request with a field left
     * unset still has a text value there; isReport starts at 0.
     */
    private String phoneNumber="";
    private String msgContent="";
    private int isReport;
    //分时段
    private String sendTimeStart="";
    /**
     * ToolsTest passes HH:mm values such as 08:00 and 22:00 into these two fields and expects them
     * back unchanged as SEND_TIME_START and SEND_TIME_END.
     */
    private String sendTimeEnd="";

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public int getIsReport() {
		return isReport;
	}
	public void setIsReport(int isReport) {
		this.isReport = isReport;
	}
	public String getSendTimeStart() {
		return sendTimeStart;
	}
	public void setSendTimeStart(String sendTimeStart) {
		this.sendTimeStart = sendTimeStart;
	}
	public String getSendTimeEnd() {
		return sendTimeEnd;
	}
	public void setSendTimeEnd(String sendTimeEnd) {
		this.sendTimeEnd = sendTimeEnd;
	}
}
