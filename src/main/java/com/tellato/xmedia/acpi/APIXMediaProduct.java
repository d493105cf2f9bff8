/*
 * Facade for product, payment and order calls. Every method forwards to one XMediaProductImp held
 * by the instance, keeping the argument order, and returns its ReturnDefaultElement unchanged. The
 * list queries take no arguments, so this facade supplies no user or area context for them.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnDefaultElement;
import com.tellato.xmedia.requester.XMediaProductImp;

/**
 * 商品订购相关接口
 * 
 */
public class APIXMediaProduct {

	private XMediaProductImp mProductImp = new XMediaProductImp();
	
	//获取移动支付结果
	public ReturnDefaultElement checkMobilePayResult(String orderid){
		return mProductImp.checkMobilePayResult(orderid);
	}
	
	//查看支付结果
	public ReturnDefaultElement checkPayResult(String orderid,String userToken){
		// This check needs the user token as well, while checkMobilePayResult takes only the order
		// id.
		return mProductImp.checkPayResult(orderid,userToken);
	}
	
	//是否允许操作
	public ReturnDefaultElement isPermission(String contentId,String userToken){
		return mProductImp.isPermission(contentId,userToken);
	}
	
	//支付下单
	public ReturnDefaultElement purchase(String productId,String areaCode,String userToken){
		// The order is product, area, token, whereas queryProductByID takes the area first and
		// then the product, so check call sites when editing either.
		return mProductImp.purchase(productId,areaCode,userToken);
	}
	//获取订购列表
	public ReturnDefaultElement queryOrderList(){
		return mProductImp.queryOrderList();
	}
	//获取单个产品
	public ReturnDefaultElement queryProductByID(String areaCode,String productId){
		return mProductImp.queryProductByID(areaCode,productId);
	}
	//获取产品列表
	public ReturnDefaultElement queryProductList(){
		return mProductImp.queryProductList();
	}
	//产品列表
	public ReturnDefaultElement queryProductsByApp(String contentId){
		return mProductImp.queryProductsByApp(contentId);
	}
	//有效的产品列表
	public ReturnDefaultElement queryValidProductList(){
		return mProductImp.queryValidProductList();
	}
}
