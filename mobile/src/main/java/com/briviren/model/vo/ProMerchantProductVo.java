/*
 * Product card under a merchant: id, name, ficti, price, sales and image.
 */
package com.briviren.model.vo;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ProMerchantProductVo {

	private Long id;
	private String name;
	private Integer ficti;
	private BigDecimal price;
	private Integer sales;
	private String image;
}
