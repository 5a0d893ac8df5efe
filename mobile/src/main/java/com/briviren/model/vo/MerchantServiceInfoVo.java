/*
 * Service type, link and phone, the same three fields as EbMerchantInfo.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class MerchantServiceInfoVo {

	private Integer serviceType;
	private String serviceLink;
	private String servicePhone;
}
