/*
 * Runs on its own thread, fetches the current customer record from the account service built from
 * BaseAppManage's account SDK settings, and hands a non-null record to
 * LoginUtils.processCustomerInfo.
 */
package com.zalmevik.hiphone.webappbase.login;

import com.zalmevik.hiphone.webappbase.BaseAppManage;
import com.zalmevik.hitv.hicloud.account.bean.customer.CustomerInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

class CustomerInfoThread extends Thread {

	final LoginUtils outer;

	CustomerInfoThread(LoginUtils outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		HiCloudAccountService accountService = HiCloudAccountService
				.getService(BaseAppManage.appManage.accountSDKInfo);

			CustomerInfo customerInfo = accountService.getCustomerInfo();
			// A null record leaves the stored login name, nickname and picture untouched.
			if (customerInfo != null) {
				outer.processCustomerInfo(customerInfo);
			}
	}
}
