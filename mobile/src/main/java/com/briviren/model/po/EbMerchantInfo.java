/*
 * Merchant customer-service settings: service type, link and phone.
 */
package com.briviren.model.po;

import lombok.Data;

@Data
public class EbMerchantInfo {

	private Integer serviceType;
	private String serviceLink;
	private String servicePhone;
}
