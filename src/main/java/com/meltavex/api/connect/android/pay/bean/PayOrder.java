/*
 * Holds one payment order as a mutable bean with non-null defaults, a copy constructor and an
 * isPaid check on the status code. The setters for object fields other than setLocalEncode ignore
 * null, so a null argument leaves the earlier value in place.
 */
package com.meltavex.api.connect.android.pay.bean;

import java.util.Date;

public final class PayOrder {
	
	private String orderNumber; //订单编号，交易流水
	private String appId; //在开放平台申请的AppId
	private String bid; //接入方定义的业务订单号
	private boolean sandBox;	//是否为需要测试的订单
	private int payStatusCode; 	//支付状态，2表示已支付
	private String payment;
	private long dealTime; //交易时间
	private int userId;
	private Date orderTime; //下订时间
	private Date updateTime; //最后更新时间
	private String descr;
	private String localEncode; //交易流水的校验码
	private int amount; //支付金额
	
	public PayOrder(){
		this.orderNumber = "";
		this.appId = "";
		this.bid = "";
		this.sandBox = false;
		this.payStatusCode = 0;
		this.payment = "";
		this.dealTime = 0;
		this.userId  = 0;
		// Both timestamps default to the moment of construction, not to epoch zero.
		this.orderTime = new Date();
		this.updateTime = new Date();
		this.descr = "";
		this.localEncode = "";
		this.amount = 0;
	}
	
	/**
	 * Copies every field but sandBox from the source, so the copy keeps sandBox false. The two
	 * Date objects are shared by reference, so changing one through either order changes both. A
	 * null argument throws NullPointerException at the first field read.
	 */
	public PayOrder(PayOrder order){
		this.orderNumber = order.orderNumber;
		this.dealTime = order.dealTime;
		this.appId = order.appId;
		this.userId = order.userId;
		this.orderTime = order.orderTime;
		this.descr = order.descr;
		this.updateTime = order.updateTime;
		this.payment = order.payment;
		this.payStatusCode = order.payStatusCode;
		this.localEncode = order.localEncode;
		this.bid = order.bid;
		this.amount = order.amount;
	}
	
	
	
	/**
	 * Only status code 2 counts as paid; 0 (the constructor default) and any other value return
	 * false.
	 */
	public boolean isPaid(){
		if ( this.payStatusCode == 2 ){
			return true;
		}
		
		return false;
	}
	
	
	
	public String getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		if ( orderNumber != null )
			this.orderNumber = orderNumber;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		if ( appId != null)
			this.appId = appId;
	}
	public void setBid(String bid) {
		if ( bid != null )
			this.bid = bid;
	}

	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		if ( payment != null)
			this.payment = payment;
	}
	public long getDealTime() {
		return dealTime;
	}

	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public Date getOrderTime() {
		return orderTime;
	}
	public void setUpdateTime(Date date) {
		if ( date != null )
			this.updateTime = date;
	}

	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		if ( descr != null )
			this.descr = descr;
	}

	public void setPayStatusCode(int payStatusCode) {
		this.payStatusCode = payStatusCode;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Unlike the other String setters, this one has no null check, so localEncode can become null.
	 */
	public void setLocalEncode(String localEncode) {
		this.localEncode = localEncode;
	}

	public void setSandBox(boolean sandBox) {
		this.sandBox = sandBox;
	}
	
	
}
