/*
 * Holds the profile fields of one user, all strings except the int vip, and renders them as
 * newline-separated "name:value" lines.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;

public class ElementUserInfo implements Serializable {

	private static final long serialVersionUID = 5476412728947266994L;
	public String userid = "";
	public String name = "";
	public String nickName = "";
	public String phone = "";
	public String integral = "";
	public String balance = "";
	public String avatar = "";

	public int vip = 0;
	public String email = "";
	public String validPackage = "";
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("userid:").append(userid).append("\n");
		buffer.append("name:").append(name).append("\n");
		buffer.append("nickName:").append(nickName).append("\n");
		// integral is written before phone here, unlike the declaration order, so the output lines
		// follow this sequence rather than the field list.
		buffer.append("integral:").append(integral).append("\n");
		buffer.append("phone:").append(phone).append("\n");
		buffer.append("balance:").append(balance).append("\n");
		buffer.append("avatar:").append(avatar).append("\n");
		buffer.append("vip:").append(vip).append("\n");
		buffer.append("email:").append(email).append("\n");
		buffer.append("validPackage:").append(validPackage).append("\n");
		
		return buffer.toString();
	}
}
