/*
 * Holds server-provided settings as plain fields: three e-prefixed strings, an update version
 * string, three image strings, several payment and share strings, an int flag and a nested Version
 * object. Every member is a get/set pair, so the class keeps no rules of its own and returns each
 * value as set, or null when it was never set.
 */
package com.torneren.dingdong.bean;

public class ServerInfo {
	private String ephone;
	private String epasswd;
	private String etoken;
	/**
	 * up_version is a separate string from the nested Version object, and the two are set and read
	 * independently.
	 */
	private String up_version;

	private String image_up;
	private String image_down;
	private String image_static;
	private String pay_url;
	private String wxpay_callbak;
	private String weixin_share;
	private String pay_api;
	private String buy_url;
	private String alipay_callbak;

	/**
	 * is_service_list is an int, not a boolean, so callers decide which numbers count as on; it is
	 * 0 until set.
	 */
	private int is_service_list;

	/**
	 * Version stays null until setVersion is called, so a chain such as getVersion().getAct()
	 * needs a null check.
	 */
	private Version version;


	public void setImage_up(String image_up) {
		this.image_up = image_up;
	}

	public String getImage_up() {
		return image_up;
	}

	public void setImage_down(String image_down) {
		this.image_down = image_down;
	}

	public String getImage_down() {
		return image_down;
	}

	public void setImage_static(String image_static) {
		this.image_static = image_static;
	}

	public String getImage_static() {
		return image_static;
	}

	public void setEphone(String ephone) {
		this.ephone = ephone;
	}

	public String getEphone() {
		return ephone;
	}

	public void setEpasswd(String epasswd) {
		this.epasswd = epasswd;
	}

	public String getEpasswd() {
		return epasswd;
	}

	public void setEtoken(String etoken) {
		this.etoken = etoken;
	}

	public String getEtoken() {
		return etoken;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	public Version getVersion() {
		return version;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getWeixin_share() {
		return weixin_share;
	}

	public void setWeixin_share(String weixin_share) {
		this.weixin_share = weixin_share;
	}

	public String getBuy_url() {
		return buy_url;
	}

	public void setBuy_url(String buy_url) {
		this.buy_url = buy_url;
	}

	public int getIs_service_list() {
		return is_service_list;
	}

	public void setIs_service_list(int is_service_list) {
		this.is_service_list = is_service_list;
	}

	public String getUp_version() {
		return up_version;
	}
	public void setUp_version(String up_version) {
		this.up_version = up_version;
	}
	public String getPay_api() {
		return pay_api;
	}
	public void setPay_api(String pay_api) {
		this.pay_api = pay_api;
	}
	public String getWxpay_callbak() {
		return wxpay_callbak;
	}
	public void setWxpay_callbak(String wxpay_callbak) {
		this.wxpay_callbak = wxpay_callbak;
	}
	public String getAlipay_callbak() {
		return alipay_callbak;
	}
	public void setAlipay_callbak(String alipay_callbak) {
		this.alipay_callbak = alipay_callbak;
	}

	/**
	 * Nested static holder for three strings: act, service and car_brand. Because it is static, it
	 * can be built without a ServerInfo instance.
	 */
	public static class Version {
		private String act;
		private String service;
		private String car_brand;


		public void setAct(String act) {
			this.act = act;
		}

		public String getAct() {
			return act;
		}

		public void setCar_brand(String car_brand) {
			this.car_brand = car_brand;
		}

		public String getCar_brand() {
			return car_brand;
		}

		public void setService(String service) {
			this.service = service;
		}

		public String getService() {
			return service;
		}
	}

}
