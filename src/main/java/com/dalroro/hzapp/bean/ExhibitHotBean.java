/*
 * Serializable summary of a popular exhibition with public fields; isFavorite is true only when
 * IsFavor is exactly 1, so 0, 2 or any other value gives false.
 */
package com.dalroro.hzapp.bean;

import java.io.Serializable;

public class ExhibitHotBean implements Serializable {
	
	
	private static final long serialVersionUID = 6625421067700301309L;

	public String ID;
	public String Name;
	public String DateStart;
	public String DateEnd;
	public String HomeAddress;
	public String TradeID;
	public String Logo;
	
	public int CompanyNum;
	public int ActivityNum;
	public int IsComment;
	public int IsFavor;
	
	public boolean hasApply;
	
	public boolean isFavorite(){
		return IsFavor == 1 ? true : false;
	}
	
	
	
}
