/*
 * Holds one user's account, profile, login and subscription data as a serializable bean with a
 * getter and setter per field, plus a nested Campaign bean for a promotion with an expiry, an open
 * URL and an image URL. Fields such as login_way, subscribe_status and pay_method are plain ints.
 * The public constants name the codes they hold, but every setter stores whatever int it is given
 * without checking. No field is derived from another: vip, valid_days, expired_at and
 * subscribe_status are each stored exactly as set. A static helper builds a local file name for a
 * head image.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class User2 implements Serializable{
	/**
	 * This value is part of the serialized form, so changing it makes instances written before the
	 * change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	public static final String LOCAL_DEFAULT_USER_ID = "local";

	/**
	 * Login-way codes for login_way. A new instance has login_way 0, the same code as the constant
	 * after LOGIN_WAY_PHONE, so an unset value can't be told apart from that way.
	 */
	public static final int LOGIN_WAY_PHONE = -1;
	public static final int LOGIN_WAY_QQ = 0;
	public static final int LOGIN_WAY_WECHAT = 1;
	public static final int LOGIN_WAY_ZHIFUBAO = 2;
	public static final int LOGIN_WAY_EMAIL = 3;
	public static final int LOGIN_WAY_HUAWEI = 4;
	
	/**
	 * Codes for subscribe_status. Its int default of 0 matches SUB_STATUS_not, so a user built
	 * without this field reads as having no subscription.
	 */
	public static final int SUB_STATUS_not = 0;//未开通VIP
	public static final int SUB_STATUS_vip = 1;//开通VIP，检测是否过期
	public static final int SUB_STATUS_DEDUCTIONS_PERIOD = 2;//扣费周期
	public static final int SUB_STATUS_BUCKLING_FAILURE = 3;//扣费失败
	
	/**
	 * Codes for pay_method start at 1, so a new instance's default of 0 matches none of them.
	 */
	public static final int	PAY_METHOD_HUAWEI = 1;//1 华为单次购买
	public static final int	PAY_METHOD_SUB_HUAWEI = 2;//2 华为订阅
	public static final int	PAY_METHOD_ZFB = 3;//3 支付宝
	public static final int	PAY_METHOD_SUB_ZFB = 4;//4 支付宝订阅
	public static final int	PAY_METHOD_WECHAT = 5;//5 微信
	public static final int	PAY_METHOD_SUB_WECHAT = 6;//6 微信订阅
	
	private String id;
	private Date created_at;
	private Date updated_at;
	private String user_token;
	private String token_expired;//过期日期
	private String head_portrait;  //头像图片地址
	private String account;
	private String e_name; // 姓名
	private int e_sex;
	private String e_birthday;
	private String e_image;
	private String e_image_type = null;
	private int e_integral;
	private String email;
	private boolean first_login;//第一次登陆产生的
	private String user_login_time;
	private int login_way;//登陆渠道
	
	private String latest_product_id;//学员当前订单相关产品ID
	private int valid_days;//用户当前订单剩余有效天数
	private String expired_at;
	private Campaign campaign;
	private boolean vip = false;
	private String mobile;
	private int subscribe_status;
	private int pay_method;
	private String other_account;//其他账号
	/**
	 * The declared type is HashMap, which is Serializable. Every value put in it must also be
	 * Serializable, or writing the user throws NotSerializableException. The getter returns this
	 * same map, so changes made through it change this user.
	 */
	private HashMap<String, Object> other_data;//其他信息
	private String activate;
	private boolean oauth_is_bound;//是否已绑定手机或邮箱
	private String device_id;
	/**
	 * Returns "user_head_<current millis>_<last path segment of headImg>", splitting on
	 * File.separator. For example, with a '/' separator, "/data/img/a.png" at time 1234 ms gives
	 * "user_head_1234_a.png". If headImg has no separator, lastIndexOf returns -1, and -1 + 1 = 0
	 * keeps the whole string. A null headImg throws NullPointerException. Two calls with the same
	 * name in the same millisecond return equal strings.
	 */
	public static String getHeadImgLocalName(String other_id, String headImg) {
		return "user_head_" + System.currentTimeMillis() + "_" + headImg.substring(headImg.lastIndexOf(File.separator) + 1);
	}

	@NonNull
	@Override
	public  String toString(){
		// Prints only the fields appended below, after the prefix "User{". Most values, including
		// the int e_sex, are wrapped in single quotes, and a null one prints as the word null, so
		// an unset account shows as account='null'.
		StringBuilder sb = new StringBuilder("User{");
		sb.append("id=").append(id);
		sb.append(", account='").append(account).append('\'');
		sb.append(", e_image='").append(e_image).append('\'');
		sb.append(", e_name='").append(e_name).append('\'');
		sb.append(", e_sex='").append(e_sex).append('\'');
		sb.append(", e_birthday='").append(e_birthday).append('\'');
		sb.append(", created_at=").append(created_at);
		sb.append(", updated_at=").append(updated_at);
		sb.append(", user_token='").append(user_token).append('\'');
		sb.append(", e_integral=").append(e_integral);
		sb.append(", isOauth_is_bound=").append(isOauth_is_bound());
		sb.append('}');
		return sb.toString();
	}

	public String getAccount() {
		return account;
	}

	public String getActivate() {
		return activate;
	}

	public Campaign getCampaign() {
		return campaign;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getE_birthday() {
		return e_birthday;
	}

	public String getE_image() {
		return e_image;
	}

	public String getE_image_type() {
		return e_image_type;
	}

	public int getE_integral() {
		return e_integral;
	}

	public String getE_name() {
		return e_name;
	}

	public int getE_sex() {
		return e_sex;
	}

	public String getEmail() {
		return email;
	}

	public String getExpired_at() {
		return expired_at;
	}

	public String getHead_portrait() {
		return head_portrait;
	}
	public String getId() {
		return id;
	}
	public String getLatest_product_id() {
		return latest_product_id;
	}
	public int getLogin_way() {
		return login_way;
	}
	public String getMobile() {
		return mobile;
	}

	public String getOther_account() {
		return other_account;
	}

	public HashMap<String, Object> getOther_data() {
		return other_data;
	}

	public int getPay_method() {
		return pay_method;
	}

	public int getSubscribe_status() {
		return subscribe_status;
	}

	public String getToken_expired() {
		return token_expired;
	}

	public Date getUpdated_at() {
		return updated_at;
	}

	public String getUser_login_time() {
		return user_login_time;
	}

	public String getUser_token() {
		return user_token;
	}

	public int getValid_days() {
		return valid_days;
	}

	public boolean isFirst_login() {
		return first_login;
	}

	public boolean isOauth_is_bound() {
		return oauth_is_bound;
	}

	public boolean isVip() {
		return vip;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	public void setActivate(String activate) {
		this.activate = activate;
	}
	public void setCampaign(Campaign campaign) {
		this.campaign = campaign;
	}
	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public void setE_birthday(String e_birthday) {
		this.e_birthday = e_birthday;
	}
	public void setE_image(String e_image) {
		this.e_image = e_image;
	}
	public void setE_image_type(String e_image_type) {
		this.e_image_type = e_image_type;
	}

	public void setE_integral(int e_integral) {
		this.e_integral = e_integral;
	}
	public void setE_name(String e_name) {
		this.e_name = e_name;
	}
	public void setE_sex(int e_sex) {
		this.e_sex = e_sex;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setExpired_at(String expired_at) {
		this.expired_at = expired_at;
	}
	public void setFirst_login(boolean first_login) {
		this.first_login = first_login;
	}
	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLatest_product_id(String latest_product_id) {
		this.latest_product_id = latest_product_id;
	}
	public void setLogin_way(int login_way) {
		this.login_way = login_way;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOauth_is_bound(boolean oauth_is_bound) {
		this.oauth_is_bound = oauth_is_bound;
	}
	public void setOther_account(String other_account) {
		this.other_account = other_account;
	}
	public void setOther_data(HashMap<String, Object> other_data) {
		this.other_data = other_data;
	}
	public void setPay_method(int pay_method) {
		this.pay_method = pay_method;
	}
	public void setSubscribe_status(int subscribe_status) {
		this.subscribe_status = subscribe_status;
	}
	public void setToken_expired(String token_expired) {
		this.token_expired = token_expired;
	}
	public void setUpdated_at(Date updated_at) {
		this.updated_at = updated_at;
	}
	public void setUser_login_time(String user_login_time) {
		this.user_login_time = user_login_time;
	}
	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}
	public void setValid_days(int valid_days) {
		this.valid_days = valid_days;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	/**
	 * Promotion bean that is serialized as part of its User2. Its expired_at is a long, unlike the
	 * String expired_at on User2, and nothing here fixes its unit.
	 */
	public static class Campaign implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * These are prefixes an openUrl may start with. Nothing in this class checks or parses
		 * openUrl against them.
		 */
		public static final String OPEN_ACTION_HTTP = "http://";
		public static final String OPEN_ACTION_ACTIVITY = "activity://";

		private long expired_at;
		private String  openUrl;
		private String  imgUrl;
		private Map<String, String> params;
		public long getExpired_at() {
			return expired_at;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getOpenUrl() {
			return openUrl;
		}

		public void setExpired_at(long expired_at) {
			this.expired_at = expired_at;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setOpenUrl(String openUrl) {
			this.openUrl = openUrl;
		}
}
}
