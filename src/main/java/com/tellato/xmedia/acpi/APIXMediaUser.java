/*
 * Facade for account operations: login and logout, registration, profile and password changes,
 * verification codes, device binding and receiver addresses. Every method forwards to one
 * XMediaUserImp created with the instance and returns its ReturnDefaultElement unchanged. Several
 * calls take no arguments, so this facade passes no session or device data for them, and any such
 * state lives outside this class.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaUserImp;

/**
 * 用户相关接口
 * 登陆、注册、及其它用户信息
 */
public class APIXMediaUser {

	/**
	 * One requester per facade instance, so two APIXMediaUser objects do not share it.
	 */
	private XMediaUserImp mUserImp = new XMediaUserImp();

	
	/**
	 * 添加收货地址接口
	 * */
	public ReturnDefaultElement addReceiverAddress(){
		return mUserImp.addReceiverAddress();
	}
	
	/**
	 * 设备绑定
	 * */
	public ReturnDefaultElement bindDevice(){
		return mUserImp.bindDevice();
	}
	
	/**
	 * 设备绑定检查
	 * */
	public ReturnDefaultElement bindDeviceCheck(){
		return mUserImp.bindDeviceCheck();
	}
	
	/**
	 * 更新密码
	 * */
	public ReturnDefaultElement changePsw(String oldPassword,String newPassword){
		// Both passwords are plain Strings in old-then-new order, and swapping them still
		// compiles, so keep the order at call sites.
		return mUserImp.changePsw(oldPassword,newPassword);
	}
	/**
	 * 检查密码
	 * */
	public ReturnDefaultElement checkPassword(String oldPassword){
		return mUserImp.checkPassword(oldPassword);
	}
	
	/**
	 * 验证手机号码或邮箱验证码
	 * */
	public ReturnDefaultElement checkPhoneOrEmailCode(String account,String code){
		// account may be a phone number or an email, and the facade does not tell the two apart.
		return mUserImp.checkPhoneOrEmailCode(account,code);
	}
	
	/**
	 * 检查用户是否存在
	 * */
	public ReturnDefaultElement checkUserValid(String userAccount){
		return mUserImp.checkUserValid(userAccount);
	}
	
	/**
	 * 删除收货地址
	 * */
	public ReturnDefaultElement deleteReceiverAddress(String addressId){
		return mUserImp.deleteReceiverAddress(addressId);
	}
	
	/**
	 * 编辑收货地址
	 * */
	public ReturnDefaultElement editReceiverAddress(){
		return mUserImp.editReceiverAddress();
	}
	
	/**
	 * 获取手机号码或邮箱验证码
	 * */
	public ReturnDefaultElement getPhoneOrEmailCode(String account,int checkType){
		// checkType is forwarded as an int with no validation here.
		return mUserImp.getPhoneOrEmailCode(account,checkType);
	}
	
	/**
	 * 登录
	 * */
	public ReturnDefaultElement login(String username,String password,boolean isForce){
		// isForce is forwarded unchanged; its meaning is set by the requester.
		return mUserImp.login(username,password,isForce);
	}
	
	/**
	 * 注销
	 * */
	public ReturnDefaultElement logout(){
		return mUserImp.logout();
	}
	
	/**
	 * 查询用户收货地址
	 * */
	public ReturnDefaultElement queryReceiverAddress(){
		return mUserImp.queryReceiverAddress();
	}
	
	/**
	 * 根据session获取用户信息
	 * */
	public ReturnDefaultElement queryUserInfo(){
		return mUserImp.queryUserInfo();
	}
	
	/**
	 * 注册用户
	 * */
	public ReturnDefaultElement register(String username,String password,String areaCode,String nickName,String avatar,String phone,String email,String address){
		// These are eight Strings in a fixed order, so mixing up two of them, such as phone and
		// email, still compiles and would send wrong data.
		return mUserImp.register(username,password,areaCode,nickName,avatar,phone,email,address);
	}
	
	/**
	 * 解绑设备
	 * */
	public ReturnDefaultElement unbindDevice(){
		return mUserImp.unbindDevice();
	}
	
	/**
	 * 更新用户
	 * */
	public ReturnDefaultElement update(String username,String password,String phone,String email){
		// Order here is username, password, phone, email. register has areaCode, nickName and
		// avatar between password and phone, so keep the two apart when editing.
		return mUserImp.update(username,password,phone,email);
	}
	
	/**
	 * 根据手机号或邮箱更新密码
	 * */
	public ReturnDefaultElement updatePswByPhoneOrEmail(String account,String password){
		// No verification code is passed here, unlike checkPhoneOrEmailCode, which takes the
		// account and the code.
		return mUserImp.updatePswByPhoneOrEmail(account,password);
	}
}
