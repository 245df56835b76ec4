/*
 * Plain user profile with public fields; unlike the other beans it is not Serializable, and its
 * toString lists every field except photo.
 */
package com.dalroro.hzapp.bean;

public class UserBean {
	
	public String ID;//成员ID
	public String Email;
	public String Pass;
	public String Name;
	public int UserSex;//成员性别
	
	//公司
	public String CompanyName;	//单位
	public String CompanyTitle;	//职务
	public String phone;		//电话
	public String qr;
	public String photo;

	@Override
	public String toString() {
		return "UserBean [ID=" + ID + ", Email=" + Email + ", Pass=" + Pass
				+ ", Name=" + Name + ", UserSex=" + UserSex + ", CompanyName="
				+ CompanyName + ", CompanyTitle=" + CompanyTitle + ", phone="
				+ phone + ", qr=" + qr + "]";
	}
	
	
	
}
