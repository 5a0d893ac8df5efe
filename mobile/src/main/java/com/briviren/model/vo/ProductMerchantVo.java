/*
 * Merchant shown on a product page; self is a Boolean.
 */
package com.briviren.model.vo;

import lombok.Data;

@Data
public class ProductMerchantVo {

	private String name;
	private Integer typeId;
	private Integer starLevel;
	private Boolean self;
	private String avatar;
}
