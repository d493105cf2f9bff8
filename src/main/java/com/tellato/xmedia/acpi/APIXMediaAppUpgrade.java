/*
 * Passes every upgrade call, with its arguments untouched, to a single XMediaAppUpgradeImp owned
 * by the instance and returns that requester's ReturnAppUpgradeElement without change. The status
 * report takes both version strings and the error message exactly as the caller gives them.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnAppUpgradeElement;
import com.tellato.xmedia.requester.XMediaAppUpgradeImp;

/**
 * App upgrade interface
 * 
 */
public class APIXMediaAppUpgrade {

	private XMediaAppUpgradeImp mAppUpgradeImp = new XMediaAppUpgradeImp();
	
	public ReturnAppUpgradeElement checkUpgrade(String packageName){
		return mAppUpgradeImp.checkUpgrade(packageName);
	}
	
	public ReturnAppUpgradeElement obtainDownloadAddress(String id){
		return mAppUpgradeImp.obtainDownloadAddress(id);
	}
	
	public ReturnAppUpgradeElement postUpgradeStatus(String packageName, String newVersion, String oldVersion, String status, String errorMessage){
		return mAppUpgradeImp.postUpgradeStatus(packageName, newVersion, oldVersion, status, errorMessage);
	}
	
}
